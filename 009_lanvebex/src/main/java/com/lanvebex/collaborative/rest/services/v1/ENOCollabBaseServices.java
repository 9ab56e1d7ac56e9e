/*
 * Serves REST endpoints under /transferOwnership that report business objects' organization,
 * collaborative space (the "project" select), owner, name, revision and maturity, and that run the
 * checks for moving ownership, organization or collaborative space. Each handler first turns the
 * request into an authenticated database context and sets its locale from Accept-Language. Most
 * handlers then read a JSON body whose "requests" array holds physical ids and flatten it into a
 * String array. Per-object facts come from BusinessObject.getSelectBusinessObjectData selects or
 * from MQL output parsed line by line. Transfer checks go to TeamSecurityServices_mxJPO through
 * JPO, and the string arrays it returns are reshaped, index by index, into flat JSON "results"
 * lists. The ODT_LOG_NAME environment variable changes how authentication, parent expansion and
 * owner lookup behave.
 */
package com.lanvebex.collaborative.rest.services.v1;

import com.lanvebex.basicServicesClasses.CollaborativeStructureExpand;
import com.lanvebex.basicServicesClasses.modelers.DefaultModelerExpand;
import com.lanvebex.collaborative.ClassforTransfer;
import com.lanvebex.collaborative.TOSClassFactory;
import com.lanvebex.collaborative.TransferQuery;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;
import com.calnera.jsystem.util.Sys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Every handler path below is relative to this root, for example /transferOwnership/computeScope.
 */
@Path("/transferOwnership")
public class ENOCollabBaseServices extends RestService {
    /**
     * Passed to java.util.logging with the exception text as its single parameter, which replaces
     * the {0} placeholder in the logged message.
     */
    private static final String MSG_EXCEPTION = "Got exception: {0}";
    private static final String MSG_401 = "Context is null, returning error code 401 - Unauthorized status";
    private static final String MSG_UNDER_CHANGE_MSG = "Object is under change action ";
    private static final String CLASS_NAME = ENOCollabBaseServices.class.getName();
    private final XLogger _logger = XLoggerFactory.getXLogger(this.getClass().getName());
    private final static String _REVISION_ = "title";
    private final static String _VIEWABLE_ = "Viewable";
    private final static String _CGRVIEWABLE_ = "CgrViewable";
    private final static String _VERSIONOF_ = "VersionOf";
    private static final String _SLASH_ = "|";
    /**
     * Body sent with every 401 reply from handlers that authenticate through
     * authenticate(request).
     */
    private static final String UNAUTH_ACCESS = "Unauthorised Access";
    private static final String NAME = "name";
    private static final String RESULTS = "results";
    /**
     * Select expression for the PLMEntity.V_Name attribute, which serves as the display name for
     * most types; getContext falls back to the plain name when it is empty.
     */
    public static final String SELECT_PLM_ENTITY_VNAME = "attribute[PLMEntity.V_Name]";
    public static final String SELECT_TITLE = "attribute[Title]";
    public static final String SELECT_PHYSICALID = "physicalid";
    /**
     * Media type passed to Response.ok by buildResponseWithCache for successful payloads.
     */
    private static final String JSON_MIME_TYPE = "application/json";

    private static final String SELECT_MARKETING_NAME = "attribute[Marketing Name]";
    /**
     * A non-empty value of this attribute marks an object as change controlled in
     * transferOwnershipPreCheck.
     */
    private static final String SELECT_CHANGE_ID = "attribute[Change Id]";
    

    
    /**
     * Builds the transfer scope for a query posted as JSON and returns it as one JSON object;
     * simpleUse defaults to false and is passed unchanged to
     * CollaborativeStructureExpand.expandContent.
     */
    @POST
    @Path("/computeScope")
    @Consumes({"application/ds-json", "application/json"})  
    @Produces({"application/xml", "application/ds-json", "application/json"})
    public Response TransferOwnershipSummary(@Context HttpServletRequest request, @DefaultValue("false") @QueryParam("simpleUse") boolean simpleUse)
        throws MatrixException{
        matrix.db.Context context = null;   
              
        String logFilename  = Sys.getEnv("ODT_LOG_NAME");  
                
        // Chooses the authentication route. odtLogName is empty when ODT_LOG_NAME is unset or when
        // ODT_TOS_ACTIVE is exactly "TRUE"; otherwise it holds the log name. For example,
        // ODT_LOG_NAME=x with ODT_TOS_ACTIVE unset gives "x", so authenticate(request) is used
        // instead of getAuthenticatedContext.
        String odtLogName  = logFilename == null ? "" : "TRUE".equals(Sys.getEnv("ODT_TOS_ACTIVE")) ? "" : logFilename;
        
        try {
            
            try {
                // authentication failures are only logged; a null context is rejected below
                if ( odtLogName.isEmpty() ) context = this.getAuthenticatedContext(request, true);
                else context = authenticate(request);
                this.setContextLocaleFromRequest(context, request);
            } catch ( Exception ex ) {
                Logger.getLogger(CLASS_NAME).log(Level.WARNING, MSG_EXCEPTION, ex.toString());               
            }

            // The finally block still runs after this return, but with a null context it has
            // nothing to shut down.
            if (context == null) {
                Logger.getLogger(CLASS_NAME).warning(MSG_401);
                return Response.status(401).build(); // error code 401 - Unauthorized status
            }             
            
            TransferQuery modeler = null;
            try {
                String contentType = request.getContentType();
                
                // The whole body must be one JSON object. Only IOException is caught here; a parse
                // failure or a factory failure leaves the method through the finally block instead
                // of producing a response.
                JsonReader reader = Json.createReader(request.getInputStream());
                JsonObject obj = reader.readObject();
                modeler = TOSClassFactory.createTransferQuery(obj);
                
            } catch (IOException e) {
                try {
                    // Shuts the context down before answering 500 with the exception text.
                    context.shutdown();
                } catch (MatrixException ex) {
                    Logger.getLogger(CLASS_NAME).log(Level.SEVERE, null, ex);
                }
                return Response.serverError().entity(e.toString()).build();
            }             
            
            ClassforTransfer output = null;
            ClassforTransfer[] resultSet = null;
            boolean doExportUserInfo = false;
            // These setters are called on the class, not on an instance, so they are reset to
            // empty before every expansion to keep values from an earlier request out of this one.
            DefaultModelerExpand.setOldOwner("");
            DefaultModelerExpand.setOldOrg("");
            DefaultModelerExpand.setOldProject("");
            resultSet = CollaborativeStructureExpand.expandContent(context, modeler, null, simpleUse, doExportUserInfo);

            // Only the first expanded result is returned. When expandContent yields an empty
            // array, output stays null and that null is what createClassForTransfer receives.
            if (resultSet.length > 0) {
                output = resultSet[0];
            }
            
            JsonObject jo = TOSClassFactory.createClassForTransfer(output).build();

            return Response.ok(jo.toString()).build();
            
        } finally {
            if (context != null) {
                context.shutdown();
            }
        }
    }


