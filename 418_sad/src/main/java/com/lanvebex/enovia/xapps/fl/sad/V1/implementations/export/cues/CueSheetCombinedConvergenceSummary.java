/*
 * Builds the JSON description of the one combined-convergence export sheet from the cue statistics
 * held by AbstractCueSheet. run calls processSheetData, which appends rows to the shared
 * _rowsJsonArr in a fixed order. First comes a title row for the aggregated cue-type block, then
 * its seven labels and one aggregated data row, then a gap from updateEmptyRows. After that come a
 * title row for the per-instance block, its labels and one row per instance ID. run then pairs
 * those rows with the localized sheet name and returns them as a one-element sheet array.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.export.cues;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;

import java.util.List;

import matrix.db.Context;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CueSheetCombinedConvergenceSummary extends AbstractCueSheet {

    /**
     * The rows title range ends at this value plus the number of combined-convergence header
     * names, because the per-instance sub header has five fixed labels (indexes 0 to 4) followed
     * by one label per name.
     */
    private static final int ROWS_HEADER_LENGTH = 4;
    /**
     * The cue-type title range runs from 0 to 6, and 6 is the index of the seventh cell written by
     * both the sub header and the aggregated data row.
     */
    private static final int CUES_TYPE_HEADER_LENGTH = 6;
    /**
     * Every update method appends to this one builder. It is created with the instance and never
     * replaced, so a second call to run would add its rows after those of the first.
     */
    private ENOXJsonArrayBuilder _rowsJsonArr = new ENOXJsonArrayBuilder();

    /**
     *
     * @param em is the interface to manipulate ENOVIA business objects.
     * @param workbook is the export Excel document.
     * @param statistics contains cues statistics.
     * @throws ENOXException when one of the Excel manipulation fails.
     */
    public CueSheetCombinedConvergenceSummary(
            final Context em
            , final XSSFWorkbook workbook
            , final CueStatistics statistics) throws ENOXException {
        super(em, workbook, statistics);
    }

    @Override
    protected ENOXJsonArrayBuilder run() throws ENOXException {
        // The rows must be fully built before the builder is attached to the sheet object below.
        processSheetData();

        final ENOXJsonArrayBuilder sheetsBuilder = new ENOXJsonArrayBuilder();
        final ENOXJsonObjectBuilder sheetBuilder = new ENOXJsonObjectBuilder();
        // The sheet name is looked up through NLS for the caller's context, so the tab label
        // depends on the localized resource.
        sheetBuilder.add(SHEET_NAME, NLS.flsad(_context, "CUE.Export.Sheet.Combined_Convergence"));
        sheetBuilder.add(SHEET_ROWS, _rowsJsonArr);

        sheetsBuilder.add(sheetBuilder);
        return sheetsBuilder;
    }

    /*
     * Process sheet data
     */
    private void processSheetData() throws ENOXException {
        updateCueTypeHeader();
        updateCueTypeSubHeader();
        updateCueTypeHeaderData();
        // The two blocks are separated here, so the per-instance title row comes after the gap
        // rather than directly under the aggregated data row.
        updateEmptyRows(_rowsJsonArr, 2);
        updateRowSummaryHeader();
        updateRowSummarySubHeader();
        updateRowSummaryData();
    }

    /*
     * CUES TYPE AGGREGATED HEADER
     */
    private void updateCueTypeHeader() throws ENOXException {
        ENOXJsonObjectBuilder headerCell = createCell(NLS
                .flsad(_context, "CUE.Export.Column.Cues_type_header")
                , STYLE_HEADER);
        ENOXJsonArrayBuilder headerColumns = addColumns(headerCell);

        // One title cell carries a range from 0 to CUES_TYPE_HEADER_LENGTH, so the title sits over
        // all seven aggregated columns.
        ENOXJsonObjectBuilder rangeAddress = createCellRangeAddress(0, CUES_TYPE_HEADER_LENGTH);

        addRowWithColumnsAndSingleCellRange(_rowsJsonArr, headerColumns, rangeAddress);
    }

    /*
     * CUES TYPE AGGREGATED SUB HEADER
     */
    private void updateCueTypeSubHeader() throws ENOXException {
        ENOXJsonObjectBuilder cueType1Label = createCell(NLS
                .flsad(_context, "CUE.Export.Column.Cue_Label"), STYLE_HEADER);
        ENOXJsonObjectBuilder cueType1Severity = createCell(NLS
                .flsad(_context, "CUE.Export.Column.Severity"), STYLE_HEADER);
        ENOXJsonObjectBuilder cueType1NbAFRows = createCell(NLS
                .flsad(_context, "CUE.Export.Column.Number_of_analyzed_rows"), STYLE_HEADER);
        ENOXJsonObjectBuilder cueType1NbFPRows = createCell(NLS
                .flsad(_context, "CUE.Export.Column.Number_of_rows_in_failure"), STYLE_HEADER);

        ENOXJsonObjectBuilder cueType2Operator = createCell(NLS
                .flsad(_context, "CUE.Export.Column.Combined_Convergence_Operator"), STYLE_HEADER);
        // The last two labels come from NLS keys for detected and not-detected, and the data row
        // puts the matching meaning text under each of them.
        ENOXJsonObjectBuilder cueType3Value1 = createCell(NLS
                .flsad(_context, "CUE.CombinedConergence.CueDetected.True"), STYLE_HEADER);
        ENOXJsonObjectBuilder cueType3Value2 = createCell(NLS
                .flsad(_context, "CUE.CombinedConergence.CueNotDetected.False"), STYLE_HEADER);

        ENOXJsonArrayBuilder columns = addColumns(
                cueType1Label
                ,cueType1Severity
                ,cueType1NbAFRows
                ,cueType1NbFPRows
                ,cueType2Operator
                ,cueType3Value1
                ,cueType3Value2);

        addRowWithSimpleColumns(
                _rowsJsonArr
                ,columns);
    }

    /*
     * CUES TYPE AGGREGATED DATA
     */
    private void updateCueTypeHeaderData() throws ENOXException {
        String cueType1Label = NLS.flsad(_context, "CUE.Export.Sheet.Combined_Convergence");
        String cueType2Label = NLS.flsad(_context, "CUE.Export.Column.COMBINED");
        // Column positions are reused from the sub header: the severity column gets the COMBINED
        // label and the failure-count column gets _nbCombined.
        int cueType3Nb = _nbCombined;

        ENOXJsonObjectBuilder cueType1LabelBuilder = createCell(cueType1Label, STYLE_VALUE);
        ENOXJsonObjectBuilder cueType1SeverityBuilder = createCell(cueType2Label, STYLE_VALUE);
        ENOXJsonObjectBuilder cueType1NbAFRowsBuilder = createCell(_nbAnalyzedRows, STYLE_VALUE);
        ENOXJsonObjectBuilder cueType1NbFPRowsBuilder = createCell(cueType3Nb, STYLE_VALUE);

        // The operator cell shows the combined-convergence operator taken from the statistics,
        // under the operator label written by updateCueTypeSubHeader.
        ENOXJsonObjectBuilder cueType2OperatorBuilder = createCell(_combinedConvergenceOperator, STYLE_VALUE);
        ENOXJsonObjectBuilder cueType3Value1Builder = createCell(
                NLS.flsad(_context, "CUE.CombinedConergence.Column.True.Meaning"), STYLE_VALUE);
        ENOXJsonObjectBuilder cueType3Value2Builder = createCell(
                NLS.flsad(_context, "CUE.CombinedConergence.Column.False.Meaning"), STYLE_VALUE);

        ENOXJsonArrayBuilder columns = addColumns(
                cueType1LabelBuilder
                ,cueType1SeverityBuilder
                ,cueType1NbAFRowsBuilder
                ,cueType1NbFPRowsBuilder
                ,cueType2OperatorBuilder
                ,cueType3Value1Builder
                ,cueType3Value2Builder);

        addRowWithSimpleColumns(
                _rowsJsonArr
                ,columns);
    }

    /*
     * ROWS SUMMARY HEADER
     */
    private void updateRowSummaryHeader() throws ENOXException {
        ENOXJsonObjectBuilder headerCell = createCell(NLS
                .flsad(_context, "CUE.Export.Column.Rows_header")
                , STYLE_HEADER);
        ENOXJsonArrayBuilder headerColumns = addColumns(headerCell);

        // For example, with three header names the range is 0 to 7. That covers the five fixed
        // columns (0 to 4) and the three name columns (5 to 7) written in the next row.
        ENOXJsonObjectBuilder rangeAddress = createCellRangeAddress(0
                , ROWS_HEADER_LENGTH + _combinedConvergenceHeaderNames.size());

        addRowWithColumnsAndSingleCellRange(_rowsJsonArr, headerColumns, rangeAddress);
    }

    /*
     * ROWS SUMMARY SUB HEADER
     */
    private void updateRowSummarySubHeader() throws ENOXException {
        ENOXJsonObjectBuilder instanceTitle = createCell(NLS
                .flsad(_context, "CUE.Export.Column.Instance_Title"), STYLE_HEADER);
        ENOXJsonObjectBuilder referenceTitle = createCell(NLS
                .flsad(_context, "CUE.Export.Column.Reference_Title"), STYLE_HEADER);
        ENOXJsonObjectBuilder referenceRevision = createCell(NLS
                .flsad(_context, "CUE.Export.Column.Reference_Revision"), STYLE_HEADER);
        ENOXJsonObjectBuilder architectureNumber = createCell(NLS
                .flsad(_context, "CUE.Export.Column.Architecture_Number"), STYLE_HEADER);
        ENOXJsonObjectBuilder instanceStatus = createCell(NLS
                .flsad(_context, "CUE.Export.Column.Instance_Status"), STYLE_HEADER);

        ENOXJsonArrayBuilder columns = addColumns(instanceTitle
                ,referenceTitle
                ,referenceRevision
                ,architectureNumber
                ,instanceStatus);

        // Names are appended in list order, so updateRowSummaryData has to supply each instance's
        // cue results in that same order for values to sit under the right label.
        for (String title : _combinedConvergenceHeaderNames) {
            ENOXJsonObjectBuilder sn = createCell(title, STYLE_HEADER);
            columns.add(sn);
        }

        addRowWithSimpleColumns(_rowsJsonArr, columns);
    }

    /**
     * ROWS SUMMARY DATA
     */
    private void updateRowSummaryData() {
        // Each ID in _instIDs needs an entry in _instIDnBasicInfo and in
        // _instIDnCombinedConvergenceALLCueStatus, because both lists are iterated without a null
        // check. Rows come out in the iteration order of _instIDs.
        for (String instID : _instIDs) {
            List<String> basicInformations = _instIDnBasicInfo.get(instID);
            ENOXJsonArrayBuilder columns = new ENOXJsonArrayBuilder();
            for (String info : basicInformations) {
                ENOXJsonObjectBuilder cell = createCell(info, STYLE_VALUE);
                columns.add(cell);
            }

            // Display final combine convergence result
            ENOXJsonObjectBuilder cell = createCell(_instIDnCombinedConvergenceState.get(instID), STYLE_VALUE);
            // The final combined state goes between the basic information cells and the per-cue
            // results.
            columns.add(cell);

            // One result cell is added per entry, after the state cell, so the row width is the
            // basic info count plus one plus the number of results.
            List<String> combinedCuesResult = _instIDnCombinedConvergenceALLCueStatus.get(instID);
            for (String combinedCueResult : combinedCuesResult) {
                ENOXJsonObjectBuilder cue = createCell(combinedCueResult, STYLE_VALUE);
                columns.add(cue);
            }

            addRowWithSimpleColumns(_rowsJsonArr, columns);
        }
    }
}
