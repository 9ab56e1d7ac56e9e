package com.lanvebex.enovia.db;

import matrix.db.Context;
import matrix.util.MatrixException;

/** Basic interface for processing MQL results. */
public interface MQLResultProcessor {
	/** Override with chunk processing code. */
	boolean processChunk(Context ctx, byte[] buf) throws MatrixException;
}
