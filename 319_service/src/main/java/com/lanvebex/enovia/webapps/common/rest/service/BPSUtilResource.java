/*
 * Exposes REST endpoints for web app clients: a CAS proxy ticket fetched through a manager class
 * loaded by name, the user's security contexts with localized display names, a script-based
 * redirect to a relative in-app URL, and physical ids for a comma-separated list of object ids.
 * The security context and physical id endpoints start by calling the inherited authenticate to
 * get a database context, while openPage calls it only when a usable target URL is present. Both
 * physicalids routes, GET and POST, share processPhysicalIDsRequest and getPhysicalIDs, which
 * build the JSON array text by hand.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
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

/**
 * This class provides REST utility services: proxy ticket, security contexts,
 * page forwarding and physical ids.
 */

@Path("")
public class BPSUtilResource extends RestService {
	/**
	 * Select key requested from DomainObject.getInfo and then used to read each returned map, so
	 * both uses must stay the same string.
	 */
	protected static final String SELECT_PHYSICALID = "physicalid";	

	/**
	 * Reflective method handle and its receiver object, both resolved on the first successful
	 * ticket request and reused by later calls; they stay null until then.
	 */
	private static Method getProxyTicket = null;
	private static Object CASProxyTicketMgr = null;
	
	
	/**
	 * This method returns proxy ticket for Myapps / Centrexioapps forwading
	 * 
	 * @param request
	 *            HTTP servlet request
	 * @return Response
	 * @throws Exception
	 */
	@GET
	@Path("/proxyticket")
	@Produces({
			MediaType.APPLICATION_JSON, "application/ds-json", "application/ds-json-p"
	})
	synchronized public Response getProxyTicket(@Context final HttpServletRequest request) throws Exception {
		String tkt = "";
		try {
				// The CAS client class is loaded by name at run time; if getMethod throws,
				// getProxyTicket stays null and the next call retries the whole lookup.
				if (getProxyTicket ==null){
					Class[] pType = new Class[2];
					pType[0] = HttpServletRequest.class;
					pType[1] = String.class;
					Class casTkt = Class.forName("com.lanvebex.dspassport.cas.client.proxyticket.CASProxyTicketManager");
					CASProxyTicketMgr = casTkt.newInstance();
					getProxyTicket = casTkt.getMethod("getProxyTicket",pType);
				}
	   			Object [] oArg = new Object [2];
	   			oArg[0] = request;
	   			oArg[1] = "V6";
				tkt = (String)getProxyTicket.invoke(CASProxyTicketMgr, oArg);
				
			return Response.ok("{\"result\": \"" + tkt + "\"}").build();
		} catch (Exception e) {
			// Any failure, including a failed reflective lookup, is logged and answered with
			// status 200 and an empty result instead of an error status.
			e.printStackTrace();
			System.out.println("Failed to get Proxy Ticket for MyApps service.");
			return Response.ok("{\"result\": \"\"}").build();
		}
	}


	/**
	 * This method returns CSPACES for Myapps / Centrexioapps
	 * 
	 * @param request
	 *            HTTP servlet request
	 * @return Response
	 * @throws Exception
	 */
	@GET
	@Path("/cspaces")
	@Produces({
			MediaType.APPLICATION_JSON, "application/ds-json", "application/ds-json-p"
	})
	public Response getSecurityContexts(@Context final HttpServletRequest request) throws Exception {
		final matrix.db.Context context = authenticate(request);
		final StringList securityContextsNames = PersonUtil.getSecurityContextsNames(context, context.getUser());
		String defaultSecurityContext = PersonUtil.getDefaultSecurityContext(context);

		// Starts from the context's locale; the first of the three request parameters present
		// replaces it, both for this response and on the context, e.g. lang=zh with no e6w-lang or
		// $language becomes zh_CN.
		Locale locale = context.getLocale();
		final String[] lang_params = {
				"e6w-lang", "$language", "lang"
		};
		for (final String lang_param : lang_params) {
			String target_language = request.getParameter(lang_param);
			if(target_language == null)continue;			
			if( "zh".equals(target_language)){
				target_language = "zh_CN";
			}
			locale = new Locale(target_language);
			context.setLocale(locale);
			break;
		}

		JSONArray cspaces = new JSONArray();

		String type="Role";
		// Each name is split on '.'; the first segment is looked up as a Role admin name and the
		// rest is appended unchanged, so A.B.C with A translated to X shows X.B.C.
		for(int i=0; i<securityContextsNames.size(); i++){
			String displayName = (String)securityContextsNames.get(i);       		
			StringList orgRoleArray = FrameworkUtil.split(displayName, ".");
			String orgName = (String)orgRoleArray.get(0);
			String i18nOrgName = EnoviaResourceBundle.getAdminI18NString(context,type,orgName,locale.getLanguage());				
			// A lookup result still containing .Role. is treated as an untranslated key, and the
			// raw segment is kept instead.
			if(i18nOrgName.indexOf("." + type + ".") != -1){
				i18nOrgName = orgName;
			}						
			orgName = i18nOrgName;

			String accessName = i18nOrgName+displayName.substring(displayName.indexOf('.'));
			// The name carries the untranslated context with a ctx:: prefix, while displayName
			// carries the localized text.
			String csrName = "ctx::"+displayName;

			JSONObject cspace = new JSONObject();
			cspace.put("name", csrName);
			cspace.put("displayName",  accessName);
			cspaces.put(cspace);

			// Clearing the default after the first match means at most one entry gets isDefault;
			// the others carry no isDefault key at all.
			if( defaultSecurityContext != null && displayName.equals(defaultSecurityContext) ){							
				cspace.put("isDefault", true);
				defaultSecurityContext = null;
			}
		}		

		JSONObject jsonArray = new JSONObject();
		jsonArray.put("cspaces", cspaces);

		return Response.ok(jsonArray.toString()).build();
	}

