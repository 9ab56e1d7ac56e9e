/*
 * Builds one structure-browser table column from a raw column definition map. The constructor
 * copies named settings into fields and classifies the column by its "Column Type" setting. It
 * then reads the business-object or relationship expression, loads range values and any
 * dynamically generated columns, and chooses a grid type representation. Range values come either
 * from a configured program/function pair invoked through JPO or from an attribute's choice list,
 * and they drive combo-box and switch representations that are registered on the parent table.
 * Getters then expose labels, sorting, width, visibility, export and edit flags, and look up
 * localized text and sort direction again on each call.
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
 * Most public fields are final and set once in the constructor. The private fields are filled by
 * the constructor and its init helpers, and some of them are changed again later: sortable and
 * typeRepresentation by representation setup, imageSize by getCellHeight, and sortDirection by
 * getSortDirection.
 */
public class ENXSBTableColumn extends ENXSBComponent implements ENXSBComponentConstants, ENXSBColumn {
    public final Boolean showTypeIcon;
    public final Boolean showAlternateIcon;
    public final String updateProgram;
    public final String updateFunction;
    public final String reloadProgram;
    public final String reloadFunction;
    public final String typeIconFunction;
    public final String typeIconProgram;
    public final String columnIcon;
    public final String fieldType;
    public final String columnType;
    public final String alternateTypeExp;
    public final String alternateOIDExp;
    public final String alternateLabel;
    public final String registeredSuite;
    public final String expression;
    public final String format;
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
    public final String displayFormat;
    public final String displayTime;
    public final String displayView;
    public final String displayMode;
    /**
     * Two separate settings are kept here: DisplayMode holds "Display Mode" and displayMode holds
     * "displayMode". isVisible hides the column when the first is none or the second is view.
     */
    public final String DisplayMode;
    public final String decimalFormat;
    public final Boolean percentageFormat;
    /**
     * sortType comes from "Sort Type" and sorttype from "sorttype". Either one set to integer
     * makes initTypeRepresentation treat the column as numeric.
     */
    public final String sortType;
    public final String busExpressions;
    public final String relExpressions;
    public final String sorttype;
    public final String currencyExpression;
    public final String rangeProgram;
    public final String rangeFunction;
    public final String groupingRangeProgram;
    public final String groupingRangeFunction;
    /**
     * Not final because initTypeRepresentation sets it to _self for link or type-icon columns that
     * have no Target Location setting.
     */
    public    String targetLocation;
    public final String popupModal;
    public final String windowWidth;
    public final String windowHeight;
    public final String inputType;
    public final String adminType;
    /**
     * BUS when the raw map has expression_businessobject. Otherwise it is REL, even when no
     * relationship expression is present either.
     */
    public final ExpressionType expression_type;
    public final String colWithStyleColumnSetting;
    public final String colWithStyleProgSetting;
    private String groupHeader;
    private String program;
    private String function;
    private String typeRepresentation;
    private String width;
    private String sortable;
    private String validate;
    private String validateType;
    private String onChangeHandler;
    private String sortDirection;
    private String minWidth;
    private String cellValueCallBack;
    private String alternateTypeKey;
    private String alternateOIDKey;
    private String dynamicColumnFunction;
    private String dynamicColumnProgram;
    private String styleFunction;
    private String styleProgram;
    private String filterId;
    private String required;
    private String massUpdate;
    private String imageSize;
    /**
     * Starts from the Editable setting, compared ignoring case. columnTypeBasedInitization runs
     * later and forces it to false for programHTMLOutput columns, so that override depends on this
     * field already being set.
     */
    private Boolean editable;
    private Boolean exportable;
    private Boolean resizable;
    private Boolean autoRowHeightFlag;
    private Boolean sortRangeValues;
    /**
     * True when the Auto Filter setting is absent. When the setting is present, only the exact
     * string "true" enables filtering, so "True" disables it. setFilter then clears it for icon,
     * separator and programHTMLOutput columns.
     */
    public Boolean autoFilter;
    private Boolean isProgrammedValue;
    private Boolean isSelectableValue;
    private Boolean isColumnTypeSeparator;
    private Boolean isDynamicColumn;
    private Boolean hasCustomTypeRep;
    private HashMap queryMap;
    private ENXSBTable parentTable;
    private ENXSBTypeRepresentation typeRepFactory;
    /**
     * Stays null for columns that are not range columns. It becomes an empty list when range or
     * dynamic-column setup throws, and holds the loaded values otherwise.
     */
    private List<ENXSBRangeValue> rangeValues;
    private List<ENXSBColumn> dynamicallyGeneratedColumns;
    private MapList columnsMapList;
    private MapList dynamicColumns;
    private HashMap<String, String> settingsMap = null;
    private int columnIndex = 0;

