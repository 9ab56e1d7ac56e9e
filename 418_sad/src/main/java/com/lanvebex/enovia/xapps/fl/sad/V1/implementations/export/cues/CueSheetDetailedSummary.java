/*
 * Builds one export sheet for each cue that has a non-empty sheet name, and returns them all as a
 * JSON sheet array. For each cue, run resets the shared _rowsJsonArr and calls processSheetData,
 * which appends rows in a fixed order. First come the aggregated cue-type title, labels and data
 * row, then a gap from updateEmptyRows. After that come a group header row and a row header that
 * places information-block names over pairs of columns, then the Title/Revision sub header, then
 * one detail row per instance. Column indexes are computed so that each information block takes
 * two adjacent columns after the six fixed instance columns.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.export.cues;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CueSheetDetailedSummary extends AbstractCueSheet {
    /**
     * Each information block has two values, Title and Revision, which is why the aggregated data
     * row shows 2 next to those two labels.
     */
    private static final int INFORMATION_BLOCKS_LENGTH = 2;
    /**
     * The per-instance title range runs from 0 to 5, covering the six fixed sub-header columns, so
     * the first information-block column is index 6.
     */
    private static final int ROWS_HEADER_LENGTH = 5;
    private static final int CUES_TYPE_HEADER_LENGTH = 6;
    /**
     * Replaced with a new builder for every cue in run, so each sheet object gets only its own
     * rows.
     */
    private ENOXJsonArrayBuilder _rowsJsonArr = new ENOXJsonArrayBuilder();

    /**
     *
     * @param em is the interface to manipulate ENOVIA business objects.
     * @param workbook is the export Excel document.
     * @param statistics contains cues statistics.
     * @throws ENOXException when one of the Excel manipulation fails.
     */
    public CueSheetDetailedSummary(final Context em
            , final XSSFWorkbook workbook
            , final CueStatistics statistics) throws ENOXException {
        super(em, workbook, statistics);
    }

    @Override
    public ENOXJsonArrayBuilder run() throws ENOXException {
        ENOXJsonArrayBuilder sheetsBuilder = new ENOXJsonArrayBuilder();
        // One sheet per cue that has a sheet name
        for(String cueID : _cueIDnSheetName.keySet()){
            String sheetName = _cueIDnSheetName.get(cueID);
            if(ENOXMiscTools.isNullOrEmpty(sheetName)){
                // Cues without a sheet name are skipped
                continue;
            }

            // Without this reset, rows from earlier cues would carry into every later sheet,
            // because all update methods append to this field.
            this._rowsJsonArr = new ENOXJsonArrayBuilder();
            processSheetData(cueID);

            ENOXJsonObjectBuilder sheetBuilder = new ENOXJsonObjectBuilder();
            sheetBuilder.add(SHEET_NAME, sheetName);
            sheetBuilder.add(SHEET_ROWS, _rowsJsonArr);

            sheetsBuilder.add(sheetBuilder);
        }
        return sheetsBuilder;
    }

    /*
     * Process sheet data for one cue
     */
    private void processSheetData(final String cueID) throws ENOXException {
        updateCueTypeHeader();
        updateCueTypeSubHeader();
        updateCueTypeHeaderData(cueID);
        updateEmptyRows(_rowsJsonArr, 2);
        updateCueDataGroupingHeader(cueID);
        updateCueDataRowsHeader(cueID);
        updateCueDataRowsSubHeader(cueID);
        updateCuesDataDetails(cueID);
    }
    /*
     * CUES TYPE AGGREGATED HEADER
     */
    private void updateCueTypeHeader() throws ENOXException {
        ENOXJsonObjectBuilder headerCell = createCell(NLS.flsad(_context, "CUE.Export.Column.Cues_type_header")
                , STYLE_HEADER);
        ENOXJsonArrayBuilder headerColumns = addColumns(headerCell);

        ENOXJsonObjectBuilder rangeAddress = createCellRangeAddress(0, CUES_TYPE_HEADER_LENGTH);

        addRowWithColumnsAndSingleCellRange(_rowsJsonArr, headerColumns, rangeAddress);
    }

    /*
     * CUES TYPE AGGREGATED SUB HEADER
     */
    private void updateCueTypeSubHeader() throws ENOXException {
        ENOXJsonObjectBuilder cueType1Label = createCell(NLS.flsad(_context, "CUE.Export.Column.Cue_Label"), STYLE_HEADER);
        ENOXJsonObjectBuilder cueType1Severity = createCell(NLS.flsad(_context, "CUE.Export.Column.Severity"), STYLE_HEADER);
        ENOXJsonObjectBuilder cueType1NbAFRows = createCell(NLS.flsad(_context, "CUE.Export.Column.Number_of_analyzed_rows"), STYLE_HEADER);
        ENOXJsonObjectBuilder cueType1NbFPRows = createCell(NLS.flsad(_context, "CUE.Export.Column.Number_of_rows_in_failure"), STYLE_HEADER);

        ENOXJsonObjectBuilder cueType2NbILBlocks = createCell(NLS.flsad(_context, "CUE.Export.Column.Information_block_length"), STYLE_HEADER);
        ENOXJsonObjectBuilder cueType3Operator = createCell(NLS.flsad(_context, "CUE.Export.Column.Information1"), STYLE_HEADER);
        ENOXJsonObjectBuilder cueType3Value = createCell(NLS.flsad(_context, "CUE.Export.Column.Information2"), STYLE_HEADER);

        ENOXJsonArrayBuilder columns = addColumns(
                cueType1Label
                , cueType1Severity
                , cueType1NbAFRows
                , cueType1NbFPRows
                , cueType2NbILBlocks
                , cueType3Operator
                , cueType3Value);

        addRowWithSimpleColumns(
                _rowsJsonArr
                , columns);
    }

    /*
     * CUES TYPE AGGREGATED DATA
     */
    private void updateCueTypeHeaderData(final String cueID) throws ENOXException {
        String cueType1Label = _cueIDnLabel.get(cueID);
        String cueType1Severity = _cueIDnPrefSeverity.get(cueID);
        // The value is unboxed to int, so every cue with a sheet name needs an entry in
        // _cueIDnNbFailure, or this line throws NullPointerException.
        int cueType1NbFPRows = _cueIDnNbFailure.get(cueID);

        ENOXJsonObjectBuilder cueType1LabelBuilder = createCell(cueType1Label, STYLE_VALUE);
        ENOXJsonObjectBuilder cueType1SeverityBuilder = createCell(cueType1Severity, STYLE_VALUE);
        ENOXJsonObjectBuilder cueType1NbAFRowsBuilder = createCell(_nbAnalyzedRows, STYLE_VALUE);
        ENOXJsonObjectBuilder cueType1NbFPRowsBuilder = createCell(cueType1NbFPRows, STYLE_VALUE);

        ENOXJsonObjectBuilder cueType2NbILBlocksBuilder = createCell(INFORMATION_BLOCKS_LENGTH, STYLE_VALUE);
        ENOXJsonObjectBuilder cueType3OperatorBuilder = createCell(NLS.flsad(_context, "CUE.Export.Column.Title"), STYLE_VALUE);
        ENOXJsonObjectBuilder cueType3ValueBuilder = createCell(NLS.flsad(_context, "CUE.Export.Column.Revision"), STYLE_VALUE);

        ENOXJsonArrayBuilder columns = addColumns(
                cueType1LabelBuilder
                , cueType1SeverityBuilder
                , cueType1NbAFRowsBuilder
                , cueType1NbFPRowsBuilder
                , cueType2NbILBlocksBuilder
                , cueType3OperatorBuilder
                , cueType3ValueBuilder);

        addRowWithSimpleColumns(
                _rowsJsonArr
                , columns);
    }

    /*
     * CUE DATA GROUPING HEADER
     */
    private void updateCueDataGroupingHeader(final String cueID) throws ENOXException{
        // A cue with no group headers gets no grouping row, and the rows header follows directly
        // after the gap.
        if(!_cueIDnInformationGroupHeader.containsKey(cueID)){
            return;
        }

        List<String> informationGroupHeaders = _cueIDnInformationGroupHeader.get(cueID);
        if(informationGroupHeaders == null || informationGroupHeaders.isEmpty()){
            return;
        }

        int infoLineIndex = CUES_TYPE_HEADER_LENGTH - 1;
        // Unboxed to int, so a cue with group headers also needs an entry in _cueIDnGroupCounter.
        int infoGroupCounter = _cueIDnGroupCounter.get(cueID);

        ENOXJsonArrayBuilder columns = new ENOXJsonArrayBuilder();
        ENOXJsonArrayBuilder rangesAddress = new ENOXJsonArrayBuilder();

        // This first range has no matching cell in columns, so the range list holds one more entry
        // than the cell list.
        rangesAddress.add(createCellRangeAddress(0
                , ROWS_HEADER_LENGTH));

        for(int i=0; i<informationGroupHeaders.size(); i++){
            infoLineIndex += 1;
            ENOXJsonObjectBuilder infoGroupHeader = createCellWithCounter(infoLineIndex
                    , informationGroupHeaders.get(i)
                    , STYLE_CENTER);
            columns.add(infoGroupHeader);

            // Each group spans two columns per information block
            int rangeStart = infoLineIndex;
            // Example: with a counter of 2 and two headers, the first group starts at 6 and ends
            // at 6 + 4 - 1 = 9. infoLineIndex then becomes 9 and is raised to 10 on the next pass,
            // so the second group spans 10 to 13.
            int rangeEnd = rangeStart + (infoGroupCounter * 2) - 1;
            rangesAddress.add(createCellRangeAddress(rangeStart
                    , rangeEnd));

            infoLineIndex = rangeEnd;
        }

        addRowWithColumnsAndMultipleCellRange(_rowsJsonArr, columns, rangesAddress);
    }

    /*
     * CUE DATA ROWS HEADER
     */
    private void updateCueDataRowsHeader(final String cueID) throws ENOXException{
        if(!_cueIDnInformationBlockNamesHeader.containsKey(cueID)){
            return;
        }

        List<String> informationBlockHeaders = this._cueIDnInformationBlockNamesHeader.get(cueID);
        if(informationBlockHeaders == null || informationBlockHeaders.isEmpty()){
            return;
        }

        ENOXJsonArrayBuilder columns = new ENOXJsonArrayBuilder();
        ENOXJsonArrayBuilder rangesAddress = new ENOXJsonArrayBuilder();

        ENOXJsonObjectBuilder  headerCell= createCell(NLS.flsad(_context
                , "CUE.Export.Column.Rows_header")
                , STYLE_HEADER);
        columns.add(headerCell);
        rangesAddress.add(createCellRangeAddress(0
                , ROWS_HEADER_LENGTH));

        // Block columns start right after the fixed instance columns. The loop raises this to 6
        // before the first header.
        int rangeStart = ROWS_HEADER_LENGTH;

        // Each information block header spans two columns
        for(int i=0; i<informationBlockHeaders.size(); i++){
            rangeStart += 1;
            ENOXJsonObjectBuilder headerCell2 = createCellWithCounter(rangeStart
                    , informationBlockHeaders.get(i)
                    , STYLE_CENTER);
            columns.add(headerCell2);
            // Java evaluates arguments left to right, so the range is (6, 7) on the first pass and
            // rangeStart ends at 7. The next pass raises it to 8, so the second range is (8, 9).
            rangesAddress.add(createCellRangeAddress(rangeStart++
                    , rangeStart));
        }

        addRowWithColumnsAndMultipleCellRange(_rowsJsonArr, columns, rangesAddress);
    }

    /*
     * CUE DATA ROWS SUB HEADERS
     */
    private void updateCueDataRowsSubHeader(final String cueID) throws ENOXException{
        // Unboxed to int; the loop below writes one Title/Revision pair per block, so the label
        // width matches the two-column ranges of the rows header.
        int infoBlockCounter = _cueIDnNbTotalInfoBlocks.get(cueID);

        ENOXJsonObjectBuilder rowHeader1 = createCell(NLS.flsad(_context, "CUE.Export.Column.Instance_Title"), STYLE_HEADER);
        ENOXJsonObjectBuilder rowHeader2 = createCell(NLS.flsad(_context, "CUE.Export.Column.Reference_Title"), STYLE_HEADER);
        ENOXJsonObjectBuilder rowHeader3 = createCell(NLS.flsad(_context, "CUE.Export.Column.Reference_Revision"), STYLE_HEADER);
        ENOXJsonObjectBuilder rowHeader4 = createCell(NLS.flsad(_context, "CUE.Export.Column.Architecture_Number"), STYLE_HEADER);
        ENOXJsonObjectBuilder rowHeader5 = createCell(NLS.flsad(_context, "CUE.Export.Column.Instance_Status"), STYLE_HEADER);
        ENOXJsonObjectBuilder rowHeader6 = createCell(NLS.flsad(_context, "CUE.Export.Column.Number_of_Information_blocks"), STYLE_HEADER);

        ENOXJsonArrayBuilder columns = addColumns(
                rowHeader1
                , rowHeader2
                , rowHeader3
                , rowHeader4
                , rowHeader5
                , rowHeader6);

        for(int i=1; i<=infoBlockCounter; i++){
            ENOXJsonObjectBuilder rowHeaderI1 = createCell(NLS.flsad(_context, "CUE.Export.Column.Title"), STYLE_HEADER);
            columns.add(rowHeaderI1);
            ENOXJsonObjectBuilder rowHeaderI2 = createCell(NLS.flsad(_context, "CUE.Export.Column.Revision"), STYLE_HEADER);
            columns.add(rowHeaderI2);
        }

        addRowWithSimpleColumns(_rowsJsonArr, columns);
    }

    /*
     * CUES DETAILED DATA
     */
    private void updateCuesDataDetails(final String cueID){
        // All three maps are read without null checks, so the cue needs entries in each one. A
        // missing instance entry in the state or count map gives a null cell value.
        Map<String, String> instIDnState = _cueIDnInstStatus.get(cueID);
        Map<String, List<String>> instIDnInfoBlock = _cueIDnInstInfoBlock.get(cueID);
        Map<String, Integer> instIDnTotalInfoBlock = _cueIDnInstNbInfoBlocks.get(cueID);

        // Only instances that have information blocks for this cue get a row, in the key order of
        // that map.
        for(String instID : instIDnInfoBlock.keySet()){
            List<String> basicInformations = _instIDnBasicInfo.get(instID);
            ENOXJsonArrayBuilder columns = new ENOXJsonArrayBuilder();
            for(String info : basicInformations){
                ENOXJsonObjectBuilder cell = createCell(info, STYLE_VALUE);
                columns.add(cell);
            }

            ENOXJsonObjectBuilder instState = createCell(instIDnState.get(instID), STYLE_VALUE);
            columns.add(instState);
            // The total block count fills the Number_of_Information_blocks column.
            ENOXJsonObjectBuilder instTotalInfoBlocks = createCell(instIDnTotalInfoBlock.get(instID), STYLE_VALUE);
            columns.add(instTotalInfoBlocks);

            List<String> informationBlocks = instIDnInfoBlock.get(instID);
            // Block values are written flat, one cell each, so the list is expected to alternate
            // title and revision to line up under the paired sub-header labels.
            for(int i=0; i<informationBlocks.size(); i++){
                String infoBlockValue = informationBlocks.get(i);
                ENOXJsonObjectBuilder informationBlock = createCell(infoBlockValue, STYLE_VALUE);
                columns.add(informationBlock);
            }

            addRowWithSimpleColumns(_rowsJsonArr, columns);
        }
    }
}
