/*
 * Picks a writer for a file format: both Excel extensions get an ExcelFileWriter, while csv and
 * any other format get null.
 */
package com.lanvebex.enovia.dataimport.reader;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.reader.impl.ExcelFileWriter;

/**
 * FileWriter Factory Implementation class
 *
 */

public class FileWriterFactory {
  public static FileWriter getWriterType(String fileFormat) throws DIMPException {
    switch (fileFormat) {
      case "xlsx":
        return new ExcelFileWriter();
      case "xls":
        return new ExcelFileWriter();
      // Callers must check for null, because csv has no writer yet and is treated like an unknown
      // format.
      case "csv":
        return null;
      default:
        return null; 
    }
  }
}
