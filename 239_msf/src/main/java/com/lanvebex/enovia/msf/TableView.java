package com.lanvebex.enovia.msf;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceItem;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This class implements the E6WV2 TableViews Services.
 */
public class TableView implements ServiceConstants {
	private static final String REGISTRATION_SERVICE_NAME = "msf.TableRegisterations";
	
	protected static final Select SELECT_TABLE_NAME = new Select(null, "name", null, null, false);
	protected static final Select SELECT_TABLE_TYPE = new Select("table", "admintype", null, null, false);
	protected static final Select SELECT_COLUMN_NAME = new Select(null, "column.name", null, null, false);
	protected static final Select SELECT_COLUMN_TYPE = new Select("column", "column.admintype", null, null, false);
	
	public static final String KEY_TABLE_ID = "tableId";
	public static final String KEY_COLUMN_ID = "columnId";
	public static final String KEY_UPDATE_ACTION = "updateAction";
	
	public static final Select SELECT_COLUMN_ORDER = new Select("order", "column.number", null, null, false);
	public static final Select SELECT_COLUMN_LABEL = new Select("label", "column.label", null, null, false);
	public static final Select SELECT_COLUMN_MPIMAPPEDTO = new Select("MPIMappedTo", "column.setting[MPIMappedTo]", null, null, false);
	protected static final Select SELECT_COLUMN_MPICOLUMNTYPE = new Select("MPIColumnType", "column.setting[MPIColumnType]", null, null, false);
	protected static final Select SELECT_COLUMN_MPICUSTOM = new Select("MPICustom", "column.setting[MPICustom]", null, null, false);
	protected static final Select SELECT_COLUMN_EXPRESSION = new Select("expression", "column.expression", null, null, false);
	
	static {
		SELECT_COLUMN_MPIMAPPEDTO.setSetting("MPIMappedTo");
		SELECT_COLUMN_MPICOLUMNTYPE.setSetting("MPIColumnType");
		SELECT_COLUMN_MPICUSTOM.setSetting("MPICustom");
	}
	
	/**
	 * This method is called to get table information
	 * @param context
	 * @param input
	 * @return Datacollection
	 * @throws FoundationException
	 */
	@SuppressWarnings("unchecked")
	public static Datacollection getTableInfo(Context context, Datacollection input) throws FoundationException {
		List<String> registeredTables = getRegisteredTableList(context);
		
		List<String> tables = new ArrayList<String>(input.getDataobjects().size());
		for (Dataobject tableObject : input.getDataobjects()) {
			String tableName = tableObject.getId();
			// Requested tables that are not registered are silently dropped from the result, and
			// the order of the request is kept.
			if (registeredTables.contains(tableName)) {
				tables.add(tableName);
			}
		}
		
		Datacollection datacollection = convertToDatacollection(tables);
		return datacollection;
	}
	
	/**
	 * This method is called to get table columns
	 * @param context
	 * @param input
	 * @param selects
	 * @return Datacollections
	 * @throws FoundationException
	 */
	@SuppressWarnings("unchecked")
	public static Datacollections getTableColumns(Context context, Datacollection input, List<Selectable> selects) throws FoundationException {
		List<String> tables = new ArrayList<String>(input.getDataobjects().size());
		for (Dataobject tableObject : input.getDataobjects()) {
			String tableName = tableObject.getId();
			tables.add(tableName);
		}
		return getTableColumns(context, StringUtil.join(tables, ","), selects);
	}
	
