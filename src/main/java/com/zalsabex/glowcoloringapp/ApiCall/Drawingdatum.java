/*
 * Gson model of one drawing entry, read through plain getters and setters. Keys map through
 * @SerializedName, including "file Name" and "Total File", whose spaces rule them out as Java
 * field names. Every value, numeric-looking ones included, is kept as a string, and a missing key
 * leaves its field null.
 */
package com.zalsabex.glowcoloringapp.ApiCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Drawingdatum {

    @SerializedName("file Name")
    @Expose
    private String fileName;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("zip")
    @Expose
    private String zip;
    /**
     * Uses the same JSON key as Categorydatum's cid field.
     */
    @SerializedName("cid")
    @Expose
    private String cid;
    @SerializedName("Total File")
    @Expose
    private String totalFile;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTotalFile() {
        return totalFile;
    }

    public void setTotalFile(String totalFile) {
        this.totalFile = totalFile;
    }

}
