package com.lanvebex.enovia.dataimport.data.impl;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.data.EnoviaDetails;
import com.lanvebex.enovia.dataimport.data.Group;
import com.lanvebex.enovia.dataimport.logger.ImportToolLogger;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * This implementation class is to provide an object for each sheet read from the excel.
 *
 */
public class Sheet {
  /**
   * Results build up per Sheet instance, and ExcelData creates a new Sheet for each sheet it
   * reads.
   */
  protected final Group<EnoviaDetails> group = new Group<EnoviaDetails>();
  ImportToolLogger              logger;

  /**
   * Parameterized Constructor
   * 
   * @param logger ImportToolLogger object
   */
  public Sheet(ImportToolLogger logger) {

    this.logger = logger;

  }

  /**
   * This method returns the data read from the sheet in a Group object
   * 
   * @param excelFile File object of excel file
   * @param attributeMap (key= ColumnName, Value= EnoviaName) pair of the sheet
   * @param sheetName Name of the sheet to be read
   * @return Group of EnoviaDetails coming from Sheet 
   * @throws DIMPException
   */
  public Group<EnoviaDetails> createGroupData(File excelFile,
      Map<String, String> attributeMap, String sheetName) throws DIMPException {
    try {
      logger.traceBeginMethod();

      // Each call opens and parses the whole workbook again to read a single sheet.
      FileInputStream ExcelFile = new FileInputStream(excelFile);
      XSSFWorkbook workBook = null;
      XSSFSheet sheet = null;
      workBook = new XSSFWorkbook(ExcelFile);
      sheet = workBook.getSheet(sheetName);

      boolean rowFound = false;
      XSSFRow row = null;
      Object cellValue = null;
      // Drop trailing rows that contain only blank cells
      while (!rowFound) {
        boolean isRowValueFound = false;
        row = sheet.getRow(sheet.getLastRowNum());

        // The bound is inclusive, but getCell returns null past the last cell, so the extra index
        // finds nothing. Removed rows leave the file on disk unchanged.
        for (int z = 0; z <= row.getLastCellNum(); z++) {
          if (row.getCell(z) != null) {
            if (row.getCell(z).getCellType() != CellType.BLANK) {
              isRowValueFound = true;

            }
          }
        }

        if (isRowValueFound == true) {
          rowFound = true;
        } else {
          sheet.removeRow(row);
        }
      }
      logger.logDebug("ImportBatch.LogInfo.ReadingSheet", sheetName);
      // Starts at 1 to skip the header row. The last row now holds at least one non-blank cell.
      for (int rowNum = 1; rowNum <= sheet.getLastRowNum(); rowNum++) {
        Row eachRow = new Row(logger);
        logger.logTrace("ImportBatch.LogInfo.ReadingSheetRowNumber", String.valueOf(rowNum));
        eachRow.createAdminObject(attributeMap, rowNum, sheet);
        group.add(eachRow.getEnoviaDetail());
      }
      
      ExcelFile.close();
      logger.traceEndMethod();
      return group;
    } catch (Exception e) {
      logger.logError(e.toString());
      throw new DIMPException(e);
    }
  }
}
