/*
 * Builds the referenced-object computed properties for engineering items, manufacturing items,
 * manufacturing processes and resources. Each annotated getter asks SERPPRCAA for a map from
 * object key to filter value for the given filter string, then hands it to
 * buildOutputJsonForObjectFilterMap. That method encodes all keys in one call, then encodes each
 * non-empty filter value separately and attaches it to its object. The result is an object holding
 * "totalItems" and a "member" array.
 */
package com.lanvebex.enovia.xapps.dsppr.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dsppr.V1.utils.dspprConstants;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.lanvebex.ppr.services.SERPPRCAA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dspprComputedProperties {
	/**
	 * One static logger is shared by every method here; each method pairs entry with exit for
	 * tracing.
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger(dspprConstants.DELXPPRContextERServicesLog);

	@computedProperty(name="dsppr:EngItem.referencedObject")
	public ENOXJsonObjectBuilder getAllEngItemReferenceObject(@context Context context, String filter) throws Exception {
		_logger.info("dspprComputedProperties::getAllEngItemReferenceObject");
    	_logger.entry(context, filter);
		SERPPRCAA serPPRCAA = new SERPPRCAA();
		Map<String, String> objectFilters = serPPRCAA.getProductsAlongWithFilters(context, filter);
		ENOXJsonObjectBuilder jsonOutput = buildOutputJsonForObjectFilterMap(context, objectFilters, false);
		return _logger.exit(jsonOutput);
	}

	@computedProperty(name = "dsppr:MfgItem.referencedObject")
	public ENOXJsonObjectBuilder getAllMfgItemReferenceObject(@context Context context,
			String filter) throws Exception {
		_logger.info("dspprComputedProperties::getAllMfgItemReferenceObject");
    	_logger.entry(context, filter);
		SERPPRCAA serPPRCAA = new SERPPRCAA();
		Map<String, String> objectFilters = serPPRCAA.getItemsAlongWithFilters(context, filter);
		ENOXJsonObjectBuilder jsonOutput = buildOutputJsonForObjectFilterMap(context, objectFilters, false);
		return _logger.exit(jsonOutput);
	}

	@computedProperty(name = "dsppr:MfgPrcs.referencedObject")
	public ENOXJsonObjectBuilder getAllMfgPrcsReferenceObject(@context Context context,
			String filter) throws Exception {
		_logger.info("dspprComputedProperties::getAllMfgPrcsReferenceObject");
    	_logger.entry(context, filter);
		SERPPRCAA serPPRCAA = new SERPPRCAA();
		Map<String, String> objectFilters = serPPRCAA.getSystemsAlongWithFilters(context, filter);
		ENOXJsonObjectBuilder jsonOutput = buildOutputJsonForObjectFilterMap(context, objectFilters, false);
		return _logger.exit(jsonOutput);
	}

	@computedProperty(name = "dsppr:Resource.referencedObject")
	public ENOXJsonObjectBuilder getAllRresourceReferenceObject(@context Context context,
			String filter) throws Exception {
		_logger.info("dspprComputedProperties::getAllRresourceReferenceObject");
    	_logger.entry(context, filter);
		SERPPRCAA serPPRCAA = new SERPPRCAA();
		ENOXJsonObjectBuilder jsonOutput = null;
		Map<String, String> objectFilters = serPPRCAA.getResourcesAlongWithFilters(context, filter);
		// Only the resource getter passes true, so its keys are encoded through
		// ENOXLinkableDataWrapper instead of ENOLinkableData.
		jsonOutput = buildOutputJsonForObjectFilterMap(context, objectFilters, true);
		return _logger.exit(jsonOutput);
	}
	
	private ENOXJsonObjectBuilder buildOutputJsonForObjectFilterMap(@context Context context,
			Map<String, String> objectFilters, boolean isWrapper) throws Exception {
		_logger.info("dspprComputedProperties::buildOutputJsonForObjectFilterMap");
    	_logger.entry(context, objectFilters);
    	List<String> objectSelectables = new ArrayList<>();
		// The key list is used twice: once as the input to the batch encoding and once as the
		// source of the "totalItems" count.
		for(Entry<String, String> entry : objectFilters.entrySet())
			objectSelectables.add(entry.getKey());
		// encodeRoots will give a resultMap based on objectSelectables parameters
		// which will be List of Id's. Will be looping 'resultMap' in case to get
		// View Mask JSON of the given list of objectSelectables
		Map<String, ENOXJsonObjectBuilder> resultMap = encodeRootsUsingENOLinkableData(context, objectSelectables, isWrapper);
		
		// Referenced Object(s)
		ENOXJsonArrayBuilder member = new ENOXJsonArrayBuilder();
		// Each encoded map entry gives one member, so the order of "member" follows the map's iteration
		// order. A null filter value or an empty string adds no AdvFilter to the entry.
		for (Entry<String, String> entry : objectFilters.entrySet()) {
			// This is null when encoding failed or the key was missing from the wrapper result.
			// Such entries are skipped and add no member.
			ENOXJsonObjectBuilder object = resultMap.get(entry.getKey());
			if (object == null) {
				continue;
			}
			String filter = entry.getValue();
			if(filter != null && filter.length() != 0) {
				List<String> buscoutput = new ArrayList<String>();
				buscoutput.add(filter);
				// Each filter is encoded in its own call, always without the wrapper, even for
				// resources. So n keys with non-empty filters cost n+1 encode calls in total.
				Map<String, ENOXJsonObjectBuilder> queryResultMap = encodeRootsUsingENOLinkableData(context, buscoutput, false);
				if(queryResultMap.get(filter) != null) {
					object.add("dsadvfilter:AdvFilter", queryResultMap.get(filter));
				}
			}
			member.add(object);
		}
		ENOXJsonObjectBuilder refObjects = new ENOXJsonObjectBuilder();
		// This counts every key, including those skipped for a null encoding, so it can exceed the
		// member count. For example, with 3 keys of which one fails to encode, totalItems is 3
		// while member holds 2 entries.
		refObjects.add("totalItems", objectSelectables.size());
		refObjects.add("member", member);
	   return _logger.exit(refObjects);
	}
	Map<String, ENOXJsonObjectBuilder> encodeRootsUsingENOLinkableData(@context Context context,
			List<String> objectSelectables, boolean isWrapper) {
		// If encoding throws before any put, this empty map is what gets returned.
		Map<String, ENOXJsonObjectBuilder> resultMap = new HashMap<>();
		try {
			if(isWrapper) {
				// The wrapper's returned map replaces the empty map as a whole.
				resultMap = ENOXLinkableDataWrapper.encodeRoots(context, objectSelectables);
			}
			else {
				Map<String, ? extends Map<String, ?>> resultMapTmp = ENOLinkableData.encodeRoots(context, objectSelectables);
				// Each requested key is put into the result, whether or not resultMapTmp holds a
				// value for it.
				for(String loop: objectSelectables) {
					ENOXJsonObjectBuilder jsonObject = new ENOXJsonObjectBuilder(resultMapTmp.get(loop));
					resultMap.put(loop,jsonObject );
				}
			}
		} catch (Exception e) {
			// The exception is logged and swallowed, not rethrown. Callers then get an empty or
			// partial map, which is why they check for null entries.
			_logger.exit(e);
		}
		return resultMap;
	}
}
