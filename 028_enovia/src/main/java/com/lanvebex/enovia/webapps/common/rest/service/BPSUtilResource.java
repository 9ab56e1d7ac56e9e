/*
 * Most of these JAX-RS endpoints turn the HTTP request into an authenticated database context and
 * answer with JSON; one answers with an HTML redirect snippet. They cover CAS proxy tickets and
 * the caller's security contexts with localized display names. They also cover physical-id lookup,
 * object details, access summaries, e-signature settings, CAS reauthentication and two-factor
 * checks, group proxy ids, translated lifecycle states, organization titles, platform service
 * URLs, policy access details and host company info. The security-context and object-access
 * endpoints share the same request-language loop, which overrides the context locale. The
 * proxy-ticket endpoint keeps a reflectively loaded method and manager instance in static fields
 * that are reused across requests.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.i3dx.pno.group.GroupProxyService;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.common.Company;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.CASAuthentication;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PolicyUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.framework.ui.InfraUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.enovia.bps.notifications.NotificationService;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.util.StringList;

@Path("")
public class BPSUtilResource extends RestService {


    /**
     * Select keys used both to request values from the database and to read them back out of the
     * returned maps.
     */
    protected static final String SELECT_PHYSICALID = "physicalid";
    protected static final String SELECT_TYPE = "type";
    protected static final String SELECT_POLICY = "policy";
    protected static final String SELECT_NAME = "name";

    protected static final String SELECT_ATTRIBUTE_TITLE = "attribute[Title]";

    /**
     * Filled on the first successful pass through getProxyTicket and reused by later calls, so the
     * class lookup and instantiation happen once.
     */
    private static Method getProxyTicket=null;
    private static Object CASProxyTicketMgr=null;

    private static final String KEY_TRANSLATION_MAP = "TSK_TRANSLATION_MAP_KEY";


    @Path("/proxyticket")
    @GET
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json", "application/ds-json-p"})
    public synchronized Response getProxyTicket(@Context HttpServletRequest request) throws Exception {
        try{
            // The manager class is looked up by name at runtime; if it cannot be loaded or
            // instantiated, the exception is caught below and the endpoint answers with an empty
            // result.
            if (null == getProxyTicket) {
                Class[] parameterTypes = new Class[2];
                parameterTypes[0] = HttpServletRequest.class;
                parameterTypes[1] = String.class;

                Class CASProxyTicketMgrClass = Class.forName("com.lanvebex.dspassport.cas.client.ticket.CASProxyTicketManager");
                CASProxyTicketMgr = CASProxyTicketMgrClass.newInstance();
                getProxyTicket = CASProxyTicketMgrClass.getMethod("getProxyTicket", parameterTypes);
            }
            // The manager's getProxyTicket is called with the current request and the fixed
            // service string "V6".
            String proxyTicket= (String)getProxyTicket.invoke(CASProxyTicketMgr, request,"V6");
            return Response.ok("{\"result\": \""+proxyTicket+"\"}").build();

        }catch(Exception ex){
            ex.printStackTrace();
            System.out.println("Failed to get Proxy Ticket for MyApps service.");
        }

        // Any failure still yields HTTP 200, with an empty string as the result instead of an
        // error status.
        return Response.ok("{\"result\": \"\"}").build();
    }

    /**
     * Returns security contexts
     *
     * @param request the servlet request
     * @return a response containing the security contexts
     * @throws Exception if the operation fails
     */
    @Path("/cspaces")
    @GET
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json", "application/ds-json-p" })
    public Response getSecurityContexts(@Context HttpServletRequest request) throws Exception{

        matrix.db.Context context = getAuthenticatedContext(request, false);

        // The relationship names come from symbolic schema properties. The resulting select
        // strings, such as from[rel].to.name, are also the keys used to read each context map
        // below.
        String projectRel = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextProject");
        String ctxProject = "from["+projectRel+"].to.name";
        String orgRel = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextOrganization");
        String ctxOrg = "from["+orgRel+"].to.name";
        String roleRel = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextRole");
        String ctxRole = "from["+roleRel+"].to.name";

        String ctxProjectTitle = "from["+projectRel+"].to." + SELECT_ATTRIBUTE_TITLE;
        String ctxOrgTitle = "from["+orgRel+"].to." + SELECT_ATTRIBUTE_TITLE;

        // Each entry is a map keyed by the select strings built above, holding the role,
        // organization and project names and titles.
        List securityContexts = PersonUtil.getSecurityContexts(context, context.getUser(), null);

        // Compared later against each "role.org.project" string to flag the default context.
        String defaultCtx = PersonUtil.getDefaultSecurityContext(context);
        Locale locale = context.getLocale();
        // request language overrides the context locale
        String[] paramLang = {"e6w-lang", "$language", "lang"};
        // The parameters are checked in this order, and the first one present wins. For example,
        // lang=fr with no e6w-lang or $language gives Locale("fr"). The chosen locale is also set
        // on the context, so later lookups use it.
        for (String uiLang : paramLang) {
            String lang = request.getParameter(uiLang);
            if (lang != null) {
                // plain "zh" is mapped to zh_CN
                if ("zh".equals(lang)) {
                    lang = Locale.CHINA.toString();
                }
                locale = new Locale(lang);
                context.setLocale(locale);
                break;
            }
        }

        // Any casing of "true" enables the filter; a missing parameter leaves it off.
        boolean excludeOwner = "TRUE".equalsIgnoreCase(request.getParameter("excludeOwner"));

        JsonArrayBuilder toJson = Json.createArrayBuilder();
        String RoleI18NKey = "Role";
        // get translation for display name - request language
        for (Object item : securityContexts ) {
            Map m = (Map) item;
            // The context is rebuilt as "role.org.project" and split on dots, so sl.get(0) is the
            // role and sl.get(2) the project only while none of the names contains a dot.
            String csName = (String)m.get(ctxRole)+"."+(String)m.get(ctxOrg)+"."+(String)m.get(ctxProject);
            StringList sl = FrameworkUtil.split(csName, ".");
            if(excludeOwner ) {
                // ownership is apparently role name
                if("VPLMProjectAdministrator".equals(sl.get(0))) {
                    continue;
                }
            }
            String roleDisplayName = sl.get(0); // role
            // Looks up the role's display name in the request language.
            roleDisplayName  = EnoviaResourceBundle.getAdminI18NString(context,RoleI18NKey, roleDisplayName, locale.getLanguage());

            // A result that still contains ".Role." is treated as an untranslated key, and the raw
            // role name is shown instead.
            if (roleDisplayName.indexOf("."+RoleI18NKey+".")!=-1) {
                roleDisplayName  = sl.get(0);
            }


            // display titles, falling back to names
            String dispProjName = (String)m.get(ctxProjectTitle);

            if (UIUtil.isNullOrEmpty(dispProjName)) {
                dispProjName = (String)m.get(ctxProject);
            }

            String dispOrgName = (String)m.get(ctxOrgTitle);
            if (UIUtil.isNullOrEmpty(dispOrgName)) {
                dispOrgName = (String)m.get(ctxOrg);
            }

            String fullName = "ctx::"+csName;
            JsonObjectBuilder c = Json.createObjectBuilder();
            c.add("name", fullName);
            c.add("displayName", roleDisplayName +"."+  dispOrgName +"." +dispProjName );
            c.add("csName", sl.get(2));
            // Clearing defaultCtx after the first match ensures at most one entry carries
            // isDefault, even if the same context appears twice.
            if ( defaultCtx != null && csName.equals(defaultCtx) ) {
                c.add("isDefault", true);
                defaultCtx = null;
            }
            toJson.add(c.build());
        }
        JsonObjectBuilder json = Json.createObjectBuilder();
        json.add("cspaces", toJson.build());

        return Response.ok(json.build()
                .toString()).build();
    }



    /**
     * Returns page that does client-side redirection.
     *
     * @param request the servlet request
     * @param bpsURL the input bpsURL, not used
     * @return the redirection page
     * @throws Exception if the operation fails
     */
    @Path("/openpage")
    @GET
    @Produces({ MediaType.APPLICATION_JSON,  MediaType.TEXT_HTML})
    public Response openPage(@Context HttpServletRequest request, @QueryParam("bps_url") String bpsURL) throws Exception {

        // Extracts relative URL and forwards to client
        String result = "";

        // The target is cut from the raw query string instead of the bpsURL parameter. Everything
        // after "bps_url=" is decoded, so "bps_url=%2Fapp%2Fp.jsp%3Fx%3D1" gives "/app/p.jsp?x=1".
        String queryString = request.getQueryString();
        int iStart = queryString.indexOf("bps_url=");
        if (iStart != -1) {
            String targetURL = URLDecoder.decode(queryString.substring(iStart + "bps_url=".length()), "UTF-8");
            // Only a non-empty target with no "://" that isRelativeURL accepts leads to
            // authentication and a redirect; anything else gets an empty body with status 200.
            if (targetURL!=null && targetURL.length() > 0 && targetURL.indexOf("://")==-1 && isRelativeURL(targetURL)) {
                authenticate(request);
                // The target is encoded before being placed inside the quoted script string.
                targetURL = XSSUtil.encodeURLwithParsing(null , targetURL);
                result = "<script>"+"document.location.href="+"'"+targetURL+"';"+"</script>";

            }
        }

        return Response.ok(result).build();
    }

    /**
     * Decides whether a URL stays on the current origin. Every character at or below space is
     * dropped, and backslashes count as slashes before the checks run.
     */
    private static boolean isRelativeURL(String url) {
        StringBuilder sb = new StringBuilder();
        for (char ch : url.toCharArray()) {
            if (ch > ' ') {
                sb.append(ch == '\\' ? '/' : ch);
            }
        }
        String s = sb.toString();
        // A leading "//" is a scheme-relative reference to another host, so it is refused;
        // "\\host" becomes "//host" above and is refused too.
        if (s.startsWith("//")) {
            return false;
        }
        int colon = s.indexOf(':');
        // Without a colon there can be no scheme, so the URL is relative.
        if (colon == -1) {
            return true;
        }
        int end = s.length();
        // Finds the first '/', '?' or '#'. A colon is allowed only after it: "p.jsp?a=b:c" has its
        // colon at 10 and '?' at 5, so it passes. "javascript:x" has no such character, so end
        // stays at 12 and its colon at 10 fails.
        for (char c : "/?#".toCharArray()) {
            int i = s.indexOf(c);
            if (i != -1 && i < end) {
                end = i;
            }
        }
        return colon > end;
    }

    @Path("/physicalids")
    @GET
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json", "application/ds-json-p" })
    public Response getPhysicalIDs(@Context HttpServletRequest request, @QueryParam("oid_list") String oids) throws Exception {
        // The GET and POST forms share one implementation and differ only in where oid_list is
        // read from.
        return Response.ok(processPhysicalIDsRequest(request, oids)).build();
    }

    @Path("/physicalids")
    @POST
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json", "application/ds-json-p" })
    public Response getPostedPhysicalIDs(@Context HttpServletRequest request, @FormParam("oid_list") String oids) throws Exception {
        return Response.ok(processPhysicalIDsRequest(request, oids)).build();
    }

    /**
     * Authenticates, then writes the ids as a JSON string array; "a" and "b" become ["a","b"].
     */
    protected String processPhysicalIDsRequest(HttpServletRequest request, String oids) throws Exception {
        matrix.db.Context context = authenticate(request);

        String[] physicalIDs = getPhysicalIDs(context, oids);
        return "[\"" + StringUtil.join(physicalIDs, "\",\"") + "\"]";
    }

    protected static String[] getPhysicalIDs(matrix.db.Context context, String oids) throws Exception
    {
        String sep = ",";
        // The list is comma separated; no trimming is done, so spaces around ids are kept in the
        // ids.
        String[] oidIds = oids.split(sep);

        String[] physIds = new String[oidIds.length];
        MapList maplist = DomainObject.getInfo(context, oidIds, new StringList(SELECT_PHYSICALID));

        // Results are read by position, relying on getInfo returning one map per id in input
        // order.
        for (int i = 0; i < oidIds.length; i++) {
            physIds[i] = (String) ((Map) maplist.get(i)).get(SELECT_PHYSICALID);
        }

        return physIds;
    }

    /**
     * Thin static pass-through to InfraUtil, so other code can reach RDF translations through this
     * class.
     */
    public static String getRDFTranslation(matrix.db.Context context, String key, String language) {
        return InfraUtil.getRDFTranslation(context, key, language);
    }

    @Path("/objDetails")
    @GET
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json", "application/ds-json-p" })
    public Response getObjectDetails(@Context HttpServletRequest request, @QueryParam("oid_list") String oid) throws Exception {

        matrix.db.Context context = authenticate(request);

        // Despite the oid_list parameter name, the value is passed as a single object id.
        Map<String, String> mObjectInfo = DomainObject.getObjectDetails(context, oid);
        JsonObjectBuilder builder = Json.createObjectBuilder();

        builder.add("physId", mObjectInfo.get(SELECT_PHYSICALID));
        builder.add("type", mObjectInfo.get(SELECT_TYPE));
        builder.add("name", mObjectInfo.get(SELECT_NAME));
        builder.add(DomainConstants.ATTRIBUTE_TITLE, mObjectInfo.get(DomainConstants.SELECT_ATTRIBUTE_TITLE));
        // The first key that contains the VName attribute name is copied under that plain name;
        // break stops after the first match.
        for (String sKey : mObjectInfo.keySet()) {
            if (sKey.contains(DomainConstants.ATTRIBUTE_VNAME)) {
                builder.add(DomainConstants.ATTRIBUTE_VNAME, mObjectInfo.get(sKey));
                break;
            }
        }
        return Response.ok(builder.build().toString()).build();
    }

    @Path("/scopeMembers")
    @GET
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json", "application/ds-json-p" })
    public Response getscopeMembers(@Context HttpServletRequest request, @QueryParam("oid") String oid) throws Exception {

        matrix.db.Context context = authenticate(request);

        JsonArrayBuilder automemberJsonArray = Json.createArrayBuilder();
        JsonObjectBuilder automemberJSONObject = Json.createObjectBuilder();
        // Each entry describes one access holder, with keys such as username, name, org, project
        // and id.
        MapList objectAccessList = DomainAccess.getAccessSummaryList(context, oid);
        Iterator iterator = objectAccessList.iterator();
        while (iterator.hasNext()) {
            Map user = (Map) iterator.next();
            String userName = (String) user.get("username");
            String scopeName = "";
            // An entry with a username contributes that person's physical id.
            if(UIUtil.isNotNullAndNotEmpty(userName))
            {
                String scopePid = PersonUtil.getPersonObjectPhysicalID(context,userName);
                automemberJsonArray.add(scopePid);
            }

            String project = (String) user.get("project");
            String name = (String) user.get("name");
            String org = (String) user.get("org");
            // An entry with a name that does not end in "_PRJ" and has no org is resolved through
            // a group proxy object. One entry can add both a person id and a group value.
            if(UIUtil.isNotNullAndNotEmpty(name) && !name.endsWith("_PRJ")  && (UIUtil.isNullOrEmpty(org)))
            {
                String furi = (String) user.get("id");
                // Takes the text between the first "::" and the next ":"; for example,
                // "grp::abc:rest" gives "abc".
                String uri = furi.split("::")[1].split(":")[0];
                String physicalId = (String)"physicalid";
                // On cloud the group URI attribute is selected instead of physicalid.
                if(UINavigatorUtil.isCloud(context)){
                    physicalId = "attribute["+PropertyUtil.getSchemaProperty(context,"attribute_GroupURI")+"]";
                }
                String groupproxytype = PropertyUtil.getSchemaProperty(context,"type_GroupProxy");
                // The group proxy with this name and revision "-" is queried with "~" as the dump
                // separator. The output reads type~name~revision~selected value, so index 3 is the
                // selected value.
                String tempQuery = MqlUtil.mqlCommand(context,"temp query bus $1 $2 $3 select $4 dump $5", groupproxytype, uri, "-",physicalId, "~");
                scopeName = tempQuery.split("~")[3];
                automemberJsonArray.add(scopeName);
            }
        }
        automemberJSONObject.add("ScopeMembers", automemberJsonArray.build());
        StringList slSelectStmts = new StringList();
        slSelectStmts.add(DomainConstants.SELECT_ID);
        // Resolves the requested oid to its id, which is returned beside the member list.
        MapList mlObject = DomainObject.getInfo(context, new String[] { oid }, slSelectStmts);
        @SuppressWarnings("unchecked")
        Map<String, String> mObjectInfo = (Map<String, String>) mlObject.get(0);
        String sObjectId = mObjectInfo.get(DomainConstants.SELECT_ID);
        automemberJSONObject.add("id", sObjectId);
        return Response.ok(automemberJSONObject.build()).build();
    }

    @Path("/requiresESign")
    @GET
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json", "application/ds-json-p" })
    public Response getESignConfigSetting(@Context HttpServletRequest request) throws Exception {

        matrix.db.Context context = authenticate(request);
        JsonObjectBuilder eSignInfoObject = Json.createObjectBuilder();
        String vExpression = getENXESignSetting(context);
        eSignInfoObject.add("routeESignConfigSetting", vExpression);
        return Response.ok(eSignInfoObject.build()).build();
    }

    /**
     * This method is used to get the configured E-sign setting for Route Task Review mechanism.
     * It returns 'None' when expression not found
     *
     * @param context
     * @return vExpression contains the configured E-sign setting
     */
    public static String getENXESignSetting(matrix.db.Context context) {

        // Starts at "None", and stays there when the expression is missing, empty or the MQL call
        // throws. Callers therefore always get a non-null string.
        String vExpression = "None";
        try {
            vExpression = MqlUtil.mqlCommand(context, "list expression $1 select $2 dump", new String[] { "ENXESignRequiresESign", "value" });
            if (UIUtil.isNullOrEmpty(vExpression))
                vExpression = "None";
        } catch (Exception e) {
            vExpression = "None";
        }
        return vExpression;
    }


    @Path("/reauthenticate")
    @POST
    @Produces({ MediaType.APPLICATION_JSON })
    @Consumes({ MediaType.APPLICATION_JSON })
    public Response reauthenticateUser(@Context HttpServletRequest request, String data) throws Exception {


        JsonReader jsonReader = null;
        String authResponse = null;

        String tenant = request.getParameter("tenant");
        JsonObjectBuilder response = Json.createObjectBuilder();
        // The body must be a JSON object; getString fails when username or password is absent or
        // not a string.
        jsonReader = Json.createReader(new StringReader(data));
        JsonObject object = jsonReader.readObject();
        jsonReader.close();
        Map<String, String> ticketDetails = new HashMap<String, String>();
        Properties properties =null;
        String username = object.getString("username");
        String password = object.getString("password");
        // The passport base URL comes from the PASSPORT_URL environment variable, not from the
        // request.
        String passportURL = System.getenv("PASSPORT_URL");

        CASAuthentication casAuthentication=new CASAuthentication(passportURL,tenant);
        // reauthenticate fills ticketDetails, whose sessionId and SERVERID entries are copied into
        // the reply.
        authResponse=casAuthentication.reauthenticate(username, password, ticketDetails);
        response.add("authResponse",authResponse);
        response.add("reauthsessionid",ticketDetails.get("sessionId"));
        response.add("SERVERID",ticketDetails.get("SERVERID"));

        return Response.ok(response.build().toString()).build();

    }

    @Path("/validate2FAcode")
    @POST
    @Produces({ MediaType.APPLICATION_JSON })
    @Consumes({ MediaType.APPLICATION_JSON })
    public Response validate2FAcode(@Context HttpServletRequest request, String data) throws Exception {

        JsonReader jsonReader = null;
        String tenant = request.getParameter("tenant");
        String totpURL = null;
        String response = null;

        jsonReader = Json.createReader(new StringReader(data));
        JsonObject object = jsonReader.readObject();
        jsonReader.close();
        // The TOTP URL arrives URL-encoded inside the JSON body and is decoded before use.
        totpURL=  URLDecoder.decode(object.getString("totpURL"));

        CASAuthentication casAuthentication=new CASAuthentication(totpURL,tenant);
        // Validation runs only when the TOTP URL's host equals the host of PASSPORT_URL; otherwise
        // response stays null. The whole raw body is forwarded to validate2FAcode.
        if (new URL(totpURL).getHost().equals(new URL(System.getenv("PASSPORT_URL")).getHost())) {
            response=casAuthentication.validate2FAcode(data);
        }

        // Both a refused host and an empty validation reply become {"result":"failed"} with status
        // 200.
        if ( UIUtil.isNullOrEmpty(response) ) {
            JsonObjectBuilder result = Json.createObjectBuilder();
            result.add("result", "failed");
            response = result.build().toString();
        }
        return Response.ok(response).build();
    }


    /**
     * Returns the object ids of the group proxy objects for the given group URIs.
     *
     * @param request the servlet request
     * @param data input of group physical id list
     * @return a response containing group proxy object ids
     * @throws Exception if the operation fails
     */

    @Path("/uuids")
    @POST
    @Produces({ MediaType.APPLICATION_JSON  })
    @Consumes({ MediaType.APPLICATION_JSON })
    public Response getUserGroupProxyObjectPhyIds(@Context HttpServletRequest request, String data) throws Exception {

        JsonReader jsonReader = null;

        jsonReader = Json.createReader(new StringReader(data));
        JsonObject object = jsonReader.readObject();
        jsonReader.close();

        // phyIds must be an array of strings; each element is treated as a group URI below.
        JsonArray physicalIdArray = object.getJsonArray("phyIds");
        String[] phyIds = new String[physicalIdArray.size()];
        for (int i = 0; i < physicalIdArray.size(); i++) {
                phyIds[i] = physicalIdArray.getString(i);
        }

        String ObjId = "id";
        StringList objectSelect = new StringList();
        objectSelect.add(ObjId);

        // Authentication happens only after the body has been parsed, so a malformed body fails
        // first.
        matrix.db.Context context = authenticate(request);
        Response response = null;
        JsonArrayBuilder idJsonArray = null;

        idJsonArray = Json.createArrayBuilder();
        JsonObjectBuilder idJSONObject = Json.createObjectBuilder();

        // One id is added per input URI, in input order, using the id select of each group proxy
        // returned.
        for(String objphysicalID : phyIds)
            idJsonArray.add(GroupProxyService.getGroupByURI(context,objphysicalID,objectSelect).getSelectData(ObjId));

        idJSONObject.add("ObjIds", idJsonArray);
        return Response.ok(idJSONObject.build().toString()).build();
    }

    @Path("/getTypeMaturity")
    @GET
    @Produces({ MediaType.APPLICATION_JSON , "application/ds-json", "application/ds-json-p"})
    public Response getTypeMaturity(@Context HttpServletRequest request, @QueryParam("type") String type) throws Exception {

        matrix.db.Context context = authenticate(request);

        JsonArrayBuilder stateJsonArray = Json.createArrayBuilder();
        JsonArray states = null;
        JsonObjectBuilder stateJSONObject = Json.createObjectBuilder();
        // Route gets a fixed state list instead of reading its policy.
        if("Route".equals(type)) {
            stateJsonArray.add("Define");
            stateJsonArray.add("In Process");
            stateJsonArray.add("Complete");
            states = stateJsonArray.build();
        }

        else {
            // Only the first policy of the type, before the first "~", is used. That policy's
            // states are then split on "~".
            String tempQuery = MqlUtil.mqlCommand(context,"print type $1 select $2 dump $3", type, SELECT_POLICY,"~");
            String policyInfo = tempQuery.split("~")[0];
            tempQuery = MqlUtil.mqlCommand(context,"print policy $1 select $2 dump $3",policyInfo,"state","~");
            String[] stateInfo = tempQuery.split("~");

            for (String state : stateInfo) {
                stateJsonArray.add(state);
            }
            states = stateJsonArray.build();
        }

        // Builds keys like "emxFramework.State.Change_Order.In_Work" from type "Change Order" and
        // state "In Work", with spaces replaced by underscores.
        for(int i=0;i<states.size();i++)
        {
            String stateInfo = states.getString(i);
            stateInfo = stateInfo.replace(" ", "_");
            String rawStateKey = type.replace(" ", "_");
            String stateKey = "emxFramework.State."+rawStateKey+"."+stateInfo;
            String str = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(),stateKey);
            // A lookup that returns the key itself, ignoring case, means no translation exists, so
            // the underscored state name is used.
            if (stateKey.equalsIgnoreCase(str)) {
                str = stateInfo;
            }
            // The JSON keys are the underscored state names; a repeated name replaces the earlier
            // entry in the builder.
            stateJSONObject.add(stateInfo, str);
        }
        return Response.ok(stateJSONObject.build().toString()).build();
    }


    @Path("/readOrgTitleFromName")
    @POST
    @Produces({ MediaType.APPLICATION_JSON  })
    @Consumes({ MediaType.APPLICATION_JSON })
    public Response getOrgTitleFromName(@Context HttpServletRequest request, String data) throws Exception {

        JsonReader jsonReader = jsonReader = Json.createReader(new StringReader(data));
        JsonObject object = jsonReader.readObject();
        jsonReader.close();
        // A missing name defaults to "", so it is rejected with 400 before any authentication.
        String companyName = object.getString("name", "");
        if(UIUtil.isNullOrEmpty(companyName))
        {
            JsonObjectBuilder builder = Json.createObjectBuilder();
            builder.add("error", "Name passed is empty");
            return Response.status(Response.Status.BAD_REQUEST).entity(builder.build().toString()).build();
        }
        matrix.db.Context context = authenticate(request);
        String orgTitle = PersonUtil.getCompanyTitleFromName(context, companyName);
        // An empty title is also answered with 400, and the message includes the whole request
        // body.
        if(UIUtil.isNullOrEmpty(orgTitle))
        {
            JsonObjectBuilder builder = Json.createObjectBuilder();
            builder.add("error", "No organization with name" + data +"found");
            return Response.status(Response.Status.BAD_REQUEST).entity(builder.build().toString()).build();
        }
        JsonObjectBuilder builder = Json.createObjectBuilder();
        builder.add("orgTitle", orgTitle);
        return Response.ok(builder.build().toString()).build();
    }

    @Path("/readPlatformServicesURLs")
    @GET
    @Produces({ MediaType.APPLICATION_JSON  })
    @Consumes({ MediaType.APPLICATION_JSON })
    public Response getPlatformServices(@Context HttpServletRequest request) throws Exception {

        matrix.db.Context context = authenticate(request);

        Map hmServiceData = null;
        NotificationService notificationService = new NotificationService(context);
        // The returned map is taken as service name to URL, and every value is cast to String
        // while copying.
        hmServiceData = notificationService.getPlatformServicesURL();
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        String key ="";
        String value = "";

        ArrayList<String> listOfServices = new ArrayList<String>(hmServiceData.keySet());

        for(int i=0;i<listOfServices.size();i++) {
            key = listOfServices.get(i);
            value = (String)hmServiceData.get(key);
            responseBuilder.add(key, value);
        }

        return Response.ok(responseBuilder.build().toString()).build();
    }

    @Path("/objectAccess")
    @POST
    @Produces({ MediaType.APPLICATION_JSON,  "application/ds-json", "application/ds-json-p" })
    public Response getobjectAccess(@Context HttpServletRequest request, @FormParam("oid_list") String oids,@FormParam("type") String type) throws Exception {

        matrix.db.Context context = authenticate(request);

        Locale locale = context.getLocale();
        // Same language override as in getSecurityContexts: the first present parameter sets the
        // context locale, and "zh" maps to the China locale.
        String[] paramLang = {"e6w-lang", "$language", "lang"};

        for (String uiLang : paramLang) {
            String lang = request.getParameter(uiLang);
            if (lang != null) {
                // plain "zh" is mapped to zh_CN
                if ("zh".equals(lang)) {
                    lang = Locale.CHINA.toString();
                }
                locale = new Locale(lang);
                context.setLocale(locale);
                break;
            }
        }

        String oidsArr[] = oids.split(",");

        StringList slSelectStmts = new StringList();
        slSelectStmts.add(SELECT_POLICY);
        slSelectStmts.add(SELECT_TYPE);
        slSelectStmts.add(DomainConstants.SELECT_ID);

        // Policy, type and id are fetched for every object, and PolicyUtil builds the whole
        // response body from them and the id list.
        MapList mlObjects = DomainObject.getInfo(context, oidsArr, slSelectStmts);

        return Response.ok(PolicyUtil.getAccessDetails(context, mlObjects, oidsArr)).build();

    }


    /**
     * Returns Host Company info
     *
     * @param request the servlet request
     * @return a response containing the company info
     * @throws Exception if the operation fails
     */
    @Path("/getHostCompany")
    @GET
    @Produces({ MediaType.APPLICATION_JSON})
    public Response getHostCompany(@Context HttpServletRequest request) throws Exception
    {
        matrix.db.Context context = authenticate(request);
        JsonObjectBuilder hostCompanyInfoBuilder = Json.createObjectBuilder();
        try {
            // Any exception from this lookup block, including a missing host company, becomes a
            // 400 error response.
            String host= Company.getHostCompany(context);
            DomainObject dmObj= new DomainObject(host);
            StringList slSelect=new StringList();
            slSelect.add(SELECT_PHYSICALID);
            slSelect.add(SELECT_NAME);
            slSelect.add(SELECT_ATTRIBUTE_TITLE);
            slSelect.add(DomainConstants.SELECT_ID);
            Map hostCompInfo= dmObj.getInfo(context,slSelect);
            // A null info map leaves the builder empty, so the reply is {} with status 200.
            if( null != hostCompInfo) {
                hostCompanyInfoBuilder.add("hostCompanyId", hostCompInfo.get(DomainConstants.SELECT_ID).toString());
                hostCompanyInfoBuilder.add("hostCompanyPhysicalId", hostCompInfo.get(SELECT_PHYSICALID).toString());
                hostCompanyInfoBuilder.add("hostCompanyName", hostCompInfo.get(SELECT_NAME).toString());
                hostCompanyInfoBuilder.add("hostCompanyTitle", hostCompInfo.get(SELECT_ATTRIBUTE_TITLE).toString());
            }
        }catch(Exception ex) {
            JsonObjectBuilder builder = Json.createObjectBuilder();
            builder.add("error", "No Host Company Found!!!");
            return Response.status(Response.Status.BAD_REQUEST).entity(builder.build().toString()).build();
        }
        return Response.ok(hostCompanyInfoBuilder.build().toString()).build();
    }



}
