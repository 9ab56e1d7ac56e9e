package com.lanvebex.enovia.dataimport.data.impl;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.Helper;
import com.lanvebex.enovia.dataimport.data.EnoviaDetails;
import com.lanvebex.enovia.dataimport.logger.ImportToolLogger;

import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * This implementation class is to provide an object for each row read from the excel.
 *
 */
public class Row {
  /**
   * This map lives as long as the Row, so calling createAdminObject twice on the same Row puts
   * both rows' values into one map.
   */
  protected EnoviaDetails       enoviaDetail = new EnoviaDetails();
  ImportToolLogger              logger;
  
  /**
   * This method get the EnoviaDetails object containing each row read from the excel.
   * 
   * @return EnoviaDetails object
   */
  public EnoviaDetails getEnoviaDetail() {
    return enoviaDetail;
  }

  /**
   * This method is to set the row read from the excel.
   * 
   * @param enoviaDetails EnoviaDetails object
   */
  public void setEnoviaDetail(EnoviaDetails enoviaDetails) {
    this.enoviaDetail = enoviaDetails;
  }

  public Row() {
    super();
  }

  public Row(ImportToolLogger logger) {
    
    this.logger = logger;
    
  }

  /**
   * This method is to hold row details
   * 
   * @param attributeMap (Key=Excel Column Name, Value= Enovia Attribute Name (with details)
   * @param rowNumber Row Number
   * @param sheet   XSSFSheet object
   * @return EnoviaDetails object filled with the row values
   * @throws DIMPException 
   */
  public EnoviaDetails createAdminObject(Map<String, String> attributeMap, int rowNumber, XSSFSheet sheet) throws DIMPException {
    
    try {
    logger.traceBeginMethod();
    
    // Row 0 is the header row. Its last cell number sets how many columns are read, and its cell
    // text names each column.
    for (int colNum = 0; colNum < sheet.getRow(0).getLastCellNum(); colNum++) {
      // A missing row gives null cells, so a blank row still produces entries, with value "", for
      // unmapped columns.
      XSSFCell cell = (sheet.getRow(rowNumber) == null ? null : sheet.getRow(rowNumber).getCell(colNum));
  
      String enoviaAttr = attributeMap.get(sheet.getRow(0).getCell(colNum).getStringCellValue());
      String value = "";
      // A mapped column is stored under its attribute name, and only when the cell exists. An
      // unmapped column is stored under its header text, with "" for an absent cell.
      if (!Helper.isNullOrEmpty(enoviaAttr)) {
        if(cell!=null) {
          // Forcing the string type lets numeric cells be read as text instead of failing in
          // getStringCellValue. It changes the cell in the in-memory workbook.
          cell.setCellType(CellType.STRING);
          value = String.valueOf(cell.getStringCellValue());
          enoviaDetail.put(enoviaAttr, value);
          
          logger.logDebug("ImportBatch.LogInfo.AttributeFromXml",enoviaAttr);
          logger.logDebug("ImportBatch.LogInfo.AttributeValueFromExcel",value);
        }
      } else {
        if(cell!=null) {
          cell.setCellType(CellType.STRING);
          value = String.valueOf(cell.getStringCellValue());
        }
        enoviaDetail.put(sheet.getRow(0).getCell(colNum).getStringCellValue(), value);
        
        logger.logDebug("ImportBatch.LogInfo.AttributeFromXml",sheet.getRow(0).getCell(colNum).getStringCellValue() );
        logger.logDebug("ImportBatch.LogInfo.AttributeValueFromExcel",value);
      }
      }
      logger.traceEndMethod();
      
      return enoviaDetail;
    } catch(Exception e) {
      logger.logError(e.toString());
      throw new DIMPException(e);
  }
  }

 
}
