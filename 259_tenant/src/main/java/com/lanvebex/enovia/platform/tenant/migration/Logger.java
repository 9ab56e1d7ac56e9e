package com.lanvebex.enovia.platform.tenant.migration;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Class Logger.
 */
public class Logger
{

	/** The tenant name. */
	private String _tenantName="";
	
	/** The base. */
	private String _base="";
	
	/** The append. */
	private boolean _append=false; 
	
	/**
	 * Instantiates a new logger.
	 *
	 * @param base the base
	 * @param tenantName the tenant name
	 */
	public Logger(String base, String tenantName) {
		_tenantName=tenantName;
		_base=base;
		
		// The path is printed once when the logger is created; the file itself is not touched
		// until the first journal call.
		System.out.println("Logfile:"+_base+File.separatorChar+getLogFileName());
	}
	
	/**
	 * Append to file.
	 *
	 * @param dir The directory
	 * @param name The text file name
	 * @param line The line to be appended
	 * @param append the append flag
	 */
	private static void appendToFile(String dir, String name, String line,boolean append)
	{
	    File logFile = new File(dir, name);
	    try
	    {
	    	// The first write of each logger truncates any earlier file for this tenant; later
	    	// writes append.
	    	FileOutputStream fos= new FileOutputStream(logFile,append);
	    	try {
	    		// Bytes use the platform default charset.
	    		fos.write(line.getBytes());
	    	}
	    	finally {
	    		if(fos != null)
	    			fos.close();
	    	}
	    }
	    catch (Exception e) {}
	}


	/**
	 * Gets the time string.
	 *
	 * @return the time string
	 */
	public static String getTimeString()
	{
		Date thisMoment = new Date(System.currentTimeMillis());
		SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		String date = displayFormat.format(thisMoment);
		return date;
	}


	/**
	 * Journal.
	 *
	 * @param info the info
	 */
	public synchronized void journal(String info)
	{
		String line="<"+getTimeString()+">"+info+'\n';
		// Synchronization ties each write to the append flag update, so only one call per logger
		// ever truncates.
		appendToFile(_base, getLogFileName(), line,_append);
		_append=true;
	}
   
	/**
	 * Gets the log file name.
	 *
	 * @return the log file name
	 */
	private String getLogFileName()
	{
		return "journal_"+_tenantName+".log";
	}
}