    /**
     * The order of steps matters: columnTypeBasedInitization must run before the expression is
     * read, range values need the expression and inputType, and initTypeRepresentation needs
     * rangeValues, href and targetLocation. Any exception from range or dynamic column setup is
     * printed here and leaves rangeValues empty.
     */
    public ENXSBTableColumn(Context context,Map<String,Object> rawMap,HashMap parentQueryMap, ENXSBTable parentTable) {
        super(context,rawMap);
        // The settings map produced by the superclass constructor is kept as the same object, so
        // getSettingMap hands out this very map.
        this.settingsMap = (HashMap<String, String>) rawSettingsMap;
        this.parentTable = parentTable;
        // Cloned so that later puts, such as localeObj in getProgramMap, change only this column's
        // map. The clone is shallow, so nested values are still shared with the parent's map.
        this.queryMap = (HashMap) parentQueryMap.clone();
        // A non-empty Column Type is trimmed; for example, " Image " becomes "Image". A null or
        // empty value passes through unchanged, and columnTypeBasedInitization treats that as a
        // selectable column.
        columnType=ENXSBUtil.isNotNullAndNotEmpty(settingsMap.get("Column Type"))?settingsMap.get("Column Type").trim():settingsMap.get("Column Type");
        fieldType = settingsMap.get("Field Type");
        updateProgram = settingsMap.get("Update Program");
        updateFunction = settingsMap.get("Update Function");
        reloadProgram = settingsMap.get("Reload Program");
        reloadFunction = settingsMap.get("Reload Function");
        // Only the exact lowercase string true turns these icon flags on. Editable and Export
        // below ignore case.
        showTypeIcon = "true".equals(settingsMap.get("Show Type Icon"));
        showAlternateIcon = "true".equals(settingsMap.get("Show Alternate Icon"));
        typeIconProgram = settingsMap.get("Type Icon Program");
        typeIconFunction = settingsMap.get("Type Icon Function");
        columnIcon = settingsMap.get("Column Icon");
        adminType = settingsMap.get("Admin Type");
        alternateTypeExp = settingsMap.get("Alternate Type expression");
        alternateOIDExp = settingsMap.get("Alternate OID expression");
        alternateLabel = (String) rawMap.get("alt");
        editable=("true".equalsIgnoreCase(settingsMap.get("Editable")));
        exportable = ("true".equalsIgnoreCase(settingsMap.get("Export")))?Boolean.TRUE:Boolean.FALSE;
        editAccessMask = settingsMap.get("Edit Access Mask");
        colWithStyleColumnSetting = settingsMap.get("Style Column");
        colWithStyleProgSetting = settingsMap.get("Style Program");
        editAccessProgram = settingsMap.get("Edit Access Program");
        editAccessFunction = settingsMap.get("Edit Access Function");
        required = settingsMap.get("Required");
        massUpdate = settingsMap.get("Mass Update");
       
        width = settingsMap.get("Width");
        // Defaults to Framework. This suite is the resource bundle used by getText, getTooltip and
        // getGroupHeader for their lookups.
        registeredSuite = settingsMap.get("Registered Suite")==null?"Framework":settingsMap.get("Registered Suite");
        format = settingsMap.get("format");
        // Runs after the super call because defineDisplayFormat reads context, which that call
        // sets up.
        displayFormat = defineDisplayFormat(settingsMap.get("Display Format"));
        percentageFormat = "true".equals(settingsMap.get("Percentage Format"))?true:false;
        displayTime = settingsMap.get("Display Time");
        displayView = settingsMap.get("Display View");
        DisplayMode = settingsMap.get("Display Mode");
        displayMode = settingsMap.get("displayMode");
        targetLocation = settingsMap.get("Target Location");
        popupModal = settingsMap.get("Popup Modal");
        windowWidth = settingsMap.get("Window Width");
        windowHeight = settingsMap.get("Window Height");
        inputType = settingsMap.get("Input Type");
        sortDirection = settingsMap.get("sortDirection");
        
        
        // Image columns can never be sorted, whatever their Sortable setting. This check uses the
        // raw setting ignoring case, while the later type checks use the trimmed columnType.
        if("Image".equalsIgnoreCase(settingsMap.get("Column Type"))) {
        	sortable="false";
        } else
            sortable = settingsMap.get("Sortable");
        busExpressions = settingsMap.get("BUS Expressions");
        relExpressions = settingsMap.get("REL Expressions");
        sortType = settingsMap.get("Sort Type");
        sorttype = settingsMap.get("sorttype");
        decimalFormat = settingsMap.get("Decimal Format");
        currencyExpression = settingsMap.get("Currency Expression");
        validate = settingsMap.get("Validate");
        validateType = settingsMap.get("Validate Type");
        onChangeHandler = settingsMap.get("On Change Handler");
        // Example: setting absent gives true, "true" gives true, and "yes" gives false.
        autoFilter = (settingsMap.get("Auto Filter") ==null) ? true : "true".equals(settingsMap.get("Auto Filter"));
        // Sorting is on unless the setting is exactly "disable". For example, "Disable" or an
        // empty value still sorts.
        sortRangeValues = !ENXSBUtil.isNotNullAndNotEmpty(settingsMap.get("Sort Range Values")) || !settingsMap.get("Sort Range Values").equals("disable");
        rangeProgram = settingsMap.get("Range Program");
        rangeFunction = settingsMap.get("Range Function");
        groupingRangeProgram = settingsMap.get("Row Grouping Range Program");
        groupingRangeFunction = settingsMap.get("Row Grouping Range Function");
        dynamicColumnFunction = settingsMap.get("Dynamic Column Function");
        dynamicColumnProgram = settingsMap.get("Dynamic Column Program");
        styleFunction = settingsMap.get("Style Function");
        styleProgram = settingsMap.get("Style Program");
        draggable = settingsMap.get("Draggable");
        droppable = settingsMap.get("Droppable");
        dropTypes = settingsMap.get("Drop Types");
        dropRelationships = settingsMap.get("Drop Relationships");
        dropDirections = settingsMap.get("Drop Directions");
        dropAction = settingsMap.get("Drop Action");
        dropItems = settingsMap.get("Drop Items");
        groupHeader = settingsMap.get("Group Header");
        imageSize = settingsMap.get("Image Size");
        // Cleared here. initTypeRepresentation later sets buildURLCellValue for links and type
        // icons, and setButtonIconTypeRepresentation sets buildIconCellValue for icon columns.
        cellValueCallBack = null;
        // Besides setting flags and program/function, this call makes Dynamic columns register
        // with the parent table, which must happen before setDynamicColumns runs below.
        columnTypeBasedInitization(settingsMap);
        String busExp = (String) rawMap.get("expression_businessobject");
        // The business-object expression wins when both are present. When both are absent,
        // expression is null and expression_type is REL.
        if(busExp == null) {
        	expression = (String)rawMap.get("expression_relationship");
        	expression_type = ExpressionType.REL;
        } else {
        	expression = busExp;
        	expression_type = ExpressionType.BUS;
        }
        // initRangeValues runs before setDynamicColumns, so a failure in range setup also skips
        // dynamic column generation, and either failure leaves rangeValues empty.
        try {
            initRangeValues();
            setDynamicColumns();
        }catch (Exception e) {
            e.printStackTrace();
            rangeValues = new ArrayList<>();
        }
        initAlternateElements();
        initTypeRepresentation();
        if(autoFilter) {
            setFilter();
        }
    }

