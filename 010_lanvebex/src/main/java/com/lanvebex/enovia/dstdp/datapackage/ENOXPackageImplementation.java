/*
 * Serves the data-package operations: reading one package or all packages, creating, updating,
 * revising and deleting packages, and managing the content objects connected to a package along
 * with the allow-to-publish flag on each content relationship. Reads go through getHelper().print,
 * related-object expansions or queries, each driven by a list of Select expressions. The returned
 * Dataobject maps are then enriched in place with source, relativePath, owner full names or
 * not-accessible placeholders. Content listing combines a database expansion under a pushed
 * context with a federated search result. It then branches on license, package state,
 * searchability and ownership to decide which allow-to-publish values to rewrite on the
 * relationship and record in custom history. A custom-history helper and a worksheet/disclaimer
 * helper are created lazily and cached in fields for the life of the instance.
 */
package com.lanvebex.enovia.dstdp.datapackage;

import com.lanvebex.enovia.dstdp.util.ENOXPackageCommonConstants;
import com.lanvebex.enovia.dstdp.common.TDPCommon;
import com.lanvebex.enovia.dstdp.helper.CommonAPIHelper;
import com.lanvebex.enovia.dstdp.helper.DBHelper;
import com.lanvebex.enovia.dstdp.helper.TDPCustomHistoryUtil;
import com.lanvebex.enovia.dstdp.helper.TDPServicesHelper;
import com.lanvebex.enovia.dstdp.helper.WorksheetDisclaimerHelper;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.ENOXTDPCommonUtils;
import com.lanvebex.enovia.dstdp.util.StringUtil;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.dstdp.util.enumeration.ENOXPackageErrors;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.jdom.JDOMException;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Inherits getHelper, getApiHelper, getValidations, the search, classification, documents and
 * publication helpers, and the format value used in several selects, none of which are declared
 * here.
 */
public class ENOXPackageImplementation extends TDPCommon {

	/**
	 * Used only inside catch blocks to record the caught exception before it is replaced by a
	 * FoundationException carrying a localized message.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(ENOXPackageImplementation.class);
	/**
	 * Suffix that closes a relationship select and reads the physical id of the object on its to
	 * side; update appends it after "relationship[" plus the context relationship name.
	 */
	private static final String TO_PHYSICALID = "].to.physicalid";
	/**
	 * Opens a select that walks relationships leaving the printed object; the caller supplies the
	 * relationship name and the closing part.
	 */
	private static final String FROM = "from[";
	/**
	 * Opens a select that walks relationships arriving at the printed object, such as content
	 * reached from its package.
	 */
	private static final String TO = "to[";
	/**
	 * Filter placed inside a to[...] select so that only the relationship whose from side has the
	 * given id is read; the package id is appended right after it, so values come from that one
	 * package's relationship.
	 */
	private static final String FROM_ID_EQUALS = "|from.id==";
	/**
	 * Related-data key under which getInfo returns the merged elements-required range.
	 */
	private static final String ELEMENTS_REQUIRED_RANGE = "Elements Required Range";
	/**
	 * Dataelement key for the content type's actual value, filled with the real type for readable
	 * content and with the not-accessible message in placeholders.
	 */
	private static final String TYPE_ACTUAL_VAL = "type_actualValue";
	/**
	 * Key handed to getApiHelper().getTypeSelects to get the select list for package content
	 * objects; several methods append that list to the caller's selects.
	 */
	private static final String PACKAGE_CONTENT_SELECTS = "package_content_selects";
	/**
	 * Created on first use by getCustomHistoryUtilPublication; every custom-history entry written
	 * by this class goes through that getter, never through the field directly.
	 */
	private TDPCustomHistoryUtil packageCustomHistoryUtil;
	/**
	 * Created on first use by getWorksheetDisclaimerHelper and then reused for both worksheet
	 * calls.
	 */
	private WorksheetDisclaimerHelper worksheetDisclaimerHelper;
	
	

	/**
	 * Builds the history helper on the first call and returns the same instance afterwards, so
	 * history written while revising, listing content or changing flags shares one helper.
	 */
	@Override
	public TDPCustomHistoryUtil getCustomHistoryUtilPublication() {

		if (packageCustomHistoryUtil == null) {
			this.packageCustomHistoryUtil = new TDPCustomHistoryUtil();
		}
		return packageCustomHistoryUtil;

	 }

	
	/**
	 * Builds the worksheet/disclaimer helper on first use and returns the cached one afterwards;
	 * the two delegate methods at the end of the class call this rather than the field.
	 */
	public WorksheetDisclaimerHelper getWorksheetDisclaimerHelper() {
		if(worksheetDisclaimerHelper == null) {
			this.worksheetDisclaimerHelper = new WorksheetDisclaimerHelper();
		}
		return worksheetDisclaimerHelper;
	}
	
	/*
	 * Method returning Package details
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * 
	 * @param parameters ServiceParameters object.
	 * 
	 * @return List<Dataobject>
	 * 
	 * @throws FoundationException
	 */
	public List<Dataobject> getInfo(Context context, ServiceParameters parameters) throws FoundationException {
		// Starts empty so the fallback to the "id" service argument can be taken when the request
		// body carries no id.
		String id = "";
		
		try {
			// The first request dataobject supplies the id; an empty list makes get(0) throw,
			// which the catch below turns into the generic retrieval error.
			id = parameters.getDatacollection().getDataobjects().get(0).getId();
			if (UIUtil.isNullOrEmpty(id)) {
				id = parameters.getServiceArgs().get("id");
			}
			List<Selectable> selectList = parameters.getSelects();
			// The package is printed with exactly the selects the caller asked for; everything
			// added below is derived from that print.
			Dataobject pkg = getHelper().print(context, id, selectList);
			// Map view of the package's elements, handed to the helpers below that adjust the
			// owner and Package Level values.
			DataelementMap dataelements = DataelementMapAdapter.getDataelementMap(pkg, true);
			String sourceValue = DataelementMapAdapter.getDataelementValue(pkg, "source");
			// A package with no stored source reports the service name instead, so the response
			// always carries a source value.
			if (UIUtil.isNullOrEmpty(sourceValue))
				DataelementMapAdapter.setDataelementValue(pkg, "source",
						getApiHelper().getServiceName());
			// Links the response to its own resource path, for example id ABC gives
			// "/v1/modeler/dstdp/packages/ABC".
			DataelementMapAdapter.setDataelementValue(pkg, "relativePath",
					"/v1/modeler/dstdp/packages/" + pkg.getId());
			getHelper().updateOwnerWithFullName(context, dataelements);
			// Package Level value Not Specified is returned as empty
			ENOXTDPCommonUtils.convertTDPLevelNotSpecifiedToEmpty(dataelements, "Package Level");

			// The license check runs against the HTTP request; its boolean result is exposed to
			// clients as the string "true" or "false" under hasIPRole.
			boolean checkLicense = CommonAPIHelper.hasLicense(context, parameters.getHttpRequest(),
					"ENO_ECL_TP,ENO_EXC_TP");
			DataelementMapAdapter.setDataelementValue(pkg, "hasIPRole",
					String.valueOf(checkLicense));

			RelateddataMap relateddata = pkg.getRelateddata();
			if (relateddata == null) {
				relateddata = new RelateddataMap();
			}
			// Admin-configured elements required, merged below with the values stored on this
			// package.
			List<String> elementsRequiredList = TDPServicesHelper.getConfigObj().getElementsRequiredList(context); // admin
			List<String> elementsRequired = DataelementMapAdapter.getDataelementValues(pkg, "Elements Required");

			// A set is created, which will contain only unique elements
			// between two arrays
			Set<String> elementsRequiredSet = new HashSet<String>();

			// admin ER list is added to the set
			elementsRequiredSet.addAll(elementsRequiredList);

			// dataObjectER list is added to the set
			elementsRequiredSet.addAll(elementsRequired);

			// converting set to arraylist before adding it to Related Data
			// object
			List<String> erUnion = new ArrayList<String>(elementsRequiredSet);
			
			// The union is passed to prepareERResponse, e.g. admin [A,B] and package [B,C] give
			// {A,B,C}; HashSet iteration order is unspecified, so the order of range entries can
			// vary between calls.
			List<Dataobject> filteredElementsRequiredRangeList = TDPServicesHelper.getConfigObj().prepareERResponse(erUnion);
			RelateddataMapAdapter.addRelatedData(pkg, ELEMENTS_REQUIRED_RANGE,
					new ArrayList<Dataobject>(filteredElementsRequiredRangeList));
			
			// An empty contextProductId can mean either that no context is connected or that the
			// user cannot read it; reading again under a pushed context tells these apart.
			String contextProductId = DataelementMapAdapter.getDataelementValue(pkg, "contextProductId");
			if (UIUtil.isNullOrEmpty(contextProductId)) {
				/* Re-reading the package with a pushed context */
				ContextUtil.pushContext(context);
				Dataobject pkg1 = getHelper().print(context, id, selectList);
				if (pkg1 != null) {
					String contextProductId1 = DataelementMapAdapter.getDataelementValue(pkg1, "contextProductId");
					// When the elevated read finds a context, both the id and title are replaced
					// by the not-accessible message, so the client learns a context exists without
					// seeing it.
					if (UIUtil.isNotNullAndNotEmpty(contextProductId1)) {
						String contentAccessErrorMessage = XTDPResourceBundle.getProperty(context,
								"emxXPackageStringResource",
								"emxXPackage.Error.Error_PackageContent_Not_Accessible");
						DataelementMapAdapter.setDataelementValue(pkg, "contextProductId",
								contentAccessErrorMessage);
						DataelementMapAdapter.setDataelementValue(pkg, "contextProductTitle",
								contentAccessErrorMessage);
					}
				}
				// Restores the caller's context after the elevated read so the rest of the request
				// runs with the user's own access.
				ContextUtil.popContext(context);
			}
			// The operation returns a single-element list so it matches the list-shaped responses
			// of getAll.
			List<Dataobject> packageList = new ArrayList<>();
			packageList.add(pkg);
			return packageList;
		} catch (Exception e) {
			// Any failure, including a missing dataobject or a print error, reaches the client
			// only as the generic retrieval message; the cause is kept in the log.
			_log.catching(e);
			throw new FoundationException(getApiHelper().getMessage(context, "emxXTDP.Error.Error_Retriving"));
		}
	}

