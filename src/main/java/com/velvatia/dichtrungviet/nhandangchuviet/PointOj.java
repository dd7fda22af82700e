/*
 * Holds one immutable point of a stroke and reads its fields by key name.
 */
package com.velvatia.dichtrungviet.nhandangchuviet;

/**
 * One point of a stroke: its position on the pad and the milliseconds since the first touch.
 */
public class PointOj {
    public static final String X = "x";
    public static final String Y = "y";
    public static final String TIME = "time";

    private final int x;
    private final int y;
    private final long time;

    public PointOj(int x, int y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public long get(String key) {
        // Any key other than x and y, null included, yields time; get("x") on a point at (20, 40)
        // returns 20 as a long.
        return X.equals(key) ? x : Y.equals(key) ? y : time;
    }
}