    /**
     * Starts from defaults: not programmed, not selectable, not dynamic, resizable, minimum width
     * 0 and no auto row height. Program-backed types read program and function from the lowercase
     * "program" and "function" settings, except Image and File, which use fixed ones. Separators
     * get a fixed width and cannot be resized. Dynamic columns register on the parent table. Null,
     * empty or businessobject types read a selectable expression. Any other type keeps the
     * defaults.
     */
    private void columnTypeBasedInitization(HashMap<String, String> map) {
        String program=null,function=null;
        isProgrammedValue =false;
        isSelectableValue =false;
        isDynamicColumn =false;
        isColumnTypeSeparator =false;
        minWidth ="0";
        resizable=true;
        autoRowHeightFlag=false;
        // The list match is exact and case-sensitive, so "image" does not take this branch. A null
        // columnType simply fails contains.
        if(Arrays.asList("program", "programHTMLOutput", "Image", "File", "checkbox").contains(columnType)){
            program=map.get("program");
            function=map.get("function");
            if(columnType.equals("Image")){
                program ="emxImageManager";
                function="getImageURLs";
            }
            if(columnType.equals("File")){
                program ="emxAEFUtil";
                function="getFiles";
            }
            // HTML output columns are never editable, even when Editable is true.
            if("programHTMLOutput".equals(columnType)) {
                editable=false;
            }
            isProgrammedValue =true;
            // HTML output and Image cells grow the row height to fit their content.
            if("programHTMLOutput".equals(columnType)||"Image".equals(columnType)) {
                autoRowHeightFlag=true;
            }
        }
        else if("separator".equalsIgnoreCase(columnType)){
            // Example: a separator ends up with width 10 and minWidth 10, whatever its Width
            // setting was, and getWidth returns 10.
            isColumnTypeSeparator =true;
            minWidth="10";
            width = "10";
            resizable=false;
        }else if("icon".equalsIgnoreCase(columnType)) {
            // icon columns keep the defaults set above
        }
        else if("Dynamic".equals(columnType)) {
            isDynamicColumn =true;
            // The parent table receives this column while its constructor is still running, before
            // expression, range values and type representation have been set.
            parentTable.addDynamicColumn(this);
        }
        else if(columnType==null ||"".equals(columnType )||"businessobject".equals(columnType)) {
            // Only these column types read their value straight from the expression rather than
            // from a program.
            isSelectableValue =true;
        }
        // Stores the locals, so program and function stay null for every type outside the
        // program-backed list.
        this.program = program;
        this.function = function;
    }

    /**
     * Takes the first match in order. HTML output, File, Image and dynamic columns stay string.
     * Other columns are tested for icon, then link or type icon, date, numeric, two-value
     * radiobutton, reload program, range, and textarea. Because numeric is tested before range, a
     * numeric range column gets a spin editor or progress bar, not a combo box.
     */
    private void initTypeRepresentation() {
        this.typeRepresentation = "string";
        if("programHTMLOutput".equals(columnType)||"File".equals(columnType)||"Image".equals(columnType)) { 
            this.typeRepresentation="string";       
        } else if(!isDynamicColumn()) {
            if("icon".equals(columnType)) {
                setButtonIconTypeRepresentation();       
            }
            else if(isLink() || hasTypeIcon()) {
                // Links and type-icon columns render as URLs, built by the buildURLCellValue
                // callback.
                this.typeRepresentation = "url";
                this.cellValueCallBack = "buildURLCellValue";
                if(ENXSBUtil.isNullOrEmpty(targetLocation)) {
                    targetLocation="_self";
                }
            }else if("date".equals(format)) {
                try {
                    // The column's Display Time setting wins when it is exactly true or false.
                    // Otherwise the system DisplayTime property decides. Example: setting absent
                    // and property "true" gives datetime.
                    String displayTimeInSys = EnoviaResourceBundle.getProperty(context, "emxFramework.DateTime.DisplayTime");
                    if("true".equals(displayTime)) {
                        this.typeRepresentation = "datetime";
                    }else if("false".equals(displayTime)) {
                        this.typeRepresentation = "date";
                    }else if("true".equals(displayTimeInSys)) {
                        this.typeRepresentation = "datetime";
                    }else{
                        this.typeRepresentation = "date";
                    }
                }catch (FrameworkException e) {
                    // If the property lookup fails, the representation stays "string".
                    e.printStackTrace();
                }
            } else if("numeric".equals(format)||"integer".equals(sortType)||"integer".equals(sorttype)) {
                // Percentage columns show as a progress representation instead of a number.
                if(percentageFormat) {
                    this.typeRepresentation = "progress";
                }else {
                    setNumericFormatTypeRepresentation();
                }
            }else if(isBooleanColumn()){
                // Tested before the plain range check, so a two-value radiobutton range becomes a
                // switch rather than a combo box.
                setToggleTypeRepresentation();
            }else if(hasReloadProgram()){
                // Columns with a reload program/function pair use enumString instead of a range
                // representation.
                this.typeRepresentation = "enumString";
            }else if(isRangeColumn()) {
                setComboBoxTypeRepresentation();
            }
            else if("textarea".equals(inputType)){
                this.typeRepresentation = "editor";
            }
        }
    }

    private void setFilter() {
        // Runs only while autoFilter is true. These three column types never offer filtering, and
        // the matches are case-sensitive.
        if("icon".equals(columnType)||"separator".equals(columnType)||"programHTMLOutput".equals(columnType)) {
            autoFilter=false;
        }
    }

    public Boolean isFilterable() {
        return this.autoFilter;
    }

