package com.calnera.client.fcs.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Thin wrapper around HttpURLConnection; output is enabled on every connection it opens.
 */
public class MxHttpConnection {

    public static final int CONTENT_LENGTH_CHUNKED = -1;

    public static final String HEADER_CONTENT_TYPE = "Content-Type";

    public static final String HEADER_CONTENT_LENGTH = "Content-length";

    public static final int HTTP_OK = 200;

    private HttpURLConnection _connection;

    private int _chunkSize = 1024;
    
    public MxHttpConnection(URL url) throws IOException {
        this._connection = (HttpURLConnection) url.openConnection();
        // setDoOutput(true) is set unconditionally, so every instance is prepared to send a
        // request body.
        this._connection.setDoOutput(true);
    }

    /**
     * @deprecated timeout and isSaveLastModTime are ignored.
     */
    @Deprecated
    public MxHttpConnection(URL urlConnection, int timeout, boolean isSaveLastModTime) throws IOException
    {
       this(urlConnection);
    }

    /**
     * @return InputStream as string object.
     */
    public String getResultString() throws IOException {
        try {
            return getMessage(getInputStream(), true);
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    /**
     * @return ErrorStream as string object.
     */
    public String getErrorString() throws IOException {
        String errorMessage = null;
        if (getErrorStream() != null){
        	 // getErrorStream is called a second time here; that works because HttpURLConnection
        	 // returns the same stream on repeated calls.
        	 errorMessage = getMessage(getErrorStream(), false);
        } 
        return errorMessage;

    }

    /*
     * This method returns the contents of a stream as string object. A read failure is thrown
     * when complete is set; otherwise the text read so far is returned.
     * */
    private static String getMessage(InputStream in, boolean complete) {
    	BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(in,
					StandardCharsets.UTF_8));
		} catch (Exception e) {
			reader = new BufferedReader(new InputStreamReader(in));
		}
		StringBuffer message = new StringBuffer();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				message.append(line).append("\n");
			}
			reader.close();
		} catch (IOException ie) {
			if (complete) {
				throw new UncheckedIOException(ie);
			}
		}
		return message.toString();
	}

    /**
     * @see HttpURLConnection.setRequestMethod(String method)
     */
    public void setMethod(String method) throws ProtocolException {
        this._connection.setRequestMethod(method);
    }

    /**
     * @see HttpURLConnection#setRequestProperty(String, String)
     */
    public void setRequestProperty(String key, String value) {
        this._connection.setRequestProperty(key, value);
    }

    /**
     * @see HttpURLConnection#getHeaderField(String)
     */
    public String getHeaderField(String name) {
        return this._connection.getHeaderField(name);
    }

    /**
     * @see HttpURLConnection#getHeaderField(int)
     */
    public String getHeaderField(int n) {
        return this._connection.getHeaderField(n);
    }

    /**
     * @see HttpURLConnection#getHeaderFields()
     */
    public Map<String, List<String>> getHeaderFields() {
        return this._connection.getHeaderFields();
    }

    public InputStream getInputStream() throws IOException {
        return this._connection.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return this._connection.getOutputStream();
    }

    /**
     * @see HttpURLConnection#getRequestProperties()
     */
    public Map<String, List<String>> getRequestProperties() {
        return this._connection.getRequestProperties();
    }

    /**
     * @see HttpURLConnection#getRequestProperty(String)
     */
    public String getRequestProperty(String field) {
        return this._connection.getRequestProperty(field);
    }

    /**
     * @see HttpURLConnection#getResponseCode()
     */
    public int getResponseCode() throws IOException {
        return this._connection.getResponseCode();
    }

    /**
     * @see HttpURLConnection#getResponseMessage()
     */
    public String getResponseMessage() throws IOException {
        return this._connection.getResponseMessage();
    }

    /**
     * @see HttpURLConnection#getURL()
     */
    public URL getURL() {
        return this._connection.getURL();
    }

    /**
     * Sets the specified length of content . This method, in turn, call either
     * @see HttpURLConnection#setFixedLengthStreamingMode(int) or
     * @see HttpURLConnection#setChunkedStreamingMode(int) depending on the content
     *      length.
     * @param contentLength
     *                The value should be either the length of content in
     *                number of bytes or
     *                @see MxHttpConnection#CONTENT_LENGTH_CHUNKED when the
     *                content size is not known
     */
    public void setContentLength(int contentLength) {
        // no content length
        if (contentLength == 0) {
        } else if (contentLength == CONTENT_LENGTH_CHUNKED) {
            // if content size is unknown, set streaming mode to chunked encoding.
            int chunkSize = getChunkSize();
            // A system property overrides both the default of 1024 and any setChunkSize value. A
            // non-numeric value throws NumberFormatException.
            String key = "FcsClient.chunksize";
            String userDefChunkSize = System.getProperty(key);
            if (null != userDefChunkSize)
                chunkSize = Integer.parseInt(userDefChunkSize);

            this._connection.setChunkedStreamingMode(chunkSize);
        } else {
            // set the fixed length as the content size.
            this._connection.setFixedLengthStreamingMode(contentLength);
        }
    }

    /**
     * Sets default chunk size used by mx http client
     * 
     * @param chunkSize
     */
    public void setChunkSize(int chunkSize) {
        _chunkSize = chunkSize;
    }

    /**
     * @return Chunk size used for chunked streaming mode unless overridden
     *         by the FcsClient.chunksize system property.
     */
    public int getChunkSize() {
        return _chunkSize;
    }

    /**
     * Sets the Content-Type request header.
     * 
     * @param contentType
     */
    public void setContentType(String contentType) throws Exception {
        this._connection.setRequestProperty(MxHttpConnection.HEADER_CONTENT_TYPE, contentType);
    }

    /**
     * @see HttpURLConnection#disconnect().
     */
    public void disconnect() { 
        this._connection.disconnect();
    }

    /**
     * @see HttpURLConnection#connect().
     */
    public void connect() throws IOException {
        this._connection.connect();
    }

    public InputStream getErrorStream() throws IOException {
        return this._connection.getErrorStream();
    }

    public void setConnectTimeout(int timoutMilliSeconds) throws IllegalArgumentException {
        this._connection.setConnectTimeout(timoutMilliSeconds);
    }

    public int getConnectTimeout() {
        return _connection.getConnectTimeout();
    }
}
