package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.export.cues;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.flp.resource.NLS;

import java.util.Map;

import matrix.db.Context;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds the "Cues Summary" sheet as a JSON list of rows; each update method appends rows to
 * _rowsJsonArr in call order, so the order of calls is the order of rows in the sheet.
 */
public class CueSheetGlobalSummary extends AbstractCueSheet {

	// BEGIN: Local variables
	private ENOXJsonArrayBuilder _rowsJsonArr = new ENOXJsonArrayBuilder();
	/**
	 * Written as the export version value and passed into the Msg0 text of the CE1.2 block.
	 */
	private final String version_CE1_2 = "CE1.2";
	/**
	 * Passed into the Msg0 text of the CE1.1 block; it is never written as the current export
	 * version.
	 */
	private final String version_CE1_1 = "CE1.1";
	
	/**
	 * Last column index of a two-column merge (0 to 1), which matches the label and value pairs
	 * written under the combined convergence and global status headers.
	 */
	private final int COMBINED_CONVERGENCE_HEADER_LENGTH = 1;
	/**
	 * Last column index for the "Cues Selected" header merge, 0 to 3, spanning the four sub-header
	 * columns; change it together with the column count in updateCueSelectedSubHeader.
	 */
	private final int CUES_SELECTED_LAST_COLUMN = 3;
	/**
	 * Last column index for each version message merge, 0 to 3, so every message line spans the
	 * same four columns as the cues table.
	 */
	private final int CUES_VERSION_UPDATES_COUNTER = 3;
	// END: Local variables

	// BEGIN: Constructor
	public CueSheetGlobalSummary(Context iContext, XSSFWorkbook iWb, CueStatistics iStats) throws ENOXException {
		super(iContext, iWb, iStats);
	}
	// END: Constructor

	// BEGIN: Methods
	@Override
	protected ENOXJsonArrayBuilder run() throws ENOXException {
		// Rows are filled before the sheet JSON is built; if this call were moved after the
		// builder is added, the sheet could go out without rows.
		processSheetData();

		ENOXJsonArrayBuilder shtGrpRsltJsonArr = new ENOXJsonArrayBuilder();

		ENOXJsonObjectBuilder sheetJson = new ENOXJsonObjectBuilder();
		sheetJson.add(SHEET_NAME, NLS.flsad(_context, "CUE.Export.Sheet.Cues_Summary"));
		sheetJson.add(SHEET_ROWS, _rowsJsonArr);
		shtGrpRsltJsonArr.add(sheetJson);

		return shtGrpRsltJsonArr;
	}

	/**
	 * The section order below fixes the row layout. The blank rows between sections are part of
	 * that layout, and the combined convergence block is written only when that mode is active.
	 */
	@SuppressWarnings("unused")
	private void processSheetData() throws ENOXException {
		// Update empty rows
		updateEmptyRows(_rowsJsonArr, 1);
		
		// Update Cue Export version 
		updateCueExportVersion();
		
		// Update empty rows
		updateEmptyRows(_rowsJsonArr, 1);
		
		// Update Cues Selected - Header - Merged cells
		updateCuesSelectedHeader();
		
		// Update Cues Selected - Sub Header
		updateCueSelectedSubHeader();
		
		// Update Cues Selected - Data
		updateCuesSelectedData();
		
		// Update empty rows
		updateEmptyRows(_rowsJsonArr, 1);
		
		// Add combined convergence only if it has been selected. to run
		if(_isCombinedConvergActivated) {
			// Update Combined convergence header
			updateCombinedConvergenceHeader();
			
			// Update combined convergence operator
			updateCombinedConvergenceOperator();
			
			// Update combined convergence sub header
			updateCombinedConvergenceSubHeader();
			
			// Update combined convergence data
			updateCombinedConvergenceData();
			
			// Update empty rows
			updateEmptyRows(_rowsJsonArr, 1);
		}
		
		// Update Global Status - Header - After merge cell
		updateGlobalStatusHeader();
		
		// Update Global Status - Data
		updateGlobalStatusData();
		
		// Update empty rows
		updateEmptyRows(_rowsJsonArr, 1);
		
		// Add CE1.2 details
		updateCE12VersionDetails();
		
		// Update empty rows
		updateEmptyRows(_rowsJsonArr, 1);
		
		// Add CE1.1 details
		updateCE11VersionDetails();		
	}
	
