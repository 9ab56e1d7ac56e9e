package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a sequence of <code>NormalValue</code> (input and output): the element count, then
 * for each value its name, its type and its identifier.
 */
public final class NormalValueSeqStreamerLT implements ENOVIStreamable {
    private NormalValue[] strmNormalValueSeq = null;

    /**
     * Default Constructor, to read the sequence from the CATInputStream with <code>readObject</code>.
     */
    public NormalValueSeqStreamerLT() {
    }

    public NormalValueSeqStreamerLT(NormalValue[] normalValueSeq) {
	strmNormalValueSeq = normalValueSeq;
    }

    public void writeObject(CATOutputStream cos) {
	// Nothing is written, not even the count, for a null stream or a null sequence.
	if (cos == null || strmNormalValueSeq == null) {
	    return;
	}
	// Layout: the count, then for each value its name, type and uid; readObject reads them in this
	// same order.
	cos.writeInt(strmNormalValueSeq.length);
	for (int i = 0; i < strmNormalValueSeq.length; i++) {
	    cos.writeString(strmNormalValueSeq[i].name);
	    cos.writeString(strmNormalValueSeq[i].type);
	    cos.writeBinary(strmNormalValueSeq[i].uid);
	}
    }// writeObject

    public Object readObject(CATInputStream cis) {
	// Reset first, so a null stream yields null and getObject never returns a sequence read
	// earlier.
	strmNormalValueSeq = null;

	if (cis != null) {
	    int len = cis.readInt();
	    // A negative count leaves the result null; zero gives an empty array.
	    if (len >= 0) {
		strmNormalValueSeq = new NormalValue[len];
		for (int i = 0; i < len; i++) {
		    // The order must match writeObject: name, type, then uid.
		    String name = cis.readString();
		    String type = cis.readString();
		    byte[] uid = cis.readBinary();
		    strmNormalValueSeq[i] = new NormalValue(name, type, uid);
		}
	    }
	}
	return strmNormalValueSeq;
    }// readObject

    /**
     * The name this streamer is known by.
     */
    public String getType() {
	return "NormalValueSeqStreamerLT";
    }

    public Object getObject() {
	return strmNormalValueSeq;
    }
}
