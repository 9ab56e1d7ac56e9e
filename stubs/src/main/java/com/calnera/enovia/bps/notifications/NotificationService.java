/* Stand-in for the PLM platform's notification service: no dashboard stands behind the stand-in. */
package com.calnera.enovia.bps.notifications;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class NotificationService {

    public NotificationService(Context context) {
    }

    /** The URL of the platform's dashboard: there is none here, so it throws. */
    @Deprecated
    public String get3DDashboardURL() throws FrameworkException {
        throw new FrameworkException("No dashboard is known to the stand-in");
    }

    /** The URL of the platform's 3D space service: none is known to the stand-in, so it throws. */
    public String get3DSpaceURL() throws FrameworkException {
        throw new FrameworkException("No 3D space service is known to the stand-in");
    }

    /** The URLs of the platform's services by name: none is known to the stand-in (empty). */
    public java.util.Map<String, String> getPlatformServicesURL() throws FrameworkException {
        return new java.util.HashMap<>();
    }
}
