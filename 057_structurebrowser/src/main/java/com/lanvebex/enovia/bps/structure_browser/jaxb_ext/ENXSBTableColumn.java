/*
 * Turns one column definition, a map of column data plus its settings, into a ready column for a
 * structure-browser table, resolving all settings once in the constructor. The constructor reads
 * the settings into fields and classifies the column by its Column Type. It then picks a
 * business-object or relationship expression and loads range values and dynamically generated
 * sub-columns through JPO program calls. Last, it derives alternate keys and a type
 * representation, and a custom representation is registered with the parent table. The column
 * shares its parent table (dynamic-column registration, type representations, logs) and a private
 * copy of the request query map, which is handed to every program it invokes; accessors then serve
 * the ENXSBColumn interface, localizing labels through the registered suite.
 */
package com.lanvebex.enovia.bps.structure_browser.jaxb_ext;

import com.lanvebex.enovia.bps.structure_browser.constants.ENXSBComponentConstants;
import com.lanvebex.enovia.bps.structure_browser.util.ENXSBUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Most fields are final and fixed by the constructor, whose steps depend on one another:
 * classification must precede range loading, and range loading must precede the type
 * representation choice.
 */
public class ENXSBTableColumn extends ENXSBComponent implements ENXSBComponentConstants, ENXSBColumn {

	public final Boolean showTypeIcon;
	public final Boolean showAlternateIcon;
	public final String columnType;
	public final String fieldType;
	public final String updateProgram;
	public final String updateFunction;
	public final String reloadProgram;
	public final String reloadFunction;
	public final String typeIconProgram;
	public final String typeIconFunction;
	public final String columnIcon;
	public final String alternateTypeExp;
	public final String alternateOIDExp;
	public final String alternateLabel;
	public final String registeredSuite;
	public final String format;
	public final String displayFormat;
	public final String displayTime;
	public final String displayView;
	public final String decimalFormat;
	public final Boolean percentageFormat;
	public final String sortType;
	/**
	 * Read from a different setting key than sortType; either one holding "integer" makes the
	 * column numeric in initTypeRepresentation.
	 */
	public final String sorttype;
	public final String currencyExpression;
	public final String rangeProgram;
	public final String rangeFunction;
	public final String groupingRangeProgram;
	public final String groupingRangeFunction;
	/**
	 * Not final because initTypeRepresentation defaults it to "_self" for link and type-icon
	 * columns that have no Target Location.
	 */
	public String targetLocation;
	public final String popupModal;
	public final String windowWidth;
	public final String windowHeight;
	public final String inputType;
	public final String adminType;
	public final String expression;
	/**
	 * BUS when the column map carries a business-object expression, otherwise REL.
	 */
	public final ExpressionType expression_type;
	public final String editAccessMask;
	public final String editAccessProgram;
	public final String editAccessFunction;
	public final String draggable;
	public final String droppable;
	public final String dropTypes;
	public final String dropRelationships;
	public final String dropDirections;
	public final String dropAction;
	public final String dropItems;

	private String groupHeader;
	private String program;
	private String function;
	private String typeRepresentation;
	private String width;
	private String sortable;
	private String validate;
	private String validateType;
	private String sortDirection;
	private String minWidth;
	private String cellValueCallBack;

	private String alternateTypeKey;
	private String alternateOIDKey;
	private String dynamicColumnFunction; // Note : only set for columns having type Dynamic
	private String dynamicColumnProgram; // Note : only set for columns having type Dynamic
	private String filterId;
	private String required;
	// Image size setting used to compute the cell height
	private String imageSize;

	private Boolean editable;
	private Boolean exportable;
	private Boolean resizable;
	private Boolean autoRowHeightFlag;
	private Boolean sortRangeValues;

	/**
	 * Public and mutable; setFilter clears it for icon and separator columns after construction.
	 */
	public Boolean autoFilter;

	/**
	 * These four flags are reset and set by columnTypeBasedInitization; at most one of them ends
	 * up true.
	 */
	private Boolean isProgrammedValue;
	private Boolean isSelectableValue;
	private Boolean isColumnTypeSeparator;
	private Boolean isDynamicColumn;
	
	/**
	 * Set to true only by the methods that build and register a custom ENXSBTypeRepresentation.
	 */
	private Boolean hasCustomTypeRep;

	/**
	 * A copy of the caller's request parameters; getProgramMap adds "localeObj" to this copy, and
	 * the same copy is passed to the nested table built for dynamic columns.
	 */
	private HashMap queryMap;

	private ENXSBTable parentTable;

	private ENXSBTypeRepresentation typeRepFactory;

	/**
	 * Null for columns that are not range columns, an empty list after a failed load, otherwise
	 * display/actual pairs in load order or sorted by display value.
	 */
	private List<ENXSBRangeValue> rangeValues;
	
	/**
	 * Columns built from the dynamic column program's output; stays null unless setDynamicColumns
	 * succeeds for a Dynamic column.
	 */
	private List<ENXSBColumn> dynamicallyGeneratedColumns;

	private MapList columnsMapList;
	/**
	 * The raw MapList returned by the dynamic column program, exposed by getColumnMapList.
	 */
	private MapList dynamicColumns;
	/**
	 * The same map object as the inherited rawSettingsMap, viewed as a HashMap of strings.
	 */
	private HashMap<String, String> settingsMap;
	
