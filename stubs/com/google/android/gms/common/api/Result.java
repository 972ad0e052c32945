// Stand-in for Google Play services (common.api: Result), which is not served here.
// Written for this project.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
