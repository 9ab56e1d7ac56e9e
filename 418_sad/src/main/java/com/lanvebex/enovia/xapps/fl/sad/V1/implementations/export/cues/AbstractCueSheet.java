/*
 * Turns cue statistics into Excel sheets in two steps. A subclass's run builds a JSON description
 * of its sheets with the builder helpers here. writeData then parses that description and writes
 * rows, cells, styles and merged regions into the given XSSF workbook. The constructor stores what
 * each CueStatistics getter returns in protected fields, which run reads. Cell styles are created
 * lazily, one per style name, and reused for the life of the instance.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.export.cues;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * One kind of sheet of the cue export. A sheet class describes its sheets in JSON (run): each sheet
 * a name and rows, each row its cells (a value and a style, at the next column or at a given one) and
 * the column ranges merged in that row. writeData writes them into the workbook. The cue statistics
 * are copied into the fields the sheets read.
 */
public abstract class AbstractCueSheet {

	// BEGIN: JSON keys and styles
	protected static final String SHEET_NAME = "sheetName";
	protected static final String SHEET_ROWS = "rows";
	protected static final String ROW_COLUMNS = "columns";
	protected static final String ROW_RANGES = "ranges";
	protected static final String CELL_VALUE = "value";
	protected static final String CELL_STYLE = "style";
	protected static final String CELL_COLUMN = "column";
	/**
	 * Range bounds are 0-based column indexes within one row, and both ends are inclusive, as
	 * CellRangeAddress takes them.
	 */
	protected static final String RANGE_FIRST = "firstColumn";
	protected static final String RANGE_LAST = "lastColumn";

	/**
	 * In getStyle, value gives a thin-bordered plain cell. Any other name adds a bold font, and
	 * center also centers the text.
	 */
	protected static final String STYLE_HEADER = "header";
	protected static final String STYLE_VALUE = "value";
	protected static final String STYLE_CENTER = "center";
	// END: JSON keys and styles

	// BEGIN: Local variables
	protected Context _context = null;
	/**
	 * All sheets and styles are created in this workbook, so each cached style below is only
	 * meaningful for it.
	 */
	protected XSSFWorkbook _wb = null;

	protected List<IdsflVisualCue> _implClasses;
	protected List<String> _cueIDs;
	protected Map<String, String> _cueIDnPrefSeverity;
	protected Map<String, String> _cueIDnLabel;
	protected Map<String, Integer> _cueIDnNbFailure;
	protected Map<String, String> _cueIDnSheetName;

	protected int _nbAnalyzedRows;
	protected int _nbSuccess;
	protected int _nbFailure;
	protected int _nbCombined;
	protected int _nbCritical;
	protected int _nbInfo;
	protected int _nbError;
	protected int _nbWarning;

	protected List<String> _instIDs;
	protected Map<String, List<String>> _instIDnBasicInfo;
	protected Map<String, String> _instIDnConvergState;
	protected Map<String, List<String>> _instIDnALLCueStatus;

	protected Map<String, Integer> _cueIDnNbInfoBlocks;
	protected Map<String, Map<String, Integer>> _cueIDnInstNbInfoBlocks;
	protected Map<String, Map<String, List<String>>> _cueIDnInstInfoBlock;
	protected Map<String, Map<String, String>> _cueIDnInstStatus;
	protected Map<String, Integer> _cueIDnGroupCounter;
	protected Map<String, List<String>> _cueIDnInformationGroupHeader;
	protected Map<String, List<String>> _cueIDnInformationBlockNamesHeader;
	protected Map<String, Integer> _cueIDnNbTotalInfoBlocks;

	protected boolean _isCombinedConvergActivated;
	protected Map<String, String> _combinedConvergenceStateDefinition;
	protected String _combinedConvergenceOperator;
	protected List<String> _combinedConvergenceHeaderNames;
	protected Map<String, String> _instIDnCombinedConvergenceState;
	protected Map<String, List<String>> _instIDnCombinedConvergenceALLCueStatus;