	/*
	 * Method to create Package object
	 * 
	 * @param context the eMatrix <code> Context</code> object
	 * 
	 * @param parameters ServiceParameters object.
	 * 
	 * @return List<Dataobject>
	 * 
	 * @throws FoundationException
	 * 
	 * @throws MatrixException
	 * 
	 * @throws UnsupportedEncodingException
	 * 
	 * @throws ParseException
	 */
	public List<Dataobject> create(Context context, ServiceParameters parameters) throws FoundationException,
			MatrixException, UnsupportedEncodingException, ParseException  {

		// Receives one entry per request dataobject, in request order.
		List<Dataobject> results = new ArrayList<>();
		Datacollection pkgRequestCollection = parameters.getDatacollection();
		// A request without a data collection is rejected before any object is created.
		if (pkgRequestCollection == null)
			throw new FoundationException(XTDPResourceBundle.getProperty(context, "emxXTDP.Error.Invalid.Payloadtype"));
		for (Dataobject packageRequest : pkgRequestCollection.getDataobjects()) {

			Dataobject createdPackageDataobj = new Dataobject();
			DataelementMap packageRequestDataelements = packageRequest.getDataelements();
			String pkgName = (String) packageRequestDataelements.get("name");
			// A request that names no type creates the default TDP package type.
			String pkgType = UIUtil.isNotNullAndNotEmpty(packageRequest.getType()) ? packageRequest.getType()
					: ENOXPackageConstants.TYPE_TDP_PACKAGE;
			// The schema symbolic name of the type is what getPolicy expects, so the type is
			// converted before the policy lookup.
			String typeSymbolicName = PropertyUtil.getSchemaName(context, pkgType);
			String policy = getHelper().getPolicy(context, typeSymbolicName);
			// The value getRevisionSequence returns for the policy is what createObject receives
			// in its vault argument.
			String vaultName = getHelper().getRevisionSequence(context, policy);
			String contextProductId = (String) packageRequestDataelements.get("TDP_ContextProductId");

			// pkgType always has a value here because of the default above, so only a missing
			// policy skips creation.
			boolean isTypeAvailable = UIUtil.isNotNullAndNotEmpty(pkgType);
			boolean isPolicyAvailable = UIUtil.isNotNullAndNotEmpty(policy);

			// When creation is skipped, an empty Dataobject without an id is still added to
			// results for this request entry.
			if (isTypeAvailable && isPolicyAvailable) {

				Dataobject objectCreateDataobj = getHelper().createObject(context, pkgType, policy, pkgName,
						vaultName);
				String objectId = objectCreateDataobj.getId();

				// The new object's attributes and description are written through the same
				// updateAttributes path that update uses, so multi-value and Package Level
				// normalization apply here too.
				updateAttributes(context, objectId, packageRequest.getDataelements());

				createdPackageDataobj.setId(objectId);
				
				// The context connection is attempted only when the request carries
				// TDP_ContextProductId.
				if (UIUtil.isNotNullAndNotEmpty(contextProductId)) {
					DataelementMap objectCreateDataElements = objectCreateDataobj.getDataelements();
					String objectCreateState = (String) objectCreateDataElements.get("state");
					// The state comes from createObject's result; a Released or Obsolete state
					// rejects the context connection, and the object created above is not removed
					// by this method.
					if ("Released".equalsIgnoreCase(objectCreateState)|| "Obsolete".equalsIgnoreCase(objectCreateState)) {
						throw new FoundationException(getApiHelper().getMessage(context, "emxXPackageStringResource",
								"emxXPackage.Error.Error_Context_Modification"));
					}
					// Links the new package to its context product through the package-context
					// relationship.
					getHelper().connect(context, objectCreateDataobj.getId(), contextProductId,
							ENOXPackageConstants.REL_TDP_PACKAGE_CONTEXT);
				}
			}
			results.add(createdPackageDataobj);
		}

		// An empty request list passes through the loop without creating anything, so it is
		// detected here and reported as an invalid payload.
		if (pkgRequestCollection.getDataobjects().size() == 0
				|| pkgRequestCollection.getDataobjects().size() > results.size())
			throw new FoundationException(XTDPResourceBundle.getProperty(context, "emxXTDP.Error.Invalid.Payloadtype"));

		return results;
	}

	/*
	 * Method returning All packages of TDP
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * 
	 * @param parameters ServiceParameters object.
	 * 
	 * @return List<Dataobject>
	 * 
	 * @throws FoundationException
	 */
	public List<Dataobject> getAll(Context context, ServiceParameters parameters) throws FoundationException {
		try {
			List<Selectable> listSelects = parameters.getSelects();
			// query params
			ArgMap argMap = parameters.getServiceArgs();

			// Builds a where clause of the form current matchlist '<states>' ',' so that only
			// packages in the states listed by the resource property are returned, the trailing
			// ',' being the list separator.
			StringBuilder queryParams = new StringBuilder(150);
			String MATCH_LIST = XTDPResourceBundle.getProperty(context, "ENOXTDPCommon", "emxXTDP.Package.All_States");
			queryParams.append("current matchlist '").append(MATCH_LIST).append("'").append(" ','");
			String whereExpression = queryParams.toString();

			QueryData query = new QueryData();
			// Macros in the package type name are resolved against the service arguments before
			// the query runs.
			query.setTypePattern(DBHelper.substituteMacro(ENOXPackageConstants.TYPE_TDP_PACKAGE, argMap));
			if (!UIUtil.isNullOrEmpty(whereExpression)) {
				query.setWhereExpression(whereExpression);
				
			}

			// Paging and sorting arguments are applied in memory to the full query result by
			// getFilteredData, not by the query itself.
			String top = argMap.get("$top");
			String skip = argMap.get("$skip");
			String sort = argMap.get("$sort");

			// Returns every package of the type that matches the state filter, with the caller's
			// selects.
			Datacollection datacollection = getApiHelper().query(context, query, listSelects);

			Datacollection filteredDataCollection = new Datacollection();
			List<Dataobject> dataObjects = datacollection.getDataobjects();
			
			// Pagination
			List<Dataobject> filteredData = getHelper().getFilteredData(dataObjects, top, skip, sort);
			  
			// Head api
			for (Dataobject dataObject : filteredData) {
				// Entries without a dataelement map are passed through unchanged.
				DataelementMap dataMap = dataObject.getDataelements();
				if(dataMap != null) {
                    // Each listed package gets the same source, relativePath, owner and Package
                    // Level treatment as getInfo, so list and single reads agree.
                    String sourceValue= (String) dataMap.get("source");
				    if (UIUtil.isNullOrEmpty(sourceValue))
					dataMap.put("source", getApiHelper().getServiceName());
				    dataMap.put("relativePath",
							"/v1/modeler/dstdp/packages/" + dataObject.getId());
				    getHelper().updateOwnerWithFullName(context, dataMap);

				    ENOXTDPCommonUtils.convertTDPLevelNotSpecifiedToEmpty(dataMap, "Package Level");
				}
			}
			// The page is copied into a new collection and that collection's list is returned.
			filteredDataCollection.getDataobjects().addAll(filteredData);
			return filteredDataCollection.getDataobjects();
		} catch (Exception e) {
			_log.catching(e);
			// Any failure in the query or enrichment reaches the client as the generic retrieval
			// message.
			throw new FoundationException(getApiHelper().getMessage(context, "emxXTDP.Error.Error_Retriving"));
		}
	}

	/*
	 * Method to create Revised Package
	 * 
	 * @param context the eMatrix <code> Context</code> object
	 * 
	 * @param parameters ServiceParameters object.
	 * 
	 * @return Dataobject
	 * 
	 * @throws FoundationException
	 */

	public Dataobject revise(Context context, ServiceParameters parameters) throws FoundationException {
		// Gets an id only after a successful revision; on the paths that return normally without
		// revising it goes back without one.
		Dataobject revisedPackage = new Dataobject();
		String pkgId = "";

		pkgId = parameters.getDatacollection().getDataobjects().get(0).getId();
		// Selects the current state, the revise access flag and the revision of the package being
		// revised.
		List<Selectable> listSelects = new ArrayList<>(3);
		Select current = new Select("current", "current", ExpressionType.BUS, null, false);
		Select revision = new Select("revision", "revision", ExpressionType.BUS, null, false);
		Select revisionAccess = new Select("RevisionAccess", "current.access[revise]", ExpressionType.BUS, null,
				false);

		listSelects.add(current);
		listSelects.add(revisionAccess);
		listSelects.add(revision);

		// A missing package id is reported with status 401 and the invalid-payload message.
		if (UIUtil.isNullOrEmpty(pkgId)) {
			throw new FoundationException(401, getApiHelper().getMessage(context, "emxXTDP.Error.Invalid.Payloadtype"));
		}

		Dataobject resultPackage = getHelper().print(context, pkgId, listSelects);
		String current1 = "";
		String revisionAccess1 = "";
		String revision1 = "";
		// When the print returns no dataelements, no checks run and the empty result is returned.
		DataelementMap pkgDataMap = resultPackage.getDataelements();
		if (pkgDataMap != null) {
			current1 = (String) pkgDataMap.get("current");
			revisionAccess1 = (String) pkgDataMap.get("RevisionAccess");
			revision1 = "";
			// Only Released or Obsolete packages may be revised; any other state gets the
			// state-criteria error.
			if ("Released".equalsIgnoreCase(current1)
					|| "Obsolete".equalsIgnoreCase(current1)) {
				// The user also needs revise access on the current state, reported by the select
				// as "TRUE"; without it a 400 error is thrown.
				if ("TRUE".equalsIgnoreCase(revisionAccess1)) {
					try {
						// The new revision's id becomes the response id and the target of the
						// three follow-up steps.
						String newRevisionId = getApiHelper().revise(context, pkgId, null, true);
						revisedPackage.setId(newRevisionId);

						// Revised Package connects to latest revision of
						// contents
						updatePackageContentWithLatestRevision(context, parameters, newRevisionId);
						// Allow to publish flags of the revised package
						// content are reset
						modifyAllowToPublishForClassifiedPackageContent(context, newRevisionId);
						// Sharing History of package is updated for Previous
						// owners in
						// revised Packages
						revisedPkgSharingHistory(context, newRevisionId);

					} catch (Exception e) {
						// Any failure after the revise call is reported as a revise failure; the
						// cause is kept in the log.
						_log.catching(e);
						throw new FoundationException(
								getApiHelper().getMessage(context, "emxXTDP.Error.Error_Revise_Object_Failed"));
					}
				} else {
					String errorWhileRevisingPackage = XTDPResourceBundle.getProperty(context,
							"emxXPackageStringResource", "emxXPackage.Error.Error_While_Revising_Package");
					throw new FoundationException(400, errorWhileRevisingPackage);

				}
			} else {
				throw new FoundationException(
						getApiHelper().getMessage(context, "emxXTDP.Error.Error_Revise_RequestTemplate_State_Criteria"));
			}
		}
		return revisedPackage;
	}

	/**
	 * Method to make allowToPublish flag to empty in case of Latest package.
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param packageId
	 *            the Package Id
	 * 
	 * @throws FoundationException
	 * @throws MatrixException
	 * @throws IOException
	 */
	private void modifyAllowToPublishForClassifiedPackageContent(Context context, String packageId)
			throws FoundationException, MatrixException, IOException {
		// Both attributes are set to empty strings, which the content listing treats as "not yet
		// confirmed".
		Map<String, String> attrmap = new HashMap<>();
		attrmap.put(ENOXPackageConstants.ATTRIBUTE_TDP_ALLOW_TO_PUBLISH, "");
		attrmap.put(ENOXPackageConstants.ATTRIBUTE_CONFIRMED_ON_IP_ClASSES, "");
		List<Selectable> selects = new ArrayList<>(1);
		// The true flag asks for every content relationship id of the package, so the value is
		// read below as a list.
		Select relId = new Select("relId", FROM + ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT + "].id",
				ExpressionType.BUS, null, true);
		selects.add(relId);
		Dataobject pkg = getHelper().print(context, packageId, selects);
		DataelementMap dataelements = pkg.getDataelements();
		List<String> relIds = (List<String>) dataelements.get("relId");

		// A package with no content relationships gives a null or empty list and nothing is
		// updated.
		if (relIds != null && !relIds.isEmpty()) {
			for (int i = 0; i < relIds.size(); i++) {
				getHelper().updateRelationAttribute(context, relIds.get(i), attrmap);
			}
		}
	}

