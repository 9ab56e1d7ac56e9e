/*
 * Builds a JSON table description from declared columns and per-row cell values. Columns are
 * registered with addColumn, and cells are filled through addRow or addCellValue, but only for row
 * ids fixed at construction. Both filling methods write into the shared rowsData map. getOutput
 * then emits the column names, the column definitions and the rows, and it needs at least one
 * column and data for every valid row id.
 */
package com.lanvebex.enovia.xapps.flp.openness.ui;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class CustomizationUITable {

	/**
	 * Row ids that may receive cells, also the order in which rows are emitted; set once in the
	 * constructor as an unmodifiable list.
	 */
	private List<String> validRowIds = null;
	/**
	 * Key under which each emitted row carries its own id; a null or empty constructor argument
	 * keeps "rowId".
	 */
	private String rowIdName = "rowId"; 
	
	/**
	 * Column names in insertion order, driving output order; columnMap gives the column object for
	 * each name.
	 */
	protected List<String> columnNames = new ArrayList<>();
	protected Map<String, CustomizationUITableColumn> columnMap = new HashMap<>();
	/**
	 * Cells per row id, keyed by column name; a row's map is created with its first cell.
	 */
	protected Map<String, Map<String, Object>> rowsData = new HashMap<>();

	public CustomizationUITable(Context context, List<String> validRowIds, String rowIdName) throws ENOXException {
		this.validRowIds = Collections.unmodifiableList( MiscTools.filterUniqueValues(validRowIds) );
		this.rowIdName = ENOXMiscTools.isNullOrEmpty(rowIdName) ? "rowId" : rowIdName;
	}
		
	public List<String> getColumnNames() {
		return columnNames;
	}
	
	/**
	 * Rejects a duplicate name and any column whose getValueOutput is non-null.
	 */
	public void addColumn(Context context, CustomizationUITableColumn column) throws ENOXException {
		String colname = column.getName();
		if (columnNames.contains(colname)){
			throw new ENOXException( 500, NLS.ENOXFLPCommonERServices(context,"CustomUI.Table.Error.DupColName"));
		}
		if (column.getValueOutput()!=null) {
			throw new ENOXException( 500, NLS.ENOXFLPCommonERServices(context,"CustomUI.Table.Error.ColValue"));			
		}
		columnMap.put(colname, column);
		columnNames.add(colname);
	}

	/**
	 * Without isOverRide an existing row id is an error; with it, cells are merged, so old cells
	 * absent from rowdata stay. A failing cell stops the loop after earlier cells were stored.
	 */
	public void addRow(String rowId, Map<String, Object> rowdata, boolean isOverRide) throws ENOXException {
		if (rowsData.containsKey(rowId) && !isOverRide) {
			throw new ENOXException( 500, "Row with the same ID already exist " + rowId); 
		
		}
		for (String colName :rowdata.keySet()) {
			Object value = rowdata.get(colName);
			addCellValue(rowId, colName, value);
		}
	}

	/**
	 * A repeated call for the same row and column replaces the value.
	 */
	public void addCellValue(String rowId, String colname, Object value) throws ENOXException {
		if (!columnNames.contains(colname)) {
			throw new ENOXException( 500, "Column not exist");
		}
		if (!validRowIds.contains(rowId)) {
			throw new ENOXException( 500, "id not exist in the initial list of Pair objects provided...");
		}
		if (! rowsData.containsKey(rowId)) {
			rowsData.put(rowId, new HashMap<>(columnNames.size()));
		}
		rowsData.get(rowId).put(colname, value);
	}
	
	public ENOXJsonObjectBuilder getOutput(Context context, Map<String, Map<String, Object>> colExtraAttrs, Map<String, Map<String, Object>> rowExtraAttrs ) throws ENOXException {
		
		if (columnNames.isEmpty()) {
			throw new ENOXException( 500, NLS.ENOXFLPCommonERServices(context,"CustomUI.Table.Error.ZeroColumns") );
		}
		
		// Each valid row id needs at least one cell, or rowsData.get below would yield null.
		if (! rowsData.keySet().containsAll(validRowIds)) {
			throw new ENOXException( 500, "Data for all the rows not filled...");
		}
		
		if (rowExtraAttrs == null) {
			rowExtraAttrs = Collections.emptyMap();
		}

		ENOXJsonObjectBuilder columnsJb = getColumnsJson(context,colExtraAttrs);
		ENOXJsonArrayBuilder rowsJAB = new ENOXJsonArrayBuilder();
		for (String rowId : validRowIds) {
			Map<String, Object> rowData = rowsData.get(rowId);
			// Missing cells become empty strings inside the stored row map itself, so output
			// changes the table's data.
			for ( String colName : columnNames) {
				Object obj = rowData.get(colName);
				rowData.put(colName,  obj==null ? "" : obj );
			}
			// Extra attributes are added after the cells, so they replace cell values with the
			// same key.
			if (rowExtraAttrs.containsKey(rowId) && rowExtraAttrs.get(rowId)!=null) {
				rowData.putAll(rowExtraAttrs.get(rowId));
			}
			// Put last so the id wins over any same-named cell or extra; e.g. extras {rowId: x}
			// still output the real id.
			rowData.put(rowIdName, rowId);
			
			ENOXJsonObjectBuilder rowJOB = new ENOXJsonObjectBuilder();
			for (String key : rowData.keySet()) {
				Object obj = rowData.get(key);
				// List values become JSON arrays; other values go to the builder unchanged.
				if (obj instanceof List) {
					ENOXJsonArrayBuilder jab = new ENOXJsonArrayBuilder((List)obj);
					rowJOB.add(key, jab);
				} else {
					rowJOB.add(key, obj);
				}
			}
			rowsJAB.add(rowJOB);
		}

		// Result shape: {columnNames: [...], columns: {name: {...}}, rows: [...]}.
		ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();		
		result.add("columnNames", new ENOXJsonArrayBuilder(columnNames));
		result.add("columns", columnsJb);
		result.add("rows", rowsJAB );
		
		return result;
	}
	
	/**
	 * Each column's own output keyed by name, with its extra attributes merged in when present.
	 */
	private ENOXJsonObjectBuilder getColumnsJson(Context context, Map<String, Map<String, Object>> colExtraAttrs) throws ENOXException {
		if (colExtraAttrs == null) {
			colExtraAttrs = Collections.emptyMap();
		}
		ENOXJsonObjectBuilder resultob = new ENOXJsonObjectBuilder();
		for (String colName : columnNames) {
			ENOXJsonObjectBuilder colob = columnMap.get(colName).getOutput(context);
			if (colExtraAttrs.containsKey(colName)) {
				colob.add(colExtraAttrs.get(colName));
			}
			resultob.add(colName, colob);
		}
		return resultob;
	}

	

}
