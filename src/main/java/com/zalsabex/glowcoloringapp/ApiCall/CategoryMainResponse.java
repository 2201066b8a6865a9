/*
 * Gson model of a response with two arrays: "categorydata" becomes Categorydatum items and
 * "drawingdata" becomes Drawingdatum items. A list stays null when its key is missing from the
 * JSON.
 */
package com.zalsabex.glowcoloringapp.ApiCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryMainResponse {

    @SerializedName("categorydata")
    @Expose
    private List<Categorydatum> categorydata = null;
    @SerializedName("drawingdata")
    @Expose
    private List<Drawingdatum> drawingdata = null;

    public List<Categorydatum> getCategorydata() {
        return categorydata;
    }

    public void setCategorydata(List<Categorydatum> categorydata) {
        this.categorydata = categorydata;
    }

    public List<Drawingdatum> getDrawingdata() {
        return drawingdata;
    }

    public void setDrawingdata(List<Drawingdatum> drawingdata) {
        this.drawingdata = drawingdata;
    }

}
