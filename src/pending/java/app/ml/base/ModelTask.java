/*
 * Abstract base for prediction tasks; it passes null for both BaseTask arguments and leaves
 * predict to subclasses.
 */
package app.ml.base;

import framework.BaseTask;

import inputs.TaskInput;

import options.TaskOptions;

import outcome.TaskResult;

import scope.TaskScope;

public abstract class ModelTask extends BaseTask {
    protected ModelTask() {
        super(null, null);
    }

    public abstract TaskResult predict(TaskScope scope, TaskInput input, TaskOptions options);
}