	/**
	 * Method to update relationship of pkg and pkg content outdated revision to
	 * pkg and pkg content latest revision
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param parameters
	 *            ServiceParameters Object
	 * @param packageId
	 *            the Package Id
	 * 
	 * @throws FoundationException
	 * @throws MatrixException
	 * @throws IOException
	 */

	private void updatePackageContentWithLatestRevision(Context context, ServiceParameters parameters, String packageId)
			throws FoundationException, MatrixException, IOException {
		Datacollection ipContentData = new Datacollection();
		// Limits the federated search to the same four content taxonomies that
		// getPkgContentDataFromDB expands.
		String wherClause = " flattenedtaxonomies:\"types/VPMReference\" OR " 
				+ " flattenedtaxonomies:\"types/Document\" OR flattenedtaxonomies:\"types/Drawing\" OR flattenedtaxonomies:\"types/Requirement Specification\" ";
		
		// The caller's select list is extended in place, here and again inside
		// getPkgContentDataFromDB.
		List<Selectable> selects = parameters.getSelects();
		selects.addAll(this.getApiHelper().getTypeSelects(context, PACKAGE_CONTENT_SELECTS));
		
		List<Dataobject> pkgContents = getPkgContentDataFromDB(context, packageId, selects);
		// Each search hit carries isLastRevision, which decides whether the connection must move.
		ipContentData = getFedSearchDataWithIPDetails(context, parameters, pkgContents, wherClause);

		for (Dataobject data : ipContentData.getDataobjects()) {
			String contentIdWithPhysicalId = data.getId();
			String lastRevision = (String) data.getDataelements().get("isLastRevision");
			// Only content that is not the last revision is moved; a value of "False" in any
			// letter case triggers it.
			if (lastRevision.equalsIgnoreCase("False")) {
				String newRevisionId = getHelper().getLatestRevisionId(context, contentIdWithPhysicalId);

				// The connection to the outdated revision is removed before the connection to the
				// latest one is made.
				getHelper().disconnect(context, packageId, contentIdWithPhysicalId,
						ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT);
				String checkRelationshipExistence = getHelper().checkRelationshipExistence(context, packageId,
						newRevisionId, ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT);
				// If the package is already connected to the latest revision, for example both
				// revisions were added earlier, no second relationship is created.
				if (UIUtil.isNullOrEmpty(checkRelationshipExistence)) {
					getHelper().connect(context, packageId, newRevisionId,
							ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT);
				}
			}
		}
	}

	/**
	 * Method to update the Previous owners in a Sharing History of Revised packages
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * 
	 * @param packageObjectId
	 *            the Package Id
	 * 
	 * 
	 * @throws FoundationException
	 */

	private void revisedPkgSharingHistory(Context context, String packageObjectId) throws FoundationException {

		// Reads the package's ownership information as one comma-separated string.
		String attributeName = "ownership";
		String attrPreviousOwners = getHelper().getInfo(context, packageObjectId, attributeName);

		if (UIUtil.isNotNullAndNotEmpty(attrPreviousOwners)) {
			// Each comma-separated entry becomes its own history record, so "a,b" logs two "add
			// ownership" entries on the revised package.
			String[] previousOwners = attrPreviousOwners.split(",");
			for (int j = 0; j < previousOwners.length; j++) {
				getCustomHistoryUtilPublication().logPublicationCustomHistory(context,
						"add ownership", previousOwners[j], packageObjectId);

			}
		}
	}

	/**
	 * Rewrites the values of the given map in place and returns the same map; replacing the value
	 * of an existing key does not change the key set, so writing back during the loop is allowed.
	 */
	private Map<String, String> setMultivalueandPackageLevelAttributeValues(Map<String, String> attributeMap) {
		for (String attribute : attributeMap.keySet()) {
			String attributeValue = attributeMap.get(attribute);
			// Elements Required and Export Formats arrive comma-separated; replacing the commas
			// with ServiceConstants.VALUE_SEPARATOR turns "A,B" into a two-value attribute.
			if ((ENOXPackageConstants.ATTRIBUTE_TDP_ELEMENTS_REQUIRED.equalsIgnoreCase(attribute)
					|| ENOXPackageConstants.ATTRIBUTE_TDP_EXPORT_FORMATS.equalsIgnoreCase(attribute))
					&& attributeValue.contains(",")) {
				attributeValue = attributeValue.replace(",",ServiceConstants.VALUE_SEPARATOR);
				
			}
			// An empty Package Level is stored as Not Specified
			if (ENOXPackageConstants.ATTRIBUTE_TDP_LEVEL.equalsIgnoreCase(attribute) && attributeValue.isEmpty()) {
				attributeValue = "Not Specified";
			}
			attributeMap.put(attribute, attributeValue);
		}
		return attributeMap;
	}

	/*
	 * Method to update Package object
	 * 
	 * @param context the eMatrix <code> Context</code> object
	 * 
	 * @param pkgRequest dataobject object.
	 * 
	 * @return dataobject
	 * 
	 * @throws FoundationException
	 * 
	 * @throws MatrixException
	 * 
	 * @throws ParseException
	 */

	public Dataobject update(Context context, Dataobject pkgRequest) throws FoundationException, MatrixException, ParseException {
		// The response carries only the package id.
		Dataobject pkg = new Dataobject();
		String pkgId = pkgRequest.getId();
		boolean isContextPresent = false;
		List<Selectable> listSelects = new ArrayList<>(3);
		// Reads the physical id, current state and the physical id of the connected context
		// product.
		listSelects.add(new Select("id", "physicalid", ExpressionType.BUS, null, false));
		listSelects.add(new Select("state", "current", ExpressionType.BUS, null, false));
		listSelects.add(new Select("contextProductId",
				"relationship[" + ENOXPackageConstants.REL_TDP_PACKAGE_CONTEXT + TO_PHYSICALID, ExpressionType.BUS,
				null, false));
		Dataobject dataobject = getHelper().print(context, pkgId, listSelects);
		// An empty request id is rejected with the context-id error.
		if (UIUtil.isNullOrEmpty(pkgId)) {
			throw new FoundationException(XTDPResourceBundle.getProperty(context, "emxXTDP.Error.Error_ContextId"));
		}
		// Attributes are written to the id returned by validateAndGetContextId for the request,
		// not to pkgId directly.
		updateAttributes(context, getValidations().validateAndGetContextId(context, pkgRequest),
				pkgRequest.getDataelements());
		// Connecting Requested Context data Id to Package
		String pkgCurrentState = (String) dataobject.getDataelements().get("state");
		// Released and Obsolete packages may not change their context product.
		boolean isReleased = "Released".equalsIgnoreCase(pkgCurrentState)
				|| "Obsolete".equalsIgnoreCase(pkgCurrentState);

		if (isReleased) {
			throw new FoundationException(getApiHelper().getMessage(context, "emxXPackageStringResource",
					"emxXPackage.Error.Error_Context_Modification"));
		} 
			// Requested context id compared with the connected one: if they differ the old one is
			// disconnected and the new one connected, if they match nothing changes, an empty
			// request disconnects, and with no current context a requested one is connected.
			String pkgTemplateContextId = (String) pkgRequest.getDataelements().get("TDP_ContextProductId");
			String pkgContextId = (String) dataobject.getDataelements().get("contextProductId");
			String pkgObjectId = dataobject.getId();
			if (UIUtil.isNotNullAndNotEmpty(pkgContextId)) {
				isContextPresent = true;
			}

			if (isContextPresent) {
				if (UIUtil.isNotNullAndNotEmpty(pkgTemplateContextId)) {
					// The comparison ignores case, so ids differing only in letter case count as
					// the same context.
					if (!pkgTemplateContextId.equalsIgnoreCase(pkgContextId)) {
						ObjectEditUtil.disconnect(context, pkgObjectId,
								ENOXPackageConstants.REL_TDP_PACKAGE_CONTEXT, pkgContextId);
						getHelper().connect(context, pkgObjectId, pkgTemplateContextId,
								ENOXPackageConstants.REL_TDP_PACKAGE_CONTEXT);
					}
				} else {
					ObjectEditUtil.disconnect(context, pkgObjectId,
							ENOXPackageConstants.REL_TDP_PACKAGE_CONTEXT, pkgContextId);
				}
			} else {
				if (UIUtil.isNotNullAndNotEmpty(pkgTemplateContextId)) {
					getHelper().connect(context, pkgObjectId, pkgTemplateContextId,
							ENOXPackageConstants.REL_TDP_PACKAGE_CONTEXT);
				}
			}
		

		pkg.setId(pkgId);
		return pkg;
	}

	/**
	 * Modifying the attributes of package
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * 
	 * @param id
	 *            the Package Id
	 * 
	 * @param packageRequestDataMap
	 *            the requested values
	 * 
	 * @throws MatrixException
	 * @throws FoundationException
	 * @throws ParseException
	 */
	public void updateAttributes(Context context, String id, DataelementMap packageRequestDataMap)
			throws MatrixException, FoundationException, ParseException {
		// Description is set only when the request has the key; an empty string is still written
		// and clears the description.
		String description = (String) packageRequestDataMap.get("description");
		if (description != null) {
			this.getHelper().setDescription(context, id, description);
		}

		// The api helper turns the request elements into attribute name/value pairs for this
		// object before normalization and a single write.
		Map<String, String> attributeMap = getApiHelper().getAttributeMap(context, packageRequestDataMap, id);
		attributeMap = setMultivalueandPackageLevelAttributeValues(attributeMap);
		getHelper().setAttributeValues(context, id, attributeMap);
	}

