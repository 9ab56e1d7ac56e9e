/*
 * Solution object result; it adds nothing to the stored id and JSON.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results;

import jakarta.json.JsonObject;

public class ObjSolution extends Obj {

	public ObjSolution(String pid, JsonObject expandData) {
		super(pid, expandData);
	}
	
}
