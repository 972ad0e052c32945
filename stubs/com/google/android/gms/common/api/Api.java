// Stand-in for Google Play services (common.api: Api), which is not served here.
// Written for this project: a named token passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

/**
 * Holds only a name, whereas Play services' Api is generic over its options type.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
