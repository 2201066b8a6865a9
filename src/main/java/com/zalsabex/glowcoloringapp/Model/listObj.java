/*
 * Wraps a list of DrawPath objects; the setter replaces the reference rather than copying the
 * list.
 */
package com.zalsabex.glowcoloringapp.Model;

import com.zalsabex.glowcoloringapp.view.DrawPath;

import java.util.ArrayList;

public class listObj {

    public ArrayList<DrawPath> prevPathList = new ArrayList<>();

    public void setPrevPathList(ArrayList<DrawPath> prevPathList) {
        this.prevPathList = prevPathList;
    }
}
