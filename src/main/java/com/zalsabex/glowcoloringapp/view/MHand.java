/*
 * Maps points with the origin at the view center and y pointing up onto screen coordinates. Each
 * press, move or release is forwarded to MDraw, setting the point first. Example: in a 1080 by
 * 1920 view, (55, 50) maps to (595, 910).
 */
package com.zalsabex.glowcoloringapp.view;

public class MHand {
    int originX;
    int originY;
    int viewWidth;
    int viewHeight;
    MDraw mDraw;

    public MHand(MDraw mDraw) {
        this.mDraw = mDraw;
        viewWidth = mDraw.displayWidth;
        viewHeight = mDraw.displayHeight;

        originX = viewWidth / 2;
        originY = viewHeight / 2;
    }

    public void down(float pX, float pY) {
        mDraw.setPoint(mapX(pX), mapY(pY));
        mDraw.actionDown();
    }

    public float mapX(float x) {
        return originX + x;
    }

    public float mapY(float y) {
        return originY - y;
    }

    public void up(float pX, float pY) {
        mDraw.setPoint(mapX(pX), mapY(pY));
        mDraw.actionUp();
    }

    public void move(float pX, float pY) {
        mDraw.setPoint(mapX(pX), mapY(pY));
        mDraw.actionMove();
    }

    public void test() {

        down(55, 50);
        move(60, 60);
        move(250, 200);
        move(250, 200);

        move(100, 200);
        move(100, 200);

        move(300, 0);
        move(300, 0);
    }
}
