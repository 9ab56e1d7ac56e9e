package com.lanvebex.enovia.xapps.streaming_async;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.io.OutputStream;

/**
 * Output that a corpus procedure returns to be produced on its own thread: the REST layer hands it a
 * buffer and a cloned backend context (in its own transaction), and streams what it writes to the client.
 */
public interface IENOCorpusStreamingOutputAsync {

	/**
	 * write the output
	 * 
	 * @param outputStream the buffer to write into
	 * @param context the backend context of the producer
	 * @throws ENOXException error while producing the output
	 */
	public void write(OutputStream outputStream, Object context) throws ENOXException;
}
