package com.lanvebex.enovia.risk;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wproxy.ProxyObject;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.MQLConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.risk.connector.ProjectPlanTemplate;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;

import jakarta.servlet.http.HttpServletRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Service helpers for mitigation templates reached through the "Risk Profile Project Template"
 * relationship, plus the "Project Proxy" objects that stand in for templates held by another
 * service.
 */
public class RiskMitigationTemplates implements RiskManagementConstants {

	private static final String RISKLOGGER = "RiskMitigation";
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(RISKLOGGER);

	/**
	 * Update a Risk Mitigation item
	 * 
	 * @param context
	 * @param serviceParms
	 * @return
	 * @throws Exception
	 */
	public static Dataobject updateRiskMitigationTemplates(Context context, ServiceParameters serviceParms) throws Exception {
		// process input data
		Datacollection dc = serviceParms.getDatacollection();
		// Only the first Dataobject in the incoming collection is read, and only to log its id; an
		// empty collection throws IndexOutOfBoundsException here before any update is attempted.
		Dataobject objDO = dc.getDataobjects().get(0);

		ServiceUtil.debug(RISKLOGGER, ">>> updateMitigationTemplates >>>");
		// This select list is built but never handed to the update call, so the update goes
		// through RiskService with the full service parameters.
		List<Selectable> select = new ArrayList<>(1);
		select.add(MQLConstants.SELECT_CURRENT);
		String mitigationID = objDO.getId();
		ServiceUtil.debug(RISKLOGGER, String.format("Updating Mitigation: %s", mitigationID));

		// call MQL data service
		Dataobject dataobject = RiskService.updateMitigationTemplates(context, serviceParms);

		ServiceUtil.debug(RISKLOGGER, "<<< updateMitigationTemplates <<<");
		return dataobject;

	}

	/**
	 * Get all MitigationItems.
	 * 
	 * @param context
	 * @param serviceParms
	 * @return
	 * @throws FoundationException
	 */
	public static Datacollections getRiskMitigationTemplates(Context context, ServiceParameters serviceParms) throws FoundationException {
		// define local variables
		Datacollection dc = serviceParms.getDatacollection();
		List<Selectable> nativeSelect = serviceParms.getSelects();
		ServiceUtil.debug(RISKLOGGER, ">>> getRiskMitigationTemplates >>>");

		// set ServiceParamters required settings
        serviceParms.getServiceArgs().put("$indexBasedImages", "FALSE");

		HttpServletRequest httpServletRequest = ServiceResource.toJakarta(serviceParms.getHttpRequest());
		List<Selectable> select = new ArrayList<>(20);

		// retrieve native selectables and proxy selectables
		List<Selectable> proxySelect = ServiceUtil.getProxySelects(context);
		List<Selectable> semNatSelect = ServiceUtil.getNativeSelects(context);
		// The selectable order is caller selects, then native semantic selects, then proxy
		// selects; duplicates are not removed.
		select.addAll(nativeSelect);
		select.addAll(semNatSelect);
		select.addAll(proxySelect);
		ServiceUtil.debug(RISKLOGGER, ServiceUtil.dumpSelectablesToString(context, RISKLOGGER, select, "Risk Mitigation Selectables"));

		// build the ExpandData object
		ExpandData expandData = new ExpandData();
		// The expand follows only outgoing relationships from each input object.
		expandData.setGetTo(false);
		expandData.setGetFrom(true);
		expandData.setRelationshipPattern("Risk Profile Project Template");
		// One level only: direct mitigation templates, not what those templates connect to.
		expandData.setRecurseLevels("1");

		// call the one (expand) for all objects
		Datacollections dcs = ObjectUtil.expand(context, dc, expandData, select);

		int expandResultsSize = 0;
		// The size is guarded here, but the loop below calls getDatacollections() unguarded, so a
		// null list still fails there.
		if (dcs.getDatacollections() != null)
			expandResultsSize = dcs.getDatacollections().size();
		ServiceUtil.debug(RISKLOGGER, String.format("Risks: %d - Mitigations Found: %d", dc.getDataobjects().size(), expandResultsSize));

		String proxyId = null;
		Map<String, Dataobject> dataobjectsWithImages = new HashMap<>();
		List<ProjectPlanTemplate> proxyObjects = new ArrayList<>();
		StringList proxyIds = new StringList();

		for (Datacollection expandResults : dcs.getDatacollections()) {

			// loop through the expand results extracting the Dataobjects
			for (Dataobject objDO : expandResults.getDataobjects()) {

				String type = objDO.getType();
				ServiceUtil.debug(RISKLOGGER, "Evaluating: " + type + " (" + objDO.getId() + ")");
				ServiceUtil.dumpObjectToString(context, "MGT01", objDO, "Mitigation Template Object");

				// if the object is a proxy instantiate a ProjectPlanTemplate and pull out the PROXY ID
				if ("Project Proxy".equalsIgnoreCase(type)) {
					// A proxy row with no "proxyId" element still gets a ProjectPlanTemplate and
					// adds a null entry to proxyIds.
					proxyId = (String) objDO.getDataelements().get("proxyId");
					ProjectPlanTemplate ppt = new ProjectPlanTemplate(context, httpServletRequest, null, proxyId, objDO);
					proxyObjects.add(ppt); // add these to process them via a 2nd call to retrieve the images if there are any
					proxyIds.add(proxyId);

				} else {
					// else if there is a Dataobject is from the matrix database the Dataelements do
					// not have the service type set
					if (objDO.getService() == null)
						DataelementMapAdapter.setDataelementValue(objDO, "serviceId", "3dspace");
					DataelementMapAdapter.setDataelementValue(objDO, "readAccess", "TRUE");
				}
			}
		}

		// process all proxies to pull out the image if there is one
		if (proxyObjects.isEmpty() == false) {
			long start = System.currentTimeMillis();
			ServiceUtil.debug(RISKLOGGER, "Retrieving EnterpriseProjectTemplate: " + String.valueOf(proxyObjects.size()));

			// Each toDataobject call may reach a remote service, so the time logged below grows
			// with the number of proxies.
			for (int i = 0; i < proxyObjects.size(); i++) {
				ProjectPlanTemplate proxyObj = proxyObjects.get(i);
				proxyObj.toDataobject(context);
				// Keyed by proxy id, so two proxies with the same id keep only the last
				// Dataobject.
				dataobjectsWithImages.put(proxyObj.getProxyId(), proxyObj.getDataobject());
			}
			ServiceUtil.debug(RISKLOGGER, "Mitigation Items One Call TIME (ms): " + String.valueOf(System.currentTimeMillis() - start) + "  Items: " + String.valueOf(proxyObjects.size()));
		}

		// must harmonize the response object if proxy objects created during the expand
		Datacollections dcsProxyHarmonized = ServiceUtil.harmonizeProxyCollectionData(context, dcs, "Mitigation Object");

		ServiceUtil.debug(RISKLOGGER, "<<< getRiskMitigationTemplates <<<");

		return dcsProxyHarmonized;
	}

