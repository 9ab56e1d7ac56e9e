package com.lanvebex.enovia.pdfrendering.services;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UITable;

import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * Evaluates a table of the user interface for one object, for the pages added to a PDF.
 */
public class PDFRenderingUITable {

	/**
	 * The object's row of the table: for each column, by its label, the value of the column's business
	 * object select on the object.
	 */
	public static Map<String, String> evaluateTable(Context context, String objectId, String tableName,
			String relId, Map requestMap) throws Exception {
		// A LinkedHashMap keeps the columns in the order the table defines them, so the page lists
		// them in that order too.
		Map<String, String> row = new LinkedHashMap<String, String>();
		// Only the column definitions of the table are used here. Each one gives the label that
		// keys the row and the select that reads its value.
		MapList columns = (MapList) UITable.getTable(context, tableName, false).get("columns");
		DomainObject object = DomainObject.newInstance(context, objectId);
		for (Object column : columns) {
			Map columnData = (Map) column;
			// Two columns with the same label share one key. The later value replaces the earlier
			// one but keeps the first column's position.
			row.put(UIComponent.getLabel(columnData),
					object.getInfo(context, UIComponent.getBusinessObjectSelect(columnData)));
		}
		return row;
	}
}
