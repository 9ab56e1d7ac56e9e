/*
 * Serves user-group REST calls under /application: client configuration, request language, group
 * lists and details, group members, per-person access entries, membership changes, group
 * duplication and filtered group lists. Each handler first turns the servlet request into a
 * matrix.db.Context through the inherited authenticate or getAuthenticatedContext call, then
 * delegates the data work to static UserGroup helpers and builds the reply with Jakarta JSON-P
 * builders. The list, detail, filter and duplicate handlers emit the same per-group JSON shape, so
 * a change to that shape has to be made in each of them. Membership updates and duplication run
 * inside a transaction that is committed on success and aborted on error. applyFilter fills the
 * static UserGroup.accessMap the first time it finds it empty, and later requests reuse it.
 */
package com.lanvebex.enovia.bps.usergroup;

import com.lanvebex.platform.restServices.ClassBased;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.Encoded;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 *
 * UserGroup Services
 * 
 */
@Path ("/application")
@Encoded
@ClassBased
 
public class UserGroupServices extends RestService{
    
    public static final String UTF_8 = "UTF-8";

    // Returns one JSON object of client settings: two banned-character lists read from framework
    // properties, an HTML-encoded CSRF token, the context role, three role flags for the active
    // security context, the user name and the tenant. A failure to authenticate gives 403, and any
    // later exception gives 500; neither reply has a body.
    @Path("/configuration")
    @GET
    @Produces({"application/json","application/ds-json"})
    public Response GetConfiguration(@Context HttpServletRequest request, @Context HttpServletResponse response) 
    {
        String jsonData = null;
        // Called before authentication, so it runs on the response in every outcome, including the
        // 403 and 500 replies.
        UserGroup.disableResponseCache(response);

        matrix.db.Context context = null;
        
        try {
            // authenticate the user and get the associated context
            context = authenticate(request);
        } catch (Exception e) {
            // Any exception from authenticate, not only an IOException, ends up as a bodiless 403
            // here.
            return Response.status(HttpServletResponse.SC_FORBIDDEN).build();
        }

        try {
        
            //get the banned chars info from property file
            String bannedchars = FrameworkProperties.getProperty(context,"emxFramework.Javascript.NameBadChars");
            
            String FileNameBadChars = FrameworkProperties.getProperty(context,"emxFramework.Javascript.FileNameBadChars");
            
            String csrf       = UserGroup.getCSRFToken(request);
            
            JsonObjectBuilder getConfiguration = Json.createObjectBuilder();
            
            getConfiguration.add("BannedChars", bannedchars);
            getConfiguration.add("FileBannedChars", FileNameBadChars);
            // The token is HTML-encoded before it goes into the JSON, so clients receive the
            // encoded form.
            getConfiguration.add("csrf", XSSUtil.encodeForHTML(context,csrf));
            getConfiguration.add("SecurityContext", context.getRole());
            // Each of the three role flags is checked against the active security context of the
            // authenticated user and added as a JSON boolean, not a string.
            getConfiguration.add("isAdmin", PersonUtil.isVPLMAdmin(context, PersonUtil.getActiveSecurityContext(context)));
            getConfiguration.add("isLeader", PersonUtil.isVPLMLeader(context, PersonUtil.getActiveSecurityContext(context)));
            getConfiguration.add("isAuthor", PersonUtil.isVPLMAuthor(context, PersonUtil.getActiveSecurityContext(context)));
            getConfiguration.add("contextUser", context.getUser());
            String tenant = context.getTenant();
            // JsonObjectBuilder.add throws NullPointerException for a null String value, so a
            // missing tenant becomes "" and does not turn the whole reply into a 500.
            if (UIUtil.isNullOrEmpty(tenant)) 
            {
              tenant = "";
            }
            getConfiguration.add("tenantId", tenant);
  
            
            // The body is serialized explicitly as application/json, even though the annotation
            // also permits application/ds-json.
            return Response.ok(getConfiguration.build().toString(), "application/json").build();

        } catch (Exception e) {
            return Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).build();
        }

        
    }
    // Returns {"language": ...} for the request's language, HTML-encoded. Unlike the configuration
    // call, it authenticates through getAuthenticatedContext(request, false).
    @Path("/language")
    @GET
    @Produces({"application/json","application/ds-json"})
    public Response GetLanguage(@Context HttpServletRequest request, @Context HttpServletResponse response) 
    {
        String jsonData = null;
        matrix.db.Context context = null;
        UserGroup.disableResponseCache(response);

        try {
            // authenticate the user and get the associated context
            context = getAuthenticatedContext(request, false);
        } catch (Exception e) {
            return Response.status(HttpServletResponse.SC_FORBIDDEN).build();
        }

        try {
        
            JsonObjectBuilder getLanguage = Json.createObjectBuilder();
            getLanguage.add("language", XSSUtil.encodeForHTML(context,UserGroup.GetRequestLanguage(request)));
            return Response.ok(getLanguage.build().toString(), "application/json").build();

        } catch (Exception e) {
            return Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).build();
        }

        
    }

    // Lists every user group as {"groups":[...], "isAdmin":bool}. Each group entry has title, uri,
    // description, owner, pid, myGroup, id, name, isAdmin, ownerFullName, a "|"-joined memberList
    // and a members count. Both try blocks catch Exception, so callers see only 403, 500 or 200.
    @Path("/usergroups") 
    @GET
    @Produces({"application/json","application/ds-json"})
    public Response GetUsersGroup(@Context HttpServletRequest request, @Context HttpServletResponse response, @QueryParam("tenant") String tenant) throws Exception{

     String jsonData = null;
     UserGroup.disableResponseCache(response);
     matrix.db.Context context = null;
    
     try {
         // authenticate the user and get the associated context
         context = authenticate(request);
     } catch (Exception e) {
       return Response.status(HttpServletResponse.SC_FORBIDDEN).build();
     }
     
     try {

       JsonObjectBuilder UsersGroup = Json.createObjectBuilder();
   
       JsonArrayBuilder memberList = Json.createArrayBuilder();
   
       String user = context.getUser();
    
       // These selects follow the group-member relationship from the group to its members, and
       // each returns all member ids or names as one string separated by the one-character
       // separator built below.
       String MEMBER_IDS = "from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id";
       String MEMBER_NAMES = "from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name";
       // The multi-valued select strings are split on the one-character string made from code 7.
       char separator = 7;
       char[] separatorArr = Character.toChars(separator);
       String separatorStr = new String(separatorArr);
    
       // Computed once per request, then copied into every group entry and into the top level.
       boolean isAdmin = PersonUtil.isVPLMAdmin(context,PersonUtil.getActiveSecurityContext(context));
       
       //get all user group objects
       BusinessObjectWithSelectList userGroupObjList = UserGroup.getAllUserGroupsList(context);    
    
       for (int i = 0; i < userGroupObjList.size(); i++) {
        
           BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect)userGroupObjList.get(i);
           String memberNamesList = "";
    
           // Example: a names value of p1, separator, p2 is trimmed, split into two parts and
           // re-joined as "p1|p2". A null or empty value keeps memberList as "".
           if (UIUtil.isNotNullAndNotEmpty(businessObjectWithSelect.getSelectData(MEMBER_NAMES))) {
               String memberNames =	businessObjectWithSelect.getSelectData(MEMBER_NAMES).trim();
               memberNames = String.join("|",memberNames.split(separatorStr));
               memberNamesList = memberNames;
           } 
    
           JsonObjectBuilder group = Json.createObjectBuilder();
           // JsonObjectBuilder.add rejects a null String, so any select here that yields null
           // throws and ends in the 500 reply.
           group.add("title", businessObjectWithSelect.getSelectData("attribute["+DomainConstants.ATTRIBUTE_TITLE+ "]"));
           group.add("uri", businessObjectWithSelect.getSelectData("attribute["+DomainConstants.ATTRIBUTE_GROUPURI+ "]"));
           group.add("description", businessObjectWithSelect.getSelectData("description"));
           group.add("owner", businessObjectWithSelect.getSelectData("owner"));
           group.add("pid", businessObjectWithSelect.getSelectData("physicalid"));
           // myGroup is the string "Yes" or "No", not a boolean. It is "Yes" only when the group
           // owner equals the authenticated user name.
           group.add("myGroup", user.equals(businessObjectWithSelect.getSelectData("owner")) ? "Yes" : "No");
           group.add("id", businessObjectWithSelect.getSelectData("id"));
           group.add("name",businessObjectWithSelect.getSelectData("name"));
           group.add("isAdmin", isAdmin);
           // One full-name lookup per group, for the owner.
           group.add("ownerFullName", PersonUtil.getFullName(context, businessObjectWithSelect.getSelectData("owner")));
           group.add("memberList", memberNamesList);
    
           // The empty check matters: splitting "" gives an array of length 1, which would report
           // one member for a group that has none. Example: three ids separated twice give members
           // = 3.
           if (UIUtil.isNotNullAndNotEmpty(businessObjectWithSelect.getSelectData(MEMBER_IDS))) {
    
             String membersStr = businessObjectWithSelect.getSelectData(MEMBER_IDS).trim();
             group.add("members", membersStr.split(separatorStr).length);
    
           } else {
    
             group.add("members", 0);		
    
           }
    
           memberList.add(group);

        }  
    
         UsersGroup.add("groups", memberList);
         UsersGroup.add("isAdmin", isAdmin);
           
         return Response.ok(UsersGroup.build().toString(), "application/json").build();

       } catch (Exception e) {
         return Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).build();
       }
   
    }
    
    	
     // Returns the same {"groups":[...], "isAdmin"} shape as the list call, but only for the rows
     // UserGroup.getUserGroupDetails returns for usergroupId. The array can therefore hold zero or
     // more entries. The per-group mapping repeats the list call line for line, so both must
     // change together.
     @Path("/usergroups/{usergroupId}") 
     @GET
     @Produces({"application/json","application/ds-json"})
     public Response GetUsersGroup(@Context HttpServletRequest request, @Context HttpServletResponse response, @QueryParam("tenant") String tenant,
    		 										@PathParam("usergroupId") String usergroupId){

      String jsonData = null;
      UserGroup.disableResponseCache(response);
      matrix.db.Context context = null;
    
      try {
          // authenticate the user and get the associated context
          context = authenticate(request);
      } catch (Exception e) {
        return Response.status(HttpServletResponse.SC_FORBIDDEN).build();
      }
     
      try {

        JsonObjectBuilder UsersGroup = Json.createObjectBuilder();
    
        JsonArrayBuilder memberList = Json.createArrayBuilder();
    
        String user = context.getUser();
    
        String MEMBER_IDS = "from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id";
        String MEMBER_NAMES = "from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name";
        char separator = 7;
        char[] separatorArr = Character.toChars(separator);
        String separatorStr = new String(separatorArr);
    
        boolean isAdmin = PersonUtil.isVPLMAdmin(context,PersonUtil.getActiveSecurityContext(context));
        
        //get the details of the requested user group
        BusinessObjectWithSelectList userGroupObjList = UserGroup.getUserGroupDetails(context,usergroupId);    
    
        for (int i = 0; i < userGroupObjList.size(); i++) {
        
            BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect)userGroupObjList.get(i);
            String memberNamesList = "";
    
            if (UIUtil.isNotNullAndNotEmpty(businessObjectWithSelect.getSelectData(MEMBER_NAMES))) {
                String memberNames =	businessObjectWithSelect.getSelectData(MEMBER_NAMES).trim();
                memberNames = String.join("|",memberNames.split(separatorStr));
                memberNamesList = memberNames;
            } 
    
            JsonObjectBuilder group = Json.createObjectBuilder();
            group.add("title", businessObjectWithSelect.getSelectData("attribute["+DomainConstants.ATTRIBUTE_TITLE+ "]"));
            group.add("uri", businessObjectWithSelect.getSelectData("attribute["+DomainConstants.ATTRIBUTE_GROUPURI+ "]"));
            group.add("description", businessObjectWithSelect.getSelectData("description"));
            group.add("owner", businessObjectWithSelect.getSelectData("owner"));
            group.add("pid", businessObjectWithSelect.getSelectData("physicalid"));
            group.add("myGroup", user.equals(businessObjectWithSelect.getSelectData("owner")) ? "Yes" : "No");
            group.add("id", businessObjectWithSelect.getSelectData("id"));
            group.add("name",businessObjectWithSelect.getSelectData("name"));
            group.add("isAdmin", isAdmin);
            group.add("ownerFullName", PersonUtil.getFullName(context, businessObjectWithSelect.getSelectData("owner")));
            group.add("memberList", memberNamesList);
    
            if (UIUtil.isNotNullAndNotEmpty(businessObjectWithSelect.getSelectData(MEMBER_IDS))) {
    
              String membersStr = businessObjectWithSelect.getSelectData(MEMBER_IDS).trim();
              group.add("members", membersStr.split(separatorStr).length);
    
            } else {
    
              group.add("members", 0);		
    
            }
    
            memberList.add(group);
      }  
    
          UsersGroup.add("groups", memberList);
          UsersGroup.add("isAdmin", isAdmin);
            
          return Response.ok(UsersGroup.build().toString(), "application/json").build();


       } catch (Exception e) {
         return Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).build();
       }
    
     }
     // Returns {"data":[...]} with id, pid, name and ownerFullName for each member row from
     // UserGroup.getUserGroupMembersList. Authentication uses getAuthenticatedContext, and any
     // failure gives 403.
     @Path("/{uid}/members")
     @GET
     @Produces({"application/json", "application/ds-json"})
     public Response GetMembers(@Context HttpServletRequest request, @Context HttpServletResponse response,@PathParam("uid") String uid) 
     {
 	
         String jsonData = null;
         matrix.db.Context context = null;
         UserGroup.disableResponseCache(response);
         try {
             // authenticate the user and get the associated context
               context = getAuthenticatedContext(request, false);
         }
         catch (Exception e) {
             return Response.status(HttpServletResponse.SC_FORBIDDEN).build();
         }
         
         try {

             JsonObjectBuilder UsersGroup = Json.createObjectBuilder();
             JsonArrayBuilder MembersList = Json.createArrayBuilder();
             MapList members = UserGroup.getUserGroupMembersList(context, uid);

             for (int i = 0; i < members.size(); i++) {
               // Rows are raw Maps whose values are cast to String, so a non-String value throws
               // ClassCastException and produces the 500 reply.
               Map result = (Map)members.get(i);

               JsonObjectBuilder member = Json.createObjectBuilder();

               member.add("id", (String)result.get("id"));
               member.add("pid", (String)result.get("physicalid"));
               member.add("name", (String)result.get("name"));
               // The key is ownerFullName, but the value is the member's own full name, looked up
               // from the member's name.
               member.add("ownerFullName", PersonUtil.getFullName(context, (String)result.get("name")));

               MembersList.add(member);

             }

             UsersGroup.add("data", MembersList);

             return Response.ok(UsersGroup.build().toString(), "application/json").build();

         }catch (Exception e) {
               return Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).build();
         }

     }
    
     // Returns a bare JSON array of {personName, accessName, name, id} entries built from
     // UserGroup.getAccessSummaryList. Only an IOException from authenticate maps to 401. Every
     // other exception, including one from the helper, propagates out of the method instead of
     // becoming a 500 here.
     @Path("{usergroupId}/personroles")
     @GET
     @Produces({"application/json", "application/ds-json"})
     public Response getAccessList(@Context HttpServletRequest request, @PathParam("usergroupId") String usergroupId) throws Exception {
 	 
         // A null request or any method other than GET throws a plain Exception, which leaves the
         // method without a Response.
         if (request == null || !request.getMethod().equals("GET")) {
           throw new Exception("Invalid service call!");
         }
         matrix.db.Context context;
         try {
           context = authenticate(request);
         } catch (IOException e) {
           return Response.status(HttpServletResponse.SC_UNAUTHORIZED).build();
         }
         
         MapList list = UserGroup.getAccessSummaryList(context,usergroupId);
         JsonArrayBuilder arrBuilder = Json.createArrayBuilder();
         for (int i = 0; i < list.size(); i++){
           Map personRole = (Map) list.get(i);
           
           JsonObjectBuilder objBuilder = Json.createObjectBuilder();
           objBuilder.add("personName", (String)personRole.get("personName"));
           objBuilder.add("accessName",(String)personRole.get("accessName"));
           // The output key "name" is filled from the helper map's "username" entry.
           objBuilder.add("name",(String)personRole.get("username"));
           objBuilder.add("id",(String)personRole.get("id"));
           
           arrBuilder.add(objBuilder);
         }
         
        // No media type is passed here, so the @Produces annotation governs the content type.
        return Response.ok(arrBuilder.build().toString()).build();
     }    
    
     // Expects a body of {"data":[{"username":..., "accessName":...}, ...]} and calls
     // UserGroup.updateAccess once per entry, in array order. The first false result stops the
     // loop and returns the failure body. This method opens no transaction, so entries already
     // handled are not undone here.
     @Path("{usergroupId}/updaterole")
     @POST
     @Consumes("application/json")
     @Produces({"application/json", "application/ds-json"})
     public Response addPersonAccess(@Context HttpServletRequest request, @PathParam("usergroupId") String usergroupId, String personAccess) throws Exception {
 	  
         if (request == null || !request.getMethod().equals("POST")){
           throw new Exception("Invalid service call!");
         }
         matrix.db.Context context;
         boolean status = true;
         try {
           context = authenticate(request);
         } catch (IOException e) {
           return Response.status(HttpServletResponse.SC_UNAUTHORIZED).build();
         }
         // Malformed JSON, or a top level that is not an object, makes readObject throw out of the
         // method. A body without "data" makes getJsonArray return null, and data.size() then
         // throws.
         JsonReader jsonReder = Json.createReader(new StringReader(personAccess));
         JsonObject jsonObj = jsonReder.readObject();
         // Closing the reader does not affect jsonObj, which was fully read already.
         jsonReder.close();
         
         JsonArray data = jsonObj.getJsonArray("data");
         for (int i = 0; i < data.size(); i++){	    	
           // Each entry must be a JSON object with string "username" and "accessName" members, or
           // the cast or getString throws.
           JsonObject obj = (JsonObject) data.get(i);
           status = UserGroup.updateAccess(context, usergroupId, obj.getString("username"), obj.getString("accessName"));
           // The true branch changes nothing and only lets the loop continue. The false branch
           // sends HTTP 200 with "success": false and "statusCode": 403 inside the body.
           if (status)
             status = true;
           else
             return Response.ok("{" + 
                 "  \"success\": false," + 
                 "  \"statusCode\": 403," + 
                 "\"error\":\"" + "User doesn't have access" + "\"" + "}").build();
         }
         // Both reply bodies are fixed strings concatenated by hand, so they need no escaping. The
         // HTTP status is 200 in both cases.
         return Response.ok("{" + 
             "  \"success\": true," + 
             "  \"statusCode\": 200" + 
             "}").build();
     }
    
     // DELETE with a JSON body of {"data":[{"username":...}, ...]}. It calls
     // UserGroup.removeAccess per entry in order and stops at the first false result, with the
     // same 200-with-403-body reply as the update call.
     @Path("{usergroupId}/removerole")
     @DELETE
     public Response removePersonAccess(@Context HttpServletRequest request, @PathParam("usergroupId") String usergroupId, String DeletePersonAccess) throws Exception
     {
 	 
         // A null request or a method other than DELETE throws a plain Exception out of the
         // method.
         if (request == null || !request.getMethod().equals("DELETE")){
           throw new Exception("Invalid service call!");
         }
         matrix.db.Context context;
         boolean status = true;
         try {
           context = authenticate(request);
         } catch (IOException e) {
           return Response.status(HttpServletResponse.SC_UNAUTHORIZED).build();
         }

         
         // Parsing follows the same rules as in addPersonAccess: malformed JSON or a missing
         // "data" array throws out of the method.
         JsonReader jsonReder = Json.createReader(new StringReader(DeletePersonAccess));
         JsonObject jsonObj = jsonReder.readObject();
         jsonReder.close();
         
         JsonArray data = jsonObj.getJsonArray("data");
         for(int i = 0; i<data.size(); i++){	    	
           JsonObject obj = (JsonObject) data.get(i);
           status = UserGroup.removeAccess(context, usergroupId, obj.getString("username"));
           if (status)
             status = true;
           else
             return Response.ok("{" + 
                 "  \"success\": false," + 
                 "  \"statusCode\": 403," + 
                 "\"error\":\"" + "User doesn't have access" + "\"" + "}").build();
         }

         return Response.ok("{" + 
             "  \"success\": true," + 
             "  \"statusCode\": 200" + 
             "}").build();
     }
    
     // The body lists "add" and "remove" person names. Adding and removing run in one transaction,
     // and an error from either membership call aborts it.
     @PATCH  
     @Path("/{usergroupId}")
     public Response updateGroupDefinition(@Context HttpServletRequest request, @DefaultValue("") @PathParam("usergroupId") String usergroupId,@DefaultValue("")  String inputData) throws Exception {
 	
         // Starts as null because authenticate may also return null, which the check below maps to
         // 401 like an IOException.
         matrix.db.Context context = null;
       
         try {
             context = authenticate(request);
         } catch (IOException e) {
           return Response.status(HttpServletResponse.SC_UNAUTHORIZED).build();
         }
         
         if(context == null) {
           return Response.status(HttpServletResponse.SC_UNAUTHORIZED).build();
         }
         
         //extract the group id
         String groupId = usergroupId.trim();
         HashMap membersList = null;
         String error = "";

         // UserGroup.processUpdateInformation turns the body into a map keyed "add" and "remove".
         // An empty map skips the transaction completely and echoes {"uri": groupId}.
         try{
             
             //get the JSON body info
             HashMap JSONInputForAddOrRemove = UserGroup.processUpdateInformation(inputData);
             
             //only if there is something to add or remove
             if(!JSONInputForAddOrRemove.isEmpty())
             {	
                 // The transaction opens before any person lookup, so the name-to-id resolution
                 // also runs inside it.
                 context.start(true);
                   
                   //process add members
                 Object addMembersHashMap = JSONInputForAddOrRemove.get("add");
                 ArrayList addMembers = new ArrayList();
                 
                 // instanceof is already false for null. A value under "add" that is not an
                 // ArrayList, such as a string, is skipped without an error.
                 if(addMembersHashMap != null && addMembersHashMap instanceof java.util.ArrayList) 
                 {
                     membersList = null;
                     addMembers = (ArrayList) addMembersHashMap;
                   
                     //convert to string list
                     StringList addMemberList = new StringList();
                     
                     // Each name is resolved to a person object id, and the order is kept.
                     // Example: ["p1","p2"] becomes a StringList of two ids. A non-String item
                     // throws ClassCastException and aborts the transaction.
                     for(int i = 0; i < addMembers.size(); i++)
                     {
                         String PersonID = PersonUtil.getPersonObjectID(context, (String)addMembers.get(i));
                         addMemberList.add(PersonID);
                     }
                     
                     // An empty add list skips the helper call. The inner catch only rethrows, so
                     // the outer catch still aborts.
                     try {
                           //check if no members and add members request
                           if(!addMembers.isEmpty())
                           {	                                      
                               //add the group members
                               UserGroup.addGroupMembers(context, groupId, addMemberList);
                           }
                       } catch (Exception err){
                           throw err;
                     }	
                 } 	    
                 
               //process remove members
               Object removeMembersHashMap = JSONInputForAddOrRemove.get("remove");
                   
               if(removeMembersHashMap != null && removeMembersHashMap instanceof java.util.ArrayList) 
                 {
                     // The remove list is stored in addMembers and replaces the add list. The echo
                     // below therefore lists removed names whenever "remove" holds a list.
                     addMembers = (ArrayList) removeMembersHashMap;
                   
                     //convert to string list
                     StringList addMemberList = new StringList();
                     
                     for(int i = 0; i < addMembers.size(); i++)
                     {
                         // Names are resolved to ids the same way as for adding, inside the same
                         // transaction.
                         String PersonID = PersonUtil.getPersonObjectID(context, (String)addMembers.get(i));
                         addMemberList.add(PersonID);
                     }
                     
                     // An empty remove list skips the helper call, and any error goes to the outer
                     // catch.
                     try {
                           //check if no members and remove members request
                           if(!addMembers.isEmpty())
                           {	                                      
                               //remove the group members
                               UserGroup.removeGroupMembers(context, groupId, addMemberList);
                           }
                       } catch (Exception err){
                           throw err;
                     }	
                 }  
                   
                 JsonObjectBuilder membersAddRemoveInfo = Json.createObjectBuilder();
                 membersAddRemoveInfo.add("id", groupId);
                   
                 // The members array echoes the names as sent, not ids, from whichever list
                 // addMembers holds last. Example: add ["p1"] with remove ["p2"] gives
                 // [{"name":"p2"}]. When neither value is a list but one key is non-null, the
                 // array is empty.
                 if(addMembersHashMap !=  null || removeMembersHashMap !=  null)          	
                 {
                   JsonArrayBuilder members = Json.createArrayBuilder();
                   for (Object s : addMembers) {
                       JsonObjectBuilder memberName = Json.createObjectBuilder();
                       memberName.add("name", (String) s);
                       members.add(memberName);
                   }
                   membersAddRemoveInfo.add("members", members);
                 }
                    
                   // Commit happens only after both membership calls and the reply object have
                   // succeeded.
                   context.commit();
                 
                 // Here the no-cache header is set through CacheControl on the reply, rather than
                 // through UserGroup.disableResponseCache as in the GET handlers.
                 return Response.ok(membersAddRemoveInfo.build().toString()).cacheControl(CacheControl.valueOf("no-cache")).build();
             }
             else
             {
               JsonObjectBuilder groupDetails = Json.createObjectBuilder();
               groupDetails.add("uri", groupId);
                 return Response.ok(groupDetails.build().toString()).cacheControl(CacheControl.valueOf("no-cache")).build();
             } 
         } 
         catch(Exception err)
         {
             // The body is a fixed text message, and the cause is not included.
             Response res= Response.serverError().entity("Failed to add/remove the members").build();
             
             // The check matters because processUpdateInformation can throw before context.start
             // is reached, and then there is no transaction to abort.
             if(context.isTransactionActive()){
                 context.abort();
             }
             
             return res;
         }
     }
     
     // The parameter named context is the servlet request, and user is the matrix Context. Expects
     // {"data":[group]} in the per-group shape that the list calls produce, and uses only the
     // first element. It returns the copy as {"groups":[...]}, or a 500 with {"success": false,
     // "error": {"message": ...}}.
     @Path("/duplicate")
     @POST
     @Produces("application/json")
     public Response duplicateUserGroup(@Context HttpServletRequest context,String json) throws MatrixException {

      JsonObjectBuilder groupInfo = Json.createObjectBuilder();

       // The body is parsed before authentication, so malformed JSON or an empty "data" array
       // throws MatrixException-free runtime errors out of the method before any 401 check.
       Reader reader = new StringReader(json);
       JsonReader jsonReader = Json.createReader(reader);
       JsonObject jsonObject = jsonReader.readObject();
       jsonReader.close();

       JsonArray groups = jsonObject.getJsonArray("data");
       JsonValue group =groups.get(0);

      //get members namelist
      String memberWSNames = "";
      // This compares the JSON text of "members" with "0". A JSON number 0 prints as "0" and
      // matches, but a JSON string "0" prints with quotes and does not. memberList is read only
      // when the count text is something other than "0".
      if(!("0".equals((((JsonValue) groups.get(0)).asJsonObject().get("members")).toString())) )
      {
        memberWSNames = groups.get(0).asJsonObject().getString("memberList");

      }
       matrix.db.Context user = null;
       try {
         // authenticate the user and get the associated context
         user = authenticate(context);
       } catch (IOException e) {
         return Response.status(HttpServletResponse.SC_UNAUTHORIZED).build();
       }

        if(user == null) {
          return Response.status(HttpServletResponse.SC_UNAUTHORIZED).build();
        }

        // The transaction opens only after authentication succeeds. The catch below aborts it, and
        // the commit after the try completes it.
        ContextUtil.startTransaction(user, true);

       // The complete first group object, serialized back to JSON text, is the input to
       // UserGroup.duplicateUserGroup.
       String assignedWorkGroupDetails = group.toString();
       String workGroupId ="";
       String workGroupPhysicalId="";

       try{
         workGroupId = UserGroup.duplicateUserGroup(user,assignedWorkGroupDetails );
         // The new object's physical id is read and then used to re-read the copy's details
         // through the same helper as the single-group GET.
         workGroupPhysicalId = new DomainObject(workGroupId).getInfo(user,"physicalid");

         BusinessObjectWithSelectList userGroupDetailsList= UserGroup.getUserGroupDetails(user,workGroupPhysicalId);

         // Only the first result is used. An empty result list throws here, and the catch aborts
         // the transaction.
         BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect)userGroupDetailsList.getElement(0);

         // title, uri, description, owner, id and name come from the new object. myGroup,
         // ownerFullName, memberList and members are copied from the request instead. members is
         // parsed from JSON text, so the number 3 gives 3, while the string "3" prints with quotes
         // and makes parseInt throw.
         JsonObject AssigneeGroup = Json.createObjectBuilder()
         .add("title",businessObjectWithSelect.getSelectData("attribute[Title]"))
         .add("uri",businessObjectWithSelect.getSelectData("attribute["+ DomainConstants.ATTRIBUTE_GROUPURI +"]"))
         .add("description",businessObjectWithSelect.getSelectData("description"))
         .add("owner",businessObjectWithSelect.getSelectData("owner"))
         .add("pid",workGroupPhysicalId)
         .add("myGroup",( (((JsonValue) groups.get(0)).asJsonObject().getString("myGroup")) ))
         .add("id",businessObjectWithSelect.getSelectData("id"))
         .add("name",businessObjectWithSelect.getSelectData("name"))
         .add("ownerFullName",((JsonValue) groups.get(0)).asJsonObject().getString("ownerFullName"))
         .add("memberList",memberWSNames)
         .add("members",Integer.parseInt((((JsonValue) groups.get(0)).asJsonObject().get("members")).toString()))
         .build();

         // The reply wraps the single copy in a "groups" array to match the list calls.
         groupInfo.add("groups",Json.createArrayBuilder()
         .add(AssigneeGroup)
         .build());

      }
      catch(Exception error){
          error.printStackTrace();
          // Rolls back everything done in the try, including the duplicate itself.
          ContextUtil.abortTransaction(user);
          String errorMessage ="";
          errorMessage = error.getMessage();

            // The error body carries the exception's message under error.message, with success set
            // to false.
            groupInfo.add("success", false)
            .add("error", Json.createObjectBuilder().add("message", errorMessage));
            return  Response
                    .status(Response.Status.INTERNAL_SERVER_ERROR)
                    .entity(groupInfo.build().toString())
                    .build();

         }

         // Reached only when the try block finished without an exception.
         ContextUtil.commitTransaction(user);
         return Response
                 .ok(groupInfo.build().toString(), "application/json")
                 .build();

   }
   
   // Returns {"groups":[...]} for the rows UserGroup.applyFilter selects for filterType. Unlike
   // the list call, there is no top-level isAdmin. A null result from the helper gives a bodiless
   // 500 before the try block is entered.
   @Path("/filter")
   @GET
   @Produces("application/json")
   public Response applyFilter(@Context HttpServletRequest request, @QueryParam("filterType") String filterType) throws Exception{

      matrix.db.Context context;
      try {
          //authenticate user
          context = authenticate(request);  
       } catch (IOException e) {
          return Response.status(HttpServletResponse.SC_UNAUTHORIZED).build();               
       }
       if(context == null) {
           return Response.status(HttpServletResponse.SC_UNAUTHORIZED).build();
       }
       //load the access map once
       if (UserGroup.accessMap.size() == 0)
       {
           // UserGroup.accessMap is static and shared by every request. It is loaded here only
           // when it is empty, so only the first filter call that finds it empty pays for the
           // load.
           UserGroup.setAccessMap(context);
       }
       JsonArrayBuilder UsersGroup = Json.createArrayBuilder();
       JsonObjectBuilder group = Json.createObjectBuilder();
       JsonObject UserGrps = null;
       MapList userGroupObjList = null;
    
       String user = context.getUser();

       String MEMBER_IDS = "from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id";
       String MEMBER_NAMES = "from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name";
       char separator = 7;
       char[] separatorArr = Character.toChars(separator);
       String separatorStr = new String(separatorArr);
  
       // Only this flag is added to each entry. The separator values built above are not used in
       // this handler.
       boolean isAdmin = PersonUtil.isVPLMAdmin(context,PersonUtil.getActiveSecurityContext(context));
       
       //get the user group objects matching the filter
       userGroupObjList = UserGroup.applyFilter(context,filterType);
       if(userGroupObjList == null)
       {
         return Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).build();
       }
       try{

            for (int i = 0; i < userGroupObjList.size(); i++) 
            { 
                // Rows here are Maps in which the member selects hold StringList values, so names
                // and ids are used as lists instead of being split on a separator.
                Map businessObjectWithSelect = (Map)userGroupObjList.get(i);             
                String memberNamesList = "";
                StringList memberNames = (StringList)businessObjectWithSelect.get(MEMBER_NAMES);
                if (memberNames != null && !memberNames.isEmpty()) {
                  // Example: a StringList of ["p1","p2"] becomes "p1|p2", which matches the
                  // memberList format of the other calls.
                  memberNamesList = String.join("|",memberNames.toStringArray());
                } 
                
                // Same per-group fields as the two GET calls, built on one builder that is reused
                // for every row. The title key is the literal attribute[Title] rather than the
                // constant.
                group.add("title", (String)businessObjectWithSelect.get("attribute[Title]"))
                     .add("uri", (String)businessObjectWithSelect.get("attribute["+DomainConstants.ATTRIBUTE_GROUPURI+ "]"))
                     .add("description", (String)businessObjectWithSelect.get("description"))
                     .add("owner", (String)businessObjectWithSelect.get("owner"))
                     .add("pid", (String)businessObjectWithSelect.get("physicalid"))
                     .add("myGroup", user.equals(((String)businessObjectWithSelect.get("owner"))) ? "Yes" : "No")
                     .add("id", (String)businessObjectWithSelect.get("id"))
                     .add("name",(String)businessObjectWithSelect.get("name"))
                     .add("isAdmin", isAdmin)
                     .add("ownerFullName", PersonUtil.getFullName(context, (String)businessObjectWithSelect.get("owner")))
                     .add("memberList", memberNamesList);

  
                 // The count is the size of the id list. Example: three ids give members = 3, and
                 // a null or empty list gives 0.
                 if ((StringList)businessObjectWithSelect.get(MEMBER_IDS) != null &&  ((StringList)businessObjectWithSelect.get(MEMBER_IDS)).size() > 0) {
              
                   group.add("members", ((StringList)businessObjectWithSelect.get(MEMBER_IDS)).size());
              
                 } else {
              
                   group.add("members", 0);		
              
                 }
  
                 // Each row's object is built and appended in list order.
                 UsersGroup.add(group.build());
                                
              }    
               

              // Any exception in the loop, such as a ClassCastException on a row value, goes to
              // the catch and returns a 500 with success false and the message.
              JsonArray groups = UsersGroup.build();
              UserGrps = 
              Json.createObjectBuilder()
                  .add("groups", groups)
                  .build();
            
         }
         catch (Exception error){
            error.printStackTrace();
            String errorMessage = "";
            errorMessage = error.getMessage();
            JsonObjectBuilder responseJSON = Json.createObjectBuilder();
            responseJSON.add("success", false)
            .add("error", Json.createObjectBuilder().add("message", errorMessage));
            return  Response
                         .status(Response.Status.INTERNAL_SERVER_ERROR)
                         .entity(responseJSON.build().toString())
                         .build();
          }
          
         // UserGrps is non-null here because the catch block returns and this line is reached only
         // after the try block completes.
         return Response
                 .ok(UserGrps.toString() , "application/json")
                 .build();
   }
}
