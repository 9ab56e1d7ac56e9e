package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a <code>DateCorba</code> (input and output).
 */
public final class DateCorbaStreamerLT implements ENOVIStreamable {
    /**
     * Holds the date to write, or the last one read. readObject replaces it.
     */
    private DateCorba strmDateCorba = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public DateCorbaStreamerLT() {
    }

    /**
     * Constructor.
     */
    public DateCorbaStreamerLT(DateCorba s) {
	// The reference is kept, not copied, so changes made to the date before writeObject are
	// written.
	strmDateCorba = s;
    }

    /**
     * Write the DateCorba referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the object
     */
    public void writeObject(CATOutputStream cos) {
	// When the object is null nothing is written, so the enclosing sequence must not contain null
	// elements.
	if ((strmDateCorba == null) || (cos == null)) {
	    // A null stream also returns quietly, without writing anything.
	    return;
	}
	// The field order must match readObject: year, month, day, hour, min, sec.
	cos.writeInt(strmDateCorba.year);
	cos.writeInt(strmDateCorba.month);
	cos.writeInt(strmDateCorba.day);
	cos.writeInt(strmDateCorba.hour);
	cos.writeInt(strmDateCorba.min);
	cos.writeInt(strmDateCorba.sec);
    }// writeObject

    /**
     * Read a DateCorba. To create this object, use the constructor <code>DateCorbaStreamerLT()</code>, then call this
     * method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the object read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	// Reset first, so a null stream gives null rather than a date read earlier.
	strmDateCorba = null;

	if (cis != null) {
	    strmDateCorba = new DateCorba();
	    // The six ints are read in the written order with no check of their values: a month of 0
	    // is read as it is.
	    strmDateCorba.year = cis.readInt();
	    strmDateCorba.month = cis.readInt();
	    strmDateCorba.day = cis.readInt();
	    strmDateCorba.hour = cis.readInt();
	    strmDateCorba.min = cis.readInt();
	    strmDateCorba.sec = cis.readInt();
	}
	return strmDateCorba;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	// Returned as a literal, so renaming the class does not change it.
	return "DateCorbaStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	// Null before any read, or when the streamer was built with null.
	return strmDateCorba;
    }
}