	/**
	 * Implements the Get Table Columns Service by querying the tables via MQL and then returning the results to the Msf Client
	 * 
	 * @param context
	 * @param tableNames - comma separated list of table names
	 * @param selects - selects defining customAttribute mappings
	 * @return Datacollections
	 * @throws FoundationException
	 */
	@SuppressWarnings("unchecked")
	private static Datacollections getTableColumns(Context context, String tableNames, List<Selectable> selects) throws FoundationException {
		List<String> selectExpressions = new ArrayList<String>(selects.size());
		List<String> args = new ArrayList<String>(selects.size() + 5);
		//The table list
		args.add(tableNames);
		//Always select the column type, the table name and the column name
		args.add(SELECT_COLUMN_TYPE.getExpression());
		args.add(SELECT_TABLE_NAME.getExpression());
		args.add(SELECT_COLUMN_NAME.getExpression());
		List<Selectable> sels = new ArrayList<Selectable>();
		sels.add(SELECT_COLUMN_NAME);
		
		// Must stay equal to the number of entries in args plus one, so each new placeholder
		// matches the argument added with it.
		int argIndex = 5;
		//Now process the arguments from the Msf client, the data requested for the columns
		for (Selectable select : selects) {
			String expression = select.getExpression();
			// Selects with no expression add no placeholder and are left out of sels, so the
			// parsing below stays aligned with the MQL.
			if (expression == null || expression.isEmpty())
				continue;
			
			// The placeholders start at $5 because $1 to $4 are the table list and the three fixed
			// selects. For example, two client selects where the second has a setting produce $5
			// $6 $7, and the separator then goes to $8.
			selectExpressions.add("$" + argIndex++);
			args.add(expression);
			sels.add(select);
			//If this is a customAttribute or setting, get the value of the column
			if (select.getSetting() != null) {
				selectExpressions.add("$" + argIndex++);
				// For a setting, the select itself answers TRUE or FALSE per column, and the
				// ".value" select supplies the value only where it is TRUE.
				args.add(expression + ".value");
			}
		}
		String mql = "list table system $1 select $2 $3 $4 " + StringUtil.join(selectExpressions, " ") + " dump $" + argIndex;
		//The values of each table entry are separated by the VALUE_SEPARATOR
		args.add(VALUE_SEPARATOR);
		
		// The command is run with the second argument false, and its raw output is parsed below as
		// one line per table with fields split on VALUE_SEPARATOR.
		String listTableOutput = MqlUtil.mqlCommand(context, mql, false, args);
		//Note that each table entry in the output is separated by a new line
		List<String> results = StringUtil.splitString(listTableOutput, "\n");
		
		List<Dataobject> dataObjectsToSet = new ArrayList<Dataobject>();
	
		Datacollections datacollections = new Datacollections();
		for (String table : results) {
			Datacollection datacollection = new Datacollection();
			datacollections.getDatacollections().add(datacollection);
			List<String> columns = StringUtil.splitString(table, VALUE_SEPARATOR);
			
			//Count of the number of columns selected when MQL was issued
			int count = 0;
			String tableName;
			
			/*
			 * We know that the first entry will be of the column admintype, so lets increment our count for each of these entries, then use the first non-matching
			 * data as being the table name.
			 */
			for (tableName=columns.remove(0);SELECT_COLUMN_TYPE.getName().equals(tableName);tableName=columns.remove(0)) {
				count++;
			}
			
			for (int index=0;index<count;index++) {
				Dataobject column = new Dataobject();
				column.setType(SELECT_COLUMN_TYPE.getName());
				datacollection.getDataobjects().add(column);
			}
			
			// The values are consumed in the same order the selects were added to the MQL: column
			// name first, then each client select. Each select gives count values, one per column.
			// A select with a setting also gives one extra value for each column that answered
			// TRUE.
			for (Selectable select : sels) {
				//If a setting is present, its boolean value tells whether a value follows for the column
				boolean hasSetting = select.getSetting() != null;
				
				//If the column name, use the result to set the @id for the dataObject, i.e. name of the column.
				boolean isColumnName = SELECT_COLUMN_NAME.getName().equals(select.getName());
				
				//Clear the list of data objects to set, as we only want to save the multi value settings
				dataObjectsToSet.clear();
				
				String columnName = select.getName();
				
				for (int i=0;i<count;i++) {
					Dataobject column=datacollection.getDataobjects().get(i);
					
					// Every remove(0) takes the next value in output order. A missing value
					// throws, and adding a select to the MQL without adding it to sels leaves
					// values over for the check below.
					String value = columns.remove(0);
					if (isColumnName) {
						//Set the @id of the column
						column.setId(value);
					} else if (hasSetting && "TRUE".equalsIgnoreCase(value)) {
						//Since the setting is present, save the data object for use in setting the value below
						dataObjectsToSet.add(column);
					} else if (!hasSetting) {
						//No setting, so the value is the information for the data element
						DataelementMapAdapter.setDataelementValue(column, columnName, value);
					}
				}
				
				//If there were settings to set, now grab the corresponding "Value"
				for (Dataobject column : dataObjectsToSet) {
					String value = columns.remove(0);
					DataelementMapAdapter.setDataelementValue(column, columnName, value);
				}
			}
			
			// Values left over mean the selects and the parsed output do not line up for this
			// table, and the request fails with an error naming the table.
			if (!columns.isEmpty()) {
				String errorMessage = "ERROR: invalid table selects while retrieving table: " + tableName;
				System.out.println(errorMessage);
				throw new FoundationUserException(errorMessage);
			}
		}
		return datacollections;
	}
	