	/** Method to return the Ip data of Package Content
	 * 
	 * @param context
	 *            the eMatrix <code> Context</code> object
	 * @param parameters
	 * @param packageId
	 * @param pkgObject
	 * @param selects
	 * 
	 * @return Datacollection
	 * @throws FoundationException
	 * @throws IOException 
	 * @throws MatrixException 
	 * @throws ParseException 
	 */
	public Datacollection getPackageContent(Context context, ServiceParameters parameters, String packageId, 
			Dataobject pkgObject, List<Selectable> selects) throws FoundationException, IOException, MatrixException, ParseException {
		// Stays empty when the package has no content, so no search or licence check runs.
		Datacollection resultDataCollection = new Datacollection();
		String wherClause = " flattenedtaxonomies:\"types/VPMReference\" OR "
				+ " flattenedtaxonomies:\"types/Document\" OR flattenedtaxonomies:\"types/Drawing\" OR flattenedtaxonomies:\"types/Requirement Specification\" ";
		
		// The caller's select list is extended in place with the content selects.
		selects.addAll(this.getApiHelper().getTypeSelects(context, PACKAGE_CONTENT_SELECTS));
		// The database expansion runs under a pushed context, so it lists content the user may not
		// be able to read; the search result decides what is readable.
		List<Dataobject> dbPkgContents = getPkgContentDataFromDB(context,packageId, selects);
		if (!dbPkgContents.isEmpty()) {
			DataelementMap pkgInfo = pkgObject.getDataelements();
			// Owner, state, owner-or-leader and modify access are evaluated once for the package
			// and reused for every content item.
			String packageOwner = (String) pkgInfo.get("ownerIdentifier");
			String pkgState = (String) pkgInfo.get("state");
			boolean isPackageReleasedOrObsolete = isPackageReleasedOrObsolete(pkgState);
			boolean isOwnerOrLeader = getValidations().checkIfUserIsOwnerOrLeader(context, packageOwner, packageId);
			boolean accessModify = hasModifyAccess(context, packageId);

			boolean hasLicense = CommonAPIHelper.hasLicense(context, parameters.getHttpRequest(),
					"ENO_ECL_TP,ENO_EXC_TP");

			// Searchable content data, unsearchable content is added to it
			resultDataCollection = getFedSearchDataWithIPDetails(context, parameters, dbPkgContents, wherClause);
			Dataobject ipContentDataObj;

			for (Dataobject element : dbPkgContents) {
				// Check whether content exists in search result, if exist, do
				// further
				// processing with the ipContentDataObj and if not , check the
				// content
				// Accessibility
				ipContentDataObj = element;
				// Content found in search is swapped for the search object, which carries classes
				// and display values; items not found keep their database data.
				boolean isContentExistInSearch = isContentSearchable(resultDataCollection, ipContentDataObj);
				if (isContentExistInSearch) {
					ipContentDataObj = populateDataObjectFromSearchableContent(resultDataCollection, ipContentDataObj);
				}
				DataelementMap ipContentDataElements = ipContentDataObj.getDataelements();
				String contentId = ipContentDataObj.getId();
				// Scenario 1 : When user has IP license
				if (hasLicense) {
					// 1.1 If Package is Released or Obsolete
					if (isPackageReleasedOrObsolete) {
						// 1.1.1 Content is searchable
						if (isContentExistInSearch) {
							// With a licence and a Released or Obsolete package, readable content
							// is still checked, but prepareMapAndUpdateDB only marks it
							// non-editable and writes nothing.
							verifyIPChangesAndUpdateDB(context, ipContentDataObj, packageId, isPackageReleasedOrObsolete,
									false, isContentExistInSearch);
						}
						// 1.1.2 Content is not searchable
						else {
							// Unreadable content in a released package gets a placeholder that
							// keeps AllowToPublish untouched.
							Dataobject unsearchableDataObj = prepareNoSearchableContentDataObjectMap(context,
									contentId, false, isPackageReleasedOrObsolete);
							resultDataCollection.getDataobjects().add(unsearchableDataObj);
						}
					}
					// 1.2 If Package is is not in Released or Obsolete state
					else {
						// 1.2.1 Content is searchable
						if (isContentExistInSearch) {
							// In an editable package, readable content may have its flag reset;
							// accessModify decides whether package access is revoked afterwards.
							verifyIPChangesAndUpdateDB(context, ipContentDataObj, packageId,
									isPackageReleasedOrObsolete, accessModify, isContentExistInSearch);
						}
						// 1.2.2 Content is not searchable
						else{
							// For unreadable content in an editable package, an owner or leader
							// resets the flag to blank with a Not_Accessible history entry and
							// gets a placeholder with a blank AllowToPublish.
							if (isOwnerOrLeader) {	
								String allowToPublish = "";
								prepareMapAndUpdateDB(context, ipContentDataElements, packageId, allowToPublish, isPackageReleasedOrObsolete, accessModify, isContentExistInSearch);
								Dataobject noSearchableContentDataObj = prepareNoSearchableContentDataObjectMap(context, contentId, isOwnerOrLeader, isPackageReleasedOrObsolete);
								resultDataCollection.getDataobjects().add(noSearchableContentDataObj);
							} else {
								Dataobject unsearchableDataObj = prepareNoSearchableContentDataObjectMap(context, contentId, false, isPackageReleasedOrObsolete);
								resultDataCollection.getDataobjects().add(unsearchableDataObj);
							}
						}
					}
				}
				// Scenario 2 : When user has no IP license
				else {
					// Without a licence the flag is never editable and classes show the
					// not-accessible message; for readable content these values land on the object
					// already in the response.
					ipContentDataElements.put("canEditAllowToPublish", "False".toLowerCase(Locale.ENGLISH));
					ipContentDataElements.put("classes",
							XTDPResourceBundle.getProperty(context, "emxXPackageStringResource",
									"emxXPackage.Package.Error_IP_classes_not_accessible"));
					// 2.1 If Package is Released or Obsolete
					if (isPackageReleasedOrObsolete) {
						// 2.1.1 Content is searchable
						if (isContentExistInSearch) {
							// Readable content of a released package needs nothing more; its entry
							// is already in the response.
							continue;
						}
						// 2.1.2 Content is not searchable
						else {
							Dataobject unsearchableDataObj = prepareNoSearchableContentDataObjectMap(context,
									contentId, false, isPackageReleasedOrObsolete);
							resultDataCollection.getDataobjects().add(unsearchableDataObj);
						}
					}
					// 2.2 If Package is is not in Released or Obsolete state
					else {
						// 2.2.1 Content is searchable
						if (isContentExistInSearch) {
							// Without a licence, classes cannot be checked, so an owner or leader
							// sets readable content of an editable package to Not Applicable.
							String allowToPublish = "Not Applicable";
							if (isOwnerOrLeader) {
								prepareMapAndUpdateDB(context, ipContentDataElements, packageId, allowToPublish, isPackageReleasedOrObsolete, accessModify, isContentExistInSearch);
							}
						}
						// 2.2.2 Content is not searchable
						else {
							if (isOwnerOrLeader) {
								String allowToPublish = "";
								prepareMapAndUpdateDB(context, ipContentDataElements, packageId, allowToPublish, isPackageReleasedOrObsolete, accessModify, isContentExistInSearch);
								Dataobject noSearchableContentDataObj = prepareNoSearchableContentDataObjectMap(context, contentId, isOwnerOrLeader, isPackageReleasedOrObsolete);
								resultDataCollection.getDataobjects().add(noSearchableContentDataObj);
							} else {
								Dataobject unsearchableDataObj = prepareNoSearchableContentDataObjectMap(context,
										contentId, false, isPackageReleasedOrObsolete);
								resultDataCollection.getDataobjects().add(unsearchableDataObj);
							}
						}
					}

				}
			}
			
			
			if(parameters.getServiceArgs()!= null) 
			{
				// An include value containing "files" attaches files to each response entry and
				// then classification data to all FileToPublish objects collected across entries.
				String includeFilesParam = parameters.getServiceArgs().get("include");
				if (UIUtil.isNotNullAndNotEmpty(includeFilesParam)
						&& includeFilesParam.contains("files")) {
					String platformUrl = TDPServicesHelper.getPlatformServiceUrl(context, parameters, "3DSpace");
					getDocumentsHelper().appendFilesToContent(context, parameters, packageId, pkgState, platformUrl,
							resultDataCollection.getDataobjects());
					List<Dataobject> mergeFiles = new ArrayList<>();
					for(Dataobject dataobject:resultDataCollection.getDataobjects()) {
						mergeFiles.addAll((Collection<? extends Dataobject>) dataobject.getRelateddata()
								.get("FileToPublish"));
					}
					getClassificationHelper().appendClassificationInfo(context, parameters,
							mergeFiles, platformUrl);
				}
			}
		}

		return  resultDataCollection;
	}
	
	/** validateIPChangesBasedOnCategory - Api to valdate Ip data of Package Content to confirm Content 
     * changes based on categories
	 * 
	 * @param ipDataObjectsList
	 * @param confirmedOnIPClasses
	 * 
	 * @return boolean
	 */
    private boolean validateIPChangesBasedOnCategory(List <Dataobject> ipDataObjectsList, String confirmedOnIPClasses) {
		
		// Four lists hold the confirmed and current class ids, each split into export-control and
		// protection categories.
		List<String> confirmedOnIPProtection = new ArrayList<>();
		List<String> confirmedOnIPExport = new ArrayList<>();
		
        List<String> classesIPProtection = new ArrayList<>();
        List<String> classesIPExport = new ArrayList<>();

       // Returns true when the classes now on the content differ from those confirmed earlier in
       // either category; a null class list returns false.
       if (ipDataObjectsList != null) {
           for (Dataobject ipDataObject : ipDataObjectsList) {
			// Classes of type Export Control Class form the export category; every other class
			// type counts as protection.
			if ("Export Control Class".equalsIgnoreCase(ipDataObject.getType())) {
				classesIPExport.add(ipDataObject.getId());
			} else {
				classesIPProtection.add(ipDataObject.getId());
			}
           }
           
		   // Confirmed classes are stored as JSON such as
		   // {"IPExportControl":"a,b","IPProtection":"c"}; getString throws if either key is
		   // missing or not a string.
		   if (UIUtil.isNotNullAndNotEmpty(confirmedOnIPClasses)) {
		   		JsonReader jsonObjReader = Json.createReader(new StringReader(confirmedOnIPClasses));
				JsonObject confirmedOnIPClassesjson = jsonObjReader.readObject();
				jsonObjReader.close();
				populateConfirmedOnIPECClassesList(confirmedOnIPExport, confirmedOnIPClassesjson.getString("IPExportControl"));
				populateConfirmedOnIPECClassesList(confirmedOnIPProtection, confirmedOnIPClassesjson.getString("IPProtection"));
		   }
		   
           // For example current export [a] against confirmed "a,b" differs in size, so the result
           // is true; an empty or blank stored JSON leaves both confirmed lists empty.
           return (!isContentEqual(confirmedOnIPProtection, classesIPProtection)
					|| !isContentEqual(confirmedOnIPExport, classesIPExport));
		}
		   
		return false;
    	
    }
    
    /*
     * Api to check whether content exists in search result for IP Content data
	 * @param permissibleContentResult 
	 * @param pkgContentObj 
     */
	public boolean isContentSearchable(Datacollection permissibleContentResult, Dataobject pkgContentObj) {
		// Linear scan with a case-insensitive id match; an empty search result returns false.
		String pkgContentObjId = pkgContentObj.getId();
		boolean isSearchable = false;
		for (Dataobject searchPkgContent : permissibleContentResult.getDataobjects()) {
			String searchPkgContentId = searchPkgContent.getId();
			if (pkgContentObjId.equalsIgnoreCase(searchPkgContentId)) {
				isSearchable = true;
				break;
			}
		}
		return isSearchable;
	}

    /*
     * Api to populate Searchable content data object
	 * @param permissibleContentResult 
	 * @param pkgContentObj 
     */
	public Dataobject populateDataObjectFromSearchableContent(Datacollection permissibleContentResult,
			Dataobject pkgContentObj) {
		// Returns the search object itself, so later edits to it change the response collection;
		// null if no id matches, which callers avoid by checking isContentSearchable first.
		String pkgContentObjId = pkgContentObj.getId();
		Dataobject contentDataObj = null;

		for (Dataobject searchPkgContent : permissibleContentResult.getDataobjects()) {
			String searchPkgContentId = searchPkgContent.getId();
			if (pkgContentObjId.equalsIgnoreCase(searchPkgContentId)) {
				List<Dataobject> fileDataList = RelateddataMapAdapter.getRelatedData(pkgContentObj,
						"filesData");
				contentDataObj = searchPkgContent;

				// Files read from the database copy are carried over to the search object only
				// when there are any.
				if (!fileDataList.isEmpty()) {
					RelateddataMapAdapter.addRelatedData(searchPkgContent, "filesData", (ArrayList<Dataobject>) fileDataList);
				}
				break;

			}
		}
		return contentDataObj;
	}

  /*
   * Api to find if the current state is Released or Obsolete
   */
	private boolean isPackageReleasedOrObsolete(String pkgState) {
		// Exact, case-sensitive match against the two states; null or any other value gives false.
		List<String> states = new ArrayList<>();
		states.add("Released");
		states.add("Obsolete");
		return states.contains(pkgState);
	}
	
