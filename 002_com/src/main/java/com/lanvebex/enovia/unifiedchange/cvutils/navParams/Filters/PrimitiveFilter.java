/*
 * Base for navigation filters: each subclass turns its criteria into a JSON builder and must
 * define value equality and hashing.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

public abstract class PrimitiveFilter {

	abstract public ChangeJsonObjectBuilder getJsonInput();

	
	@Override
	public abstract boolean equals(Object obj); 
	
	@Override
	public abstract int hashCode();
	
}