	/**
	 * This method forwards to an internal page
	 * 
	 * @param request
	 *            HTTP servlet request
	 * @return Response
	 * @throws Exception
	 */
	@GET
	@Path("/openpage")
	@Produces({
			MediaType.APPLICATION_JSON, MediaType.TEXT_HTML
	})
	public Response openPage(@Context final HttpServletRequest request, @QueryParam("bps_url") final String url) throws Exception {
		String	jscript = "";
		String queryString = request.getQueryString();
		int index = queryString.indexOf("bps_url=");
		// The raw query string is used so that everything after bps_url=, including any '&', is kept in the target URL.
		if(index != -1){
			String tempUrl = queryString.substring(index + "bps_url=".length());
			if(tempUrl != null && tempUrl.length() > 0 && tempUrl.indexOf("://") == -1){
				authenticate(request);
				// Decoding happens after the :// check, so isRelativeUrl re-checks the decoded
				// text for a scheme.
				tempUrl = URLDecoder.decode(tempUrl, "UTF-8");
				if (isRelativeUrl(tempUrl)) {
					// Escape for use inside a single-quoted script string.
					tempUrl = tempUrl.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
					// The body is an HTML script that sets document.location, so the navigation
					// happens in the browser.
					jscript = "<script>document.location.href='" + tempUrl + "';</script>";
				}
			}
		}		
		return Response.ok(jscript).build();
	}

	/**
	 * Returns true when the URL has no scheme and is not protocol-relative: tabs and line breaks
	 * are removed, backslashes become slashes, leading characters up to space are dropped, a
	 * leading // rejects, and any ':' before the first '/', '?' or '#' rejects. For example
	 * javascript:x gives false, \\host becomes //host and gives false, and /a?b=c:d gives true
	 * because the text before '/' is empty.
	 */
	private static boolean isRelativeUrl(final String url) {
		String u = url.replaceAll("[\\t\\n\\r]", "").replace('\\', '/');
		int start = 0;
		while (start < u.length() && u.charAt(start) <= ' ') {
			start++;
		}
		u = u.substring(start);
		if (u.startsWith("//")) {
			return false;
		}
		int end = u.length();
		for (final char c : new char[] { '/', '?', '#' }) {
			final int pos = u.indexOf(c);
			if (pos != -1 && pos < end) {
				end = pos;
			}
		}
		return u.substring(0, end).indexOf(':') == -1;
	}

	/**
	 * This method returns PhysicalID
	 * 
	 * @param request
	 *            HTTP servlet request
	 * @param oid_str
	 *            comma separated BusinessObject OIDs
	 * @return Response
	 * @throws Exception
	 */
	@GET
	@Path("/physicalids")
	@Produces({
			MediaType.APPLICATION_JSON, "application/ds-json", "application/ds-json-p"
	})
	public Response getPhysicalIDs(
			@Context final HttpServletRequest request, @QueryParam("oid_list") final String oid_str) throws Exception {
		return Response.ok(processPhysicalIDsRequest(request, oid_str)).build();
	}

	/**
	 * This method returns PhysicalID posted with Form object
	 * 
	 * @param request
	 *            HTTP servlet request
	 * @param oid_str
	 *            comma separated BusinessObject OIDs
	 * @return Response
	 * @throws Exception
	 */
	@POST
	@Path("/physicalids")
	@Produces({
			MediaType.APPLICATION_JSON, "application/ds-json", "application/ds-json-p"
	})
	public Response getPostedPhysicalIDs(
			@Context final HttpServletRequest request, @FormParam("oid_list") final String oid_str) throws Exception {
		return Response.ok(processPhysicalIDsRequest(request, oid_str)).build();
	}

	protected String processPhysicalIDsRequest(final HttpServletRequest request, final String oid_str) throws Exception {
		final matrix.db.Context context = authenticate(request);

		// The result text has the form ["p1","p2"], one entry per input id in input order.
		final String[] physicalids = getPhysicalIDs(context, oid_str);
		String responseJSON = "[\"" + StringUtil.join(physicalids, "\",\"") + "\"]";
		return responseJSON;
	}

	protected static String[] getPhysicalIDs(final matrix.db.Context context, final String oid_str) throws Exception {
		// Ids are split on commas without trimming, and each result is paired with its id by
		// position i.
		final String[] oids = oid_str.split(",");
		final String[] physicalids = new String[oids.length];

		final MapList objects = DomainObject.getInfo(context, oids, new StringList(SELECT_PHYSICALID));
		for (int i = 0; i < oids.length; i++) {
			final Map<String, String> object = (Map<String, String>) objects.get(i);
			// A result map lacking physicalid leaves null in that slot.
			physicalids[i] = object.get(SELECT_PHYSICALID);
		}
		return physicalids;		
	}

}