	private List<Dataobject> getPkgContentDataFromDB(Context context, String packageId, List<Selectable> selects)
			throws  FoundationException {
		
		// Replaced by the expansion result inside the try block.
		Datacollection  pkgContentData = new Datacollection();
		StringBuilder builder = new StringBuilder(200);
		
		// Comma-separated type pattern covering the four supported content types.
		builder.append(ENOXPackageCommonConstants.TYPE_VPMREFERENCE).append(",")
        .append(ENOXPackageCommonConstants.TYPE_DOCUMENT)
        .append(",").append(ENOXPackageCommonConstants.TYPE_DRAWING)
        .append(",").append(ENOXPackageCommonConstants.TYPE_REQUIREMENT_SPECIFICATION);
		
		String types = builder.toString();
		// Each of these three selects filters by packageId, so the values come from this package's
		// relationship; e.g. packageId P1 reads to[<content rel>|from.id==P1].attribute[<allow
		// attr>].
		selects.add(new Select ("AllowToPublish",
				 TO + ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT + FROM_ID_EQUALS + packageId
				+ "].attribute[" + ENOXPackageConstants.ATTRIBUTE_TDP_ALLOW_TO_PUBLISH + ']',
				 ExpressionType.BUS,  format, false));
		selects.add(new Select ("ConfirmedOnIPClasses",
				 TO + ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT + FROM_ID_EQUALS + packageId
				+ "].attribute[" + ENOXPackageConstants.ATTRIBUTE_CONFIRMED_ON_IP_ClASSES + ']',
				 ExpressionType.BUS,  format, false));
		selects.add(new Select ("relId", 
				 TO + ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT + FROM_ID_EQUALS + packageId
				+ "].physicalid",
				 ExpressionType.BUS,  format, false));
		
		// Only content relationships are expanded from the package.
		String relationShipPattern = ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT;
		
		// The pushed context lets the expansion list every connected object; the finally block
		// pops it even when the expansion throws.
		ContextUtil.pushContext(context);
		try {
			pkgContentData = getHelper().getRelatedObjects(context, packageId, types, relationShipPattern, false, true, selects);
		} finally {
			ContextUtil.popContext(context);
		}
		return pkgContentData.getDataobjects();
	}
	
	/*
	 * Method to return searchable Package Content data with IP classification details
	 * 
	 * @param context the eMatrix <code> Context</code> object
	 * 
	 * @param parameters ServiceParameters object.
	 * @param pkgContents 
	 * @param wherClause 
	 * 
	 * @return Datacollection
	 * 
	 * @throws FoundationException
	 */
	public Datacollection getFedSearchDataWithIPDetails(Context context, ServiceParameters parameters, List<Dataobject> pkgContents, String wherClause)
			throws FoundationException, IOException, MatrixException {
		
		
		// The service URL is resolved once and used for both the search and the classification
		// call.
		String platformUrl = TDPServicesHelper.getPlatformServiceUrl(context, parameters, "3DSpace");
		Datacollection contentResult = getFedSearchHelper().getFedSearchDataForContent(context, parameters, pkgContents, platformUrl, wherClause);
		// An include value containing "classes" attaches classification data to every search hit;
		// the test is a substring match on the whole include string.
		if(parameters.getServiceArgs()!= null) 
		{
			String includeIPParam = parameters.getServiceArgs().get("include");
			if (UIUtil.isNotNullAndNotEmpty(includeIPParam)
					&& includeIPParam.contains("classes")) {
				getClassificationHelper().appendClassificationInfo(context, parameters,
						contentResult.getDataobjects(), platformUrl); 
			}
		}
		
		
		return contentResult;
	}
	 
	/*
	 * Method to update DB as per IP Changes in Package Content
	 * 
	 * @param context the eMatrix <code> Context</code> object
	 * @param ipContentDataobject 
	 * @param packageId 
	 * @param isPackageReleasedOrObsoleteState 
	 * @param accessModify 
	 * @param isContentExistInSearch 
	 * 
	 */
	private Dataobject verifyIPChangesAndUpdateDB(Context context, Dataobject ipContentDataobject, String packageId,
			boolean isPackageReleasedOrObsoleteState, boolean accessModify, boolean isContentExistInSearch) throws FoundationException {
		
		// Compares the stored flag and confirmed classes with the classes now on the content to
		// decide whether the flag must be reset.
		DataelementMap ipContentDataElements = ipContentDataobject.getDataelements();
		String allowToPublish = (String) ipContentDataElements.get("AllowToPublish");
		
		List<Dataobject> ipDataObjectsList = RelateddataMapAdapter.getRelatedData(ipContentDataobject,
				"classes");
		// IP Changes confirmed on existing Classes Yes,No scenarios
		if (null != ipDataObjectsList && !ipDataObjectsList.isEmpty()) {
			
			// Content confirmed with "Yes" whose classes no longer match the confirmed set is
			// reset to blank so it must be confirmed again.
			if (validateIPChangesBasedOnCategory(ipDataObjectsList, (String) ipContentDataElements.get(("ConfirmedOnIPClasses")))
					 && "Yes".equalsIgnoreCase(allowToPublish)) {
					String allowToPublishBlank = "";
					prepareMapAndUpdateDB(context, ipContentDataElements, packageId, allowToPublishBlank, isPackageReleasedOrObsoleteState, accessModify, isContentExistInSearch);
			}
			// IP Changes confirmed on Not Applicable
			if ("Not Applicable".equalsIgnoreCase(allowToPublish)) {
				String allowToPublishBlank = "";
				prepareMapAndUpdateDB(context, ipContentDataElements, packageId, allowToPublishBlank, isPackageReleasedOrObsoleteState, accessModify, isContentExistInSearch);
			}
		}
		// IP Changes without addition of any classes
		else {
			// IP Changes confirmed on Blank
			if("".equalsIgnoreCase(allowToPublish) || "Yes".equalsIgnoreCase(allowToPublish)) {
				String allowToPublishNA = "Not Applicable";
				prepareMapAndUpdateDB(context, ipContentDataElements, packageId, allowToPublishNA, isPackageReleasedOrObsoleteState, accessModify, isContentExistInSearch);
			}
		}
		// Returns the same object it received; callers ignore the return value.
		return ipContentDataobject;
	 }
	 
	 /*
	 * Method to update First level Map for Package Content
	 * 
	 * @param context the eMatrix <code> Context</code> object
	 * @param ipContentDataObj 
	 * @param packageId 
	 * @param allowToPublish 
	 * 
	 */
	private void prepareMapAndUpdateDB(Context context, DataelementMap ipContentDataObj, String packageId, String allowToPublish, boolean isPackageRelasedOrObsolete, boolean accessModify, boolean isContentExistInSearch) throws FoundationException {
		
		// Released or Obsolete packages and Not Applicable values are read-only; otherwise the
		// flag is editable and the local copy of confirmed classes is cleared.
		if (isPackageRelasedOrObsolete || "Not Applicable".equalsIgnoreCase(allowToPublish)) {
			ipContentDataObj.put("canEditAllowToPublish", "False".toLowerCase(Locale.ENGLISH));
		} else {
			ipContentDataObj.put("canEditAllowToPublish", "True".toLowerCase(Locale.ENGLISH));
			ipContentDataObj.put("ConfirmedOnIPClasses", "");
		}
		
		String contentAllowToPublish = (String) ipContentDataObj.get("AllowToPublish");
		// When the package is released or the value is unchanged, only canEditAllowToPublish is
		// set and nothing is written or logged.
		if(isPackageRelasedOrObsolete || contentAllowToPublish.equalsIgnoreCase(allowToPublish)) {
			return;
		}
		
		// The local map is updated so the response shows the new value.
		ipContentDataObj.put("AllowToPublish",allowToPublish);
		
		String relId = (String) ipContentDataObj.get("relId");
		String attributeName = ENOXPackageConstants.ATTRIBUTE_TDP_ALLOW_TO_PUBLISH;

		Map<String, String> attributeMap = new HashMap<>();
		attributeMap.put(attributeName, allowToPublish);
		// Confirmed classes are cleared together with every flag change, since any earlier
		// confirmation no longer applies.
		attributeMap.put(ENOXPackageConstants.ATTRIBUTE_CONFIRMED_ON_IP_ClASSES, "");
		
		boolean isSaas = UIUtil.isCloud();
		DBHelper dbInstance = new DBHelper();
		// The relationship is written only when a relId was read; off cloud the write runs under a
		// pushed context that is popped in finally.
		if (UIUtil.isNotNullAndNotEmpty(relId)) {
			if (!isSaas) {
				ContextUtil.pushContext(context);
			}
			try {
				getHelper().updateRelationAttribute(context, relId, attributeMap);
			} finally {
				if (!isSaas) {
					ContextUtil.popContext(context);
				}
			}
		}

		StringBuilder customHistoryMessage = new StringBuilder(150);
		// Readable content is named in history by its label; unreadable content is named by its
		// type instead.
		if (isContentExistInSearch) {
			customHistoryMessage.append(ipContentDataObj.get("label_actualValue")).append("<TDPSEPERATOR>");
		}

		// History messages take the form "<label><TDPSEPERATOR>Not_Applicable",
		// "<label><TDPSEPERATOR>False" or "<type><TDPSEPERATOR>Not_Accessible"; other values are
		// not logged.
		if ("Not Applicable".equalsIgnoreCase(allowToPublish)) {
			customHistoryMessage.append("Not_Applicable");
			getCustomHistoryUtilPublication().logPublicationCustomHistory(context, "AutoSystemSetAllowToPublish",
					customHistoryMessage.toString(), packageId);
		} else if ("".equalsIgnoreCase(allowToPublish)) {
			if (isContentExistInSearch) {
				customHistoryMessage.append("False");
			} else {
				customHistoryMessage.append(ipContentDataObj.get("type")).append("<TDPSEPERATOR>")
						.append("Not_Accessible");
			}
			getCustomHistoryUtilPublication().logPublicationCustomHistory(context, "AutoSystemSetAllowToPublish",
					customHistoryMessage.toString(), packageId);
		}
		
		// When the user lacks modify access on the package, DBHelper.revokeAccess is called for
		// the package after the update.
		if(!accessModify) {
			dbInstance.revokeAccess(context,packageId);
		}
		
	}
	
    /*
     * Method to prepare default response for Content not selected to share
	 * @param ownerOrLeader 
	 * @param releasedOrObsolete 
	 * @param contentId 
     */
	public Dataobject prepareNoSearchableContentDataObjectMap(Context context, String contentId, boolean ownerOrLeader,
			boolean releasedOrObsolete) throws FoundationException {

		// Wraps the id in a new Dataobject with an empty map and delegates to the overload below.
		Dataobject contentDataobj = new Dataobject();
		contentDataobj.setId(contentId);
		contentDataobj.setDataelements(new DataelementMap());

		return prepareNoSearchableContentDataObjectMap(context, contentDataobj, ownerOrLeader, releasedOrObsolete);
	}

