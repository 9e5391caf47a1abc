/*
 * Sorts by the drawn position, which changes during the animations, so sorting mid-animation can
 * give another order than at rest.
 */
package com.draviria.remote.model;

import java.util.Comparator;

/**
 * Orders the touch points along the panel: by x for a landscape (0) panel, by y otherwise. The
 * order gives each point its index.
 */
public class TouchPointComparator implements Comparator<TouchPoint> {

    private final int orientation;

    public TouchPointComparator(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public int compare(TouchPoint a, TouchPoint b) {
        return orientation == 0 ? Integer.compare(a.getX(), b.getX()) : Integer.compare(a.getY(), b.getY());
    }
}
