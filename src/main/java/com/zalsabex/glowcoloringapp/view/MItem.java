/*
 * Holds a one-character kind and two short values. The float constructor narrows by cast and drops
 * the fraction, so 12.9 stores 12 and -12.9 stores -12.
 */
package com.zalsabex.glowcoloringapp.view;

public class MItem {
    public short a;
    public short b;
    char type;

    public MItem(char type) {
        this.type = type;
        this.a = 0;
        this.b = 0;
    }

    public MItem(char type, float viTriX, float viTriY) {
        this.type = type;
        this.a = (short) viTriX;
        this.b = (short) viTriY;
    }

    public MItem(char type, short a) {
        this.type = type;
        this.a = a;
        this.b = 0;
    }

    public MItem(char type, short a, short b) {
        this.type = type;
        this.a = a;
        this.b = b;
    }
}
