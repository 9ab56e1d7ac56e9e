package com.lanvebex.enovia.xapps.maskinfra;

/**
 * Class that helps dealing with file in XAPPS
 */

public class ENOXStreamFileData {
	/**
	 * All three fields are set once in the constructor and have no setters.
	 */
	private String _fileURL;
	private String _format;
	private String _fileName;

	/**
	 * Constructor of a stream file data
	 *
	 * @param format         the format of the data to stream
	 * @param fileName       the filename
	 * @param fileURL        file url
	 */
	public ENOXStreamFileData(String format, String fileName, String fileURL) {
		_format = format;
		_fileName = fileName;
		_fileURL = fileURL;
	}

	/**
	 * Gets the file URL
	 *
	 * @return the file URL
	 */
	public String getFileURL() {
		return _fileURL;
	}

	/**
	 * Get the file format
	 * 
	 * @return the format of the file
	 */
	public String getFileFormat() {
		return _format;
	}

	/**
	 * Gets the file name
	 *
	 * @return the file name
	 */
	public String getFileName() {
		return _fileName;
	}
}