	/*
	 * Get associated (related) Mitigation Proxy Objects to a Resource Template Proxy
	 */
	static public Dataobject getProxyMitigationItems(Context context, HttpServletRequest httpRequest,
			String proxyIdFromTemplate, Dataobject riskAware, boolean createIfNeeded) throws FoundationException {
		Dataobject mitigationObj = new Dataobject();

		// retrieve the proxy objects based on CONTEXT ID
		if (proxyIdFromTemplate != null && proxyIdFromTemplate.indexOf('\'') >= 0) {
			throw new IllegalArgumentException("Invalid proxy id: " + proxyIdFromTemplate);
		}
		String whereExpression = "attribute[ProxyItem.Proxy_Id]=='" + proxyIdFromTemplate + "'";

		List<Selectable> proxySelect = ServiceUtil.getProxySelects(context);

		QueryData queryData = new QueryData();
		queryData.setTypePattern("Project Proxy");
		queryData.setRevPattern("-");
		queryData.setWhereExpression(whereExpression);
		// The limit of one means that if several proxies share this id, an arbitrary single match
		// is returned.
		queryData.setLimit(BigInteger.ONE);

		Datacollection dc = ObjectUtil.query(context, queryData, proxySelect);

		if (dc != null && dc.getDataobjects() != null && dc.getDataobjects().size() > 0) {
			mitigationObj = dc.getDataobjects().get(0);
			// The proxy query returns its original type as the "type" element; it is copied onto
			// the object type so callers see the source type, not "Project Proxy".
			mitigationObj.setType((String) mitigationObj.getDataelements().get("type")); // maping the orig type to type
		} else {
			// With no match and no creation allowed, an empty Dataobject is returned rather than
			// null, so the null check below never fails here.
			if (createIfNeeded && riskAware != null) {
				// create a new proxy object
				mitigationObj = RiskMitigationTemplates.createProxyMitigationItems(context, httpRequest, riskAware);
				// The id is replaced by the "proxyId" element, so callers get the remote id, not
				// the local proxy object id.
				mitigationObj.setId(DataelementMapAdapter.getDataelementValue(mitigationObj, "proxyId"));
			}
		}

		String proxyObjectId = "";
		if (mitigationObj != null) {
			proxyObjectId = mitigationObj.getId();
		}
		ServiceUtil.debug(RISKLOGGER, "getProxyMitigationItems Id: " + proxyObjectId);
		return mitigationObj;
	}

