/*
 * Turns menu and command definitions named in request parameters into a tree of Dataobjects that
 * describes a grid toolbar, plus a JSON summary of the table's derived tables. The constructor
 * reads the toolbar names from the query map and stores the resolved table in "selectedTable". It
 * then copies the query map into programMap with a language tag and an objectId. getToolbar merges
 * the top, bottom and DataGridMenu toolbars and builds items recursively through getToolbarItem,
 * which calls getItemEntryDataElementsFromMap, defineTyperepresentation, defineAction and
 * registerTypeRep. getToolbar creates the collections that this recursion fills, such as
 * toolbarTypeReps, so item building depends on it being called first.
 */
package com.lanvebex.enovia.e6wv2.toolbar;

import com.lanvebex.enovia.bps.structure_browser.jaxb_ext.ENXSBTable;
import com.lanvebex.enovia.bps.structure_browser.util.ENXSBJsonProvider;
import com.lanvebex.enovia.bps.structure_browser.util.ENXSBUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UIMenu;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UITableCommon;
import com.calnera.apps.framework.ui.UITableCustom;
import com.calnera.apps.framework.ui.UIToolbar;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

/**
 * getJsonFromMap, which registerTypeRep calls without a qualifier, is reached through the
 * implemented interfaces.
 */
public class ENXSBToolbar implements ENXSBToolbarConstants, ENXSBJsonProvider {

	private HttpServletRequest request;
	private Context context;

	private ArgMap queryMap;
	/**
	 * Copy of queryMap with "languageStr" and a guaranteed "objectId" key; it is the argument map
	 * for every toolbar lookup and program invocation in this class.
	 */
	private HashMap programMap;
	/**
	 * Category number given to top-level items; it is bumped at each top-level separator, so items
	 * are grouped between separators.
	 */
	private int rootLevelCategory;

	private String bottomToolbar;
	private String menuObject;
    /**
     * Toolbar fetched on every getToolbar call, whose children are always appended after the
     * requested toolbars.
     */
    private String dataGridToolbarMenuName = "DataGridMenu";
	private String tableMenu;

	private ENXSBTable table;

	/**
	 * getToolbar recreates these collections on each call and attaches them to the returned root
	 * as related data; toolbarTypeReps is filled while the item tree is built.
	 */
	private Datacollection toolbarEntries;
	private Datacollection toolbarEnums;
	private Datacollection toolbarTypeReps;
	private Datacollection derivedTableDataDC;
	/**
	 * Current user's assignments, passed to each toolbar lookup.
	 */
	private Vector userRoleList;
	private Map<String, String> rangeValueMap = new HashMap();

	public ENXSBToolbar(final Context context, ArgMap queryMap) throws FoundationException, FrameworkException {

		this.context = context;
		this.queryMap = queryMap;

		// The toolbar parameter takes precedence, and the top toolbar parameter is used only when
		// it is null or empty.
		this.menuObject = queryMap.get(URL_PARAM_TOOLBAR);
		if(UIUtil.isNullOrEmpty(this.menuObject)) {
			this.menuObject = queryMap.get(URL_PARAM_TOP_TOOLBAR);
		}
		this.bottomToolbar = queryMap.get(URL_PARAM_BOTTOM_TOOLBAR);

		this.userRoleList = PersonUtil.getAssignments(context);
		// Must run before programMap is cloned, so that the resolved "selectedTable" is copied
		// into programMap and getToolbar can read it.
		this.setTable();
		this.rootLevelCategory = 1;
		this.programMap = (HashMap) this.queryMap.clone();
		// Turns the locale into a dash-separated tag, e.g. "en_US" becomes "en-US".
		this.programMap.put("languageStr", context.getLocale().toString().replace("_", "-"));
		// Ensures later lookups read "" rather than null for objectId when the request has none.
		if(!this.queryMap.containsKey("objectId")) {
			this.programMap.put("objectId", "");
		}

		long time = System.currentTimeMillis();
		long timeTaken;

		timeTaken = System.currentTimeMillis() - time;
		FoundationUtil.debug("Time taken for ENXSBTable instantiation within Toolbar Service:"+ timeTaken );


	}