    /**
     * Same as buildResponseWithCache with expiration 0, so a true status always produces a 200
     * JSON reply with all caching disabled.
     */
    public static Response buildResponseWithNoCache(boolean status, String payload) {
    	return buildResponseWithCache(status, payload, 0);
    }


    /**
     * status picks between 200 carrying the payload as application/json and 418 with no entity; a
     * false status drops the payload. Caching is allowed only when status is true and expiration
     * is non-zero. For example, (true, "{}", 300) gives 200 with "Cache-Control: max-age=300",
     * while (false, "{}", 300) gives 418 with the no-cache headers.
     */
    public static Response buildResponseWithCache(boolean status, String payload, int expiration) {
        Response.ResponseBuilder builder = null;
        if (status) {
            builder = Response.ok(payload, JSON_MIME_TYPE);
        } else {
            builder = Response.status(418);// I am a tea pot
        }
        if (expiration != 0 && status) {
            builder.header("Cache-Control", "max-age=" + expiration);
        } else {
            builder.header("Cache-Control", "max-age=0, no-cache, no-store, must-revalidate");
            builder.header("Pragma", "no-cache");
            // Date(0) is the epoch, so the Expires header is already in the past and clients treat
            // the reply as stale at once.
            builder.expires(new Date(0));
        }
        return builder.build();
    }
    
