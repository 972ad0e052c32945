// Stand-in for Google Play services (common: ConnectionResult), which is not served here.
// Written for this project: only the type the failure listeners name; connecting never fails
// in this stand-in, so none is ever made.
package com.google.android.gms.common;

/**
 * An empty class, whereas Play services' ConnectionResult carries an error code and a possible
 * resolution.
 */
public final class ConnectionResult {
}