	/*
	 * Method to prepare default response for Content not selected to share
	 * 
	 * @param ownerOrLeader
	 * @param contentDataobj
	 * @param releasedOrObsolete
	 */
	public Dataobject prepareNoSearchableContentDataObjectMap(Context context, Dataobject contentDataobj,
			boolean ownerOrLeader, boolean releasedOrObsolete) throws FoundationException {

		DataelementMap contentDataMap = contentDataobj.getDataelements();
		// Only an owner or leader of an editable package gets a blank AllowToPublish, which lets
		// them see the flag was reset.
		if (ownerOrLeader && !releasedOrObsolete) {
			contentDataMap.put("AllowToPublish", "");
		} 
		String errorMessage = XTDPResourceBundle.getProperty(context, "emxXPackageStringResource",
				"emxXPackage.Error.Error_PackageContent_Not_Accessible");

		// Every display field gets the same not-accessible message, so the row reads consistently
		// for content the user cannot see.
		contentDataMap.put("resourceid", errorMessage);
		contentDataMap.put("type_displayValue", errorMessage);
		contentDataMap.put(TYPE_ACTUAL_VAL, errorMessage);
		contentDataMap.put("status_displayValue", errorMessage);
		contentDataMap.put("status_actualValue", errorMessage);
		contentDataMap.put("label_actualValue", errorMessage);
		contentDataMap.put("label_displayValue", errorMessage);
		contentDataMap.put("isLastRevision", errorMessage);
		contentDataMap.put("relId", errorMessage);
		contentDataMap.put("owner", errorMessage);
		contentDataMap.put("revision", errorMessage);
		contentDataMap.put("last_revision", errorMessage);
		contentDataMap.put("identifier_displayValue", errorMessage);
		contentDataMap.put("exportClasses", errorMessage);
		contentDataMap.put("ipclasses", errorMessage);
		contentDataMap.put("type_icon_url", errorMessage);
		contentDataMap.put("preview_url", errorMessage);
		contentDataMap.put("created", errorMessage);
		contentDataMap.put("fileData", errorMessage);
		// Marks the row unreadable and never editable.
		contentDataMap.put("isContentRowAccessible", "false");
		contentDataMap.put("classes",
				XTDPResourceBundle.getProperty(context, "emxXPackageStringResource",
						"emxXPackage.Package.Error_IP_classes_not_accessible"));
		contentDataMap.put("canEditAllowToPublish", "False".toLowerCase(Locale.ENGLISH));

		return contentDataobj;
	}

	private void populateConfirmedOnIPECClassesList(List<String> confirmedClassesList, String confirmedOnIPExport) {
		// A null or empty value adds nothing; "a,b" adds a and b, a single value is added as is.
		if(UIUtil.isNotNullAndNotEmpty(confirmedOnIPExport)) {
			if (confirmedOnIPExport.contains(",")) {
				confirmedClassesList.addAll(StringUtil.split(confirmedOnIPExport, ","));
			} else {
				confirmedClassesList.add(confirmedOnIPExport);
			}
		}
	}

	private boolean isContentEqual(List<String> confirmedClasses, List<String> classes) {
		// Lists of different sizes are unequal; equal sizes are sorted in place and compared as
		// strings, so [b,a] and [a,b] both become "[a, b]" and match.
		boolean check = false;

		if (confirmedClasses.size() == classes.size()) {
			Collections.sort(confirmedClasses);
			Collections.sort(classes);
			check = confirmedClasses.toString().contentEquals(classes.toString());
		}
		return check;
	}
	
	private boolean hasModifyAccess(Context context, String pkgId) throws FoundationException {
		// Prints the package's modify access on its current state as a single value with "|" as
		// separator.
		String command = "print bus $1 select $2 dump $3";
		String modifyAccess = MqlUtil.mqlCommand(context, command,
				new String[] { pkgId, "current.access[modify]", "|" });
		boolean isModifyAccess = false;
		// Only "True" in any letter case grants access; an empty or other answer gives false.
		if("True".equalsIgnoreCase(modifyAccess)) {
			isModifyAccess = true;
		}
		
		return isModifyAccess;
	}
	
	// Returns the display type of the content used in history messages
	private String getDisplayTypeForHistoryMsg(String type, boolean isManufacturerEquivalentItemType) {
		String displayType = "";
		
		// Document, Drawing and Requirement Specification keep their type name; any other type is
		// shown as Manufacturer Equivalent Item or Engineering Item depending on the flag.
		if (ENOXPackageCommonConstants.TYPE_DOCUMENT.equalsIgnoreCase(type)) {
			displayType = ENOXPackageCommonConstants.TYPE_DOCUMENT;
		} else if (ENOXPackageCommonConstants.TYPE_DRAWING.equalsIgnoreCase(type)) {
			displayType = ENOXPackageCommonConstants.TYPE_DRAWING;
		} else if (ENOXPackageCommonConstants.TYPE_REQUIREMENT_SPECIFICATION.equalsIgnoreCase(type)) {
			displayType = ENOXPackageCommonConstants.TYPE_REQUIREMENT_SPECIFICATION;
		} else if(isManufacturerEquivalentItemType) {
			displayType = "Manufacturer Equivalent Item";
		} else {
			displayType = "Engineering Item";
		}
		
        return displayType;
	}
	
	/*
	 * Method returning TDP package content.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * 
	 * @param parameters ServiceParameters object.
	 * 
	 * @return List<Dataobject>
	 * 
	 * @throws FoundationException
	 * @throws MatrixException 
	 * @throws IOException 
	 */
	public List<Dataobject> getPackageContentFiles(Context context, ServiceParameters parameters,
			Datacollection dbPkgContents, List<Selectable> selects) throws FoundationException, MatrixException, IOException {
		List<Dataobject> partResponseList = new ArrayList<>();
		// The package id comes from the "id" service argument, not from the request body.
		String packageId = parameters.getServiceArgs().get("id");	
		String platformUrl = TDPServicesHelper.getPlatformServiceUrl(context, parameters, "3DSpace");
	
		// The caller's selects are extended in place before the package print and reused for each
		// content print.
		selects.addAll(this.getApiHelper().getTypeSelects(context, PACKAGE_CONTENT_SELECTS));
		
		// Package state is passed on to the files lookup
		Dataobject pkgObject = getHelper().print(context, packageId, selects);
		String pkgState = (String) pkgObject.getDataelements().get("state");
		
		// Reads the physical id of this package's content relationship on each content object; it
		// is added after the package print, so only content prints include it.
		Select conRelId = new Select ("relId",  "relationship["
				  + ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT + FROM_ID_EQUALS + packageId
				  + "].physicalid", ExpressionType.BUS,  format, false);
		
		  // Here we are using this to set the relIds in the dataelement map
		selects.add(conRelId);
		
		for (Dataobject dbPkgObject : dbPkgContents.getDataobjects()) {
			String contentId = dbPkgObject.getId();
			String resourceId=dbPkgObject.getDataelements().get("resourceId").toString();
			// Content without an id or without a resourceId is not printed or added to the
			// response.
			if (UIUtil.isNotNullAndNotEmpty(contentId) && UIUtil.isNotNullAndNotEmpty(resourceId)) {
				Dataobject dataObject = getHelper().print(context, contentId, selects);
				DataelementMap resultDataElements = dataObject.getDataelements();
				// The printed type is copied into type_actualValue and the request's resourceId
				// into resourceid.
				resultDataElements.put(TYPE_ACTUAL_VAL,
						resultDataElements.get("type").toString());
				resultDataElements.put("resourceid", resourceId);
				partResponseList.add(dataObject);
			}
			
			// Attaches files to the content collected so far, then classification data to all
			// FileToPublish objects across those entries.
			getDocumentsHelper().appendFilesToContent(context, parameters, packageId, pkgState, platformUrl,
					partResponseList);

			List<Dataobject> mergeFilesContentClass = new ArrayList<>();

			for (Dataobject dataobject : partResponseList) {
				mergeFilesContentClass
						.addAll((Collection<? extends Dataobject>) dataobject.getRelateddata().get("FileToPublish"));
			}
			getClassificationHelper().appendClassificationInfo(context, parameters, mergeFilesContentClass, platformUrl);
			
		}
		
		return partResponseList;
	}
	
	/***
	 * This function creates Publication Object
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param parameters
	 *            ServiceParameters object
	 * @throws FoundationException
	 * @throws MatrixException
	 * @throws ParseException
	 * @throws IOException
	 * @throws JDOMException
	 * 
	 */

	public List<Dataobject> createPublication(Context context, ServiceParameters parameters) throws FoundationException, MatrixException, ParseException, JDOMException, IOException  {

		// Publication creation is delegated entirely to the publication implementation.
		return getENOXPublicationImplementation().create(context, parameters);
	}

	
	
	public Datacollection getPackageSharedContent(Context context, ServiceParameters parameters) throws FoundationException, MatrixException, IOException {
		// Shared content of a package is served by the publication implementation's shared-content
		// query.
		return getENOXPublicationImplementation().getPublicationSharedContent(context, parameters);
	}

	public Datacollection getPackagePublications(Context context, ServiceParameters parameters, String pkgId,
			List<Selectable> selects) throws FoundationException {
		try {
			String contentType = ENOXPackageConstants.TYPE_TDP_PUBLICATION;
			String relationName = ENOXPackageConstants.REL_TDP_HAS_PUBLICATION;
			// Expands the package's publications through the has-publication relationship with the
			// caller's selects.
			Datacollection dataCollection = getHelper().getRelatedObjects(context, pkgId, contentType, relationName,
					false, true, selects);

			ArgMap argMap = parameters.getServiceArgs();

			// Paging and sorting are applied in memory to the full publication list.
			String top = argMap.get("$top");
			String skip = argMap.get("$skip");
			String sort = argMap.get("$sort");

			Datacollection filteredDataCollection = new Datacollection();
			List<Dataobject> dataObjects = dataCollection.getDataobjects();

			// Pagination filter
			List<Dataobject> filteredData = getHelper().getFilteredData(dataObjects, top, skip, sort);
			
			// Caches owner login name to full name for this call, so ten publications with the
			// same owner need one person lookup.
			Map<String, String> cache = new HashMap<>();

			// Head api
			for (Dataobject dataObject : filteredData) {
				
				DataelementMap metaDataMap = dataObject.getDataelements();
				// Entries with no map or an empty map are passed through unchanged.
				if (metaDataMap != null && !metaDataMap.isEmpty()) {
                    String sourceValue = (String) metaDataMap.get("source");
                	if (UIUtil.isNullOrEmpty(sourceValue))
    					metaDataMap.put("source", getApiHelper().getServiceName());
                		
					// Links each publication to its own resource path under /publications/.
					metaDataMap.put("relativePath",
							"/v1/modeler/dstdp/publications/" + dataObject.getId());

					String owner = null;
					if (metaDataMap.containsKey("owner") && UIUtil
							.isNotNullAndNotEmpty((String) metaDataMap.get("owner"))) {
						owner = (String) metaDataMap.get("owner");
						// isOwner compares the logged-in user with the owner ignoring case.
						String isOwner = context.getUser().equalsIgnoreCase(owner)
								? "TRUE"
								: "FALSE";
						// ownerIdentifier keeps the login name before owner is replaced by the
						// full name.
						metaDataMap.put("ownerIdentifier", owner);
						metaDataMap.put("isOwner", isOwner);

						if(!cache.containsKey(owner)) {
							String fullName = MqlUtil.mqlCommand(context, "print Person $1 select fullname dump $2",
									new String[] { owner, "|" });
							cache.put(owner, fullName);
						}
						metaDataMap.put("owner", cache.get(owner));
					}
				}

			}				
			filteredDataCollection.getDataobjects().addAll(filteredData);
			return filteredDataCollection;

		} catch (Exception e) {
			// Any failure reaches the client as the generic retrieval message; the cause is
			// logged.
			_log.catching(e);
			throw new FoundationException(getApiHelper().getMessage(context, "emxXTDP.Error.Error_Retriving"));
		}
	}
	
