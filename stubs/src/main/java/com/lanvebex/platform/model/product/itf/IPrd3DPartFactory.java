/* Stand-in for the PLM platform's 3D part factory: a 3D part is made as the reference factory makes a reference. */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;

import matrix.db.Context;

public interface IPrd3DPartFactory {

    /** A 3D part of the class with the values given (as createProductReferenceFromType); the other parameters change nothing here. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default INavBusObject create3DPartFromType(Context context, com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf type,
            Object extensions, java.util.Hashtable values, Object unused1, Object unused2, Object unused3, Object unused4)
            throws CommonWebException {
        return ProductBrowseProvider.getReferenceFactory().createProductReferenceFromType(context, null, type, extensions, values, null);
    }
}
