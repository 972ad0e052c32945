// Stand-in for Google Play services (Wearable: Node), which is not served here.
// Written for this project.
package com.google.android.gms.wearable;

public interface Node {

    String getId();

    String getDisplayName();
}
