/* Stand-in for the PLM platform's product reference factory: creates product references from creation inputs. */
package com.lanvebex.platform.model.product.itf;

import java.util.List;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;

public interface IPrdReferenceFactory {

    /** One new reference an input (IMdBusinessObjectInputParameters), in their order. */
    List<INavBusObject> bulk_createProductReference(Context context, List<?> inputs) throws CommonWebException;
}
