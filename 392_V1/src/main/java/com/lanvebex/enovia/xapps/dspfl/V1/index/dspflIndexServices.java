/*
 * Implements the index interface by pairing each query engine with a request from dspflIndexHelper
 * and a parser in dspflIndexResultBuilder. expand serializes a JSON payload to UTF-8 bytes for the
 * expand engine and chooses the relation or object parser by the filter's "dspfl:" prefix. search
 * and fetch first construct a helper whose constructor initializes mask metadata, then cast its
 * untyped query parameter to the engine's type. Each call creates its engine from the caller's
 * Context.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.index;

import com.lanvebex.cv.query.expandV2.CVExpandV2;
import com.lanvebex.cv.query.fetch.CVFetch;
import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.xapps.dspfl.interfaces.IdspflIndex;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.federated_search.fetch_utils.FetchQueryParam;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;

import jakarta.json.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dspflIndexServices implements IdspflIndex{
 private static final XLogger _xLogger = XLoggerFactory.getXLogger("dspflIndexServices");
 
	/**
	 * Filter, not rootType, builds the payload, and rootType only reaches the parser.
	 * contextFields must be non-null because the trace message calls toString on it, and Filter
	 * must be non-null for the prefix check. Exceptions are printed and rethrown unchanged.
	 */
	@Override
	public JsonObject expand(Context context, String contextId,String rootType,
								String Filter, Set<String> contextFields) throws Exception {
		_xLogger.trace("expand() : contextId = " + contextId + " rootType = " + rootType + " filter = " + Filter + " fields ="+ contextFields.toString());
		String answer = "";
		try{
				
	        InputStream expandInput = new ByteArrayInputStream(dspflIndexHelper.buildExpandPayload(context,contextId,Filter,contextFields).getBytes(StandardCharsets.UTF_8));	
			answer = new CVExpandV2(context).runString(expandInput);
			if(Filter.startsWith("dspfl:")){
				return dspflIndexResultBuilder.parseExpandResultRel(context, answer, rootType, Filter);
			}
			else{
				return dspflIndexResultBuilder.parseExpandResultBus(context, answer, rootType, Filter, contextFields);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;

		}
		
		
}
	/**
	 * nsTopCount is passed as the number of results to skip and nsTopIndex as the number to
	 * return, which matches the skip and top labels in the trace. An empty mask name falls back to
	 * dsmveno:DefaultBusMask, and the same mask then goes to the parser.
	 */
	@Override
	public JsonObject search(Context context, String searchstr,String searchStringContext, String asymetricIndicator, String Index3DS,
			Set<String> contextFields, int nsTopCount, int nsTopIndex) throws Exception{

		_xLogger.trace("search() : searchString = " + searchstr + " beType = " + searchStringContext + " sMetaType = " + asymetricIndicator + " mask ="+ Index3DS +" fields = "+ contextFields.toString() + " skip = " + Integer.toString(nsTopCount) + " top = " + Integer.toString(nsTopIndex));
		CVSearch searchObj=new CVSearch(context);
		if (ENOXMiscTools.isNullOrEmpty(Index3DS)) {
			Index3DS = "dsmveno:DefaultBusMask";
		}
		JSONAnswer searchAnswer;
		// The helper is constructed before getSearchQueryParam is called, because its constructor
		// prepares the selects that this call reads.
		searchAnswer =  searchObj.run((SearchQueryParam)(new dspflIndexHelper(context,Index3DS,contextFields,searchStringContext).getSearchQueryParam(context, nsTopCount, nsTopIndex, searchstr, searchStringContext, asymetricIndicator))) ;
		dspflIndexResultBuilder builder = new dspflIndexResultBuilder();
	 	return builder.parseSearchResult(context, searchAnswer,Index3DS,contextFields, asymetricIndicator, searchStringContext);
	}
	
	@Override
    public JsonObject fetch(Context context, List<String> cvFetchIDs) throws Exception {
		_xLogger.trace("fetch() : cvFetchIDs = "+ cvFetchIDs.toString());
	    JSONAnswer fetchAnswer;
	    CVFetch fetchObj = new CVFetch(context);
	    // Uses the mask constructor with a fixed fetch mask, an empty field set and an empty type,
	    // not the constructor that takes the ID list. The IDs go only into the fetch parameter.
	    fetchAnswer  =  	fetchObj.run((FetchQueryParam)(new dspflIndexHelper(context,"dsmvpfl:DefaultBusFetchMask" ,new HashSet<String>(),"").getFetchQueryParam(context, cvFetchIDs)) );	
	    dspflIndexResultBuilder builder = new dspflIndexResultBuilder();
	    return builder.parseFetchResult(context, fetchAnswer);
		
	}
	
}