	/**
	 * Resolves the table by precedence: selectedTable first, then table, then the "table" setting
	 * of the first child of tableMenu. It throws when none of the three parameters is given.
	 */
	private void setTable() throws FoundationException, FrameworkException {

		String selectedTable = "";

		selectedTable = this.queryMap.get(URL_PARAM_SELECTED_TABLE);

		if(ENXSBUtil.isNullOrEmpty(selectedTable)) {

			String table = this.queryMap.get(URL_PARAM_TABLE);
			if(ENXSBUtil.isNullOrEmpty(table)) {

				String tableMenu = this.queryMap.get(URL_PARAM_TABLE_MENU);
				if(ENXSBUtil.isNullOrEmpty(tableMenu)) {
					throw new FoundationException("URL needs to provide a table or tableMenu");
				} else {
					// Only the first entry of the table menu decides the default table.
					table = UIComponent.getSetting(getFirstChildFromMenu(tableMenu), "table");
				}
			}

			selectedTable = table;
		}

		this.queryMap.put("selectedTable", selectedTable);
	}

	/**
	 * Reads the first child of the named menu and returns its full definition, fetched as a menu
	 * or as a command depending on its kind.
	 */
	private HashMap getFirstChildFromMenu(String menuName) throws FrameworkException {

		MapList children = (MapList) UIMenu.getMenu(this.context, menuName).get("children");
		HashMap firstChild = (HashMap)children.get(0);

		return UIMenu.isMenu(firstChild) ? UIMenu.getMenu(this.context, UIComponent.getName(firstChild)) : UIMenu.getCommand(this.context, UIComponent.getName(firstChild));
	}

	/**
	 * Returns the list stored under the relationship name in the object's related data; the three
	 * helpers below read the related data that getToolbar attaches.
	 */
	public static ArrayList<Dataobject> getRelData(Dataobject obj, String relationshipname){
		return obj.getRelateddata().get(relationshipname);
	}
	public static ArrayList<Dataobject> getEntries(Dataobject dataObj){
		return getRelData(dataObj, "entries");
	}

	public static ArrayList<Dataobject> getEnums(Dataobject dataObj){
		return getRelData(dataObj, "enums");
	}

	public static ArrayList<Dataobject> getTypeReps(Dataobject dataObj){
		return getRelData(dataObj, "typeRepresentations");
	}

	/**
	 * Looks up the key in the string resource file of the map's "Registered Suite". If any
	 * exception occurs, the key itself is returned, so callers always get a displayable string.
	 */
	private static String getMXString(Context context, HashMap map, String key, String lang) {
		String message = "";
		try {
			message = EnoviaResourceBundle.getProperty(
					context,
					UINavigatorUtil.getStringResourceFileId(context, UIToolbar.getSetting(map, "Registered Suite")),
					new Locale(lang), key);
		} catch (Exception e) {
			DebugUtil.debug("Exception in Internationalizing string"+e.toString());
			message = key;
		}
		return message;
	}

