package com.calnera.client.fcs;

import java.io.IOException;
import java.io.OutputStream;

/**
 * <code> OutputStreamSource_2 </code> Allows client to re-use streams that share same correlation.
 */
public interface OutputStreamSource_2 extends OutputStreamSource {
	/**
     * This method may be called to get the next output stream.
     * @return The next output stream.
     */
	OutputStream getNextCorelatedOutputStream(String filehashName) throws IOException;

}
