package com.calnera.client.fcs;

import java.io.IOException;
import java.io.InputStream;

/**
 * Source of the files of a checkin, handed out one after the other; see
 * <code>InputStreamSourceAdapter</code>, which turns it into an <code>InputStreamSource_2</code>.
 */
public interface InputStreamSource {

	/**
	 * @return the number of files this source hands out.
	 */
	int getNumberOfFiles();

	/**
	 * @return true while more files are to come.
	 */
	boolean hasNext();

	/**
	 * @return the stream of the next file.
	 */
	InputStream getNextInputStream() throws IOException;

	/**
	 * @return the size of the file whose stream was handed out last.
	 */
	long getCurrentFileSize();

	/**
	 * @return the name of the file whose stream was handed out last.
	 */
	String getNextFileName();
}
