/*
 * Base for background tasks that report to a TaskListener. A subclass fills arrReturn or msg in
 * doInBackground and returns TASK_DONE or TASK_FAILED. onPostExecute then runs on the UI thread
 * and sends arrReturn or msg to the listener with the task type, so one listener can tell several
 * tasks apart.
 */
package com.velvatia.dichtrungviet.nhandangchuviet.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * A background task of one type: doInBackground fills arrReturn, or msg on failure, and the
 * listener hears of the end.
 */
public abstract class BaseTask extends AsyncTask<TaskParams, Void, Boolean> {
    protected static final boolean TASK_DONE = true;
    protected static final boolean TASK_FAILED = false;

    protected final TaskListener listener;
    protected final int taskType;
    protected final ArrayList<?> arrInput;
    protected final Context context;
    protected ArrayList<?> arrReturn;
    protected String msg;

    public BaseTask(TaskListener listener, int taskType, ArrayList<?> arrInput, Context context) {
        this.listener = listener;
        this.taskType = taskType;
        this.arrInput = arrInput;
        this.context = context;
    }

    @Override
    protected void onPostExecute(Boolean done) {
        // Only the field that matches the outcome is passed on; the other may still be null.
        if (done) {
            listener.onTaskDone(taskType, arrReturn);
        } else {
            listener.onTaskFailed(taskType, msg);
        }
    }
}