	private int columnIndex = 0;

	/**
	 * paramQueryMap must be non-null because it is cloned, and paramParentTable must be non-null
	 * because Dynamic columns and custom type representations register with it during
	 * construction.
	 */
	public ENXSBTableColumn(Context context, Map<String, Object> paramColumnMap, HashMap paramQueryMap,
			ENXSBTable paramParentTable){
		super(context, paramColumnMap);
		this.settingsMap=(HashMap) this.rawSettingsMap;
		parentTable = paramParentTable;
		// A shallow copy, so the "localeObj" entry added later by getProgramMap stays out of the
		// caller's map.
		queryMap = (HashMap) paramQueryMap.clone();
		// query Map is used later on by the programmed columns or for field of type
		// attribute

		columnType = ENXSBUtil.isNotNullAndNotEmpty(settingsMap.get("Column Type")) ? settingsMap.get("Column Type").trim()
				: settingsMap.get("Column Type");
		fieldType = settingsMap.get("Field Type");
		updateProgram = settingsMap.get("Update Program");
		updateFunction = settingsMap.get("Update Function");
		reloadProgram = settingsMap.get("Reload Program");
		reloadFunction = settingsMap.get("Reload Function");
		// Case-sensitive, unlike Editable: "TRUE" yields false here but makes a column editable.
		showTypeIcon = "true".equals(settingsMap.get("Show Type Icon"));
		showAlternateIcon = "true".equals(settingsMap.get("Show Alternate Icon"));
		typeIconProgram = settingsMap.get("Type Icon Program");
		typeIconFunction = settingsMap.get("Type Icon Function");
		columnIcon = settingsMap.get("Column Icon");
		adminType = settingsMap.get("Admin Type");
		alternateTypeExp = settingsMap.get("Alternate Type expression");
		alternateOIDExp = settingsMap.get("Alternate OID expression");
		this.alternateLabel = (String) paramColumnMap.get("alt");

		editable = "true".equalsIgnoreCase(settingsMap.get("Editable"));

		// Only consulted by isExportable for programHTMLOutput columns; other column types ignore
		// this setting.
		exportable = "true".equalsIgnoreCase(settingsMap.get("Export")) ? Boolean.TRUE : Boolean.FALSE;

		editAccessMask = settingsMap.get("Edit Access Mask");
		editAccessProgram = settingsMap.get("Edit Access Program");
		editAccessFunction = settingsMap.get("Edit Access Function");
		this.required = settingsMap.get("Required"); 
		width = settingsMap.get("Width");
		
		// Defaults to the "Framework" suite, which getText, getTooltip and getGroupHeader use as
		// the resource bundle for label lookups.
		registeredSuite = settingsMap.get("Registered Suite") == null ? "Framework"
				: settingsMap.get("Registered Suite");
		format = settingsMap.get("format");
		// defineDisplayFormat uses the inherited context, so it depends on the super constructor
		// having run.
		displayFormat = defineDisplayFormat(settingsMap.get("Display Format"));
		percentageFormat = "true".equals(settingsMap.get("Percentage Format"));
		displayTime = settingsMap.get("Display Time");
		displayView = settingsMap.get("Display View");
		targetLocation = settingsMap.get("Target Location");
		popupModal = settingsMap.get("Popup Modal");
		windowWidth = settingsMap.get("Window Width");
		windowHeight = settingsMap.get("Window Height");
		inputType = settingsMap.get("Input Type");
		sortDirection = settingsMap.get("sortDirection");
		// If column Type "image" then sortable make it as false
		if ("Image".equalsIgnoreCase(settingsMap.get("Column Type"))) {
			sortable = "false";
		} else {
			sortable = settingsMap.get("Sortable");
		}

		sortType = settingsMap.get("Sort Type");
		sorttype = settingsMap.get("sorttype");
		decimalFormat = settingsMap.get("Decimal Format");
		currencyExpression = settingsMap.get("Currency Expression");

		validate = settingsMap.get("Validate");
		validateType = settingsMap.get("Validate Type");
		// An absent Auto Filter setting enables filtering; a present one enables it only when it
		// is exactly "true".
		autoFilter = settingsMap.get("Auto Filter") == null ? true : "true".equals(settingsMap.get("Auto Filter"));
		// Sorting stays on unless the setting is exactly "disable"; for example "Disable" or "no"
		// still sort.
		sortRangeValues = !ENXSBUtil.isNotNullAndNotEmpty(settingsMap.get("Sort Range Values"))
				|| !settingsMap.get("Sort Range Values").equals("disable");
		rangeProgram = settingsMap.get("Range Program");
		rangeFunction = settingsMap.get("Range Function");
		groupingRangeProgram = settingsMap.get("Row Grouping Range Program");
		groupingRangeFunction = settingsMap.get("Row Grouping Range Function");
		dynamicColumnFunction = settingsMap.get("Dynamic Column Function");
		dynamicColumnProgram = settingsMap.get("Dynamic Column Program");
		draggable = settingsMap.get("Draggable");
		droppable = settingsMap.get("Droppable");
		dropTypes = settingsMap.get("Drop Types");
		dropRelationships = settingsMap.get("Drop Relationships");
		dropDirections = settingsMap.get("Drop Directions");
		dropAction = settingsMap.get("Drop Action");
		dropItems = settingsMap.get("Drop Items");
		groupHeader = (String)settingsMap.get("Group Header");
		imageSize = (String) settingsMap.get("Image Size");
		cellValueCallBack = null;
		// Must run after editable and width are read, because it may override both, and before
		// range and dynamic loading, which test the flags it sets.
		columnTypeBasedInitization(settingsMap);
		String businessObjectExpression = (String)paramColumnMap.get("expression_businessobject");

		// The business-object expression wins when both are present; if neither is present,
		// expression is null while the type is still REL.
		if (null == businessObjectExpression) {
			expression = (String) paramColumnMap.get("expression_relationship");
			expression_type = ExpressionType.REL;
		} else {
			expression = (String) businessObjectExpression;
			expression_type = ExpressionType.BUS;
		}

		// A failure while loading range values or dynamic columns does not stop the column from
		// being built. Only rangeValues is reset to an empty list; whatever dynamic state was already set
		// stays.
		try {
			// initRangeValues runs first, so if it throws, setDynamicColumns is skipped entirely
			// for this column.
			initRangeValues();
			setDynamicColumns();
		} catch (Exception ex) {
			rangeValues = new ArrayList<>();
		}
		// Both of the following depend on settled range values: the boolean and combo box
		// representations are built from them.
		initAlternateElements();
		initTypeRepresentation();
		
		// auto filter processing
		if (autoFilter) {
			setFilter();
		}
	}

