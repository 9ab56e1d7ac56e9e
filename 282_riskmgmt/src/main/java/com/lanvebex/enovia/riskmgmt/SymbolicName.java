/*
 * Wraps a symbolic schema name and resolves it through PropertyUtil against the given Context,
 * either to the plain schema name or inside bracketed selectables such as from[...], to[...] or
 * type.kindof[...].
 */
package com.lanvebex.enovia.riskmgmt;

import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;

public final class SymbolicName {
	
    /**
     * Kept unresolved; each getter resolves it again with the Context passed in.
     */
    private final String self;
    private static final String FROM = "from";
	private static final String TO = "to";
	private static final String OPEN_BRACE = "[";
	private static final String CLOSE_BRACE = "]";
	private static final String DOT = ".";
    
    public SymbolicName(String self) {
        this.self = self;
    }
    
    @Override
    public String toString() {
        return self;
    }
    
    public String get(Context context) {
    	return PropertyUtil.getSchemaProperty(context, self);
    }
    
    // Uses the part of the symbolic name before the first underscore (e.g. "type", "attribute") as the selectable prefix.
    public String getExpr(Context context) {
    	// The name must contain an underscore; otherwise indexOf returns -1 and substring throws.
    	return RiskMgmtUtil.concat(self.substring(0, self.indexOf("_")), OPEN_BRACE, PropertyUtil.getSchemaProperty(context, self), CLOSE_BRACE);
    }
    
    public String getFromExpr(Context context) {
    	// A name resolving to Risk Owner yields from[Risk Owner].
    	return RiskMgmtUtil.concat(FROM, OPEN_BRACE, PropertyUtil.getSchemaProperty(context, self), CLOSE_BRACE);
    }
    
    public String getToExpr(Context context) {
    	return RiskMgmtUtil.concat(TO, OPEN_BRACE, PropertyUtil.getSchemaProperty(context, self), CLOSE_BRACE);
    }
    
    public String getKindOfExpr(Context context) {
    	return RiskMgmtUtil.concat("type.kindof[", PropertyUtil.getSchemaProperty(context, self), CLOSE_BRACE);
    }

}
