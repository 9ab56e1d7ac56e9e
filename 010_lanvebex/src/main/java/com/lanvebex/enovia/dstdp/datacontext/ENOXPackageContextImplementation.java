/*
 * Lists the package objects linked to a context object, but only when that object is of type
 * VPMReference. getContextPackages takes the id of the first data object in the request and
 * rejects it if it is null or empty. It then calls getContextObjectInfo with the same parameters
 * to read the object's type, and for a VPMReference it queries related objects through the
 * package-context relationship. For any other type it throws.
 */
package com.lanvebex.enovia.dstdp.datacontext;

import com.lanvebex.enovia.dstdp.util.ENOXPackageCommonConstants;
import com.lanvebex.enovia.dstdp.common.TDPCommon;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXPackageContextImplementation extends TDPCommon {
	private static final XLogger _log = XLoggerFactory.getXLogger(ENOXPackageContextImplementation.class);

	/**
	 * @param Context, ServiceParameters
	 * This Service returns the packages of a particular product.
	 * 
	 * @return Datacollection
	 * @throws FoundationException
	 */
	public Datacollection getContextPackages(Context context, ServiceParameters params) throws FoundationException {
		// The request must hold at least one data object. Only the first one's id is used, and any
		// others are ignored.
		String contextId = params.getDatacollection().getDataobjects().get(0).getId();
		Datacollection packageCollection = new Datacollection();
		
		if(UIUtil.isNullOrEmpty(contextId))
			throw new FoundationException(getApiHelper().getMessage(context,"emxXTDP.Error.Error_ContextId"));

		// The object is printed with the caller's own selects, so the type check below reads
		// whatever those selects return.
		Dataobject contextObjInfo = getContextObjectInfo(context, params);
		String strObjectType = (String) contextObjInfo.getDataelements().get("type");
		// The comparison ignores case, so "vpmreference" also passes.
		if(strObjectType.equalsIgnoreCase("VPMReference")) {
			String relPattern = "";
			StringBuffer relPatternSB = new StringBuffer();
			// The pattern holds only the package type constant.
			relPatternSB.append(ENOXPackageCommonConstants.TYPE_TDP_PACKAGE);
			relPattern = relPatternSB.toString();
			// The same caller selects are passed on, so each related object comes back with the
			// fields the caller asked for.
			List<Selectable> selectables = params.getSelects();
			String relationshipName = ENOXPackageConstants.REL_TDP_PACKAGE_CONTEXT;
			packageCollection = getHelper().getRelatedObjects(context,
					contextId,
					relPattern,
					relationshipName,
					Boolean.valueOf(true),
					Boolean.valueOf(false),
					selectables);
		} else {
			// Every type other than VPMReference ends here with a localized error.
			throw new FoundationException(getApiHelper().getMessage(context,"emxXTDP.Error.Invalid.Objecttype"));
		}
		return packageCollection;
	}

	/**
	 * @param Context, ServiceParameters
	 * Returns context info of Product.
	 * 
	 * @return Dataobject
	 * @throws FoundationException
	 */
	public Dataobject getContextObjectInfo(Context context, ServiceParameters params) throws FoundationException {
		String contextId = params.getDatacollection().getDataobjects().get(0).getId();	
		List<Selectable> slctList = params.getSelects();
		Dataobject dobj = new Dataobject();

		// An empty or null id returns a blank Dataobject without any lookup. getContextPackages
		// never reaches this case because it rejects such ids first.
		if(UIUtil.isNotNullAndNotEmpty(contextId)) {
			dobj = getHelper().print(context, contextId, slctList);
		}
		return dobj ;
		}
}