	/**
	 * Performs the TableView updates
	 * @param context
	 * @param requests a list of maps containing the data
	 * @throws FoundationException
	 */
	public static void updateTableColumns(Context context, List<Map<String, String>> requests) throws FoundationException {
		// Permission is checked before the context is pushed, so a refused request runs no MQL
		// changes.
		if (!hasTableViewsEditAcces(context)) {
			throw new FoundationUserException("Error: you do not have proper permissions to modify table views.");
		}
		ContextUtil.pushContext(context);
		try {
			for (Map<String, String> map : requests) {
				// The control keys are removed from the map, so only column fields reach
				// addOrModifyTableColumn.
				String tableId = map.remove(KEY_TABLE_ID);
				String columnId = map.remove(KEY_COLUMN_ID);
				String updateAction = map.remove(KEY_UPDATE_ACTION);
				
				//Only the expression of a created column is validated, other requests are not validated
				switch (updateAction) {
				case "CREATE":
					addTableColumn(context, tableId, columnId, map);
					break;
				case "MODIFY":
					modifyTableColumn(context, tableId, columnId, map);
					break;
				case "DELETE":
					deleteTableColumn(context, tableId, columnId);
					break;
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// The pop is in finally, so the pushed context is restored even if one of the column
			// updates fails part way through the list.
			ContextUtil.popContext(context);
		}
	}
	
	/**
	 * Adds a column to the specified table.
	 * @param context
	 * @param tableId - table being modified
	 * @param columnId - name of the column being added
	 * @param fields - map containing the column information
	 * @throws FoundationException
	 */
	private static void addTableColumn(Context context, String tableId, String columnId, Map<String, String> fields) throws FoundationException {
		//Must validate the expression, so get our map of available fields
		Map<String, Field> availableAttributes = getAvailableAttributesInfo(context, tableId);
		
		//Now get the expression
		Field attribute = availableAttributes.get(columnId);
		// A column can only be created from a custom attribute listed for this table in the
		// msf.tableviews service definition.
		if (attribute == null) {
			throw new FoundationUserException("Error: invalid custom attribute, " + columnId + ", for this table view: " + tableId);
		}
		String expression = attribute.getSelectable().getExpression();
		fields.put(SELECT_COLUMN_EXPRESSION.getExpression(), expression);
		
		//Use the label from the customAttributes service
		String label = attribute.getLabel().getText();
		fields.put(SELECT_COLUMN_LABEL.getExpression(), label);
		
		//Now define the column type
		String columnType = "timestamp".equals(attribute.getSelectable().getAttributeType()) ? "date" : attribute.getSelectable().getAttributeType();
		fields.put(SELECT_COLUMN_MPICOLUMNTYPE.getSetting(), columnType);
		fields.put(SELECT_COLUMN_MPICUSTOM.getSetting(), "TRUE");
		//See addOrModifyTableColumn for a description of the passed fields
		addOrModifyTableColumn(context, tableId, columnId, fields, "");
	}
	
	/**
	 * Modifies the specified column.
	 * @param context
	 * @param tableId - table being modified
	 * @param columnId - name of the column being modified
	 * @param fields - map containing the column information
	 * @throws FoundationException
	 */
	private static void modifyTableColumn(Context context, String tableId, String columnId, Map<String, String> fields) throws FoundationException {
		//See addOrModifyTableColumn for a description of the passed fields
		addOrModifyTableColumn(context, tableId, columnId, fields, "modify");
	}
	
	/**
	 * Deletes the specified column.
	 * @param context
	 * @param tableId - table being modified
	 * @param columnId - name of the column being deleted
	 * @throws FoundationException
	 */
	private static void deleteTableColumn(Context context, String tableId, String columnId) throws FoundationException {
		addOrModifyTableColumn(context, tableId, columnId, null, "delete");
	}
	
	/**
	 * Implements the add, modify and delete table column MQL calls.
	 * @param context
	 * @param tableId - table being modified
	 * @param columnId - name of the column
	 * @param fields - map containing the column information, keyed by the label, order and expression selects
	 * 				and by the MPIMappedTo, MPICustom and MPIColumnType settings
	 * @param action - MQL action to be performed: empty for add, modify or delete
	 * @throws FoundationException
	 */
	private static void addOrModifyTableColumn(Context context, String tableId, String columnId, Map<String, String> fields, String action) throws FoundationException {
		List<String> args = new ArrayList<String>();
		
		args.add(tableId);
		args.add(columnId);
		
		// The action word goes straight into the command text and is not passed as an argument. An
		// empty action gives "column  name", which adds the column.
		String mql = "modify table $1 system column " + action + " name $2";
		if (fields != null) {
			
			String label = fields.get(SELECT_COLUMN_LABEL.getExpression());
			String order = fields.get(SELECT_COLUMN_ORDER.getExpression());
			String expression = fields.get(SELECT_COLUMN_EXPRESSION.getExpression());
			String visible = fields.get(SELECT_COLUMN_MPIMAPPEDTO.getSetting());
			String custom = fields.get(SELECT_COLUMN_MPICUSTOM.getSetting());
			String colType = fields.get(SELECT_COLUMN_MPICOLUMNTYPE.getSetting());
			// $1 and $2 are the table and column, so optional clauses are numbered from $3 in the
			// order they are appended.
			int argNum = 3;
			if (label != null) {
				mql += " $" + argNum++ + " $" + argNum++;
				args.add(SELECT_COLUMN_LABEL.getName());
				args.add(label);
			}
			if (expression != null) {
				mql += " bus $" + argNum++;
				args.add(expression);
			}
			if (order != null) {
				mql += " $" + argNum++ + " $" + argNum++;
				args.add(SELECT_COLUMN_ORDER.getName());
				args.add(order);
			}
			if (visible != null) {
				// An empty MPIMappedTo removes the setting. A non-empty value sets it.
				if (visible.isEmpty()) {
					mql += " remove setting $" + argNum++;
					args.add(SELECT_COLUMN_MPIMAPPEDTO.getSetting());
				} else {
					mql += " setting $" + argNum++ + " $" + argNum++;
					args.add(SELECT_COLUMN_MPIMAPPEDTO.getSetting());
					args.add(visible);
				}
			}
			if (custom != null) {
				mql += " setting $" + argNum++ + " $" + argNum++;
				args.add(SELECT_COLUMN_MPICUSTOM.getSetting());
				args.add(custom);
			}
			if (colType != null) {
				mql += " setting $" + argNum++ + " $" + argNum++;
				args.add(SELECT_COLUMN_MPICOLUMNTYPE.getSetting());
				args.add(colType);
			}
		}
		MqlUtil.mqlCommand(context, mql, false, args);
	}
	
	/**
	 * This method is called to determine if the user has proper permissions to edit TableViews
	 * @param context
	 * @return true : if the user has ability or is a VPLMAdmin or false otherwise
	 * @throws FoundationException
	 */
	public static boolean hasTableViewsEditAcces(Context context) throws FoundationException {
		String info = MqlUtil.mqlCommand(context, "print person $1 select $2 $3 $4 $5 dump", 
				new String[] {context.getUser(), "business", "system", "assignment.role[VPLMAdmin]", "assignment[VPLMAdmin]"});
		// Access is granted if any selected field contains TRUE, ignoring case.
		return info.toUpperCase().indexOf("TRUE") != -1;
	}
	
	/**
	 * returns a list of registered table names by search appropriate location in the modeler space
	 * 
	 * @param context
	 * @return Datacollection
	 * @throws FoundationException
	 */
	public static Datacollection getRegisteredTables(Context context) throws FoundationException {
		List<String> tables = getRegisteredTableList(context);
		
		Datacollection datacollection = convertToDatacollection(tables);
		
		return datacollection;
	}
	
	/**
	 * Gets a list of all available attributes that can be added to the table view
	 */
	public static List<String> getAvailableAttributes(Context context, String tableId) throws FoundationException {
		Map<String, Field> availableFields = getAvailableAttributesInfo(context, tableId);
		//return only the names of the available fields
		return new ArrayList<String>(availableFields.keySet());
	}
	
	/**
	 * Gets a map of available attributes, original query returns all customAttributes, but we need to filter to return only those that apply to the specific service
	 * @param context
	 * @param tableId
	 * @return Map<String, Field>
	 * @throws FoundationException
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Field> getAvailableAttributesInfo(Context context, String tableId) throws FoundationException {
		Map<String, Field> availableFields = new HashMap<String, Field>(3);
		//Get the customAttributes service definition, then filter out just those of interest
		Service serviceDef = ServiceDefinition.getServiceDefinition(context, "msf.tableviews");
		
		for (ServiceItem item : serviceDef.getItems()){
			// Only the first service item named customAttributes- plus the table id is used. If
			// none matches, the map is empty and every create for that table is rejected.
			if (("customAttributes-" + tableId).equals(item.getName())) {
				for (ServiceItem subItem : (List<ServiceItem>)((Service)item).getItems()) {
					availableFields.put(subItem.getName(), (Field)subItem);
				}
				break;
			}
		}
		return availableFields;
	}
	
	/**
	 * Gets a list of registered tables
	 * @param context
	 * @return List<String>
	 * @throws FoundationException
	 */
	@SuppressWarnings("unchecked")
	private static List<String> getRegisteredTableList(Context context) throws FoundationException {
		List<String> tables = new ArrayList<String>(5);
		Service serviceDef = ServiceDefinition.getServiceDefinition(context, REGISTRATION_SERVICE_NAME);
		for (ServiceItem item : serviceDef.getItems()){
			tables.add(item.getName());
		}
		return tables;
	}
	
	/**
	 * Converts a list of table names to a data collection
	 * @param tables
	 * @return Datacollection
	 */
	private static Datacollection convertToDatacollection(List<String> tables) throws FoundationException {
		Datacollection datacollection = new Datacollection();
		for (String table : tables) {
			Dataobject dataobject = new Dataobject();
			dataobject.setId(table);
			dataobject.setType(SELECT_TABLE_TYPE.getName());
		
			datacollection.getDataobjects().add(dataobject);
		}
		return datacollection;
	}
}
