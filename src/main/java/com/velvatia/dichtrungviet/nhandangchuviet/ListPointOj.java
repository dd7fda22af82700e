/*
 * Holds one stroke as a growable list of points that PadView fills in drawing order.
 */
package com.velvatia.dichtrungviet.nhandangchuviet;

import java.util.ArrayList;

/**
 * One stroke: its points in the order they were drawn.
 */
public class ListPointOj {
    private final ArrayList<PointOj> pointOjs = new ArrayList<>();

    public ArrayList<PointOj> getPointOjs() {
        // Returns the live list, so callers add points to it directly.
        return pointOjs;
    }
}
