/*
 * Serializable tree of public fields. data holds items whose steps each carry a step string, a
 * position string and a list of image paths. data1 holds items of a second shape, each with a list
 * of image strings.
 */
package com.zalsabex.glowcoloringapp.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageObject implements Serializable {

    public ArrayList<dataobj> data;

    public static class dataobj implements Serializable {

        public String id;
        public String app_id;
        public String type;
        public String category;
        public ArrayList<stepobj> steps;

        public static class stepobj {

            public String step;
            public String position_string;
            public ArrayList<imageobj1> imagesPath;

            public static class imageobj1 {
                public String imagePath;
            }
        }
    }


    public ArrayList<dataobj1> data1;

    public static class dataobj1 implements Serializable {

        /**
         * Static, so one value is shared by every dataobj1 and is not written when an instance is
         * serialized.
         */
        public static String categoryType;
        public ArrayList<imageobj2> images1;

        public static class imageobj2 {
            public String image1;
        }
    }

}
