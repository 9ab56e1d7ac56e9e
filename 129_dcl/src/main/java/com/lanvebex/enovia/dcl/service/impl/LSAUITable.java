/*
 * Evaluates a configured UI table against a single object and condenses that row's column values
 * into three strings according to each column's Group Header setting. Values come from the table
 * framework's getColumnValuesMap. Program columns are read from per-column vectors, and
 * businessobject and relationship columns from select data. Every other column type contributes an
 * empty string.
 */
package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.dcl.DCLServiceUtil;
import com.lanvebex.enovia.dcl.DCLUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UITable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

/**
 * Subclassing UITable gives the static evaluateTable unqualified access to inherited helpers such
 * as getSetting and getBusinessObjectSelect.
 */
public class LSAUITable extends UITable
{

	/**
	 * Key of the shown text when a program column returns a map instead of a plain string.
	 */
	private static final String DISPLAY_VALUE = "DisplayValue";
	
	/**
	 * Group Header values, compared ignoring case; an empty header is treated like CENTER.
	 */
	private static final String LEFT = "Left";
	
	private static final String CENTER = "Center";
	
	private static final String RIGHT = "Right";
	
	public LSAUITable() throws Exception
	{
	}
	
	/**
	 * Returns {left, center, right}: each is that group's values joined with " | ", or "" when the
	 * group has none. The context is pushed to the owner of the first connected change action, or
	 * to the object owner when there is none. It is popped before the method returns or throws.
	 */
	public static String[] evaluateTable(Context context, String objectId, String strTable, String strLocaleLanguage, Map paramMap) throws Exception {
		Map rowInfo = new HashMap();
		MapList mlObjects = new MapList();
		
		String strLanguageStr = "";
		
		DomainObject object =DomainObject.newInstance(context, objectId);
		String currentState = object.getInfo(context,DomainObject.SELECT_CURRENT);
		String originator = object.getInfo(context,DomainObject.SELECT_OWNER);
		String strNewOwner = "";
		
		List controlledDocumentConnectedChangeActions= DCLServiceUtil.getControlledDocumentService(context).getConnectedCA(context, objectId, true, true);
		if(!controlledDocumentConnectedChangeActions.isEmpty()) {
				strNewOwner = ((Map)controlledDocumentConnectedChangeActions.get(0)).get("owner").toString();
		}

		// The push happens before the try, and the finally pops it, so every exit after this point
		// restores the previous user.
		if(DCLUtil.isNullOrEmpty(strNewOwner)) {
			ContextUtil.pushContext(context, originator, null, null);
		}else {
			ContextUtil.pushContext(context, strNewOwner, null, null);
		}
		
		Vector globalAssignment = null;

		String group1Val = "";
		String group2Val = "";
		String group3Val = "";
		// Each slot starts as "", which is what a group with no columns returns.
		String vGroupValues[] = { group1Val, group2Val, group3Val };
		ArrayList left = new ArrayList();
		ArrayList center = new ArrayList();
		ArrayList right = new ArrayList();
		try
		{
			globalAssignment = PersonUtil.getAssignments(context);
			boolean isUserTable = false;
			// isUserTable is passed to both getTable and the request map, so the two stay
			// consistent.
			HashMap tableData = UITable.getTable(context, strTable, isUserTable);
			
			HashMap requestMap = new HashMap();
			requestMap.put("userTable", (new Boolean(isUserTable)).toString());
			requestMap.put("customize", "false");
			requestMap.put("table", strTable);
			requestMap.put("LocaleLanguage", strLocaleLanguage);
			requestMap.put("mlObjInfo", mlObjects);
		
		    tableData.put("RequestMap", requestMap);
			
			UITable uiTable = new UITable();
			// The timestamp keys this table's data inside uiTable. It is stored first and then
			// read back by the same key in setTableInfo, getColumns and getTableData.
			String timeStamp = UITable.getTimeStamp();
			uiTable.setTableData(timeStamp, tableData);
			uiTable.setTableInfo(context, null, requestMap, timeStamp, globalAssignment);
			MapList mlColumns = uiTable.getColumns(timeStamp);
			HashMap dataMap = uiTable.getTableData(timeStamp);
			
			MapList mlTableRows = new MapList();
			// Builds the one row for the object. Entries from paramMap are merged in and overwrite
			// the id key if they contain it.
			HashMap mRow = new HashMap(1);
			mRow.put(DomainObject.SELECT_ID, objectId);
		 
			if (null != paramMap && paramMap.size() > 0) {
		     	mRow.putAll(paramMap);
		    }
		 
				mlTableRows.add(mRow);

            // Per-column program results sit under "Program", and select results sit under
            // "Businessobject" and "Relationship"; each is indexed by row.
            HashMap valueMap = uiTable.getColumnValuesMap(context, mlColumns, mlTableRows, dataMap, false);
            Vector program[] = (Vector[])(Vector[])valueMap.get("Program");
            BusinessObjectWithSelectList BOLists = (BusinessObjectWithSelectList)valueMap.get("Businessobject");
            RelationshipWithSelectList RelLists = (RelationshipWithSelectList)valueMap.get("Relationship");
            BusinessObjectWithSelect BO = null;
            int Column_Cnt = mlColumns.size();
            // A column whose header is none of empty, Left, Center or Right keeps the list chosen
            // for the previous column, or center for the first column.
            ArrayList tempList = center;
            // Rowcnt stays 0, which matches the single row built above.
            int Rowcnt = 0;
            for(Iterator tableItr = mlTableRows.iterator(); tableItr.hasNext();)
            {
                mRow = (HashMap)tableItr.next();
                Hashtable tRow = new Hashtable();
                for(int Columncnt = 0; Columncnt < Column_Cnt; Columncnt++)
                {
                    HashMap columnData = (HashMap)mlColumns.get(Columncnt);
                    String columnName = UIComponent.getName(columnData);
                    String columnType = 	getSetting(columnData, "Column Type");
                    String grpHdr = getSetting(columnData, "Group Header");
                    if(grpHdr.equalsIgnoreCase(LEFT))
                    {
                        tempList = left;
                    } else if(grpHdr.equals("") || grpHdr.equalsIgnoreCase(CENTER))
                    {
                        tempList = center;
                    } else if(grpHdr.equalsIgnoreCase(RIGHT))
                    {
                        tempList = right;
                    }
                 
                    if(null == columnName || "".equals(columnName))
                    {
                        UIComponent.getLabel(columnData);
                    }
                    
                    String strVal = "";
                    
                    if("program".equals(columnType) || "programHTMLOutput".equals(columnType))
                    {
                        // program is indexed by column position, so it lines up with mlColumns.
                        Vector rowItem = program[Columncnt];
                        if(rowItem != null && rowItem.size() > Rowcnt)
                        {
                            Object rowObj = rowItem.elementAt(Rowcnt);
                            if(rowObj instanceof Map)
                            {
                                Map rowObjMap = (Map)rowObj;
                                // A map result supplies its DisplayValue; any other result is
                                // taken as the string itself.
                                strVal = (String)rowObjMap.get(DISPLAY_VALUE);
                            } else
                            {
                                strVal = (String)rowItem.elementAt(Rowcnt);
                            }
                        }
                    } else
                    if(!columnType.equalsIgnoreCase("File") && !columnType.equalsIgnoreCase("Image") && !columnType.equals("checkbox"))
                    {
                        if(columnType.equals("businessobject"))
                        {
                            BO = null;
                            if(BOLists != null && BOLists.size() > Rowcnt)
                            {
                                BO = (BusinessObjectWithSelect)BOLists.getElement(Rowcnt);
                            }
                            if(BO != null)
                            {
                                String strSelect = getBusinessObjectSelect(columnData);
                                StringList selectStore = BO.getSelectDataList(strSelect);
                                if(null != selectStore && !selectStore.isEmpty())
                                {
                                    // Several selected values are joined with a comma, e.g. "A,B".
                                    strVal = getDelimitedStringFromCollection(selectStore, ",");
                                }

                            }
                        } else if(columnType.equals("relationship"))
                        {
                            RelationshipWithSelect relObj = null;
                            if(RelLists != null && RelLists.size() > Rowcnt)
                            {
                                relObj = (RelationshipWithSelect)RelLists.elementAt(Rowcnt);
                            }
                            if(relObj != null)
                            {
                                String strSelect = getRelationshipSelect(columnData);
                                // A relationship column takes a single select value without
                                // joining.
                                strVal = (String)relObj.getSelectData(strSelect);
                            }
                        }
                    }
                    // Null results become "", so every column adds exactly one entry to its group.
                    if(null == strVal)
                    {
                        strVal = "";
                    }
                    tempList.add(strVal);
                }

                // Groups are joined once per row. For example, columns Left "x", no header "y",
                // Right "" and header "Top" "z" give "x", "y" and " | z", because "Top" keeps the
                // right list.
                if(left != null && !left.isEmpty())
                {
                    vGroupValues[0] = getDelimitedStringFromCollection(left, " | ");
                }
                if(center != null && !center.isEmpty()){
                    vGroupValues[1] = getDelimitedStringFromCollection(center, " | ");
                }
                if(right != null && !right.isEmpty())
                {
                    vGroupValues[2] = getDelimitedStringFromCollection(right, " | ");
                }
            }

            return vGroupValues;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            // Restores the user that was active before the push, whether the method returns or
            // throws.
            ContextUtil.popContext(context);
        }
    }

    /**
     * Same join as in LSAUIForm: the delimiter goes only between elements, null or empty input
     * gives "", and elements are cast to String.
     */
    public static String getDelimitedStringFromCollection(Collection objCollection, String delimiter)
    {
        StringBuffer objSB = new StringBuffer();
        if(objCollection != null)
        {
            for(Iterator iterator = objCollection.iterator(); iterator.hasNext();)
            {
                String element = (String)iterator.next();
                if(iterator.hasNext())
                {
                    objSB.append(element);
                    objSB.append(delimiter);
                } else
                {
                    objSB.append(element);
                }
            }

        }
        return objSB.toString();
    }

}
