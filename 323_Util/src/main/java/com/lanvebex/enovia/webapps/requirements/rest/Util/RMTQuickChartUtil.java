/*
 * Exposes three POST endpoints that this package's entry point registers as RMT services. Each
 * authenticates the request, splits the body into comma-separated object ids, and fetches one
 * selectable for all ids in a single DomainObject.getInfo call. It then pairs each id with the
 * result at the same index and returns the JSON as text. Unlike the other two endpoints,
 * getAttribute catches only IOException and MatrixException.
 */
package com.lanvebex.enovia.webapps.requirements.rest.Util;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.requirements.RequirementsUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.util.MatrixException;
import matrix.util.StringList;

@Path("/quickChartutil")
public class RMTQuickChartUtil extends RestService {	
	private static final String EMX_FRAMEWORK = "emxFrameworkStringResource";
	/**
	 * The state name, with spaces turned into underscores, is appended to this prefix to form the
	 * lookup key.
	 */
	private static final String REQ_STATE_PREFIX = "emxFramework.State.Requirement.";
	
	@Path("/getRequirementStates")
    @POST
    @Produces("application/ds-json")
	public Response getPolicyInfo(@Context HttpServletRequest request,String objectIds){
		
		matrix.db.Context context = null;
		JSONArray stateDetails = new JSONArray();
		try{
			context =  authenticate(request);
			String actualStateDisplayName;
			String stateNlsKey;
			String[] sIDs = objectIds.split(",");
			StringList busSel = new StringList();
			busSel.add(DomainConstants.SELECT_CURRENT);
			// Results are read back by position, so result i must belong to sIDs[i].
			MapList objects = DomainObject.getInfo(context, sIDs, busSel);
			for(int i=0;i<sIDs.length;i++){
				JSONObject stateObj = new JSONObject();
				actualStateDisplayName = (String)((Map)objects.get(i)).get(DomainConstants.SELECT_CURRENT);
				// Example: a current state "In Work" gives the key
				// "emxFramework.State.Requirement.In_Work".
				stateNlsKey = actualStateDisplayName.replaceAll(" ", "_");
				// Looks the key up in the emxFramework string resource for the caller's locale.
				String stateDisplayName = EnoviaResourceBundle.getProperty(context,EMX_FRAMEWORK,context.getLocale(),REQ_STATE_PREFIX+stateNlsKey);
				stateObj.put(sIDs[i],stateDisplayName);
				stateDetails.put(stateObj);
				}
		}catch(IOException e){
			e.printStackTrace();
			return Response.serverError().build();
		}catch(FrameworkException e){
			e.printStackTrace();
			return Response.serverError().build();
		}catch(Exception e){
			e.printStackTrace();
			return Response.serverError().build();
		}
		return Response.ok(stateDetails.toString()).build();
	}
	
	@Path("/getAttribute/{attribute}")
    @POST
    @Produces("application/ds-json")
	public Response getAttribute(@Context HttpServletRequest request,@PathParam("attribute") String attribute, String objectIds) throws FrameworkException{
		matrix.db.Context context = null;
		JSONObject jsonObj = new JSONObject();
		JSONObject values = null;
		try {			
			context =  authenticate(request);
			String attr;
			String[] sIDs = objectIds.split(",");
			// Classification is stored in the Requirement Classification attribute
			if("Classification".equalsIgnoreCase(attribute))
				attribute = "Requirement Classification";
			// Example: a path value of "Classification" becomes "attribute[Requirement
			// Classification]".
			attr = "attribute[" + attribute + "]";
			StringList busSel = new StringList();
			busSel.add(attr);
			MapList objects = DomainObject.getInfo(context, sIDs, busSel);
			values = new JSONObject();
			for(int i=0;i<sIDs.length;i++){
				values.put(sIDs[i], (String)((Map)objects.get(i)).get(attr));
			}
			if( objects == null ) {
				objects = null;
			}
			
			// Uses the possibly renamed attribute, so the ranges match the selectable that was
			// read.
			StringList enumRanges = FrameworkUtil.getRanges(context, attribute);
			JSONArray range = new JSONArray();
			for(int i=0;i<enumRanges.size();i++){
				range.put(enumRanges.get(i));
			}
			jsonObj.put("ranges", range);
			jsonObj.put("values", values);
		} catch ( IOException e ) {
			e.printStackTrace();
			return Response.serverError().build();
		}
		catch( MatrixException e ) {
			e.printStackTrace();
			return Response.serverError().build();
		}
		return Response.ok(jsonObj.toString()).build();
	}
	@Path("/getDerivedRequirements/{attribute}")
    @POST
    @Produces("application/ds-json")
	public Response getDerivedRequiremnts(@Context HttpServletRequest request,@PathParam("attribute") String attribute, String objectIds){
		matrix.db.Context context = null;
		JSONObject attrObj = new JSONObject();
		try {
			context =  authenticate(request);
			// The relationship name is resolved through the context at request time rather than
			// written in the code.
			String toDerivedRequirement = "to["+RequirementsUtil.getDerivedRequirementRelationship(context)+"]";
			String fromDerivedRequirement = "from["+RequirementsUtil.getDerivedRequirementRelationship(context)+"]";
			String[] sIDs = objectIds.split(",");
			StringList busSel = new StringList();
			String returnAttr= null;
			if("CoveredRequirements".equalsIgnoreCase(attribute)){
				returnAttr = toDerivedRequirement;
				busSel.add(toDerivedRequirement);
			}
			else{
				returnAttr = fromDerivedRequirement;
				busSel.add(fromDerivedRequirement);
			}
			MapList objects = DomainObject.getInfo(context, sIDs, busSel);
			for(int i=0;i<sIDs.length;i++){
				// Puts the returned value under each id, so the response object has one key per
				// distinct id.
				attrObj.put(sIDs[i], (String)((Map)objects.get(i)).get(returnAttr));
			}
			
		}catch ( IOException e ) {
			e.printStackTrace();
			return Response.serverError().build();
		}
		catch( FrameworkException e ) {
			e.printStackTrace();
			return Response.serverError().build();
		}
		catch( Exception e ) {
			e.printStackTrace();
			return Response.serverError().build();
		}
		return Response.ok(attrObj.toString()).build();
		
	}
}
