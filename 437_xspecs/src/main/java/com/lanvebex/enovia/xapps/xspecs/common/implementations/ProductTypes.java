/*
 * Supplies type lists to the create-content framework for parent types listed in
 * XspecConstants.product_types only. Allowed requests go to the base adapter after fresh
 * dictionary services and a context wrapper are installed.
 */
package com.lanvebex.enovia.xapps.xspecs.common.implementations;

import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.xapps.xspecs.common.util.XspecConstants;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import matrix.db.Context;

public class ProductTypes extends ENONewApplicationAdapter {

	HttpServletRequest req;
	Context context;

	public ProductTypes() {

	}

	public ProductTypes(HttpServletRequest req, Context context) {

		this.req = req;
		this.context = context;
	}

	@Override
	public List<ENONewType> getListofTypes(String parentType, boolean isSubtyype) throws ENONewAppException {

		// A parent type outside the allowed set fails with a NULL_TYPE error before the base
		// adapter is used.
		if(!XspecConstants.product_types.contains(parentType)) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.NULL_TYPE, null, null, null);
		}
		// Both dependencies are replaced on every call, and the new context wraps the one given to
		// the constructor.
		setENONewDictionaryServices(new ENONewDictionaryServices());
		setENONewContext(new ENONewContext(null, context));
		return super.getListofTypes(parentType, isSubtyype);
	}
}
