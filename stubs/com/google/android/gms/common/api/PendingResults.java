// Stand-in for Google Play services (common.api: PendingResults), which is not served here.
// Written for this project: every call of the stand-in does its work at once and hands back
// a PendingResult that already holds the answer.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResults {

    private PendingResults() {}

    public static <R extends Result> PendingResult<R> immediatePendingResult(R result) {
        return new Ready<R>(result);
    }

    private static final class Ready<R extends Result> implements PendingResult<R> {

        private final R result;

        Ready(R result) {
            this.result = result;
        }

        @Override
        public R await() {
            return result;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super R> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }
}
