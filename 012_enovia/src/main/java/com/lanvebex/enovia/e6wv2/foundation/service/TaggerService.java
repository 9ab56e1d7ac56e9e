/*
 * Builds tag data for a set of objects: the ids come from a comma-separated argument or from the
 * request's data objects, are queried in parallel batches through FacetInfo tasks, and every
 * returned cell value is translated for the context locale. The args entry point first checks the
 * license and copies a data collection from the request attribute into _odtTagData. That stored
 * collection stands in for the query result only when every batch returns no objects. To get that
 * fallback, the setter or the args entry point must run before the list overload.
 */
package com.lanvebex.enovia.e6wv2.foundation.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.framework.ui.InfraUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;

public class TaggerService implements ServiceConstants {

	protected static final String SERVICE_TAG_TYPE = "tag";

	protected static final String ARG_IDLIST = "idList";

	protected static final String PREDICATE_BUSTYPE = "ds6w:what/ds6w:type";
	protected static final String PREDICATE_POLICY = "ds6w:what/ds6w:policy";
	protected static final String PREDICATE_STATE = "ds6w:what/ds6w:status";

	protected static final String COMMA = ",";

	protected static final String ODT_TAG_DATA = "ODT_TAG_DATA";
	/**
	 * Instance state, set per request; it is read only when the parallel queries come back empty.
	 */
	private Datacollection _odtTagData = null;

	public Datacollection getTagData(Context context, String[] args) throws FoundationException 
	{
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		HttpServletRequest request = serviceParameters.getHttpRequest();
		
		// The license check runs before any ids are read or queried.
		LicenseUtil.checkLicenseFoundation(context, request);
		
		if(request!=null) {
			this.setODTTagData((Datacollection)request.getAttribute(ODT_TAG_DATA));
		}

		// A non-null idList argument takes precedence; otherwise the ids are read in order from
		// the input data collection.
		String idList = serviceParameters.getServiceArgs().get(ARG_IDLIST);

		List<String> objectIds = null;
		if (idList == null) {
			objectIds = new ArrayList<String>();
			Datacollection inputDatacollection = serviceParameters.getDatacollection();
			for (Dataobject inputDataobject : inputDatacollection.getDataobjects()) {
				String objectId = inputDataobject.getId();
				objectIds.add(objectId);
			}
		} else {
			objectIds = StringUtil.splitString(idList, COMMA);
		}

		return getTagData(context, objectIds);
	}

