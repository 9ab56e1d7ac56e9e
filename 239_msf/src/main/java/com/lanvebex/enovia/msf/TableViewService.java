package com.lanvebex.enovia.msf;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This class implements the processing for the E6WV2 TableViews Services
 */
public class TableViewService implements ServiceConstants {

	/**
	 * This method is called to get table information
	 * @param context
	 * @param args
	 * @return Datacollection
	 * @throws FoundationException
	 */
	public static Datacollection getTableViews(Context context, String[] args) throws FoundationException {
		ServiceParameters input = (ServiceParameters) JPOUtil.unpackArgs(args);
		
		Datacollection datacollection;
		// A request with no data objects lists every registered table. Otherwise only the
		// requested tables that are registered are returned.
		if (input.getDatacollection().getDataobjects().isEmpty()) {
			datacollection = TableView.getRegisteredTables(context);
		} else {
			datacollection = TableView.getTableInfo(context, input.getDatacollection());
		}
		
		return datacollection;
	}
	
	@SuppressWarnings("unchecked")
	/**
	 * This method is called to get table columns
	 * @param context
	 * @param args
	 * @return Datacollections
	 * @throws FoundationException
	 */
	public static Datacollections getTableColumns(Context context, String[] args) throws FoundationException {
		ServiceParameters input = (ServiceParameters) JPOUtil.unpackArgs(args);

		return TableView.getTableColumns(context, input.getDatacollection(), input.getSelects());
	}
	
	/**
	 * This method is called to create, modify and delete table columns from a specified set of tables.
	 * @param context
	 * @param args
	 * @return Datacollection, which is the table records for which the table columns have been updated
	 * @throws FoundationException
	 */
	@SuppressWarnings("unchecked")
	public static Datacollection updateTableColumns(Context context, String[] args) throws FoundationException {
		ServiceParameters input = (ServiceParameters) JPOUtil.unpackArgs(args);
		
		List<Dataobject> tables = input.getDatacollection().getDataobjects();
		
		List<String> tableNames = new ArrayList<String>(tables.size());
		List<Map<String, String>> columnUpdates = new ArrayList<Map<String, String>>(5);
		
		for (Dataobject table : tables) {
			String tableName = table.getId();
			tableNames.add(tableName);
			// Each table's related columns each become one update map, and they are applied in
			// order.
			List<Dataobject> columns = RelateddataMapAdapter.getRelatedData(table, "columns");
			for (Dataobject column : columns) {
				//Holds the update data for this column
				Map<String, String> map = new HashMap<String, String>(6);
				columnUpdates.add(map);

				String order = DataelementMapAdapter.getDataelementValue(column, TableView.SELECT_COLUMN_ORDER.getName());
				// Order and MPIMappedTo are added only when present, so absent values leave the
				// column unchanged. An empty MPIMappedTo is still added, and it removes the
				// setting.
				addToMap(map, TableView.SELECT_COLUMN_ORDER.getExpression(), order);
				String visible = DataelementMapAdapter.getDataelementValue(column, TableView.SELECT_COLUMN_MPIMAPPEDTO.getName());
				addToMap(map, TableView.SELECT_COLUMN_MPIMAPPEDTO.getSetting(), visible);
				
				String columnId = column.getId();
				// A column's own update action overrides the table's action. If both are null,
				// value() throws.
				UpdateActions updateAction = column.getUpdateAction() != null ? column.getUpdateAction() : table.getUpdateAction();
				map.put(TableView.KEY_TABLE_ID, tableName);
				map.put(TableView.KEY_COLUMN_ID, columnId);
				map.put(TableView.KEY_UPDATE_ACTION, updateAction.value());
			}
		}
		TableView.updateTableColumns(context, columnUpdates);
		
		// The changed tables are read back through the service itself, so the response has the
		// same shape as a normal get.
		List<Dataobject> dataobjects = getTableObjects(context, input, StringUtil.join(tableNames, ","));
		Datacollection datacollection = new Datacollection();
		datacollection.getDataobjects().addAll(dataobjects);
		
		return datacollection;
	}
	
	/**
	 * This method is called to determine if the user has proper permissions to edit TableViews
	 * @param context
	 * @param args
	 * @return void. the edit access is returned in the expected return field provided by the JPO parameters
	 * @throws FoundationException
	 */
	public static void getEditAccess(Context context, String[] args) throws FoundationException {
		ServiceParameters input = (ServiceParameters) JPOUtil.unpackArgs(args);

		String fieldName = input.getJpoArgs().get("FieldName");
		
		List<Dataobject> dataobjects = input.getDatacollection().getDataobjects();

		boolean hasTableViewsEditAcces = TableView.hasTableViewsEditAcces(context);

		for (Dataobject dataobject : dataobjects) {

			// Every returned object gets the same value, either TRUE or FALSE.
			DataelementMapAdapter.setDataelementValue(dataobject, fieldName, String.valueOf(hasTableViewsEditAcces).toUpperCase());
		}
	}
	
	/**
	 * Will mimic the E6WV2 externally exposed services by calling code internal to the jpo
	 * @param context
	 * @param input - The service parameters; the table ids are appended to its service name
	 * @param tableIds - Comma separated list of tableIds to get the information for
	 * @return List<Dataobject> the list of Dataobjects to return 
	 * @throws FoundationException
	 */
	private static List<Dataobject> getTableObjects(Context context, ServiceParameters input, String tableIds) throws FoundationException {
		//The columns have been updated, so now return the table data
		String serviceName = input.getServiceName();
		// This changes the caller's input in place. The service name gains "/" and the comma
		// separated ids, for example "/T1,T2".
		input.setServiceName(serviceName + "/" + tableIds);
		return ServiceBase.getData(context, input).getData();
	}
	
	/**
	 * Adds an entry to the map if it has a value to be set
	 * @param map
	 * @param key
	 * @param value
	 */
	private static void addToMap(Map<String, String> map, String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
	}
}
