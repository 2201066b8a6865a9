/*
 * Plain holder for one pager entry: a path, a favorite flag and a position, the last having only a
 * setter.
 */
package com.zalsabex.glowcoloringapp.Model;

public class ViewPagerItem {

    public String path;
    boolean is_fav;
    int position;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }

    public boolean getIs_fav() {
        return is_fav;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
