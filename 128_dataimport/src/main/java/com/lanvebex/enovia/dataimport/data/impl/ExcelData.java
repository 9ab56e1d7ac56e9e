package com.lanvebex.enovia.dataimport.data.impl;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.Helper;
import com.lanvebex.enovia.dataimport.config.AdminConfiguration;
import com.lanvebex.enovia.dataimport.data.Data;
import com.lanvebex.enovia.dataimport.data.EnoviaDetails;
import com.lanvebex.enovia.dataimport.data.Group;
import com.lanvebex.enovia.dataimport.logger.ImportToolLogger;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * This implementation class is to provide an object which consolidate the whole data of the Excel in an orderly manner.
 *
 */
public class ExcelData {

  /**
   * This one Data instance collects the groups from every sheet read by this object, and
   * createData returns this same instance, so a second call adds to the earlier results.
   */
  protected final Data              data = new Data();
  ImportToolLogger        logger;
  
  /**
   * Parameterized Constructor
   * 
   * @param logger ImportToolLogger object
   */
  public ExcelData(ImportToolLogger logger) {
    
    this.logger = logger;
  
  }
  
  /**
   * Non-parameterized Constructor
   */
  public ExcelData() {
    super();
  }

  /**
   * This method fills data(of each sheet) in Structured format (Data object)
   * 
   * @param excelFile File object
   * @param sheetName name of the sheet to be read.
   * @param attributeMap (key=Admin Type, Value= Excel Columns (with details)  pair
   * @param adminConfig AdminConfiguration object
   * @throws DIMPException
   */
  private void createDataFromExcel(File excelFile, String sheetName
      , Map<String, Map<String, String>> attributeMap, AdminConfiguration adminConfig) throws DIMPException {
    
    logger.traceBeginMethod();
    
    try {
      String adminType = (String) adminConfig.getSheetAdminTypeMapping().get(sheetName);
      logger.logTrace("ImportBatch.LogInfo.SymbolicNameAgainstSheet",adminType);
      // A sheet with no admin type mapping is logged and skipped, and reading goes on with the
      // next sheet.
      if (!Helper.isNullOrEmpty(adminType)) {
        Map<String, String> mapAttr = attributeMap.get(adminType);
        logger.logTrace("ImportBatch.LogInfo.AttributeForAdminTypeFromXml",mapAttr.toString());
        Group<EnoviaDetails> group = new Sheet(logger).createGroupData(excelFile, mapAttr, sheetName);
        // Two sheets mapped to the same admin type share one group, with the later sheet's rows
        // appended after the earlier ones.
        if (!data.containsKey(adminType)) {
          data.put(adminType, group);
        } else {
          data.getGroup(adminType).addAll(group);
        }
      } else {
        logger.logError("ERROR : "+"SheetName" + " " + sheetName + " " + "Definition Missing");
      }
      logger.traceEndMethod();
    } catch (Exception e) {
      logger.logError(e.toString());
      // Any failure, including having no attribute map for the admin type, is logged and rethrown
      // wrapped, which stops createData at that sheet.
      throw new DIMPException(e);
    }
  }

  
  /**
   * Primary method to create data from excel
   * 
   * @param input File Object of excel file to be read
   * @param sheetAttrMapping sheet vs attribute key-value pair from XML
   * @param adminConfig AdminConfiguration object
   * @param sheetHeaderNames List<String> list of all sheets
   * @return Data Object of Excel
   * @throws DIMPException
   */
  public Data createData(File input, Map<String, Map<String, String>> sheetAttrMapping, AdminConfiguration adminConfig, List<String> sheetHeaderNames) throws DIMPException {
    
    logger.traceBeginMethod();
    
    // Sheets are read in the order of the given list.
    for (String sheetName : sheetHeaderNames) {
      this.createDataFromExcel(input,sheetName, sheetAttrMapping, adminConfig
          );
    }
    
    logger.traceEndMethod();
    
    return data;
  }

}
