/*
 * Handles implement-link authoring requests. Each public method runs its work in onExecute of an
 * ENOXTransaction and returns the result of execute. Create and delete requests for scope links
 * are parsed into pairs of single PIDs (ScopeRef), and those for occurrence links into pairs of
 * PID paths (OccPath); the pairs go to ScopeLinksAuthoring or OccurrenceLinksAuthoring.
 * deleteImplementLinks passes raw link IDs to BusMQL. Every failure is passed to
 * FLPExceptionUtil.handleException together with a key naming the operation.
 */
package com.lanvebex.enovia.xapps.dslog.V1.implementations;

import com.lanvebex.catia.xapps.dslog.V1.implementations.dslogImplBase;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslog.interfaces.IdslogImplementLinkAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.exception.FLPExceptionUtil;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksAuthoring;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksAuthoring;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccPath;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.ScopeRef;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.Pair;

/**
 * Implementation for managing Implement Link authoring.
 */
public class dslogImplementLinkAuthoringImpl extends dslogImplBase implements IdslogImplementLinkAuthoring {
	
	/**
	 * Operation keys for handleException; DELELTE_IMPLEMENT_LINK is shared by all three delete
	 * methods and must keep its spelling wherever it is matched.
	 */
	private static final String CREATE_REF_REF = "CREATE_REF_REF";
	private static final String CREATE_OCC_OCC = "CREATE_OCC_OCC";
	private static final String DELELTE_IMPLEMENT_LINK = "DELELTE_IMPLEMENT_LINK";

