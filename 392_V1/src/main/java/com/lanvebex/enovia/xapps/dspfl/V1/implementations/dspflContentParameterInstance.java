/*
 * Supplies a product's virtual content ids: the connection physical ids of the values returned by
 * Product.getVariantParameterValues for productId. Duplicates collapse in the set, and any failure
 * is rethrown as a 400 built by dspflError.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.implementations;

import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXVirtualContent;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class dspflContentParameterInstance implements IENOXVirtualContent{

	public Set<String> getAllContentIds(ENOXContext enoxContext, String productId, String arg2, String arg3, String arg4) throws ENOXException {
		// The ENOX context wraps the database Context that the Product call needs.
		Context context = (Context) enoxContext.getContext();
		Set<String> contentIds = new HashSet<String>();
		try {
			Product product = new Product(productId);
			List<Map> mpValues = (List<Map>) (List) product.getVariantParameterValues(context);
			for (Map mp : mpValues) {
				contentIds.add((String) mp.get("physicalid[connection]"));
			}
		} catch (Exception e) {
			throw new ENOXException(400, dspflError.getErrorMessage(context, e)); 
		}
		return contentIds;
	}

	@Override
	public void setAttributes(ENOXContext enoxContext, String arg1, String arg2, Map<String, Object> attributes) throws ENOXException {
	}

}
