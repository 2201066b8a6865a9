/*
 * Pairs a label with an image resource id; both are set only by the constructor.
 */
package com.zalsabex.glowcoloringapp.Model;

public class DrawerItem {
   String ItemName;
    int imgResID;

    public DrawerItem(String itemName, int imgResID) {
        ItemName = itemName;
        this.imgResID = imgResID;
    }

    public String getItemName() {
        return ItemName;
    }


    public int getImgResID() {
        return imgResID;
    }
}
