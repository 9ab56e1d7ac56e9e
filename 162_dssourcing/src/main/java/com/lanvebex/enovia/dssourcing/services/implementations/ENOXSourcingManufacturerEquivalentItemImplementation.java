/*
 * Reads manufacturer-equivalent items for the sourcing services: it queries all items carrying the
 * ManufacturerEquivalentItemExtension interface, reads listed ids, resolves proxy objects in the
 * cloud, and expands items to their connected vendor items filtered by state. The list and cloud
 * paths meet in getProxy, which either prints the object with single values in place of lists or
 * searches items whose ProxyItem.Proxy_Id equals the source id. Helpers come from the base class
 * through getApiHelper and getHelper. getAll logs and swallows failures, while getInfo rethrows
 * them as a FoundationException with a localized message.
 */
package com.lanvebex.enovia.dssourcing.services.implementations;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.VendorItemUtil;
import com.lanvebex.dssourcing.services.helper.DBHelper;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.proxy.ProxyServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.calnera.apps.domain.util.FrameworkException;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * This class extends ENOXSourcingCommonBaseImpl and contains manufacturer
 * equivalent item read logics.
 *
 */
public class ENOXSourcingManufacturerEquivalentItemImplementation extends ENOXSourcingCommonBaseImpl {

	private static final XLogger _log = XLoggerFactory.getXLogger(ENOXSourcingManufacturerEquivalentItemImplementation.class);

	ProxyServices proxyServices = new ProxyServices();

	public static final String CLOUD_FLAG = "DS_IN_CLOUD";
	
	public List<Dataobject> getAll(Context paramContext, ServiceParameters params) throws FoundationException {
		List<Selectable> selects = params.getSelects();
		ArgMap paramArgMap = params.getServiceArgs();
		String sourceObjectId = "";
		Datacollection receivingCollection = new Datacollection();
		try {
			String meiVPMType = getApiHelper().getVPMRefType();
			meiVPMType = getApiHelper().getVPMRefType();
			// Keeps only objects with that interface; both this clause and the type pattern go
			// through DBHelper.substituteMacro with the service args before use.
			String meiWhereClause = "interface == ManufacturerEquivalentItemExtension";
			QueryData qData = new QueryData();
			
			qData.setTypePattern(DBHelper.substituteMacro(meiVPMType, paramArgMap));
			qData.setWhereExpression(DBHelper.substituteMacro(meiWhereClause, paramArgMap));
			String itemType = getApiHelper().getMEIType();
			// Pagination
			String top = (String) paramArgMap.get("$top");
			String skip = (String) paramArgMap.get("$skip");
			// The limit is set only when $top is given without $skip: with $top=10 alone at most
			// 10 items come back, but with $top=10 and $skip=5 no limit is set, and $skip itself
			// is not applied here.
			if (top != null && skip == null) {
				qData.setLimit(new BigInteger(top));
			}
			receivingCollection = getApiHelper().query(paramContext, qData, selects);
			boolean isCloud = UIUtil.isCloud(paramContext);
			// In the cloud every queried object is replaced by the getProxy result for the MEI
			// type, in query order; where getProxy returns null, that null is added as an entry.
			if (isCloud) {
				Datacollection tempCollection = new Datacollection();
				for (Dataobject dObj : receivingCollection.getDataobjects()) {
					sourceObjectId = dObj.getId();
					Dataobject dataobject = getProxy(paramContext, sourceObjectId, itemType, selects);
					tempCollection.getDataobjects().add(dataobject);
				}
				receivingCollection = tempCollection;
			}
		} catch (Exception ex) {
			// Any failure is logged and the collection held at that moment is returned, which is
			// empty if the query itself failed; callers get no exception.
			_log.catching(ex);
		}
		return receivingCollection.getDataobjects();
	}

	public Dataobject getProxy(Context paramContext, String soureObjectId, String itemType, List<Selectable> selects) throws FoundationException {
		// Uses the API helper's isCloud rather than UIUtil, so this method decides its branch on
		// its own.
		boolean enoviaContext = getApiHelper().isCloud(paramContext);
		if (!enoviaContext) {
			Dataobject outputObject = getHelper().print(paramContext, soureObjectId, selects);
			// List-valued selects are collapsed to their first element as a string, so ["A","B"]
			// becomes "A", while non-list values stay as printed.
			for (Selectable selectable : selects) {
				String selectName = selectable.getName();
				Object dataObjectElement = outputObject.getDataelements().get(selectName);
				if (dataObjectElement instanceof ArrayList<?>) {
					ArrayList<?> tempObjectList = (ArrayList<?>) dataObjectElement;
					String element = (String) tempObjectList.get(0);
					outputObject.getDataelements().put(selectName, element);
				}
			}

			return outputObject;
		} else {
			// The id is placed between single quotes below, so an id containing a quote or
			// backslash yields null instead of a search.
			if (!isQuotableValue(soureObjectId)) {
				return null;
			}
			String workSpaceWhereExp = "attribute[ProxyItem.Proxy_Id]=='" + soureObjectId + "'";
			Datacollection proxiedItems = getHelper().findElements(paramContext, itemType, null, workSpaceWhereExp, selects);
			// Only the first match is returned when several items share the proxy id; no match
			// falls through to null.
			if (proxiedItems.getDataobjects().size() > 0)
				return proxiedItems.getDataobjects().get(0);
		}

		return null;
	}

