/*
 * Gathers the values a widget table needs for a list of objects, in up to two passes: one over the
 * ordinary objects and one over a root node split off the head of the list. The first loop builds
 * business object selects from the column settings, queries them in one batch per pass, and stores
 * each object's read access in its map. The second loop calls each program column's JPO and keeps
 * one result list per column. Results come back under "Program" and "Businessobject", with the
 * root node's row and the root node itself put back in front.
 */
package com.lanvebex.enovia.FBS.rest.util;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UITableCommon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

public class FBSUITableCommon extends UITableCommon {

    /**
     * Marks where the attribute part of a select starts; it is used to cut "attribute[...]" out of
     * a column's select when adding that attribute's type select.
     */
    private static final String ATTRIBUTE_SELECT_START	= "attribute[";
    
    /*
     * Collects the program column values and the business object select data
     * for the given columns and objects (including an optional root node).
     */
    public Map getWidgetColumnValuesMap(Context context, MapList columns, MapList objects, java.util.Map paramMap, boolean expanding) throws FrameworkException{
        // values stored in the vector are key-value pairs
        Map actualValues = new HashMap();
        // Holds one slot per column, in column order; only program columns get a list, with one
        // value per object, and the other slots stay null.
        List[] tempVector = new Vector[columns.size()];
        RelationshipWithSelectList rlCursorVector = null;
        BusinessObjectWithSelectList boCursorVector = null;
        RelationshipWithSelectList ojCursorVector = null;
        BusinessObjectWithSelectList ojbCursorVector = null;
        
        try
        {
            StringList businessObjectSelectables = new StringList();
            StringList relationshipSelectables = new StringList();
            // Programs see this flag as the string "true" or "false" inside paramList; the
            // caller's own paramMap is changed by this put.
            paramMap.put("editTableMode", (expanding ? Boolean.TRUE.toString() : Boolean.FALSE.toString()));
            Map programMap = new HashMap(3);
            programMap.put("paramList", paramMap);
            
            String language = null;
            if (language == null) {
                language = "";
            }
            Context orig = null;
            
            int index = 0;
            boolean includeRootNode = false;
            MapList rootNodeObjectList = new MapList(1);
            // A root node is signalled only by the first object's "Root Node" entry equalling
            // "true", ignoring case; any other value, or no entry, leaves that object among the
            // others.
            if(objects.size() > 0) {
                Map aRootNodeInfo = (Map) objects.get(0);
                String rootObjStr = (String)aRootNodeInfo.get("Root Node");
                if(rootObjStr != null && Boolean.TRUE.toString().equalsIgnoreCase(rootObjStr)) {
                    includeRootNode = true;
                }
            }
            Map aRootNodeInfo = null;
            // Counts the passes: a root node plus other objects gives 2, only one of them gives 1,
            // and an empty list gives 0, in which case no query or program runs and every result
            // stays null.
            int doubleQuery = 0;
            if(includeRootNode) {
                // The root node is taken out of objects so that the object pass does not query it,
                // and a copy goes into its own list; it is put back at the head once both loops
                // finish.
                aRootNodeInfo = (Map) objects.remove(0);
                Map cloneMap = new HashMap(aRootNodeInfo);
                rootNodeObjectList.add(cloneMap);
                doubleQuery++;
            }
            
            if(objects.size() > 0) {
                doubleQuery++;
            }
            
            HashMap columnMap;
            String columnType;
            String fieldType;
            String imageSize;
            String attrName = "";
            
            for(int s = 0; s < doubleQuery; s++) {
                boolean aInvolvedRootNode = false;
                MapList reducedList = new MapList();
                MapList aToInvolvedList;
                // Pass 0 works on the ordinary objects whenever they exist; the root list is used
                // on pass 1, or on pass 0 when the root node is the only object. With a root plus
                // three objects, pass 0 covers three and pass 1 covers one.
                if(s == 0 && (doubleQuery == 2 || (doubleQuery == 1 && !includeRootNode))) {
                    aToInvolvedList = objects;
                } else {
                    aToInvolvedList = rootNodeObjectList;
                    aInvolvedRootNode = true;
                }
                
                for(index = 0; index < columns.size(); index++) {
                    columnMap = (HashMap) columns.get(index);
                    
                    columnType = getSetting(columnMap, "Column Type");
                    
                    try {
                        fieldType = getSetting(columnMap, "Field Type");
                        imageSize = getSetting(columnMap, "Image Size");
                        
                        int tempIndex = -1;
                        
                        // Selects are collected only on pass 0; businessObjectSelectables lives
                        // outside the pass loop, so the root pass queries with the same select
                        // list.
                        if (columnType.equals("businessobject") && s == 0) {
                            
                            String bo_setting = getBusinessObjectSelect(columnMap);
                            String bo_fieldType = "";
                            businessObjectSelectables.addElement(bo_setting);
                            
                            // Dimension-bound numeric columns need extra unit-of-measure selects,
                            // which are recorded in the column map under the "UOM ... Select" keys
                            // so later code can find those values.
                            if ((isAssociatedWithDimension(columnMap)) && !(isAlphanumericField(columnMap))) {
                                
                                attrName = UOMUtil.getAttrNameFromSelect(bo_setting);
                                if (UOMUtil.isSimpleAttributeExpression(bo_setting)) {
                                    String currUOM = PersonUtil.getUnitOfMeasure(context);
                                    String uomSelect = "attribute[" + attrName + "].inputvalue.tostring";
                                    columnMap.put("UOM Input Select", uomSelect);
                                    businessObjectSelectables.addElement(uomSelect);
                                    
                                    // No conversion select is added when the user's unit is null,
                                    // empty or "As Entered"; for unit "KG" on attribute Weight,
                                    // the select is
                                    // "attribute[Weight].inputvalue.systemvalue[kg].tostring".
                                    if (null != currUOM && !("As Entered".equalsIgnoreCase(currUOM)) && !("".equals(currUOM))) {
                                        String uomSelect2 = "attribute[" + attrName + "].inputvalue.systemvalue[" + currUOM.toLowerCase(context.getLocale()).trim() + "].tostring";
                                        columnMap.put("UOM System Select", uomSelect2);
                                        businessObjectSelectables.addElement(uomSelect2);
                                        
                                    }
                                    
                                }
                                else {
                                    String uom_setting = "attribute[" + attrName + "]"; // If it is a derived unit, we just need the db value
                                    
                                    // If the list already holds the ".value" form of this db-value
                                    // select, that form becomes the column's UOM Db Select instead
                                    // of the bare one.
                                    if (businessObjectSelectables.contains(uom_setting + ".value")) {
                                        uom_setting = uom_setting + ".value";
                                    }
                                    columnMap.put("UOM Db Select", uom_setting);
                                    businessObjectSelectables.addElement(uom_setting);
                                }
                            }
                            
                            if ((fieldType != null) && ("attribute".equalsIgnoreCase(fieldType))) {
                                // For attribute field columns, the bracketed part is cut out up to
                                // its first "]" and ".type.name" is appended:
                                // "attribute[Weight].value" gives "attribute[Weight].type.name".
                                int beginIndex = bo_setting.indexOf(ATTRIBUTE_SELECT_START);
                                if (beginIndex >= 0) {
                                    String temp = bo_setting.substring(beginIndex, bo_setting.indexOf(']', beginIndex) + 1);
                                    businessObjectSelectables.addElement(temp + ".type.name");
                                }
                            }
                            
                            // State columns need the policy: the alternate policy expression is
                            // selected when it is set and the column is not a numeric dimension
                            // column, and otherwise "policy" is added once.
                            if ("State".equals(getSetting(columnMap, "Admin Type"))) {
                                String policy_state = getSetting(columnMap, "Alternate Policy expression");
                                if ((policy_state.length() > 0) && (!isAssociatedWithDimension(columnMap) || (isAlphanumericField(columnMap)))) {
                                    businessObjectSelectables.addElement(policy_state);
                                } else if (!businessObjectSelectables.contains("policy")) {
                                    businessObjectSelectables.addElement("policy");
                                }
                            }
                            
                            // Currency columns also fetch the currency and effective date
                            // expressions, each added only if it is not already present.
                            if (imageSize.equalsIgnoreCase("currency")) {
                                String expr_to_get_currency = getSetting(columnMap, "Currency Expression");
                                String expr_eff_money = getSetting(columnMap, "Effective Date Expression");
                                if (!businessObjectSelectables.contains(expr_to_get_currency))
                                    businessObjectSelectables.addElement(expr_to_get_currency);
                                if (!businessObjectSelectables.contains(expr_eff_money))
                                    businessObjectSelectables.addElement(expr_eff_money);
                            }
                        }
                        
                    }
                    catch (Exception e) {
                        // Any failure while reading settings is rethrown as a FrameworkException
                        // that carries only the original's toString text.
                        throw new FrameworkException(e.toString());
                    }
                }
                
                // The object type is selected once any other select exists.
                if (businessObjectSelectables.size() > 0) {
                    if (!businessObjectSelectables.contains("type"))
                        businessObjectSelectables.addElement("type");
                }
                
                // Execute to get all the business object data:
                if (businessObjectSelectables.size() > 0) {
                    // Object ids are taken in list order; query rows come back in that order and
                    // are later paired with the object maps by position, so the list must keep its
                    // order until the pairing loop.
                    String[] oids = new String[aToInvolvedList.size()];
                    for (int i=0; i<aToInvolvedList.size(); i++) {
                        Map objectMap = (Map) aToInvolvedList.get(i);
                        oids[i] = (String) objectMap.get("id");
                        if (objectMap.containsKey("Alternate OID")) {
                            objectMap.remove("Alternate OID");
                        }
                    }
                    String bo_fieldType = "";
                    // Only the first object of the pass has its attributes read, and its attribute
                    // names decide the rich-text flags for every row; if reading fails, the map
                    // stays empty and no column is flagged, but the rich-text selects are still
                    // added.
                    if (aToInvolvedList.size() > 0) {
                        String oid = (String) ((Map) aToInvolvedList.get(0)).get("id");
                        Map attributesMap = new HashMap();
                        try {
                            DomainObject dom = new DomainObject(oid);
                            attributesMap = FrameworkUtil.toMap(context, dom.getAttributes(context, true).getAttributes());
                            
                        }
                        catch(Exception ex) {
                            // Ignore any exception and let the rest flows as it is
                        }
                        
                        
                        for (index = 0; index < columns.size(); index++) {
                            columnMap = (HashMap) columns.get(index);
                            
                            if ((getSetting(columnMap, "Column Type")).equals("businessobject")) {
                                
                                String bo_setting = getBusinessObjectSelect(columnMap);
                                // Textarea columns also select a rich-text companion value; for
                                // the description, the companion is the description_RTE attribute.
                                if("textarea".equals(getSetting(columnMap, "Input Type"))) {
                                    if("description".equals(bo_setting)) {
                                        String addSelectForRte = "attribute[description_RTE].value";
                                        businessObjectSelectables.addElement(addSelectForRte);
                                        
                                        if(attributesMap.containsKey("description_RTE")) {
                                            columnMap.put("RTE Expression", addSelectForRte);
                                            columnMap.put("isRTEField", Boolean.TRUE.toString());
                                        }
                                        
                                    }
                                    else if (!"empty".equalsIgnoreCase(bo_setting)) {
                                        // For other textarea selects except "empty", the companion
                                        // select comes from getRTESelect, and the column is
                                        // flagged only when the first object has the attribute
                                        // named by getAttrNameFromSelect plus "_RTE".
                                        String addSelectForRte = getRTESelect(context,bo_setting);
                                        
                                        // Only mark the column as RTE field if the object has the matching _RTE attribute
                                        
                                        try {
                                            String baseAttrName = UOMUtil.getAttrNameFromSelect(bo_setting);
                                            if(attributesMap.containsKey(baseAttrName+"_RTE")) {
                                                columnMap.put("isRTEField", Boolean.TRUE.toString());
                                                columnMap.put("RTE Expression", addSelectForRte);
                                            }
                                        }
                                        catch(Exception any) {
                                            // DO not handle, just ignore any exception
                                        }
                                        
                                        businessObjectSelectables.addElement(addSelectForRte);
                                    }
                                }
                            }
                        }
                    }
                    
                    // Read access is selected only when access display is enabled; the pairing
                    // loop below stores this value in each object map.
                    if (isShowAccessEnabled(context)) {
                        businessObjectSelectables.add("current.access[read]");
                    }
                    
                    // Object-pass rows and root-pass rows are kept in separate cursors so they can
                    // be merged in a fixed order after both passes.
                    if(aInvolvedRootNode == false) {
                        boCursorVector = BusinessObject.getSelectBusinessObjectData(context, oids, businessObjectSelectables);
                    } else {
                        ojbCursorVector = BusinessObject.getSelectBusinessObjectData(context, oids, businessObjectSelectables);
                    }
                }
                
                if (businessObjectSelectables.size() > 0 || relationshipSelectables.size() > 0) {
                    Iterator cursorIt;
                    if(aInvolvedRootNode == false) {
                        cursorIt = boCursorVector.iterator();
                    } else {
                        cursorIt = ojbCursorVector.iterator();
                    }
                    Iterator userIt = aToInvolvedList.iterator();
                    // Walks query rows and object maps together, writing each row's read-access
                    // value into the caller's object map under "objReadAccess".
                    while (cursorIt.hasNext()) {
                        BusinessObjectWithSelect bows = (BusinessObjectWithSelect) cursorIt.next();
                        Map objectMap = (Map) userIt.next();
                        String objReadAccess = bows.getSelectData("current.access[read]");
                        if(!"TRUE".equals(objReadAccess)) {
                            // Object is not readable
                        }
                        objectMap.put("objReadAccess", objReadAccess);
                    }
                }
            }
            
            // Merges the cursors: when the object pass produced no rows, the root rows are the
            // result; otherwise the root row is inserted at index 0, so row order matches the
            // object list once the root node is back at its head.
            if(boCursorVector == null) {
                boCursorVector = ojbCursorVector;
            } else if(ojbCursorVector != null) {
                boCursorVector.add(0, ojbCursorVector.getElement(0));
            }
            if(rlCursorVector == null) {
                rlCursorVector = ojCursorVector;
            } else if(ojCursorVector != null) {
                rlCursorVector.add(0, ojCursorVector.elementAt(0));
            }
            
            for(int s = 0; s < doubleQuery; s++) {
                boolean aInvolvedRootNode = false;
                MapList readableObjectList = new MapList();
                MapList aToInvolvedList;
                if(s == 0 && (doubleQuery == 2 || (doubleQuery == 1 && !includeRootNode))) {
                    aToInvolvedList = objects;
                } else {
                    aToInvolvedList = rootNodeObjectList;
                    aInvolvedRootNode = true;
                }
                
                // reduced and readableObjectList change only when access display is on and selects
                // were made; otherwise programs get the full pass list.
                boolean reduced = false;
                boolean sizeGTZero = aToInvolvedList.size() > 0 ? true : false;
                
                programMap.put("objectList", aToInvolvedList);
                if (isShowAccessEnabled(context) && (businessObjectSelectables.size() > 0 || relationshipSelectables.size() > 0)) {
                    // When some objects are unreadable, programs receive only the readable ones;
                    // with 5 objects and 3 readable, reduced is true and any placeholder list is
                    // sized for 3.
                    readableObjectList = getObjectWithReadAccess(context, aToInvolvedList);
                    reduced = ((readableObjectList.size() != aToInvolvedList.size()) ? true : false);
                    if (reduced) {
                        programMap.put("objectList", readableObjectList);
                    }
                    // Programs are skipped when the pass list is empty or when filtering left no
                    // readable object, which leaves that column's results null.
                    sizeGTZero = (!reduced || (reduced && (readableObjectList.size() > 0))) ? true : false;
                }
                
                for (index = 0; index < columns.size(); index++) {
                    columnMap = (HashMap) columns.get(index);
                    columnType = getSetting((Map) columnMap, "Column Type");
                    
                    try {
                        String language2 = "";
                        
                        // programMap is shared by every column and pass, so each column overwrites
                        // columnMap, format and href before its program is called.
                        programMap.put("columnMap", columnMap);
                        programMap.put("format", language2);
                        programMap.put("href", UINavigatorUtil.parseHREF(context, getHRef(columnMap), getSetting((Map) columnMap, "Registered Suite")));
                        if (columnType.equals("program") || columnType.equals("programHTMLOutput")) {
                            String programName = getSetting((Map) columnMap, "program");
                            String javaMethod = getSetting((Map) columnMap, "function");
                            
                            List results = null;
                            
                            if (programName.length() > 0 && javaMethod.length() > 0) {
                                try {
                                    if (sizeGTZero) {
                                        // A "local:" prefix selects an in-process invocation and
                                        // is removed before the call, so "local:MyProg" runs
                                        // MyProg.
                                        if (programName.startsWith("local:")) {
                                            results = (Vector) JPO.invokeLocal(
                                                                               context, programName.substring(6), null, javaMethod,
                                                                               JPO.packArgs(programMap), Vector.class);
                                        } else {
                                            results = (List) JPO.invoke(context, programName, null, javaMethod,
                                                                        JPO.packArgs(programMap), Vector.class);
                                        }
                                    }
                                    // Plain "program" columns need every entry to be a map with
                                    // ActualValue and DisplayValue, so any non-HashMap result is
                                    // wrapped, with null becoming ""; programHTMLOutput results
                                    // are kept as returned.
                                    if ("program".equals(columnType) && results != null) {
                                        for (int i=0; i<results.size(); i++) {
                                            Object resultObj = results.get(i);
                                            if (!(resultObj instanceof HashMap)) {
                                                Object value = resultObj;
                                                Map tempMap = new HashMap();
                                                tempMap.put("ActualValue", (value == null) ? "" : value);
                                                tempMap.put("DisplayValue", (value == null) ? "" : value);
                                                
                                                results.set(i, tempMap);
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    // Throwable is caught so that errors from the invoked program
                                    // also surface as a FrameworkException.
                                    throw new FrameworkException(e.toString());
                                }
                            } else {
                                // With no program or function set, placeholder values are made,
                                // one per object the program would have seen: empty value maps for
                                // program columns and empty strings for HTML columns.
                                int functionResultSize = (reduced ? readableObjectList.size() : aToInvolvedList.size());
                                results = new Vector(functionResultSize);
                                
                                for (int i = 0; i < functionResultSize; i++) {
                                    if (columnType.equals("program")) {
                                        Map tempMap = new HashMap();
                                        tempMap.put("ActualValue", "");
                                        tempMap.put("DisplayValue", "");
                                        
                                        results.add(tempMap);
                                    } else {
                                        results.add("");
                                    }
                                }
                            }
                            
                            // The root-node pass writes its result only when it is the sole pass.
                            // Otherwise its value goes in front of the objects pass values.
                            if(aInvolvedRootNode == false || (aInvolvedRootNode == true && doubleQuery == 1)) {
                                tempVector[index] = results;
                            } else if (results != null && results.size() > 0) {
                                if (tempVector[index] == null) {
                                    tempVector[index] = new Vector();
                                }
                                tempVector[index].add(0, results.get(0));
                            }
                        }
                    } catch (Exception e) {
                        throw new FrameworkException(e.toString());
                    }
                }
                // Resets objectList to the full pass list so that a filtered list does not carry
                // over to the next pass.
                programMap.put("objectList", aToInvolvedList);
            }
            
            // Restores the root node at the head of the caller's list, matching the root row
            // placed first in the query rows and program results.
            if(includeRootNode) {
                objects.add(0, aRootNodeInfo);
            }
        }
        catch (Exception e) {
            // Every failure, including FrameworkExceptions raised above, leaves as a new
            // FrameworkException built from the toString text.
            throw new FrameworkException(e.toString());
        }
        finally
        {
            // Runs on every exit, but the map is returned only when no exception escapes; program
            // results are indexed like columns and query rows like objects.
            actualValues.put("Program", tempVector);
            actualValues.put("Businessobject", boCursorVector);
            actualValues.put("Relationship", rlCursorVector);
        }
        return actualValues;
    }
}
