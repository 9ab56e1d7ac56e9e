/*
 * Reads the advanced filters attached to the objects given in a request. getRelatedFilters runs
 * its worker inside an ENOXTransaction. For each input object the worker looks up the attached
 * filter ids through ENOStrRefinementServices and encodes them with ENOLinkableData.encodeRoots.
 * It nests them as a totalItems/member collection under that object's id, inside an outer
 * totalItems/member collection. getAllFilters follows the same transaction pattern. Worker
 * failures become HTTP 400 errors with translated messages, then ENOXExceptionER.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.xapps.dsadvfilter.implementations.dsadvfilterResourceHandler;
import com.lanvebex.enovia.xapps.dsadvfilter.interfaces.IdsadvfilterNavigate;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.strRefinement.services.ENOStrRefinementServices;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;

import java.net.HttpURLConnection;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsadvfilterNavigateImpl implements IdsadvfilterNavigate {

	private static XLogger _log=XLoggerFactory.getXLogger(dsadvfilterAuthoringImpl.class);
	
	private static final dsadvfilterResourceHandler _resourceHandler = new dsadvfilterResourceHandler();
	
	private static String _strRefinementType = "ENOStrRefinementSpecification";
	
	/**
	 * Shared factory with default configuration (null passes no properties), used for every JSON
	 * array and object built in this class.
	 */
	private static final JsonBuilderFactory _jsonBuilderFactory= Json.createBuilderFactory(null);
	
	@Override
	public ENOXJsonObjectBuilder getRelatedFilters(Context iContext, JsonArray iJson) throws Exception {

		
		// The transaction result is cast back to ENOXJsonObjectBuilder, and any exception from the
		// worker becomes ENOXExceptionER.
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			public Object onExecute() throws ENOXException {
				try {
				
					return _getRelatedFilters(iContext, iJson);
					
				} catch(Exception e) { throw new ENOXExceptionER(iContext,e);}
			}
		}.execute(iContext);
				
	}
	
	
	@Override
	public ENOXJsonObjectBuilder  getAllFilters(Context i_context) throws Exception {

		
		// Same transaction and error wrapping as getRelatedFilters.
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			public Object onExecute() throws ENOXException {
				try {
				
					return _getAllFilters(i_context);
					
				} catch(Exception e) { throw new ENOXExceptionER(i_context,e);}
			}
		}.execute(i_context);
				
	}
	
	
	private ENOXJsonObjectBuilder  _getRelatedFilters(Context context, JsonArray iJson) throws Exception {
		
		try{
			JsonArray filteredObjects = iJson;
			int size = filteredObjects.size();
					
			JsonArrayBuilder rootsJSON = _jsonBuilderFactory.createArrayBuilder();
			for(int i=0;i<size;i++){
				
				JsonObject root = filteredObjects.getJsonObject(i);
				// Each entry needs "identifier" or "id"; missing both fails the whole request
				// instead of skipping the entry, and the catch below rewraps it as
				// RetrieveFiltersFailed.
				if(!root.containsKey("identifier") && !root.containsKey("id")) {
					String id="";
					throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.FilteredObjectUndefined", new String[] { id }));
				}
					
				// "identifier" takes precedence when both keys are present.
				String objectID = root.containsKey("identifier")? root.getString("identifier"):root.getString("id");
				
				//Get the filters for the current root
				StringList filterIDs = ENOStrRefinementServices.getFiltersFromRoot(context, objectID);
				
				JsonArrayBuilder filtersJSON = _jsonBuilderFactory.createArrayBuilder();
				// All filter ids for this root are encoded in one call, and the loop reads each
				// entry back by id so the member order follows filterIDs.
				Map encodedFilters = ENOLinkableData.encodeRoots(context, filterIDs);
				for(String filterId:filterIDs){
					filtersJSON.add((JsonValue) encodedFilters.get(filterId));
				}
				//Add the filter list into response
				JsonObjectBuilder filtersBuilder = _jsonBuilderFactory.createObjectBuilder();
				// Counts the filter ids found for this root, so two filters give 2, and a root
				// with no filters gives 0 and an empty member array.
				filtersBuilder.add("totalItems",filterIDs.size());

				filtersBuilder.add("member", filtersJSON.build());
				
				
				//Add the root id and related filters to the response
				JsonObjectBuilder rootJSON = _jsonBuilderFactory.createObjectBuilder();
				// The response id is the value read from the request, whichever of the two keys
				// supplied it.
				rootJSON.add("id",objectID);
				
				rootJSON.add("filters", filtersBuilder.build());
				
				rootsJSON.add(rootJSON.build());
				
			}
			
			JsonObjectBuilder content = _jsonBuilderFactory.createObjectBuilder();
			// totalItems equals the number of input entries, since each entry either adds one
			// element or aborts the request.
			content.add("totalItems",size);
			content.add("member",rootsJSON.build());
			
			JsonObject mapResult = content.build();
			return new ENOXJsonObjectBuilder(mapResult);
				
		}catch(Exception e) { throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.RetrieveFiltersFailed", new String[] { e.getMessage() })); }
	}
	
	private ENOXJsonObjectBuilder  _getAllFilters(Context context) throws Exception {
		

		try{
				JsonObjectBuilder content = _jsonBuilderFactory.createObjectBuilder();
				
				JsonObject mapResult = content.build();
				
				if(0 == mapResult.size()){
					throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.NotSupported", new String[] { "" }));
				}
				
				return new ENOXJsonObjectBuilder(mapResult);
			
		}catch(Exception e) { throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.NotSupported", new String[] { "" })); }
			
		
	}
	
}
