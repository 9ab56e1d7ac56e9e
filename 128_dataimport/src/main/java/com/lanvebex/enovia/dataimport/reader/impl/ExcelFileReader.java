package com.lanvebex.enovia.dataimport.reader.impl;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.config.AdminConfiguration;
import com.lanvebex.enovia.dataimport.data.Data;
import com.lanvebex.enovia.dataimport.data.impl.ExcelData;
import com.lanvebex.enovia.dataimport.logger.ImportToolLogger;
import com.lanvebex.enovia.dataimport.reader.FileReader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Implementation class of a Reader to read an Excel file
 *
 */
public class ExcelFileReader implements FileReader {
  ArrayList<Integer> listOfColumnNumberOfUniqueAttribute = null;
  ImportToolLogger        logger;

  /**
   * Parameterized Constructor
   * 
   * @param logger ImportToolLogger object
   */
  public ExcelFileReader(ImportToolLogger logger) throws DIMPException {  
    
    this.logger = logger;
    logger.logInfo("ImportBatch.LogInfo.IntializingLoggerFor", "ExcelFileReader");
    
  }

  /**
   * This method gets the Data from Excel File
   * 
   * @param input File object of excel file
   * @param symbolicNameMapping symbolic name vs attribute mapping key-value pair
   * @param adminConfig AdminConfiguration object
   * @return Data Object
   * @throws DIMPException 
   */
  @Override
  public Data getData(File input, Map<String, Map<String, String>> symbolicNameMapping,
      AdminConfiguration adminConfig) throws DIMPException {
    
    logger.traceBeginMethod();

    // A new ExcelData per call keeps results from one file out of the next.
    ExcelData excelRead = new ExcelData(logger);
    
    try {
      // Sheet names come from the workbook itself, so every sheet is visited. Sheets with no
      // mapping are logged and skipped further down.
      Data input1 = excelRead.createData(input, symbolicNameMapping, adminConfig , getSheetNamesOfExcel(input));

      logger.traceEndMethod();
      return input1;
    } catch (Exception e) {
      logger.logError(e.toString());
      throw new DIMPException(e);
    }
  }

  /**
   * This method gets the sheet wise details of data in a list format.
   * 
   * @param input File object of excel file
   * @return List<String> of all sheets
   * @throws DIMPException 
   */
  private List<String> getSheetNamesOfExcel(File input) throws DIMPException {
    logger.traceBeginMethod();
    List<String> output = new ArrayList<String>();
    XSSFWorkbook workBook = null;
    FileInputStream fis = null;
    try {
      // The workbook is opened here only to list sheet names. Each sheet is later read from a
      // fresh parse of the same file.
      fis = new FileInputStream(input);
      workBook = new XSSFWorkbook(fis);
      // Names are kept in workbook order, which sets the order sheets are read.
      for (int sheetNum = 0; sheetNum < workBook.getNumberOfSheets(); sheetNum++) {
        logger.logDebug("ImportBatch.LogInfo.SheetPresent",workBook.getSheetName(sheetNum));
        output.add(workBook.getSheetName(sheetNum));
      }
    } catch (Exception e) {
      logger.logError(e.toString());
      throw new DIMPException(e);
    } finally {
      // The stream is closed whether or not reading failed. A failure while closing also surfaces
      // as a DIMPException.
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {
          logger.logError(e.toString());
          throw new DIMPException(e);
        }
      }
    }
    return output;
  }
}
