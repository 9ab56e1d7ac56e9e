/*
 * A REST resource with three POST endpoints. Each one authenticates the caller, reads a JSON body
 * and works on domain objects. The first looks up the "_Design" referential for an object's policy
 * and type, runs the program it names, and builds one card for each returned process step from a
 * "_Recents" referential. The second connects a reference document to an object. The third handles
 * a drag and drop, either by connecting the two objects through a named relationship or by running
 * a drop program, which must match the program the drop object's referential names.
 */
package com.lanvebex.enovia.processstepsrefrential.services;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.servlet.Framework;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.RelationshipType;
import matrix.util.StringList;

/**
 * Mounted under /ReferentialService; constants such as PROGRAM come from ReferentialConstants.
 */
@Path("/ReferentialService")
public class ReferentialService extends RestService implements ReferentialConstants{

	
	 
	/**
	 * Expects a body with "objectId" and "mcsurl". A missing key makes getString throw outside the
	 * inner try, so the exception leaves the method. When authenticate throws IOException, context
	 * stays null and the 401 response set below is returned.
	 */
	@Path("/getProcessStepsReferentialData")
	@POST	
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response getReferentialData(@Context HttpServletRequest request ,String data) throws Exception {
		matrix.db.Context context = null;
		Response res = null;		
		List<Map> processSteps;
		ProcessStepsReferential prs  = null;
		try {
			context = authenticate(request); 
		} catch (IOException e1) {
			e1.printStackTrace();
			res = Response.status(401).entity("\"Error\",\"success\":false\"").build();
		}
		
		if(context != null) {
			JsonReader jsonReader = Json.createReader(new StringReader(data));
            JsonObject obj = jsonReader.readObject();
            String objectId = obj.getString("objectId");
            String appUrl = obj.getString("mcsurl");
    		// The "program" entry names the method run below, and "number of objects" holds the
    		// configured count.
    		JsonObject refTableJsonObject = getReferntialJson(context, objectId);
    		String mxProgram = refTableJsonObject.getString("program");  
    		String limit = refTableJsonObject.getString("number of objects");
    		int processStepSize = 0;
    		// A non-numeric limit throws NumberFormatException here, outside the inner try.
    		if(UIUtil.isNotNullAndNotEmpty(limit)) {
    			processStepSize = Integer.parseInt(limit);
    		}
    		// the configured limit is overridden; at most ten entries are returned
    		processStepSize = 10;
    		prs = new ProcessStepsReferential(appUrl);	  		 
        	// Each returned map must carry an "id" entry, because
        	// buildJsonArrayForMyRecentsChanges reads it to load the step object.
        	processSteps = prs.invokeMethod(context, mxProgram.toString(),objectId);
        	
			 String errorMsg = "";
			    try {
			    	MapList jsonMapList = new MapList();
			    	 
			    	// The loop stops at whichever is smaller, the cap or the list size. With 15
			    	// steps it builds 10 cards; with 4 steps it breaks at i=4 after 4 cards.
			    	for(int i=0;i<processStepSize;i++) {
		    			 
		    			if(!(i < processSteps.size())) {
		    				break;
		    			}
		    			Map pstep = processSteps.get(i);
			    		// A step whose "_Recents" referential is missing still yields an entry
			    		// here, an empty map that then only holds "appurl".
			    		Map mapjson = buildJsonArrayForMyRecentsChanges(context,pstep, appUrl);
			    		mapjson.put("appurl", appUrl);
			    			jsonMapList.add(mapjson);
			    		}
		    	     
			    	// The response body has the shape {"data": [card, ...]}.
			    	Map finalMap = new HashMap<>();
			    	finalMap.put("data", jsonMapList);			    	
			    	res = Response.ok(finalMap).build();			    	
			    }catch(Exception e) {
			    	e.printStackTrace();
			    	res = Response.serverError().build();
			    }
		}
		
		return res;
	}

	
	/**
	 * Resolves the object's policy and type to their admin aliases, which are the keys
	 * getReferentialXML is called with. Any failure is rethrown as a plain Exception carrying only
	 * the localized message, so the original exception type and stack trace are lost.
	 */
	private JsonObject getReferntialJson(matrix.db.Context context, String objectId) throws Exception  {
		JsonObject refTableJsonObject = null;
		try {
			DomainObject domOb = DomainObject.newInstance(context, objectId);
			String policy = domOb.getInfo(context, "policy");
			String type = domOb.getInfo(context, "type");
			
			policy = FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
			type = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
			
			
			ProcessStepsReferential prs = new ProcessStepsReferential();
						
			refTableJsonObject = prs.getReferentialXML(context, policy, type, "_Design");
			
		}catch(Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
		return refTableJsonObject;
	
	}

	 
	/**
	 * Builds one card for a process step map, which needs an "id" entry; a missing id throws
	 * NullPointerException on toString. If no "_Recents" referential is found, an empty map is
	 * returned.
	 */
	private Map buildJsonArrayForMyRecentsChanges(matrix.db.Context context,  Map obj, String strUrl) throws Exception  {
		
		
		 DomainObject details = DomainObject.newInstance(context, obj.get("id").toString());

		 String strPolicy = "";
		 String strType = "";
		
         // strPolicy is set to the empty string just above, so this block runs and fills both the
         // policy alias and the type alias.
         if(UIUtil.isNullOrEmpty(strPolicy)) {
             strPolicy        =  details.getPolicy(context).getName();
           strPolicy        =  FrameworkUtil.getAliasForAdmin(context,"policy",strPolicy,true);
           strType          =  details.getInfo(context, "type");
           strType          =  FrameworkUtil.getAliasForAdmin(context,"type",strType,true);
          
         } 
         
         ProcessStepsReferential prs  = new ProcessStepsReferential(strUrl);
         // Unlike the "_Design" lookup, this uses the "_Recents" referential. Every card section
         // below is read from it together with the step map.
         JsonObject OJson = prs.getReferentialXML(context , strPolicy , strType , "_Recents");
         Map finalJsonMap = new HashMap<>();
         if(OJson != null) {
        	 
        	 Map typeIonJson = prs.readIconJson(context, OJson, obj);
        	 Map identifierJson= new HashMap<>();
        	 identifierJson.put("typeIcon", typeIonJson);
        	 identifierJson.put("objectDetails", prs.readIdentifierJson(context, OJson, obj));
		 
			 finalJsonMap.put("alertMessages",prs.getMessageJson(context, OJson, obj));
			 // The drag and drop flags are fixed strings, and the drop handler fields are left
			 // empty.
			 finalJsonMap.put("draggable", "true");
			 finalJsonMap.put("dropable", "true");
			 finalJsonMap.put("ondrop", "");
			 finalJsonMap.put("ondroptitle", "");
			 finalJsonMap.put("identifier", identifierJson);
			 finalJsonMap.put("toolbars", prs.getBoxToolbar(context, OJson, obj));
			 finalJsonMap.put("drop", prs.readDropJson(context, OJson, obj));
         }
        
         
         
         return finalJsonMap;
	}
	
	/**
	 * Expects "objectId" and "referenceObjectId". An IOException during authentication returns 401
	 * at once.
	 */
	@Path("/addReferenceDocument")
	@POST	
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response addReferenceDocument(@Context HttpServletRequest request ,String data) throws Exception {
		matrix.db.Context context = null;
		Response res = null;	
		matrix.db.Context cntxt = null; 
		try {
			context = authenticate(request); 
		} catch (IOException e1) {
			e1.printStackTrace();
			res = Response.status(401).entity("\"Error\",\"success\":false\"").build();
			return res;
		}
		
		
		 
		try {			
			if(context != null) {
			    JsonReader jsonReader = Json.createReader(new StringReader(data));
	            JsonObject brData = jsonReader.readObject();
	            String objectId = brData.getString("objectId");
	            String newObjecId = brData.getString("referenceObjectId");
	            try {
	               // "odt" is optional. When it is absent, getString throws and the catch below
	               // only logs. When it equals "true", the authenticated context is stored in the
	               // HTTP session.
	               String akCaller = brData.getString("odt");
	               if(akCaller.equals("true")){
	                  Framework.setContext(request.getSession(), context);
	               }
	            }catch(Exception te){
	               System.out.println("Not running odts");
	            }
	            DomainObject collObjectId = DomainObject.newInstance(context, objectId);
	            // The relationship name is resolved from its symbolic form before the connection
	            // to the reference object is made.
	            String connectProp = PropertyUtil.getSchemaProperty(context,"relationship_ReferenceDocument");
	            DomainRelationship.connect(context, collObjectId, new RelationshipType(connectProp), 
	    				  true, new String[] {newObjecId});
	            }
			  // Success returns {"data": ""}; any exception from the connection gives a 500
			  // response.
			  Map res1 = new HashMap<>();
			  res1.put("data", "");
			  
			  res = Response.ok(res1).build();
		}
		catch(Exception e) {
			e.printStackTrace();
			res = Response.serverError().build();
		}
	   
	
		
		return res;
	}	
	
	/**
	 * Requires "dragObjectId", "dropObjectId", "program", "types" and "message". A missing key
	 * throws inside the try and comes back as status 200 with an "error" entry. Rejections also
	 * use status 200 with a "message" entry, so clients must read the body.
	 */
	@Path("/dropProgram")
	@POST	
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public Response callDropProgram(@Context HttpServletRequest request ,String data) throws Exception {
		matrix.db.Context context = null;
		Response res = null;	
		Map errorMap = new HashMap<>();
		try {
			context = authenticate(request); 
		} catch (IOException e1) {
			e1.printStackTrace();
			res = Response.status(401).entity("\"Error\",\"success\":false\"").build();
			return res;
		}
		try {
		
			String message = "";
			if(context != null) {
				JsonReader jsonReader = Json.createReader(new StringReader(data));
 
				JsonObject brData = jsonReader.readObject();
            
				String dragObjectId = brData.getString("dragObjectId");
				String dropObjectId = brData.getString("dropObjectId");
				String program = brData.getString("program");
				String types = brData.getString("types");
				message = brData.getString("message");
               
				// "types" is a comma-separated list of symbolic names, for example
				// "type_A,type_B". Each name is resolved to its schema type, and the drag object's
				// actual type must be one of them.
				if(UIUtil.isNotNullAndNotEmpty(types)) {
				  List<String> supportedTypes = FrameworkUtil.split(types, ","); 
				  
				  StringList suppTypes = new StringList();
				  for(String t :supportedTypes) {
					  suppTypes.add(PropertyUtil.getSchemaProperty(context, t));
				  }
					  
					String dragObjectType = DomainObject.newInstance(context, dragObjectId).getInfo(context, "type");
				  if(!suppTypes.contains(dragObjectType)) {
					  Map errMap = new HashMap<>();
					  errMap.put("message", "Type Not Supported");
					  res = Response.ok(errMap).build();
					return res;
				  }
				
				}
               
				// Without a program, "relationship" and "typedirection" are read. "TO" passes the
				// drag object as the first end and "FROM" passes the drop object first; any other
				// direction, or an empty relationship, connects nothing and still returns the
				// message.
				if(UIUtil.isNullOrEmpty(program)) {
					String relationship = brData.getString("relationship");
					String direction = brData.getString("typedirection");
					
					String schemaRelationship = PropertyUtil.getSchemaProperty(context, relationship);
					if(UIUtil.isNotNullAndNotEmpty(relationship) && "TO".equalsIgnoreCase(direction)) {
						DomainRelationship.connect(context, DomainObject.newInstance(context, dragObjectId), new RelationshipType(schemaRelationship), DomainObject.newInstance(context, dropObjectId));
					}else if(UIUtil.isNotNullAndNotEmpty(relationship) && "FROM".equalsIgnoreCase(direction)) {
						DomainRelationship.connect(context, DomainObject.newInstance(context, dropObjectId), new RelationshipType(schemaRelationship), DomainObject.newInstance(context, dragObjectId));
					}
				}else {
					ProcessStepsReferential referential = new ProcessStepsReferential();
					// only the program that the drop object's referential page names for a drop is run
					DomainObject dropObject = DomainObject.newInstance(context, dropObjectId);
					JsonObject dropJson = referential.getReferentialXML(context, FrameworkUtil.getAliasForAdmin(context, "policy", dropObject.getInfo(context, "policy"), true),
							FrameworkUtil.getAliasForAdmin(context, "type", dropObject.getInfo(context, "type"), true), "_Recents");
					Map dropParams = new HashMap<>();
					dropParams.put("id", dropObjectId);
					// The requested program must equal the PROGRAM entry of the drop section in
					// the drop object's "_Recents" referential; otherwise it is refused.
					if(!program.equals(referential.readDropJson(context, dropJson, dropParams).get(PROGRAM))) {
						  Map errMap = new HashMap<>();
						  errMap.put("message", "Program Not Supported");
						  res = Response.ok(errMap).build();
						return res;
					}
					// The map the drop program returns becomes the response body.
					errorMap = referential.invokeDropmethod(context, program, dragObjectId, dropObjectId );
				}
			}
			// The client's own message is sent back only when the program did not set "message"
			// itself.
			if(!errorMap.containsKey("message")) {
				errorMap.put("message", message);
			}
			res = Response.ok(errorMap).build();		
			
		}catch(Exception e) {
			errorMap.put("error", e.toString());
			res = Response.ok(errorMap).build();
		}
	   
	
		
		return res;
	}	
	
}