	/** The cell styles of this workbook, made once by name. */
	private final Map<String, CellStyle> _styles = new HashMap<>();
	// END: Local variables

	// BEGIN: Constructor
	public AbstractCueSheet(Context iContext, XSSFWorkbook iWb, CueStatistics iStats) throws ENOXException {
		_context = iContext;
		_wb = iWb;

		_implClasses = iStats.getImplClasses();
		_cueIDs = iStats.getCueIDs();
		_cueIDnPrefSeverity = iStats.getCueIDnPrefSeverity();
		_cueIDnLabel = iStats.getCueIDnLabel();
		_cueIDnNbFailure = iStats.getCueIDnNbFailure();
		_cueIDnSheetName = iStats.getCeIDnSheetName();

		_nbAnalyzedRows = iStats.getNbAnalyzedRows();
		_nbSuccess = iStats.getNbSuccess();
		_nbFailure = iStats.getNbFailure();
		_nbCombined = iStats.getNbCombined();
		_nbCritical = iStats.getNbCritical();
		_nbInfo = iStats.getNbInfo();
		_nbError = iStats.getNbError();
		_nbWarning = iStats.getNbWarning();

		_instIDs = iStats.getInstIDs();
		_instIDnBasicInfo = iStats.getInstIDnBasicInfo();
		_instIDnConvergState = iStats.getInstIDnConvergState();
		_instIDnALLCueStatus = iStats.getInstIDnALLCueStatus();

		_cueIDnNbInfoBlocks = iStats.getCueIDnNbInfoBlocks();
		_cueIDnInstNbInfoBlocks = iStats.getCueIDnInstNbInfoBlocks();
		_cueIDnInstInfoBlock = iStats.getCueIDnInstInfoBlock();
		_cueIDnInstStatus = iStats.getCueIDnInstStatus();
		_cueIDnGroupCounter = iStats.getCueIDnGroupCounter();
		_cueIDnInformationGroupHeader = iStats.getCueIDnInformationGroupHeader();
		_cueIDnInformationBlockNamesHeader = iStats.getCueIDnInformationBlockNamesHeader();
		_cueIDnNbTotalInfoBlocks = iStats.getCueIDnNbTotalInfoBlocks();

		// Compared through Boolean.TRUE.equals, so a null result counts as false instead of
		// failing.
		_isCombinedConvergActivated = Boolean.TRUE.equals(iStats.isCombinedConvergActivated());
		_combinedConvergenceStateDefinition = iStats.getCombinedConvergenceStateDefinition();
		_combinedConvergenceOperator = iStats.getCombinedConvergenceOperator();
		_combinedConvergenceHeaderNames = iStats.getCombinedConvergenceHeaderNames();
		_instIDnCombinedConvergenceState = iStats.getInstIDnCombinedConvergenceState();
		_instIDnCombinedConvergenceALLCueStatus = iStats.getInstIDnCombinedConvergenceALLCueStatus();
	}
	// END: Constructor

	// BEGIN: Methods
	/**
	 * The sheets of this kind: an array of {SHEET_NAME, SHEET_ROWS}.
	 */
	protected abstract ENOXJsonArrayBuilder run() throws ENOXException;

	/**
	 * Writes the sheets that run describes into the workbook, one row of the sheet a row of the
	 * description, in order.
	 */
	public void writeData() throws ENOXException {
		// run is called once per writeData call. Its builder is serialized to a string and parsed
		// back into a JsonArray, so the description can be walked with typed getters.
		JsonArray sheets = ENOXMiscTools.getJsonArray(run().getJSONArrayString());
		for (int s = 0; s < sheets.size(); s++) {
			JsonObject sheetJson = sheets.getJsonObject(s);
			// createSafeSheetName replaces characters Excel forbids and cuts names to 31
			// characters. Two descriptions whose names end up equal make createSheet fail, because
			// a workbook refuses duplicate sheet names.
			Sheet sheet = _wb.createSheet(WorkbookUtil.createSafeSheetName(sheetJson.getString(SHEET_NAME, "")));
			// Every sheet needs a rows array; without one, rows is null and the loop below fails.
			JsonArray rows = sheetJson.getJsonArray(SHEET_ROWS);
			for (int r = 0; r < rows.size(); r++) {
				// The position in the array is the sheet row number. A row object with no cells
				// still occupies its row, which is how updateEmptyRows leaves blank lines.
				writeRow(sheet, r, rows.getJsonObject(r));
			}
		}
	}

