/*
 * Supplies two computed properties for an advanced filter identified by i_id: its public filter
 * specification and the encoded object it filters. Both delegate the lookup to
 * ENOStrRefinementServices and wrap any failure in ENOXExceptionER built with the request context.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.V1.computed_properties;

import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.strRefinement.services.ENOStrRefinementServices;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class dsadvfilterComputedProperties {

	 @computedProperty(name="dsmvadvfilter:program.filterSpecification")
	 public JsonObject getFilterSpecifcation(@context Context context, String i_id) throws Exception {	 
	   JsonObject filterSpec=null;
	   try {
	   		JsonObject filter = ENOStrRefinementServices.convertFilterPersistencyToPublicSpec(context, i_id);
	   		// Only the "filter" member of the converted public spec is returned; other members of
	   		// the conversion result are dropped.
	   		filterSpec =  filter.getJsonObject("filter");
	   	}
	   	catch(Exception e) { throw new ENOXExceptionER(context,e); }
	   	return filterSpec;
	 }
	 
	 @computedProperty(name="dsmvadvfilter:program.filteredObject")
	 public JsonObject getFilteredRoot(@context Context context, String i_id) throws Exception {	 
	   JsonObject filterRoot=null;
	   try {
	   		String objectId = ENOStrRefinementServices.getFilteredObject(context, i_id);
	   		List<String> ids = new ArrayList<String>();
			ids.add(objectId);
			// encodeRoots takes a list and returns a map keyed by object id, so the single id is
			// wrapped in a list and the same id reads its entry back.
			filterRoot = (JsonObject) ENOLinkableData.encodeRoots(context, ids).get(objectId);
	   	}
	   	catch(Exception e) { throw new ENOXExceptionER(context,e); }
	   	return filterRoot;
	 }	
}
