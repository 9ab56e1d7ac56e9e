/* Stand-in for the PLM platform's implement link navigation service. */
package com.lanvebex.vplm.ImplLinkManagementItf.interfaces;

import java.util.List;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import matrix.db.Context;

public interface ICommonImplementLinkNavigationItf {

    /** Per reference, the links it implements. */
    List<List<INavBusObject>> getImplLinksFromImplementingReference(Context context, IPLMDictionaryPublicClassItf linkClass,
            List<INavBusObject> references) throws Exception;

    /** Per reference, the links that implement it. */
    List<List<INavBusObject>> getImplLinksFromImplementedReference(Context context, IPLMDictionaryPublicClassItf linkClass,
            List<INavBusObject> references) throws Exception;

    /** Per instance path, the links it implements. */
    List<List<INavBusObject>> getImplLinksFromPathsOfInstancesImplementing(Context context, IPLMDictionaryPublicClassItf linkClass,
            List<List<INavBusConnection>> paths) throws Exception;

    /** Per instance path, the links that implement it. */
    List<List<INavBusObject>> getImplLinksFromPathsOfInstancesImplemented(Context context, IPLMDictionaryPublicClassItf linkClass,
            List<List<INavBusConnection>> paths) throws Exception;

    /** Per link, what it points to on the implemented side. */
    List<LinkRelationInformation> getImplementedFromListOfLinks(Context context, List<INavBusObject> links, boolean[] options)
            throws Exception;

    /** Per link, what it points to on the implementing side. */
    List<LinkRelationInformation> getImplementingFromListOfLinks(Context context, List<INavBusObject> links, boolean[] options)
            throws Exception;
}