	/**
	 * Starts from defaults (nothing programmed, minimum width "0", resizable, no auto row height)
	 * and then applies the first matching type. Program types and "Dynamic" are matched
	 * case-sensitively, while separator and icon ignore case. A null or empty type makes the value
	 * selectable, and an unrecognized type such as "foo" sets no flag and leaves program and
	 * function null.
	 */
	private void columnTypeBasedInitization(HashMap<String, String> settingMap) {
		String programName = null;
		String functionName = null;
		isProgrammedValue = false;
		isSelectableValue = false;
		isDynamicColumn = false;
		isColumnTypeSeparator = false;
		minWidth = "0";
		resizable = true;
		autoRowHeightFlag = false;
		if (Arrays.asList("program", "programHTMLOutput", "Image", "File", "checkbox").contains(columnType)) {
			programName = settingMap.get("program");
			functionName = settingMap.get("function");
			if (columnType.equals("Image")) {
				// Image and File columns ignore the program and function settings and always use
				// these fixed program/function pairs.
				programName = "emxImageManager";
				functionName = "getImageURLs";
			}
			if (columnType.equals("File")) {
				programName = "emxAEFUtil";
				functionName = "getFiles";
			}
			if ("programHTMLOutput".equals(columnType)) {
				// Overrides an Editable setting of true, which works only because editable was
				// read before this method is called.
				editable = false;
			}
			isProgrammedValue = true;
			if ("programHTMLOutput".equals(columnType) || "Image".equals(columnType)) {
				autoRowHeightFlag = true;
			}
		} else if ("separator".equalsIgnoreCase(columnType)) {
			isColumnTypeSeparator = true;
			// Separators get a fixed width and minimum width of 10 and cannot be resized,
			// replacing any Width setting.
			minWidth = "10";
			width = "10";
			resizable = false;
		} else if ("icon".equalsIgnoreCase(columnType)) {
			// icon columns need no further initialization
		} else if ("Dynamic".equals(columnType)) {
				isDynamicColumn = true;
				// Registers this column with the parent table while it is still being constructed,
				// before its dynamic columns are loaded.
				parentTable.addDynamicColumn(this);
		} else if (columnType == null || "".equals(columnType)) {
			isSelectableValue = true;
		}

		program = programName;
		function = functionName;

	}
	// Determines the type representation of the column.

	private void initTypeRepresentation() {
		typeRepresentation = "string";

		if ("programHTMLOutput".equals(columnType) || "File".equals(columnType) || "Image".equals(columnType)) {
			typeRepresentation = "string";
		} else if (isDynamicColumn()) {
			 // do nothing
		} else if ("icon".equals(columnType)) {
			setButtonIconTypeRepresentation();
		} else if (isLink() || hasTypeIcon()) {
			typeRepresentation = "url";
			this.cellValueCallBack = "buildURLCellValue";
			// Link and type-icon cells open in the same window unless a target location was
			// configured.
			if (ENXSBUtil.isNullOrEmpty(targetLocation)) {
					targetLocation="_self";
			}
		}else if ("date".equals(format)) {
			typeRepresentation = "true".equals(displayTime) ? "datetime" : "date";
		} else if ("numeric".equals(format) || "integer".equals(sortType) || "integer".equals(sorttype) ) {
			if (percentageFormat) {
				typeRepresentation = "progress";
			}else {
				setNumericFormatTypeRepresentation();
			}
		} else if (isBooleanColumn()) {
			setToggleTypeRepresentation();
		} else if (hasReloadProgram()) {
			typeRepresentation = "enumString";
		} else if (isRangeColumn()) {
			setComboBoxTypeRepresentation();
		} else if ("textarea".equals(inputType)) {
			typeRepresentation = "editor";
		} 
	}
	
	private void setFilter() {
		// Exact lowercase comparisons, so only the values "icon" and "separator" switch filtering
		// off here.
		if("icon".equals(columnType)||"separator".equals(columnType)) {
			autoFilter=false;
		}
		
	}

	public Boolean isFilterable() {
		return autoFilter;
	}

