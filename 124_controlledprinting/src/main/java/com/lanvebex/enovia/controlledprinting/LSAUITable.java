/*
 * Evaluates a named table for one object through the framework table machinery and returns three
 * strings: the left, center and right groups of column values. evaluateTable loads the table
 * definition, attaches a request map, registers both under a timestamp bean name, resolves the
 * columns, then asks getColumnValuesMap for the cells of a one-row object list. Each column's cell
 * text is read at row index 0 and appended to the list picked by its Group Header setting, and
 * each list is joined with " | ".
 */
package com.lanvebex.enovia.controlledprinting;

import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UITable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

/**
 * This class is used to evaluate table column values for an object, grouped
 * by the columns' "Group Header" setting.
 *
 */

public class LSAUITable extends UITable{
	/**
	 * Key of the display value in a program column cell map.
	 */
	private static final String DISPLAY_VALUE = "DisplayValue";

	/**
	 * Group Header values are matched against these case-insensitively; an empty header is also
	 * treated as center.
	 */
	private final static String LEFT = "Left";
	private final static String CENTER = "Center";
	private final static String RIGHT = "Right";

	/**
	 * Constructor.
	 *
	 * @throws Exception
	 *             if the operation fails
	 */
	public LSAUITable() throws Exception {
	}

	/**
	 * Evaluates the given table for one object and returns the left, center and
	 * right grouped column values, each joined with " | ".
	 */
	public static String[] evaluateTable(Context context, String sObjectId, String sName,String userLanguage, Map inparams) throws Exception {
		HashMap<String, Object> requestValuesMap = new HashMap<>();
		MapList objectList = new MapList();
		Vector assignmentsVector = PersonUtil.getAssignments(context);
		// Index 0 is left, 1 center, 2 right; each starts as an empty string so a group with no
		// columns returns "" rather than null.
		String[] sRetValues = {"","",""};
		ArrayList<String> leftValues = new ArrayList<String>();
		ArrayList<String> centerValues = new ArrayList<String>();
		ArrayList<String> rightValues = new ArrayList<String>();
		try {

			boolean isUser = false;
			HashMap tableMap = UITable.getTable(context, sName, isUser);

			requestValuesMap = new HashMap<>();
			requestValuesMap.put("userTable", new Boolean(isUser).toString());
			requestValuesMap.put("customize", "false");
			requestValuesMap.put("table", sName);
			requestValuesMap.put("LocaleLanguage",userLanguage);
			requestValuesMap.put("mlObjInfo", objectList);
			tableMap.put("RequestMap", requestValuesMap);

			UITable uiTableObject = new UITable();
			// The timestamp is the key of the table data, and the same key is passed to
			// setTableData, setTableInfo, getColumns and getTableData so the later calls read the
			// data registered here.
			String sTableBeanName = UITable.getTimeStamp();
			uiTableObject.setTableData(sTableBeanName, tableMap);
			uiTableObject.setTableInfo(context, null,requestValuesMap,sTableBeanName,assignmentsVector);
			MapList columns = uiTableObject.getColumns(sTableBeanName);
			HashMap tableData = uiTableObject.getTableData (sTableBeanName);
			MapList objectMapList = new MapList();
			HashMap objectMap = new HashMap(1);
			objectMap.put("id",sObjectId);
			if(inparams!=null && inparams.size() > 0) {
				// Extra inparams are merged after "id", so an "id" key in inparams replaces
				// sObjectId.
				objectMap.putAll(inparams);
			}
			objectMapList.add(objectMap);


			// The result is read below under three keys: "Program" holds one Vector per column
			// position, while "Businessobject" and "Relationship" hold entries indexed by row.
			HashMap programMap = uiTableObject.getColumnValuesMap (context,columns,objectMapList,tableData,false);

			Vector vector[] = (Vector [])programMap.get ("Program");
			BusinessObjectWithSelectList busObjList = (BusinessObjectWithSelectList) programMap.get ("Businessobject");
			RelationshipWithSelectList relList = (RelationshipWithSelectList) programMap.get ("Relationship");

			Object cellObect = null;

			int iColSize = columns.size();

			Iterator itr = objectMapList.iterator ();

			// Starts at the center list; a column whose Group Header matches none of the cases
			// below keeps the list chosen for the previous column, so headers "Left" then "Top"
			// put both values in the left list.
			ArrayList values = centerValues;
			// Stays 0 because objectMapList holds a single row, so every lookup by row reads
			// element 0.
			int currentIndex = 0;

			while (itr.hasNext ())
			{
				HashMap rowMap = (HashMap)itr.next ();

				Hashtable appendedColumn = new Hashtable ();
				for (int count = 0; count<iColSize; count++)
				{
					HashMap columnMap = (HashMap)columns.get (count);
					String sValue ="";
					String	settings = UIComponent.getName(columnMap);
					String  columnType = getSetting (columnMap,"Column Type");
					String	columnHeader = getSetting (columnMap,"Group Header");

					if(columnHeader.equalsIgnoreCase(LEFT)) {
						values = leftValues;
					} else if((columnHeader.equals("")) || (columnHeader.equalsIgnoreCase(CENTER))) {
						values = centerValues;
					} else if(columnHeader.equalsIgnoreCase(RIGHT)) {
						values = rightValues;
					}

					if (null == settings || "".equals(settings))
					{
						UIComponent.getLabel (columnMap);
					}

					sValue = "";

					if (columnType.equals ("program") || columnType.equals ("programHTMLOutput"))
					{
						Vector dataVector = vector[count];
						if (dataVector != null && dataVector.size()>currentIndex)
						{
							cellObect = dataVector.elementAt (currentIndex);

							// A program cell is either a map whose DisplayValue is used or the
							// string itself.
							if (cellObect instanceof Map) {
								sValue = (String)((Map)cellObect).get (DISPLAY_VALUE);
							} else {
								sValue = (String)cellObect;
							}
						}
					}
					else if (columnType.equalsIgnoreCase("File") || columnType.equalsIgnoreCase("Image") || columnType.equals("checkbox")) {
						// these column types contribute an empty value
					}
					else if(columnType.equals("businessobject")) {
						BusinessObjectWithSelect bus = null;

						if (busObjList != null && busObjList.size()>currentIndex) {
							bus = (BusinessObjectWithSelect)busObjList.getElement (currentIndex);
						}

						if (bus != null)
						{
							String selectables = getBusinessObjectSelect (columnMap);
							StringList dataList = bus.getSelectDataList(selectables);

							// Multiple selected values are joined with commas, for example ["A",
							// "B"] becomes "A,B".
							if(null != dataList && !dataList.isEmpty()) {
								sValue = getDelimitedStringFromCollection(dataList,",");
							}
						}
					}
					else if (columnType.equals("relationship"))
					{
						RelationshipWithSelect relationship = null;

						if (relList != null && relList.size() > currentIndex)
						{
							relationship = (RelationshipWithSelect)relList.elementAt(currentIndex);

						}
						if (relationship != null)
						{
							String selectable = getRelationshipSelect (columnMap);

							sValue = (String)relationship.getSelectData (selectable);
						}
					}
					else if(columnType.equals("icon")) {
					}
					// A null would otherwise be appended as the text "null" when the list is
					// joined.
					if(null == sValue) {
						sValue = "";
					}
					// Every column adds exactly one entry, even an empty one, so the join keeps
					// its place: values "A", "", "C" become "A |  | C".
					values.add(sValue);
				}
				if(leftValues!=null && !leftValues.isEmpty()) {
					sRetValues[0] = getDelimitedStringFromCollection(leftValues," | ");
				}
				if(centerValues!=null && !centerValues.isEmpty()) {
					sRetValues[1] = getDelimitedStringFromCollection(centerValues," | ");
				}
				if(rightValues!=null && !rightValues.isEmpty()) {
					sRetValues[2] = getDelimitedStringFromCollection(rightValues," | ");
				}
			}
			return sRetValues;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Joins elements in iteration order with the delimiter only between them: ["x", "y", "z"] with
	 * " | " gives "x | y | z"; a null or empty collection gives "". Each element is cast to
	 * String, so any other type throws ClassCastException.
	 */
	public static String getDelimitedStringFromCollection(Collection coll,String delimiter) {

		StringBuffer result = new StringBuffer();

		if(coll != null) {


			Iterator itr = coll.iterator();

			while (itr.hasNext()) {

				String key = (String) itr.next();

				if(itr.hasNext()) {

					result.append(key);

					result.append(delimiter);

				} else {

					result.append(key);

				}

			}
		}

		return result.toString();
	}



}