	/***
	 * Update Cue export Details like version
	 * @throws ENOXException 
	 */
	private void updateCueExportVersion() throws ENOXException {
		
		ENOXJsonObjectBuilder deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.Cues_Export_Version"), STYLE_HEADER);
		ENOXJsonObjectBuilder deep_j2 = createCell(version_CE1_2, STYLE_VALUE);
		
		ENOXJsonArrayBuilder row = addColumns(deep_j1, deep_j2);
		
		addRowWithSimpleColumns(_rowsJsonArr, row);
	}
	
	/***
	 * Update combined convergence header
	 * @throws ENOXException
	 */
	private void updateCombinedConvergenceHeader() throws ENOXException {
				
		ENOXJsonObjectBuilder deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.Combined_Convergence_State_Def"), STYLE_CENTER);
		
		ENOXJsonArrayBuilder row = addColumns(deep_j1);
		
		// Merges the header cell over columns 0 to 1, the width of the operator and contribution
		// pairs below it.
		ENOXJsonObjectBuilder cellRangeAddress = createCellRangeAddress(0, COMBINED_CONVERGENCE_HEADER_LENGTH);
		addRowWithColumnsAndSingleCellRange(_rowsJsonArr, row, cellRangeAddress);
	}
	
	/***
	 * Update operator
	 * @throws ENOXException
	 */
	private void updateCombinedConvergenceOperator() throws ENOXException {
		ENOXJsonObjectBuilder deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.Combined_Convergence_Operator"), STYLE_HEADER);
		ENOXJsonObjectBuilder deep_j2 = createCell(_combinedConvergenceOperator, STYLE_HEADER);
		
		ENOXJsonArrayBuilder columns = addColumns(deep_j1, deep_j2);
		
		addRowWithSimpleColumns(_rowsJsonArr, columns);
	}
	
	/***
	 * Update combined convergence sub header
	 * @throws ENOXException
	 */
	private void updateCombinedConvergenceSubHeader() throws ENOXException {
		
		ENOXJsonObjectBuilder deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.Cue_Label"), STYLE_HEADER);
		ENOXJsonObjectBuilder deep_j2 = createCell(NLS.flsad(_context, "CUE.CombinedConergence.Contribution"), STYLE_HEADER);
		
		ENOXJsonArrayBuilder row = addColumns(deep_j1, deep_j2);
		
		addRowWithSimpleColumns(_rowsJsonArr, row);
	}
	
	/***
	 * Update combined convergence data: one row per cue with its contribution
	 */
	private void updateCombinedConvergenceData() {
		// One row per entry of the state definition, written in the map's own iteration order.
		// When a cue ID has no label in _cueIDnLabel, the label cell gets whatever get returns for
		// the missing key.
		String iCueID = null;
		String iContrib = null;
		String iCueName = null;
		
		// Raw Map.Entry values are cast to String, so a non-String key or contribution makes the
		// cast fail at runtime.
		for (Map.Entry in : _combinedConvergenceStateDefinition.entrySet()) {
			iCueID = (String) in.getKey();
			iContrib = (String) in.getValue();
			iCueName = _cueIDnLabel.get(iCueID);

			ENOXJsonObjectBuilder deep_j1 = createCell(iCueName, STYLE_VALUE);
			ENOXJsonObjectBuilder deep_j2 = createCell(iContrib, STYLE_VALUE);
			
			ENOXJsonArrayBuilder columns = addColumns(deep_j1, deep_j2);
			
			addRowWithSimpleColumns(_rowsJsonArr, columns);
		}
	}
	
	/***
	 * Update cues selected header 
	 * @throws ENOXException
	 */
	private void updateCuesSelectedHeader() throws ENOXException {
		
		ENOXJsonObjectBuilder deep_j = createCell(NLS.flsad(_context, "CUE.Export.Column.Cues_Selected"), STYLE_CENTER);
		
		ENOXJsonArrayBuilder rowJsonArray = addColumns(deep_j);
		
		// Merges columns 0 to 3 so the header sits above the four sub-header columns.
		ENOXJsonObjectBuilder rowJsonDeep1 = createCellRangeAddress(0, CUES_SELECTED_LAST_COLUMN);

		addRowWithColumnsAndSingleCellRange(_rowsJsonArr, rowJsonArray, rowJsonDeep1);
	}
	