	private void writeRow(Sheet sheet, int rowIndex, JsonObject rowJson) {
		Row row = sheet.createRow(rowIndex);
		// Both columns and ranges are optional; a row missing them is created with no cells or
		// merges.
		JsonArray columns = rowJson.containsKey(ROW_COLUMNS) ? rowJson.getJsonArray(ROW_COLUMNS) : JsonValue.EMPTY_JSON_ARRAY;
		// Cells without a column key follow the previous cell, starting at 0. Example: cells a, b
		// with column 3, then c land in columns 0, 3 and 4.
		int column = 0;
		for (int c = 0; c < columns.size(); c++) {
			JsonObject cellJson = columns.getJsonObject(c);
			// A cell placed at a column moves the following ones after it.
			column = cellJson.containsKey(CELL_COLUMN) ? cellJson.getInt(CELL_COLUMN) : column;
			// POI's createCell replaces any cell already at that index. An explicit column
			// pointing back to a used column therefore overwrites the earlier cell.
			Cell cell = row.createCell(column++);
			JsonValue value = cellJson.get(CELL_VALUE);
			// Numbers are written as doubles, so values from createCell(int) become numeric cells.
			// Strings become text. A boolean, null or missing value leaves the cell blank but
			// still styled.
			if (value instanceof JsonNumber) {
				cell.setCellValue(((JsonNumber) value).doubleValue());
			} else if (value != null && value.getValueType() == JsonValue.ValueType.STRING) {
				cell.setCellValue(cellJson.getString(CELL_VALUE));
			}
			// A cell without a style key gets the plain value style.
			cell.setCellStyle(getStyle(cellJson.getString(CELL_STYLE, STYLE_VALUE)));
		}
		JsonArray ranges = rowJson.containsKey(ROW_RANGES) ? rowJson.getJsonArray(ROW_RANGES) : JsonValue.EMPTY_JSON_ARRAY;
		for (int g = 0; g < ranges.size(); g++) {
			JsonObject range = ranges.getJsonObject(g);
			// getInt throws if a range lacks either bound.
			int first = range.getInt(RANGE_FIRST);
			int last = range.getInt(RANGE_LAST);
			// A merged region holds two cells at least.
			if (last > first) {
				// POI refuses a merged region that overlaps an existing one in the sheet, so the
				// ranges written to one sheet must not overlap.
				sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, first, last));
			}
		}
	}

	/**
	 * Caching by name means one CellStyle, plus at most one bold font, per style name rather than
	 * one per cell. Workbooks limit how many styles they can hold.
	 */
	private CellStyle getStyle(String name) {
		return _styles.computeIfAbsent(name, key -> {
			CellStyle style = _wb.createCellStyle();
			style.setBorderBottom(BorderStyle.THIN);
			style.setBorderTop(BorderStyle.THIN);
			style.setBorderLeft(BorderStyle.THIN);
			style.setBorderRight(BorderStyle.THIN);
			// Every name except value gets a bold font, including unknown names. Example: header
			// gives a bordered bold cell with default alignment; center gives a bordered, bold and
			// centered cell.
			if (!STYLE_VALUE.equals(key)) {
				XSSFFont font = _wb.createFont();
				font.setBold(true);
				style.setFont(font);
			}
			if (STYLE_CENTER.equals(key)) {
				style.setAlignment(HorizontalAlignment.CENTER);
			}
			return style;
		});
	}

	protected ENOXJsonObjectBuilder createCell(String iValue, String iStyle) {
		ENOXJsonObjectBuilder cell = new ENOXJsonObjectBuilder();
		// A null text becomes an empty string, so the cell is still written as a text cell.
		cell.add(CELL_VALUE, iValue == null ? "" : iValue);
		cell.add(CELL_STYLE, iStyle);
		return cell;
	}

	protected ENOXJsonObjectBuilder createCell(int iValue, String iStyle) {
		ENOXJsonObjectBuilder cell = new ENOXJsonObjectBuilder();
		// Stored as a JSON number, which writeRow reads back as a double.
		cell.add(CELL_VALUE, iValue);
		cell.add(CELL_STYLE, iStyle);
		return cell;
	}

	/**
	 * A cell at the given column (counted from 0).
	 */
	protected ENOXJsonObjectBuilder createCellWithCounter(int iColumn, String iValue, String iStyle) {
		ENOXJsonObjectBuilder cell = createCell(iValue, iStyle);
		// The explicit column also moves the position for the cells that follow it in the same
		// row.
		cell.add(CELL_COLUMN, iColumn);
		return cell;
	}

	/**
	 * The columns first to last (counted from 0) of a row, merged.
	 */
	protected ENOXJsonObjectBuilder createCellRangeAddress(int iFirstColumn, int iLastColumn) {
		// A range whose last column is not greater than its first is dropped when written.
		ENOXJsonObjectBuilder range = new ENOXJsonObjectBuilder();
		range.add(RANGE_FIRST, iFirstColumn);
		range.add(RANGE_LAST, iLastColumn);
		return range;
	}

	/**
	 * Cells keep their argument order; writeRow places them left to right in that order unless a
	 * cell carries a column.
	 */
	protected ENOXJsonArrayBuilder addColumns(ENOXJsonObjectBuilder... iCells) {
		ENOXJsonArrayBuilder columns = new ENOXJsonArrayBuilder();
		for (ENOXJsonObjectBuilder cell : iCells) {
			columns.add(cell);
		}
		return columns;
	}

	protected void addRowWithSimpleColumns(ENOXJsonArrayBuilder iRows, ENOXJsonArrayBuilder iColumns) {
		ENOXJsonObjectBuilder row = new ENOXJsonObjectBuilder();
		row.add(ROW_COLUMNS, iColumns);
		iRows.add(row);
	}

	protected void addRowWithColumnsAndSingleCellRange(ENOXJsonArrayBuilder iRows, ENOXJsonArrayBuilder iColumns, ENOXJsonObjectBuilder iRange) {
		// The single range is wrapped in an array, so the row has the same shape as a multi-range
		// row.
		addRowWithColumnsAndMultipleCellRange(iRows, iColumns, addRanges(iRange));
	}

	protected void addRowWithColumnsAndMultipleCellRange(ENOXJsonArrayBuilder iRows, ENOXJsonArrayBuilder iColumns, ENOXJsonArrayBuilder iRanges) {
		ENOXJsonObjectBuilder row = new ENOXJsonObjectBuilder();
		row.add(ROW_COLUMNS, iColumns);
		row.add(ROW_RANGES, iRanges);
		iRows.add(row);
	}

	private ENOXJsonArrayBuilder addRanges(ENOXJsonObjectBuilder iRange) {
		ENOXJsonArrayBuilder ranges = new ENOXJsonArrayBuilder();
		ranges.add(iRange);
		return ranges;
	}

	/**
	 * Adds iNbRows rows without cells.
	 */
	protected void updateEmptyRows(ENOXJsonArrayBuilder iRows, int iNbRows) {
		// Each added row takes the next index and leaves a blank line. Example: after rows 0 to 4,
		// iNbRows = 2 adds empty rows 5 and 6, and the next content goes to row 7.
		for (int i = 0; i < iNbRows; i++) {
			addRowWithSimpleColumns(iRows, new ENOXJsonArrayBuilder());
		}
	}
	// END: Methods
}
