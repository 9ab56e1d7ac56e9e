/* Stand-in for the PLM platform's provider of the capable and allocated resource services: the services are not here (none). */
package com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.services;

import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces.ICapableAllocatedRscAuthItf;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces.ICapableAllocatedRscNavItf;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;

public class CapableAllocatedProvider {

    /** None: callers take null as the service not being there. */
    public static ICapableAllocatedRscNavItf getCapableAndAllocatedResourceNavigationItf() {
        return null;
    }

    /** The authoring: the services are not here, so a link's deletion fails, with the reason. */
    public static ICapableAllocatedRscAuthItf getCapableAndAllocatedResourceAuthItf() {
        return (context, link) -> new LinkOutputAndErrorInfo(LinkOutputAndErrorInfo.status.failed, link,
                "No capable and allocated resource service is known to the stand-in");
    }
}
