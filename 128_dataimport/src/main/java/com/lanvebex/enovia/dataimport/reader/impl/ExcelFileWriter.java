/*
 * Writes the type and relationship groups of a Data object into a new workbook, one sheet per
 * symbolic name, and saves it in the context's workspace. Reversed maps turn symbolic names back
 * into sheet names and attribute keys back into column headers. The first row of each group fixes
 * the header; each data row writes its values in its own map's key order, with any "Error" entry
 * placed last. The method returns null when the data is empty or no sheet got rows.
 */
package com.lanvebex.enovia.dataimport.reader.impl;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.Helper;
import com.lanvebex.enovia.dataimport.data.Data;
import com.lanvebex.enovia.dataimport.data.EnoviaDetails;
import com.lanvebex.enovia.dataimport.data.Group;
import com.lanvebex.enovia.dataimport.reader.FileWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Implementation class of a Writer to write into an Excel file
 *
 */
public class ExcelFileWriter implements FileWriter {

  
  public ExcelFileWriter() {

  }

  /**
   * This method writes Data to an Excel file
   * 
   * @param ctx Context Object
   * @param data Data to be written
   * @param fileName Name of the Excel file
   * @param attrMap symbolic name vs attribute mapping key-value pair
   * @param symbolicNames sheet name vs symbolic name key-value pair
   * @return File Object of Excel
   * @throws DIMPException
   */
  @Override
  public File writeDataToExcel(Context ctx, Data data, String fileName, 
      Map<String, Map<String, String>> attrMap, Map<String, String> symbolicNames) throws DIMPException {
    
    if (data.isEmpty())
      return null;
    
    XSSFWorkbook workBook = new XSSFWorkbook();
    Boolean rowFound = false;
    try {
      
      // symbolicNames maps sheet name to symbolic name, so reversing it gives the sheet for each
      // group; for example, {"Parts"→"type_Part"} becomes {"type_Part"→"Parts"}.
      Map<String, String> sheetNameMap = getReverseMap(symbolicNames);
      
      for (String symbolicName : data.getGroupMap().keySet()) {
        // Only groups whose symbolic name starts with "type" or "relationship" and that hold at
        // least one row are written; all others are skipped.
        if(!(symbolicName.startsWith("type") || symbolicName.startsWith("relationship")) ||
            Helper.isNullOrEmpty(data.getGroup(symbolicName)))
          continue;
        // The reversed attribute map turns an Enovia attribute key back into its Excel column name
        // for the header row.
        Map<String, String> attrMapReverse = getReverseMap(attrMap.get(symbolicName));
        
        XSSFSheet sheetNew = workBook.createSheet(sheetNameMap.get(symbolicName));
        Group<EnoviaDetails> each = data.getGroup(symbolicName);

        if (!Helper.isNullOrEmpty(each)) {
          rowFound = true;
          int rowNum = 0;

          // Header columns come from the first row's key set, and data rows rely on each map
          // iterating its keys in the same order so that values line up under them.
          Set<String> enovaKeysList = each.getEnoviaDetail(0).getEnoviaMap().keySet();
          Row newRow = sheetNew.createRow(rowNum++); 
          int colNum = 0;
          String errorKey = "";
          String errorVal = "";
          for (String key : enovaKeysList) {
            // Keys starting with "attribute" or "basic:" are written under their Excel column
            // name, and other keys except Error are written as they are.
            if (!Helper.isNullOrEmpty(key) && key instanceof String && (key.startsWith("attribute") || key.startsWith("basic:"))) {
              newRow.createCell(colNum++).setCellValue(attrMapReverse.get(key));
            }else if (!Helper.isNullOrEmpty(key) && key instanceof String && !key.equalsIgnoreCase("Error")) {
              newRow.createCell(colNum++).setCellValue(key);
            }else if (!Helper.isNullOrEmpty(key) && key instanceof String && key.equalsIgnoreCase("Error")) {
                 errorKey="Error";
             } 
            }
          // Error is held back during the loop so that it becomes the last header column, whatever
          // its position in the map.
          if (!Helper.isNullOrEmpty(errorKey)) {
            newRow.createCell(colNum).setCellValue(errorKey);
          }
        
          // Every row, including the first one already used for headers, becomes a data row,
          // starting at sheet row 1.
          for (EnoviaDetails enoviaDetail : each) {
            Map<String, String> MapItr = enoviaDetail.getEnoviaMap();
            Set<String> enovaKeys = MapItr.keySet();
            newRow = sheetNew.createRow(rowNum++);
            colNum = 0;
            errorVal = "";
            for (String key : enovaKeys) {
              if (!Helper.isNullOrEmpty(key) && key instanceof String && !key.equalsIgnoreCase("Error")) {
                newRow.createCell(colNum++).setCellValue(MapItr.get(key));
              }else if ( !Helper.isNullOrEmpty(key) && key instanceof String && key.equalsIgnoreCase("Error")) {
                  errorVal=MapItr.get(key);
              }     
            }
            // A non-empty error value is written after the other values, under the trailing Error
            // header.
            if (!Helper.isNullOrEmpty(errorVal)) {
              newRow.createCell(colNum).setCellValue(errorVal);
            }
          }

        } 

      }

        File file = null;
        // The file is created only if at least one sheet got rows, and FileOutputStream overwrites
        // any existing file with the same name in the workspace.
        if (rowFound) {
        String _exportFilepath = ctx.createWorkspace();
        file = new File(_exportFilepath + File.separator + fileName);
        if (!file.exists())
          file.createNewFile();

        // try-with-resources closes the stream even if the workbook write throws.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
          workBook.write(outputStream);
        }
      } 

      return file;
    } catch (Exception e) {
      throw new DIMPException(e);
    }

  }

  /**
   * Swaps keys and values; if two keys share a value, the key iterated last wins.
   */
  private Map<String, String> getReverseMap(Map<String, String> map) {
    Map<String, String> reverseMap = new HashMap<>();
    for(String key : map.keySet())
      reverseMap.put(map.get(key), key);
    return reverseMap;
  }
}
