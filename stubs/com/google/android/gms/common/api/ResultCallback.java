// Stand-in for Google Play services (common.api: ResultCallback), which is not served here.
// Written for this project.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
