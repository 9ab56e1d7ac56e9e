/*
 * Serves small helper REST endpoints: a CAS proxy ticket, the user's security contexts with
 * translated role labels, a script redirect to a relative page, physical ids and details of
 * objects, and object ids of user-group proxies. Most endpoints get a database context from the
 * inherited authentication methods, query it, and return JSON built either with javax.json
 * builders or by joining strings. The GET and POST physical-id endpoints share one processor.
 * getRDFTranslation is a static helper that caches vocabulary translations on the context it is
 * given. The proxy-ticket endpoint keeps reflection state in static fields that all requests
 * share.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.i3dx.pno.group.GroupProxyService;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.vocabulary_itfs.IVocabularyAccess;
import com.lanvebex.vocabulary_itfs.VocabularyManager;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.StringUtil;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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
import javax.ws.rs.core.Response;

import matrix.db.BusinessObjectWithSelect;
import matrix.util.StringList;

@Path("")
public class BPSUtilResource extends RestService {
    /**
     * Select key passed to DomainObject.getInfo, and also the key read back from each result map
     * and from the object-details map.
     */
    protected static final String SELECT_PHYSICALID = "physicalid";

    /**
     * Filled on the first proxy-ticket call and reused afterwards; being static, it is shared by
     * every instance and request.
     */
    private static Method getProxyTicket = null;

    /**
     * Ticket manager instance created on the first proxy-ticket call and used as the target of
     * every later reflective invoke.
     */
    private static Object CASProxyTicketMgr = null;

    /**
     * Context attribute name under which getRDFTranslation keeps its per-context translation
     * cache.
     */
    private static final String KEY_TRANSLATION_MAP = "TSK_TRANSLATION_MAP_KEY";

    /**
     * GET /proxyticket
     *
     * @param request
     * @return
     */
    @Path("/proxyticket")
    @GET
    @Produces({"application/json", "application/ds-json", "application/ds-json-p"})
    public synchronized Response getProxyTicket(@Context HttpServletRequest request) throws Exception {
        try {
            // The manager class is loaded by name and instantiated only while the cached Method is
            // still null; later calls reuse the cached instance and Method.
            if (getProxyTicket == null) {
                final Class[] paramTypes = new Class[]{
                        HttpServletRequest.class, String.class
                        };
            final Class casCls = Class.forName("com.lanvebex.dspassport.cas.client.proxyticket."
                    + "CASProxyTicketManager");
            CASProxyTicketMgr = casCls.newInstance();
            getProxyTicket = casCls.getMethod("getProxyTicket", paramTypes);
        }
        // Calls getProxyTicket(request, "V6") on the cached manager and casts the result to a
        // String.
        String ticket = (String) getProxyTicket.invoke(CASProxyTicketMgr, request, "V6");

        String result = "{\"result\": \"" + ticket + "\"}";

        return Response.ok(result).build();
    } catch (Exception e) {
        e.printStackTrace();
        System.out.println("Failed to get Proxy Ticket for MyApps service.");
    }

    // Reached only after an exception, which is printed and swallowed, so a failure still answers
    // with status 200 and {"result": ""}.
    return Response.ok("{\"result\": \"\"}").build();
}

    /**
     * GET /cspaces
     *
     * @param request
     * @return
     */
    @Path("/cspaces")
    @GET
    @Produces({"application/json", "application/ds-json", "application/ds-json-p"})
    public Response getSecurityContexts(@Context HttpServletRequest request) throws Exception {

        String defaultSecurityContext = null;

        //get authenticated context
        matrix.db.Context context = getAuthenticatedContext(request, false);
        //get security contexts
        StringList securityContextsNames = PersonUtil.getSecurityContextsNames(context, context.getUser());
        //get default
        defaultSecurityContext = PersonUtil.getDefaultSecurityContext(context);
        //fallback locale
        Locale curLoc = context.getLocale();
        //set passed language
        String[] langParamNames = {"e6w-lang", "$language", "lang"};
        // The first of the three parameter names present in the request wins, and its value
        // replaces both the context locale and the locale used for labels; a bare "zh" is widened
        // to "zh_CN" first.
        for (String langParam : langParamNames) {
            String language = request.getParameter(langParam);
            if (language != null) {
                if ("zh".equals(language)) {
                    language = "zh_CN";
                }
                Locale locale = new Locale(language);
                context.setLocale(locale);
                curLoc = locale;
                break;
            }
        }

        // Only "true" in any letter case sets the flag; when it is set, contexts whose role part
        // is VPLMProjectAdministrator are skipped.
        boolean bExcludeOwner = "TRUE".equalsIgnoreCase(request.getParameter("excludeOwner"));
        JsonArrayBuilder jab = Json.createArrayBuilder();
        String i18NType = "Role";
        //construct cspaces json array
        for (int i = 0; i < securityContextsNames.size(); i++) {
            String securityContext = (String) securityContextsNames.get(i);
            // Splitting the name on dots gives the role at index 0, which is translated; the third
            // segment, index 2, is sent as csName.
            StringList curctl = FrameworkUtil.split(securityContext, ".");
            String cspace = (String) curctl.get(0);
            if (bExcludeOwner && "VPLMProjectAdministrator".equals(cspace))
                continue;
            String roleI18NName = EnoviaResourceBundle.getAdminI18NString(context, i18NType, cspace, curLoc.getLanguage());
            // A label that still contains ".Role." is treated as an untranslated resource key, so
            // the raw role name is shown instead.
            if (roleI18NName.indexOf("." + i18NType + ".") != -1) {
                roleI18NName = cspace;
            }
            String displayName = roleI18NName;
            String name = "ctx::" + securityContext;//data = ctx::roleName.collab space name.organization name
            JsonObjectBuilder jab1 = Json.createObjectBuilder();
            jab1.add("name", name);
            // Everything from the first dot onward is kept after the label, so Reader.Space1.OrgA
            // with a translated role "Lecteur" is displayed as "Lecteur.Space1.OrgA".
            jab1.add("displayName", displayName + securityContext.substring(securityContext.indexOf('.')));
            jab1.add("csName", (String) curctl.get(2));
            // Because the variable is cleared after the first match, at most one entry carries
            // isDefault; the other entries omit the key rather than sending false.
            if (defaultSecurityContext != null && securityContext.equals(defaultSecurityContext)) {
                jab1.add("isDefault", true);
                defaultSecurityContext = null;//1st one with default rolename has IsDefault set to true
            }
            jab.add(jab1.build());
        }
        JsonObjectBuilder jab2 = Json.createObjectBuilder();
        //construct {"cspaces": jab}
        jab2.add("cspaces", jab.build());
        // Response body has the shape {"cspaces": [{name, displayName, csName, isDefault?}, ...]}.
        return Response.ok(jab2.build().toString()).build();
    }



    /**
     * GET /openpage?bps_url=[url]
     * opens up a specified relative page / url from within an app
     *
     * @param request
     * @param url
     * @return
     */
    @Path("/openpage")
    @GET
    @Produces({"application/json",
            "text/html"
    })
    public Response openPage(@Context HttpServletRequest request, @QueryParam("bps_url") String url) throws Exception {
        StringBuilder html = new StringBuilder();
        String queryString = request.getQueryString();
        String paramName = "bps_url=";
        String paramValue = null;
        // The value is cut from the raw query string up to its end, not from the decoded
        // @QueryParam, so for "a=1&bps_url=x.jsp&b=2" it is "x.jsp&b=2".
        int ix = queryString.indexOf(paramName);
        if (ix != -1) {
            paramValue = queryString.substring(ix + paramName.length());
            if (paramValue != null && paramValue.length() > 0){
                // A value with "://" before decoding gets no script and no authentication; the
                // test is repeated after decoding, because an encoded scheme separator appears
                // only then.
                if (paramValue.indexOf("://") == -1) {
                    // Authentication runs only for candidate relative values; any exception it
                    // throws propagates out of the endpoint.
                    authenticate(request);
                    paramValue = URLDecoder.decode(paramValue, "UTF-8");
                    // only relative urls, escaped for the script string literal
                    if (paramValue.indexOf("://") == -1 && isRelativeUrl(paramValue)) {
                        paramValue = paramValue.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
                        html.append("<script>document.location.href='");
                        html.append(paramValue).append("';</script>");
                    }
                }
            }
        }
        // The body is empty whenever bps_url is absent or empty or the URL is rejected.
        return Response.ok(html.toString()).build();
    }

    /**
     * After removing tabs, CR and LF anywhere, stripping leading control and space characters, and
     * turning backslashes into slashes, a URL counts as relative if it does not start with "//"
     * and either has no colon or has '/', '?' or '#' before its first colon. For example
     * "p.jsp?a=b:c" passes because '?' comes first, "\\host/p" becomes "//host/p" and fails, and "
     * javascript:x" fails.
     */
    private static boolean isRelativeUrl(String url) {
        String s = url.replaceAll("[\\t\\n\\r]", "").replaceAll("^[\\x00-\\x20]+", "").replace('\\', '/');
        if (s.startsWith("//")) {
            return false;
        }
        int colon = s.indexOf(':');
        if (colon == -1) {
            return true;
        }
        for (int i = 0; i < colon; i++) {
            char c = s.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                return true;
            }
        }
        return false;
    }



    /**
     * GET /physicalids?oid_list=[oid1],[oid2] ...
     *
     * @param request
     * @param oids
     * @return
     */
    @Path("/physicalids")
    @GET
    @Produces({"application/json", "application/ds-json", "application/ds-json-p"})
    public Response getPhysicalIDs(@Context HttpServletRequest request, @QueryParam("oid_list") String oids) throws Exception {
        return Response.ok(processPhysicalIDsRequest(request, oids)).build();
    }

    /**
     * POST /physicalids -> oid_list=[oid1],[oid2] ...
     *
     * @param request
     * @param oids
     * @return
     */
    @Path("/physicalids")
    @POST
    @Produces({"application/json", "application/ds-json", "application/ds-json-p"})
    public Response getPostedPhysicalIDs(@Context HttpServletRequest request,
                                         @FormParam("oid_list") String oids) throws Exception {
        return Response.ok(processPhysicalIDsRequest(request, oids)).build();
    }

    /**
     * common request processor for physical ids
     *
     * @param request
     * @param oids
     * @return
     */
    protected String processPhysicalIDsRequest(HttpServletRequest request, String oids) throws Exception {
        // Authenticates the request before the object lookup.
        matrix.db.Context context = authenticate(request);
        String[] physicalIds = getPhysicalIDs(context, oids);
        //build JsonArray
        StringBuilder sb = new StringBuilder();
        // The JSON array is built as text: each id is quoted and joined with "," so ids a and b
        // give ["a","b"].
        sb.append("[\"");
        sb.append(StringUtil.join(physicalIds, "\",\""));
        sb.append("\"]");
        return sb.toString();
    }

    /**
     * @param context
     * @param oids
     * @return
     * @throws Exception
     */
    protected static String[] getPhysicalIDs(matrix.db.Context context, String oids) throws Exception {
        // Ids are split on commas without trimming; the i-th result map is read for the i-th id,
        // so the output is positional with one entry per input id.
        String[] oidArr = oids.split(",");
        String[] physicalIds = new String[oidArr.length];
        MapList ml = DomainObject.getInfo(context, oidArr, new StringList(SELECT_PHYSICALID));
        for (int i = 0; i < oidArr.length; i++) {
            Map m = (Map) ml.get(i);
            physicalIds[i] = (String) m.get(SELECT_PHYSICALID);
        }
        return physicalIds;
    }

    /**
     * Translates a value from the RDF vocabulary, caching results on the context.
     *
     * @param context
     * @param prefix
     * @param value
     */
    public static String getRDFTranslation(matrix.db.Context context, String prefix, String value) {
        // The cache key joins the full prefix and the value with a dot.
        String key = prefix + '.' + value;
        IVocabularyAccess vocabAccess = VocabularyManager.getVocabularyAccess();
        // The cache is stored on the context itself, created and attached on first use, so all
        // calls with the same context share it.
        HashMap<String, String> map = (HashMap<String, String>)
                ContextUtil.getAttribute(context, KEY_TRANSLATION_MAP);
        if (map == null) {
            map = new HashMap<String, String>();
            ContextUtil.setAttribute(context, KEY_TRANSLATION_MAP, map);
        }

        String result = map.get(key);
        if (result != null) return result;

        // Only the part after the last slash is sent to the vocabulary, so "a/b/Color" is looked
        // up as "Color", while the cache key still uses the full prefix.
        int ix = prefix.lastIndexOf('/');
        String prefixName = prefix;
        if (ix != -1) {
            prefixName = prefix.substring(ix + 1);
        }
        // The raw value is kept as the result if the vocabulary lookup throws.
        result = value;
        try{

            result = vocabAccess.getNLSForValue(context, prefixName, value, context.getLocale());
            if(result == prefixName) {
                result = value;
            }
        }catch(Exception e) {
            System.out.println("Error getting " + key + " from RDF vocab.");
            e.printStackTrace();
        }

        // The result is cached even after a failed lookup, so a failing key is not retried for
        // this context.
        map.put(key, result);

        return result;
    }

    @Path("/objDetails")
    @GET
    @Produces({"application/json", "application/ds-json", "application/ds-json-p"})
    public Response getObjectDetails(@Context HttpServletRequest request, @QueryParam("oid_list") String oid) throws Exception {
        matrix.db.Context context = authenticate(request);
        // Despite its name, oid_list here carries a single object id.
        Map mpRes = DomainObject.getObjectDetails(context, oid);
        JsonObjectBuilder jsonOb = Json.createObjectBuilder();
        jsonOb.add("physId", (String) mpRes.get(SELECT_PHYSICALID));
        jsonOb.add("type", (String) mpRes.get("type"));
        jsonOb.add("name", (String) mpRes.get("name"));
        jsonOb.add(DomainConstants.ATTRIBUTE_TITLE, (String) mpRes.get(DomainConstants.SELECT_ATTRIBUTE_TITLE));
        Set set = mpRes.keySet();
        Iterator itr = set.iterator();
        while (itr.hasNext()) {
            String key = (String) itr.next();
            // Keys are matched by substring, and only the first matching key, in the map's
            // iteration order, is emitted under the plain attribute name.
            if (key.contains(DomainConstants.ATTRIBUTE_VNAME)) {
                jsonOb.add(DomainConstants.ATTRIBUTE_VNAME, (String) mpRes.get(key));
                break;
            }
        }
        return Response.ok(jsonOb.build().toString()).build();

    }

    /* get the object id for the user group objects related to the given list of UUIDs
     */
    @Path("/uuids")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public Response getUserGroupProxyObjectPhyIds(@Context HttpServletRequest request, String jsonInput) throws Exception {

        // convert to JsonObject
        JsonReader jsonReader = Json.createReader(new StringReader(jsonInput));
        // Expects a body such as {"phyIds": ["u1", "u2"]}; every entry must be a JSON string.
        JsonObject jsonObj = jsonReader.readObject();
        jsonReader.close();

        // get the list of UUIDs passed by the client
        JsonArray uuIdsList = jsonObj.getJsonArray("phyIds");
        System.out.println("BPSUtilResource : getUserGroupProxyObjectPhyIds : uuIdsList : " + uuIdsList.toString());

        String[] pidList = new String[uuIdsList.size()];
        for (int i = 0; i < uuIdsList.size(); i++) {
            pidList[i] = uuIdsList.getString(i);
        }

        StringList slist = new StringList();
        slist.add("id");

        // get service context
        matrix.db.Context ctx = authenticate(request);
        BusinessObjectWithSelect gpObject = null;

        // construct Json response with the object ids as an array
        JsonArrayBuilder jab = Json.createArrayBuilder();
        JsonObjectBuilder job = Json.createObjectBuilder();

        for (String puid : pidList) {
            // Each URI is resolved on its own and its selected id is appended in input order, so
            // ObjIds lines up index by index with phyIds.
            gpObject = GroupProxyService.getGroupByURI(ctx, puid, slist);
            System.out.println("BPSUtilResource : getUserGroupProxyObjectPhyIds : id : " + gpObject.getSelectData("id"));
            jab.add(gpObject.getSelectData("id"));
        }

        job.add("ObjIds", jab);

        // Response body has the shape {"ObjIds": [id1, id2, ...]}.
        return Response.ok(job.build().toString()).build();

    }
}
