package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a sequence of <code>BOLockStatus</code> (input and output): the element count, then
 * each lock status in array order.
 */
public final class BOLockStatusSeqStreamerLT implements ENOVIStreamable {
    private BOLockStatus[] strmLockStatusSeq = null;

    /**
     * Default Constructor, to read the sequence from the CATInputStream with <code>readObject</code>.
     */
    public BOLockStatusSeqStreamerLT() {
    }

    public BOLockStatusSeqStreamerLT(BOLockStatus[] lockStatusSeq) {
	strmLockStatusSeq = lockStatusSeq;
    }

    public void writeObject(CATOutputStream cos) {
	// Nothing is written, not even the count, for a null stream or a null sequence.
	if (cos == null || strmLockStatusSeq == null) {
	    return;
	}
	cos.writeInt(strmLockStatusSeq.length);
	for (int i = 0; i < strmLockStatusSeq.length; i++) {
	    // Each element goes through BOLockStatusStreamerLT, which reads it back in readObject in
	    // the same order.
	    new BOLockStatusStreamerLT(strmLockStatusSeq[i]).writeObject(cos);
	}
    }// writeObject

    public Object readObject(CATInputStream cis) {
	// Reset first, so a null stream yields null and getObject never returns a sequence read
	// earlier.
	strmLockStatusSeq = null;

	if (cis != null) {
	    int len = cis.readInt();
	    // A negative count leaves the result null; zero gives an empty array.
	    if (len >= 0) {
		strmLockStatusSeq = new BOLockStatus[len];
		for (int i = 0; i < len; i++) {
		    strmLockStatusSeq[i] = (BOLockStatus) new BOLockStatusStreamerLT().readObject(cis);
		}
	    }
	}
	return strmLockStatusSeq;
    }// readObject

    /**
     * The name this streamer is known by.
     */
    public String getType() {
	return "BOLockStatusSeqStreamerLT";
    }

    public Object getObject() {
	return strmLockStatusSeq;
    }
}