	/**
	 * Builds a new root on every call, since the shared collections are recreated here before the
	 * recursive build adds to them.
	 */
	public Dataobject getToolbar() throws FoundationException, MatrixException, FrameworkException {

		Dataobject rootDo = new Dataobject();
		toolbarEntries = new Datacollection();
		toolbarTypeReps = new Datacollection();
		toolbarEnums = new Datacollection();
		derivedTableDataDC = new Datacollection();

		// Only the first of several comma-separated toolbar names is used, e.g. "A,B" becomes "A".
		if(this.menuObject != null && this.menuObject.indexOf(",") != -1) {
			this.menuObject = this.menuObject.split(",")[0];
		}

		//============= For freeze pane ============================
		String strTableName = (String)programMap.get("table");
		String strSelectedTable = (String)programMap.get("selectedTable");
		// selectedTable replaces table whenever either one is empty and selectedTable itself has a
		// value.
		if(UIUtil.isNullOrEmpty(strTableName) || UIUtil.isNullOrEmpty(strSelectedTable)) {
			if(UIUtil.isNotNullAndNotEmpty(strSelectedTable)) {
				strTableName = strSelectedTable;
			}
		}
		UITableCustom tableCustom = new UITableCustom();
		String strLastVieweTableName =  tableCustom.getLastViewedTableName(context, strTableName);
		List list = UITableCustom.getDerivedTableNames(context, strTableName);
		JSONArray derivedTableData = new JSONArray();

		// Each derived table gets a "lastViewedTableName" flag of "true" or "false", its custom
		// freeze-pane and sort settings, and "iSplit" from calculateSplitParameter. Tables whose
		// definition is null or empty are left out of the array.
		for(int i=0; i < list.size(); i++) {
			JSONObject derivedTableObj = new JSONObject();
			String tn =  (String) list.get(i);
			if(tn.equals(strLastVieweTableName)) {
				derivedTableObj.put("lastViewedTableName", "true");
			}else {
				derivedTableObj.put("lastViewedTableName", "false");
			}
			derivedTableObj.put("derivedTable", tn);

			HashMap tableMap = UITableCustom.getTable(context, tn, UITableCommon.isUserTable(context, tn));
			if(tableMap != null && tableMap.size() >0) {
				MapList columns = (MapList)tableMap.get("columns");
				HashMap properties = (HashMap) tableMap.get("properties");
				String customFreezePane = (String) properties.get("customFreezePane");
				String customSortDirection =  (String) properties.get("customSortDirections");
				String customSortColumns =  (String) properties.get("customSortColumns");
				derivedTableObj.put("customFreezePane", customFreezePane);
				derivedTableObj.put("customSortDirections", customSortDirection);
				derivedTableObj.put("customSortColumns", customSortColumns);
				UITableCommon tc = new UITableCommon();
				String freezAfterColumn = tc.calculateSplitParameter(tableMap, columns, customFreezePane);
				derivedTableObj.put("iSplit", freezAfterColumn);
				derivedTableData.put(derivedTableObj);
			}

		}

		// The whole derived-table array is stored as one JSON string element on a single object
		// with id "derivedTableData".
		Dataobject derivedDo = new Dataobject();
		derivedDo.setId("derivedTableData");
		DataelementMapAdapter.setDataelementValue(derivedDo, "derivedTableData", derivedTableData.toString());
		derivedTableDataDC.getDataobjects().add(derivedDo);

		//==========for the freeze pane ===========================


		HashMap toolbarMap = null;
		if (this.menuObject != null) {
			 toolbarMap = UIToolbar.getToolbar(this.context,
					 this.menuObject,
					 this.userRoleList,
					 (String)this.programMap.get("objectId"),
					 this.programMap,
					 this.programMap.get("languageStr").toString()
				);
		}

		HashMap bottomToolbar = null;
		if (this.bottomToolbar != null) {
			bottomToolbar = UIToolbar.getToolbar(
					this.context,
					this.bottomToolbar,
					this.userRoleList,
					(String)this.programMap.get("objectId"),
					this.programMap,
					this.programMap.get("languageStr").toString()
				);
			// Bottom toolbar children are appended to the top toolbar's children, so bottom items
			// follow top items in one list.
			if (toolbarMap != null) {
				((List)toolbarMap.get("Children")).addAll((List)bottomToolbar.get("Children"));
			} else {
				toolbarMap = bottomToolbar;
			}
		}

        // DataGridMenu is fetched without a null check on its name, so toolbarMap is not null past
        // this point as long as the lookup itself returns a map.
        HashMap dgMenuMap = UIToolbar.getToolbar(this.context,
                this.dataGridToolbarMenuName,
                this.userRoleList,
                (String)this.programMap.get("objectId"),
                this.programMap,
                this.programMap.get("languageStr").toString()
            );

        if (toolbarMap != null) {
            ((List)toolbarMap.get("Children")).addAll((List)dgMenuMap.get("Children"));
        } else {
            toolbarMap = dgMenuMap;
        }

		// An empty merged map yields a bare root with no related data attached.
		if (toolbarMap.isEmpty()) //No Toolbar
			return rootDo;


		// Level 0 marks the root, whose own settings are not turned into data elements; each level
		// below gets the parent level plus one.
		toolbarMap.put("toolbarLevel", 0);
		Dataobject toolbar = getToolbarItem(this.context, toolbarMap, new HashMap());
		// Top-level items are moved out of the root's children into the "entries" collection, so
		// each appears only once, under the related data.
		if (null != toolbar) {
			toolbarEntries.getDataobjects().addAll(toolbar.getChildren());
			toolbar.getChildren().clear();
		}
		RelateddataMapAdapter.addRelatedData(toolbar, "entries", toolbarEntries);
		RelateddataMapAdapter.addRelatedData(toolbar, "enums", toolbarEnums);
		RelateddataMapAdapter.addRelatedData(toolbar, "typeRepresentations", toolbarTypeReps);
		RelateddataMapAdapter.addRelatedData(toolbar, "derivedTableData", derivedTableDataDC);
		return toolbar;
	}