	/**
	 * Returns new data objects in input order, each holding the translated cells that the query
	 * returned for that id.
	 */
	public Datacollection getTagData(Context context, List<String> ids) {
		Locale locale = context.getLocale();
		if (locale == null) {
			locale = Locale.forLanguageTag("en-US");
		}
		// Locale.toString uses underscores, so the en-US fallback becomes "en_US" in the
		// translation lookups.
		String attrValue = locale.toString();
		Datacollection inputDatacollection = new Datacollection();
		List<Dataobject> inputDataobjectList = inputDatacollection.getDataobjects();
		for (String id : ids) {
			Dataobject dataobject = new Dataobject();
			dataobject.setId(id);
			inputDataobjectList.add(dataobject);
		}

		int batchLimit = 1000;
		
		List<FacetInfo> tasks = new ArrayList<>();
		ForkJoinPool pool  = new ForkJoinPool(Runtime.getRuntime().availableProcessors());
		
		// For 2500 ids, maxTasks = ceil(2.5) = 3 and batchSize = ceil(2500/3) = 834, giving
		// batches of 834, 834 and 832. With no ids, the 0/0 division gives NaN, which casts to 0,
		// and the loop below never runs.
		int maxTasks = (int) Math.ceil((double) ids.size() / batchLimit);//Total tasks to be spawn
		int batchSize = (int) Math.ceil((double) ids.size() / maxTasks);////Batch Size 

		for (int startLimit = 0; startLimit < ids.size();) {		
			int limit = Math.min((ids.size() - startLimit), batchSize);
			int endLimit = startLimit + limit;
					
			// Each batch is a subList view of ids; the query limit is set to the batch size so a
			// batch can return every object it asks for.
			List<String> gIds = ids.subList(startLimit, endLimit);
			startLimit = startLimit + limit;
			IndexQueryData indexQueryData = new IndexQueryData();
			indexQueryData.getPhysicalIds().addAll(gIds);
			indexQueryData.setLimit(BigInteger.valueOf(gIds.size()));
					
			FacetInfo task = new FacetInfo(context, indexQueryData);
			tasks.add(task);
			pool.execute(task);
		}
		// shutdown stops new submissions but lets the queued tasks finish; join then waits for
		// each in submission order, so the results keep batch order.
		pool.shutdown();
		Datacollection outputDatacollection = new Datacollection();
		for (FacetInfo task : tasks) {
			Datacollection odtaDatacollection = task.join();
			List<Dataobject> odtDataobjectList = odtaDatacollection.getDataobjects();
			List<Dataobject> outDataobjectList = outputDatacollection.getDataobjects();
			outDataobjectList.addAll(odtDataobjectList);
		}
		
		if(outputDatacollection.getDataobjects().isEmpty() && _odtTagData!=null) {
			outputDatacollection = _odtTagData;
		}

		// Indexes the results by id; if an id repeats, the later object wins.
		Map<String, Dataobject> dataobjectMap = new HashMap<>(outputDatacollection.getDataobjects().size());
		for (Dataobject dataobject : outputDatacollection.getDataobjects()) {
			String id = dataobject.getId();
			dataobjectMap.put(id, dataobject);
		}
		
		for (Dataobject dataobject : inputDatacollection.getDataobjects()) {
			String id = dataobject.getId();
			Dataobject odtDataobject = dataobjectMap.get(id);
			// Ids that the query did not return get no cells at all.
			if (odtDataobject == null) {
				continue;
			}
			DataelementMap dataelementMap = DataelementMapAdapter.getDataelementMap(odtDataobject, false);
			Set<String> keySet = dataelementMap.keySet();
			for (String key : keySet) {
				// The attribute name is the part after the last underscore, e.g.
				// "x_ds6w:what/ds6w:type" gives "ds6w:what/ds6w:type"; a key with no underscore is
				// used whole.
				int lastIndexOf = key.lastIndexOf("_");
				String attr = key.substring(lastIndexOf + 1);
				// each cell holds either single values or lists of values
				for (Object cellValue : (List<?>) dataelementMap.get(key)) {
					Object value;
					if (cellValue instanceof String) {
						value = getTranslatedValue(context, attr, (String) cellValue, attrValue);
					} else {
						// List cells are translated in place in the result object's list, and that
						// same list is then attached to the output object.
						@SuppressWarnings("unchecked")
						List<String> attrValues = (List<String>) cellValue;
						int loopCount = 0;
						for (String attrValue1 : attrValues) {
							attrValue1 = getTranslatedValue(context, attr, attrValue1, attrValue);
							attrValues.set(loopCount++, attrValue1);
						}
						value = attrValues;
					}
					addCellValue(dataobject, key, value);
				}
			}
		}

		return inputDatacollection;
	}

	/**
	 * Creates the column's list on first use, then appends, so repeated keys accumulate values
	 * instead of replacing them.
	 */
	private static void addCellValue(Dataobject dataobject, String columnName, Object value) {
		DataelementMap dataelementMap = DataelementMapAdapter.getDataelementMap(dataobject, true);
		@SuppressWarnings("unchecked")
		List<Object> values = (List<Object>) dataelementMap.get(columnName);
		if (values == null) {
			values = new ArrayList<Object>();
			dataelementMap.put(columnName, values);
		}
		values.add(value);
	}

	private static String getTranslatedValue(Context context, String attr, String attrValue, String rdLocale) {
		String value = attrValue;
		String adminName = null;
		String state = null;
		if (PREDICATE_BUSTYPE.equals(attr)) {
			adminName = "Type";
		} else if (PREDICATE_POLICY.equals(attr)) {
			adminName = "Policy";
		} else if (PREDICATE_STATE.equals(attr)) {
			// A status such as "P.Active" is split at the last dot into state "P" and value
			// "Active"; a status with no dot gets no admin name and goes to the RDF translation.
			int lastIndexOf = value.lastIndexOf(".");
			if (lastIndexOf != -1) {
				state = value.substring(0, lastIndexOf);
				value = value.substring(lastIndexOf + 1);
			}
			if (state != null) {
				adminName = "State";
			}
		}
		if (adminName != null) {
			try {
				if ("State".equals(adminName)) {
					value = PropertyUtil.getStateI18NString(context, state, value, rdLocale);
				} else {
					value = PropertyUtil.getAdminI18NString(context, adminName, value, rdLocale);
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		} else {
			value = InfraUtil.getRDFTranslation(context, attr, value);
		}
		return value;
	}

	/**
	 * Only delegates to ObjectUtil.checkIndexStatus and keeps no state.
	 */
	public static void checkIndexStatus(Context context) throws FoundationException 
	{
		ObjectUtil.checkIndexStatus(context);
	}

	/**
	 * Stores the fallback collection; getTagData(context, ids) uses it only when every batch query
	 * returns no objects.
	 */
	public void setODTTagData(Datacollection odtTagData)
	{
		this._odtTagData = odtTagData;
	}
}
