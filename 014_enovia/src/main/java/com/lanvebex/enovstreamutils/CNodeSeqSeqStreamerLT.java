package com.lanvebex.enovstreamutils;

import com.lanvebex.enovobjects.CNode;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a sequence of <code>CNode</code> sequences (input and output).
 */
public final class CNodeSeqSeqStreamerLT implements ENOVIStreamable {
    private CNode[][] strmCNodeSeqSeq = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public CNodeSeqSeqStreamerLT() {
    }

    /**
     * Constructor.
     */
    public CNodeSeqSeqStreamerLT(CNode[][] c) {
	strmCNodeSeqSeq = c;
    }

    /**
     * Write the sequences referenced by this streamer: their count, then each sequence as
     * CNodeSeqStreamerLT writes it.
     * 
     * @param cos
     *            The stream where to write the sequences
     */
    public void writeObject(CATOutputStream cos) {
	// A null stream is ignored; not even the count is written.
	if (cos == null) {
	    return;
	}
	if (strmCNodeSeqSeq == null) {
	    // A negative count is read back as a null sequence.
	    cos.writeInt(-1);
	    return;
	}

	// Each inner sequence carries its own count, so the inner lengths may differ.
	cos.writeInt(strmCNodeSeqSeq.length);
	for (int i = 0; i < strmCNodeSeqSeq.length; i++) {
	    // A null inner sequence is written as -1 and read back as null.
	    new CNodeSeqStreamerLT(strmCNodeSeqSeq[i]).writeObject(cos);
	}
    }// writeObject

    /**
     * Read the sequences. To create this object, use the constructor
     * <code>CNodeSeqSeqStreamerLT()</code>, then call this method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the sequences read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	// Cleared first, so a null stream returns null.
	strmCNodeSeqSeq = null;

	if (cis != null) {
	    int len = cis.readInt();
	    // A negative count leaves the result null; zero gives an empty outer array.
	    if (len >= 0) {
		// The inner arrays are not allocated here; each one comes from the inner streamer.
		strmCNodeSeqSeq = new CNode[len][];
		for (int i = 0; i < len; i++) {
		    // For example, [[a, b], null] is written as 2, then 2 a b, then -1, and is read back
		    // in the same shape.
		    strmCNodeSeqSeq[i] = (CNode[]) new CNodeSeqStreamerLT().readObject(cis);
		}
	    }
	}
	return strmCNodeSeqSeq;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	return "CNodeSeqSeqStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	return strmCNodeSeqSeq;
    }
}
