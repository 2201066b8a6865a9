/*
 * A serializable multiple-choice answer option whose fields map to fixed JSON names through Gson.
 * It holds background and text colours, the level and option numbers, the answer text, a type, a
 * second text and a right-answer flag stored as a string.
 */
package com.teltevo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class McqOptions implements Serializable {

    @SerializedName("bgColor")
    private String bgColor;
    @SerializedName("txtColor")
    private String txtColor;
    @SerializedName("levelNo")
    private int levelNo;
    @SerializedName("mcqNo")
    private int mcqNo;
    @SerializedName("mcqAns")
    private String mcqAns;
    @SerializedName("mcq_type")
    private String mcq_type;
    @SerializedName("verb_mcq")
    private String verb_mcq;
    /**
     * Kept as a string, so the JSON may carry either "1" or "true"; isRightAnswer interprets it.
     */
    @SerializedName("isRightAnswer")
    private String isRightAnswer;

    public String getBgColor() {
        return bgColor;
    }

    public int getLevelNo() {
        return levelNo;
    }

    public String getMcqAns() {
        return mcqAns;
    }


    public int getMcqNo() {
        return mcqNo;
    }

    public String getMcq_type() {
        return mcq_type;
    }

    public String getTxtColor() {
        return txtColor;
    }


    public String getVerb_mcq() {
        return verb_mcq;
    }


    /**
     * Returns true only for "1" or "true" in any letter case, so "TRUE" gives true while "0",
     * "yes" or "" give false. The flag must be set first, since a null value throws a
     * NullPointerException here.
     */
    public boolean isRightAnswer() {
        return isRightAnswer.equalsIgnoreCase("1") || isRightAnswer.equalsIgnoreCase("true");

    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }

    public void setMcqAns(String mcqAns) {
        this.mcqAns = mcqAns;
    }

    public void setMcqNo(int mcqNo) {
        this.mcqNo = mcqNo;
    }

    public void setMcq_type(String mcq_type) {
        this.mcq_type = mcq_type;
    }

    /**
     * Stores the raw string unchanged; interpretation happens only in isRightAnswer.
     */
    public void setRightAnswer(String rightAnswer) {
        isRightAnswer = rightAnswer;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

    public void setVerb_mcq(String verb_mcq) {
        this.verb_mcq = verb_mcq;
    }


}
