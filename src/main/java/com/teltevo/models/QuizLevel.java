/*
 * A serializable quiz level whose fields map to fixed JSON names through Gson. It holds the level
 * number, a question kept as HTML markup, a second question text, an image reference, the answer,
 * its list of McqOptions and a zip path. The question is exposed both as plain text and as raw
 * markup.
 */
package com.teltevo.models;

import android.text.Html;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QuizLevel implements Serializable {

    @SerializedName("levelNo")
    private int levelNo;
    /**
     * Holds HTML markup; getQuestion strips it and getHtmlQuestion returns it as stored.
     */
    @SerializedName("question")
    private String question;
    @SerializedName("verb_question")
    private String verb_question;
    @SerializedName("question_img")
    private String question_img;
    @SerializedName("answer")
    private String answer;
    @SerializedName("optionsArrayList")
    private ArrayList<McqOptions> optionsArrayList;
    @SerializedName("zippath")
    private String zippath;

    public String getAnswer() {
        return answer;
    }

    public int getLevelNo() {
        return levelNo;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this level.
     */
    public ArrayList<McqOptions> getOptionsArrayList() {
        return optionsArrayList;
    }

    public String getQuestion() {
        // Html.fromHtml parses the markup and toString drops the formatting, so "<b>Cat</b> &amp;
        // dog" yields "Cat & dog".
        return Html.fromHtml(question).toString();
    }

    public String getQuestion_img() {
        return question_img;
    }

    /**
     * Returns the markup exactly as stored, without the parsing getQuestion does.
     */
    public String getHtmlQuestion()
    {
        return question;
    }

    public String getVerb_question() {
        return verb_question;
    }

    public String getZippath() {
        return zippath;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }

    public void setOptionsArrayList(ArrayList<McqOptions> optionsArrayList) {
        this.optionsArrayList = optionsArrayList;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestion_img(String question_img) {
        this.question_img = question_img;
    }

    public void setVerb_question(String verb_question) {
        this.verb_question = verb_question;
    }

    public void setZippath(String zippath) {
        this.zippath = zippath;
    }


}
