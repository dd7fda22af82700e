/*
 * Numeric codes telling a task which job to run; zero selects the handwriting network request.
 */
package com.velvatia.dichtrungviet.nhandangchuviet.task;

public interface TaskType {
    int TASK_NETWORK_INPUT_DRAW = 0;
}