	/**
	 * Create a Proxy Mitigation Items
	 * 
	 * @param context
	 * @param httpServletRequest
	 * @param proxyContextObject
	 * @return
	 * @throws FoundationException
	 */
	private static Dataobject createProxyMitigationItems(Context context, HttpServletRequest httpServletRequest, Dataobject proxyContextObject) throws FoundationException {
		// Missing elements stay null rather than empty, because every value is overwritten from
		// the context object.
		String serviceId = "", tenant = "", type = "", title = "", state = "";
		String project = "";

		String contextId = proxyContextObject.getId().trim(); // the Risk Aware Object
		Dataobject returnObject = proxyContextObject;

		ServiceUtil.debug(RISKLOGGER, "createProxyMitigationItems contextId: " + contextId);
		ServiceUtil.dumpObjectToString(context, "MIT01", returnObject, "Create Mitigation Proxy Object");

		project = DataelementMapAdapter.getDataelementValue(returnObject, "project");
		serviceId = (String) proxyContextObject.getDataelements().get("serviceId");
		state = (String) proxyContextObject.getDataelements().get("state");
		tenant = proxyContextObject.getTenant();
		type = proxyContextObject.getType();

		// Title is read only when dataelements exist; otherwise it keeps the default "".
		if (proxyContextObject.getDataelements() != null && proxyContextObject.getDataelements().isEmpty() == false) {
			title = (String) proxyContextObject.getDataelements().get("title");
			state = (String) proxyContextObject.getDataelements().get("state");
		}

		// ID service tenant title state
		Map<String, String> objectAttributesMap = new HashMap<>(4);
		objectAttributesMap.put("ProxyItem.Proxy_Id", contextId);
		objectAttributesMap.put("ProxyItem.Proxy_Service", serviceId);
		objectAttributesMap.put("ProxyItem.Proxy_Tenant", tenant);
		objectAttributesMap.put("ProxyItem.Proxy_Title", title);
		objectAttributesMap.put("ProxyItem.Proxy_State", state);

		// create the proxy object
		String proxyObjectId = ProxyObject.createProxy(context, "Project Proxy", objectAttributesMap, serviceId);

		if (ServiceUtil._isNotEmpty(proxyObjectId)) {
			ServiceUtil.debug(RISKLOGGER, "Created Mitigation Proxy Object: " + proxyObjectId);
			Map<String, String> mapAttributes = new HashMap<>(1);
			mapAttributes.put("description", type); // stores the original type
			mapAttributes.put("project", project);	
			// Re-queries with createIfNeeded false, so this call cannot recurse back into
			// creation.
			returnObject = getProxyMitigationItems(context, httpServletRequest, contextId, null, false);

			ServiceUtil.dumpObjectToString(context, "MIT02", returnObject, "Initial Mitigation Proxy Object");

			// The description and project are written only when the fresh proxy has no stored
			// type, so an existing type is never overwritten.
			if (returnObject != null && returnObject.getId() != null && returnObject.getDataelements() != null
					&& ServiceUtil._isEmpty((String) returnObject.getDataelements().get("type"))) {

				ObjectEditUtil.modify(context, proxyObjectId, mapAttributes, true);
				ServiceUtil.debug(RISKLOGGER, "Modified Mitigation Proxy Object: " + proxyObjectId);
				// When creation returns an empty id, the unchanged input object is returned
				// instead.
				returnObject.setType(type); // override with the proxy source object type
			}
		}

		return returnObject;
	}

	/**
	 * Delete the Proxy Mitigation Items
	 * 
	 * @param context
	 * @param proxyId
	 * @throws FoundationException 
	 */
	protected static void deleteProxyMitigationItems(Context context, String proxyId) throws FoundationException {
		StringList commaSep = new StringList();
		commaSep.add(proxyId);
		ServiceUtil.debug(RISKLOGGER, "deleteProxyMitigationItems: " + proxyId);

		// The single id is wrapped in a list because the orphan check takes a collection; the true
		// flag is passed through as given.
		ProxyObject.checkForOrphanProxy(context, commaSep, true);
	}

}