	/***
	 * Update sub header of cues selected (Col header):
	 * @throws ENOXException
	 */
	private void updateCueSelectedSubHeader() throws ENOXException {
		
		ENOXJsonObjectBuilder deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.Cue_Label"), STYLE_HEADER);
		ENOXJsonObjectBuilder deep_j2 = createCell(NLS.flsad(_context, "CUE.Export.Column.Severity"), STYLE_HEADER);
		ENOXJsonObjectBuilder deep_j3 = createCell(NLS.flsad(_context, "CUE.Export.Column.Sheet_Name"), STYLE_HEADER);
		ENOXJsonObjectBuilder deep_j4 = createCell(NLS.flsad(_context, "CUE.Export.Column.Number_of_rows_in_failure"), STYLE_HEADER);
		
		ENOXJsonArrayBuilder columns = addColumns(deep_j1, deep_j2, deep_j3, deep_j4);
		
		addRowWithSimpleColumns(_rowsJsonArr, columns);
	}
	
	/***
	 * Update Cues selected data
	 */
	private void updateCuesSelectedData() {
		String iCueID = null;
		String iCueName = null;
		String iCuePrefSev = null;
		String iCueSheetName = null;
		int iNbFailure = 0;
		
		// One row per cue, in _implClasses order. The get result for the failure count is unboxed
		// into an int, so a cue with no entry in _cueIDnNbFailure throws at that point.
		for (IdsflVisualCue in : _implClasses) {
			iCueID = in.getCueID(_context);
			iCueName = in.getCueLabel(_context);
			iCuePrefSev = _cueIDnPrefSeverity.get(iCueID);
			iCueSheetName = _cueIDnSheetName.get(iCueID);
			iNbFailure = _cueIDnNbFailure.get(iCueID);

			ENOXJsonObjectBuilder deep_j1 = createCell(iCueName, STYLE_VALUE);
			ENOXJsonObjectBuilder deep_j2 = createCell(iCuePrefSev, STYLE_VALUE);
			ENOXJsonObjectBuilder deep_j3 = createCell(iCueSheetName, STYLE_VALUE);
			ENOXJsonObjectBuilder deep_j4 = createCell(iNbFailure, STYLE_VALUE);

			ENOXJsonArrayBuilder columns = addColumns(deep_j1, deep_j2, deep_j3, deep_j4);
			
			addRowWithSimpleColumns(_rowsJsonArr, columns);
		}
	}
	
	/***
	 * Update Global status header
	 * @throws ENOXException
	 */
	private void updateGlobalStatusHeader() throws ENOXException {

		ENOXJsonObjectBuilder deep_j = createCell(NLS.flsad(_context, "CUE.Export.Column.Global_Status"), STYLE_CENTER);
		
		ENOXJsonArrayBuilder row = addColumns(deep_j);
		
		// Reuses the two-column merge width, because the global status data rows are label and
		// value pairs.
		ENOXJsonObjectBuilder cellRangeAddress = createCellRangeAddress(0, COMBINED_CONVERGENCE_HEADER_LENGTH);
		addRowWithColumnsAndSingleCellRange(_rowsJsonArr, row, cellRangeAddress);
	}
	
	/***
	 * Update Global status data
	 * @throws ENOXException 
	 */
	private void updateGlobalStatusData() throws ENOXException {
		// Seven label and value rows in a fixed order: analyzed rows, rows in failure, then the
		// counts for combined, critical, error, warning and info.
		ENOXJsonArrayBuilder row = null;
		ENOXJsonObjectBuilder deep_j1 = null;
		ENOXJsonObjectBuilder deep_j2 = null;
		
		// Number of analyzed rows 

		deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.Number_of_analyzed_rows"), STYLE_HEADER);
		deep_j2 = createCell(_nbAnalyzedRows, STYLE_VALUE);
		
		row = addColumns(deep_j1, deep_j2);
		
		addRowWithSimpleColumns(_rowsJsonArr, row);

		// Number of rows in failure 
		deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.Number_of_rows_in_failure"), STYLE_HEADER);
		deep_j2 = createCell(_nbFailure, STYLE_VALUE);
		
		row = addColumns(deep_j1, deep_j2);
		addRowWithSimpleColumns(_rowsJsonArr, row);

		// Number of combined
		deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.COMBINED"), STYLE_HEADER);
		deep_j2 = createCell(_nbCombined, STYLE_VALUE);
		
		row = addColumns(deep_j1, deep_j2);
		addRowWithSimpleColumns(_rowsJsonArr, row);
		
		/// Number of critical 
		deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.CRITICAL"), STYLE_HEADER);
		deep_j2 = createCell(_nbCritical, STYLE_VALUE);
		
		row = addColumns(deep_j1, deep_j2);
		addRowWithSimpleColumns(_rowsJsonArr, row);
		
		// Number of error 
		deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.ERROR"), STYLE_HEADER);
		deep_j2 = createCell(_nbError, STYLE_VALUE);
		
		row = addColumns(deep_j1, deep_j2);
		addRowWithSimpleColumns(_rowsJsonArr, row);
		
		// Number of warning
		deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.WARNING"), STYLE_HEADER);
		deep_j2 = createCell(_nbWarning, STYLE_VALUE);
		
		row = addColumns(deep_j1, deep_j2);
		addRowWithSimpleColumns(_rowsJsonArr, row);

		// Number of info
		deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.INFO"), STYLE_HEADER);
		deep_j2 = createCell(_nbInfo, STYLE_VALUE);
		
		row = addColumns(deep_j1, deep_j2);
		addRowWithSimpleColumns(_rowsJsonArr, row);
	}
	
