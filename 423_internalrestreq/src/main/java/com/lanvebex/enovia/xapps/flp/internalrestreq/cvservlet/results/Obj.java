/*
 * Abstract base for object-side results, used as the ends of Rel.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results;

import jakarta.json.JsonObject;

public abstract class Obj extends AbstractResult {

	public Obj(String pid, JsonObject expandData) {
		super(pid, expandData);
	}
}
