/*
 * Exports flat table rows changed since a given date into CSV files inside an existing directory
 * by running MQL commands. mxMain parses the arguments and checks the directory. It then exports
 * simple flat table types first and master-detail types second. Each pass lists the flat table
 * types, keeps those of its kind, and writes raw row files for each one. Types whose listing
 * reports fcs as true also get an FCS export into their own file.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class ExportFlatTableData {
	/**
	 * Built in the constructor. mxMain needs it to read the path and since values.
	 */
	private StdArgs argsSpec = null;

	public ExportFlatTableData(Context context, String... args) {
		argsSpec = new StdArgs(ExportFlatTableData.class);
		argsSpec.addString("path", "briefcase path", true);
		argsSpec.addString("since", "since date", false);
	}

	/**
	 * If argsSpec.process rejects the arguments, the method returns without exporting anything.
	 */
	public void mxMain(Context context, String... args)
			throws Exception {
		// parse argument
		if (argsSpec.process(args) == false)
			return;
		
		String path = (String)argsSpec.getValue("path", "");
		String since = (String)argsSpec.getValue("since", "");

		File output = new File(path);
		// The directory is checked before any export runs, so no query writes into a missing
		// location.
		if (!output.exists()) {
			throw new Exception(output + " doesn't exist.");
		}
		
		// Export Single/Simple FlatTable RawData
		exportSingleFlattables(context, since, output);
		
		// Export MasterDetails/FileBased FlatTable RawData
		exportMasterDetailsFlattables(context, since, output);
	}

	private void exportSingleFlattables(Context context, String since, File output) throws Exception {
		HashMap<String,Boolean> flattables = new HashMap<String, Boolean>();
		getAllFlatTableTypes(context, flattables, false);
		for (String name : flattables.keySet()) {
			// For a type named T1, this writes T1_s_raw.csv in the output directory. It holds the
			// column.generic values, comma separated, of rows whose modified column is at or after
			// since.
			String outputFileName = name + "_s_raw" + ".csv";
			File outputFile = new File(output, outputFileName);
			MQLCommand.exec(context, "query flattablerow $1 where $2 escape select $3 dump $4 output $5", new String[] {name, "column[modified] >= '" + since + "'", "column.generic", ",", outputFile.getPath() });
			
			Boolean fcs = flattables.get(name);
			if (fcs == true) {
				exportFCS(context, name, since, output, false);
			}
		}
	}
	
	private void exportMasterDetailsFlattables(Context context, String since, File output) throws Exception {
		HashMap<String,Boolean> flattables = new HashMap<String, Boolean>();
		getAllFlatTableTypes(context, flattables, true);
		for (String name : flattables.keySet()) {
			String outputFileName = name + "_m_raw" + ".csv";
			File outputFile = new File(output, outputFileName);
			// For a master-detail type T1, the master rows go to T1_m_raw.csv and the detail rows
			// to T1_d_raw.csv below. Both use the same date filter.
			MQLCommand.exec(context, "query flattablerow $1 master where $2 escape select $3 dump $4 output $5", new String[] {name, "column[modified] >= '" + since + "'", "column.generic", ",", outputFile.getPath() });

			outputFileName = name + "_d_raw" + ".csv";
			outputFile = new File(output, outputFileName);
			MQLCommand.exec(context, "query flattablerow $1 detail where $2 escape select $3 dump $4 output $5", new String[] {name, "column[modified] >= '" + since + "'", "column.generic", ",", outputFile.getPath() });

			Boolean fcs = flattables.get(name);
			if (fcs == true) {
				exportFCS(context, name, since, output, true);
			}
		}
	}

	/**
	 * Adds each type whose masterdetail flag equals md, mapped to its fcs flag. The two calls with
	 * false and true therefore split the types between the two export passes.
	 */
	private void getAllFlatTableTypes(Context context, Map<String,Boolean> map, boolean md) throws MatrixException {
		if (null==map) {
			map = new HashMap<String,Boolean>();
		}
		
		String stdout = MQLCommand.exec(context, "list flattabletype select $1 $2 $3 dump $4", new String[] {"name", "masterdetail", "fcs", "|" });
		String[] lines = stdout.split("\n");
		for (String line : lines) {
			// A line such as T1|TRUE|false gives name T1, isMD true and fcs false.
			// Boolean.parseBoolean ignores case and treats any other text as false.
			String[] info = line.split("\\|");
			if (info != null && info.length > 1) {
				String name = info[0];
				String isMDStr = info[1];
				boolean fcs = Boolean.parseBoolean(info[2]);
				boolean isMD = Boolean.parseBoolean(isMDStr);
				
				if (md == isMD) {
					map.put(name, Boolean.valueOf(fcs));
				}
			}
		}
	}

	/**
	 * Writes name_f_raw.csv. Master-detail tables use the detail keyword and export FCS data from
	 * their detail rows.
	 */
	private void exportFCS(Context context, String flattablename, String since, File output, boolean isMD) throws MatrixException {
		String outputFileName = flattablename + "_f_raw" + ".csv";
		File outputFile = new File(output, outputFileName);

		if (isMD) {
			MQLCommand.exec(context, "exportfcs flattablerow $1 detail from $2 output $3", new String[] {flattablename, since, outputFile.getPath() });
		} else {
			MQLCommand.exec(context, "exportfcs flattablerow $1 from $2 output $3", new String[] {flattablename, since, outputFile.getPath() });
		}
	}

}
