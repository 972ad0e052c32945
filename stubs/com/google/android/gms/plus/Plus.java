// Stand-in for Google Play services (Google+ sign-in: Plus), which is not served here.
// Written for this project: only the API and scope tokens StepBot adds to its client.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {

    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN =
            new Scope("https://www.googleapis.com/auth/plus.login");

    private Plus() {}
}
