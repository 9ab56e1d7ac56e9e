/*
 * Sends a JSON POST to a REST service on this same server, carrying over the caller's session
 * identity, and returns the reply body. postHttpRequestWithJsonObjectResponse calls
 * postHttpRequest, which builds the URL through getRestServiceURL: the service path comes from a
 * registry lookup in getServiceName, query parameters are appended, and a localhost prefix is
 * added using the Tomcat HTTP connector port. postHttpRequest then copies cookies, the security
 * token and, when asked, a CSRF token from the current servlet request into headers, writes the
 * payload and reads the reply. The connector port sits in a static field that all calls share and
 * that is filled once under the class lock.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.registry.client.RegistryClient;
import com.calnera.apps.domain.util.ENOCsrfGuard;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jakarta.json.JsonObject;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.Query;
import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

/**
 * Uses a URLConnection for REST invocation
 */
public class HttpURLConnectionUtil {

    /**
     * Posts the REST request and parses the response as a JSON object
     */
    public static JsonObject postHttpRequestWithJsonObjectResponse(Context context, IRestRequest restRequest) throws ENOXException {
        // The raw reply text is read in full first, and only then turned into a JsonObject.
        String responder = postHttpRequest(context, restRequest);
        return ENOXMiscTools.getJsonObject(responder);
    }

