package com.lanvebex.enovia.xapps.dsprcs.interfaces;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Internal Navigation interface for process data
 *
 */
public interface IProcessWebServiceNavItf {
	
	/**
	 * Returns the expansion as a string rather than a builder, so callers get already-serialized
	 * output.
	 */
	public String expandMfgProcess_v1(Context context, String urlParam, JsonObject jsInput)  throws Exception;

}