	/**
	 * Builds a switch-style boolean editor named after the column, for example "Status_tr" for a
	 * column named "Status", and registers it with the parent table.
	 */
	private void setToggleTypeRepresentation() {
			ConcurrentHashMap map = new ConcurrentHashMap<>();
			map.put("possibleValues", getRangeValuesMap());
			map.put("displayStyle", "switch");
			typeRepFactory =new ENXSBTypeRepresentation(this.name + "_tr", "tweakerBooleanSB", map);
		this.parentTable.addTypeRepresentation(typeRepFactory);
		this.hasCustomTypeRep = true;
		typeRepresentation = this.name + "_tr";

	}

	/**
	 * True only for range columns with exactly two range values and radio-button input.
	 */
	private boolean isBooleanColumn() {
		if (isRangeColumn()) {
			if(getRangeValuesMap().size()==2 && "radiobutton".equalsIgnoreCase(inputType)) {
			return true;
			}
		}
		return false;
	}

	/**
	 * Without Decimal Format the representation is the plain "integer". With Decimal Format "2", a
	 * spinEdit representation is registered with 2 decimals, float display and step 10^-2 = 0.01.
	 */
	private void setNumericFormatTypeRepresentation() {
		this.typeRepresentation = "integer";
		if (this.decimalFormat != null) {
			ConcurrentHashMap map = new ConcurrentHashMap<>();
			map.put("decimals", Integer.parseInt(this.decimalFormat));
			map.put("displayType", "float");
			map.put("stepValue", Math.pow(10.0, Integer.parseInt(this.decimalFormat) * (-1)));

			typeRepFactory = new ENXSBTypeRepresentation(this.name + "_tr", "spinEdit", map);
			this.parentTable.addTypeRepresentation(typeRepFactory);
			this.hasCustomTypeRep = true;
			this.typeRepresentation = this.name + "_tr";
		}
	}

	/**
	 * Offers the range values in a combo selector that also lets the user reset the cell to
	 * undefined.
	 */
	private void setComboBoxTypeRepresentation() {

		ConcurrentHashMap map = new ConcurrentHashMap<>();
		map.put("possibleValues", getRangeValuesMap());
		map.put("usageDescription", "");
		map.put("allowResetToUndefinedByUIFlag", "true");
		typeRepFactory = new ENXSBTypeRepresentation(this.name + "_tr", "comboSelector", map);
		this.parentTable.addTypeRepresentation(typeRepFactory);
		this.hasCustomTypeRep = true;
		this.typeRepresentation = this.name + "_tr";
	}
	
	
	/**
	 * The icon path is "../../common/" followed by Column Icon; icon cells use their own callback
	 * and are never sortable.
	 */
	private void setButtonIconTypeRepresentation() {
		ConcurrentHashMap map = new ConcurrentHashMap<>();
		map.put("icon", "../../common/" + columnIcon);
		
		typeRepFactory = new ENXSBTypeRepresentation(this.name + "_tr", "functionIcon", map);
		this.parentTable.addTypeRepresentation(typeRepFactory);
		this.hasCustomTypeRep = true;
		this.typeRepresentation = this.name + "_tr";
		cellValueCallBack = "buildIconCellValue";
		sortable = "false";
	}

	/**
	 * Keys are built only when an alternate OID or type expression exists; for a column named
	 * "Name" they are "Name|alternateOID" and "Name|alternateType".
	 */
	private void initAlternateElements() {
		this.alternateOIDKey = null;
		this.alternateTypeKey = null;
		if (hasAlternateExpressions()) {
			this.alternateOIDKey = this.name + "|" + "alternateOID";
			this.alternateTypeKey = this.name + "|" + "alternateType";
		}
	}

	public boolean hasCustomTypeRep() {
		return this.hasCustomTypeRep;
	}

	public ENXSBTypeRepresentation getTypeRepFactory() {
		return typeRepFactory;
	}

	public HashMap<String, String> getSettingMap() {
		return settingsMap;
	}

	public String getProgram() {
		return program;
	}

	public String getFunction() {
		return function;
	}
	