	/**
	 * Method to connect the content to the package.
	 * 
	 * @param context the eMatrix <code> Context</code> object
	 * @param parameters ServiceParameters object.
	 * @param dataobject dataobject object.
	 * 
	 * @return Dataobject Object
	 * 
	 * @throws FoundationException
	 * @throws MatrixException 
	 * @throws IOException 
	 */	
	public Dataobject updatePackageContent(Context context, ServiceParameters parameters, Dataobject dataobject)
			throws FoundationException, IOException, MatrixException {

		Dataobject dataobjectresult = new Dataobject();
		// Four title lists, each returned under its own related-data key, report what happened to
		// every requested item.
		ArrayList<Dataobject> fallenTitles = new ArrayList<>();
		ArrayList<Dataobject> connectedTitles = new ArrayList<>();
		ArrayList<Dataobject> connectedContentTitle = new ArrayList<>();
		ArrayList<Dataobject> unsupportedTypesTitle = new ArrayList<>();
		String contentID = "";

		// The package id comes from the request object's parent.
		String pkgId = dataobject.getParent().getId();		
		List<Selectable> selectList = new ArrayList<>(1);
		selectList.add(new Select("current", "current", ExpressionType.BUS, null, false));
		Dataobject dataobjectPkg = getHelper().print(context, pkgId, selectList);
		DataelementMap dataMapPkg = dataobjectPkg.getDataelements();
		String currentCheck = (String) dataMapPkg.get("current");
		List<String> stateList = new ArrayList<>();
		stateList.add("In Draft");
		stateList.add("In Work");

		// Content can be added only while the package is In Draft or In Work; other states get a
		// 400 error.
		boolean isStateCheck = getValidations().allowedstateCheck(currentCheck, stateList);
		if (!isStateCheck) {

			String prefixForErr = XTDPResourceBundle.getProperty(context,
					"emxXPackageStringResource", ENOXPackageErrors.ERROR_CANNOT_ADD_CONTENT_STATECHECK.getMessage());		
			throw new FoundationException(400, prefixForErr);
		}
			// The content limit is read from a system expression named packageContentLimit; a
			// non-numeric value makes parseInt throw.
			String limit = MqlUtil.mqlCommand(context, "list expression $1 select $2 dump",
					new String[] { "packageContentLimit", "value" });
			int packageContentLimit = Integer.parseInt(limit);

			Datacollection datacollection = parameters.getDatacollection();
			List<Dataobject> sharedDataobjects = datacollection.getDataobjects();
			for (Dataobject individualData : sharedDataobjects) {
				DataelementMap dataMap = individualData.getDataelements();
				// Entries without data or without content_ID are ignored.
				if (dataMap == null)
					continue;
				contentID = (String) dataMap.get("content_ID");
				if (UIUtil.isNullOrEmpty(contentID)) {
					continue;
				}
				String title = (String) dataMap.get("content_Title");
				String bool = getHelper().checkRelationshipExistence(context, pkgId, contentID,
						ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT);
				List<Selectable> listSelects = getApiHelper().getTypeSelects(context, PACKAGE_CONTENT_SELECTS);
				Dataobject dataObject = getHelper().print(context, contentID, listSelects);
				DataelementMap metaDataMap = dataObject.getDataelements();
				// A request without a title uses the content's Proxy_Title.
				if (UIUtil.isNullOrEmpty(title)) {
					title = DataelementMapAdapter.getDataelementValue(dataObject, "Proxy_Title");
				}
				// Content already connected to the package is only reported in the
				// already-connected list.
				if (UIUtil.isNotNullAndNotEmpty(bool)) {
					addTitleInList(title, connectedTitles);
				} else {
					String state = (String) dataMap.get("status");
					String kindOfDoc = (String) metaDataMap.get("kindof_Document");
					String kindOfVPMReference = (String) metaDataMap.get("kindof_VPMReference");
					String typeOfDrawing = (String) metaDataMap.get("type");
					// Supported content is a kind of Document or VPMReference, or exactly a
					// Drawing or Requirement Specification; anything else goes to the unsupported
					// list.
					if ("True".equalsIgnoreCase(kindOfDoc) || "True".equalsIgnoreCase(kindOfVPMReference)
							|| typeOfDrawing.equalsIgnoreCase(ENOXPackageCommonConstants.TYPE_DRAWING)
							|| typeOfDrawing.equalsIgnoreCase(ENOXPackageCommonConstants.TYPE_REQUIREMENT_SPECIFICATION)) {
						String proxyID = (String) metaDataMap.get("Proxy_Id");
						// The status comes from the request entry; an Obsolete item stops the
						// whole request, while connections committed for earlier items stay in
						// place.
						if ("Obsolete".equalsIgnoreCase(state)) {
							String finalErrMsg = getApiHelper().getMessage(context,
									"emxXPackageStringResource",
									"emxXPackage.Error.Error_Content_Obsolete");
							throw new FoundationException(finalErrMsg);
						}

						boolean isClassified = getClassificationHelper().isContentClassified(context, parameters, proxyID);

						Map<String, String> attributeMap = new HashMap<>();
						String historyWithName = title + "<TDPSEPERATOR>" + getDisplayTypeForHistoryMsg(
								(String) metaDataMap.get("type"),  metaDataMap.containsKey("interface")? metaDataMap.get("interface").toString().contains("ManufacturerEquivalentItemExtension") : false);
						// Classified content starts with a blank flag awaiting confirmation;
						// unclassified content is set to Not Applicable at once.
						if (isClassified) {
							attributeMap.put(ENOXPackageConstants.ATTRIBUTE_TDP_ALLOW_TO_PUBLISH, "");
							historyWithName += " is not confirmed on classes";
						} else {
							attributeMap.put(ENOXPackageConstants.ATTRIBUTE_TDP_ALLOW_TO_PUBLISH, "Not Applicable");
							historyWithName += " is confirmed for";
						}
						historyWithName += "<TDPSEPERATOR>";
						if (UIUtil.isNotNullAndNotEmpty(contentID)) {
							// A transaction is started if none is active so the limit check and
							// connection run inside one.
							if (!context.isTransactionActive())
								context.start(true);
							// Once the limit is reached, the item is listed as over the limit and
							// the loop moves on.
							if (getValidations().isContentLimitReached(context, pkgId, packageContentLimit)) {
								addTitleInList(title, fallenTitles);
								continue;
							}

							getHelper().connect(context, pkgId, contentID, ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT, attributeMap);
							addTitleInList(title, connectedContentTitle);
							// Each connection is committed on its own and a new transaction is
							// started for the history entry that follows.
							context.commit();
							context.start(true);
							
							getCustomHistoryUtilPublication().logPublicationCustomHistory(context,
									"AllowToPublish", historyWithName, pkgId);
						}
					} else {
						addTitleInList(title, unsupportedTypesTitle);
					}
				}
			}
			// Builds the related data even if empty lists result, so clients always get all four
			// keys.
			RelateddataMap finalRelatedData = dataobjectresult.getRelateddata();
			if (finalRelatedData == null)
				finalRelatedData = new RelateddataMap();		
			finalRelatedData.put("alreadyConnectedList", connectedTitles);
			finalRelatedData.put("limitExceededList", fallenTitles);
			finalRelatedData.put("contentAddedList", connectedContentTitle);
			finalRelatedData.put("typeUnsupportedList", unsupportedTypesTitle);
			dataobjectresult.setRelateddata(finalRelatedData);
			dataobjectresult.setId(pkgId);
		return dataobjectresult;
	}
	
	private void addTitleInList(String title, ArrayList<Dataobject> connectedContentTitle) {
		// Wraps a title in a Dataobject with a single "title" element so it can sit in a
		// related-data list.
		Dataobject dataObject = new Dataobject();
		DataelementMap map  = new DataelementMap();
		map.put("title", title);
		dataObject.setDataelements(map);
		connectedContentTitle.add(dataObject);
	}
	
	void canModifyAllowToPublish(Context context, String packageId, List<Selectable> selectables)
			throws FoundationException {
		// Adds current and owner to the caller's list in place; setAllowToPublish later reuses
		// that list for its final print.
		Select currentSelect = new Select("current", "current", ExpressionType.BUS, null, false);
		Select ownerSelect = new Select("owner", "owner",ExpressionType.BUS, null, false);		
		selectables.add(currentSelect);
		selectables.add(ownerSelect);	
		Dataobject dataobjectPkg = getHelper().print(context, packageId, selectables);
		DataelementMap dataMapPkg = dataobjectPkg.getDataelements();
		String currentCheck = (String) dataMapPkg.get("current");
		String ownerCheck = (String) dataMapPkg.get("owner");
		List<String> stateList = new ArrayList<>();
		stateList.add("In Draft");
		stateList.add("In Work");

		boolean isStateCheck = getValidations().allowedstateCheck(currentCheck, stateList);
		boolean isOwnerOrLeaderCheck = getValidations().checkIfUserIsOwnerOrLeader(context, ownerCheck, packageId);

		// The state check runs first, so a package outside In Draft or In Work reports the state
		// error even when the user is not owner or leader; both are 400 errors.
		if (!isStateCheck) {

			String prefixForErr = XTDPResourceBundle.getProperty(context,
					"emxXPackageStringResource", ENOXPackageErrors.ERROR_CANNOT_MODIFY_ALLOW_TO_PUBLISH_STATECHECK.getMessage());
			
			throw new FoundationException(400, prefixForErr);

		}

		else if (!isOwnerOrLeaderCheck) {

			String prefixForErr = XTDPResourceBundle.getProperty(context,
					"emxXPackageStringResource", "emxXPackage.Error.AccessError_AllowToPublishModification_Not_Allowed");			
			throw new FoundationException(400, prefixForErr);
		}

	}

