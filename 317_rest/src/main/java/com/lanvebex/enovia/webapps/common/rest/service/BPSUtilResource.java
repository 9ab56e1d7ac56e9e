/*
 * Provides utility REST endpoints: a proxy ticket obtained by reflection, the user's security
 * contexts as JSON, an HTML page that redirects to a relative URL, and physical IDs for a
 * comma-separated object ID list. The context, redirect and physical-ID endpoints call the
 * inherited authenticate to get a database context from the request. The reflected ticket manager
 * and its method are kept in static fields that all calls share.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.StringUtil;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.util.StringList;

/**
 * An empty path places every endpoint directly under the application path.
 */
@Path("")
public class BPSUtilResource extends RestService {
    protected static final String SELECT_PHYSICALID = "physicalid";

    /**
     * Both fields are filled on the first proxy-ticket request and reused afterwards; null means
     * not yet loaded.
     */
    private static Method getProxyTicket = null;
    private static Object CASProxyTicketMgr = null;

    @SuppressWarnings("unchecked")
    @Path("/proxyticket")
    @GET
    @Produces({ "application/ds-json", "application/ds-json-p" })
    public synchronized Response getProxyTicket(@Context HttpServletRequest request) throws Exception {
        try {
            // Loading runs until the method has been found, so if it throws, the next call tries
            // again.
            if (getProxyTicket == null) {
                Class[] __paramTypes = new Class[] { HttpServletRequest.class, String.class };

                Class<?> __casProxyTicketMgrClz = Class.forName("com.lanvebex.dspassport.cas.client.proxyticket.CASProxyTicketManager");
                CASProxyTicketMgr = __casProxyTicketMgrClz.newInstance();

                getProxyTicket = __casProxyTicketMgrClz.getMethod("getProxyTicket", __paramTypes);
            }

            String __ticketStr = (String) getProxyTicket.invoke(CASProxyTicketMgr, request, "V6");

            return Response.ok("{\"result\": \"" + __ticketStr + "\"}").build();
        } catch (Exception e) {
            // Any failure, including a missing ticket manager class, still answers with status 200
            // and an empty result string.
            e.printStackTrace();
            System.out.println("Failed to get Proxy Ticket for MyApps service.");
            return Response.ok("{\"result\": \"\"}").build();
        }
    }

    @Path("/cspaces")
    @GET
    @Produces({ "application/ds-json", "application/ds-json-p" })
    public Response getSecurityContexts(@Context HttpServletRequest request) throws Exception {
        matrix.db.Context context = authenticate(request);
        StringList userContexts = PersonUtil.getSecurityContextsNames(context, context.getUser());

        StringList securityContextsUpdate = new StringList(userContexts.size());
        StringList securityContextsFull = new StringList(userContexts.size());
        List<String> distinctCheckList = new ArrayList<String>(userContexts.size());
        boolean noDupFound = true;

        for (int i = 0; i < userContexts.size(); i++) {
            String secContext = (String) userContexts.get(i);
            // Names are split on dots. The first part is compared with the administrator role and
            // the third becomes the short display name, so every name that is not skipped needs at
            // least three parts.
            StringList contextParts = FrameworkUtil.split(secContext, ".");
            if (!"VPLMProjectAdministrator".equals(contextParts.get(0))) {
                String sctxDisplayName = (String) contextParts.get(2);
                // Checking stops at the first duplicate, because the outcome is already decided.
                // Example: A.x.Team and B.y.Team both give Team, so every entry shows its full
                // name.
                if (noDupFound) {
                    if (distinctCheckList.indexOf(sctxDisplayName) == -1) {
                        distinctCheckList.add(sctxDisplayName);
                    } else {
                        noDupFound = false;
                    }
                }

                securityContextsUpdate.addElement("{\"name\": \"ctx::" + secContext + "\", \"displayName\": \"" + sctxDisplayName + "\"}");
                securityContextsFull.addElement("{\"name\": \"ctx::" + secContext + "\", \"displayName\": \"" + secContext + "\"}");
            }
        }

        distinctCheckList = null;

        String infoScs = null;
        if (noDupFound) {
            infoScs = "{\"cspaces\": [" + FrameworkUtil.join(securityContextsUpdate, ", ") + "]}";
        } else {
            infoScs = "{\"cspaces\": [" + FrameworkUtil.join(securityContextsFull, ", ") + "]}";
        }

        return Response.ok(infoScs).build();
    }
    