	/**
	 * Image columns always use format_mxSmallImage, and that value is stored in imageSize. The
	 * setting is resolved as a schema property, then the mxImageSize property of that format is
	 * read. Returns null when no image size is set or the lookup fails.
	 */
	public String getCellHeight() {
		
		this.getSettingMap();
		if("image".equalsIgnoreCase(columnType)) {
			imageSize="format_mxSmallImage";
		}
		if (ENXSBUtil.isNotNullAndNotEmpty(imageSize)) {
			try {
				return PropertyUtil.getAdminProperty(context, "format", PropertyUtil.getSchemaProperty(context, imageSize), "mxImageSize");
			} catch (FrameworkException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Only expression-based columns count; for example an expression beginning "from[" or "to["
	 * yields true, while programmed columns always yield false.
	 */
	public Boolean isMultiValue() {
		if (this.expression != null && !isProgrammedValue()) {
			return this.expression.startsWith("from") || this.expression.startsWith("to");
		}
		return false;
	}


	public Boolean isProgrammedValue() {
		return this.isProgrammedValue;
	}
	
	public Boolean isSelectableValue() {
		return this.isSelectableValue;
	}

	public Boolean isColumnTypeSeparator() {
		return this.isColumnTypeSeparator;
	}
	
	public Boolean isDynamicColumn() {
		return this.isDynamicColumn;
	}

	/**
	 * Maps "date" (exact) to UTC and "user" (any case) to FULLNAME; every other format gives null.
	 */
	public Format getFormat() {
		Format ret = null;
		if ("date".equals(this.format)) {
			ret = Format.UTC;
		} else if ("user".equalsIgnoreCase(this.format)) {
			ret = Format.FULLNAME;
		}
		return ret;
	}

	/**
	 * An empty setting is replaced by the framework's configured DateTime display format, passed
	 * through DisplayFormat.formatValue; if that property cannot be read, the value "2" is used
	 * instead.
	 */
	private String defineDisplayFormat(String displayFormatValue) {
		if(ENXSBUtil.isNullOrEmpty(displayFormatValue)) {
			try {
				displayFormatValue= DisplayFormat.formatValue(EnoviaResourceBundle.getProperty(this.context, "emxFramework.DateTime.DisplayFormat")).toString();
			} catch (FrameworkException e) {
			displayFormatValue="2";	
		}
		
		}
		return displayFormatValue;
	}
	
	/**
	 * Needs a list-style input type and either an attribute field whose expression contains
	 * "attribute[" or a range program with its function. For example, input "combobox", Field Type
	 * "attribute" and expression "attribute[Weight]" gives true.
	 */
	public Boolean isRangeColumn() {
		 List<String> isRangeColumnList=Arrays.asList("combobox", "radiobutton", "checkbox", "listbox","listboxmanual") ;
		return  isRangeColumnList.contains(this.inputType) && ((("attribute").equalsIgnoreCase(this.fieldType) &&
				this.expression.indexOf("attribute[") > -1)
				|| (ENXSBUtil.isNotNullAndNotEmpty(this.rangeFunction) && ENXSBUtil.isNotNullAndNotEmpty(this.rangeProgram)));
	}

	public Boolean hasRangeProgram() {
		return ENXSBUtil.isNotNullAndNotEmpty(this.rangeProgram) && ENXSBUtil.isNotNullAndNotEmpty(this.rangeFunction);
	}

	public Boolean hasGroupingRangeProgram() {
		return ENXSBUtil.isNotNullAndNotEmpty(this.groupingRangeProgram) && ENXSBUtil.isNotNullAndNotEmpty(this.groupingRangeFunction);
	}

	public Boolean hasReloadProgram() {
		return ENXSBUtil.isNotNullAndNotEmpty(this.reloadProgram) && ENXSBUtil.isNotNullAndNotEmpty(this.reloadFunction);
	}

	/**
	 * Only Dynamic columns do any work here. The object list holds the request's objectId when
	 * present and is otherwise empty. The program returns column maps, which are kept raw and also
	 * built into columns through a temporary table. Each call's duration is logged in the parent
	 * table as "program:function=milliseconds".
	 */
	private void setDynamicColumns() throws FrameworkException {
		MapList      finalDynamicColumnList;
		MapList      dynamicColumnList = new MapList();
		String[]     methodargs = new String[0];
		if (isDynamicColumn()) {
			Map programMap = this.getProgramMap();
			// Add Objectlist
			MapList objectList = new MapList();
			HashMap objectMap = new HashMap();
			Object objectIdValue = queryMap.get("objectId");
			String  strObjectId = objectIdValue == null ? null : objectIdValue.toString();
			if (strObjectId != null && !"".equals(strObjectId)) {
				objectMap.put("id", strObjectId);
				objectList.add(objectMap);
			}
			programMap.put("objectList", objectList);

			try {
				long startTime = System.currentTimeMillis();
				// A "local:" prefix is stripped from the field itself and the program is run with
				// invokeLocal; the logged name is therefore the one without the prefix.
				if (dynamicColumnProgram.startsWith("local:") ) {
					dynamicColumnProgram = dynamicColumnProgram.substring(6);
					finalDynamicColumnList = (MapList) JPO.invokeLocal(context, dynamicColumnProgram, methodargs, dynamicColumnFunction, JPO
							.packArgs(programMap), MapList.class);
				} else {
					finalDynamicColumnList = (MapList) JPO.invoke(context, dynamicColumnProgram, methodargs, dynamicColumnFunction, JPO.packArgs(programMap),
							MapList.class);
				}
				long executionTime   = System.currentTimeMillis() - startTime;
				parentTable.dynamicColsLogs.add(dynamicColumnProgram + ":" + dynamicColumnFunction + "=" + String.valueOf(executionTime));
			} catch (Throwable tob) {
				// Every failure, including errors thrown by the program, becomes a
				// FrameworkException, which the constructor catches.
				throw new FrameworkException("Unable to invoke Method : " + dynamicColumnFunction + " in JPO : " + dynamicColumnProgram + " : " + tob.toString());
			}
			this.dynamicColumns=finalDynamicColumnList;
			
			Map<String, Object> tableMap = new HashMap<>();
			tableMap.put("name", "appendDynamicTable");
			tableMap.put("columns", finalDynamicColumnList);
			// The returned maps become the columns of a nested table named "appendDynamicTable"
			// that shares this column's query map.
			dynamicallyGeneratedColumns=new ENXSBTable(context, tableMap, queryMap).getColumns();
			parentTable.getColumnsMapList().indexOf(this.componentMap);
			
		}
		this.columnIndex++;
	}
	
	public List<ENXSBColumn> getDynamicallyGeneratedColumns(){
		return dynamicallyGeneratedColumns;
	}

	public void setColumnMapList() {
	}

	public MapList getColumnMapList() {
		return this.dynamicColumns;
	}
	

	/**
	 * Non-range columns end with rangeValues null. Range columns start with an empty list, which
	 * is filled either from a program or from the attribute's own choices. Values are sorted by
	 * display value unless sorting is disabled, except that a program-returned List is sorted as
	 * plain strings before pairing.
	 */
	private void initRangeValues() throws FoundationException {
		this.rangeValues = null;
		if (isRangeColumn()) {
			this.rangeValues = new ArrayList();
			if (hasRangeProgram()) {
				String finalRangeProgram;
				String finalRangeFunction;

				// The row grouping range program takes precedence over the plain range program
				// when both are fully configured.
				if(hasGroupingRangeProgram()) {
					finalRangeProgram=this.groupingRangeProgram;
					finalRangeFunction=this.groupingRangeFunction;
				}else {
					finalRangeProgram=this.rangeProgram;
					finalRangeFunction=this.rangeFunction;
				}
				// Add ObjectId, relationshipId in paramMap
				Map paramMap = new HashMap();
				paramMap.put("objectId", this.queryMap.get("objectId"));
				paramMap.put("relId", "");
				paramMap.put("languageStr", this.queryMap.get("languageStr"));
				Map programMap = new HashMap();
				programMap.put("requestMap", this.queryMap);
				programMap.put("paramMap", paramMap);
				// Add current columnMap in the map
				programMap.put("columnMap", this.componentMap);
				 
				try {
					Object rangeValuesObj=null;
					// For example "local:X" runs program "X" in-process through invokeLocal; other
					// names go through JPO.invoke.
					if (finalRangeProgram.startsWith("local:")) {
						finalRangeProgram = finalRangeProgram.substring(6);
						rangeValuesObj=JPO.invokeLocal(this.context, finalRangeProgram, null, finalRangeFunction,
								JPO.packArgs(programMap), Object.class);
					} else {
						rangeValuesObj=JPO.invoke(this.context, finalRangeProgram, null, finalRangeFunction, JPO.packArgs(programMap),
								Object.class);
					}
					
					// A returned List supplies each value as both its display and actual value.
					if (rangeValuesObj instanceof List) {
						List<String> rv = ENXSBUtil.processStringList((List) rangeValuesObj);

						if (this.sortRangeValues) {
							Collections.sort((List<String>) rv);
						}
						for (String rangeValue : rv) {
							ENXSBRangeValue enxsbRangeValue = new ENXSBRangeValue(rangeValue, rangeValue);
							this.rangeValues.add(enxsbRangeValue);
						}
					} else if (rangeValuesObj instanceof Map) {
						// A map with exactly the two keys field_display_choices and field_choices
						// holds parallel lists, which are paired by index.
						if( 2 == ((Map) rangeValuesObj).size()
								&&
							((Map) rangeValuesObj).containsKey("field_display_choices") 
							&&
							((Map) rangeValuesObj).containsKey("field_choices")
						) {
							Map rangeValuesMap = ENXSBUtil.processStringListMap((Map) rangeValuesObj);
							
							List<String> displayValues = (List<String>) rangeValuesMap.get("field_display_choices");
							List<String> actualValues = (List<String>) rangeValuesMap.get("field_choices");
							
							// Thrown inside the try, so the catch below replaces this message with
							// the generic invocation message.
							if(displayValues.size()!=actualValues.size()) {
								throw new FoundationException("actual range values' size dont match display range values' size, returned from "+finalRangeProgram+":"+finalRangeFunction);
							}
							
							for (int i = 0; i < displayValues.size() ; i++) {
								ENXSBRangeValue enxsbRangeValue = new ENXSBRangeValue(displayValues.get(i), actualValues.get(i));
								this.rangeValues.add(enxsbRangeValue);
							}

						}else {
							((Map) rangeValuesObj).forEach((displayValue, actualValue) -> {
								
							ENXSBRangeValue enxsbRangeValue = new ENXSBRangeValue( (String) displayValue, (String) actualValue);
							this.rangeValues.add(enxsbRangeValue);
						});
						}
						if (this.sortRangeValues) {
							Collections.sort(this.rangeValues, (o1, o2) -> o1.getDisplayValue().compareTo(o2.getDisplayValue()));
						}
					}
					

				} catch (Throwable throwable) {
					// Any failure, including a bad cast of map entries, is reported with the same
					// message; for "local:" programs the name appears without the prefix.
					throw new FoundationException("Unable to invoke Method : "+finalRangeFunction+" in JPO : " + finalRangeProgram);
				}	
			} else {
				// Without a range program, the choices come from the attribute named in the select
				// expression.
				String attributeName = "";
				try {
					attributeName=ENXSBUtil.getAttrNameFromSelect(this.expression);
				} catch (FrameworkException e) {
					throw new FoundationException(e.toString());
				}
				AttributeType attribute = new AttributeType(attributeName);

				try {
					attribute.open(this.context);

					StringList choiceList=attribute.getChoices();
					attribute.close(context);
					// Choices are kept only for attribute admin types or attribute fields;
					// otherwise the list stays empty.
					if (null != choiceList && ((this.adminType != null && this.adminType.startsWith("attribute_"))
							|| (this.fieldType != null && this.fieldType.equals("attribute")))) {
						// Translations for the request's language; each translated entry is paired
						// by index with the raw choice at the same position.
						StringList i18nChoiceList = EnoviaResourceBundle.getAttrRangeI18NStringList(this.context, attributeName, (StringList) choiceList, (String) this.queryMap.get("languageStr"));
						
						for (int i = 0; i < ((List<String>) i18nChoiceList).size(); i++) {
							String displayValue = ((List<String>) i18nChoiceList).get(i);
							String actualValue = ((List<String>) choiceList).get(i);
							ENXSBRangeValue enxsbRangeValue = new ENXSBRangeValue(displayValue, actualValue);
							this.rangeValues.add(enxsbRangeValue);
							// The list is re-sorted after each addition, so it ends ordered by
							// display value.
							if (this.sortRangeValues) {
								Collections.sort(this.rangeValues,
										(o1, o2) -> o1.getDisplayValue().compareTo(o2.getDisplayValue()));
							}
						}
					}
				} catch (MatrixException e) {
					throw new FoundationException("Unable to process attribute '" + attributeName + "' details - " + e.toString());
				}
			}
		}
	}

	/**
	 * Each call returns fresh outer maps, but requestMap is this column's own query map, to which
	 * "localeObj" is added. relId is always empty, and columnMap is the inherited component map.
	 */
	public Map getProgramMap() {
		Map paramMap = new HashMap();
		paramMap.put("objectId", this.queryMap.get("objectId"));
		paramMap.put("relId", "");
		paramMap.put("languageStr", this.queryMap.get("languageStr"));
		this.queryMap.put("localeObj", this.context.getLocale());
		Map programMap = new HashMap();
		programMap.put("requestMap", this.queryMap);
		programMap.put("paramMap", paramMap);
		// Add current columnMap in the map
		programMap.put("columnMap", this.componentMap);
		return programMap;
	}

	/**
	 * Display values in stored order; rangeValues must be non-null, so this is meant for range
	 * columns.
	 */
	public List<String> getRangeDisplayValues() {
		List<String> rangeDisplayValues = new ArrayList<>();
		for (ENXSBRangeValue rangeValue : this.rangeValues) {
			rangeDisplayValues.add(rangeValue.getDisplayValue());
		}
		return rangeDisplayValues;
	}

	public List<String> getRangeActualValues() {
		List<String> rangeActualValues = new ArrayList<>();
		for (ENXSBRangeValue rangeValue : this.rangeValues) {
			rangeActualValues.add(rangeValue.getActualValue());
		}
		return rangeActualValues;
	}

	/**
	 * Each entry maps "value" to the display text and "actualValue" to the stored value, the shape
	 * used for possibleValues by the toggle and combo representations.
	 */
	public List<Map<String, String>> getRangeValuesMap() {
		List<Map<String, String>> ret = new ArrayList<>();
		for (ENXSBRangeValue rangeValue : this.rangeValues) {
			Map<String, String> rangeValueMap = new HashMap<>();
			rangeValueMap.put("value", rangeValue.getDisplayValue());
			rangeValueMap.put("actualValue", rangeValue.getActualValue());
			ret.add(rangeValueMap);
		}
		return ret;
	}

	/**
	 * Either icon setting makes initTypeRepresentation choose the "url" representation.
	 */
	public Boolean hasTypeIcon() {
		return this.showTypeIcon || this.showAlternateIcon;
	}

	public Boolean hasProgrammedTypeIcon() {
		return this.typeIconFunction != null && this.typeIconProgram != null;
	}

	public Boolean hasAlternateExpressions() {
		return this.alternateOIDExp != null || this.alternateTypeExp != null;
	}

	public String getAlternateTypeKey() {
		return this.alternateTypeKey;
	}

	public String getAlternateOIDKey() {
		return this.alternateOIDKey;
	}

	/**
	 * Uses the inherited href; any non-empty href counts as a link.
	 */
	public Boolean isLink() {
		return this.href!=null && !"".equals(this.href) ;
	}

	/**
	 * Icon, Image, File and separator columns are never exported, and programHTMLOutput follows
	 * the Export setting. All other columns export even when Export is not "true".
	 */
	@Override
	public boolean isExportable() {
		if("icon".equals(this.columnType) || "Image".equals(this.columnType) || "File".equals(this.columnType) || "separator".equals(this.columnType)) {
			return false;
		}else if("programHTMLOutput".equals(this.columnType)) {
			return this.exportable;
		}else{
			return true;
		}
	}
	
	@Override
	public String getTypeRepresentation() {
		return this.typeRepresentation;
	}

	/**
	 * Null when the table defines no pinned columns; otherwise left when this column's name is
	 * listed, and none when it is not.
	 */
	@Override
	public ENXSBColumn.Pinned getPinned() {
		if (this.parentTable.getPinnedColumns() != null) {
			if (this.parentTable.getPinnedColumns().contains(this.name)) {
				return ENXSBColumn.Pinned.left;
			} else {
				return ENXSBColumn.Pinned.none;
			}
		}else {
			return null;
		}		
	}
	
	/**
	 * A missing Width gives 0; separators always report 10.
	 */
	@Override
	public int getWidth() {
		return width == null ? 0 : Integer.parseInt(width);
	}

	@Override
	public boolean isEditable() {
		return editable;
	}

	@Override
	public boolean isResizable() {
		return resizable;
	}

	@Override
	public boolean isAutoRowHeightFlag() {
		return autoRowHeightFlag;
	}

	/**
	 * A missing setting means sortable; otherwise only a case-insensitive "true" counts, so "yes"
	 * gives false.
	 */
	@Override
	public boolean isSortable() {
		return sortable == null ? true : Boolean.parseBoolean(sortable);
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	/**
	 * "0" by default and "10" for separators, so parsing always succeeds.
	 */
	@Override
	public int getMinWidth() {
		return Integer.parseInt(minWidth);
	}

	/**
	 * Looked up in the registered suite for the context locale, with "_" turned into "-" (en_US
	 * becomes en-US); a failed lookup returns the key unchanged and a null header gives "".
	 */
	public String getGroupHeader() {
		String groupHeaderValue = this.groupHeader;
		if(this.groupHeader != null) {
			try {
				groupHeaderValue=EnoviaResourceBundle.getProperty(context, registeredSuite, groupHeader , context.getLocale().toString().replace("_", "-"));
			} catch (FrameworkException e1) {
				//nothing to do, will return the value as-is
			}
		} else{
			groupHeaderValue="";
		}
		// A bare "&nbsp;" placeholder is shown as an empty header.
		if("&nbsp;".equalsIgnoreCase(groupHeaderValue)) {
			groupHeaderValue="";
		}
		return groupHeaderValue;
	}
	
	/**
	 * Same lookup rules as getGroupHeader, applied to the inherited label.
	 */
	@Override
	public String getText() {
		String labelValue = this.label;
		if(this.label != null) {
			try {
				labelValue=EnoviaResourceBundle.getProperty(context, registeredSuite, label , context.getLocale().toString().replace("_", "-"));
			} catch (FrameworkException e1) {
				//nothing to do, will return the label as-is
			}
		} else{
			labelValue="";
		}
		if("&nbsp;".equalsIgnoreCase(labelValue)) {
			labelValue="";
		}
		return labelValue;
	}
	
	/**
	 * Same lookup rules, applied to the column map's "alt" entry.
	 */
	public String getTooltip() {
		String alternateLabelValue = this.alternateLabel;
		if(this.alternateLabel != null) {
			try {
				alternateLabelValue=EnoviaResourceBundle.getProperty(context, registeredSuite, alternateLabel , context.getLocale().toString().replace("_", "-"));
			} catch (FrameworkException e1) {
				//nothing to do, will return the label as-is
			}
		} else{
			alternateLabelValue="";
		}
		if("&nbsp;".equalsIgnoreCase(alternateLabelValue)) {
			alternateLabelValue="";
		}
		return alternateLabelValue;
	}

	@Override
	public boolean isGroupable() {
		return false;
	}

	@Override
	public String getId() {
		return null;
	}

	/**
	 * True exactly for programHTMLOutput, Image and File columns, whose cell content is produced
	 * by a program.
	 */
	@Override
	public boolean isAlowUnsafeHTMLContent() {
		if("programHTMLOutput".equals(this.columnType)  
				|| "Image".equals(this.columnType) || "File".equals(this.columnType)
				) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Null when the table has no sort columns, "" when this column is not among them, otherwise
	 * the normalized direction.
	 */
	public String getSortColumn() {
		if (this.parentTable.getSortColumns() != null) {
			if (this.parentTable.getSortColumns().contains(this.name)) {
				return getSortDirection();
			} else {
				return "";
			}
		}else {
			return null;	
		}
		
	}

	/**
	 * Normalizes and stores the direction: null, "", "ascending" and "asc" become "asc", and
	 * anything else, such as "descending" or "ASC", becomes "desc". Repeated calls give the same
	 * result.
	 */
	public String getSortDirection() {
		sortDirection = ((sortDirection == null || "".equals(sortDirection))
				|| ("ascending".equals(sortDirection) || "asc".equals(sortDirection))) ? "asc" : "desc";
		
		return sortDirection;
	}

	/**
	 * Null settings come back as "", so callers never receive null.
	 */
	public String getValidateSetting() {
		return validate == null ? "" : validate;
	}

	public String getValidateTypeSetting() {
		return validateType == null ? "" : validateType;
	}
	
	public String getCellValueCallBack() {
		return this.cellValueCallBack;
	}

	/**
	 * One selectable range entry; list-based ranges use the same string for both display and
	 * actual values.
	 */
	private class ENXSBRangeValue {
		private final String displayValue;
		private final String actualValue;

		public ENXSBRangeValue(String displayValue, String actualValue) {
			this.displayValue = displayValue;
			this.actualValue = actualValue;
		}

		public String getDisplayValue() {
			return displayValue;
		}

		public String getActualValue() {
			return actualValue;
		}
	}

	public boolean hasExpressions() {
		return UIUtil.isNotNullAndNotEmpty(this.expression);
	}

	/**
	 * Only the value "true", in any case, marks the column as required.
	 */
	public boolean isColumnValueRequired() {
		return "true".equalsIgnoreCase(required);
	}
	
	/**
	 * Includes the parent table's name and the whole inherited component map, so it can be long.
	 */
	@Override
	public String toString() {
		return "column "+this.name+" from table "+parentTable.getName()+", column's settings:\n"+this.componentMap;
	}
}
