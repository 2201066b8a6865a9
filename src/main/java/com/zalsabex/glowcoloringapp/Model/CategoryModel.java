/*
 * Serializable category record whose sub-category list starts empty, so getSub_category returns a
 * non-null list unless the setter assigns null. id and is_active have setters but no getters, and
 * is_active is held as a String.
 */
package com.zalsabex.glowcoloringapp.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryModel implements Serializable {
    public String id;
    public String name;
    public String is_active;
    public ArrayList<SubCatModel> sub_category = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setSub_category(ArrayList<SubCatModel> sub_category) {
        this.sub_category = sub_category;
    }


    public String getName() {
        return this.name;
    }

    public ArrayList<SubCatModel> getSub_category() {
        return this.sub_category;
    }
}
