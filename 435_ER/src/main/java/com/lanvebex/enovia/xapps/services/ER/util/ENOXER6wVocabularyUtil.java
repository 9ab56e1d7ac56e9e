/*
 * Fetches attribute predicates for a set of resource ids from a remote vocabulary service and
 * turns the JSON reply into predicate objects that hold only customer attributes.
 * getCustomerAttributesPredicates joins the id lists into one comma-separated payload. It resolves
 * the service base URL through the registry client for the context's tenant, then posts the
 * payload with credentials taken either from the incoming request headers or from the matrix
 * context. Each entry of the reply's classPredicates array becomes an ENOXERPredicate, which keeps
 * only the ENOXERVocabularyPredicateInfo entries that have a name, a user access value and the
 * attribute nature. The matrix context and servlet request passed to the constructor are the state
 * every call reads.
 */
package com.lanvebex.enovia.xapps.services.ER.util;

import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.registry.client.RegistryClient;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXER6wVocabularyUtil {

    private static final String CLASSPREDICATES =
            "classPredicates";
    private static final String CLASSNAME =
            "className";
    private static final String VOCABULARYPREDICATEINFO =
            "vocabularyPredicateInfo";
    private static final String NAME =
            "name";
    private static final String URI =
            "uri";
    private static final String NLSNAME =
            "nlsName";
    private static final String LINEAGE =
            "lineage";
    private static final String LANG =
            "lang";
    private static final String USERACCESS =
            "userAccess";
    private static final String NATURE =
            "nature";
    private static final String RANGE =
            "range";
    private static final String DATATYPES =
            "dataTypes";
    private static final String CUSTOMER_ATTRIBUTES_NATURE_VALUE =
            "attribute";
    /**
     * Relative path appended after a slash to the base URL returned by the registry, so a base B
     * gives B/resources/6WVocab/access/Predicates.
     */
    private static final String PREDICATES =
            "resources/6WVocab/access/Predicates";
    private static final String TICKET =
            "ticket";
    private static final String DSLOGINTICKET =
            "x-3dslogin-ticket";
    private static final String FORWARDEDHOST =
            "x-forwarded-host";
    private static final String SECURITYCONTEXT =
            "securitycontext";
    private static final String SECURITYTOKEN =
            "SecurityToken";
    private static final String POST =
            "POST";
    private static final String COOKIE =
            "cookie";
    private static final String CONNECTION_CONTENT_TYPE =
            "Content-type";
    private static final String CONNECTION_FORMAT =
            "application/json";
    private static final String REGISTRY_URL =
            "REGISTRY_URL";
    /**
     * Tenant passed to the registry when the context reports a null or empty tenant.
     */
    private static final String TENANT_ON_PREMISE =
            "OnPremise";

    /**
     * Read by every ServletRequestParams instance, so the constructor must set it before any
     * request parameters are collected.
     */
    private HttpServletRequest _HttpServletRequest;
    /**
     * Supplies the tenant and registry property for the URL lookup, and the user, role and session
     * cookie when no login ticket header is present.
     */
    private Context _Context;
    protected static final XLogger _log = XLoggerFactory.getXLogger( ENOXER6wVocabularyUtil.class );

    /**
     * Builds a new instance of this class
     *
     * @param context
     *        matrix context
     * @param request
     *        servlet request
     */
    public ENOXER6wVocabularyUtil( @context Context context, HttpServletRequest request ) {
        _log.entry();
        _HttpServletRequest = request;
        _Context = context;
        _log.exit();
    }

    /**
     * Snapshot of request values taken once in the constructor; as an inner class it reads the
     * enclosing instance's servlet request, and fields whose header is absent stay null.
     */
    protected class ServletRequestParams {

        protected String HostName;
        protected String RootUri;
        protected String DsLoginTicket;
        protected String SecurityContext;
        protected String Cookie;
        protected String Ticket;
        protected Boolean isODTMode = false;

        private Map<String, String> _HeadersMap;

        protected ServletRequestParams() {
            // Built first because every header lookup below reads this map; its keys are
            // lower-cased, which is why each constant is lower-cased before the lookup.
            _HeadersMap = getHeadersMap();

            RootUri = getRootURI();
            Ticket = getTicket();
            if ( _HeadersMap.containsKey( DSLOGINTICKET.toLowerCase() ) ) {
                DsLoginTicket = _HeadersMap.get( DSLOGINTICKET.toLowerCase() );
            }
            if ( _HeadersMap.containsKey( COOKIE.toLowerCase() ) ) {
                Cookie = _HeadersMap.get( COOKIE.toLowerCase() );
            }

            if ( _HeadersMap.containsKey( SECURITYCONTEXT.toLowerCase() ) ) {
                SecurityContext = _HeadersMap.get( SECURITYCONTEXT.toLowerCase() );
            }
            if ( _HeadersMap.containsKey( FORWARDEDHOST.toLowerCase() ) ) {
                String forwardedHost = _HeadersMap.get( FORWARDEDHOST.toLowerCase() );
                // A port suffix is dropped, so "h:8080" gives "h"; a value without a colon is kept
                // whole.
                String[] hostParts = forwardedHost.split( ":" );
                if ( hostParts.length > 1 )
                    HostName = hostParts[0];
                else
                    HostName = forwardedHost;
            }
            // When a host header is present it replaces any name taken from the forwarded host,
            // and its value keeps a port if it has one.
            if ( _HeadersMap.containsKey( "host" ) ) {
                HostName = _HeadersMap.get( "host" );
            }
            System.out.println( _HttpServletRequest.getRequestURL().toString() );

        }

        /**
         * Scans the parameters for the key "ticket" and renders all of its values as a bracketed
         * list, so a single value "a" gives "[a]"; returns null when the key or the map is
         * missing.
         */
        private String getTicket() {
            String ticket = null;
            Map<String, String[]> parameterMap = _HttpServletRequest.getParameterMap();
            if ( parameterMap == null )
                return null;
            for ( Map.Entry<String, String[]> paramEntry : parameterMap.entrySet() ) {
                String key = paramEntry.getKey();
                String[] values = paramEntry.getValue();

                if ( key.equals( TICKET ) ) {
                    ticket = Arrays.toString( values );
                    break;
                }
            }
            return ticket;
        }

        /**
         * Returns the first path segment: "/app/res/x" splits into "", "app", "res", "x" and gives
         * "app"; "/" splits into an empty array and "" into one element, so both give null.
         */
        private String getRootURI() {
            String rootUri = null;

            String requestUri = _HttpServletRequest.getRequestURI();
            if ( requestUri == null )
                return null;
            String[] ssrMatchRequestUriParts = requestUri.split( "/" );
            if ( ssrMatchRequestUriParts.length > 1 )
                rootUri = ssrMatchRequestUriParts[1];
            return rootUri;
        }

        /**
         * Keys are lower-cased, so names differing only in case collapse and the last one read
         * wins; getHeader yields only the first value of a repeated header.
         */
        private Map<String, String> getHeadersMap() {
            Map<String, String> result = new HashMap<String, String>();
            Enumeration<String> headerNames = _HttpServletRequest.getHeaderNames();
            while ( headerNames.hasMoreElements() ) {
                String header = headerNames.nextElement();
                String value = _HttpServletRequest.getHeader( header );
                result.put( header.toLowerCase(), value );
            }
            return result;
        }
    }

    /**
     * Returns an empty list without calling the service when both id lists are empty, and also
     * when the service answers with an empty body. Both lists must be non-null because they are
     * merged with addAll; for example ["a","b"] and ["c"] are posted as "a,b,c".
     */
    public List<ENOXERPredicate> getCustomerAttributesPredicates(final List<String> resourceIds,
            final List<String> debugResourceIds) throws ENOXException {
_log.entry(resourceIds, debugResourceIds);

        String endUpPredicatesJsonString = "";
        List<ENOXERPredicate> listXAppsRepresentation = new ArrayList<ENOXERPredicate>();
        // Built before the emptiness check, so the headers are read even when no request is sent.
        ServletRequestParams servletRequest = new ServletRequestParams();

        String allObjectIds = MergeInputCollections(resourceIds, debugResourceIds);

        if (!ENOXMiscTools.isNullOrEmpty(allObjectIds)) {

            String servicePredicatesUrl = String.format("%s/%s", get6wServiceURL(), PREDICATES);
            _log.debug("6WTag Service URL: " + servicePredicatesUrl);

            // Only the login ticket, security context and cookie are forwarded; the other
            // collected values are not used here.
            endUpPredicatesJsonString = sendHttpRequest(_Context, servicePredicatesUrl, allObjectIds,
                    servletRequest.DsLoginTicket, servletRequest.SecurityContext, servletRequest.Cookie);

            _log.debug("Response body: " + endUpPredicatesJsonString);

            if (!ENOXMiscTools.isNullOrEmpty(endUpPredicatesJsonString)) {
                listXAppsRepresentation = extractCustomerAttributesPredicatesFromString(endUpPredicatesJsonString);
            }
        }
_log.exit(listXAppsRepresentation);

        return listXAppsRepresentation;
    }

    /**
     * Asks the registry client, pointed at the REGISTRY_URL environment property, for the service
     * URL registered for the tenant. Any failure, including a missing tenant entry, is logged and
     * replaced by a 500 ENOXException, so the caller does not receive the original cause.
     */
    private String get6wServiceURL() throws ENOXException {
        RegistryClient client = null;
        String tenantRequest = null;

        try {

            tenantRequest = _Context.getTenant();
            if (ENOXMiscTools.isNullOrEmpty(tenantRequest)) {
                tenantRequest = TENANT_ON_PREMISE;
            }

            _log.debug("Tenant: " + tenantRequest);

            client = RegistryClient.getInstance();
            String registryUrl = PropertyUtil.getEnvironmentProperty(_Context, REGISTRY_URL);
            client.setUrl(registryUrl);

            String baseUrl = client.getServicesByPlatformNoAuth(tenantRequest, "3DSpace").getServiceUrl(tenantRequest, "3DSpace");

            return baseUrl;
        }

        catch (Exception e) {
            _log.catching(e);
            throw new ENOXException(500, "Failed to extract the vocabulary service URL");
        }
    }

    /**
     * Concatenates the lists in argument order and keeps duplicates; a null list throws
     * NullPointerException, and no lists, or only empty ones, give "".
     */
    @SafeVarargs
    private static String MergeInputCollections(List<String>... vargs){
        List<String> attributeInputs = null;
        String joinedInputs = null;

        attributeInputs = new ArrayList<String>();

        for(List<String> inputArray: vargs){
            attributeInputs.addAll(inputArray);
        }

        joinedInputs = String.join(",", attributeInputs);

        _log.exit(joinedInputs);
        return joinedInputs;
    }

    /**
     * Posts the payload as JSON and returns the body of a 200 reply. With a login ticket the
     * ticket and security context headers are sent; otherwise a SecurityToken built from the
     * context is sent together with a cookie. Every failure, including a non-200 code, reaches the
     * caller as ENOXExceptionER.
     */
    private static String sendHttpRequest(Context ctx, String targetUrl, String payload, String dsLoginTicket,
            String securityContext, String cookie) throws ENOXExceptionER {
        HttpURLConnection httpConn = null;
        DataOutputStream writer = null;
        BufferedReader reader = null;
        String response = null;

        try {
            URL url = new URL(targetUrl);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestProperty(CONNECTION_CONTENT_TYPE, CONNECTION_FORMAT);
            httpConn.setRequestMethod(POST);

            if (dsLoginTicket != null) {
                httpConn.setRequestProperty(DSLOGINTICKET, dsLoginTicket);
                httpConn.setRequestProperty(SECURITYCONTEXT, securityContext);
            } else {
                String securityToken = getSecurityToken(ctx);
                httpConn.setRequestProperty(SECURITYTOKEN, securityToken);

                // The session cookie is set first so that a non-empty cookie from the request, set
                // next, replaces it; setRequestProperty overwrites an existing value of the same
                // key.
                String c = ctx.getSession().getCookieString();
                if (!ENOXMiscTools.isNullOrEmpty(c)) {
                    httpConn.setRequestProperty(COOKIE, c);
                }

                if (cookie != null && !cookie.isEmpty()) {
                    httpConn.setRequestProperty(COOKIE, cookie);
                }
            }
            // Send request
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            // Opening the output stream is what sends the request; writeBytes keeps only the low
            // eight bits of each char, so each payload character is sent as one byte.
            writer = new DataOutputStream(httpConn.getOutputStream());
            writer.writeBytes(payload);
            writer.flush();
            writer.close();

            // Get response
            int responseCode = httpConn.getResponseCode();
            // Only exactly 200 counts as success; any other status, 2xx included, goes to the
            // error branch.
            if (200 == responseCode) {

                InputStream httpStream = httpConn.getInputStream();
                StringBuilder stringBuilder = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(httpStream));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks, so a multi-line reply is joined into a single
                    // line, which the JSON parser still reads.
                    stringBuilder.append(line);
                }
                response = stringBuilder.toString();
            } else {
                // Thrown inside the try, so the catch below logs it and rewraps it as
                // ENOXExceptionER.
                throw new ENOXException(500, "The 6WVocabulary service returned an unexpected response code: " + responseCode);
            }
        } catch (Exception e) {
            _log.catching(e);
            throw new ENOXExceptionER(ctx, e);
        }

        _log.exit(response);
        return response;
    }

    /**
     * Builds "user|role|preferred" with a leading "ctx::" removed from the role: user "u" with
     * role "ctx::R" gives "u|R|preferred". A null context gives an empty token, and a null role
     * throws when its prefix is tested.
     */
    private static String getSecurityToken(Context cntx) {
        String securityToken = "";
        String username = null;
        String role = null;
        String rolePart = "";

        if (null != cntx) {
            username = cntx.getUser();
            role = cntx.getRole();
            if (role.startsWith("ctx::")) {
                rolePart = role.substring("ctx::".length());
            } else {
                rolePart = role;
            }
            securityToken = username + "|" + rolePart + "|preferred";
        }
        return securityToken;
    }

    /**
     * Rejects a body that starts with an XML declaration before parsing; readObject throws when
     * the text is not a single JSON object.
     */
    private static JsonObject stringToJsonObject(String jsonInString) throws ENOXException {

        if (jsonInString.startsWith("<?xml")) {
            throw new ENOXException(500,
                    "The vocabulary service returned an XML response. Only Json responses are currently supported");
        }
        JsonReader jsonReader = Json.createReader(new StringReader(jsonInString));
        JsonObject jsonObj = jsonReader.readObject();
        jsonReader.close();

        return jsonObj;
    }

    /**
     * Expects the reply to hold a classPredicates array; entries are kept in reply order, and any
     * entry without a class name or without a qualifying info entry is dropped.
     */
    private List<ENOXERPredicate> extractCustomerAttributesPredicatesFromString(String jsonInString) throws ENOXException {
        List<ENOXERPredicate> listXAppsRepresentation = new ArrayList<ENOXERPredicate>();

        JsonObject jsonObj = stringToJsonObject(jsonInString);
        JsonArray jPredicates = jsonObj.getJsonArray(CLASSPREDICATES);
        for(int descIndex = 0; descIndex < jPredicates.size(); descIndex++) {

            ENOXERPredicate predicate = new ENOXERPredicate(jPredicates.getJsonObject(descIndex));
            if(predicate.isValid()) {
                listXAppsRepresentation.add(predicate);
            }
        }

        return listXAppsRepresentation;
    }

    protected class ENOXERPredicate {

        public String ClassName;
        public List<ENOXERVocabularyPredicateInfo> VocabularyPredicateInfo;

        /**
         * A null object leaves both fields null, which isValid reports as invalid. Only info
         * entries that have a name and are customer attributes are kept, so a class may end up
         * with an empty list.
         */
        public ENOXERPredicate(JsonObject jObj) throws ENOXException {
            if(jObj != null) {

                ClassName = ENOXMiscTools.getString(jObj, CLASSNAME, null);
                VocabularyPredicateInfo = new ArrayList<ENOXERVocabularyPredicateInfo>();
                if (jObj.containsKey(VOCABULARYPREDICATEINFO)) {
                    JsonArray jArray = jObj.getJsonArray(VOCABULARYPREDICATEINFO);
                    for(int vIdx = 0; vIdx < jArray.size(); vIdx++) {
                        ENOXERVocabularyPredicateInfo vInfo = new ENOXERVocabularyPredicateInfo(jArray.getJsonObject(vIdx));
                        if(vInfo.isValid() && vInfo.isCustomerAttributePredicate()) {
                            VocabularyPredicateInfo.add(vInfo);
                        }
                    }
                }
            }
        }

        /**
         * Removes every occurrence of the prefix, so "ds6wg:Part" gives "Part"; a null class name
         * throws.
         */
        public String name() {
            return ClassName.replace("ds6wg:", "");
        }
        /**
         * Valid only when a class name is present and at least one customer attribute entry
         * survived filtering.
         */
        public boolean isValid() {
            boolean isValid = true;
            if (VocabularyPredicateInfo == null) {
                isValid = false;
            }
            else if (VocabularyPredicateInfo.size() == 0) {
                isValid = false;
            }
            if ( ENOXMiscTools.isNullOrEmpty(ClassName) ) {
                isValid = false;
            }
            return isValid;
        }

        public String toString() {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("[ClassName=");
            sBuilder.append(ClassName);
            sBuilder.append(", VocabularyPredicateInfo Size: ");
            sBuilder.append(VocabularyPredicateInfo.size());
            sBuilder.append("]");
            return sBuilder.toString();
        }
    }

    public class ENOXERVocabularyPredicateInfo {
        public String Name;
        public String Uri;
        public String NlsName;
        public String Lang;
        public String Lineage;
        public String UserAcess;
        public String Nature;
        public String dataType;

        /**
         * A null object leaves every field null, so the entry fails isValid and is dropped by the
         * enclosing predicate.
         */
        public ENOXERVocabularyPredicateInfo(JsonObject jObj) throws ENOXException {
            if (jObj != null) {
                Name = ENOXMiscTools.getString(jObj, NAME, null);
                Uri = ENOXMiscTools.getString(jObj, URI, null);
                NlsName = ENOXMiscTools.getString(jObj, NLSNAME, null);
                Lang = ENOXMiscTools.getString(jObj, LANG, null);
                Lineage = ENOXMiscTools.getString(jObj, LINEAGE, null);
                UserAcess = ENOXMiscTools.getString(jObj, USERACCESS, null);
                Nature = ENOXMiscTools.getString(jObj, NATURE, null);
                dataType = extractDataTypes(jObj);
            }
        }

        /**
         * Takes the first entry of range.dataTypes and returns the segment after its first "#":
         * "p#string" gives "string", and "a#b#c" gives "b". A missing range or list gives "", and
         * so does any exception, such as an empty array, a non-string entry or a value without
         * "#".
         */
        private String extractDataTypes(JsonObject obj)
        {
            String result = "";
            try
            {
                if( obj.containsKey(RANGE) )
                {
                    JsonObject range = obj.getJsonObject(RANGE);
                    if( range.containsKey(DATATYPES) )
                    {
                        JsonArray dataTypes = range.getJsonArray(DATATYPES);
                        result = dataTypes.getString(0).split("#")[1];
                    }
                }
            }
            catch(Exception ex)
            {
                result = "";
            }
            return result;
        }

        public boolean isValid() {
            // Only the name is checked; the other fields may be null.
            return !ENOXMiscTools.isNullOrEmpty(Name);
        }

        /**
         * Requires a non-empty user access value, whose content is not inspected, and a nature
         * equal to "attribute" ignoring case, so "Attribute" also passes.
         */
        public boolean isCustomerAttributePredicate() {
            if ( ENOXMiscTools.isNullOrEmpty(UserAcess)) {
                return false;
            }

            if (ENOXMiscTools.isNullOrEmpty(Nature)) {
                return false;
            }

            if (!Nature.equalsIgnoreCase(CUSTOMER_ATTRIBUTES_NATURE_VALUE)){
                return false;
            }

            return true;
        }

        public String toString() {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("[Name=");
            sBuilder.append(Name);
            sBuilder.append(", Uri=");
            sBuilder.append(Uri);
            sBuilder.append("]");
            return sBuilder.toString();
        }
    }
}
