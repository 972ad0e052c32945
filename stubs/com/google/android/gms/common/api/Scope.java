// Stand-in for Google Play services (common.api: Scope), which is not served here.
// Written for this project: a named token passed to GoogleApiClient.Builder.addScope.
package com.google.android.gms.common.api;

/**
 * Exposes its URI only through toString, whereas Play services' Scope also offers getScopeUri.
 */
public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
