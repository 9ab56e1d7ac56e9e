/* Stand-in for the PLM platform's provider of the resource implement link services: the services are not here (none). */
package com.lanvebex.platform.model.resource.services;

import com.lanvebex.platform.model.resource.itf.IVPLMRscImplLinkNav;

public class IVPLMRscImplLinkProvider {

    /** None: callers take null as the service not being there. */
    public static IVPLMRscImplLinkNav getRscImplLinkNavItf() {
        return null;
    }
}
