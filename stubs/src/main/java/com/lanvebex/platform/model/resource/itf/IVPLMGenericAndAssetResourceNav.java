/* Stand-in for the PLM platform's resource model: navigation between asset resources and their generic resources. */
package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;

import matrix.db.Context;

public interface IVPLMGenericAndAssetResourceNav {

    /** Per asset resource, the links to its generic resource references. */
    List<List<LinkRelationInformation>> getGenericResourceReferenceFromAssetResource(Context context, List<INavBusObject> assets,
            boolean[] retrieveLabelAttributes) throws Exception;
}
