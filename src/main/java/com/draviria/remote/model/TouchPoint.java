/*
 * Animates one touch icon between the panel center and the finger. Each stepOpenAnimation call
 * raises step by one and each stepCloseAnimation call lowers it, and place puts the icon step
 * tenths of the way out. The caller keeps calling until a method returns false. Closing first
 * waits out closeDelay in TICK-sized calls, and reset restarts that wait.
 */
package com.draviria.remote.model;

import android.graphics.Matrix;
import android.graphics.Point;

/**
 * One touch point of the multi-touch panel: an icon that moves from the panel's center out to
 * the finger in ten steps while it turns, and back again when the panel closes.
 */
public class TouchPoint {

    private static final int STEPS = 10;
    private static final int TICK = 10;//milliseconds between animation steps

    /**
     * The Point passed in, not a copy: setX and setY write into it, and center is read again on
     * every step.
     */
    private final Point touch;
    private final Point center;
    private final Matrix matrix = new Matrix();
    private int x;
    private int y;
    private int index;
    /**
     * 0 sits hidden at the center, STEPS at the finger.
     */
    private int step;
    private int closeDelay;
    private int closeElapsed;
    private boolean selected;
    private boolean active = true;
    private Object pendingAction;

    public TouchPoint(Point touchPos, int pointerId, Point center) {
        this.touch = touchPos;
        this.center = center;
        x = touchPos.x;
        y = touchPos.y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        // Moves the target and the drawn position together, so the icon jumps without animating.
        touch.x = x;
        this.x = x;
    }

    public void setY(int y) {
        touch.y = y;
        this.y = y;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isVisible() {
        return active && step > 0;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public float getRotation() {
        // One full turn over the animation: 360 at step 0, 180 at step 5, 0 at the finger.
        return 360f * (STEPS - step) / STEPS;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getPendingAction() {
        return pendingAction;
    }

    public void setPendingAction(Runnable action) {
        pendingAction = action;
    }

    /** @return true while the icon has not reached the finger yet. */
    public boolean stepOpenAnimation() {
        if (step < STEPS) {
            step++;
            place();
        }
        return step < STEPS;
    }

    /** @return true while the icon has not returned to the center yet. */
    public boolean stepCloseAnimation() {
        // Each call counts one TICK of delay. With a 50 ms delay the first five calls only wait
        // and return true.
        if (closeElapsed < closeDelay) {
            closeElapsed += TICK;
            return true;
        }
        if (step > 0) {
            step--;
            place();
        }
        return step > 0;
    }

    public void setAnimationDelay(int ms) {
        closeDelay = ms;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Drops the selection and the pending release, and restarts the close delay. */
    public void reset() {
        selected = false;
        pendingAction = null;
        closeElapsed = 0;
    }

    private void place() {
        // Multiplying before dividing keeps the integer result exact. For center x 100, touch x
        // 200 and step 3: 100 + 100 * 3 / 10 = 130.
        x = center.x + (touch.x - center.x) * step / STEPS;
        y = center.y + (touch.y - center.y) * step / STEPS;
    }
}
