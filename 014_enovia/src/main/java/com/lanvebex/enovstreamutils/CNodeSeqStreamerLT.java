package com.lanvebex.enovstreamutils;

import com.lanvebex.enovobjects.CNode;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a sequence of <code>CNode</code> objects (input and output).
 */
public final class CNodeSeqStreamerLT implements ENOVIStreamable {
    private CNode[] strmCNodeSeq = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public CNodeSeqStreamerLT() {
    }

    /**
     * Constructor.
     */
    public CNodeSeqStreamerLT(CNode[] c) {
	strmCNodeSeq = c;
    }

    /**
     * Write the CNode sequence referenced by this streamer: the element count, then each CNode in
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
	if (strmCNodeSeq == null) {
	    // A negative count is read back as a null sequence.
	    cos.writeInt(-1);
	    return;
	}

	// An empty array writes just 0.
	cos.writeInt(strmCNodeSeq.length);
	for (int i = 0; i < strmCNodeSeq.length; i++) {
	    // Elements must not be null: CNodeStreamerLT writes nothing for one, while the reader
	    // still reads a full node for each count.
	    new CNodeStreamerLT(strmCNodeSeq[i]).writeObject(cos);
	}
    }// writeObject

    /**
     * Read a CNode sequence. To create this object, use the constructor
     * <code>CNodeSeqStreamerLT()</code>, then call this method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the sequence read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	// Cleared first, so a null stream returns null and getObject agrees with the result.
	strmCNodeSeq = null;

	if (cis != null) {
	    int len = cis.readInt();
	    // A negative count leaves the result null; zero gives an empty array.
	    if (len >= 0) {
		strmCNodeSeq = new CNode[len];
		for (int i = 0; i < len; i++) {
		    // Each element reads one full node, in the order CNodeStreamerLT writes it.
		    strmCNodeSeq[i] = (CNode) new CNodeStreamerLT().readObject(cis);
		}
	    }
	}
	return strmCNodeSeq;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	return "CNodeSeqStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	return strmCNodeSeq;
    }
}
