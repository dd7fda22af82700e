/*
 * Receives the end of a task on the UI thread, with its type, as either a result list or an error
 * message.
 */
package com.velvatia.dichtrungviet.nhandangchuviet.asynctask;

import java.util.ArrayList;

/**
 * Told on the UI thread when a task ends.
 */
public interface TaskListener {
    void onTaskDone(int taskType, ArrayList<?> result);

    void onTaskFailed(int taskType, String msg);
}