    private static String postHttpRequest(Context context, IRestRequest restRequest) throws ENOXException {
        String responder = null;
        try {
            String requestUrl = getRestServiceURL(context, restRequest);
            // Cookies and the security token are taken from the servlet request bound to this
            // context, so the context must come from an HTTP call.
            HttpServletRequest httpRequest = ENOXContextManager.getContextManager().getXContext(context)
                    .getServletRequest();
            String cookieStr = getCookieStr(httpRequest);
            String securityToken = httpRequest.getHeader("securitytoken");
            URL url = new URL(requestUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Accept-Language", context.getSession().getLanguage());
            // Forwarding the session language and the active security context makes the inner call
            // run with the caller's language and role.
            urlConnection.setRequestProperty("SecurityContext", PersonUtil.getActiveSecurityContext(context));
            // Only the connect timeout is set, at 90000 ms (90 s); reading the reply has no
            // timeout of its own.
            urlConnection.setConnectTimeout(90000);
            if (restRequest.addCSRFToken()) {
                // The lookup goes two levels deep: the value stored under "csrfTokenName" is the
                // token's name, and that name is the key of the token value.
                Map temptTokens = ENOCsrfGuard.getCSRFTokenMap(context, httpRequest.getSession());
                urlConnection.setRequestProperty("ENO_CSRF_TOKEN",
                        (String)temptTokens.get(temptTokens.get("csrfTokenName")));
            }
            // The session id must contain ':'; the part before it becomes JSESSIONID, e.g.
            // "ABC123:xyz" gives "ABC123". Without ':' substring throws, and the exception is
            // rethrown as ENOXExceptionER.
            String contextID = context.getSession().getSessionId();
            if (!ENOXMiscTools.isNullOrEmpty(securityToken)) {
                System.out.println(" ## securityToken : set");
                urlConnection.setRequestProperty("securitytoken", securityToken);
            }
            if (!ENOXMiscTools.isNullOrEmpty(cookieStr)) {
                System.out.println(" ## existing cookie");
                // This is a plain substring test on the whole cookie string, so JSESSIONID
                // appearing anywhere in it counts.
                if (cookieStr.contains("JSESSIONID")) {
                    // Case where cookie already has JSESSIONID
                    // just use as it is.
                } else {
                    // Append JSESSIONID taken from the session id up to ':'
                    String sessionIdWithoutErpStr = contextID.substring(0, contextID.indexOf(":"));
                    // The existing cookie string ends without a separator, so a ';' is put
                    // between the last cookie and JSESSIONID.
                    cookieStr += ";" + "JSESSIONID" + "=" + sessionIdWithoutErpStr + ";";
                }
                System.out.println(" ### Final cookie set");
                urlConnection.setRequestProperty("Cookie", cookieStr);
            } else {
                System.out.println(" ## none existing cookie : ");
                // With no incoming cookies, the header carries only the session, e.g.
                // "JSESSIONID=ABC123;".
                StringBuffer initSessionCookieStrBuffer = new StringBuffer();
                initSessionCookieStrBuffer.append("JSESSIONID" + "=");
                initSessionCookieStrBuffer.append(contextID.substring(0, contextID.indexOf(":")));
                initSessionCookieStrBuffer.append(";");
                System.out.println(" ### Final cookie set");
                urlConnection.setRequestProperty("Cookie", initSessionCookieStrBuffer.toString());
            }
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            // Enabling output makes an HTTP connection send a POST instead of a GET.
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            // The payload is fully written and its stream closed before the input stream is
            // opened, so the server gets the complete body before the reply is read.
            String payload = restRequest.getPayload(context);
            dataOutputStream(context, urlConnection.getOutputStream(), payload);
            responder = getInputStreamString(context, urlConnection.getInputStream(), payload);
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return responder;
    }

    private static String getRestServiceURL(Context context, IRestRequest restRequest) throws ENOXException {
        String requestURLStr = null;
        try {
            String endPoint = restRequest.getURI();
            // The endpoint is given a leading slash if it lacks one, e.g. "a/b" becomes "/a/b", so
            // that it joins cleanly after the service name.
            endPoint = endPoint.startsWith("/") ? endPoint : "/" + endPoint;
            StringBuffer requestSbBuffer = new StringBuffer();
            requestSbBuffer.append(getServiceName(context)).append(endPoint);
            Map queryParamMap = restRequest.getQueryParams(context);
            // Only values are URL-encoded as UTF-8, not keys; each pair ends in '&', e.g. {"id":"a
            // b"} gives "?id=a+b&". An empty map adds just "?".
            if (queryParamMap != null) {
                requestSbBuffer.append('?');
                Iterator iterator = queryParamMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String)iterator.next();
                    requestSbBuffer.append(key).append('=')
                            .append(URLEncoder.encode((String)queryParamMap.get(key), StandardCharsets.UTF_8.name()))
                            .append('&');
                }
            }
            // The string built so far has no scheme or host; those are added here.
            requestURLStr = addlocalhostTenantInURL(context, requestSbBuffer.toString(), restRequest);
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return requestURLStr;
    }

    private static String getServiceName(Context context) throws ENOXExceptionER {
        String path = null;
        try {
            String tenant = context
                    .getTenant();
            // A null or empty tenant falls back to the "OnPremise" platform id.
            String platformId = ENOXMiscTools.isNullOrEmpty(tenant) ? "OnPremise" : tenant;
            String registryServerUrl = PropertyUtil.getEnvironmentProperty(context,
                    "REGISTRY_URL");
            RegistryClient rc = RegistryClient.getInstance();
            // The registry URL is set on the instance from getInstance before each lookup.
            rc.setUrl(registryServerUrl);
            path = rc.getServicesByPlatformNoAuth(platformId, "3DSpace")
                    .getServiceUrl(platformId, "3DSpace");
            // Only the text after the last '/' is kept, e.g. "x/y/app" gives "app", which then
            // serves as the first path segment.
            path = path.substring(path.lastIndexOf("/") + 1);
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return path;
    }

    private static void dataOutputStream(Context context, OutputStream uRLOutputStream, String payload)
            throws ENOXException {
        try {
            DataOutputStream wr = new DataOutputStream(uRLOutputStream);
            // The payload is sent as UTF-8 bytes, so non-Latin-1 text is kept intact on the wire.
            wr.write(payload.getBytes(StandardCharsets.UTF_8));
            wr.flush();
            wr.close();
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
    }

    private static String getInputStreamString(Context context, InputStream inputStream, String payload)
            throws ENOXException {
        String inputLine = null;
        try {
            StringBuilder builder = new StringBuilder();
            // readLine strips line endings, so the lines are joined with no separator into one
            // string.
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            while ((inputLine = br.readLine()) != null) builder.append(inputLine);
            inputLine = builder.toString();
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return inputLine;
    }

    /**
     * Prefixes the given url with the local server address and the Tomcat HTTP port
     */
    private static final String addlocalhostTenantInURL(Context context, String url, IRestRequest restRequest) throws ENOXException {
        String reqUrl = null;
        try {
            Integer PORT = getIpAddressAndPort().intValue();
            reqUrl = "http://localhost:" + PORT + "/" + url;
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return reqUrl;
    }

    /**
     * Caches the connector port for the life of the class; it is read and written only inside the
     * synchronized getIpAddressAndPort.
     */
    private static Integer PORT = null;

    /**
     * Asks the platform MBean server for Catalina connectors whose protocol is HTTP/1.1 and takes
     * the port key of the first match. Later calls return the cached port. With no match, next
     * throws NoSuchElementException, which the caller wraps.
     */
    private static synchronized Integer getIpAddressAndPort() {
        Integer TOMCAT_HTTP_PORT = null;
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        if (null == PORT) {
            try {
                ObjectName name = new ObjectName("Catalina:type=Connector,*");
                Set set = mbs.queryNames(name, Query.match(Query.attr("protocol"), Query.value("HTTP/1.1")));
                Iterator itr = set.iterator();
                name = (ObjectName)itr.next();
                if (null == name) {
                    return null;
                }
                String port = name.getKeyProperty("port");
                System.out.println("port of tomcat server : " + port);
                // The port string is parsed, so a non-numeric value throws NumberFormatException.
                PORT = new Integer(Integer.parseInt(port));
                return PORT;
            } catch (MalformedObjectNameException e) {
                e.printStackTrace();
            }
        } else
            return PORT;
        return TOMCAT_HTTP_PORT;
    }

    /**
     * Joins the request cookies as name=value separated by ';' with no spaces and no trailing
     * separator, e.g. a=1 and b=2 give "a=1;b=2". With no cookies it returns "".
     */
    private static String getCookieStr(HttpServletRequest httpRequest) {
        Cookie[] cookies = httpRequest.getCookies();
        String cookieStr = "";
        if (cookies == null) {
            return cookieStr;
        }
        String delim = "";
        for (Cookie cook : cookies) {
            String cookieName = cook.getName();
            String cookieValue = cook.getValue();
            delim = "";
            if (!cookieStr.isEmpty()) {
                delim = ";";
            }
            cookieStr += delim + cookieName + "=" + cookieValue;
        }
        return cookieStr;
    }
}
