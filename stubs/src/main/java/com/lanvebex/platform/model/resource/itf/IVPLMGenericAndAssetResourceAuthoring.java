/* Stand-in for the PLM platform's resource model: authoring of generic and asset resources. */
package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;

public interface IVPLMGenericAndAssetResourceAuthoring {

    /** Makes the resource an asset resource with the serial number (or sets the number of an asset). */
    void transformOrUpdateToResourceAsset(Context context, INavBusObject resource, String serialNumber) throws Exception;
}