	@Override
	public ENOXJsonObjectBuilder createScopeLinks(Context i_context, JsonArray ijson_input) throws ENOXException {
		// execute runs onExecute with the given context, and its result is cast back to the JSON
		// builder the interface returns.
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {				
				try {
					// A null or empty array yields an empty list, and createScopeLink is still
					// called with it.
					List<Pair<ScopeRef, ScopeRef>> impLinks = readPayloadForScopeAuthoring(i_context, ijson_input);
					ScopeLinksAuthoring.createScopeLink(i_context, impLinks);
					return ENOXMiscTools.getStandardResponseSuccess(NLS.flp(i_context, "ImplementLink.Creation.Success"));
				} catch (Exception e) {
					// Parse errors reach this point already rewrapped as HTTP 500 by the reader.
					throw FLPExceptionUtil.handleException(i_context, e, CREATE_REF_REF);
				}
			}
		}.execute(i_context);
	}

	@Override
	public ENOXJsonObjectBuilder deleteScopeLinks(Context i_context, JsonArray ijson_input) throws ENOXException {		
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {				
				try {
					List<Pair<ScopeRef, ScopeRef>> impLinks = readPayloadForScopeAuthoring(i_context, ijson_input);
					// Returns whatever the authoring helper builds, rather than the standard
					// success message used for creation.
					return ScopeLinksAuthoring.deleteScopeLinks(i_context, impLinks);
				} catch (Exception e) {
					throw FLPExceptionUtil.handleException(i_context, e, DELELTE_IMPLEMENT_LINK);
				}
			}
		}.execute(i_context);		
	}

	@Override
	public ENOXJsonObjectBuilder createOccurrenceLinks(Context i_context, JsonArray ijson_input)
			throws ENOXException {		
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {				
				try {
					List<Pair<OccPath, OccPath>> impLinks = readPayloadForOccurrenceAuthoring(i_context, ijson_input);
					// Each pair holds the implementing path first and the implemented path second.
					OccurrenceLinksAuthoring.createOccurrenceImplementLinks(i_context, impLinks);
					return ENOXMiscTools.getStandardResponseSuccess(NLS.flp(i_context, "ImplementLink.Creation.Success"));
				} catch (Exception e) {
					throw FLPExceptionUtil.handleException(i_context, e, CREATE_OCC_OCC);
				}
			}
		}.execute(i_context);		
	}

	@Override
	public ENOXJsonObjectBuilder deleteOccurrenceLinks(Context i_context, JsonArray ijson_input) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {				
				try {
					List<Pair<OccPath, OccPath>> impLinks = readPayloadForOccurrenceAuthoring(i_context, ijson_input);
					// As for scope links, the helper's own response is returned as is.
					return OccurrenceLinksAuthoring.deleteOccurrenceImplementLinks(i_context, impLinks);					
				} catch (Exception e) {
					throw FLPExceptionUtil.handleException(i_context, e, DELELTE_IMPLEMENT_LINK);
				}
			}
		}.execute(i_context);		
	}

	@Override
	public ENOXJsonObjectBuilder deleteImplementLinks(Context i_context, JsonArray ijson_input) throws ENOXException {		
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {				
				try {
					// Unlike the other methods, an empty payload is rejected here with 400 before
					// any work is done.
					if ( ijson_input==null ||  ijson_input.isEmpty() ) {
						throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, NLS.crs(i_context, "CRS.internal.PayloadNotValid"));						
					}
					
					// The payload is a plain array of implement-link IDs, e.g. ["L1","L2"].
					List<String> impLinkIds = JsonUtil.convertToList(ijson_input);
					BusMQL.deleteImplementLinks(i_context, impLinkIds);
					// The success text comes from the dslog bundle, while creation messages come
					// from the flp bundle.
					return ENOXMiscTools.getStandardResponseSuccess(NLS.dslog(i_context, "ImplementLink.Deletion.Success"));
				} catch (Exception e) {
					throw FLPExceptionUtil.handleException(i_context, e, DELELTE_IMPLEMENT_LINK);
				}
			}
		}.execute(i_context);		
	}	
	
	
	/**
	 * Reads the JSON payload and extract impLinks from it.
	 * 
	 * @param i_context  Interface to DB Transactions
	 * @param ijson_input  Input JSON Object
	 * @return
	 * @throws ENOXException
	 */
	private List<Pair<ScopeRef, ScopeRef>> readPayloadForScopeAuthoring(Context i_context, JsonArray ijson_input) throws ENOXException {
		// Null or empty array elements are skipped. Every other element needs non-empty string
		// values for "implementing" and "implemented"; for example
		// [{"implementing":"A","implemented":"B"}] gives one pair (ScopeRef A, ScopeRef B).
		List<Pair<ScopeRef, ScopeRef>> impLinks = new ArrayList<>();
		
		try {
			if(ijson_input==null || ijson_input.isEmpty()){
				return impLinks;
			}
						
			for(int idx = 0; idx < ijson_input.size(); idx++) {
				JsonObject element =ijson_input.getJsonObject(idx);
				if(element!=null && !element.isEmpty()){
					// Check for mandate fields
					if(element.containsKey("implementing")==false){
						throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, NLS.flsad(i_context, "ImpLinks.Invalid.Payload", new String[]{"implementing"}));
					}
					if(element.containsKey("implemented")==false){
						throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, NLS.flsad(i_context, "ImpLinks.Invalid.Payload", new String[]{"implemented"}));
					}
					
					// Validate the content of paths
					String implPIDString = element.getString("implementing");
					if ( ENOXMiscTools.isNullOrEmpty(implPIDString) ) {
						throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, NLS.flsad(i_context, "ImpLinks.Invalid.Payload", new String[]{"implementing"}));
					}
					String implemtedPIDString = element.getString("implemented");
					if ( ENOXMiscTools.isNullOrEmpty(implemtedPIDString) ) {
						throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, NLS.flsad(i_context, "ImpLinks.Invalid.Payload", new String[]{"implemented"}));
					}
					
					Pair<ScopeRef, ScopeRef> pair=Pair.make(new ScopeRef(implPIDString), new ScopeRef(implemtedPIDString));
					impLinks.add(pair);
					
				}
			}
			return impLinks;
		}catch ( Exception e ) {
			throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR, e.getMessage(), e);
		}
	}
	

	/**
	 * Extract the impLinks PIDs along with it its physical paths.
	 * 
	 * @param i_context  Interface to DB Transactions
	 * @param ijson_input  Input JSON Object
	 * @return
	 * @throws ENOXException
	 */
	private List<Pair<OccPath, OccPath>> readPayloadForOccurrenceAuthoring(Context i_context, JsonArray ijson_input) throws ENOXException {
		// Like the scope reader, but each end is an ordered array of PIDs. For example
		// {"implementing":["P1","P2"],"implemented":["Q1"]} gives (OccPath[P1,P2], OccPath[Q1]),
		// keeping the array order.
		List<Pair<OccPath, OccPath>> impLinks = new ArrayList<>();		
		
		try {		
			
			if(ijson_input==null || ijson_input.isEmpty()){
				return impLinks;
			}
			
			for(int idx = 0; idx < ijson_input.size(); idx++) {
				JsonObject element =ijson_input.getJsonObject(idx);
				if(element!=null && !element.isEmpty()){
					// Check for mandate fields
					if(element.containsKey("implementing")==false){
						throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, NLS.flsad(i_context, "ImpLinks.Invalid.Payload", new String[]{"implementing"}));
					}
					if(element.containsKey("implemented")==false){
						throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, NLS.flsad(i_context, "ImpLinks.Invalid.Payload", new String[]{"implemented"}));
					}
					
					// Validate the content of paths
					JsonArray implPIDString =element.getJsonArray("implementing");
					if ( implPIDString==null || implPIDString.isEmpty() ) {
						throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, NLS.flsad(i_context, "ImpLinks.Invalid.Payload", new String[]{"implementing"}));
					}
					List<String> implPath = new ArrayList<>();
					for ( int i=0; i<implPIDString.size(); i++ ) {
						implPath.add(implPIDString.getJsonString(i).getString());
					}
					
					JsonArray implemetedPIDString =element.getJsonArray("implemented");
					if ( implemetedPIDString==null || implemetedPIDString.isEmpty() ) {
						throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, NLS.flsad(i_context, "ImpLinks.Invalid.Payload", new String[]{"implemented"}));
					}
					List<String> implementedPath = new ArrayList<>();
					for ( int i=0; i<implemetedPIDString.size(); i++ ) {
						implementedPath.add(implemetedPIDString.getJsonString(i).getString());
					}					
					Pair<OccPath, OccPath> pair=Pair.make(new OccPath(implPath), new OccPath(implementedPath));
					impLinks.add(pair);
					
				}
			}
			return impLinks;
		}catch ( Exception e ) {
			throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR, e.getMessage(), e);
		}
	}
}
