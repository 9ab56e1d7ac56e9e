package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a <code>BOLockStatus</code> (input and output): its status, then its user.
 */
public final class BOLockStatusStreamerLT implements ENOVIStreamable {
    private BOLockStatus strmLockStatus = null;

    /**
     * Default Constructor, to read the object from the CATInputStream with <code>readObject</code>.
     */
    public BOLockStatusStreamerLT() {
    }

    public BOLockStatusStreamerLT(BOLockStatus lockStatus) {
	strmLockStatus = lockStatus;
    }

    /**
     * Write the lock status referenced by this streamer (nothing for a null one).
     */
    public void writeObject(CATOutputStream cos) {
	// With no stream or no lock status nothing is written, so the stream holds no fields for a
	// reader of this streamer.
	if (cos == null || strmLockStatus == null) {
	    return;
	}
	// The status goes before the user, the order in which readObject reads them back; the two
	// methods must change together.
	cos.writeString(strmLockStatus.status);
	cos.writeString(strmLockStatus.user);
    }// writeObject

    /**
     * Read a lock status.
     */
    public Object readObject(CATInputStream cis) {
	// Cleared first so that without a stream the result, and getObject afterwards, is null and not
	// an earlier status.
	strmLockStatus = null;

	if (cis != null) {
	    String status = cis.readString();
	    String user = cis.readString();
	    strmLockStatus = new BOLockStatus(status, user);
	}
	return strmLockStatus;
    }// readObject

    public String getType() {
	return "BOLockStatusStreamerLT";
    }

    public Object getObject() {
	return strmLockStatus;
    }
}
