/*
 * Carries the boolean flags of one task run, in the order given.
 */
package com.velvatia.dichtrungviet.nhandangchuviet.asynctask;

/**
 * The parameters of one task run.
 */
public class TaskParams {
    private final boolean[] booleanParams;

    public TaskParams(boolean... booleanParams) {
        // Varargs store the array as passed: new TaskParams(lang) gives one element, and no
        // arguments give an empty array.
        this.booleanParams = booleanParams;
    }

    public boolean[] getBooleanParams() {
        return booleanParams;
    }
}