    private void setToggleTypeRepresentation() {
        // Registers a custom representation named after the column with suffix _tr on the parent
        // table. It relies on rangeValues being non-null, which isBooleanColumn guarantees by
        // requiring a range column.
        ConcurrentHashMap<String,Object> configurationSB = new ConcurrentHashMap<>();
        configurationSB.put("possibleValues", getRangeValuesMap());
        configurationSB.put("displayStyle", "switch");
        this.typeRepFactory = new ENXSBTypeRepresentation(name+"_tr", "tweakerBooleanSB", configurationSB);
        this.parentTable.addTypeRepresentation(typeRepFactory);
        this.hasCustomTypeRep=true;
        this.typeRepresentation= name+"_tr";
    }

    private boolean isBooleanColumn() {
        // True only for range columns with exactly two values whose Input Type is radiobutton,
        // ignoring case.
        if(this.isRangeColumn() && getRangeValuesMap().size()==2 && "radiobutton".equalsIgnoreCase(inputType)) {
            return true;
        }
        return false;
    }

    private void setNumericFormatTypeRepresentation() {
        // Without Decimal Format the column is a plain integer. Example: Decimal Format "2" gives
        // decimals 2, a float display, and stepValue 10 to the power -2, which is 0.01. A
        // non-numeric setting throws NumberFormatException out of the constructor, because this
        // step is outside its try block.
        this.typeRepresentation = "integer";
        if(decimalFormat !=null) {
            ConcurrentHashMap<String,Object> configurationSB = new ConcurrentHashMap<>();
            configurationSB.put("decimals", Integer.parseInt(decimalFormat));
            configurationSB.put("displayType", "float");
            configurationSB.put("stepValue", Math.pow(10, Integer.parseInt(decimalFormat)*-1));
            this.typeRepFactory = new ENXSBTypeRepresentation(name+"_tr", "spinEdit", configurationSB);
            this.parentTable.addTypeRepresentation(typeRepFactory);
            this.hasCustomTypeRep=true;
            this.typeRepresentation= name+"_tr";
        }
    }

    private void setComboBoxTypeRepresentation() {
        // possibleValues is the list of value/actualValue maps from getRangeValuesMap. Reset to
        // undefined is allowed through a string flag.
        ConcurrentHashMap<String,Object> configurationSB = new ConcurrentHashMap<>();
        configurationSB.put("possibleValues", getRangeValuesMap());
        configurationSB.put("usageDescription", "");
        configurationSB.put("allowResetToUndefinedByUIFlag", "true");
        this.typeRepFactory = new ENXSBTypeRepresentation(name+"_tr", "comboSelector", configurationSB);
        this.parentTable.addTypeRepresentation(typeRepFactory);
        this.hasCustomTypeRep=true;
        this.typeRepresentation= name+"_tr";
    }


    private void setButtonIconTypeRepresentation() {
        ConcurrentHashMap<String,Object> configurationSB = new ConcurrentHashMap<>();
        // The Column Icon setting is treated as a path under ../../common/.
        configurationSB.put("icon", "../../common/"+columnIcon);
        this.typeRepFactory = new ENXSBTypeRepresentation(name+"_tr", "functionIcon", configurationSB);
        this.parentTable.addTypeRepresentation(typeRepFactory);
        this.hasCustomTypeRep=true;
        this.typeRepresentation= name+"_tr";
        // Icon cells are built by buildIconCellValue and can never be sorted.
        this.cellValueCallBack = "buildIconCellValue";
        this.sortable="false";
    }

    private void initAlternateElements() {
        // Both keys stay null unless an alternate OID or type expression exists. Example: a column
        // named Title gets Title|alternateOID and Title|alternateType.
        this.alternateOIDKey=null;
        this.alternateTypeKey=null;
        if(hasAlternateExpressions()) {
            this.alternateOIDKey=name+"|alternateOID";
            this.alternateTypeKey=name+"|alternateType";
        }
    }

