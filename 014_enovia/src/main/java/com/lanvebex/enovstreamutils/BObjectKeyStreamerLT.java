package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a <code>BObjectKey</code> (input and output).
 */
public final class BObjectKeyStreamerLT implements ENOVIStreamable {
    private BObjectKey strmBObjectKey = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public BObjectKeyStreamerLT() {
    }

    /**
     * Constructor.
     */
    public BObjectKeyStreamerLT(BObjectKey b) {
	// Kept by reference; later changes to the key show up in what is written.
	strmBObjectKey = b;
    }

    /**
     * Write the BObjectKey referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the object
     */
    public void writeObject(CATOutputStream cos) {
	// When the object is null nothing is written, so the enclosing sequence must not contain null
	// elements.
	if ((strmBObjectKey == null) || (cos == null)) {
	    return;
	}
	// The field order must match readObject: type, UUID.
	cos.writeString(strmBObjectKey.object_type);
	cos.writeBinary(strmBObjectKey.UUID);
    }// writeObject

    /**
     * Read a BObjectKey. To create this object, use the constructor <code>BObjectKeyStreamerLT()</code>, then call this
     * method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the object read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	// Cleared first, so a null stream leaves no earlier key behind.
	strmBObjectKey = null;

	if (cis != null) {
	    // A key is always built when the stream is present; no marker tells that a key was
	    // missing.
	    strmBObjectKey = new BObjectKey();
	    strmBObjectKey.object_type = cis.readString();
	    strmBObjectKey.UUID = cis.readBinary();
	}
	return strmBObjectKey;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	return "BObjectKeyStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	// After readObject, the key just read, or null when the stream was null.
	return strmBObjectKey;
    }
}
