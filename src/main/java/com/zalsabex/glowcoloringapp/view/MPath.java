/*
 * Queues touch points for MDraw in a 200-slot ring buffer. setPoint records the latest position,
 * and actionMove queues that position once it has moved at least 4 px on either axis since the
 * last queued point. getPoint returns points oldest first, and actionDown empties the queue and
 * takes the current position as the stroke start.
 */
package com.zalsabex.glowcoloringapp.view;

public class MPath {
    float[] pointsX;
    float[] pointsY;
    int[] pointsZ;
    int capacity = 200;
    int points;
    int index;
    float pointX;
    float pointY;
    float startX, startY, currentX, currentY, lastMarkX, lastMarkY, deltaX, deltaY;
    private static final float TOUCH_TOLERANCE = 4;
    int deltaZ;

    public MPath() {
        pointsX = new float[capacity + 1];
        pointsY = new float[capacity + 1];
        pointsZ = new int[capacity + 1];

        reset();
    }

    public void actionDown() {
        reset();
        startX = currentX;
        startY = currentY;
        lastMarkX = startX;
        lastMarkY = startY;
    }

    public void actionMove() {
        // While 200 points wait unread, new moves are dropped.
        if (points < capacity) {
            float absX = Math.abs(currentX - lastMarkX);
            float absY = Math.abs(currentY - lastMarkY);

            if (absX >= TOUCH_TOLERANCE || absY >= TOUCH_TOLERANCE) {
                addPoint();
                lastMarkX = currentX;
                lastMarkY = currentY;
            }

        }
    }

    public void actionUp() {

    }

    public void addPoint() {
        index = index % capacity;

        pointsX[index] = currentX;
        pointsY[index] = currentY;
        points += 1;

        index += 1;
    }

    public boolean getPoint() {
        if (points <= 0)
            return false;

        // oldest pending point in the ring buffer
        int id = (index + capacity - points) % capacity;
        pointX = pointsX[id];
        pointY = pointsY[id];

        points -= 1;
        return true;
    }

    public void reset() {
        for (int i = 0; i < capacity; ++i) {
            pointsX[i] = 0;
            pointsY[i] = 0;
            pointsZ[i] = 0;
        }

        points = 0;
        index = 0;
    }

    public void setPoint(float pX, float pY) {
        currentX = pX;
        currentY = pY;
    }
}
