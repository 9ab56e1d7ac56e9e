/*
 * Document object result; it adds nothing to the stored id and JSON.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results;

import jakarta.json.JsonObject;

public class ObjDocument extends Obj {
	
	public ObjDocument(String pid, JsonObject expandData) {
		super(pid, expandData);
	}
}