    /**
     * Body shape is {"requests":["id1","id2",...]}. The reply holds one entry per object found,
     * carrying org, collab space, display name, owner full name, revision and physical id.
     */
    @PUT
    @Path("getContext")
    @Produces({"application/json", "application/ds-json", "application/json"})
    public Response GetSecurityContext(@Context HttpServletRequest request) throws Exception {
        matrix.db.Context ctx = null;
        try {
            System.out.print("getContext ");
            try{
                ctx = authenticate(request);
                this.setContextLocaleFromRequest(ctx, request);
            } catch (Exception E) {
                return Response.status(401).entity(ENOCollabBaseServices.UNAUTH_ACCESS).build();
            }
            
            StringList resultSelects = new StringList();
            StringList requestIds = new StringList();
            
            ServletInputStream is = request.getInputStream();
            String reqContentType = request.getContentType();
            JsonReader reader = Json.createReader(request.getInputStream());
            JsonObject obj = reader.readObject();
            JsonValue jv2 = obj.get("requests");
            // The array is flattened as text. ["a","b"] becomes [a,b] once quotes are removed,
            // then a,b once the brackets are cut, then {a, b} after the split. Ids therefore must
            // not contain commas or quotes, and an empty array [] yields one empty-string id.
            String toStringjv2 = jv2.toString();
            String toStringjv3 = toStringjv2.replaceAll("\"", "");
            
            String removeChars = toStringjv3.substring(1, toStringjv3.length() - 1);
            String[] fields = removeChars.split(",");
            
            JSONArray array = new JSONArray();
            
            StringList busselect = new StringList();
            busselect.add("organization");
            busselect.add("project");
            busselect.add(ENOCollabBaseServices.SELECT_PLM_ENTITY_VNAME);
            busselect.add(ENOCollabBaseServices.NAME);
            busselect.add("owner");
            busselect.add("revision");
            busselect.add(ENOCollabBaseServices.SELECT_PHYSICALID);
            busselect.add("type");
            
            // One call fetches every select for every id, so the loop below walks the rows
            // returned rather than the ids sent.
            BusinessObjectWithSelectList busList = BusinessObject.getSelectBusinessObjectData(ctx, fields, busselect);
            
            
            for (int j = 0; j < busList.size(); j++) {
                BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) busList.elementAt(j);
                JSONObject innerResultObj = new JSONObject();

                innerResultObj.put("org", busObj.getSelectData("organization"));
                innerResultObj.put("collab", busObj.getSelectData("project"));
                String name = busObj.getSelectData(ENOCollabBaseServices.SELECT_PLM_ENTITY_VNAME);
                // If PLMEntity.V_Name is null or empty, the object's plain name is used instead.
                if(name == null || name.isEmpty()) name = busObj.getSelectData(ENOCollabBaseServices.NAME);
                innerResultObj.put(ENOCollabBaseServices.NAME, name);
                String objectID = busObj.getSelectData(ENOCollabBaseServices.SELECT_PHYSICALID);
                // getResponsible runs MQL once or twice per object to turn the owner id into
                // "First Last", so cost grows with the number of ids.
                innerResultObj.put("owner", getResponsible(ctx, objectID));
                String type = busObj.getSelectData("type");
                String revision = busObj.getSelectData("revision");
                // The test matches any type whose name contains "Workspace", not only an exact
                // type name.
                if(type.contains("Workspace")){
                	revision = ""; // the revision is hidden for workspace types
                }
                innerResultObj.put("revision", revision);
                innerResultObj.put("objectId", objectID);
                array.put(innerResultObj);
            }
            JSONObject resultObj = new JSONObject();
            resultObj.put("results", array);
            return Response.ok(resultObj.toString(), MediaType.APPLICATION_JSON_TYPE).build();
        } catch (Exception ex) {
            return Response.serverError().entity(ex.toString()).build();
        }
    }

    
    /**
     * Returns the facts for a single object named by the objectId query parameter. A missing or
     * empty objectId gives 400 "Bad Request", but only after authentication has succeeded.
     */
    @GET
    @Path("getContextForAccess")
    @Consumes({"application/ds-json", "application/json"})  
    @Produces({"application/xml", "application/ds-json", "application/json"})
    public Response GetSecurityContextAccess(@Context HttpServletRequest request, @Context HttpServletResponse response,
			@DefaultValue("") @QueryParam("objectId") String objectId) throws MatrixException 
	{


    	matrix.db.Context ctx = null;
		try{			
			ctx = authenticate(request);
            this.setContextLocaleFromRequest(ctx, request);			
		} catch (Exception E) {
            return Response.status(401).entity(ENOCollabBaseServices.UNAUTH_ACCESS).build();
		}

		System.out.println(objectId);
		String logFilename  = Sys.getEnv("ODT_LOG_NAME");

		if (!objectId.equals("")){
			MapList outputMapList = new MapList();
			
			String type ="";
			String marketingName = "";	        		        		
			Map<String, String> mapOutputMapList = new HashMap<String, String>();

			// Each fact comes from its own lookup, and getName queries the type again, so this
			// handler makes several database round trips for one object.
			mapOutputMapList.put("project", getCollabSpace(ctx, objectId));
			mapOutputMapList.put("type", getType(ctx, objectId));
			mapOutputMapList.put("name", getName(ctx, objectId));
			mapOutputMapList.put("owner", getResponsible(ctx, objectId));
			mapOutputMapList.put("revision", getRevision(ctx, objectId));
			mapOutputMapList.put("maturity", getMaturity(ctx, objectId));
			String org= getOrganization(ctx, objectId);
			mapOutputMapList.put("org", org);
			System.out.println("<<<<<<<<<<<<< organization = "+org);
			outputMapList.add(mapOutputMapList);
			
			JSONObject resultObj=null;
			JSONArray array = new JSONArray();
			Map outputMap =null;
			
			// outputMapList holds exactly the one map built above, so this loop runs once.
			for (Iterator iter = outputMapList.iterator(); iter.hasNext();) {

				outputMap = (Map)iter.next();
				// The JSONObject constructor copies every map entry, so keys such as "project"
				// appear in the reply beside the ones put explicitly below.
				JSONObject innerResultObj = new JSONObject(outputMap);
				innerResultObj.put("org", (String) outputMap.get("org"));
				innerResultObj.put("collab", (String) outputMap.get("collab"));
				innerResultObj.put("type", (String) outputMap.get("type"));
				innerResultObj.put(ENOCollabBaseServices.NAME, (String) outputMap.get(ENOCollabBaseServices.NAME));
				innerResultObj.put("owner", (String) outputMap.get("owner"));
				innerResultObj.put("revision", (String) outputMap.get("revision"));
				innerResultObj.put("maturity", (String) outputMap.get("maturity"));
				innerResultObj.put("objectId", objectId);
				array.put(innerResultObj);
			}
			resultObj = new JSONObject();
			resultObj.put("results", array);
			return Response.ok(resultObj.toString(), MediaType.APPLICATION_JSON_TYPE).build();				
		} else {
			return Response.status(400).entity("Bad Request").build();
		}
	}
    
    /**
     * Same request format and parsing as getContext, but only organization, project and physical
     * id are selected, and there are no owner or name lookups.
     */
    @PUT
    @Path("getContextPCS")
    @Produces({"application/json", "application/ds-json", "application/json"})
    public Response GetSecurityContextPCS(@Context HttpServletRequest request) throws Exception {
        matrix.db.Context ctx = null;
        try {
            System.out.print("getContext 2");
            try{
                ctx = authenticate(request);
                this.setContextLocaleFromRequest(ctx, request);
            } catch (Exception E) {
                return Response.status(401).entity(ENOCollabBaseServices.UNAUTH_ACCESS).build();
            }
            
            StringList resultSelects = new StringList();
            StringList requestIds = new StringList();
            
            ServletInputStream is = request.getInputStream();
            String reqContentType = request.getContentType();
            JsonReader reader = Json.createReader(request.getInputStream());
            JsonObject obj = reader.readObject();
            JsonValue jv2 = obj.get("requests");
            String toStringjv2 = jv2.toString();
            String toStringjv3 = toStringjv2.replaceAll("\"", "");
            
            String removeChars = toStringjv3.substring(1, toStringjv3.length() - 1);
            String[] fields = removeChars.split(",");
            
            JSONArray array = new JSONArray();
            
            StringList busselect = new StringList();
            busselect.add("organization");
            busselect.add("project");
            busselect.add(ENOCollabBaseServices.SELECT_PHYSICALID);
            
            BusinessObjectWithSelectList busList = BusinessObject.getSelectBusinessObjectData(ctx, fields, busselect);
            
            for (int j = 0; j < busList.size(); j++) {                
                
                BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) busList.elementAt(j);
                JSONObject innerResultObj = new JSONObject();

                innerResultObj.put("org", busObj.getSelectData("organization"));
                innerResultObj.put("collab", busObj.getSelectData("project"));
                innerResultObj.put("objectId", busObj.getSelectData(ENOCollabBaseServices.SELECT_PHYSICALID));
                
                array.put(innerResultObj);
            }
            JSONObject resultObj = new JSONObject();
            resultObj.put("results", array);
            return Response.ok(resultObj.toString(), MediaType.APPLICATION_JSON_TYPE).build();
        } catch (Exception ex) {
            return Response.serverError().entity(ex.toString()).build();
        }
    }
    
    /**
     * Classifies each requested id as embedded component data or not and reports the org and
     * collab space to use. Body format is the same "requests" array of ids.
     */
    @PUT
    @Path("/getEmbeddedComponentDataList")
    @Produces({"application/json", "application/ds-json", "application/json"})
    public Response getEmbeddedComponentDataList(@Context HttpServletRequest request) throws Exception {
        matrix.db.Context ctx = null;
        try {
            System.out.print("getEmbededComponentDataList ");
            try{
                ctx = authenticate(request);
                this.setContextLocaleFromRequest(ctx, request);
            } catch (Exception E) {
                return Response.status(401).entity(ENOCollabBaseServices.UNAUTH_ACCESS).build();
            }
            
            StringList resultSelects = new StringList();
            
            ServletInputStream is = request.getInputStream();
            String reqContentType = request.getContentType();
            JsonReader reader = Json.createReader(request.getInputStream());
            JsonObject obj = reader.readObject();
            JsonValue jv2 = obj.get("requests");
            String toStringjv2 = jv2.toString();
            String toStringjv3 = toStringjv2.replaceAll("\"", "");
            
            String removeChars = toStringjv3.substring(1, toStringjv3.length() - 1);
            String[] fields = removeChars.split(",");
            
            JSONArray array = new JSONArray();            
        // Embedded component data whose non-EC parent is also requested is reported through that parent
        // and flagged as not to transfer

		for (int j = 0; j < fields.length; j++) {
			// Three cases. Take fields {P, E}, where E is embedded component data whose non-EC
			// parent is P. P is not EC, so it gets an entry with ContextInformation true and
			// ECDataNotToTransfer "". For E, P is found among the fields, so an entry is added for
			// P with ECDataNotToTransfer true. An EC id whose parent is not requested gets its own
			// entry with ECDataNotToTransfer false.
			if (isEmbeddedComponentData(ctx, fields[j])==true)
			{
				String NonECId = getNonECParentOfEmbeddedComponentData(ctx, fields[j]);
				boolean checkfound = false;
				for (int k = 0; k < fields.length; k++)
				{

					// A match reports the parent's id, organization and collab space rather than
					// the child's, so the parent id can appear twice in the results.
					if (NonECId.equals(fields[k])) {
						JSONObject innerResultObj = new JSONObject();
						innerResultObj.put("ObjectId", fields[k]);
						innerResultObj.put("organization", getOrganization(ctx, fields[k]));
						innerResultObj.put("collabSpace", getCollabSpace(ctx, fields[k]));
						innerResultObj.put("ECDataNotToTransfer", true);
						innerResultObj.put("ContextInformation", false);
						array.put(innerResultObj);
						checkfound = true;
						break;
					}
				}
				if (checkfound==false)
				{
					JSONObject innerResultObj = new JSONObject();
					innerResultObj.put("ObjectId", fields[j]);
					innerResultObj.put("organization", getOrganization(ctx, fields[j]));
					innerResultObj.put("collabSpace", getCollabSpace(ctx, fields[j]));
					innerResultObj.put("ECDataNotToTransfer", false);
					innerResultObj.put("ContextInformation", false);
					array.put(innerResultObj);
				}
			} 
			else 
			{
				JSONObject innerResultObj = new JSONObject();
				innerResultObj.put("ObjectId", fields[j]);
				innerResultObj.put("organization", getOrganization(ctx, fields[j]));
				innerResultObj.put("collabSpace", getCollabSpace(ctx, fields[j]));
				innerResultObj.put("ECDataNotToTransfer", "");
				innerResultObj.put("ContextInformation", true);
				array.put(innerResultObj);
			}
		}

        JSONObject resultObj = new JSONObject();
        resultObj.put("results", array);
        return Response.ok(resultObj.toString(), MediaType.APPLICATION_JSON_TYPE).build();
        }
        catch (Exception ex) {
            return Response.serverError().entity(ex.toString()).build();
        }
    }
    
    
    /**
     * Reads the attribute XCADEmbeddedCmp.V_IsEmbeddedComponent through DomainObject.getInfo.
     * Returns true only when its value equals "TRUE" ignoring case, and false when the attribute
     * is absent from the result map. The V_usage attribute is selected but plays no part in the
     * decision.
     */
    private boolean isEmbeddedComponentData(matrix.db.Context ctx, String id) throws Exception {		
    	boolean finalreturnstring = false;        
        DomainObject BusinessObjectToExpand = new DomainObject(id);
        MapList objMapList = new MapList();
        String[] objId = new String[1];
        objId[0] = id;
        
        StringList selectStringList = new StringList();

        selectStringList.addElement(DomainObject.getAttributeSelect("PLMEntity.V_usage"));
        selectStringList.addElement(DomainObject.getAttributeSelect("XCADEmbeddedCmp.V_IsEmbeddedComponent"));

        MapList resultMap = DomainObject.getInfo(ctx,objId,selectStringList);
        for (Iterator iterator = resultMap.iterator(); iterator.hasNext();){
        	Map map = (Map) iterator.next();
        	if(map.containsKey(DomainObject.getAttributeSelect("XCADEmbeddedCmp.V_IsEmbeddedComponent"))){
        		finalreturnstring = map.get(DomainObject.getAttributeSelect("XCADEmbeddedCmp.V_IsEmbeddedComponent")).toString().equalsIgnoreCase("TRUE");

        	}
        }
        return finalreturnstring;
    }

    /**
     * Walks up VPMInstance links one level at a time until it reaches an object that is not
     * embedded component data, or no parent is found, then returns the last physical id reached.
     */
    private String getNonECParentOfEmbeddedComponentData(matrix.db.Context ctx, String id) throws Exception {
        // Holds the last parent id found. It is not reset on each pass, so a pass that finds no
        // parent keeps the previous value.
        String finalreturnstring = "";
        boolean checkECData = true;
        while(checkECData) {
	        DomainObject BusinessObjectToExpand = new DomainObject(id);
	        
	        String relationshipPattern = "VPMInstance";
	        
	        StringList selectBusStmts = new StringList();
	        selectBusStmts.add(ENOCollabBaseServices.SELECT_PHYSICALID);       
	        
	        String selectBusWhere = "";
	        String selectRelWhere = "";
	        
	        StringList selectRelStmts = new StringList();
	        selectRelStmts.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(ctx,"attribute_SpatialLocation")));
	        
	        MapList ParentList = new MapList();
	        boolean expandTo = true;
	        boolean expandFrom = false;
	        // Only the "to" direction is expanded, to one level, along VPMInstance relationships
	        // of any type, so each pass moves exactly one step toward the parent.
	        short RecurseToLevel = (short)1;
	
	        // The expansion runs only when ODT_LOG_NAME is unset. Otherwise ParentList stays
	        // empty, the loop ends after its first pass, and "" is returned.
	        if(Sys.getEnv("ODT_LOG_NAME")==null) {
	            ParentList.addAll(BusinessObjectToExpand.getRelatedObjects(ctx, relationshipPattern, "*", selectBusStmts, selectRelStmts, expandTo, expandFrom, RecurseToLevel, selectBusWhere, selectRelWhere, 0));
	        }
	        
	        // If an object has several VPMInstance parents, the one iterated last wins.
	        for (Iterator iterator = ParentList.iterator(); iterator.hasNext();){
	            Map ChildMap = (Map) iterator.next();
	            finalreturnstring = (String) ChildMap.get(ENOCollabBaseServices.SELECT_PHYSICALID);
        	}
        	// Trace for chain E1 to E2 to P, where E1 and E2 are EC and P is not. Pass one finds
        	// E2, which is EC, so the loop continues from E2. Pass two finds P, which is not EC,
        	// so P is returned. If E2 had no parent, pass two would find nothing and E2 would be
        	// returned. If E1 itself has no parent, the result is "".
        	checkECData = !ParentList.isEmpty() && isEmbeddedComponentData(ctx, finalreturnstring);
        	id = finalreturnstring;
        }
        return finalreturnstring;
    }
	
    /**
     * Reads one select for one id. elementAt(0) assumes the lookup returns a row, so an unknown id
     * fails there.
     */
    private String getType(matrix.db.Context context, String PhysicalId) throws MatrixException {
    	String type = "";
    	String logFilename  = Sys.getEnv("ODT_LOG_NAME");
        StringList busselect = new StringList();
        busselect.add("type");
        String[] fields = new String[] {PhysicalId};
        BusinessObjectWithSelectList busList = BusinessObject.getSelectBusinessObjectData(context, fields, busselect);
        BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) busList.elementAt(0);
        type = busObj.getSelectData("type");
        System.out.println("type:" + type);
    	
    	
    	return type;
    }

    /**
     * The "current" select is the object's current lifecycle state, which is reported as
     * "maturity".
     */
    private String getMaturity(matrix.db.Context context, String PhysicalId) throws MatrixException {
    	String current = "";
    	String logFilename  = Sys.getEnv("ODT_LOG_NAME");
        StringList busselect = new StringList();
        busselect.add("current");
        String[] fields = new String[] {PhysicalId};
        BusinessObjectWithSelectList busList = BusinessObject.getSelectBusinessObjectData(context, fields, busselect);
        BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) busList.elementAt(0);
        current = busObj.getSelectData("current");
        System.out.println("current:" + current);
    	
    	return current;
    }
    
    /**
     * Returns the Change Id attribute value. transferOwnershipPreCheck treats a non-empty value as
     * change controlled.
     */
    private String getChangeId(matrix.db.Context context, String PhysicalId) throws MatrixException {
    	String changeID = "";
    	String logFilename  = Sys.getEnv("ODT_LOG_NAME");
        StringList busselect = new StringList();
        
        busselect.add(ENOCollabBaseServices.SELECT_CHANGE_ID);
        
        String[] fields = new String[] {PhysicalId};
        BusinessObjectWithSelectList busList = BusinessObject.getSelectBusinessObjectData(context, fields, busselect);
        BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) busList.elementAt(0);
        
        changeID = busObj.getSelectData(ENOCollabBaseServices.SELECT_CHANGE_ID);
        System.out.println("change id:" + changeID);
    	
    	return changeID;
    }
    
    /**
     * The type decides which select holds the display name. Types containing "Workspace" or
     * "Document" use the plain name. Otherwise, types containing "Products" use Marketing Name.
     * Every other type uses PLMEntity.V_Name. The checks run in that order, so a type matching
     * both the first test and "Products" takes the first branch. The cmd string is only printed.
     */
    private String getName(matrix.db.Context context, String PhysicalId) throws MatrixException {
    	String name = "";
    	String type = "";
    	String cmd ="print bus " + PhysicalId + " select type;";
        String logFilename  = Sys.getEnv("ODT_LOG_NAME");
        System.out.println("cmd:" + cmd);
        StringList busselect = new StringList();
    	type = getType(context, PhysicalId);
    	
        if(type.contains("Workspace") || type.contains("Document")){
        	busselect.add(ENOCollabBaseServices.NAME);
        	String[] fields = new String[] {PhysicalId};
    		BusinessObjectWithSelectList busList = BusinessObject.getSelectBusinessObjectData(context, fields, busselect);
    		BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) busList.elementAt(0);
    		name = busObj.getSelectData(ENOCollabBaseServices.NAME);
        }
        else if(type.contains("Products")){
	        busselect.add(ENOCollabBaseServices.SELECT_MARKETING_NAME);        
	        String[] fields = new String[] {PhysicalId};
			BusinessObjectWithSelectList busList = BusinessObject.getSelectBusinessObjectData(context, fields, busselect);
			BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) busList.elementAt(0);
	        name = busObj.getSelectData(ENOCollabBaseServices.SELECT_MARKETING_NAME);
        }
        else{
	        busselect.add(ENOCollabBaseServices.SELECT_PLM_ENTITY_VNAME);        
	        String[] fields = new String[] {PhysicalId};
			BusinessObjectWithSelectList busList = BusinessObject.getSelectBusinessObjectData(context, fields, busselect);
			BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) busList.elementAt(0);
	        name = busObj.getSelectData(ENOCollabBaseServices.SELECT_PLM_ENTITY_VNAME);
        }
    	
    	return name;
    }
    
    private String getRevision(matrix.db.Context context, String PhysicalId) throws MatrixException {
    	String current = "";
    	String logFilename  = Sys.getEnv("ODT_LOG_NAME");
        StringList busselect = new StringList();
        busselect.add("revision");
        String[] fields = new String[] {PhysicalId};
        BusinessObjectWithSelectList busList = BusinessObject.getSelectBusinessObjectData(context, fields, busselect);
        BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) busList.elementAt(0);
        current = busObj.getSelectData("revision");
        System.out.println("revision:" + current);
    	
    	return current;
    }
    
    /**
     * Uses the "organization" select, which getContextForAccess and the embedded-component handler
     * report as the object's organization.
     */
    private String getOrganization(matrix.db.Context context, String PhysicalId) throws MatrixException {
    	String org = "";
    	String logFilename  = Sys.getEnv("ODT_LOG_NAME");
        StringList  busselect = new StringList();
		busselect.add("organization");
        String[] fields = new String[] {PhysicalId};
        BusinessObjectWithSelectList busList = BusinessObject.getSelectBusinessObjectData(context, fields, busselect);
        BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) busList.elementAt(0);
        org = busObj.getSelectData("organization");
        System.out.println("org:" + org);
    	
    	return org;
    }
    
    /**
     * The collaborative space is read from the "project" select.
     */
    private String getCollabSpace(matrix.db.Context context, String PhysicalId) throws MatrixException {
    	String collabSpace = "";
    	String logFilename  = Sys.getEnv("ODT_LOG_NAME");
        StringList  busselect = new StringList();
		busselect.add("project");
        String[] fields = new String[] {PhysicalId};
        BusinessObjectWithSelectList busList = BusinessObject.getSelectBusinessObjectData(context, fields, busselect);
        BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) busList.elementAt(0);
        collabSpace = busObj.getSelectData("project");
    	
    	return collabSpace;
    }

    /**
     * Returns the owner's "First Last" name. Step one prints the owner of the object, whose
     * physical id replaces $1 in the MQL command. Step two queries the Person object with that
     * owner name for its first and last name attributes.
     */
    private String getResponsible(matrix.db.Context context, String PhysicalId) throws MatrixException {
    	String responsible = "";
        String logFilename  = Sys.getEnv("ODT_LOG_NAME");
        String cmd = "print bus $1 select owner;";
        System.out.println("cmd:"+cmd);
        String mqlResult = "";
        // With ODT_LOG_NAME set, the literal two-line text below is parsed instead of live MQL
        // output.
        if(logFilename==null) {
            mqlResult = MqlUtil.mqlCommand(context, cmd, PhysicalId);
        }
        else {
            mqlResult = "business object  VPMReference prd-51235470-00000015 A.1"+"\n"+"    owner = VPLMODTLeader1";
        }            
        System.out.println("mqlResult:"+mqlResult);
        
        // The output needs at least two lines: a header, then the owner line. With fewer lines
        // nextToken throws, and because this code sits outside the try below, the exception
        // reaches the caller.
        StringTokenizer stkResult = new StringTokenizer(mqlResult, "\n");
        String test = stkResult.nextToken();
        String owner = stkResult.nextToken();
        
        // Keeps the text after "= ". For "    owner = u1", indexOf('=') is 10, so the owner is
        // read from index 12 and becomes "u1".
        owner = owner.substring(owner.indexOf('=')+2, owner.length()); 
            
        String fullName = "";
        
        String cmdDetails = "temp query bus Person $1 * select attribute[First Name] attribute[Last Name];";
        String FirstName = "";
        String LastName = "";
        try {
			MqlUtil.mqlCommand(context, cmdDetails, owner);
			String resultDetails = "";
	        if(logFilename==null) {
	        	resultDetails = MqlUtil.mqlCommand(context, cmdDetails, owner);
	        }
	        else {
	            resultDetails = "business object  VPMReference prd-51235470-00000015 A.1"+"\n"+"    attribute[First Name] = VPLMODTLeader1"+"\n"+"  attribute[Last Name] = VPLMODTLeader1";                        
	        }
	        if (!(resultDetails == null) && resultDetails.length() > 0)
			{
				// Each pass reads three lines: a header, a first-name line and a last-name line,
				// cutting fixed-width prefixes from the last two. With several matching Person
				// objects, the last one sets fullName. Too few lines or a line shorter than its
				// offset throws, and that exception is caught below.
				StringTokenizer stkResultDetails = new StringTokenizer(resultDetails,"\n");
				while (stkResultDetails.hasMoreTokens())
				{
					test = stkResultDetails.nextToken();
					FirstName = stkResultDetails.nextToken();
					FirstName = FirstName.substring(28, FirstName.length());
					LastName = stkResultDetails.nextToken();
					LastName = LastName.substring(27, LastName.length());
					
					fullName = FirstName + " " + LastName;
	            }
	        }
		} catch (Exception ex) {
			// Failures in the name query or its parsing are only printed, so the method returns ""
			// or the last full name it built.
			ex.printStackTrace();
		}
        return fullName;
    }
    
    /**
     * Takes the first entry of Accept-Language as the locale. For example, "fr-FR,fr;q=0.9" gives
     * "fr-FR", read as a language tag (language fr, country FR). The default is "en-US" in the same
     * form.
     */
    public static void setContextLocaleFromRequest(matrix.db.Context ctx, HttpServletRequest request)
            throws Exception {
        // A malformed first entry does not throw; Locale.forLanguageTag keeps whatever well-formed
        // part it can parse and may produce an empty locale.
        Locale locale = Locale.forLanguageTag("en-US");
        String userLanguagePreference = request.getHeader("Accept-Language");
        if (userLanguagePreference != null && !"".equals(userLanguagePreference)) {
            userLanguagePreference = userLanguagePreference.split(",")[0].split(";")[0].trim();
            locale = Locale.forLanguageTag(userLanguagePreference);
        }
        ctx.setLocale(locale);
    }

    /**
     * Asks TeamSecurityServices_mxJPO whether the collab space, organization and responsible of
     * each requested id may change. An authentication failure here produces 500 with a JSON error
     * body rather than 401.
     */
    @PUT
    @Path("/canUserChangePOV")
    @Produces({"application/json", "application/ds-json"})
    public Response canUserChangePOV(@Context HttpServletRequest request) throws MatrixException {
        System.out.print("canUserChangePOV ");
    	matrix.db.Context context = null;
    	
    	try {
    		context = this.getAuthenticatedContext(request, true);
    	} catch ( Exception ex ) {
    		return Response.serverError().entity(new String("{\"status\":\"error\", \"message\":\"" + ex.getMessage() + "\"}")).build();
    	}
    	
    	try {
	    	ServletInputStream is = request.getInputStream();
	    	String reqContentType = request.getContentType();
	    	JSONArray array = null;
	    	JSONObject resultObj = null;
	    	        
	        JsonReader reader = Json.createReader(request.getInputStream());
	        JsonValue jv2 = reader.readObject().get("requests");
	        String toStringjv2 = jv2.toString();
	        String toStringProcessed = toStringjv2.replaceAll("\"", "");
	        String processedString = toStringProcessed.substring(1, toStringProcessed.length() - 1);
	        String[] fields = processedString.split(",");    	    
	                               
	        // The JPO result must hold at least four arrays: collab space flags, organization
	        // flags, responsible flags and errors. Entry l of each array is paired with fields[l],
	        // so every array is read as aligned with the request ids, and fewer than four arrays
	        // leads to a 500.
	        ArrayList<String[]> StrArrOut = (ArrayList<String[]>)JPO.invoke(context, "TeamSecurityServices_mxJPO", null, "canUserChangePOV_ChecksBeforeUserChoice_New", fields, ArrayList.class);
	        array = new JSONArray();
	        long lengthVal = 0;
				// The output is flat and grouped by kind. For ids {A, B}, the results list the
				// CSTransferFlag entries for A and B, then the OrgTransferFlag entries, then the
				// RespTransferFlag entries, then the ErrorList entries, each entry carrying its
				// physicalId.
				if(StrArrOut.get(0)!=null && ((String[]) StrArrOut.get(0)).length > 0){
					for (int l = 0; l < ((String[]) StrArrOut.get(0)).length; l++) {
			    		resultObj = new JSONObject();				
			    		resultObj.put("CSTransferFlag", ((String[]) StrArrOut.get(0))[l]);
			    		resultObj.put("physicalId", fields[l]);
			    		array.put(resultObj);			    		
							}
				}
				if(StrArrOut.get(1)!=null && ((String[]) StrArrOut.get(1)).length > 0){
					for (int l = 0; l < ((String[]) StrArrOut.get(1)).length; l++) {
			    		resultObj = new JSONObject();				
			    		resultObj.put("OrgTransferFlag", ((String[]) StrArrOut.get(1))[l]);
			    		resultObj.put("physicalId", fields[l]);
			    		array.put(resultObj);			    		
							}
				}
				if(StrArrOut.get(2)!=null && ((String[]) StrArrOut.get(2)).length > 0){
					for (int l = 0; l < ((String[]) StrArrOut.get(2)).length; l++) {
			    		resultObj = new JSONObject();				
			    		resultObj.put("RespTransferFlag", ((String[]) StrArrOut.get(2))[l]);
			    		resultObj.put("physicalId", fields[l]);
			    		array.put(resultObj);			    		
							}
					
				}
					if(StrArrOut.get(3)!=null) {
						if(((String[]) StrArrOut.get(3)).length > 0){
						
							for (int l = 0; l < ((String[]) StrArrOut.get(3)).length; l++) {
								resultObj = new JSONObject();
								// An empty error string for an id is reported as "success".
								if (((String[]) StrArrOut.get(3))[l].isEmpty()) {
									resultObj.put("ErrorList", "success");
								} else {
									resultObj.put("ErrorList", ((String[]) StrArrOut.get(3))[l]);
								}
								resultObj.put("physicalId", fields[l]);
								array.put(resultObj);
							}
						}
						else {
							// An empty error array produces a single "Transfer Failed" entry with
							// no physicalId.
							resultObj = new JSONObject();
							resultObj.put("ErrorList", "Transfer Failed");
							array.put(resultObj);
						}		
					}
			resultObj = new JSONObject();
            resultObj.put("results", array);
            return Response.ok(resultObj.toString(), MediaType.APPLICATION_JSON_TYPE).build();
        } catch (Exception ex) {
        		return Response.serverError().entity(new String("{\"status\":\"error\", \"message\":\"" + ex.getMessage() + "\"}")).build();
        }
    }

    /**
     * Parses the same Person query output as getResponsible but tolerates short output. Missing
     * lines keep their defaults, and lines shorter than the offsets are kept whole. For example, a
     * one-line result consumes the header only, leaving FirstName " " and LastName "", so fullName
     * is two spaces.
     */
    private String getFullName(matrix.db.Context context, String owner) {
    	String fullName = "";
    	String cmdDetails = "temp query bus Person $1 * select attribute[First Name] attribute[Last Name];";
		try {
			String resultDetails = "";
			resultDetails = MqlUtil.mqlCommand(context, cmdDetails, owner);
		
			if (!(resultDetails == null) && resultDetails.length() > 0)
			{
				StringTokenizer stkResultDetails = new StringTokenizer(resultDetails,"\n");
				while (stkResultDetails.hasMoreTokens())
				{
					stkResultDetails.nextToken();
					String FirstName = " ";
					String LastName = "";
					if(stkResultDetails.hasMoreTokens()){
						FirstName = stkResultDetails.nextToken();
					}
					if(FirstName.length() >= 28){
						FirstName = FirstName.substring(28, FirstName.length());
					}
					if(stkResultDetails.hasMoreTokens()){
						LastName = stkResultDetails.nextToken();
					}
					if(LastName.length() >= 27){
						LastName = LastName.substring(27, LastName.length());
					}
					
					fullName = FirstName + " " + LastName;
	            }
	        }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return fullName;
	}
    
	/**
	 * The "requests" array carries three leading values followed by the physical ids to check. For
	 * ["u1","org1","cs1","A","B"], physicalID is {A, B} and argsPOV is {"A,B","u1","org1","cs1"}.
	 */
	@PUT
	@Path("/transferOwnershipPreCheck")
	@Produces({ "application/json", "application/ds-json", "application/json" })
	public Response transferOwnershipUpdate(@Context HttpServletRequest request) throws IOException {
		matrix.db.Context ctx = null;
		try {
			System.out.print("transferOwnershipPreCheck ");
			try {
				ctx = authenticate(request);
				this.setContextLocaleFromRequest(ctx, request);
			} catch (Exception E) {
				return Response.status(401).entity(ENOCollabBaseServices.UNAUTH_ACCESS).build();
			}

			ServletInputStream is = request.getInputStream();
			String reqContentType = request.getContentType();
			JsonReader reader = Json.createReader(request.getInputStream());
			JsonObject obj = reader.readObject();
			JsonValue jv2 = obj.get("requests");			
			boolean isAuthoringContextPresnet = false;
            // A non-empty DS-Change-Authoring-Context header turns off the per-object Change Id
            // check below.
            final String changeAuthoringContext = request.getHeader("DS-Change-Authoring-Context");
            if (null != changeAuthoringContext && changeAuthoringContext.length() != 0) {
                isAuthoringContextPresnet = true;
            }
			String toStringjv2 = jv2.toString();
			String toStringjv3 = toStringjv2.replaceAll("\"", "");

			String removeChars = toStringjv3.substring(1, toStringjv3.length() - 1);
			String[] fields = removeChars.split(",");

			String[] argsPOV = new String[4];
			
			// Fewer than three fields makes this size negative and the request fails with 500.
			// With exactly three fields, physicalID is empty and argsPOV[0] stays null.
			String[] physicalID = new String[fields.length-3];
			int j =0;
			for(int i=3; i<fields.length ;i++) {
				physicalID[j] = fields[i];
				j++;
			}
			
			for(int i=3; i<fields.length ;i++) {
				if (i==3) {
				argsPOV[0]= fields[i];
				}
				else {
				argsPOV[0]+=","+fields[i];
				}
			}
			argsPOV[1] = fields[0];
			argsPOV[2] = fields[1];
			argsPOV[3] = fields[2];
			
			
	        ArrayList<String[]> StrArr = (ArrayList<String[]>)JPO.invoke(ctx, "TeamSecurityServices_mxJPO", null, "canUserChangePOV_ChecksAfterUserChoice", argsPOV, ArrayList.class);
	    
	        JSONArray array = new JSONArray();
	        long lengthVal = 0;
	        JSONObject resultObj = null;			
	        
			// Element 0 holds one transfer flag per id, aligned with physicalID by index k. An
			// empty array produces a single entry with TransferFlag "".
			if(StrArr.get(0)!=null) {
				
				if(((String[]) StrArr.get(0)).length > 0){
					for (int k = 0; k < ((String[]) StrArr.get(0)).length; k++) {
						String changeId = "";
							// Without the authoring-context header, each id's Change Id is read. A
							// non-empty value replaces the transfer flag with the localized
							// changeControlled message. If the message lookup fails, its trace is
							// printed and ErrorList is sent as "".
							if (!isAuthoringContextPresnet) {
								changeId = getChangeId(ctx, physicalID[k]);
					    		}
							resultObj = new JSONObject();
							if (null != changeId && changeId.length() > 0) {

								String msgKey = "enoAttributes.Server.Error.changeControlled";
								String retMsg = "";
								
								String[] strVals = new String[] {};
								
							        try
							        {
							        	retMsg = MessageUtil.getMessage(ctx, null, msgKey, strVals, null,
							        			ctx.getLocale(),
							                    "enoAttributesStringResource" );
							        }
							        catch( Exception ex ) 
							        {
								ex.printStackTrace();
							   }
								
								resultObj.put("ErrorList", retMsg);
								resultObj.put("physicalId", physicalID[k]);
							} else {
								resultObj.put("TransferFlag", ((String[]) StrArr.get(0))[k]);
								resultObj.put("physicalId", physicalID[k]);
							}
						
						array.put(resultObj);
						}
				} else {
					resultObj = new JSONObject();
					resultObj.put("TransferFlag", "");
					array.put(resultObj);
				}
			}
			// Element 1 holds one error string per id. Empty strings become "success", and an
			// empty array becomes one "Transfer Failed" entry.
			if(StrArr.get(1)!=null) {
				if(((String[])  StrArr.get(1)).length > 0){
					for (int k = 0; k < ((String[]) StrArr.get(1)).length; k++) {
						resultObj = new JSONObject();
						if (((String[]) StrArr.get(1))[k].isEmpty()) {
							resultObj.put("ErrorList", "success");
						} else {
							resultObj.put("ErrorList", ((String[]) StrArr.get(1))[k]);
						}
						resultObj.put("physicalId", physicalID[k]);
						array.put(resultObj);
					}
				} 
				else { 
					resultObj = new JSONObject();
					resultObj.put("ErrorList", "Transfer Failed");
					array.put(resultObj);
				}
			}
			resultObj = new JSONObject();
			resultObj.put("results", array);
			return Response.ok(resultObj.toString(), MediaType.APPLICATION_JSON_TYPE).build();
		} catch (Exception ex) {
	    	return Response.serverError().entity(ex.toString()).build();
	    }
	}
	
    /**
     * The path segment is matched with contains, so one call can run several lookups. For example,
     * "userorg" runs both the owner and organization queries, and all entries go into the same
     * array.
     */
    @PUT
    @Path("/canUserChangePOV_ChecksWithUserQuery/{type}")
    @Produces({"application/json", "application/ds-json"})
	public Response canUserChangePOV_ChecksWithUserQuery(@Context HttpServletRequest request,
			@QueryParam("user") String owner, @QueryParam("org") String org, @QueryParam("collabSpace") String project,
			@PathParam("type") String selectType) throws Throwable {

		System.out.print("canUserChangePOV_ChecksWithUserQuery ");

		matrix.db.Context context = null;

		try {
			context = this.getAuthenticatedContext(request, true);
		} catch ( Exception ex ) {
			return Response.serverError().entity(new String("{\"status\":\"error\", \"message\":\"" + ex.getMessage() + "\"}")).build();
		}

        try {
	    	ServletInputStream is = request.getInputStream();
	    	String reqContentType = request.getContentType();
	        
			JsonReader reader = Json.createReader(request.getInputStream());
			String toStringjv2 = "";
			JsonObject obj = reader.readObject(); 
			 JsonObject jsonObj = null;
			 // Ids come from the "objectID" string of each element of the body's "businessObject"
			 // array, joined with commas. For example, [{"objectID":"A"},{"objectID":"B"}] gives
			 // "A,B". A body without that array fails with 500.
			 JsonArray results=obj.getJsonArray("businessObject");
		      for(int i1=0;i1<results.size();i1++) 
			    { 
		    	jsonObj=results.getJsonObject(i1); 
		 		if(toStringjv2.isEmpty()) {
		 			toStringjv2 = jsonObj.getString("objectID");
				}
				else {
					toStringjv2 = toStringjv2 + "," +jsonObj.getString("objectID");
				}  
			    }
			JsonValue jv2 = obj.get("requests");
			
		    String processedString = toStringjv2; 
		    String[] argsPOV = new String[4];
	        JSONArray array = new JSONArray();	         
	        JSONObject resultObj = null;
	        if(selectType.contains("user")) {
	        	// Every branch puts the ids first and the value being queried second. The user
	        	// branch passes owner, project, org; the org branch passes org, owner, project;
	        	// the collabspace branch passes project, owner, org.
	        	argsPOV[0] = processedString;
	        	argsPOV[1] = owner;
	        	argsPOV[2] = project;
	        	argsPOV[3] = org;
				ArrayList<String[]> StrArrout = (ArrayList<String[]>) JPO.invokeLocal(context,
						"TeamSecurityServices_mxJPO", null,
						"canUserChangePOV_ChecksWithUserQueryOnOwner", argsPOV, ArrayList.class);	
				
				if(StrArrout!=null) {		  
					if(StrArrout.size() > 0)
					{	
						
						int arraySize = StrArrout.size();
						int ownerlengthFN=0;
						int ownerlengthLN=0;
						int ownerlengthID=0;
						// When the JPO returns three arrays, they are read as person ids, first
						// names and last names, and names are used only when both name arrays are
						// at least as long as the id array.
						if(arraySize==3) {
							ownerlengthFN= ((String[]) StrArrout.get(1)).length ;
							ownerlengthLN= ((String[]) StrArrout.get(2)).length ;
							ownerlengthID= ((String[]) StrArrout.get(0)).length;
						}		
				        
				        for (int k = 0; k < ((String[]) StrArrout.get(0)).length; k++) {
				        		resultObj = new JSONObject();
				        		JSONObject innerResultObj = new JSONObject();
				        		String fullNameVal = "";
				        		String firstNameLead="";
								String lastNameLead="";
				        		
				        		if(ownerlengthFN>=ownerlengthID && ownerlengthLN>=ownerlengthID) {
				        			 firstNameLead=((String[]) StrArrout.get(1))[k];
									 lastNameLead=((String[]) StrArrout.get(2))[k];
					        		
										// A null first or last name skips that person entirely.
										if(null !=firstNameLead && null !=lastNameLead)
									{
										fullNameVal = ((String[]) StrArrout.get(1))[k] + " "+ ((String[]) StrArrout.get(2))[k];
										// When both names are empty, the person is shown as
										// "Userid: " followed by the id, with the first name set
										// to two spaces.
										if(firstNameLead.length()==0 && lastNameLead.length() == 0) {
											lastNameLead = "Userid: " + ((String[]) StrArrout.get(0))[k];
											fullNameVal = "Userid: " + ((String[]) StrArrout.get(0))[k];
											firstNameLead = "  ";
										}
										
										innerResultObj.put("personID",  ((String[]) StrArrout.get(0))[k]);
										innerResultObj.put("personFullName",  fullNameVal);
										innerResultObj.put("personLastName",  lastNameLead);
										innerResultObj.put("personFirstName",  firstNameLead);
										
										resultObj.put("person", innerResultObj);
										array.put(resultObj);	
									}
				        		}
				        		else {
				        			// fullNameVal is still "" here, so each non-empty id gets an
				        			// entry with name fields of one space each, and empty ids are
				        			// skipped.
				        			if(!(((String[]) StrArrout.get(0))[k].isEmpty())){
				        			String user = fullNameVal;
									if(user == null){
										user = " ";
									}
				        			String firstName, lastName;
				        			if(user.equals("") || user.equals(" ")){
										firstName = " ";
										lastName = " ";
										user = " ";
									} else {
										firstName = user.substring(0, user.indexOf(" "));
										lastName = user.substring(user.indexOf(" ")+1, user.length());
									}			        			
										
										innerResultObj.put("personID",  ((String[]) StrArrout.get(0))[k]);
										innerResultObj.put("personFullName",  user);
										innerResultObj.put("personLastName",  lastName);
										innerResultObj.put("personFirstName",  firstName);
										
										resultObj.put("person", innerResultObj);
										array.put(resultObj);	
				        			}
			        		}
				        }
				      }
			      }
	        }
	        if(selectType.contains("org")) {
	        	argsPOV[0] = processedString;
	        	argsPOV[1] = org;
	        	argsPOV[2] = owner;
	        	argsPOV[3] = project;
				ArrayList<String[]> StrArrout = (ArrayList<String[]>) JPO.invokeLocal(context,
						"TeamSecurityServices_mxJPO", null,
						"canUserChangePOV_ChecksWithUserQueryOnOrganization", argsPOV, ArrayList.class);	
				
				if(StrArrout!=null) {		  
					if(StrArrout.size() > 0)
					{	
						
				        // Each id returned in element 0 becomes one "organization" entry. Other
				        // arrays in the result are not read.
				        for (int k = 0; k < ((String[]) StrArrout.get(0)).length; k++) {
				        		resultObj = new JSONObject();
				        		JSONObject innerResultObj = new JSONObject();
									
									innerResultObj.put("orgID",  ((String[]) StrArrout.get(0))[k]);
								
									resultObj.put("organization", innerResultObj);
									array.put(resultObj);
				      }
			      }
	        }
	        }
	        if(selectType.contains("collabspace")) {
	        	argsPOV[0] = processedString;
	        	argsPOV[1] = project;
	        	argsPOV[2] = owner;
	        	argsPOV[3] = org;
				ArrayList<String[]> StrArrout = (ArrayList<String[]>) JPO.invokeLocal(context,
						"TeamSecurityServices_mxJPO", null,
						"canUserChangePOV_ChecksWithUserQueryOnProject", argsPOV, ArrayList.class);	
				
				if(StrArrout!=null) {		  
					if(StrArrout.size() > 0)
					{	
						
				        // Each id in element 0 becomes one "collabSpace" entry, in the same form
				        // as the organization branch.
				        for (int k = 0; k < ((String[]) StrArrout.get(0)).length; k++) {
				        		resultObj = new JSONObject();
				        		JSONObject innerResultObj = new JSONObject();
									
									innerResultObj.put("collabSpaceID",  ((String[]) StrArrout.get(0))[k]);
								
									resultObj.put("collabSpace", innerResultObj);
									array.put(resultObj);
				      }
			      }
	        }
	        }
			// Entries of every kind are returned under the "owner" key together with success true.
			// If the path matches no branch, the array is empty.
			resultObj = new JSONObject();
	        resultObj.put("owner", array);
	        resultObj.put("success", true);
            return Response.ok(resultObj.toString(), MediaType.APPLICATION_JSON_TYPE).build();
        } catch (Exception ex) {
            return Response.serverError().entity(new String("{\"status\":\"error\", \"message\":\"" + ex.getMessage() + "\"}")).build();
        }
    }
    
}
