package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a sequence of <code>BObjectKey</code> objects (input and output).
 */
public final class BObjectKeySeqStreamerLT implements ENOVIStreamable {
    private BObjectKey[] strmBObjectKeySeq = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public BObjectKeySeqStreamerLT() {
    }

    /**
     * Constructor.
     */
    public BObjectKeySeqStreamerLT(BObjectKey[] b) {
	strmBObjectKeySeq = b;
    }

    /**
     * Write the BObjectKey sequence referenced by this streamer: the element count, then each key in
     * array order.
     * 
     * @param cos
     *            The stream where to write the sequence
     */
    public void writeObject(CATOutputStream cos) {
	// A null stream is ignored; not even the count is written.
	if (cos == null) {
	    return;
	}
	if (strmBObjectKeySeq == null) {
	    // A negative count is read back as a null sequence.
	    cos.writeInt(-1);
	    return;
	}

	// An empty array writes just 0 and is read back as an empty array, not null.
	cos.writeInt(strmBObjectKeySeq.length);
	for (int i = 0; i < strmBObjectKeySeq.length; i++) {
	    // Keys carry no marker of their own, so the reader relies on this count.
	    new BObjectKeyStreamerLT(strmBObjectKeySeq[i]).writeObject(cos);
	}
    }// writeObject

    /**
     * Read a BObjectKey sequence. To create this object, use the constructor
     * <code>BObjectKeySeqStreamerLT()</code>, then call this method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the sequence read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	// Cleared first, so a null stream returns null and getObject agrees with the result.
	strmBObjectKeySeq = null;

	if (cis != null) {
	    int len = cis.readInt();
	    // A negative count leaves the result null; zero gives an empty array.
	    if (len >= 0) {
		strmBObjectKeySeq = new BObjectKey[len];
		for (int i = 0; i < len; i++) {
		    // Keys are read in the order they were written, one per count.
		    strmBObjectKeySeq[i] = (BObjectKey) new BObjectKeyStreamerLT().readObject(cis);
		}
	    }
	}
	return strmBObjectKeySeq;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	return "BObjectKeySeqStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	// Before readObject, the array given to the constructor, not a copy.
	return strmBObjectKeySeq;
    }
}
