/* Stand-in for the PLM platform's provider of the knowledge conversion services: the knowledge engine is not here (none). */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.itf.IMdConvertServices;

public class MdConvertServicesProvider {

    /** None: callers take null as the service not being there. */
    public static IMdConvertServices getConvertServices() {
        return null;
    }
}
