package com.callerix.brasavo.log;

import com.callerix.brasavo.common.CommonUtil;
import com.callerix.brasavo.process.AT_BrasaVo_GenerateAPI;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import matrix.db.Context;

/**
 * <b>AT_BrasaVo_LogFile</b> - Log File written to configured folder path
 */
public class AT_BrasaVo_LogFile {

	/**
	 * Appends one entry to a per-day CSV under the configured folder, for example
	 * BrasaVo_20240131.csv for a day ending in 0131; every exception is printed and swallowed so
	 * logging never fails the caller.
	 */
	public static void dtrLogger(Context context, String logMessages) {
		try {
			String FilePath = "";
			String FileName = "";

		    String suffixname = CommonUtil.getTodayDate("yyyyMMdd");
						
			FilePath = AT_BrasaVo_GenerateAPI.getConfigurableProperty_PlaceHolderFile(context);
			// The configured path is joined without a separator, so it must end with one for the
			// BrasaVo folder to land inside it.
			File dirFile = new File(FilePath + "BrasaVo");
			// mkdir creates only the last level and its result is ignored; an existing folder is
			// fine.
			dirFile.mkdir();
			FileName = "BrasaVo_" + suffixname + ".csv";
			File logFile = new File(FilePath + "BrasaVo" + File.separator + FileName);
			
			// The header is written only when the day's file is first created.
			if (!logFile.exists()) {
				CreateLogFile(logFile);
			}
			
			writeToDTRLogger(logFile, logMessages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeToDTRLogger(File logFile, String logMessages) throws IOException {
		// Opened in append mode so earlier entries for the day are kept.
		FileWriter fwDTRLog = new FileWriter(logFile.getAbsolutePath(), true);
		BufferedWriter bwDTRLog = new BufferedWriter(fwDTRLog);
		// The newline goes before the message, so each entry begins on a fresh line below the
		// header or the previous entry.
		bwDTRLog.write("\n");
		bwDTRLog.write(logMessages);
		bwDTRLog.close();
		fwDTRLog.close();
		logMessages = "";
	}
	
	private static void CreateLogFile(File logFile) throws IOException {
		logFile.createNewFile();
		FileWriter fwDTRLog = new FileWriter(logFile.getAbsolutePath(), true);
		BufferedWriter bwDTRLog = new BufferedWriter(fwDTRLog);
		String header = "*********************************************************************************\n" +
				        "*                                                                               *\n" + 
				        "*                  Beta : DTR Engine Release v0.1    [ADMIN LOG]                *\n" +
				        "*                                                                               *\n" +
				        "*********************************************************************************\n";
		bwDTRLog.write(header);
		bwDTRLog.close();
		fwDTRLog.close();
	}
}
