/*
 * Presents a fixed set of local files to a file-transfer client one at a time, as a cursor over
 * three parallel arrays: real paths, target file names and formats. Each accessor reads the entry
 * at the cursor, next moves it on, reset rewinds it, and hasNext reports whether it still points
 * inside the path array.
 */
package com.lanvebex.enovia.dstdp.helper;

import com.calnera.client.fcs.InputStreamSource_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DSCFcsInputStreamSource implements InputStreamSource_2 {

	private final String[] fileNamesWithPathList;
	private final String[] formatList;
	private final String[] mxFileNamesList;
	/**
	 * Shared by every accessor; they may only be called while hasNext is true, since next does not
	 * bound the index.
	 */
	private int            currentFileIndex = 0;

	/**
	 * Constructor
	 * 
	 * @param fileNamesWithPaths
	 *            File locations and names
	 */
	protected DSCFcsInputStreamSource(String[] fileNamesWithPaths, String[] mxFileNames, String[] formats) {
		// All three arrays must have the same length, because only the path array bounds the
		// cursor.
		fileNamesWithPathList = fileNamesWithPaths;
		formatList = formats;
		mxFileNamesList = mxFileNames;
	}

	/**
	 * @see InputStreamSource_2#hasNext()
	 */
	public boolean hasNext() {
		return currentFileIndex < fileNamesWithPathList.length;
	}

	/**
	 * @see InputStreamSource_2#getNumberOfFiles()
	 */
	public int getNumberOfFiles() {
		return fileNamesWithPathList.length;
	}

	/**
	 * @see InputStreamSource_2#getFileName()
	 */
	public String getFileName() {
		String mxFileName = mxFileNamesList[currentFileIndex];
		// Keeps the real file's folder but swaps in the target name, e.g. "/tmp/out/a.tmp" with
		// "report.json" gives "/tmp/out/report.json".
		return new File(fileNamesWithPathList[currentFileIndex]).getParent() + File.separatorChar + mxFileName;
	}

	/**
	 * @see InputStreamSource_2#getFileSize()
	 */
	public long getFileSize() {
		return new File(fileNamesWithPathList[currentFileIndex]).length();
	}

	/**
	 * @see InputStreamSource_2#getFormat()
	 */
	public String getFormat() {
		return formatList[currentFileIndex];
	}

	/**
	 * @see InputStreamSource_2#getInputStream()
	 */
	public InputStream getInputStream() throws IOException {
		// A new stream is opened on each call and the caller must close it.
		return new BufferedInputStream(new FileInputStream(fileNamesWithPathList[currentFileIndex]));
	}

	/**
	 * @see InputStreamSource_2#next()
	 */
	public void next() {
		currentFileIndex++;
	}

	/**
	 * @see InputStreamSource_2#reset()
	 */
	public void reset() {
		currentFileIndex = 0;
	}
}