	public Dataobject setAllowToPublish(Context context, Dataobject pkgContentObjReq) throws FoundationException {
		Dataobject pkgContentObj = pkgContentObjReq;

		String packageId = pkgContentObj.getParent().getId();
		String contentId = pkgContentObj.getId();

		List<Selectable> selectables = getApiHelper().getTypeSelects(context, "dstdp.packagesSelects/");

		// Throws before any read of the content when the package state or the user's role does not
		// allow flag changes.
		canModifyAllowToPublish(context, packageId, selectables);

		String allowToPublish = (String) pkgContentObj.getDataelements().get("AllowToPublish");

		List<Selectable> selectList = new ArrayList<>(4);
		selectList.add(new Select("Title",
				"attribute[PLMEntity.V_Name]", ExpressionType.BUS, format, false));
		selectList.add(new Select("TitleDocument",
				"attribute[Title]", ExpressionType.BUS, format, false));
		selectList.add(
				new Select("type", "type", ExpressionType.BUS, null, false));
		selectList.add(
				new Select("interface", "interface", ExpressionType.BUS, null, false));
		Dataobject contentPkgDoc = getHelper().print(context, contentId, selectList);
		String contentType = (String) contentPkgDoc.getDataelements().get("type");
		String contentTitle = "";
		// Documents use the Title attribute as their title; other content uses PLMEntity.V_Name.
		if (contentType.equals(ENOXPackageCommonConstants.TYPE_DOCUMENT)) {
			contentTitle = (String) contentPkgDoc.getDataelements().get("TitleDocument");
		} else {
			contentTitle = (String) contentPkgDoc.getDataelements().get("Title");
		}
		// The content counts as a Manufacturer Equivalent Item when its interface list contains
		// ManufacturerEquivalentItemExtension.
		boolean isManufacturerEquivalentItemType = contentPkgDoc.getDataelements().containsKey("interface")
				? contentPkgDoc.getDataelements().get("interface").toString().contains("ManufacturerEquivalentItemExtension")
				: false;
		String relID = getHelper().checkRelationshipExistence(context, packageId, contentId,
				ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT);

		Map<String, String> attributeMap = new HashMap<>();
		String historyWithName = contentTitle + "<TDPSEPERATOR>"
				+ getDisplayTypeForHistoryMsg(contentType, isManufacturerEquivalentItemType);

		// "Yes" stores the confirmed class ids as JSON; for example export ids e1,e2 and no
		// protection class give {"IPExportControl":"e1,e2","IPProtection":""} and history naming
		// E1,E2.
		if ("Yes".equalsIgnoreCase(allowToPublish)) {
			attributeMap.put(ENOXPackageConstants.ATTRIBUTE_TDP_ALLOW_TO_PUBLISH, "Yes");
			String[] exportClassata = getClassIdsandName(pkgContentObj, "IPExportControlNameId");
			String exportClassId = exportClassata[0];
			String exportClassName = exportClassata[1];
			String[] protectionClassData = getClassIdsandName(pkgContentObj, "IPProtectionNameId");
			String protectionClassId = protectionClassData[0];
			String protectioncClassName = protectionClassData[1];
			JsonObject confirmedOnIPClassesjson = Json.createObjectBuilder()
					.add("IPExportControl", exportClassId)
					.add("IPProtection", protectionClassId).build();
			attributeMap.put(ENOXPackageConstants.ATTRIBUTE_CONFIRMED_ON_IP_ClASSES,
					confirmedOnIPClassesjson.toString());
			StringBuilder result = new StringBuilder();
			if (exportClassName.isEmpty()) {
				result.append(protectioncClassName);
			} else if (protectioncClassName.isEmpty()) {
				result.append(exportClassName);
			} else {
				result.append(exportClassName).append(",").append(protectioncClassName);
			}
			historyWithName += " is confirmed on classes<TDPSEPERATOR> " + result;
		} else {
			attributeMap.put(ENOXPackageConstants.ATTRIBUTE_TDP_ALLOW_TO_PUBLISH, "");
			attributeMap.put(ENOXPackageConstants.ATTRIBUTE_CONFIRMED_ON_IP_ClASSES, "");
			historyWithName += " is not confirmed on classes<TDPSEPERATOR>";
		}

		// Nothing is written or logged when the content is not connected to the package, though
		// the package is still printed and returned.
		if (UIUtil.isNotNullAndNotEmpty(relID)) {			
			getHelper().updateRelationAttribute(context, relID, attributeMap);
			
			getCustomHistoryUtilPublication().logPublicationCustomHistory(context, "AllowToPublish", historyWithName, packageId);
		}

		// Adds a select for this content's relationship flag so the returned package shows the
		// value just stored.
		selectables.add(new Select("AllowToPublish",
				 FROM + ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT + "|to.id==" + contentId
						+ "].attribute[" + ENOXPackageConstants.ATTRIBUTE_TDP_ALLOW_TO_PUBLISH + ']',
				 ExpressionType.BUS,  format, false));
		return getHelper().print(context, packageId, selectables);
	}

	/**
	 * Each class entry's first dataelement key is taken as its id and the first value as its name,
	 * in the map's iteration order.
	 */
	private String[] getClassIdsandName(Dataobject pkgContentData, String classTypeName) {
		List <Dataobject> classList = (List<Dataobject>) pkgContentData.getRelateddata().get(classTypeName);
		StringBuilder classId = new StringBuilder();
		StringBuilder className = new StringBuilder();
		if (classList != null && !classList.isEmpty()) {
			for (int i = 0; i < classList.size(); i++) {
				// Ids and names are joined with commas and the trailing comma removed, so two
				// classes give "id1,id2" and "n1,n2"; no classes give two empty strings.
				classId.append(classList.get(i).getDataelements().keySet().stream().findFirst().get());
				className.append(classList.get(i).getDataelements().values().stream().findFirst().get());
				classId.append(',');
				className.append(',');
			}
			classId.deleteCharAt(classId.length() - 1);
			className.deleteCharAt(className.length() - 1);
		}
		return new String[] { classId.toString(), className.toString() };
	}
	
	/*
	 * DISCONNECTS the PACKAGE CONTENT FROM THE DATA PACKAGE
	 *
	 * @param context the eMatrix <code> Context</code> object
	 * 
	 * @param parameters ServiceParameters object.
	 * @param packageContentObjReq dataobject object.
	 * 
	 * @return Dataobject Object
	 * 
	 * @throws FoundationException
	 * @throws MatrixException 
	 * @throws IOException 
	 */

	public Dataobject disconnectContent(Context context, ServiceParameters parameters, Dataobject packageContentObjReq) throws FoundationException, MatrixException, IOException {

		Dataobject packageContentObj = packageContentObjReq;

		String packageId = packageContentObj.getParent().getId();
		Dataobject pkgObject = new Dataobject();
		// The content id is read from the "contentId" element and compared against physical ids
		// below.
		String contentId = (String) packageContentObj.getDataelements().get("contentId");
				

		List<Selectable> selectList = new ArrayList<>(2);
		// Lists the physical ids of all content readable from the package, together with state and
		// disconnect access.
		Select actualContent = new Select("contentPartSelect",
				FROM + ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT + "].to.physicalid", ExpressionType.BUS, null, true);
		Select state = new Select("state", "current", ExpressionType.BUS, null, false);
		Select fromdisconnect = new Select("fromdisconnect", "current.access[fromdisconnect]", ExpressionType.BUS, null, false);

		selectList.add(actualContent);
		selectList.add(state);
		selectList.add(fromdisconnect);
		pkgObject = getHelper().print(context, packageId, selectList);
		DataelementMap pkgObjectDataMap = pkgObject.getDataelements();
		List<String> contentList = (List<String>) pkgObjectDataMap.get("contentPartSelect");
		String packageState = (String) pkgObjectDataMap.get("state");
		String allowDisconnect = (String) pkgObjectDataMap.get("fromdisconnect");

		boolean isReleased = "Released".equalsIgnoreCase(packageState)
				|| "Obsolete".equalsIgnoreCase(packageState);

		// Content found among the package's content cannot be removed from a Released or Obsolete
		// package.
		if (contentList != null && !contentList.isEmpty() && contentList.contains(contentId)) {
			if (isReleased) {
				throw new FoundationException(400, XTDPResourceBundle.getProperty(context,
						"emxXPackageStringResource",
						"emxXPackage.Error.Error_Cannot_disconnectContent_ReleasedPackage"));
			} else {
				// Here we are disconnecting the packagecontent from the package
				ObjectEditUtil.disconnect(context, packageId, ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT, contentId);
				String connectTolatestRevision = DataelementMapAdapter
						.getDataelementValue(packageContentObj, "connectLatestRevision");

				// With connectLatestRevision set to "True", the latest revision is added back
				// through updatePackageContent using a one-entry request built here.
				if ("True".equalsIgnoreCase(connectTolatestRevision)) {
					String latestContentId = getHelper().getLatestRevisionId(context, contentId);
					
					Dataobject contentObj = new Dataobject();
					DataelementMapAdapter.setDataelementValue(contentObj, "content_ID", latestContentId);
					Datacollection contentCollection = new Datacollection();
					contentCollection.getDataobjects().add(contentObj);
					// The service parameters' data collection is replaced so updatePackageContent
					// sees only the latest revision; the request object is passed on so its parent
					// supplies the package id.
					parameters.setDatacollection(contentCollection);
					Dataobject responseObj = updatePackageContent(context, parameters, packageContentObj);
					List<Dataobject> returnList = new ArrayList<>();
					returnList.add(responseObj);
					RelateddataMap relMap = new RelateddataMap();
					// The add result is returned under latestRevisionContent on the package
					// object.
					relMap.put("latestRevisionContent", (ArrayList<Dataobject>) returnList);
					pkgObject.setRelateddata(relMap);
				}
			}
		} else if (contentList != null && !contentList.contains(contentId) && !isReleased
				&& "TRUE".equalsIgnoreCase(allowDisconnect)) {

			// Under a pushed context the object is checked for existence and disconnected only if
			// it exists; the context is popped in finally.
			ContextUtil.pushContext(context);
			try {
				if (BusinessObject.exists(context, contentId))
					ObjectEditUtil.disconnect(context, packageId, ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT, contentId);
			} finally {
				ContextUtil.popContext(context);
			}

		}

		// Returns the package print with its content ids, state and access flag, plus any related
		// data added above.
		return pkgObject;

	}

	public void delete(Context context, Dataobject pkgData) throws FoundationException {
		boolean hasDeleteAccess = false;
		String pkgId = pkgData.getId();
		String pkgCurrentState = "";
		
		// An empty id is rejected before any database read.
		if (UIUtil.isNullOrEmpty(pkgId))
			throw new FoundationException(this.getApiHelper().getMessage(context, "emxXTDP.Error.Error_ContextId"));

		List<Selectable> selectables = new ArrayList<>(1);
		selectables.add(new Select("current", "current", ExpressionType.BUS, null, false));
		Dataobject packageObject = getHelper().print(context, pkgId, selectables);
		DataelementMap dataMap = packageObject.getDataelements();
		pkgCurrentState = (String) dataMap.get("current");
		// Deletion needs both an In Draft state and delete access; otherwise the not-allowed error
		// is thrown.
		hasDeleteAccess = verifyPackageDeleteAccess(context, pkgCurrentState, pkgId);
		if (hasDeleteAccess) {
			this.getHelper().deleteObject(context, pkgId);
		} else {
			String finalErrMsg = XTDPResourceBundle.getProperty(context, "emxXPackageStringResource", "emxXPackage.Error.Error_Delete_Package_Not_Allowed");
			throw new FoundationException(finalErrMsg);
		}
	}

	boolean verifyPackageDeleteAccess(Context context, String pkgCurrentState, String pkgId)
			throws FoundationException {
			// The access check runs only for In Draft packages because the && stops at a false
			// state test.
			return "In Draft".equalsIgnoreCase(pkgCurrentState) && this.getHelper().hasSpecificAccess(context, pkgId, "delete");
	}

	public Datacollections getWorksheetsOrDisclaimers(Context context, String[] packageIds, boolean isWorksheetApi) throws FoundationException, IOException, MatrixException {
		// Passes the ids and the worksheet flag unchanged to the cached helper.
		WorksheetDisclaimerHelper worksheetDisclaimerHelper = getWorksheetDisclaimerHelper();
		return worksheetDisclaimerHelper.getWorksheetsOrDisclaimers(context, packageIds, isWorksheetApi);
	}
	
	public Datacollection updateWorksheetsOrDisclaimers(Context context, String[] packageIds, boolean isWorksheetApi) throws FoundationException, IOException, MatrixException {
		// Same delegation as the read, sent to the helper's update operation.
		WorksheetDisclaimerHelper worksheetDisclaimerHelper = getWorksheetDisclaimerHelper();
		return worksheetDisclaimerHelper.updateWorksheetsOrDisclaimers(context, packageIds, isWorksheetApi);
	}
	
}
