/*
 * Contract for exporting Data as a spreadsheet File using a matrix database Context.
 */
package com.lanvebex.enovia.dataimport.reader;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.data.Data;

import java.io.File;
import java.util.Map;

import matrix.db.Context;

public interface FileWriter {

	/**
	 * Errors surface only as DIMPException; params is a flat string map, unlike the nested
	 * mappings.
	 */
	public File writeDataToExcel(Context context, Data data, String type,
			Map<String, Map<String, String>> mappings, Map<String, String> params)
			throws DIMPException;

}