	/**
	 * True for null or for a string with neither a single quote nor a backslash.
	 */
	private static boolean isQuotableValue(String value) {
		return value == null || (value.indexOf('\'') < 0 && value.indexOf('\\') < 0);
	}

	public Dataobject getProxy(Context paramContext, String soureObjectId, String itemType)
			throws FrameworkException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException,
			NoSuchFieldException, SecurityException, InstantiationException, IOException, FoundationException {
		// Uses the selects of the "default" mask, then follows the same cloud or print path as the
		// four-argument form.
		List<Selectable> selects = getApiHelper().getSelectsFromMask("default");
		return getProxy(paramContext, soureObjectId, itemType, selects);
	}
	
	public List<Dataobject> getInfo(Context context, ServiceParameters params)
			throws FoundationException{
		List<Dataobject> dataObjectContainer;
		try{
			List<Dataobject> predecessorDataObjects = params.getDatacollection().getDataobjects();
			dataObjectContainer = new ArrayList<Dataobject>();
			// Each listed id is printed afresh with the request's selects; the output keeps input
			// order, including repeated ids.
			for (Dataobject predecessorDataObject : predecessorDataObjects) {
				String meiId = predecessorDataObject.getId();
				predecessorDataObject = getHelper().print(context, meiId, params.getSelects());
				dataObjectContainer.add(predecessorDataObject);		
			}
			return dataObjectContainer;
		}catch (Exception ex){
			_log.catching(ex);
			// Any failure, even for a single id, discards partial results and surfaces as one
			// FoundationException carrying the retrieval error message.
			throw new FoundationException(getApiHelper().getMessage(context, "emxXSourcing.Error.Error_Retriving"));
		}
		
	}
	public Datacollection getProxyDetails(Context context, ServiceParameters params)throws FoundationException, IOException  {
		List<Dataobject> dObjs = params.getDatacollection().getDataobjects();
		// Selects come from the dssourcing:ManufacturerEquivalentItem mask, not from the request,
		// so caller selects have no effect on this lookup.
		List<Selectable> selects = getApiHelper().getSelectsFromMask("dssourcing:ManufacturerEquivalentItem");
		
		Datacollection outResults = new Datacollection();
		String itemType = getApiHelper().getMEIType();
		for (Dataobject dO : dObjs) {
			String id = dO.getId();
			Dataobject data = getProxy(context, id, itemType, selects);
			// One entry per input object in input order, null where no proxy matched.
			outResults.getDataobjects().add(data);
		}
		return outResults;
	}

	public List<Dataobject> getMEIConnectedVendorItems(Context context, String meiId, List<Selectable> selects, String incursuingstates)
			throws IOException, FoundationException {
		Dataobject meiDataobject = new Dataobject();
		// A Dataobject carrying only the id serves as the starting point of the expand.
		meiDataobject.setId(meiId);
		VendorItemUtil util = new VendorItemUtil();
		// VendorItemUtil turns the requested states string into the state list used in the filter
		// below.
		String productStates =util.getVendorItemRequiredStates(context, incursuingstates);
		ExpandData expandData = new ExpandData();
		expandData.setGetTo(true);
		// Only vendor item objects are kept from the expansion.
		expandData.setTypePattern(ENOComponentSourcingConstants.TYPE_SRC_VENDOR_ITEM);
		// Keep only vendor items in the required states
		StringBuilder objectWhere = new StringBuilder(100);
		// Puts the state list between single quotes, followed by ',' as a second quoted argument
		// to matchlist, so the current state is matched against a comma-separated list.
		objectWhere.append("current matchlist").append(" '" + productStates).append("' ','");
		expandData.setObjectWhere(objectWhere.toString());
		Datacollection collection = ObjectUtil.expand(context, meiDataobject, expandData, selects);
		return collection.getDataobjects();
	}

	
}
