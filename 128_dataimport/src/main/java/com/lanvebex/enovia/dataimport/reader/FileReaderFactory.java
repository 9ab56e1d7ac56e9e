package com.lanvebex.enovia.dataimport.reader;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.logger.ImportToolLogger;
import com.lanvebex.enovia.dataimport.reader.impl.ExcelFileReader;

/**
 * FileReader Factory Implementation class
 *
 */

public class FileReaderFactory {
  /**
   * This method return FileReader object based on file 
   * type.
   * @param fileExtension is file type like.
   * @param logger ImportToolLogger object
   * @throws DIMPException 
   */
  public static FileReader getReadType(String fileExtension, ImportToolLogger logger) throws DIMPException {
    // "xlsx" and "xls" both give an ExcelFileReader. "csv" and any other extension give null, so
    // callers must check the result. Matching is case-sensitive.
    switch (fileExtension) {
      case "xlsx":
        return new ExcelFileReader(logger);
      case "xls":
        return new ExcelFileReader(logger);
      case "csv":
        return null;
      default:
        return null; 
    }
  }
}
