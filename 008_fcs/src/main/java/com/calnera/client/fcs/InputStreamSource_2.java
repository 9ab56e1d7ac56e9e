package com.calnera.client.fcs;

import java.io.IOException;
import java.io.InputStream;

/**
 * Source of the files of a checkin as a cursor: the getters describe the current file,
 * <code>next</code> moves to the following one and <code>reset</code> back to the first, so the
 * files can be gone through more than once.
 */
public interface InputStreamSource_2 {

	boolean hasNext();

	void next();

	/**
	 * Back to the first file, so the getters describe it again and its stream can be read again.
	 */
	void reset();

	String getFileName();

	long getFileSize();

	/**
	 * @return the format the current file is checked into, or null/empty for the default one.
	 */
	String getFormat();

	/**
	 * The content of the current file.
	 */
	InputStream getInputStream() throws IOException;
}