    public boolean hasCustomTypeRep () {
        return hasCustomTypeRep;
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
    public String getCellHeight() {
    	getSettingMap();
    	String desiredCellHeightToShow = null;
    	// Image columns, matched ignoring case, with no Image Size default to format_mxSmallImage.
    	// The field is overwritten, so the default sticks for later calls.
    	if("image".equalsIgnoreCase(columnType) && ENXSBUtil.isNullOrEmpty(imageSize)) {
        	imageSize="format_mxSmallImage";
        }
        if(ENXSBUtil.isNotNullAndNotEmpty(imageSize)) {
        	try {
				// Resolves the symbolic format name to its real admin name, then reads that
				// format's mxImageSize property. If the lookup throws, null is returned.
				desiredCellHeightToShow = PropertyUtil.getAdminProperty(context,"format",PropertyUtil.getSchemaProperty(context,imageSize),"mxImageSize");
			} catch (FrameworkException e) {
				e.printStackTrace();
			}
        	return desiredCellHeightToShow;
        }else {
        	return null;
        }
    }
    public Boolean isMultiValue() {
    	// Programmed columns are never multi-value. Otherwise an expression starting with from or
    	// to counts as multi-value; for example, from[...] returns true.
    	if(this.expression!=null && !isProgrammedValue())
    		return this.expression.startsWith("from") || this.expression.startsWith("to");
    	return false;
    }

    public Boolean isProgrammedValue() {
        return isProgrammedValue;
    }

    public Boolean isSelectableValue() {
        return isSelectableValue;
    }

    public Boolean isColumnTypeSeparator() {
        return isColumnTypeSeparator;
    }

    public Boolean isDynamicColumn() {
        return isDynamicColumn;
    }

    public Format getFormat() {
        Format  format = null;
        // date maps to UTC, and user in any case maps to FULLNAME. Any other format returns null.
        if("date".equals(this.format)) {
            format = Format.UTC;
        }else if("user".equalsIgnoreCase(this.format)) {
            format = Format.FULLNAME;
        }

        return format;
    }
    private String defineDisplayFormat(String displayFormat) {
        // A setting that is present is returned unchanged. An empty one is replaced by the system
        // DisplayFormat property converted through ENXSBColumn.DisplayFormat.formatValue, or by
        // "2" when the property lookup throws.
        if(ENXSBUtil.isNullOrEmpty(displayFormat)) {
            try {
                displayFormat=ENXSBColumn.DisplayFormat.formatValue(EnoviaResourceBundle.getProperty(context, "emxFramework.DateTime.DisplayFormat")).toString();
            } catch (FrameworkException e) {
                displayFormat="2";
            }

        }
        return displayFormat;
    }

    public Boolean isRangeColumn() {
        // A range column needs one of the five listed input types, plus either an attribute field
        // whose expression contains attribute[ or a non-empty range program/function pair.
        // Example: combobox, field type attribute and expression attribute[Color] gives true.
        boolean isRangeColumnFlag=Arrays.asList("combobox", "radiobutton", "checkbox", "listbox", "listboxmanual").contains(this.inputType)
                && (("attribute".equalsIgnoreCase(fieldType) && this.expression.indexOf("attribute[")>-1)||(ENXSBUtil.isNotNullAndNotEmpty(rangeFunction) && ENXSBUtil.isNotNullAndNotEmpty(rangeProgram)));
        return isRangeColumnFlag;
    }

    public Boolean hasRangeProgram() {
        // Both names must be non-empty; one alone does not count.
        return ENXSBUtil.isNotNullAndNotEmpty(rangeProgram) && ENXSBUtil.isNotNullAndNotEmpty(rangeFunction);
    }
    public Boolean hasGroupingRangeProgram() {
        return ENXSBUtil.isNotNullAndNotEmpty(groupingRangeProgram) && ENXSBUtil.isNotNullAndNotEmpty(groupingRangeFunction);
    }
    public Boolean hasReloadProgram() {
        return ENXSBUtil.isNotNullAndNotEmpty(reloadProgram) && ENXSBUtil.isNotNullAndNotEmpty(reloadFunction);
    }

    private void setDynamicColumns() throws FrameworkException, FoundationException {
        // Non-dynamic columns only reach the columnIndex increment at the end.
        MapList dynamicColumnList = new MapList();
        if(isDynamicColumn()) {
            Map programMap=getProgramMap();
            MapList allObjectList = new MapList();
            HashMap objectMap = new HashMap();
            // The objectId is sent only when it is non-empty, as the single entry of objectList.
            String currentContextObjectId = queryMap.get("objectId").toString();
            if(currentContextObjectId!=null && !"".equals(currentContextObjectId)) {
                objectMap.put("id", currentContextObjectId);
                allObjectList.add(objectMap);
            }
            programMap.put("objectList",allObjectList);
            try {

                long start_time = System.currentTimeMillis();
                // A "local:" prefix is cut off (6 characters) and the program is run with
                // invokeLocal. The field itself is overwritten, so "local:abc" becomes "abc" from
                // now on.
                if(dynamicColumnProgram.startsWith("local:")) {
                    dynamicColumnProgram=dynamicColumnProgram.substring(6);
                    dynamicColumnList = (MapList)JPO.invokeLocal(context,dynamicColumnProgram,new String[] {}, dynamicColumnFunction, JPO.packArgs(programMap), MapList.class);
                }else {
                    dynamicColumnList = (MapList)JPO.invoke(context,dynamicColumnProgram, new String[] {}, dynamicColumnFunction,JPO.packArgs(programMap),MapList.class);
                }
                long diff = System.currentTimeMillis() - start_time;
                // Records the call time in milliseconds on the parent table, for example
                // "prog:fn=42".
                this.parentTable.dynamicColsLogs.add(dynamicColumnProgram+":"+dynamicColumnFunction+"="+String.valueOf(diff));
            } catch (Throwable e) {
                // Any Throwable becomes a FrameworkException. The constructor catches it, prints
                // it, and leaves rangeValues empty.
                throw new FrameworkException("Unable to invoke Method : "+dynamicColumnFunction+" in JPO : "+dynamicColumnProgram+" : "+e.toString());
            }
            // When this column has a style program/function pair, it is copied into the settings
            // map of every generated column, so each returned column map must carry a "settings"
            // map.
            if(UIUtil.isNotNullAndNotEmpty(styleFunction)&& UIUtil.isNotNullAndNotEmpty(styleProgram)) {
                int i = dynamicColumnList.size();
                for(int j =0; j<i;j++) {
                    Map columnMap = (Map) dynamicColumnList.get(j);
                    Map settingsMap = (Map) columnMap.get("settings");
                    settingsMap.put("Style Function", styleFunction);
                    settingsMap.put("Style Program", styleProgram);
                }
            }
            this.dynamicColumns=dynamicColumnList;

            Map  stLevelMap = new HashMap();
            stLevelMap.put("name", "appendDynamicTable");
            stLevelMap.put("columns", dynamicColumnList);
            // The returned column maps are wrapped as a table named appendDynamicTable, and that
            // table's columns become this column's generated columns. It is built with this
            // column's queryMap.
            this.dynamicallyGeneratedColumns=new ENXSBTable(context,stLevelMap,queryMap).getColumns();
            this.parentTable.getColumnsMapList().indexOf(componentMap);
        }

        this.columnIndex++;
    }
    public List<ENXSBColumn> getDynamicallyGeneratedColumns(){
        return dynamicallyGeneratedColumns;
    }

    public void setColumnMapList() {
    }
    public MapList getColumnMapList() {
        return dynamicColumns;
    }

    private void initRangeValues()  throws FoundationException{
        // Reset first, so non-range columns end with null.
        this.rangeValues=null;
        if(isRangeColumn()) {
            this.rangeValues= new ArrayList<>();
            if(hasRangeProgram()) {
                String prefferredRangeProgram;
                String prefferredRangeFunction;
                // The row-grouping pair, when complete, is used in place of the range pair.
                if(hasGroupingRangeProgram()) {
                    prefferredRangeProgram = groupingRangeProgram;
                    prefferredRangeFunction = groupingRangeFunction;
                }else {
                    prefferredRangeProgram = rangeProgram;
                    prefferredRangeFunction = rangeFunction;
                }
                Map paramMap=new HashMap();
                // The program gets the current objectId and language, an empty relId, the full
                // query map as requestMap, and this column's raw definition as columnMap.
                paramMap.put("objectId", queryMap.get("objectId"));
                paramMap.put("relId","");
                paramMap.put("languageStr", queryMap.get("languageStr"));
                Map programMap = new HashMap();
                programMap.put("requestMap", queryMap);
                programMap.put("paramMap", paramMap);
                programMap.put("columnMap", this.componentMap);
                try {
                    Object rangeValuesObject=null;
                    if(prefferredRangeProgram.startsWith("local:")) {
                        prefferredRangeProgram=prefferredRangeProgram.substring(6);
                        rangeValuesObject=(Object)JPO.invokeLocal(context,prefferredRangeProgram,null, prefferredRangeFunction, JPO.packArgs(programMap), Object.class);
                    }else {
                        rangeValuesObject=(Object)JPO.invoke(context,prefferredRangeProgram, null,prefferredRangeFunction, JPO.packArgs(programMap), Object.class);

                    }
                    // A List return gives each string as both display and actual value. Example:
                    // ["b","a"] becomes a then b when sorting is on.
                    if(rangeValuesObject instanceof List) {
                        List<String> actualRangeValuesList=ENXSBUtil.processStringList((List<String>)rangeValuesObject);
                        if(sortRangeValues)
                            Collections.sort(actualRangeValuesList);
                        
                        for(String actualValue :actualRangeValuesList){
                            ENXSBRangeValue rangeValue = new ENXSBRangeValue(actualValue, actualValue);
                            this.rangeValues.add(rangeValue);
                        }
                    }else if(rangeValuesObject instanceof Map) {
                        // A map with exactly these two keys is read as parallel lists, paired by
                        // index into display/actual values.
                        if(2 == ((Map)rangeValuesObject).size() && ((Map)rangeValuesObject).containsKey("field_display_choices") && ((Map)rangeValuesObject).containsKey("field_choices")) {
                            Map<String, List<String>> rangeValuesMap=(Map<String, List<String>>) ENXSBUtil.processStringListMap((Map)rangeValuesObject);
                            List<String> displayRangeValues=rangeValuesMap.get("field_display_choices");
                            List<String> actualRangeValues=rangeValuesMap.get("field_choices");
                            // This mismatch exception is caught by the Throwable handler below and
                            // replaced by its generic invocation message.
                            if(displayRangeValues.size()!=actualRangeValues.size()) {
                                throw new FoundationException("actual range values' size dont match display range values' size, returned from "+prefferredRangeProgram+":"+prefferredRangeFunction);
                            }
                            for(int i=0;i<displayRangeValues.size();i++) {
                                String displayValue=displayRangeValues.get(i);
                                String actualValue=actualRangeValues.get(i);
                                ENXSBRangeValue rangeValue = new ENXSBRangeValue(displayValue, actualValue);
                                this.rangeValues.add(rangeValue);
                            }
                        }
                        else{
                            ((Map)rangeValuesObject).forEach((x,y)->{
                                // Any other map is read as display value to actual value, so its
                                // keys and values must be Strings. The map's own iteration order
                                // applies when sorting is off.
                                ENXSBRangeValue rangeValue = new ENXSBRangeValue((String)x, (String)y);
                                this.rangeValues.add(rangeValue);
                            });
                        }
                        // Both map shapes are sorted by display value with String.compareTo, which
                        // is case-sensitive; for example, "Zeta" sorts before "alpha".
                        if(sortRangeValues)
                            Collections.sort(this.rangeValues,(ENXSBRangeValue rangeValue1,ENXSBRangeValue rangeValue2)->{
                                return rangeValue1.getDisplayValue().compareTo(rangeValue2.getDisplayValue());
                            });

                    }
                } catch (Throwable e) {
                    // Wraps every failure, including cast errors from non-String entries, with the
                    // program and function names.
                    throw new FoundationException("Unable to invoke Method : "+prefferredRangeFunction+" in JPO : "+prefferredRangeProgram);
                }
            }else {
                String attrName="";
                try {
                    // Without a range program, the attribute name is taken from the expression and
                    // its choice list supplies the values.
                    attrName=ENXSBUtil.getAttrNameFromSelect(this.expression);
                } catch (FrameworkException e) {
                    throw new FoundationException(e.toString());
                }
                AttributeType attrType = new AttributeType(attrName);
                try {
                    attrType.open(context);
                    // The attribute type is opened only to read its choices and is closed right
                    // after.
                    StringList matrixChoices = attrType.getChoices();
                    attrType.close(context);
                    // Choices are used only when Admin Type starts with attribute_ or Field Type
                    // is exactly attribute. Otherwise rangeValues stays an empty list.
                    if(null !=matrixChoices && ((this.adminType!=null && this.adminType.startsWith("attribute_") )|| (this.fieldType!=null && this.fieldType.equals("attribute")) )) {
                        // Display values are the localized choices for the request's languageStr,
                        // paired by index with the stored choice values.
                        StringList displayChoices = EnoviaResourceBundle.getAttrRangeI18NStringList(context, attrName,
                                matrixChoices, (String) this.queryMap.get("languageStr"));
                        for (int i = 0; i < displayChoices.size(); i++) {
                            String displayValue = (String) displayChoices.get(i);
                            String actualValue = (String) matrixChoices.get(i);
                            ENXSBRangeValue rangeValue = new ENXSBRangeValue(displayValue, actualValue);
                            this.rangeValues.add(rangeValue);
                            // The list is sorted again after each added pair, so when the loop
                            // ends it is in display-value order.
                            if(sortRangeValues)
                                Collections.sort(this.rangeValues,(ENXSBRangeValue rangeValue1,ENXSBRangeValue rangeValue2)->{
                                    return rangeValue1.getDisplayValue().compareTo(rangeValue2.getDisplayValue());
                                });
                        }
                    }
                } catch (MatrixException  e) {
                    throw new FoundationException("Unable to process attribute '"+attrName+"' details - "+e.toString());
                } 
            }
        }
    }


    public Map getProgramMap() {
        Map paramMap = new HashMap();
        paramMap.put("objectId",queryMap.get("objectId"));
        paramMap.put("relId","");
        paramMap.put("languageStr", queryMap.get("languageStr"));
        // This put goes into queryMap itself, so localeObj also stays in the map used by later
        // range calls.
        queryMap.put("localeObj", context.getLocale());
        HashMap requestMap = (HashMap)queryMap.clone();
        String originalObjectId = (String)requestMap.get("originalObjectId");
        if(ENXSBUtil.isNotNullAndNotEmpty(originalObjectId)) {
            // The requestMap copy uses originalObjectId when present, while paramMap keeps the
            // current objectId. Example: objectId A and originalObjectId B give requestMap
            // objectId B and paramMap objectId A.
            requestMap.put("objectId", originalObjectId);
        }
        Map programMap = new HashMap();
        programMap.put("requestMap", requestMap);
        programMap.put("paramMap", paramMap);
        programMap.put("columnMap", this.componentMap);
        return programMap;
    }

    /**
     * These range accessors need rangeValues to be non-null, which holds for range columns and for
     * columns whose range or dynamic setup failed.
     */
    public List<String> getRangeDisplayValues(){
        List<String> rangeDisplayValues= new ArrayList<>();
        for(ENXSBRangeValue rangeValue : this.rangeValues) {
            rangeDisplayValues.add(rangeValue.getDisplayValue());
        }
        return rangeDisplayValues;
    }
    public List<String> getRangeActualValues(){
        List<String> rangeDisplayValues= new ArrayList<>();
        for(ENXSBRangeValue rangeValue : this.rangeValues) {
            rangeDisplayValues.add(rangeValue.getActualValue());
        }
        return rangeDisplayValues;
    }
    public List<Map<String,String>>  getRangeValuesMap(){
        List<Map<String,String>> rangeValuesMap = new ArrayList<>();
        // Each entry is {value: display, actualValue: actual}, the shape the combo and switch
        // representations expect for possibleValues.
        for(ENXSBRangeValue rangeValue : this.rangeValues) {
            Map<String,String> rangeValueMap = new HashMap<>();
            rangeValueMap.put("value", rangeValue.getDisplayValue());
            rangeValueMap.put("actualValue", rangeValue.getActualValue());
            rangeValuesMap.add(rangeValueMap);
        }
        return rangeValuesMap;
    }

    public Boolean hasTypeIcon() {
        // Either icon flag is enough for a URL representation.
        return this.showTypeIcon||this.showAlternateIcon;
    }
    public Boolean hasProgrammedTypeIcon() {
        // Only null-checked here, so empty names still count, unlike hasRangeProgram.
        return this.typeIconFunction!=null && this.typeIconProgram!=null;
    }
    public Boolean hasAlternateExpressions() {
        return this.alternateOIDExp!=null||this.alternateTypeExp!=null;
    }

    public String getAlternateTypeKey() {
        return alternateTypeKey;
    }

    public String getAlternateOIDKey() {
        return alternateOIDKey;
    }

    public Boolean isLink() {

        // href comes from the superclass. A non-empty value makes the column a URL column in
        // initTypeRepresentation.
        return href!=null && !"".equals(href);
    }
    @Override
    public boolean isExportable() {
        // Icon, Image, File and separator columns are never exported. HTML output columns follow
        // the Export setting, and every other type is exported.
        if("icon".equals(columnType)|| "Image".equals(columnType)||"File".equals(columnType) ||"separator".equals(columnType)) {
            return false;
        } else if("programHTMLOutput".equals(columnType)){
            return exportable;
        }	
        return true;
    }
    @Override
    public String getTypeRepresentation() {
        return this.typeRepresentation;
    }
    @Override
    public Pinned getPinned() {
        // null when the parent table has no pinned list. Otherwise the column is pinned left only
        // if its name is in that list.
        if(parentTable.getPinnedColumns()!=null){
            if(parentTable.getPinnedColumns().contains(name)){
                return Pinned.left;
            }else{
                return Pinned.none;
            }
        }
        return null;
    }
    @Override
    public int getWidth() {
        // A missing Width gives 0. A non-numeric Width throws NumberFormatException.
        return width==null?0:Integer.parseInt(width);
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
    @Override
    public boolean isSortable() {
        // A missing setting means sortable. Otherwise only "true", in any case, is sortable; image
        // and icon columns hold "false" here.
        return sortable==null?true:Boolean.parseBoolean(sortable);
    }
    @Override
    public boolean isVisible() {
        return !"none".equals(DisplayMode)&&!"view".equals(displayMode);
    }
    @Override
    public int getMinWidth() {
        // minWidth is "0" for most columns and "10" for separators.
        return Integer.parseInt(minWidth);
    }
    /**
     * Label, tooltip and group header are looked up as resource keys in the registered suite,
     * using a locale such as en-US built from en_US. If the lookup fails the raw key is kept, and
     * a "&nbsp;" result becomes empty.
     */
    public String getGroupHeader() {
        String groupHeader = this.groupHeader;
        if(this.groupHeader !=null) {
            try {
                groupHeader= EnoviaResourceBundle.getProperty(context,this.registeredSuite, this.groupHeader, context.getLocale().toString().replace("_", "-"));
            } catch (FrameworkException e) {
            }
        }
        else{
            groupHeader="";
        }
        if("&nbsp;".equalsIgnoreCase(groupHeader)) {
            groupHeader="";
        }
        return groupHeader;
    }
    @Override
    public String getText() {
        String label = this.label;
        if(this.label !=null) {
            try {
                // Same lookup as getGroupHeader, applied to the label from the superclass.
                label= EnoviaResourceBundle.getProperty(context,this.registeredSuite, this.label, context.getLocale().toString().replace("_", "-"));
            } catch (FrameworkException e) {
            }
        }
        else{
            label="";
        }
        if("&nbsp;".equalsIgnoreCase(label)) {
            label="";
        }
        return label;
    }


    public String getTooltip() {
        // The tooltip is the raw map's "alt" key, looked up the same way as the label.
        String tooltip = this.alternateLabel;
        if(this.alternateLabel !=null) {
            try {
                tooltip= EnoviaResourceBundle.getProperty(context,this.registeredSuite, this.alternateLabel, context.getLocale().toString().replace("_", "-"));
            } catch (FrameworkException e) {
            }
        }
        else{
            tooltip="";
        }
        if("&nbsp;".equalsIgnoreCase(tooltip)) {
            tooltip="";
        }
        return tooltip;
    }

    @Override
    public boolean isGroupable() {
        return false;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean isAlowUnsafeHTMLContent() {
        // Only these program-built types may render raw HTML in their cells.
        if("programHTMLOutput".equals(columnType) || "Image".equals(columnType)||"File".equals(columnType)) {
            return true;
        }
        return false;
    }
    public String getSortColumn() {
        // null when the parent table has no sort list, "" when this column is not in it, and
        // otherwise the normalized direction.
        if(parentTable.getSortColumns()!=null){
            if(parentTable.getSortColumns().contains(name)){
                return getSortDirection();
            }else{
                return "";
            }
        }
        return null;
    }

    public String getSortDirection(){
        if(this.sortDirection!=null){
            // The direction is taken from the parent's directions at this column's position among
            // the sort columns. If that get throws, for example for index -1 or a shorter list,
            // the previous position is tried.
            int index=parentTable.getSortColumns().indexOf(name);
            try{
                this.sortDirection=(String) parentTable.getSortDirections().get(index);
            }catch(Exception e){
                try {
                    this.sortDirection=(String) parentTable.getSortDirections().get(index-1);
                }catch (Exception e1) {
                    // If both lookups fail, the column's own value is normalized instead.
                    if(this.sortDirection !=null&& !("".equals(this.sortDirection))&& !("ascending".equals(this.sortDirection))&&!("asc".equals(this.sortDirection))) {
                        this.sortDirection="desc";
                    }else {
                        this.sortDirection="asc";
                    }
                }
            }
            // Anything other than null, empty, ascending or asc becomes desc. Example: sort
            // columns [A,B], directions [descending], column B: get(1) throws, get(0) gives
            // descending, and the result is desc.
            if(this.sortDirection !=null&& !("".equals(this.sortDirection))&& !("ascending".equals(this.sortDirection))&&!("asc".equals(this.sortDirection))) {
                this.sortDirection="desc";
            }else {
                this.sortDirection="asc";
            }

        }
        else {
            // sortDirection is null here, so this branch always gives asc. The value is stored, so
            // later calls take the parent-list branch above.
            if(this.sortDirection !=null&& !("".equals(this.sortDirection))&& !("ascending".equals(this.sortDirection))&&!("asc".equals(this.sortDirection))) {
                this.sortDirection="desc";
            }else {
                this.sortDirection="asc";
            }
        }
        return this.sortDirection;

    }
    public String getSortIndex() {
        int index = 0;
        if(UIUtil.isNotNullAndNotEmpty(this.sortDirection)) {
            // 0 when no direction is set, and -1 when the column is missing from the parent's sort
            // list.
            index = parentTable.getSortColumns().indexOf(name);
        }
        return Integer.toString(index);
    }


    public String getValidateSetting() {
        // These three getters return a missing setting as an empty string rather than null.
        return this.validate==null?"":this.validate;
    }

    public String getOnChangeHandler() {
        return this.onChangeHandler==null?"":this.onChangeHandler;
    }

    public String getValidateTypeSetting() {
        return this.validateType==null?"":this.validateType;
    }
    public String getCellValueCallBack() {
        return this.cellValueCallBack;
    }

    /**
     * Pairs the label shown to the user with the value stored. List-based ranges use the same
     * string for both.
     */
    private class ENXSBRangeValue{
        private final String displayValue;
        private final String actualValue;

        public ENXSBRangeValue(String displayValue,String actualValue) {
            this.displayValue=displayValue;
            this.actualValue=actualValue;
        }
        public String getDisplayValue() {
            return displayValue;
        }
        public String getActualValue() {
            return actualValue;
        }
    }

    /**
     * Returns true if there is an expression set on the column
     * @return true if there is an expression set on the column, otherwise false.
     */
    public boolean hasExpressions() {
        return UIUtil.isNotNullAndNotEmpty(this.expression);
    }

    /**
     * Returns true if the column value is required.
     */
    public boolean isColumnValueRequired() {
        return "true".equalsIgnoreCase(required);
    }

    public String getColumnName() {
        return name;

    }
    @Override
    public String toString() {
        return "column "+this.name+" from table "+parentTable.getName()+", column's settings:\n"+this.componentMap;
    }

    @Override
    public boolean isMassUpdatable() {
        // Not mass-updatable when Mass Update is false, ignoring case, or when a full reload
        // program/function pair is set. Every other column can be mass-updated.
        if((ENXSBUtil.isNotNullAndNotEmpty(massUpdate) && "false".equalsIgnoreCase(massUpdate))||(ENXSBUtil.isNotNullAndNotEmpty(reloadFunction) && ENXSBUtil.isNotNullAndNotEmpty(reloadProgram))) {
            return false;
        }
        return true;
    }
}
