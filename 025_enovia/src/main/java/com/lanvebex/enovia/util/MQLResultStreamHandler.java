/*
 * Rebuilds an MQLResultProcessor from the first two arguments and hands it the third argument's
 * bytes, turning the outcome into a status code.
 */
package com.lanvebex.enovia.util;

import com.lanvebex.enovia.db.MQLResultProcessor;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.JPOCachedMethods;

@JPOCachedMethods
public class MQLResultStreamHandler {
    public int processChunk(Context context, String[] args) throws Exception {

	int retval = 0;
	try {
	    final String[] jpoArgs = new String[2];
	    jpoArgs[0] = args[0]; /* frozenClass */
	    jpoArgs[1] = args[1]; /* frozenData  */
	    final MQLResultProcessor processor = (MQLResultProcessor) JPO.unpackArgs(jpoArgs);
	    // Returns 0 when the processor returns true and 1 when it returns false.
	    retval = processor.processChunk(context, args[2].getBytes()) ? 0: 1; 
	} catch (Exception ex ) {
	    // Any exception, including too few arguments, yields 2.
	    retval = 2;
	    
	}
	return retval;
    }
}
