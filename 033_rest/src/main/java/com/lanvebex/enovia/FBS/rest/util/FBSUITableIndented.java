/*
 * Builds a JSON table of column headers and per-row display strings from a named table's column
 * definitions and a list of object rows. The public getTableData overloads either take the rows as
 * given or fetch them by invoking the program method named in the "Program" entry.
 * getTableDetailsJSON keeps only widget-displayable business-object and program columns and
 * translates their labels. It then fetches all cell data in one bulk call through FBSUITableCommon
 * and formats each cell through getValues. The bulk result is read by row index for
 * business-object selects and by column index then row for program values, so both must follow the
 * order of objectList and of the kept columns.
 */
package com.lanvebex.enovia.FBS.rest.util;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UIExpression;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIRTEUtil;
import com.calnera.apps.framework.ui.UITableCustom;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class FBSUITableIndented extends UITableCustom
{
  private static final String TEXTAREA = "textarea";
  
  /**
   * Missing keys and null values both come back as "", so callers can compare against "" without
   * null checks; a non-String value under the key fails the cast with a ClassCastException.
   */
  static String getValue(Map map, String key)
  {
    String value = (String)map.get(key);
    return value == null ? "" : value.trim();
  }
  
  private static final String IS_RTE = "isRTE";
  
  /**
   * Returns an empty JSONObject when the "table" entry is null or empty. Otherwise it sets
   * "sObjectId" to "" in the caller's programMap, so the caller sees that change too.
   */
  public JSONObject getTableData(Context context, Vector userRoleList, MapList objectList, Map programMap)
    throws MatrixException
  {
    JSONObject tableJSON = new JSONObject();
    MapList columnList = new MapList();
    String tableName = (String)programMap.get("table");
    if (UIUtil.isNotNullAndNotEmpty(tableName))
    {
      columnList = getColumns(context, tableName, userRoleList);
      
      programMap.put("sObjectId", "");
      tableJSON = getTableDetailsJSON(context, columnList, objectList, programMap);
    }
    return tableJSON;
  }
  
  /**
   * Same as the overload above, but the rows come from getChildObjects, which is called with an
   * empty objectId and uses the "Program" entry of programMap.
   */
  public JSONObject getTableData(Context context, Vector userRoleList, Map programMap)
    throws MatrixException
  {
    JSONObject tableJSON = new JSONObject();
    MapList columnList = new MapList();
    MapList objectList = new MapList();
    String tableName = (String)programMap.get("table");
    if (UIUtil.isNotNullAndNotEmpty(tableName))
    {
      columnList = getColumns(context, tableName, userRoleList);
      
      String objectId = "";
      programMap.put("sObjectId", "");
      tableJSON = getTableDetailsJSON(context, columnList, getChildObjects(context, objectId, programMap), programMap);
    }
    return tableJSON;
  }
  

  
  /**
   * Result shape: "tableColumns" holds one object per kept column with columnName, columnlabel and
   * columnType, and "tableDataRows" holds one array of display strings per row, in the same column
   * order.
   */
  private JSONObject getTableDetailsJSON(Context context, MapList columnList, MapList objectList, Map programMap)
    throws MatrixException
  {
    Map columnValuesMap = null;
    BusinessObjectWithSelectList boSelectList = null;
    Vector[] programValues = null;
    JSONObject tableJSON = new JSONObject();
    JSONArray columnsArray = new JSONArray();
    JSONArray rowsArray = new JSONArray();
    StringBuffer cellBuffer = new StringBuffer(objectList.size() * 10);
    ArrayList cellList = new ArrayList(objectList.size());
    String language = (String)programMap.get("lang");
    // The language is also stored under "languageStr" in the shared programMap, which is later
    // passed to the bulk value lookup.
    programMap.put("languageStr", language);
    
    // Localized text that replaces the "#DENIED!" marker in cell values.
    String noAccess = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getSession().getLocale(), "emxFramework.Access.NoAccess");
    
    MapList widgetColumns = new MapList();
    for (int i = 0; i < columnList.size(); i++)
    {
      HashMap column = (HashMap)columnList.get(i);
      String label = getValue(column, "label");
      String columnName = getValue(column, "name");
      
      String widgetDisplay = getSetting(column, "Widget Display");
      // Labels are translated only when non-empty, using the resource file found from the column's
      // "Registered Suite" setting; any lookup failure is rethrown as a FrameworkException
      // carrying only the message text.
      if ((label != null) && (!"".equals(label)))
      {
        String resourceFileId = UINavigatorUtil.getStringResourceFileId(context, getSetting(column, "Registered Suite"));
        try
        {
          label = EnoviaResourceBundle.getProperty(context, resourceFileId, new Locale(language), label);
        }
        catch (Exception exception)
        {
          throw new FrameworkException(exception.toString());
        }
        label = UIComponent.getI18nNoAccessStringValue(context, label, language);
      }
      // Only columns whose "Widget Display" setting is "true" in any letter case are kept; all
      // others are left out of both the headers and the rows. Column types other than empty,
      // businessobject or program (for example relationship) are also dropped.
      if (Boolean.valueOf(widgetDisplay).booleanValue())
      {
        String columnType = getSetting(column, "Column Type");
        if (UIUtil.isNullOrEmpty(columnType))
        {
          // An empty column type is written back into the column map as businessobject, so every
          // later getSetting call on this same map, including those in the row loop, sees
          // businessobject.
          modifySetting(column, "Column Type", "businessobject");
          widgetColumns.add(column);
          JSONObject columnJSON = new JSONObject();
          columnJSON.put("columnName", columnName);
          columnJSON.put("columnlabel", label);
          columnJSON.put("columnType", "businessobject");
          columnsArray.put(columnJSON);
        }
        else if ("businessobject".equalsIgnoreCase(columnType))
        {
          widgetColumns.add(column);
          JSONObject columnJSON = new JSONObject();
          columnJSON.put("columnName", columnName);
          columnJSON.put("columnlabel", label);
          columnJSON.put("columnType", "businessobject");
          columnsArray.put(columnJSON);
        }
        else if ("program".equalsIgnoreCase(columnType))
        {
          widgetColumns.add(column);
          JSONObject columnJSON = new JSONObject();
          columnJSON.put("columnName", columnName);
          columnJSON.put("columnlabel", label);
          columnJSON.put("columnType", "program");
          columnsArray.put(columnJSON);
        }
      }
    }
    MapList displayColumns = widgetColumns;
    
    // The bulk lookup runs only when there are rows; with no rows columnValuesMap stays null and
    // the row loop below does nothing.
    if ((objectList != null) && (objectList.size() > 0))
    {
      columnValuesMap = new FBSUITableCommon().getWidgetColumnValuesMap(context, displayColumns, objectList, programMap, true);
    }
    if (columnValuesMap != null)
    {
      boSelectList = (BusinessObjectWithSelectList)columnValuesMap.get("Businessobject");
      programValues = (Vector[])(Vector[])columnValuesMap.get("Program");
    }
    StringBuffer valueBuffer = new StringBuffer(120);
    StringBuffer displayBuffer = new StringBuffer(120);
    StringList valueList = new StringList();
    StringList policyList = new StringList();
    // Incremented once per row, so it always equals rowIndex; it selects the row entry inside each
    // program value vector.
    int rowCount = 0;
    for (int rowIndex = 0; rowIndex < objectList.size(); rowIndex++)
    {
      JSONArray rowArray = new JSONArray();
      for (int columnIndex = 0; columnIndex < displayColumns.size(); columnIndex++)
      {
        HashMap column = (HashMap)displayColumns.get(columnIndex);
        
        String columnType = getSetting(column, "Column Type");
        String adminType = getSetting(column, "Admin Type");
        Object cellValue = null;
        boolean isTypeExpression = false;
        
        // The type list and select depend only on the column, but they are recomputed for every
        // cell.
        StringList columnTypeList = getColumnTypeList(context, column);
        String select = getSelect(columnTypeList, column);
        // isTypeExpression is evaluated only for business-object columns and stays false for
        // program columns.
        if ("businessobject".equals(columnType)) {
          isTypeExpression = UIExpression.isTypeExpression(context, select);
        }
        // These buffers and lists are reused across cells, so each one is reset here to keep text
        // from the previous cell out of this one.
        cellBuffer.setLength(0);
        cellList.clear();
        
        Map rowMap = (Map)objectList.get(rowIndex);
        String objectId = getValue(rowMap, "id");
        
        JSONObject cellJSON = new JSONObject();
        cellJSON.put("isRTE", false);
        boolean hasAccess = true;
        
        valueBuffer.setLength(0);
        displayBuffer.setLength(0);
        
        valueList.clear();
        Map cellMap = new HashMap();
        
        BusinessObjectWithSelect boSelect = null;
        if (boSelectList != null) {
          boSelect = (BusinessObjectWithSelect)boSelectList.elementAt(rowIndex);
        }
        StringList values = getValues(context, columnTypeList, false, rowMap, "", column, language, select, cellMap, false, "", columnValuesMap, rowIndex, columnIndex, rowCount, cellJSON);
        
        StringList rowIdList = null;
        boolean isMultiValue = false;
        try
        {
          // A missing or empty "isMultiVal" setting leaves isMultiValue false, and any parsing
          // exception is ignored with the same result.
          String multiValue = getSetting(column, "isMultiVal");
          if ((multiValue != null) && (!"".equalsIgnoreCase(multiValue))) {
            isMultiValue = Boolean.valueOf(multiValue).booleanValue();
          }
        }
        catch (Exception exception) {}
        if ((values != null) && (values.size() > 0))
        {
          // With an Admin Type, each non-null value is appended to both buffers and translated for
          // display. Multi-value cells are separated by the literal string "0x08 " and others by
          // ", ". For example, ["A","B"] gives "A, B" when not multi-value and "A0x08 B" when
          // multi-value.
          if ((adminType != null) && (!"".equals(adminType)))
          {
            policyList.clear();
            String alternatePolicy = "";
            for (int j = 0; j < values.size(); j++)
            {
              String value = (String)values.get(j);
              if (value != null)
              {
                if ((isMultiValue) && (j > 0))
                {
                  valueBuffer.append("0x08 ");
                  displayBuffer.append("0x08 ");
                }
                else if (j > 0)
                {
                  valueBuffer.append(", ");
                  displayBuffer.append(", ");
                }
                // The denied marker is replaced only in valueBuffer; displayBuffer still receives
                // the value through the translation branches below.
                if ("#DENIED!".equals(value))
                {
                  valueBuffer.append(noAccess);
                }
                else
                {
                  valueBuffer.append(value);
                }
                if (!hasAccess)
                {
                  if ((columnTypeList.contains("businessobject")) && (isTypeExpression)) {
                    displayBuffer.append(UINavigatorUtil.getAdminI18NString(adminType, value, language));
                  } else {
                    displayBuffer.append(value);
                  }
                }
                else if ("State".equals(adminType))
                {
                  // State names are translated against a policy read from the business object: the
                  // "Alternate Policy expression" select when that setting is present, otherwise
                  // "policy". Only the first returned policy value is used, and policyList is
                  // reused and overwritten by each lookup.
                  alternatePolicy = getSetting(column, "Alternate Policy expression");
                  if ((alternatePolicy != null) && (alternatePolicy.length() > 0)) {
                    displayBuffer.append(UINavigatorUtil.getStateI18NString((String)getSelectableValues(boSelect, rowMap, alternatePolicy, policyList).get(0), value, language));
                  } else {
                    displayBuffer.append(UINavigatorUtil.getStateI18NString((String)getSelectableValues(boSelect, rowMap, "policy", policyList).get(0), value, language));
                  }
                }
                else if (adminType.startsWith("attribute_"))
                {
                  // Admin types starting with "attribute_" are symbolic names; they are resolved
                  // to the real attribute name through the schema property before the range value
                  // is translated.
                  displayBuffer.append(UINavigatorUtil.getMXI18NString(value, PropertyUtil.getSchemaProperty(context, adminType), language, "Range"));
                }
                else
                {
                  displayBuffer.append(UINavigatorUtil.getAdminI18NString(adminType, value, language));
                }
              }
            }
            // When an alternate policy expression was set, the translated text is thrown away and
            // the cell shows only the first raw value instead.
            if ((alternatePolicy != null) && (!"".equals(alternatePolicy)))
            {
              StringList displayValues = FrameworkUtil.split(displayBuffer.toString(), ",");
              StringList idList = new StringList();
              for (int k = 0; k < displayValues.size(); k++) {
                idList.add(objectId);
              }
              if ((rowIdList == null) || (rowIdList.size() <= 0)) {
                rowIdList = idList;
              }
              displayBuffer.setLength(0);
              displayBuffer.append((String)values.get(0));
            }
          }
          else
          {
            // Without an Admin Type the values are only joined with the same separators. The
            // display text equals the joined value, except for program columns.
            valueBuffer.setLength(0);
            for (int j = 0; j < values.size(); j++)
            {
              String value = (String)values.get(j);
              if (value != null)
              {
                if ((isMultiValue) && (j > 0)) {
                  valueBuffer.append("0x08 ");
                } else if (j > 0) {
                  valueBuffer.append(", ");
                }
                valueBuffer.append(value);
              }
            }
            displayBuffer.setLength(0);
            if ("program".equals(columnType))
            {
              if (!hasAccess) {
                displayBuffer.append(noAccess);
              } else {
                // For program columns the display text is the "DisplayValue" entry of the map
                // stored for this column index and row in the bulk program result, while the
                // joined values come from its "ActualValue".
                displayBuffer.append((String)((HashMap)programValues[columnIndex].get(rowCount)).get("DisplayValue"));
              }
            }
            else {
              displayBuffer.append(valueBuffer.toString());
            }
          }
        }
        // Each kept column always adds exactly one string, "" when empty, so every row array lines
        // up with tableColumns.
        if (UIUtil.isNullOrEmpty(displayBuffer.toString())) {
          rowArray.put("");
        } else {
          rowArray.put(displayBuffer.toString());
        }
      }
      rowCount++;
      // A row is added only if it holds at least one cell, so when no column is kept the rows list
      // stays empty.
      if (rowArray.length() > 0) {
        rowsArray.put(rowArray);
      }
    }
    tableJSON.put("tableDataRows", rowsArray);
    tableJSON.put("tableColumns", columnsArray);
    
    return tableJSON;
  }
  

  /**
   * Runs the program method named in programMap and returns its MapList of rows. It passes a copy
   * of programMap as packed arguments and checks the method first with validateMethodBeforeInvoke.
   * Any failure, including a null "Program" entry or one without a colon, is wrapped in a
   * MatrixException.
   */
  public static MapList getChildObjects(Context context, String objectId, Map programMap)
    throws MatrixException
  {
    String programName = null;
    String methodName = null;
    MapList childList = new MapList();
    try
    {
      // "Program" is given as "<program>:<method>"
      String program = (String)programMap.get("Program");
      programName = program.split(":")[0];
      methodName = program.split(":")[1];
      HashMap argsMap = new HashMap(programMap);
      FrameworkUtil.validateMethodBeforeInvoke(context, programName, methodName, "program");
      childList = (MapList)JPO.invoke(context, programName, new String[0], methodName, JPO.packArgs(argsMap), MapList.class);
    }
    catch (Exception exception)
    {
      throw new MatrixException(exception);
    }
    return childList;
  }
  

  /**
   * rowMap is not used; the value is read straight from boSelect, so a null boSelect throws a
   * NullPointerException.
   */
  private static String getSelectableValue(BusinessObjectWithSelect boSelect, Map rowMap, String select)
  {
    return boSelect.getSelectData(select);
  }
  

  /**
   * The caller's resultList is cleared, filled and returned as the same object, so earlier
   * contents are lost and the caller's reference changes with it. Empty select data splits into
   * one empty string, so element 0 always exists.
   */
  private static StringList getSelectableValues(BusinessObjectWithSelect boSelect, Map rowMap, String select, StringList resultList)
  {
    StringList values = resultList;
    String data = boSelect.getSelectData(select);
    // multiple values come back separated by the BEL character
    String[] parts = data.split(String.valueOf('\007'));
    if (values == null) {
      values = new StringList(1);
    }
    values.clear();
    for (int i = 0; i < parts.length; i++) {
      values.add(parts[i]);
    }
    return values;
  }
  


  /**
   * Collects the raw values for one cell along one of three paths: a unit-of-measure attribute, a
   * business-object select (with rich-text handling for textarea columns), or a program column
   * read from the bulk result. Column types matching none of these get an empty list. The method
   * may set "isRTE" on cellJSON.
   */
  private StringList getValues(Context context, StringList columnTypeList, boolean useCellValue, Map rowMap, String cellValue, HashMap column, String language, String select, Map cellMap, boolean editMode, String mode, Map columnValuesMap, int rowIndex, int columnIndex, int rowCount, JSONObject cellJSON)
    throws FrameworkException
  {
    StringList resultList = new StringList();
    StringList values = resultList;
    values.clear();
    String unitOfMeasure = null;
    String uomSystemSelect = null;
    String uomInputSelect = null;
    BusinessObjectWithSelect boSelect = null;
    BusinessObjectWithSelectList boSelectList = null;
    Vector[] programValues = null;
    
    String associatedWithUOM = getValue(column, "AssociatedWithUOM");
    String columnType = getSetting(column, "Column Type");
    int counter = 0;
    if (columnValuesMap != null)
    {
      boSelectList = (BusinessObjectWithSelectList)columnValuesMap.get("Businessobject");
      programValues = (Vector[])(Vector[])columnValuesMap.get("Program");
    }
    if (boSelectList != null) {
      boSelect = (BusinessObjectWithSelect)boSelectList.elementAt(rowIndex);
    }
    // A column counts as a UOM column only if it is flagged AssociatedWithUOM, is an attribute
    // field, selects an "attribute[" expression, is not alphanumeric and is not already a UOM
    // attribute expression. All five conditions must hold.
    int isUOMColumn = (("true".equalsIgnoreCase(associatedWithUOM)) && (columnTypeList.contains("attribute")) && (select.indexOf("attribute[") != -1) && (!isAlphanumericField(column)) && (!UOMUtil.isUOMAttributeExpression(select))) ? 1 : 0;
    if (isUOMColumn != 0)
    {
      unitOfMeasure = PersonUtil.getUnitOfMeasure(context);
      uomSystemSelect = getValue(column, "UOM System Select");
      uomInputSelect = getValue(column, "UOM Input Select");
    }
    if (columnTypeList.contains("businessobject")) {
      if (isUOMColumn != 0)
      {
        String systemUnit = "";
        // A system unit is added only when a system select is configured and the user's unit
        // preference is set and is not "As Entered"; the display then becomes, for example, "5 in
        // (12.7 cm)" style text of the form "input (system)".
        if ((uomSystemSelect.length() > 0) && (unitOfMeasure != null) && (!"".equals(unitOfMeasure)) && (!"As Entered".equalsIgnoreCase(unitOfMeasure))) {
          systemUnit = UOMUtil.convertToI18nUnitName(getSelectableValue(boSelect, rowMap, uomSystemSelect), language);
        }
        String inputValue = getSelectableValue(boSelect, rowMap, uomInputSelect);
        if ((inputValue != null) && (inputValue.trim().length() > 0)) {}
        String displayValue = UOMUtil.convertToI18nUnitName(inputValue, language);
        if ((systemUnit != null) && (systemUnit.length() > 0)) {
          displayValue = displayValue + " (" + systemUnit + ")";
        }
        values.add(displayValue);
      }
      else
      {
        if (columnTypeList.contains("textarea"))
        {
          String valueSelect = select;
          try
          {
            String objectType = getSelectableValue(boSelect, rowMap, "type");
            // For "description" the rich-text form is the description_RTE attribute; for other
            // selects the attribute name is taken from the select. Any exception leaves
            // valueSelect as the plain select and isRTE unchanged.
            if ("description".equals(select))
            {
              if (UIRTEUtil.isRTEEnabled(context, objectType, "description_RTE"))
              {
                valueSelect = "attribute[description_RTE].value";
                cellJSON.put("isRTE", true);
              }
            }
            else if (UIRTEUtil.isRTEEnabled(context, objectType, UOMUtil.getAttrNameFromSelect(select)))
            {
              valueSelect = getRTESelect(context, select);
              cellJSON.put("isRTE", true);
            }
          }
          catch (Exception exception) {}
          values = getSelectableValues(boSelect, rowMap, valueSelect, resultList);
          // If the rich-text select gives an empty first value, the plain select is read instead,
          // so a cell is not left blank when the rich-text attribute is unset.
          if ((values == null) || ("".equalsIgnoreCase((String)values.get(0)))) {
            values = getSelectableValues(boSelect, rowMap, select, resultList);
          }
        }
        else
        {
          values = getSelectableValues(boSelect, rowMap, select, resultList);
        }
      }
    }
    else if ((columnTypeList.contains("programHTMLOutput")) || ("program".equals(columnType)))
    {
      // The class always calls this with useCellValue false, so values are read from the bulk
      // program result.
      if (useCellValue) {
        values.add(cellValue);
      } else {
        try
        {
          if (programValues[columnIndex] != null)
          {
            // Program columns store a map per row, and the "ActualValue" entry is used here. Other
            // program-output columns store the value directly at the row index.
            if ("program".equals(columnType))
            {
              values.add((String)((HashMap)programValues[columnIndex].get(rowCount)).get("ActualValue"));
              String inputType = getSetting(column, "Input Type");
              if ("textarea".equals(inputType))
              {
                String richTextEditor = getSetting(column, "Rich Text Editor");
                if ((richTextEditor != null) && ("true".equalsIgnoreCase(richTextEditor))) {
                  cellJSON.put("isRTE", true);
                }
              }
            }
            else
            {
              values.add((String)programValues[columnIndex].get(rowCount));
            }
          }
        }
        catch (Exception exception)
        {
          // If reading the program value fails, a column whose type is exactly "programHTMLOutput"
          // retries with the stored entry read as a StringList; other columns keep the values list
          // as it was.
          if ("programHTMLOutput".equals(columnType)) {
            values = (StringList)programValues[columnIndex].get(rowCount);
          }
        }
      }
    }
    return values;
  }
  

  /**
   * Builds the type list for one column. A businessobject column gives "businessobject", plus
   * "textarea" when Input Type is textarea, and a relationship column gives "relationship". Either
   * one adds "attribute" when Field Type is attribute in any letter case. For example, a
   * businessobject textarea attribute column yields ["businessobject","textarea","attribute"], and
   * any other column type yields an empty list.
   */
  private StringList getColumnTypeList(Context context, Map column)
  {
    StringList columnTypeList = null;
    String inputType = null;
    String columnType = getSetting(column, "Column Type");
    String fieldType = getSetting(column, "Field Type");
    columnTypeList = new StringList();
    
    if (("businessobject".equals(columnType)) || ("relationship".equals(columnType)))
    {
      if ("businessobject".equals(columnType))
      {
        columnTypeList.add("businessobject");
        inputType = getSetting(column, "Input Type");
        if ("textarea".equals(inputType)) {
          columnTypeList.add("textarea");
        }
      }
      else
      {
        columnTypeList.add("relationship");
      }
      if ("attribute".equalsIgnoreCase(fieldType)) {
        columnTypeList.add("attribute");
      }
    }
    return columnTypeList;
  }
  

  /**
   * Picks the select expression by the first matching kind in the type list, and returns "" when
   * the list is neither businessobject nor relationship.
   */
  private String getSelect(StringList columnTypeList, HashMap column)
  {
    String select = "";
    
    if (columnTypeList.contains("businessobject")) {
      select = getBusinessObjectSelect(column);
    } else if (columnTypeList.contains("relationship")) {
      select = getRelationshipSelect(column);
    }
    return select;
  }
  
  private static final String BUSINESSOBJECT = "businessobject";
  
  private static final String PROGRAM = "program";
  private static final String COLUMN_TYPE2 = "columnType";
  private static final String COLUMNLABEL2 = "columnlabel";
  private static final String COLUMN_TYPE = "Column Type";
  private static final String COLUMN_NAME = "columnName";
}