	/***
	 * Update CE1.1 details 
	 * @throws ENOXException
	 */
	private void updateCE11VersionDetails() throws ENOXException {
		// Message0
		updateVersionMessage(NLS.flsad(_context, "CUE.Export.CuesSummary.Version.Msg0", version_CE1_1), STYLE_HEADER);
		
		// Message1
		updateVersionMessage(NLS.flsad(_context, "CUE.Export.CuesSummary.Version.CE1_1.Msg1"), STYLE_VALUE);
		
		// Message2
		updateVersionMessage(NLS.flsad(_context, "CUE.Export.CuesSummary.Version.CE1_1.Msg2"), STYLE_VALUE);
		
		// Message2a
		updateVersionMessage(NLS.flsad(_context, "CUE.Export.CuesSummary.Version.CE1_1.Msg2a"), STYLE_VALUE);
		
		// Message2b
		updateVersionMessage(NLS.flsad(_context, "CUE.Export.CuesSummary.Version.CE1_1.Msg2b"), STYLE_VALUE);
		
		// Eight spaces put in front of the next two messages, to indent them as sub-items of Msg2b
		// within the merged cell.
		String tab = "        ";
		
		// More than one proposed solution
		updateVersionMessage(tab + NLS.flsad(_context, "CUE.Label.MoreThanOneProposedSolution"), STYLE_VALUE);
		
		// More than one space assignment
		updateVersionMessage(tab + NLS.flsad(_context, "CUE.Label.MoreThanOneSpaceAssignment"), STYLE_VALUE);
		
		// Message2c
		updateVersionMessage(NLS.flsad(_context, "CUE.Export.CuesSummary.Version.CE1_1.Msg2c"), STYLE_VALUE);
	}
	
	/***
	 * Update CE1.2 details 
	 * @throws ENOXException
	 */
	private void updateCE12VersionDetails() throws ENOXException {
		// message 0
		updateVersionMessage(NLS.flsad(_context, "CUE.Export.CuesSummary.Version.Msg0", version_CE1_2), STYLE_HEADER);
		
		// Message 1 
		updateVersionMessage(NLS.flsad(_context, "CUE.Export.CuesSummary.Version.CE1_2.Msg1"), STYLE_VALUE);
		
		// Message 2 
		updateVersionMessage(NLS.flsad(_context, "CUE.Export.CuesSummary.Version.CE1_2.Msg2"), STYLE_VALUE);
	}
	
	/***
	 * Update version message 
	 * @param iMessage - Message detail
	 * @param iStyle - Style to be applied
	 * @throws ENOXException 
	 */
	private void updateVersionMessage(String iMessage, String iStyle) throws ENOXException {
		
		// Each message takes its own row, merged over columns 0 to 3.
		ENOXJsonArrayBuilder row = null;
		ENOXJsonObjectBuilder deep_j = null;
		ENOXJsonObjectBuilder cellRangeAddress = null;
		
		deep_j = createCell(iMessage, iStyle);
		
		row = addColumns(deep_j);
			
		cellRangeAddress = createCellRangeAddress(0, CUES_VERSION_UPDATES_COUNTER);
		addRowWithColumnsAndSingleCellRange(_rowsJsonArr, row, cellRangeAddress);
	}
	// END: Methods
	
}
