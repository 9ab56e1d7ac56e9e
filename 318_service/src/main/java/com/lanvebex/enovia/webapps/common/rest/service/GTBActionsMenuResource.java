/*
 * Serves the global toolbar's menu data and header details under /menu. Named toolbar menus come
 * from UIToolbar and are turned into nested JSON arrays by the recursive getMenuInfo, either one
 * menu at a time or as a fixed set of five menus returned with the active collaborative space. The
 * other endpoints return the active project, the user's small profile image URL, whether the
 * one-search top frame is enabled, environment URLs with the tenant, and the product label with
 * user details. Every endpoint authenticates the request and builds its reply with javax.json
 * builders.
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
     * Returns {"currentCollabSpace": ...} with the active project name, whereas the
     * GlobalActionMenu reply sends the project title.
     */
    @GET
    @Path("/collabSpace")
    @Produces("application/json")
    public Response getCurrentCollabSpace(@Context HttpServletRequest request,
            @Context HttpServletResponse response) throws Exception {


        matrix.db.Context ctx = authenticate(request);
        String jobProject = PersonUtil.getActiveProject(ctx);
        JsonObjectBuilder job = Json.createObjectBuilder();
        job.add("currentCollabSpace", jobProject);
        return Response.ok(job.build().toString()).build();
    }

    /**
     * Gets the logged-in person's small image URL by invoking getImageURLs on the emxImageManager
     * JPO with a one-row object list for that person.
     */
    @GET
    @Path("/profileImage")
    @Produces("application/json")
    public Response getPersonImage(@Context HttpServletRequest request,
            @Context HttpServletResponse response) throws Exception {

        JsonObjectBuilder job = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
        matrix.db.Context ctx = authenticate(request);
        // The request parameters go to the JPO as paramList, with the client-side base URL added
        // under ImageData as MCSURL.
        HashMap paramMap = UINavigatorUtil.getRequestParameterMap(request);
        String persId = PersonUtil.getPersonObject(ctx).getId(ctx);
        HashMap person1Map = new HashMap();
        person1Map.put("id", persId);
        MapList data = new MapList();
        data.add(person1Map);
        final String hostBase = Framework.getFullClientSideURL(request, response, "");
        HashMap fClient = new HashMap();
        fClient.put("MCSURL", hostBase);
        paramMap.put("ImageData", fClient);
        HashMap Oarg = new HashMap();
        Oarg.put("objectId", persId);
        Oarg.put("paramList", paramMap);
        Oarg.put("format", "format_mxSmallImage");
        Oarg.put("objectList", data);
        Oarg.put("generateHTML", "false");
        Vector urlVect = (Vector) JPO.invoke(ctx, "emxImageManager", null, "getImageURLs",
                JPO.packArgs(Oarg), Vector.class);
        // Only the first entry of the returned Vector is read, which matches the single person in
        // objectList; its ImageURL becomes imageURL.
        HashMap result = (HashMap) urlVect.get(0);
        String imageUrl = (String) result.get("ImageURL");
        job.add("imageURL", imageUrl);

        return Response.ok(job.build().toString()).build();
    }

    /**
     * Operation to get available menus
     */
    @GET
    @Path("/{menuName}")
    @Produces("application/json")
    public Response getMenuData(@Context HttpServletRequest request, @PathParam("menuName") String menuName) throws Exception {
        // In JAX-RS matching, literal paths such as /GlobalActionMenu, /topframe and /passport
        // take precedence over this template, so only other names arrive here and are looked up as
        // a toolbar menu.
        return processRequest(request, menuName);
    }


    /**
     * Operation to get available menus
     */
    @GET
    @Path("/GlobalActionMenu")
    @Produces("application/json")
    public Response getAllMenuData(@Context HttpServletRequest request, @Context HttpServletResponse response) throws Exception {
        // Replies with one object that holds the five fixed menus and the current collaborative
        // space.
        JsonObject result = processRequestForAllMenu(request);
        return Response.ok(result.toString()).build();
    }

    /**
     * Reports emxFramework.EnableOneSearch as topFrameEnabled. A missing property throws
     * FrameworkException and leaves null, and Boolean.valueOf(null) is false, as is any value
     * other than "true" in any letter case.
     */
    @GET
    @Path("/topframe")
    @Produces("application/json")
    public Response isTopFrame(@SuppressWarnings("javadoc") @Context HttpServletRequest request,
            @Context HttpServletResponse response) throws Exception {
        matrix.db.Context ctx = authenticate(request);
        boolean isTopFrame = false;
        JsonObjectBuilder temp = Json.createObjectBuilder();
        String topFrameEnable = null;
        try {
            topFrameEnable = EnoviaResourceBundle.getProperty(ctx, "emxFramework.EnableOneSearch");
        } catch (FrameworkException fe) {
            topFrameEnable = null;
        }
        isTopFrame = Boolean.valueOf(topFrameEnable).booleanValue();
        temp.add("topFrameEnabled", isTopFrame);
        return Response.ok(temp.build().toString()).build();

    }

    /**
     * Operation to get the passport and related URLs
     */
    @GET
    @Path("/passport")
    @Produces("application/json")
    public Response getPassportURL(@Context HttpServletRequest request,
            @Context HttpServletResponse response) throws Exception {
        return getURLs(request, response);
    }

    @SuppressWarnings("null")
    private Response getURLs(HttpServletRequest request, HttpServletResponse response) throws MatrixException, IOException {

        matrix.db.Context context = authenticate(request);
        JsonObjectBuilder urls = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());

        // myAppsURL is built from the request and response; the three service URLs come from
        // environment properties and curTenant from the context.
        String myAppsURL = FrameworkUtil.getMyAppsURL(context, request, response);
        String passportURL = PropertyUtil.getEnvironmentProperty(context, "PASSPORT_URL");
        String searchURL = PropertyUtil.getEnvironmentProperty(context, "SEARCH_URL");
        String serviceURL = PropertyUtil.getEnvironmentProperty(context, "SERVICE_URL");
        String curTenant = null;
        curTenant = context.getTenant();

        urls.add("myAppsURL", myAppsURL);
        urls.add("passportURL", passportURL);
        urls.add("searchURL", searchURL);
        urls.add("curTenant", curTenant);
        urls.add("serviceURL", serviceURL);
        return Response.ok(urls.build().toString()).build();
    }


    @GET
    @Path("/appName")
    @Produces("application/json")
    public Response getProductName(@Context HttpServletRequest request) throws Exception {
        // The timing output goes only to standard output and does not change the reply.
        System.out.println("<<<TIMING getProductName appName>>>");
        long startTime = System.currentTimeMillis();

        matrix.db.Context ctx = authenticate(request);
        JsonArrayBuilder jsonArrBuilder = Json.createArrayBuilder();
        JsonObjectBuilder user_json = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());

        user_json.add("appName", EnoviaResourceBundle.getFrameworkStringResourceProperty(ctx, "emxNavigator.UIMenuBar.MyEnovia", ctx.getLocale()));
        user_json.add("userName", PersonUtil.getFullName(ctx, ctx.getUser()));
        user_json.add("userId", ctx.getUser());
        // The reply is a two-element array: this user object first, then the about information.
        jsonArrBuilder.add(user_json);

        jsonArrBuilder.add(UINavigatorUtil.getAbout3DExpInfo());
        long endTime = System.currentTimeMillis();
        System.out.println("<<<total time taken in millis appName >>>" + (endTime - startTime));

        return Response.ok(jsonArrBuilder.build().toString()).build();
    }


    /**
     * Common method to process all menu requests
     *
     * @param request
     * @return JsonObject
     * @throws Exception
     */
    private JsonObject processRequestForAllMenu(HttpServletRequest request) throws Exception {
        System.out.println("<<<TIMING processRequestForAllMenu>>>");
        long startTime = System.currentTimeMillis();

        matrix.db.Context ctx = null;
        JsonArray menuInfo = null;
        JsonObjectBuilder responseObj = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
        try {
            ctx = authenticate(request);
            String language = ctx.getLocale().getLanguage();
            HashMap paramMap = UINavigatorUtil.getRequestParameterMap(request);

            // menus and menuKeys are parallel arrays, so menu i is returned under key i, for
            // example Actions under "add"; a change to one array needs the matching change at the
            // same index in the other.
            String menus[] = {"AEFPersonMenu", "Actions", "AEFShareMenu", "AEFMyHome", "AEFHelpMenu"};
            String menuKeys[] = {"profile", "add", "share", "home", "help"};

            for (int i = 0; i < menus.length; i++) {
                // getMenuJson catches its own errors and returns an empty array, so a broken menu
                // leaves an empty list under its key instead of failing the whole reply.
                menuInfo = getMenuJson(ctx, menus[i], paramMap, language);
                if (menuInfo == null) {
                    menuInfo = Json.createArrayBuilder().build();
                }
                responseObj.add(menuKeys[i], menuInfo);
            }
        } catch (Exception ex) {
            throw ex;
        }
        if (menuInfo == null) {
            menuInfo = Json.createArrayBuilder().build();
        }

        // Current collab space is always added, after the menus.
        String currentCollaborativeSpace = PersonUtil.getActiveProjectTitle(ctx);
        // The active project's title is sent here, not its name.
        responseObj.add("currentCollabSpace", currentCollaborativeSpace);
        long endTime = System.currentTimeMillis();
        System.out.println("<<<total time taken in millis>>>" + (endTime - startTime));


        return responseObj.build();
    }

    /**
     * Common method to process a single menu request
     *
     * @param request
     * @param menuName
     * @return Response
     * @throws Exception
     */
    private Response processRequest(HttpServletRequest request, String menuName) throws Exception {

        matrix.db.Context ctx = null;
        JsonArray menuInfo = null;
        try {
            ctx = authenticate(request);

            //construct request param map
            String language = ctx.getLocale().getLanguage();
            HashMap paramMap = UINavigatorUtil.getRequestParameterMap(request);

            // The reply is the bare menu array, not wrapped in an object.
            menuInfo = getMenuJson(ctx, menuName, paramMap, language);
        } catch (Exception ex) {
            throw ex;
        }
        if (menuInfo == null) {
            menuInfo = Json.createArrayBuilder().build();
        }

        return Response.ok(menuInfo.toString()).build();
    }

    /**
     * Common method to process menu requests
     *
     * @param ctx
     * @param menuName
     * @param paramMap
     * @param language
     */
    private JsonArray getMenuJson(matrix.db.Context ctx, String menuName, HashMap paramMap, String language) {
        JsonArray menuInfo = null;
        try {

            // A null toolbar, such as for an unknown menu name, and any exception both lead to an
            // empty array being returned.
            HashMap menu = UIToolbar.getToolbar(ctx, menuName, paramMap, language);

            //process menu
            if (menu != null) {
                //get menu's items
                menuInfo = getMenuInfo(ctx, menu, paramMap, language);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (menuInfo == null) {
            menuInfo = Json.createArrayBuilder().build();
        }
        return menuInfo;
    }

    /**
     * Given a menu returns JsonArray of it's items and info
     * The method is recursive and handles sub-menus as well
     *
     * @param ctx
     * @param menu
     * @param paramMap
     * @param language
     * @return JsonArray
     * @throws Exception
     */
    private JsonArray getMenuInfo(matrix.db.Context ctx, HashMap menu, HashMap paramMap, String language) throws Exception {
        String url;
        JsonObjectBuilder menuItem;
        JsonArrayBuilder menuInfo = Json.createArrayBuilder();
        // A null child list yields an empty array.
        MapList menuItems = UIToolbar.getChildren(menu);
        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {

                menuItem = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
                HashMap menuMap = (HashMap) menuItems.get(i);

                // When the top frame is enabled, the AEFMyRoleMenu child is left out entirely.
                if (UINavigatorUtil.isTopFrameEnabled(ctx) && ((String) menuMap.get("name")).equals("AEFMyRoleMenu")) {
                    continue;
                } else {
                    //get href value
                    url = FrameworkUtil.findAndReplace(UIToolbar.getHRef(ctx, menuMap, paramMap).toString(), "\\", "");
                    String label = UIComponent.getLabel(menuMap);
                    // An item with an empty label falls back to its alt text.
                    if (label.length() == 0) {
                        label = UIToolbar.getAlt(menuMap);
                    } //get target location
                    String targetLocation = UIToolbar.getTargetLocation(menuMap);
                    //get popup size
                    String popupSize = UIToolbar.getPopupSize(menuMap);
                    // Items with a target location and a non-javascript href get the target
                    // appended as query parameters, and popupSize is added only for the popup
                    // target: "x.jsp?id=1" with popup and Medium becomes
                    // "x.jsp?id=1&targetLocation=popup&popupSize=Medium".
                    if (UIUtil.isNotNullAndNotEmpty(targetLocation) && !url.contains("javascript")) {
                        menuItem.add("targetLocation", targetLocation);
                        if (targetLocation.equalsIgnoreCase("popup") && UIUtil.isNotNullAndNotEmpty(popupSize)) {
                            menuItem.add("url", url + "&targetLocation=" + targetLocation + "&popupSize=" + popupSize);
                        } else {
                            menuItem.add("url", url + "&targetLocation=" + targetLocation);
                        }
                        menuItem.add("type", (String) menuMap.get("type"));
                        menuItem.add("label", label);
                        menuItem.add("slideinWidth", UIComponent.getSetting(menuMap, "Slidein Width"));
                        menuItem.add("isPopupModal", UIToolbar.isPopupModal(menuMap));
                        // Sub-menus recurse into this method, so nesting of any depth becomes
                        // nested submenu arrays.
                        if ("menu".equalsIgnoreCase((String) menuMap.get("type"))) {
                            menuItem.add("submenu", getMenuInfo(ctx, menuMap, paramMap, language));
                        }
                        menuInfo.add(menuItem);
                    } else {
                        // The AEFCollabSpace item is replaced by one flat entry per collaborative
                        // space, each with that space's url and label and the parent item's type,
                        // but no submenu or popup settings.
                        if (((String) menuMap.get("name")).equals("AEFCollabSpace")) {
                            JsonArray colabSpaces = PersonUtil.getCollaborativeSpaceCommands_New(ctx);
                            for (int j = 0; j < colabSpaces.size(); j++) {
                                JsonObject tmpObj = (JsonObject) colabSpaces.get(j);
                                JsonObjectBuilder cs_item = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
                                String cs_url = tmpObj.getString("url");
                                String cs_label = tmpObj.getString("label");
                                
                                cs_item.add("url", cs_url);
                                cs_item.add("label", cs_label);
                                cs_item.add("type", (String) menuMap.get("type"));
                                menuInfo.add(cs_item);
                            }
                        } else {
                            // In this branch the href is used unchanged and no targetLocation is
                            // sent.
                            menuItem.add("url", url);
                            menuItem.add("type", (String) menuMap.get("type"));
                            menuItem.add("label", label);
                            menuItem.add("slideinWidth", UIComponent.getSetting(menuMap, "Slidein Width"));
                            menuItem.add("isPopupModal", UIToolbar.isPopupModal(menuMap));
                            if ("menu".equalsIgnoreCase((String) menuMap.get("type"))) {
                                menuItem.add("submenu", getMenuInfo(ctx, menuMap, paramMap, language));
                            }
                            menuInfo.add(menuItem);
                        }
                    }
                }
            }
        }
        return menuInfo.build();
    }

}
