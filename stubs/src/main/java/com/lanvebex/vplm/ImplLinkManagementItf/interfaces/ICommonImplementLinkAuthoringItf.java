/* Stand-in for the PLM platform's implement link authoring service. */
package com.lanvebex.vplm.ImplLinkManagementItf.interfaces;

import java.util.List;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;

import matrix.db.Context;

public interface ICommonImplementLinkAuthoringItf {

    /** Links each implementing instance path to the implemented one; one outcome a link. */
    List<LinkOutputAndErrorInfo> createImplementLinks(Context context, IPLMDictionaryPublicClassItf linkClass,
            List<List<INavBusConnection>> implementing, List<List<INavBusConnection>> implemented) throws Exception;

    /** Links each source reference to the target of the same index; one outcome a link. */
    List<ScopeLinkOutputInfo> createScopeLinks(Context context, IPLMDictionaryPublicClassItf linkClass, List<INavBusObject> sources,
            List<INavBusObject> targets, List<INavBusObject> links, boolean option1, boolean option2) throws Exception;

    void deleteImplementConnection(Context context, INavBusObject link) throws Exception;
}
