/* Stand-in for the PLM platform's capable and allocated resource authoring (links between resources and what they serve). */
package com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;

import matrix.db.Context;

public interface ICapableAllocatedRscAuthItf {

    LinkOutputAndErrorInfo deleteCapableOrAllocatedResourceLink(Context context, INavBusObject link) throws Exception;
}
