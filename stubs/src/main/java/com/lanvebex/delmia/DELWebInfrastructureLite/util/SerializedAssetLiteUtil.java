/*
 * Stand-in for the PLM platform's serialized asset tools: makes a serialized asset (a resource with a serial
 * number) from a resource reference. The asset services are not here: no asset is made.
 */
package com.lanvebex.delmia.DELWebInfrastructureLite.util;

import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;

public class SerializedAssetLiteUtil {

    @Deprecated
    public SerializedAssetLiteUtil(Context context, Object options) {
    }

    /** The asset made from the resource: none (callers take null as nothing made). */
    public INavBusObject createSAssetFromResource(Oxid resource, String serialNumber, String name, String description) {
        return null;
    }
}
