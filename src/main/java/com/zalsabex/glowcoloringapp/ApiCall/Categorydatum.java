/*
 * Gson model of one category entry, mapping the JSON keys "cid", "cname" and "cthumb" to string
 * fields with plain getters and setters. A missing key leaves its field null.
 */
package com.zalsabex.glowcoloringapp.ApiCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Categorydatum {

    @SerializedName("cid")
    @Expose
    private String cid;
    @SerializedName("cname")
    @Expose
    private String cname;
    @SerializedName("cthumb")
    @Expose
    private String cthumb;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCthumb() {
        return cthumb;
    }

    public void setCthumb(String cthumb) {
        this.cthumb = cthumb;
    }

}