	/**
	 * Builds one item and its children depth first, and returns null for a menu that ends up with
	 * no children so the caller drops it. The parentMap argument is passed along but not read
	 * here.
	 */
	private Dataobject getToolbarItem(Context context, HashMap map, HashMap parentMap) throws MatrixException {

		Dataobject row = new Dataobject();
		String menuName = UIComponent.getName(map);

		if(menuName == "") {
			menuName = "TopLevelMenu";
		}
		row.setId(menuName);

		// The kind is set here first, and getItemEntryDataElementsFromMap may then change it to
		// "separator".
		row.setType(UIMenu.isMenu(map) ? "menu" : "command");
		int currentLevel = (int) map.get("toolbarLevel");
		List childList = (List)map.get("Children");

		if(currentLevel != 0) //skipped for the top level
			getItemEntryDataElementsFromMap(row, map);

		if(childList != null && childList.size() > 0 ) {

			Iterator childIterator = childList.iterator();

			while(childIterator.hasNext()) {

				Object mapChild = childIterator.next();
				if(mapChild != null) {

					String jpoCall = UIToolbar.getSetting((HashMap) mapChild, "Dynamic Command Program");
					String jpoFunction = UIToolbar.getSetting((HashMap) mapChild, "Dynamic Command Function");
					// A child with a dynamic command program is replaced by the maps the program
					// returns for programMap. Each returned map is built one level below the
					// current item, and the child's own definition is not used.
					if (ENXSBUtil.isNotNullAndNotEmpty(jpoCall)) {
						Object r = (MapList)JPO.invoke(context, jpoCall, null, jpoFunction, JPO.packArgs(programMap), MapList.class);
						if (null != r && ((MapList)r).size() > 0) {
							for (Iterator iterator = ((MapList)r).iterator(); iterator.hasNext();) {
								HashMap dynamicChild = (HashMap) iterator.next();
								dynamicChild.put("toolbarLevel", currentLevel + 1);
								Dataobject toolbarItem = getToolbarItem(context, dynamicChild, new HashMap());
								if (null != toolbarItem) {
									row.getChildren().add(toolbarItem);
								}
							}
						}
					} else {

						((HashMap) mapChild).put("toolbarLevel", currentLevel + 1);
						Dataobject childReturn = getToolbarItem(context, (HashMap) mapChild, map);
						if(childReturn != null) {

							row.getChildren().add(childReturn);
						}
					}
				}

			}
		} else if(childList == null && map.get("type") == "menu") {
			return null;
		}

		childList = row.getChildren();
		// A menu whose children were all dropped is removed too; a command with no children is
		// kept.
		if(null == row.getChildren() || ((map.get("type") == "menu") && (childList.size() == 0))) {
			row = null;
		}

		return row;
	}

