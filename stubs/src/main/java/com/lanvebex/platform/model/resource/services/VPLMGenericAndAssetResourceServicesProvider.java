/* Stand-in for the PLM platform's provider of the generic and asset resource services: the services are not here (none). */
package com.lanvebex.platform.model.resource.services;

import com.lanvebex.platform.model.resource.itf.IVPLMGenericAndAssetResourceAuthoring;
import com.lanvebex.platform.model.resource.itf.IVPLMGenericAndAssetResourceNav;

public class VPLMGenericAndAssetResourceServicesProvider {

    /** None: callers take null as the service not being there. */
    public static IVPLMGenericAndAssetResourceNav getGenericAndAssetResourceNavFactory() {
        return null;
    }

    /** None: callers take null as the service not being there. */
    public static IVPLMGenericAndAssetResourceAuthoring getGenericAndAssetResourceAuthoringFactory() {
        return null;
    }
}
