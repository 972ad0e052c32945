// Stand-in for Google Play services (common.api: PendingResult), which is not served here.
// Written for this project: only the members StepBot calls.
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {

    /** Blocks until the result is ready and returns it. */
    R await();

    /** Delivers the result to the callback on the main looper. */
    void setResultCallback(ResultCallback<? super R> callback);
}
