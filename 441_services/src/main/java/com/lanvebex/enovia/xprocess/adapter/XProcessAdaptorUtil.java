package com.lanvebex.enovia.xprocess.adapter;

import com.lanvebex.enovia.lsa.componentframework.ComponentFactory;
import com.lanvebex.enovia.lsa.ncr.NCRConstants;
import com.lanvebex.enovia.lsa.ncr.NCRUtil;
import com.lanvebex.enovia.lsa.ncr.services.NCRService;
import com.calnera.apps.domain.DomainObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Creates the non-conformance report (NCR) the process automation platform asks for, through the NCR
 * service of the LSA NCR component.
 */
public class XProcessAdaptorUtil {

	/**
	 * Creates an NCR with the custom values as its attributes and the product as its impacted item, gives it
	 * the description among the basic values, and links the issue to it as its data source. Answers the NCR's id;
	 * a failure of the NCR service (its licence check first) is thrown.
	 */
	public static String createNCR(Context context, Map<String, String> basics, Map<String, String> customs, String productId,
			String issueId) throws Exception {
		// The cast assumes the component's service for NCRService.class is an NCRService; another
		// object fails here with ClassCastException.
		NCRService ncrService = (NCRService) ComponentFactory.getInstance(context, "LSANCRCoreComponent")
				.getService(NCRService.class);
		List<DomainObject> impactedItems = new ArrayList<DomainObject>();
		// The product is the only impacted item.
		impactedItems.add(DomainObject.newInstance(context, productId));
		DomainObject ncr = ncrService.createNCR(context, customs, impactedItems);
		// Only the description is read from basics; its other entries are not used, and a missing
		// key leaves the description unset.
		if (basics.containsKey(DomainObject.SELECT_DESCRIPTION)) {
			ncr.setDescription(context, basics.get(DomainObject.SELECT_DESCRIPTION));
		}
		// The link needs the NCR to exist first.
		NCRUtil.connectObjects(context, ncr, NCRConstants.SYMBOLIC_RELATIONSHIP_DATA_SOURCE,
				DomainObject.newInstance(context, issueId), null);
		return ncr.getObjectId(context);
	}
}
