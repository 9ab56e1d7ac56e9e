package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a <code>String</code> (input and output).
 */
public final class StringStreamerLT implements ENOVIStreamable {
    private String strmString = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public StringStreamerLT() {
    }

    /**
     * Constructor.
     */
    public StringStreamerLT(String s) {
	strmString = s;
    }

    /**
     * Write the String referenced by this streamer (a null String is written as null).
     * 
     * @param cos
     *            The stream where to write the object
     */
    public void writeObject(CATOutputStream cos) {
	// A null stream is skipped, so writing never fails on it and nothing is written.
	if (cos == null) {
	    return;
	}
	cos.writeString(strmString);
    }// writeObject

    /**
     * Read a String. To create this object, use the constructor <code>StringStreamerLT()</code>, then call this
     * method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the object read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	// Cleared first so that reading from a null stream leaves null, not the string of an earlier
	// read.
	strmString = null;

	if (cis != null) {
	    strmString = cis.readString();
	}
	return strmString;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	// A fixed text, so it stays the same even if the class is renamed.
	return "StringStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	return strmString;
    }
}
