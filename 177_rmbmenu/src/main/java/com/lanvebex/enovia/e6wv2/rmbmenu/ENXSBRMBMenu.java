/*
 * Builds a right-click menu for a table row as a tree of Dataobjects from framework menu and
 * command definitions. The constructor captures the context and query values. getRMBMenu picks the
 * menu for the object and derives the row's object id. It then fetches the toolbar, expands
 * dynamic commands by invoking their programs, and appends default application entries for custom
 * menus. getRMBItem converts the result recursively, calling getItemEntryDataElementsFromMap on
 * each node to set its label, icon and a JSON action descriptor. getRMBMenu must run before these
 * conversion methods because it assigns the language they translate with.
 */
package com.lanvebex.enovia.e6wv2.rmbmenu;

import com.lanvebex.enovia.bps.structure_browser.util.ENXSBUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UIMenu;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIToolbar;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ENXSBRMBMenu implements ENXSBRMBMenuConstants {
    private Context context;
    private Datacollection toolbarEntries;
    private Datacollection toolbarTypeReps;
    /**
     * Query parameters from the service call. The constructor adds "languageStr" to this same map,
     * so the caller's map is changed as well.
     */
    private ArgMap queryMap;
    private String menuObjectID;
    private String language;
    /**
     * Raw pipe-separated row id from the request. It is parsed for the object id and also passed
     * unchanged into every generated URL.
     */
    private String rmbTableRowId;
    private String isRMB;
    private String widgetId;

    public ENXSBRMBMenu(Context context, ArgMap queryMap) {
        this.context = context;
        this.queryMap = queryMap;
        this.menuObjectID = (String)queryMap.get(RMB_ID);
        this.isRMB = (String)queryMap.get("frmRMB");
        this.rmbTableRowId = (String)queryMap.get("rmbTableRowId");

        // Turns the locale into a hyphenated tag, e.g. en_US becomes en-US, for getRMBMenu to read
        // back into this.language.
        this.queryMap.put("languageStr", context.getLocale().toString().replace("_","-"));
    }

    /**
     * Each call starts with fresh entry collections, so repeated calls do not accumulate entries.
     * The returned item's children are also attached to it as related data under "entries".
     */
    public Dataobject getRMBMenu() throws FrameworkException, MatrixException{

        Dataobject toolbar = new Dataobject();
        toolbarEntries = new Datacollection();
        toolbarTypeReps = new Datacollection();

        // Shallow copy of the query map, which requires ArgMap to be a HashMap. The isRMB,
        // objectId and rmbTableRowId entries added below therefore stay out of queryMap.
        HashMap paramMap = (HashMap) queryMap.clone();
        Vector assignments = PersonUtil.getAssignments(this.context);
        HashMap requestMap = new HashMap();

        HashMap programMap = new HashMap();
        HashMap HSComponentPrefMap = new HashMap();
        MapList relBusObjPageList = null;
        PersonUtil.getPersonObject(context);
        String emxTableRowId = "";

        this.language = (String) queryMap.get("languageStr");


        // get rmb menu
        String rmbMenu =UIMenu.getRMBMenu(this.context, this.menuObjectID);
        paramMap.put("isRMB", "true");

        // Example: "a|b|c" yields "a", while "a|b|c|d" and "a|b" both yield "b". A single token,
        // or five or more, keeps the whole string.
        StringList tempTokens = FrameworkUtil.split(this.rmbTableRowId, "|");
        String tableRowId ="";
        // The object id sits at a different position depending on the row id format
        if(tempTokens.size() == 3){
            tableRowId = (String)tempTokens.get(0);
        }
        else if (tempTokens.size() == 4){
            tableRowId = (String)tempTokens.get(1);
        }
        else if(tempTokens.size() == 2){
            tableRowId = (String)tempTokens.get(1);
        }
        else{
            tableRowId = this.rmbTableRowId;
        }

        // A client that sends "undefined" is treated as sending no row.
        if (tableRowId == null || "undefined".equalsIgnoreCase(tableRowId)) {
            tableRowId = "";
        }
        // objectId is overwritten only when a row id was found; otherwise any objectId copied from
        // queryMap stays.
        if (tableRowId != null && !"".equals(tableRowId)) {
            paramMap.put("objectId", tableRowId);
        }
        paramMap.put("rmbTableRowId", rmbTableRowId);
        // requestMap holds its own copy of these entries, while programMap below passes paramMap
        // itself to dynamic command programs.
        requestMap.putAll(paramMap);

        UIMenu.isMenu(context, rmbMenu);
        // The toolbar is evaluated against the menu object id, not the row id. The clone lets
        // "children" be replaced below on a copy rather than on the map getToolbar returned.
        HashMap rmbMenuTB = UIToolbar.getToolbar(context  , rmbMenu, assignments, this.menuObjectID, requestMap, this.language);
        rmbMenuTB = (HashMap)rmbMenuTB.clone();

        MapList rmbMenuTBChildren = UIToolbar.getChildren(rmbMenuTB);
        MapList children = new MapList();

        HashMap aChild = null;
        String name = null;
        String name_href = null;

        if(rmbMenuTBChildren !=null){
            for(int i=0;i<rmbMenuTBChildren.size();i++){
                aChild = (HashMap)rmbMenuTBChildren.get(i);
                // HashMap equality compares contents, so an entry equal to one already collected
                // is skipped. Separators are exempt, so several can appear.
                if(children.contains(aChild)&& !"AEFSeparator".equals(aChild.get("name"))){
                    continue;
                }
                name = UIToolbar.getSetting(aChild, "Dynamic Command Program");
                String functionName = UIToolbar.getSetting(aChild, "Dynamic Command Function");
                // Only commands with a dynamic command program are expanded; menus and plain
                // commands are kept as they are.
                if (null!=name && !"".equals(name) && !UIToolbar.isMenu(aChild)) {
                    // The program receives a copy of the command map, so any changes it makes stay
                    // out of the toolbar list.
                    aChild = (HashMap)aChild.clone();

                    // programMap is reused across iterations, and each dynamic command overwrites
                    // the same three keys.
                    programMap.put("paramMap", paramMap);
                    programMap.put("commandMap", aChild);
                    programMap.put("requestMap", requestMap);

                    // Runs the named function of the program with packed arguments and expects a
                    // HashMap back, whose children become menu entries.
                    HashMap clickMap = (HashMap) JPO.invoke(this.context, name, null, functionName, JPO.packArgs(programMap), HashMap.class);
                    relBusObjPageList = UIToolbar.getChildren(clickMap) ;

                    if (null!=relBusObjPageList) {
                        for (int r=0; r < relBusObjPageList.size(); r++) {
                            HashMap sub = (HashMap)relBusObjPageList.get(r);
                            // Only six keys are copied. The program's "Children" key is stored as
                            // "children", the key getRMBItem reads.
                            HashMap submap = new HashMap();
                            submap.put("settings", sub.get("settings"));
                            submap.put("children", sub.get("Children"));
                            submap.put("name", sub.get("name"));
                            submap.put("label", sub.get("label"));
                            submap.put("type", sub.get("type"));
                            submap.put("href", sub.get("href"));

                            if(children.contains(sub) && !"AEFSeparator".equals(sub.get("name"))){
                                continue;
                            }

                            children.add(submap);
                        }
                    }
                }
                else{
                    children.add(aChild);
                }
            }
        }

        rmbMenuTB.put("children", children);

        // For a custom menu opened from a right-click (frmRMB is "true"), entries of
        // AEFDefaultAppRMB are appended after the menu's own, using the same duplicate rule. That
        // menu is fetched with an empty object id.
        if(UIUtil.isNotNullAndNotEmpty(rmbMenu) && !"AEFDefaultAppRMB".equalsIgnoreCase(rmbMenu) && !"AEFDefaultRMB".equalsIgnoreCase(rmbMenu)){
            if("true".equalsIgnoreCase(this.isRMB)){
                HashMap defaultAppRMBMap = UIToolbar.getToolbar(this.context, "AEFDefaultAppRMB", assignments, emxTableRowId, paramMap, this.language);

                rmbMenuTBChildren = UIToolbar.getChildren(defaultAppRMBMap);
                for(int x=0;x<rmbMenuTBChildren.size();x++){
                    aChild = (HashMap)rmbMenuTBChildren.get(x);
                    if(children.contains(aChild)&& !"AEFSeparator".equals(aChild.get("name"))){
                        continue;
                    }
                    children.add(aChild);
                }
            }
        }
        Dataobject rmbItem = getRMBItem(context, rmbMenuTB);

        // The top-level items are the same Dataobjects as the returned item's children, so they
        // appear both as children and as related "entries".
        toolbarEntries.getDataobjects().addAll(rmbItem.getChildren());
        RelateddataMapAdapter.addRelatedData(rmbItem, KEY_ENTRIES, toolbarEntries);

        return rmbItem;
    }
    /**
     * Converts one menu or command map into a Dataobject and recurses into its children, using the
     * id "noId" when the name is empty. A child menu is replaced by its stored definition looked
     * up by name, falling back to the child map when that lookup is empty. A named child command
     * is replaced by its stored definition, while an unnamed or "noId" one is converted from the
     * map as given.
     */
    private Dataobject getRMBItem(Context context, HashMap menuMap) throws FrameworkException {
        Dataobject rmbItem = new Dataobject();
        String itemID = UIComponent.getName(menuMap);
        if("".equals(itemID)){
            itemID = "noId";
        }
        rmbItem.setId(itemID);
        rmbItem.setType(UIMenu.isMenu(menuMap)?"menu":"command");
        getItemEntryDataElementsFromMap(rmbItem, menuMap);

        List<HashMap> children = (List<HashMap>) menuMap.get("children");
        // Menus and commands are resolved differently

        if (children != null) {
            for (HashMap child : children) {
                String name = UIComponent.getName(child);
                if (UIMenu.isMenu(child)) {
                    if(name.equals("") && name.equals(null)) {
                        continue;
                    }
                    HashMap appMenu = UIMenu.getMenu(context, name);
                    boolean isEmpty = appMenu.size()==0;
                    if(isEmpty){
                        rmbItem.getChildren().add( this.getRMBItem(context,  child));
                    }else{
                        rmbItem.getChildren().add(this.getRMBItem(context, appMenu));
                    }
                } else {
                    if(name.equals("") || name.equals("noId")){
                        rmbItem.getChildren().add(this.getRMBItem(context, child));
                        continue;
                    }
                    HashMap child2 = UIMenu.getCommand(context, name);
                    // A non-empty href on the toolbar entry, such as one set by a dynamic command
                    // program, overrides the href of the stored command definition.
                    if(child.containsKey("href") && !child.get("href").equals("")) {
                        child2.put("href", child.get("href"));
                    }
                    rmbItem.getChildren().add(this.getRMBItem(context, child2));
                }
            }
        }
        return rmbItem;
    }

    /**
     * Fills the label, an optional icon and a "data" element holding JSON that tells the client
     * which function to run and with which arguments. Relies on this.language having been set by
     * getRMBMenu.
     */
    private void getItemEntryDataElementsFromMap(Dataobject rmbItem, HashMap menuMap) throws FrameworkException {
        String registeredSuite = UIComponent.getSetting(menuMap, "Registered Suite");
        String dataImage = UIComponent.getSetting(menuMap, "Image");
        String dataSeparator = UIComponent.getSetting(menuMap, "Action Type");
        String targetLocation = UIComponent.getSetting(menuMap, "Target Location");
        String dataText = UIComponent.getLabel(menuMap);
        String dataURL = UIComponent.getHRef(menuMap);

        String suiteWidgetId = (String) queryMap.get("widgetId");

        String popupSize = UIToolbar.getPopupSize(menuMap);
        // Fallback popup size, kept when neither property lookup assigns values.
        String popupWidth = "812";
        String popupHeight = "500";
        String modal = "false";
        // Only null is replaced; an empty suite name is passed on as it is.
        if (registeredSuite == null) {
            registeredSuite = "Framework";
        }

        String StringResourceFileId = UINavigatorUtil.getStringResourceFileId(this.context, registeredSuite);
        String suiteDirectory = UINavigatorUtil.getRegisteredDirectory(this.context, registeredSuite);

        // The label setting is a resource key, resolved against the suite's bundle in the request
        // language.
        dataText = EnoviaResourceBundle.getProperty(this.context, registeredSuite, dataText , this.language);

        // Any non-empty Action Type marks the entry as a separator and replaces the translated
        // label.
        if(UIUtil.isNotNullAndNotEmpty(dataSeparator)){
            dataText = "separator";
        }
        DataelementMapAdapter.setDataelementValue(rmbItem, "label", dataText);

        if (ENXSBUtil.isNotNullAndNotEmpty(dataImage)) {
            DataelementMapAdapter.setDataelementValue(rmbItem, "icon", UINavigatorUtil.parseImageURL(this.context, dataImage, registeredSuite));
        }

        // Determine the popup size from the framework properties.

        try{
            // Example: a property value of "600x400" splits into width "600" and height "400". If
            // this lookup throws, the Default size name is tried instead. If that is blank or also
            // throws, the error is only logged and the values keep what they held.
            if(popupSize == null || popupSize.trim().length()==0){
                popupSize = "Medium";
            }
            StringList slProperty = FrameworkProperties.getTokenizedProperty(this.context, "emxFramework.PopupSize."+popupSize, "x");

            popupWidth  = (String)slProperty.get(0);
            popupHeight = (String)slProperty.get(1);
        } catch (Exception Ex){
            //if the popupSize property of the menu item is unable to locate, then check if the Default popupSize is available.
            try{
                String defaultPopupSize = EnoviaResourceBundle.getProperty(this.context,"emxFramework.PopupSize.Default");
                if(ENXSBUtil.isNotNullAndNotEmpty(defaultPopupSize)){
                    StringList slProperty = FrameworkProperties.getTokenizedProperty(this.context, "emxFramework.PopupSize."+defaultPopupSize, "x");
                    popupWidth  = (String)slProperty.get(0);
                    popupHeight = (String)slProperty.get(1);
                }
            }catch (Exception ex){
                FoundationUtil.debug("---- Error while fetching the default popup size ----");
                ex.printStackTrace();
            }
        }

        String atagName = "", url = "", paramVal = "&";
        String tmpURL = "";
        if (!dataURL.equals("")) {
            url = UINavigatorUtil.parseHREF(this.context, dataURL, registeredSuite);

            // The appended parameters start with "?" unless the URL already has a query, e.g.
            // "page.jsp" becomes "../page.jsp?suiteKey=...". javascript: URLs are kept unchanged.
            if(url.contains("?")){
                paramVal = "&";
            }else{
                paramVal = "?";
            }
            if (!url.equals("")) {
                if (url.indexOf("javascript:") >= 0) {
                    atagName = url;
                } else {
                    // Only the request values pass through encodeParam; suite, resource file id
                    // and directory are appended as they are.
                    atagName = "../" + url + paramVal + "suiteKey=" + registeredSuite
                            + "&StringResourceFileId=" + StringResourceFileId
                            + "&SuiteDirectory=" + suiteDirectory + "&objectId=" + encodeParam(this.menuObjectID) + "&isFromRMB=" + encodeParam(this.isRMB) + "&emxTableRowId=" + encodeParam(this.rmbTableRowId) + "&widgetId=" + encodeParam(suiteWidgetId);
                }
            }
        }

        // Resulting JSON: module, func, and an arguments object. The arguments hold suite,
        // directory, href, size, isModal and targetLocation, plus slideinWidth or listHiddenString
        // for those targets.
        JsonObjectBuilder jsonDataArgBuilder = Json.createObjectBuilder()
                .add("module", "DS/ENXSBGridConnector/StandardFunctions");
        JsonObjectBuilder jsonArgBuilder = Json.createObjectBuilder()
                .add("registeredSuite",registeredSuite)
                .add("suiteDirectory",UINavigatorUtil.getRegisteredDirectory(this.context, registeredSuite));

        if("".equals(targetLocation)){
            // Here href is reset to the parsed URL, without the suite and request parameters
            // appended above.
            atagName = url;
            // Without a target location the raw URL is used: JavaScript is run directly, anything else opens a popup.
            if(atagName.startsWith("javascript:")) {
                jsonDataArgBuilder.add("func", "executeJSAction");
            } else {
                jsonDataArgBuilder.add("func", "executePopupActionRMB");
            }
        } else if("content".equals(targetLocation)){
            // Content targets are always modal, while slidein and popup targets are modal only
            // when the command says so.
            modal = "true";
            jsonDataArgBuilder.add("func", "executePopupActionRMB");
        } else if("slidein".equals(targetLocation)){
            String slideInWidth = UIToolbar.getSetting(menuMap, "Slidein Width");
            if(UIToolbar.isPopupModal(menuMap))
                modal="true";
            if(ENXSBUtil.isNotNullAndNotEmpty(slideInWidth)){
                jsonArgBuilder.add("slideinWidth", slideInWidth);
            }
            jsonDataArgBuilder.add("func", "executeSlideinAction");
        } else if("popup".equals(targetLocation) ){
            if(UIToolbar.isPopupModal(menuMap)) {
                modal="true";
            }
            jsonDataArgBuilder.add("func", "executePopupActionRMB");
        } else if("listHidden".equals(targetLocation)){
            // The string joins eight comma-separated fields: suite, URL with parameters, command
            // name, target, label, an empty field, height, width.
            String listHiddenString = null;
            listHiddenString = (url + paramVal + "suiteKey=" + registeredSuite
                    + "&StringResourceFileId=" + StringResourceFileId
                    + "&SuiteDirectory=" + suiteDirectory + "&objectId=" + encodeParam(this.menuObjectID) + "&isFromRMB=" + encodeParam(this.isRMB) + "&emxTableRowId=" + encodeParam(this.rmbTableRowId) + "&widgetId=" + encodeParam(suiteWidgetId));

            jsonArgBuilder.add("listHiddenString", registeredSuite+","+listHiddenString+","+UIComponent.getName(menuMap)+","+targetLocation+","+dataText+","+","+popupHeight+","+popupWidth);
            jsonDataArgBuilder.add("func", "executeListHiddenAction");
        }
        // A target not matched above gets no "func" key, but these arguments are still added.
        jsonArgBuilder.add("href", atagName)
                      .add("itemWidth", popupWidth)
                      .add("itemHeight", popupHeight)
                      .add("isModal", modal)
                      .add("targetLocation", targetLocation);
        jsonDataArgBuilder.add("arguments", jsonArgBuilder);
        DataelementMapAdapter.setDataelementValue(rmbItem, "data", jsonDataArgBuilder.build().toString());
    }

    /**
     * String.valueOf turns a null value into the text "null". The encoding is UTF-8 form encoding,
     * so a space becomes "+".
     */
    private static String encodeParam(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    /**
     * Builds a type representation with id "rmbMenu_tr", template "rmbMenuTweaker" and an empty
     * JSON object "{}" as its semantics.
     */
    private Dataobject registerRmbDefaultTypeRep(){
        Dataobject typeRep = new Dataobject();
        typeRep.setId("rmbMenu_tr");
        DataelementMapAdapter.setDataelementValue(typeRep, "stdTemplate", "rmbMenuTweaker");
        JsonObjectBuilder jsonArgBuilder = Json.createObjectBuilder();
        DataelementMapAdapter.setDataelementValue(typeRep, "semantics", jsonArgBuilder.build().toString());
        return typeRep;
    }

    /**
     * Same shape, but the id is the menu name plus "_tr", and the semantics carry the menu's label
     * and parsed icon URL.
     */
    private Dataobject registerTypeRep(HashMap menuMap) throws FrameworkException{

        Dataobject typeRep = new Dataobject();
        typeRep.setId(UIComponent.getName(menuMap)+"_tr");
        UIComponent.getSettings(menuMap);

        DataelementMapAdapter.setDataelementValue(typeRep, "stdTemplate", "rmbMenuTweaker");
        JsonObjectBuilder jsonArgBuilder = Json.createObjectBuilder()
                .add("label", UIComponent.getLabel(menuMap))
                .add("icon", UINavigatorUtil.parseImageURL(this.context, UIComponent.getSetting(menuMap, "Image"), UIComponent.getSetting(menuMap, "Registered Suite")));

        DataelementMapAdapter.setDataelementValue(typeRep, "semantics", jsonArgBuilder.build().toString());

        return typeRep;
    }
}
