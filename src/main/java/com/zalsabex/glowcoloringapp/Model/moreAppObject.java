/*
 * Serializable list of entries, each holding an app id, a name and an icon string.
 */
package com.zalsabex.glowcoloringapp.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class moreAppObject implements Serializable {

    public ArrayList<dataobj> data;

    public static class dataobj implements Serializable {
        public String app_id;
        public String name;
        public String icon;
    }
}