	/**
	 * Copies display and behaviour settings of one item into data elements. Where a lookup fails,
	 * the error is printed and the elements that are still missing are skipped.
	 */
	private void getItemEntryDataElementsFromMap(Dataobject row, HashMap map) {

		String suite = UIComponent.getSetting(map, "Registered Suite");
		String jsInclude = UIComponent.getSetting(map, "JavaScript Include");
		String onInclude = UIComponent.getSetting(map, "JS Before Load");
		String image = UIComponent.getSetting(map, "Image");
		String hiddenLabel = UIComponent.getLabel(map);
		String actionType = UIComponent.getSetting(map, "Action Type");
		String inputType = UIComponent.getSetting(map, "Input Type");
		String singleClick = UIComponent.getSetting(map, "Single Click");
		String defaultValue = UIComponent.getSetting(map, "Default");
		String href = UIComponent.getHRef(map);
		String informationTip = UIComponent.getAlt(map);
		int currentLevel = (int) map.get("toolbarLevel");


		// Any non-empty Action Type turns the item into a separator, whatever its other settings.
		if(ENXSBUtil.isNotNullAndNotEmpty(actionType)){
			row.setType("separator");
		}
		String typeRepresentation = defineTyperepresentation(map);
		DataelementMapAdapter.setDataelementValue(row, "typeRepresentation", typeRepresentation);

		// Only combobox inputs produce a name ending in "_tr", so only they get a type
		// representation registered.
		if(typeRepresentation.endsWith("_tr")){
			try {
				toolbarTypeReps.getDataobjects().add(registerTypeRep(map));
				//registerTypeRep may have set the default value in the map settings
				defaultValue = UIComponent.getSetting(map, "Default");
			} catch (FoundationException e) {
				e.printStackTrace();
			}
		}

			try {
			if(ENXSBUtil.isNotNullAndNotEmpty(image)) {
				DataelementMapAdapter.setDataelementValue(row, "icon", "../"+UINavigatorUtil.parseHREF(context, image, suite));
			}
			if(ENXSBUtil.isNotNullAndNotEmpty(hiddenLabel)){
				String finlaHiddenLabel = EnoviaResourceBundle.getProperty(context, suite, hiddenLabel,context.getLocale().getLanguage());
				DataelementMapAdapter.setDataelementValue(row, "label", finlaHiddenLabel);
				// The localized label is stored back into the map because defineAction, called
				// below, reads "finalLabel" for the list-hidden argument string.
				map.put("finalLabel", finlaHiddenLabel);
			}
			if(ENXSBUtil.isNotNullAndNotEmpty(informationTip)) {
				DataelementMapAdapter.setDataelementValue(row, "tooltip", EnoviaResourceBundle.getProperty(context, suite, informationTip, context.getLocale().getLanguage()));
			}
			if(ENXSBUtil.isNotNullAndNotEmpty(singleClick)) {
				DataelementMapAdapter.setDataelementValue(row, "singleClick", EnoviaResourceBundle.getProperty(context, suite, singleClick, context.getLocale().getLanguage()));
			}

			if(ENXSBUtil.isNotNullAndNotEmpty(inputType)) {
				
				// Every input type except submit shows its label, and all input types get an event
				// listener.
				if(!inputType.equalsIgnoreCase("submit")){
					DataelementMapAdapter.setDataelementValue(row, "displayLabel", "true");
				}
				DataelementMapAdapter.setDataelementValue(row, "addEventListener", "true");
				if(ENXSBUtil.isNotNullAndNotEmpty(defaultValue)){
					DataelementMapAdapter.setDataelementValue(row, "value", defaultValue);
				}
			}
		} catch (FrameworkException e) {
			e.printStackTrace();
		}

		if(ENXSBUtil.isNotNullAndNotEmpty(href)) {
			DataelementMapAdapter.setDataelementValue(row, "action", defineAction(map));

			String rowSelect = UIComponent.getSetting(map, "Row Select");
			if(ENXSBUtil.isNotNullAndNotEmpty(rowSelect)) {
				// The setting value "multi" is rewritten to "multiple"; any other value is passed
				// through unchanged.
				if(rowSelect.equals("multi")) {rowSelect = "multiple";}
				DataelementMapAdapter.setDataelementValue(row, "rowSelect", rowSelect);
			}

			String displayView = UIComponent.getSetting(map, "Display View");
			if(ENXSBUtil.isNotNullAndNotEmpty(displayView))
				DataelementMapAdapter.setDataelementValue(row, "displayView", displayView);
		}

		// Only first-level items get position, category and a second tooltip lookup.
		if(currentLevel == 1) {

			String alignment = UIComponent.getSetting(map, "Alignment");
			// Only "right", in any letter case, gives "far"; an empty or other alignment gives
			// "near".
			if(ENXSBUtil.isNotNullAndNotEmpty(alignment) && "right".equalsIgnoreCase(alignment)) {
				DataelementMapAdapter.setDataelementValue(row, "position", "far");
			} else {
				DataelementMapAdapter.setDataelementValue(row, "position", "near");
			}

			// The separator itself takes the new number. With items A, separator, B, item A gets 1
			// while the separator and B get 2.
			if(typeRepresentation.equals("SeparatorItem")) this.rootLevelCategory = this.rootLevelCategory + 1;
			DataelementMapAdapter.setDataelementValue(row, "category", Integer.toString(this.rootLevelCategory));
			try{
		    // This tooltip overwrites any tooltip set above, and falls back to the label when the
		    // alt text is empty.
		    String tooltipText= ENXSBUtil.isNotNullAndNotEmpty(UIComponent.getAlt(map)) ? UIComponent.getAlt(map) : UIComponent.getLabel(map);
		    
			if(ENXSBUtil.isNotNullAndNotEmpty(tooltipText)) 
				DataelementMapAdapter.setDataelementValue(row, "tooltip", EnoviaResourceBundle.getProperty(context, suite, tooltipText, context.getLocale().getLanguage()));
			}catch(FrameworkException Ex){
				FoundationUtil.debug("---- Error while fetching the setting for tooltip ----");
				Ex.printStackTrace();
			}
		}

		try {
			if(ENXSBUtil.isNotNullAndNotEmpty(jsInclude)) {
				DataelementMapAdapter.setDataelementValue(row, "jsInclude", UINavigatorUtil.parseHREF(context, jsInclude, suite));
			}

			if(ENXSBUtil.isNotNullAndNotEmpty(onInclude)) {
				DataelementMapAdapter.setDataelementValue(row, "jsBeforeLoad", UINavigatorUtil.parseHREF(context, onInclude, suite));
			}
		} catch (FrameworkException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Chooses the item's representation, and later rules override earlier ones. Level-1 items
	 * become function or functionMenu, with an "Icon" suffix when the image path resolves to a
	 * non-empty value. Any Action Type gives SeparatorItem. An Input Type of textbox, checkbox or
	 * combobox wins over all of these. For example, a level-1 combobox named "X" with an image
	 * becomes "X_tr".
	 */
	private String defineTyperepresentation(HashMap map) {

		String typeRepresentation = "PushItem";
		String suite = UIComponent.getSetting(map, "Registered Suite");
		String imagePath = UIComponent.getSetting(map, "Image");

		String href = "";
		try {
			// If parsing fails, href stays "", so the item is treated as having no icon.
			href = UINavigatorUtil.parseHREF(context, imagePath, suite);
		} catch (FrameworkException e) {
			e.printStackTrace();
		}

		if(((int) map.get("toolbarLevel")) == 1) {

			if(ENXSBUtil.isNullOrEmpty(href)) {
				typeRepresentation = UIMenu.isMenu(map) ? "functionMenu" : "function";
			} else {
				typeRepresentation = UIMenu.isMenu(map) ? "functionMenuIcon" : "functionIcon";
			}
		}

		String actionType = UIComponent.getSetting(map, "Action Type");

		if(ENXSBUtil.isNotNullAndNotEmpty(actionType)) {
			typeRepresentation = "SeparatorItem";
		}
		String inputType = UIComponent.getSetting(map, "Input Type");
		if("textbox".equalsIgnoreCase(inputType))
			typeRepresentation = "string";
		else if("checkbox".equalsIgnoreCase(inputType))
			typeRepresentation = "boolean";
		else if("combobox".equalsIgnoreCase(inputType)) {
			typeRepresentation = UIComponent.getName(map)+"_tr";
		}

		return typeRepresentation;
	}

	/**
	 * Builds an action JSON with a fixed module, a function name and an argument object whose
	 * "href" entry is always set. The branch depends on whether the href starts with "javascript:"
	 * and on the Target Location setting.
	 */
	private String defineAction(HashMap map) {

		String suite = UIComponent.getSetting(map, "Registered Suite");
		String targetLocation = UIComponent.getSetting(map, "Target Location");
		String popupIsModal = UIComponent.getSetting(map, "Popup Modal");

		String href = "";
		String imagePath = "";
		String jsHref = "";

		try {
			href = UINavigatorUtil.parseHREF(this.context, UIComponent.getHRef(map), suite);
		} catch (FrameworkException e) {
			e.printStackTrace();
		} finally {
			// Runs even when parsing fails, so jsHref is then "" and is still written as the
			// argument href.
			jsHref = href;
		}

		JsonObjectBuilder action = Json.createObjectBuilder();
		JsonObjectBuilder argument = Json.createObjectBuilder();

		action.add("module","DS/ENXSBGridConnector/StandardFunctions");
		String func = "";

		// For non-script links with a target location, the href is rebuilt with a "../" prefix.
		// parentOID falls back to objectId in a copy of queryMap, so the shared map stays
		// unchanged.
		if(!href.startsWith("javascript:") && ENXSBUtil.isNotNullAndNotEmpty(targetLocation)) {

			try {
				HashMap renderMap = (HashMap) map.clone();
				renderMap.put("href", patchTargetPath(href));
				HashMap renderQueryMap = (HashMap) this.queryMap.clone();
				if(ENXSBUtil.isNullOrEmpty((String) renderQueryMap.get("parentOID"))) {
					renderQueryMap.put("parentOID", (String) renderQueryMap.get("objectId"));
				}
				jsHref = UIToolbar.getHRef(this.context, renderMap, renderQueryMap).toString();
			} catch (FrameworkException e) {
				System.out.println("Exception in framing href of " );
			}

			if(targetLocation.equals("listHidden") || targetLocation.equals("hiddenFrame")) {

				// matches requires the whole setting to be "True" or "true"; values such as "TRUE"
				// count as not submitting.
				if (UIComponent.getSetting(map, "Submit").matches("True|true")) {
					argument.add("confirmMessage",getMXString(context, map, UIComponent.getSetting(map, "Confirm Message"),context.getLocale().getLanguage()));
					func = "executeListHiddenSubmitAction";
				} else {
					func = "executeListHiddenAction";
				}
				// Comma-joined fields in this order: suite, href, name, target location, localized
				// label, an empty field, the image path (always "" here) and an empty field.
				argument.add("listHiddenString",
						suite+","+jsHref+","+UIComponent.getName(map)+","+targetLocation+","+(String) map.get("finalLabel")+",,"+imagePath+","+"");

			} else if(targetLocation.equals("slidein")) {

				String slideinWidth = UIComponent.getSetting(map, "Slidein Width");
				argument.add("isModal",UIToolbar.isPopupModal(map) ? "true" : "false");
				argument.add("confirmMessage",getMXString(context, map, UIComponent.getSetting(map, "Confirm Message"),context.getLocale().getLanguage()));
				if(ENXSBUtil.isNotNullAndNotEmpty(slideinWidth)) {
					argument.add("slideinWidth",slideinWidth);
				}

				if (UIComponent.getSetting(map, "Submit").matches("True|true")) {
					func = "executeSlideinSubmitAction";
				} else {
					func = "executeSlideinAction";
				}


			} else if(targetLocation.equals("popup")) {

				argument.add("isModal",UIToolbar.isPopupModal(map) ? "true" : "false");
				argument.add("confirmMessage",getMXString(context, map, UIComponent.getSetting(map, "Confirm Message"),context.getLocale().getLanguage()));
				if (UIComponent.getSetting(map, "Submit").matches("True|true")) {
					func = "executePopupSubmitActionToolbar";
				} else {
					func = "executePopupAction";
				}
			} else {

				func = "executeDefaultAction";
			}

		} else if(ENXSBUtil.isNotNullAndNotEmpty(href) && !href.startsWith("javascript:") && (ENXSBUtil.isNullOrEmpty(targetLocation) || "true".equalsIgnoreCase(popupIsModal))) {

			// Submit is used only when the item also has a Row Select setting; otherwise it is a
			// plain popup.
			if (ENXSBUtil.isNotNullAndNotEmpty(UIComponent.getSetting(map, "Row Select")) && UIComponent.getSetting(map, "Submit").matches("True|true")) {
				func = "executePopupSubmitAction";
			} else {
				func = "executePopupAction";
			}

		} else {
			// Script hrefs, and items with no href, fall through to a script action that carries a
			// localized confirm message.
			argument.add("confirmMessage",getMXString(context, map, UIComponent.getSetting(map, "Confirm Message"),context.getLocale().getLanguage()));
			func = "executeJSAction";
		}

		argument.add("href", jsHref);
		action.add("func",func);
		action.add("argument",argument);
		return action.build().toString();
	}

	/**
	 * Builds the combobox type representation whose id is the item name plus "_tr", which matches
	 * the typeRepresentation value of the item. The template is always comboSelector, and the
	 * "semantics" element is set only when choices are found.
	 */
	private Dataobject registerTypeRep(HashMap map) throws FoundationException {

		Dataobject typeRepresentation = new Dataobject();
		typeRepresentation.setId(UIComponent.getName(map)+"_tr");

		JsonArrayBuilder semanticsBuilder = Json.createArrayBuilder();
		JsonObjectBuilder dictionaryBuilderForSemantics= Json.createObjectBuilder();
		String stdTemplate = "comboSelector";
			
		String rangeProgram = UIComponent.getSetting(map, "Range Program");
		String rangeFunction = UIComponent.getSetting(map, "Range Function");
		String rangeDisplayValues = UIComponent.getSetting(map, "Range Display Values");
		String rangeValues = UIComponent.getSetting(map, "Range Values");

		// A range program is used only when Range Values is empty and both the program and the
		// function are set.
		if(ENXSBUtil.isNullOrEmpty(rangeValues) && ENXSBUtil.isNotNullAndNotEmpty(rangeProgram)&& ENXSBUtil.isNotNullAndNotEmpty(rangeFunction)){

				try {
					Object objectMap = null;
					boolean isLocal = false;
					Context context = this.context;

					// A "local:" prefix is stripped (six characters) and selects a local
					// invocation instead of a normal one.
					if (rangeProgram.startsWith("local:")) {
						rangeProgram = rangeProgram.substring(6);
						isLocal = true;
					}
					if (isLocal) {
						objectMap =  JPO.invokeLocal(context, rangeProgram, null, rangeFunction, JPO.packArgs(this.programMap),Object.class);
					} else {
						objectMap =   JPO.invoke(context, rangeProgram, null, rangeFunction, JPO.packArgs(this.programMap),Object.class);
					}

					// The result is used only if it is a map with exactly the two keys
					// "field_display_choices" and "field_choices"; any other result leaves the
					// representation without semantics.
					if (objectMap instanceof Map
							&& ((Map) objectMap).size() == 2 &&  ((Map) objectMap).containsKey("field_display_choices")
							&& ((Map) objectMap).containsKey("field_choices")) {

						Map map1 = ENXSBUtil.processStringListMap((Map) objectMap);
						List values_list = (List) map1.get("field_display_choices");
						List actual_values_list = (List) map1.get("field_choices");

						List<Map> fieldValueList= new ArrayList<Map>();

						// Pairs display and actual values by index, so the actual list must be at
						// least as long as the display list.
						for(int i=0;i<values_list.size();i++)
						{
							Map nameMap = new HashMap();
							nameMap.put("value", (String)values_list.get(i));
							nameMap.put("actualValue", (String)actual_values_list.get(i));
							fieldValueList.add(nameMap);
						}

						// When no default is set, the first display choice is written into the
						// item's settings map; the caller reads it back. An empty choice list
						// fails here and ends in the exception below.
						if(ENXSBUtil.isNullOrEmpty(UIComponent.getSetting(map, "Default"))){
							((Map)map.get("settings")).put("Default", values_list.get(0));
						}
						ConcurrentHashMap responseObject = new ConcurrentHashMap();
						responseObject.put("possibleValues", fieldValueList);

						String fieldJSONvalue = getJsonFromMap(responseObject).toString();
						DataelementMapAdapter.setDataelementValue(typeRepresentation,
								"semantics", fieldJSONvalue);

					}
				} catch (Throwable e) {
					// Any failure, including a cast or index error, is rethrown with only the
					// function and program names.
					throw new FoundationException(
							"Unable to invoke Method : " + rangeFunction + " in JPO : " + rangeProgram);
				}

		} else {
			 // Display values take precedence over Range Values, and each comma-separated entry is
			 // localized. Here possibleValues is a plain list of strings, with no actual values
			 // paired to them.
			 rangeValues = ENXSBUtil.isNotNullAndNotEmpty(rangeDisplayValues) ? rangeDisplayValues : rangeValues;
			if(ENXSBUtil.isNotNullAndNotEmpty(rangeValues)){

				for(String value : rangeValues.split(",")) {
					semanticsBuilder.add(getMXString(context, map, value,context.getLocale().getLanguage()));
				}
				dictionaryBuilderForSemantics.add("possibleValues", semanticsBuilder);
				DataelementMapAdapter.setDataelementValue(typeRepresentation, "semantics", dictionaryBuilderForSemantics.build().toString());
			}
		}
		
		DataelementMapAdapter.setDataelementValue(typeRepresentation, "stdTemplate", stdTemplate);

		return typeRepresentation;
	}

	/**
	 * Prefixes a relative path segment, e.g. "tool.jsp" becomes "../tool.jsp".
	 */
	private String patchTargetPath(String target) {

		return "../" + target;
	}





}
