package com.calnera.client.fcs;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Destination of the files of a checkout: asked for one output stream per file received.
 */
public interface OutputStreamSource {

	/**
	 * @param fileName the name of the file received.
	 * @param toZip whether the received content is a zip of the files.
	 * @return the stream that receives the file; the client closes it.
	 */
	OutputStream getNextOutputStream(String fileName, boolean toZip) throws IOException;
}