    @Path("/openpage")
    @GET
    @Produces({ "text/html" })
    public Response openPage(@Context HttpServletRequest request, @QueryParam("bps_url") String bps_url) throws Exception {
    	String html = "";
		String QueryString = request.getQueryString(); 
    	int start = QueryString.indexOf("bps_url=");
    	if(start != -1) {
    		// Everything after bps_url= in the raw query string is taken, not the bound parameter.
    		// It is therefore still percent-encoded here and includes any parameters that follow
    		// it.
    		String encodedUrl = (QueryString.substring(start + 8));
    		if(encodedUrl != null && encodedUrl.length() > 0 && encodedUrl.indexOf("://") == -1) { // relative url only, also paranoic mode protection against injections
    			authenticate(request); // just to test not anonymous user
    			String  decodedUrl = URLDecoder.decode(encodedUrl, "UTF-8");
    			// the decoded url must stay relative too, and is escaped for the script string
    			if (decodedUrl.indexOf("://") == -1 && isRelativeUrl(decodedUrl)) {
    				// Backslashes are doubled first so that the escapes added afterwards are not
    				// doubled again; for example, it's becomes it\'s inside the single-quoted
    				// script string.
    				String safeUrl = decodedUrl.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C")
    						.replace("\r", "\\r").replace("\n", "\\n");
    				html = "<script>document.location.href='" + safeUrl + "';</script>";
    			}
    		}
    	}
        return Response.ok(html).build();
    }

    /**
     * Returns true when the URL has no scheme once spaces and control characters are dropped and
     * backslashes are turned into slashes.
     */
    private static boolean isRelativeUrl(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        for (char c : url.toCharArray()) {
            if (c > ' ') {
                sb.append(c == '\\' ? '/' : c);
            }
        }
        String normalized = sb.toString();
        // A leading // names another host, including one written with two backslashes, so it
        // counts as not relative.
        if (normalized.startsWith("//")) {
            return false;
        }
        int colon = normalized.indexOf(':');
        if (colon == -1) {
            return true;
        }
        int end = normalized.length();
        // A colon counts as a scheme separator only before the first slash, question mark or hash.
        // Example: in mailto:x the colon is at 6 and end is 8, so false; in a/b:c the colon at 3
        // follows the slash at 1, so true.
        for (char d : new char[] { '/', '?', '#' }) {
            int idx = normalized.indexOf(d);
            if (idx != -1 && idx < end) {
                end = idx;
            }
        }
        return colon > end;
    }

    @Path("/physicalids")
    @GET
    @Produces({ "application/ds-json", "application/ds-json-p" })
    public Response getPhysicalIDs(@Context HttpServletRequest request, @QueryParam("oid_list") String oid_list) throws Exception {
        return Response.ok(processPhysicalIDsRequest(request, oid_list)).build();
    }

    @Path("/physicalids")
    @POST
    @Produces({ "application/ds-json", "application/ds-json-p" })
    public Response getPostedPhysicalIDs(@Context HttpServletRequest request, @FormParam("oid_list") String oid_list) throws Exception {
        return Response.ok(processPhysicalIDsRequest(request, oid_list)).build();
    }

    /**
     * Shared by the GET and POST endpoints. The IDs are wrapped into a JSON string array; for
     * example, p1 and p2 give ["p1","p2"].
     */
    protected String processPhysicalIDsRequest(HttpServletRequest request, String oid_list) throws Exception {
        matrix.db.Context context = authenticate(request);

        String[] physicalIDs = getPhysicalIDs(context, oid_list);
        return "[\"" + StringUtil.join(physicalIDs, "\",\"") + "\"]";
    }

    protected static String[] getPhysicalIDs(matrix.db.Context context, String oid_list) throws Exception {
        // Splitting does not trim, so spaces around commas stay in each ID, and an empty list
        // yields one empty ID.
        String[] OIDs = oid_list.split(",");

        String[] physicalIDs = new String[OIDs.length];
        MapList results = DomainObject.getInfo(context, OIDs, new StringList(SELECT_PHYSICALID));
        // Result maps are read by position, which relies on getInfo returning one map per ID in
        // input order.
        for (int i = 0; i < OIDs.length; i++) {
            physicalIDs[i] = (String) ((Map) results.get(i)).get(SELECT_PHYSICALID);
        }

        return physicalIDs;
    }
}
