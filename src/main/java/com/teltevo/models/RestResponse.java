/*
 * Top-level Gson response with two lists, quiz levels under "quizlevels" and answer options under
 * "mcqoptions". The accessors return and replace the stored lists directly, and a list missing
 * from the JSON stays null.
 */
package com.teltevo.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RestResponse {
    @SerializedName("quizlevels")
    ArrayList<QuizLevel> quizLevels;
    @SerializedName("mcqoptions")
    ArrayList<McqOptions> mcqOptions;

    public ArrayList<McqOptions> getMcqoptions() {
        return mcqOptions;
    }

    public ArrayList<QuizLevel> getQuizlevels() {
        return quizLevels;
    }

    public void setMcqoptions(ArrayList<McqOptions> mcqoptions) {
        mcqOptions = mcqoptions;
    }

    public void setQuizlevels(ArrayList<QuizLevel> quizlevels) {
        quizLevels = quizlevels;
    }
}
