/*
 * Serves JSON for the navigator's global action area under /menu: the active collaborative space,
 * the logged-in person's small image URL, menu trees, the one-search flag, service URLs, and app
 * and user info. Every endpoint first calls authenticate and works only with the context it
 * returns; the class keeps no fields, so nothing is shared between requests. The menu endpoints go
 * through processRequest or processRequestForAllMenu to getMenuJson, which loads a toolbar and
 * passes it to the recursive getMenuInfo. Menu lookups that fail or find nothing produce an empty
 * JSON array rather than null.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.BPSJsonObjectBuilder;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIToolbar;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.servlet.Framework;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.db.JPO;
import matrix.util.MatrixException;

@Path("/menu")
public class GTBActionsMenuResource extends RestService {

    /**
	 * 
	 * Returns the active collaborative space of the current user.
	 * 
	 * @param request
	 * @param response
	 * @return javax.ws.rs.core.Response
	 * @throws Exception
	 */
	@GET
	@Path("/collabSpace")
	@Produces("application/json")
	public Response getCurrentCollabSpace(@Context HttpServletRequest request,
			@Context HttpServletResponse response) throws Exception {

		// The user whose active project is read comes only from this authenticated context, never
		// from request parameters.
		matrix.db.Context context = authenticate(request);
		String strCurrentCollabSpace = PersonUtil.getActiveProject(context);
		JsonObjectBuilder responseJSON = Json.createObjectBuilder();
		// The builder comes straight from Json.createObjectBuilder, so a null active project would
		// make add throw NullPointerException.
		responseJSON.add("currentCollabSpace", strCurrentCollabSpace);
		return Response.ok(responseJSON.build().toString()).build();
	}


	/**
	 * 
	 * Returns the small image URL of the current person.
	 * 
	 *
	 * @param request
	 * @param response
	 * @return javax.ws.rs.core.Response
	 * @throws Exception
	 */
	@GET
	@Path("/profileImage")
	@Produces("application/json")

	public Response getPersonImage(@Context HttpServletRequest request,
			@Context HttpServletResponse response) throws Exception {
		matrix.db.Context context = authenticate(request);

		// The request's own parameters are passed to the image JPO as "paramList" and are extended
		// below with the ImageData entry.
		HashMap paramMap = UINavigatorUtil.getRequestParameterMap(request);
		
		// The image is always looked up for the logged-in person, never for an id taken from the
		// request.
		String personId = PersonUtil.getPersonObject(context).getId(context);
		
		HashMap objectInfoMap = new HashMap();
		objectInfoMap.put("id", personId);
		
		// The object list holds exactly one map, so the JPO is asked for one image, and the get(0)
		// below reads that image's result.
		MapList objectList = new MapList();
		objectList.add(objectInfoMap);
		
		// The client-side URL built with an empty path is handed to the JPO under "MCSURL" inside
		// ImageData.
		String strMCSURL = Framework.getFullClientSideURL(request, response, "");
		
		HashMap imageDataMap = new HashMap();
		imageDataMap.put("MCSURL", strMCSURL);
		
		
		paramMap.put("ImageData", imageDataMap);
		
		HashMap programMap = new HashMap();
		programMap.put("objectId", personId);
		
		programMap.put("paramList", paramMap);
		programMap.put("format", "format_mxSmallImage");
		programMap.put("objectList", objectList);
		programMap.put("generateHTML", "false"); //To get image url and not html string
		
		

		JsonObjectBuilder responseJSON = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
		// getImageURLs is expected to return a Vector with one HashMap per objectList entry; an
		// empty Vector would make get(0) throw IndexOutOfBoundsException.
		HashMap hmImageData = (HashMap) ((Vector) JPO.invoke(context,"emxImageManager", null,
								"getImageURLs", JPO.packArgs(programMap), Vector.class)).get(0);
		
		responseJSON.add("imageURL", (String)hmImageData.get("ImageURL"));

		return Response.ok(responseJSON.build().toString()).build();
	}
	/**
	 * 
	 * Returns the items of the given menu.
	 * 
	 * @param request
	 * @param menuName
	 * @return javax.ws.rs.core.Response
	 * @throws Exception
	 */
	@GET
	@Path("/{menuName}")
	@Produces("application/json")
	public Response getMenuData(@Context HttpServletRequest request,
			@PathParam ("menuName") String menuName) throws Exception {

		return processRequest(request, menuName);
	}

	/**
	 * 
	 * Returns the data of all global action menus
	 * 
	 * {"profile":json, "add":json, "share":json, "home":json, "help":json, "currentCollabSpace":title}
	 * 
	 * @param request
	 * @param response
	 * @return javax.ws.rs.core.Response
	 * @throws Exception
	 */
	@GET
	@Path("/GlobalActionMenu")
	@Produces("application/json")
	public Response getAllMenuData(@Context HttpServletRequest request,
			@Context HttpServletResponse response) throws Exception {
		// The object from processRequestForAllMenu is serialized with toString, like the other
		// endpoints here.
		return Response.ok(processRequestForAllMenu(request).toString())
				.build();
	}

	/**
	 * Tells whether the emxFramework.EnableOneSearch property is set to true
	 * @param request
	 * @param response
	 * @return javax.ws.rs.core.Response
	 * @throws Exception
	 */
	@GET
	@Path("/topframe")
	@Produces("application/json")
	public Response isTopFrame(@Context HttpServletRequest request,
			@Context HttpServletResponse response) throws Exception {
		matrix.db.Context context = authenticate(request);
		JsonObjectBuilder responseJSON = Json.createObjectBuilder();
		String topFrameEnabled = null;
		// If the property lookup throws FrameworkException, the value stays null.
		// Boolean.valueOf(null) is false, so only a case-insensitive "true" gives true: "TRUE"
		// yields true, while "yes" or a failed lookup yields false.
		try {
			topFrameEnabled = EnoviaResourceBundle.getProperty(context, "emxFramework.EnableOneSearch");
		} catch (FrameworkException e) {
			topFrameEnabled = null;
		}
		responseJSON.add("topFrameEnabled", Boolean.valueOf(topFrameEnabled));
		return Response.ok(responseJSON.build().toString()).build();
	}

	/**
	 * 
	 * Returns the MyApps, passport, search and service URLs and the current tenant.
	 * 
	 * @param request
	 * @param response
	 * @return javax.ws.rs.core.Response
	 * @throws Exception
	 */
	@GET
	@Path("/passport")
	@Produces("application/json")
	public Response getPassportURL(@Context HttpServletRequest request,
			@Context HttpServletResponse response) throws Exception {

		return getURLs(request, response);
	}

	/**
	 * Each URL comes from a different source: the MyApps URL from FrameworkUtil, the passport URL
	 * from the registry entry "3DPASSPORT", and the search and service URLs from environment
	 * properties.
	 */
	private Response getURLs(HttpServletRequest request,
			HttpServletResponse response) throws MatrixException, IOException {

		matrix.db.Context context = authenticate(request);
		
		JsonObjectBuilder responseJSON = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
		String myAppsURL = FrameworkUtil.getMyAppsURL(context, request,
				response);
		String passportURL = PropertyUtil.getRegistryClientService(context,
				"3DPASSPORT");
		String searchURL = PropertyUtil.getEnvironmentProperty(context,
				"SEARCH_URL");
		String serviceURL = PropertyUtil.getEnvironmentProperty(context,
				"SERVICE_URL");
		String curTenant = context.getTenant();
		responseJSON.add("myAppsURL", myAppsURL);
		responseJSON.add("passportURL", passportURL);
		responseJSON.add("searchURL", searchURL);
		responseJSON.add("curTenant", curTenant);
		responseJSON.add("serviceURL", serviceURL);
		return Response.ok(responseJSON.build().toString()).build();

	}

	@GET
	@Path("/appName")
	@Produces("application/json")
	public Response getProductName(@Context HttpServletRequest request)
			throws Exception {
		// Timing is printed to standard output at the start and end of every call.
		System.out.println("<<<TIMING getProductName appName>>>");
		long start = System.currentTimeMillis();
		matrix.db.Context context = authenticate(request);

		JsonArrayBuilder responseJSONArray = Json.createArrayBuilder();
		JsonObjectBuilder responseJSON = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
		
		// The label is read from the framework string resources in the authenticated user's
		// locale.
		responseJSON.add(
				"appName",
				EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
						"emxNavigator.UIMenuBar.MyEnovia", context.getLocale()));
		String userFullName = PersonUtil.getFullName(context, context.getUser());
		responseJSON.add("userName", userFullName);
		responseJSON.add("userId", context.getUser());
		// The response is a two-element array: index 0 holds appName, userName and userId, and
		// index 1 holds the about-info object.
		responseJSONArray.add(responseJSON);
		responseJSONArray.add(UINavigatorUtil.getAbout3DExpInfo());
		
		System.out.println("<<<total time taken in millis appName >>>"
				+ (System.currentTimeMillis() - start));
		
		return Response.ok(responseJSONArray.build().toString()).build();
	}

	/**
	 * Builds a single object with one array per global menu, keyed by its slide-in identifier,
	 * plus the current collaboration space title.
	 */
	private JsonObject processRequestForAllMenu(HttpServletRequest request)
			throws Exception {
		System.out.println("<<<TIMING processRequestForAllMenu>>>");
		long start = System.currentTimeMillis();
		matrix.db.Context context = null;
		JsonArray jsonResponseProfile = null;
		JsonObjectBuilder responseJSON = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
		try {
			context = authenticate(request);
			String language = context.getLocale().getLanguage();
			
			HashMap paramMap = UINavigatorUtil.getRequestParameterMap(request);
			// menuArray and slideinIdentifier are parallel arrays matched by index, so "Actions"
			// is stored under "add" and "AEFHelpMenu" under "help". Both arrays must keep the same
			// length and order.
			String[] menuArray = { "AEFPersonMenu", "Actions", "AEFShareMenu",
					"AEFMyHome", "AEFHelpMenu" };

			String[] slideinIdentifier = { "profile", "add", "share", "home",
					"help" };

			// Each menu goes through getMenuJson, which catches its own exceptions, so one broken
			// menu becomes an empty array without failing the others.
			for (int idx = 0; idx < menuArray.length; idx++) {
				jsonResponseProfile = getMenuJson(context, menuArray[idx],
						paramMap, language);
				if (jsonResponseProfile == null) {
					jsonResponseProfile = Json.createArrayBuilder().build();
				}
				responseJSON.add(slideinIdentifier[idx], jsonResponseProfile);
			}
		} catch (Exception e) {
			// An authentication failure is rethrown unchanged, so the collaboration-space lookup
			// below is never reached.
			throw e;
		}
		if (jsonResponseProfile == null) {
			jsonResponseProfile = Json.createArrayBuilder().build();
		}
		// Populate Current Collaboration Space
		String strCollaborationSpace = PersonUtil
				.getActiveProjectTitle(context);
		responseJSON.add("currentCollabSpace", strCollaborationSpace);

		System.out.println("<<<total time taken in millis>>>"
				+ (System.currentTimeMillis() - start));
		return responseJSON.build();
	}

	private Response processRequest(HttpServletRequest request, String menuName)
			throws Exception {

		JsonArray jsonResponse = null;
		try {

			// The request parameters are passed unchanged to toolbar building, so menu links can
			// carry them.
			matrix.db.Context context = authenticate(request);

			String language = context.getLocale().getLanguage();
			HashMap paramMap = UINavigatorUtil.getRequestParameterMap(request);

			jsonResponse = getMenuJson(context, menuName, paramMap, language);

		} catch (Exception e) {
			throw e;
		}
		if (jsonResponse == null) {
			jsonResponse = Json.createArrayBuilder().build();
		}
		return Response.ok(jsonResponse.toString()).build();
	}

	/**
	 * Any exception from loading or walking the toolbar is only printed, and a null toolbar is
	 * handled the same way. Both cases return an empty array, so callers never receive null.
	 */
	private JsonArray getMenuJson(matrix.db.Context context, String menuName, HashMap paramMap, String language) {

		HashMap toolbar;

		JsonArray jsonResponse = null;
		try {

			toolbar = UIToolbar.getToolbar(context, menuName, paramMap,
					language);

			if (toolbar != null) {

				jsonResponse = getMenuInfo(context, toolbar, paramMap, language);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonResponse == null) {
			jsonResponse = Json.createArrayBuilder().build();
		}
		return jsonResponse;
	}

	/**
	 * Turns each child of the toolbar map into a JSON object in order. A child whose type is
	 * "menu" recurses with that child's map as the new toolbar, which produces nested "submenu"
	 * arrays.
	 */
	private JsonArray getMenuInfo(matrix.db.Context context, HashMap toolbar,
			HashMap paramMap, String language) throws Exception {
		JsonArrayBuilder responseJSON = Json.createArrayBuilder();

		MapList menu = UIToolbar.getChildren(toolbar);
		if (menu != null) {
			JsonObjectBuilder jsonMenu = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());

			for (int i = 0; i < menu.size(); i++) {

				JsonObjectBuilder obj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());

				HashMap hmMenu = (HashMap) menu.get(i);

				// AEFMyRoleMenu is left out only when the top frame is enabled. A child without a
				// "name" entry throws NullPointerException here, which getMenuJson turns into an
				// empty array for the whole menu.
				if (!(UINavigatorUtil.isTopFrameEnabled(context) && ((String) hmMenu.get("name")).equals("AEFMyRoleMenu"))) {

					StringBuffer sHref = UIToolbar.getHRef(context, hmMenu,
							paramMap);
					// Every backslash is removed from the generated href before it is used.
					String href = FrameworkUtil.findAndReplace(
							sHref.toString(), "\\", "");
					String label = UIComponent.getLabel(hmMenu);
					// An empty label falls back to the child's alt text.
					if(label.length() == 0){
						label = UIToolbar.getAlt(hmMenu);
					}
					String targetLocation = UIToolbar
							.getTargetLocation(hmMenu);
					String popupSize = UIToolbar.getPopupSize(hmMenu);

					// Three cases are handled in order. A target location together with an href
					// that does not contain "javascript" appends the target to the URL; otherwise
					// AEFCollabSpace is expanded into space commands; otherwise the href is sent
					// as is.
					if (UIUtil.isNotNullAndNotEmpty(targetLocation)
							&& !href.contains("javascript")) {
						obj.add("targetLocation", targetLocation);
						
						if (targetLocation.equalsIgnoreCase("popup") && UIUtil.isNotNullAndNotEmpty(popupSize)) {
							// For example, href "a.jsp?x=1", targetLocation "popup" and popupSize
							// "Medium" give "a.jsp?x=1&targetLocation=popup&popupSize=Medium". The
							// size is added only when the target is popup and a size is set.
							obj.add("url", href + "&targetLocation="
									+ targetLocation + "&popupSize=" + popupSize);
						} else {
							obj.add("url", href + "&targetLocation="
									+ targetLocation);
						}

						obj.add("type", (String) hmMenu.get("type"));

						obj.add("label", label);
						obj.add("slideinWidth",
								UIComponent.getSetting(hmMenu, "Slidein Width"));
						obj.add("isPopupModal",
								UIToolbar.isPopupModal(hmMenu));
						if ("menu".equalsIgnoreCase((String) hmMenu.get("type"))) {
							obj.add("submenu", getMenuInfo(context, hmMenu,
									paramMap, language));
						}
						responseJSON.add(obj);
					}

					else if (((String) hmMenu.get("name"))
							.equals("AEFCollabSpace")) {
						// AEFCollabSpace is replaced by one flat entry per collaborative space
						// command. Each entry carries only url, label and the parent's type, with
						// no slide-in, popup or submenu fields.
						JsonArray jsonResponseCollab = PersonUtil
								.getCollaborativeSpaceCommands_New(context);

						for (int j = 0; j < jsonResponseCollab.size(); j++) {
							JsonObject jsonMenuCollab = jsonResponseCollab
									.getJsonObject(j);
							JsonObjectBuilder jobject = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
							href = jsonMenuCollab.getString("url");
							label = jsonMenuCollab.getString("label");
							jobject.add("url", href);
							jobject.add("label", label);
							jobject.add("type", (String) hmMenu.get("type"));
							responseJSON.add(jobject);
						}

					}

					else {

						// This branch covers children with no target location and any href
						// containing "javascript".
						obj.add("url", href);

						obj.add("type", (String) hmMenu.get("type"));

						obj.add("label", label);
						obj.add("slideinWidth", UIComponent.getSetting(hmMenu, "Slidein Width"));
						
						obj.add("isPopupModal", UIToolbar.isPopupModal(hmMenu));


						if ("menu".equalsIgnoreCase((String) hmMenu.get("type"))) {
							obj.add("submenu", getMenuInfo(context, hmMenu,
									paramMap, language));
						}

						responseJSON.add(obj);

					}
				}

			}

		}
		// A toolbar with no children produces an empty array.
		return responseJSON.build();

	}
}
