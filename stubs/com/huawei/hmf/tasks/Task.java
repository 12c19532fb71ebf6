// Stand-in for the Huawei HMS task API (com.huawei.hmf.tasks.Task): a task is finished when it is
// handed out, with a result or an ApiException, and a listener added to it runs at once.
package com.huawei.hmf.tasks;

import com.huawei.hms.common.ApiException;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A finished task: failed with an ApiException of statusCode, or successful when it is 0. */
    public static <T> Task<T> of(int statusCode, T result) {
        return statusCode == 0 ? new Task<>(result, null) : new Task<>(null, new ApiException(statusCode));
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (isSuccessful()) listener.onSuccess(result);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) listener.onFailure(exception);
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
