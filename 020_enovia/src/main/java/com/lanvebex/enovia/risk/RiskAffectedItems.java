/*
 * Finds, creates and deletes "Project Proxy" objects that stand for affected items, and lists the
 * affected items of risks. getProxyAffectedItems queries for a proxy by its ProxyItem.Proxy_Id
 * attribute and, when asked, falls back to createProxyAffectedItems. That method creates the proxy
 * and then queries again through getProxyAffectedItems with creation turned off, so the recursion
 * stops after one step. getRiskAffectedItems expands the input objects one level and collects the
 * proxies among the results into EnterpriseProject instances for a single batched lookup. It marks
 * the other results readable and hands the whole set to ServiceUtil for harmonizing.
 */
package com.lanvebex.enovia.risk;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wproxy.ProxyObject;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.risk.connector.EnterpriseProject;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;

import jakarta.servlet.http.HttpServletRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RiskAffectedItems implements RiskManagementConstants {

	/**
	 * Logger name, also passed as the tag to every ServiceUtil.debug call in this class.
	 */
	private static final String RISKLOGGER = "RiskAffectedItems";
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(RISKLOGGER);

	/**
	 * When no proxy matches and createIfNotExists is true with a non-null inputDataobject, a proxy
	 * is created. Otherwise a no-match returns the fresh empty Dataobject built below, so callers
	 * get an object with no id rather than null.
	 */
	public static Dataobject getProxyAffectedItems(Context context, HttpServletRequest httpRequest,
			                                       String proxyId, Dataobject inputDataobject,
			                                       boolean createIfNotExists) throws FoundationException {

		Dataobject dataobject = new Dataobject();
		// The id is escaped before it is placed inside single quotes; for example the id a'b is
		// written into the expression as 'a\'b'.
		String whereExpression = "attribute[ProxyItem.Proxy_Id]=='" + quoteWhereValue(proxyId) + "'";
		List<Selectable> selects = ServiceUtil.getProxySelects(context);

		QueryData query = new QueryData();
		query.setTypePattern("Project Proxy");
		// Revision "-" and a limit of one are enough, since only the first match is ever used.
		query.setRevPattern("-");
		query.setWhereExpression(whereExpression);
	    query.setLimit(BigInteger.ONE);

		Datacollection datacollection = ObjectUtil.query(context, query, selects);

		// A null collection, a null list and an empty list all count as no existing proxy.
		if (datacollection == null || datacollection.getDataobjects() == null || datacollection.getDataobjects().size() <= 0) {

			if (createIfNotExists && inputDataobject != null) {
				// No proxy exists yet, so create one from the input object.
				dataobject =  createProxyAffectedItems(context, httpRequest, inputDataobject);
				// The id is taken from the proxyId data element. This holds both for the
				// re-queried proxy and for the input object, which is returned unchanged when
				// creation yields no id.
				dataobject.setId(DataelementMapAdapter.getDataelementValue(dataobject, "proxyId"));
			}

		} else {
			// The proxy already exists, so take the first match.
			dataobject = datacollection.getDataobjects().get(0);
			// The object's type field is filled from the selected "type" data element.
			dataobject.setType((String) dataobject.getDataelements().get("type"));
		}

		String oid = "";
		if (dataobject != null) { oid = dataobject.getId(); }
		ServiceUtil.debug(RISKLOGGER, "getProxyAffectedItems Id: " + oid);
		return dataobject;
	}

	/**
	 * Backslashes are doubled before quotes are escaped; the reverse order would double the
	 * backslash just added in front of each quote. A null value stays null, which the
	 * concatenation above turns into the text null.
	 */
	private static String quoteWhereValue(String value) {
		if (value == null) { return null; }
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	private static Dataobject createProxyAffectedItems(Context context, HttpServletRequest httpRequest, Dataobject inputDataobject) throws FoundationException {

		// The trimmed input id becomes the Proxy_Id; a null id throws here.
		String proxyId = inputDataobject.getId().trim();
		Dataobject outputDataobject = inputDataobject;
		String title = "";

		ServiceUtil.debug(RISKLOGGER, "createProxyAffectedItems contextId: " + proxyId);
		ServiceUtil.dumpObjectToString(context, "AI01", outputDataobject, "Create AI Proxy Object");

		String project = DataelementMapAdapter.getDataelementValue(outputDataobject, "project");
		String proxyService = (String)inputDataobject.getDataelements().get("serviceId");
		String proxyTenant = inputDataobject.getTenant();
		String driverDocumentType = inputDataobject.getType();

		// Without data elements the title stays the empty string.
		if (inputDataobject.getDataelements() != null && !inputDataobject.getDataelements().isEmpty()) {
			title = (String)inputDataobject.getDataelements().get("title");
		}

		// These four attributes identify the external item that the proxy stands for.
		Map<String, String> attrMap = new HashMap<String, String>(4);
		attrMap.put("ProxyItem.Proxy_Id", proxyId);
		attrMap.put("ProxyItem.Proxy_Service", proxyService);
		attrMap.put("ProxyItem.Proxy_Tenant", proxyTenant);
		attrMap.put("ProxyItem.Proxy_Title", title);

		String proxyDocumentId = ProxyObject.createProxy(context, "Project Proxy", attrMap, proxyService);
		// If createProxy returns an empty id, the input object is returned as it came in.
		if (ServiceUtil._isNotEmpty(proxyDocumentId)) {
			ServiceUtil.debug(RISKLOGGER, "Created AI Proxy Object: " + proxyDocumentId);

			// description receives the driver object's type and project its project element.
			Map<String, String> initialValues = new HashMap<String, String>(1);
			initialValues.put("description", driverDocumentType);
			initialValues.put("project", project);

			// Creation is off and no input object is passed, so this lookup cannot create a second
			// proxy or recurse again.
			outputDataobject = getProxyAffectedItems(context, httpRequest, proxyId, null, false);

			ServiceUtil.dumpObjectToString(context, "AI02", outputDataobject, "Initial AI Proxy Object");

			// The initial values are written only once the re-read proxy has an id and data
			// elements and still has an empty type. The returned object then gets the driver type.
			if (outputDataobject != null
			  &&  outputDataobject.getId() != null
			  &&  outputDataobject.getDataelements() != null
			  && ServiceUtil._isEmpty((String)outputDataobject.getDataelements().get("type"))
			) {

				ObjectEditUtil.modify(context, proxyDocumentId, initialValues, true);
				ServiceUtil.debug(RISKLOGGER, "Modified AI Proxy Object: " + proxyDocumentId);
				outputDataobject.setType(driverDocumentType);
			}
		}

		return outputDataobject;
	}

	/**
	 * The single id is wrapped in a StringList and checked with the flag set to true, which the
	 * debug label describes as the delete variant.
	 */
	protected static void deleteProxyAffectedItems (Context context, String proxyId) throws FoundationException {
		StringList proxyList = new StringList();
		proxyList.add(proxyId);

		ServiceUtil.debug(RISKLOGGER, "checkForOrphanProxyWithDelete_AffectedItems: " + proxyId);
		ProxyObject.checkForOrphanProxy(context, proxyList, true);
		return;
	} //deleteProxyAffectedItems

	public static com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections getRiskAffectedItems(Context context, String[] args) throws FoundationException {

		// args must unpack to ServiceParameters, or the cast throws a ClassCastException.
		ServiceParameters params = (ServiceParameters)JPOUtil.unpackArgs(args);

		Datacollection inputDatacollection = params.getDatacollection();
		List           selects = params.getSelects();

		// Turn off index-based image handling for this request.
		params.getServiceArgs().put("$indexBasedImages","FALSE");

		HttpServletRequest httpRequest = ServiceResource.toJakarta(params.getHttpRequest());
		Datacollections outputDatacollections;

		List selectables = new ArrayList<>(20);
		List proxySelects = ServiceUtil.getProxySelects(context);
		List nativeObjectSelects = ServiceUtil.getNativeSelects (context);

		// The caller's selects come first, then native and proxy selects, because the expansion
		// returns both native objects and proxies.
		selectables.addAll(selects);
		selectables.addAll(nativeObjectSelects);
		selectables.addAll(proxySelects);
		ServiceUtil.debug(RISKLOGGER, ServiceUtil.dumpSelectablesToString(context, RISKLOGGER, selectables, "Affected Item Selectables"));

		// Only the from side is followed, and only one level deep, so each input object yields
		// just its direct Risk Affected Items.
		ExpandData expandData = new ExpandData();
	    expandData.setGetTo(false);
	    expandData.setGetFrom(true);
	    expandData.setRelationshipPattern("Risk Affected Items");
	    expandData.setRecurseLevels("1");

	    outputDatacollections = ObjectUtil.expand(context, inputDatacollection, expandData, selectables);

		StringList proxyId = new StringList();
		EnterpriseProject xProject;
		List<EnterpriseProject> enterpriseProjectList = new ArrayList<>();

		Map<String,Dataobject> lookupTable = new HashMap<String,Dataobject>();

		Datacollection currentDatacollection;
		Dataobject currentDataobject;
		String currentType;
		String currentProxyId;

		for (Iterator<Datacollection> ito = outputDatacollections.getDatacollections().iterator(); ito.hasNext();) {
			currentDatacollection = ito.next();

			for (Iterator<Dataobject> itd = currentDatacollection.getDataobjects().iterator(); itd.hasNext();) {
				currentDataobject = itd.next();
				currentType = currentDataobject.getType();

				ServiceUtil.debug(RISKLOGGER, "Evaluating: " + currentType + " (" + currentDataobject.getId() + ")");
				ServiceUtil.dumpObjectToString(context, "AI03", currentDataobject, "Affected Item Input Object");

				// Proxies are recognised by a case-insensitive type match; everything else is
				// treated as a native object.
				if ( "Project Proxy".equalsIgnoreCase(currentType) ) {
					currentProxyId = (String)currentDataobject.getDataelements().get("proxyId");
					HashMap<String,String> xProjectSelects = new HashMap<String,String>();
					// Each proxy keeps its own result object so the batched lookup below can fill
					// it.
					xProject = new EnterpriseProject(context, httpRequest, xProjectSelects, currentProxyId, currentDataobject);
					enterpriseProjectList.add(xProject);
					proxyId.add(currentProxyId);
				} else {
					// Native items with no service are labelled "3dspace".
					if (currentDataobject.getService() == null) {
						DataelementMapAdapter.setDataelementValue(currentDataobject, "serviceId", "3dspace");
					}
					// Every non-proxy item is marked readable.
					DataelementMapAdapter.setDataelementValue(currentDataobject, "readAccess", "TRUE");
				}

			} //  Dataobjects for the same relationship.

		} //  Each relationship returns a list of dataobject matching the relationships pattern

		/*
		 *  Retrieve the project information for the collected proxies, if any exist in the results
		 */
		if (!enterpriseProjectList.isEmpty()) {

			long startTime = System.currentTimeMillis();
			long elapsedTime;

			ServiceUtil.debug(RISKLOGGER, "Retrieving EnterpriseProject: " + String.valueOf(enterpriseProjectList.size()) );
			// One EnterpriseProject with null selects drives a single retrieval for all collected
			// proxy ids. For example, five proxies cost one call instead of five.
			EnterpriseProject enterpriseProject = new EnterpriseProject(context, httpRequest, null );
			enterpriseProject.retrieveXProjectBasicInfo(context, httpRequest, proxyId, enterpriseProjectList);

			//  Create Dataobject for external interface
			for (int i=0; i < enterpriseProjectList.size(); i++) {
				// toDataobject runs only after the batch retrieval has filled each project.
				enterpriseProjectList.get(i).toDataobject(context);
				lookupTable.put(enterpriseProjectList.get(i).getProxyId(), enterpriseProjectList.get(i).getDataobject());
			}

			elapsedTime = System.currentTimeMillis() - startTime;
			ServiceUtil.debug(RISKLOGGER, "Affected Items One Call TIME (ms): " + String.valueOf(elapsedTime) + "  Items: " + String.valueOf(enterpriseProjectList.size()) );
		}

		// The expanded collections, including the proxy entries updated in place, are harmonized
		// and returned as the result.
		Datacollections outputData = ServiceUtil.harmonizeProxyCollectionData(context, outputDatacollections, "Affected Item Object");

		return outputData;

	} //  getRiskAffectedItems

} //class
