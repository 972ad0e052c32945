// Stand-in for Google Play services (Drive: Drive), which is not served here.
// Written for this project: only the API and scope tokens StepBot adds to its client.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {

    public static final Api API = new Api("Drive.API");
    public static final Scope SCOPE_APPFOLDER =
            new Scope("https://www.googleapis.com/auth/drive.appfolder");

    private Drive() {}
}
