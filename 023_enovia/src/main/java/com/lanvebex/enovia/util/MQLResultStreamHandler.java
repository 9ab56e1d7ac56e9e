package com.lanvebex.enovia.util;

import com.lanvebex.enovia.db.MQLResultProcessor;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.JPO;
import matrix.db.JPOCachedMethods;
import matrix.util.Mime64;

/** JTP handler for MQLResultStream. You should generally not call this directly. 
 * By default, result is string output. MX_MQL_STREAMING_MIME64="TRUE" returns MIME64 output. */
@JPOCachedMethods
public class MQLResultStreamHandler {
	private static boolean _isInit = false;
	private static boolean _isMime64 = false;
	private static Object _lock = new Object();
	
	private static boolean isMime64(Context ctx) throws Exception {
		// The setting is read once per class load; later environment changes are ignored until
		// reload.
		if (_isInit) return _isMime64; 
		synchronized (_lock) {
			if (_isInit) return _isMime64; 
			_isMime64 = Environment.getValueBoolean(ctx, "MX_MQL_STREAMING_MIME64", false);
			_isInit=true;
		}
		return _isMime64;
	}

	/** Processes chunk. Do not call directly. 
	 * @param r - [0] and [1] packed processor arguments, [2] chunk data
	 * @return 0 if the processor returned true, 1 if it returned false, 2 on error */
	public int processChunk(Context ctx, String[] r) throws Exception {
		try {
			// The handle pair in r[0] and r[1] must come from JPO.packArgs on a
			// MQLResultProcessor, or the cast fails and 2 is returned.
			MQLResultProcessor proc = (MQLResultProcessor)JPO.unpackArgs(new String[]{r[0], r[1]});
			// Chunk text is MIME64-decoded or taken as platform-default bytes, matching the server
			// streaming mode.
			if (proc.processChunk(ctx, isMime64(ctx) ? Mime64.decode(r[2]): r[2].getBytes())) return 0;
		} catch (Exception err) {
			return 2;
		}
		return 1;
	}
}
