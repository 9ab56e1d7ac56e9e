/*
 * Lists the architecture number actions. Each constant fixes an FLP type and three flags that
 * callers read through the getters: whether reference ids serve as keys, whether recompute is
 * allowed, and whether ENUM is allowed.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.enums;

import com.lanvebex.enovia.xapps.flp.FLP;

public enum AN_ACTION {

	SET_AN_L(FLP.TYPE.L, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE),
	COPY_AN_L_BRANCH(FLP.TYPE.L, Boolean.TRUE, Boolean.FALSE, Boolean.FALSE),
	SET_AN_P(FLP.TYPE.P, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE),
	UNSET_AN_P(FLP.TYPE.P, Boolean.TRUE, Boolean.FALSE, Boolean.FALSE),
	SET_AN_SPOOL(FLP.TYPE.P, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE),
	PRE_CREATE_ITEM(FLP.TYPE.L, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE),
	POST_CREATE_ITEM(FLP.TYPE.L, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE),
	REPARENT_L(FLP.TYPE.L, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE);
	
	
	/**
	 * In every constant the recompute and ENUM flags hold the same value. The Boolean arguments
	 * unbox into primitive fields, which works because all of them are non-null.
	 */
	private AN_ACTION(FLP.TYPE type, Boolean refIdAsKey, Boolean allowRecompute, boolean allowENUM) {
		this.type = type;
		this.refIdAsKey = refIdAsKey;
		this.allowRecompute = allowRecompute;
		this.allowENUM = allowENUM;
	}

	public boolean isRefIdAsKey() {
		return refIdAsKey;
	}

	public boolean isRemomputeAllowed() {
		return allowRecompute;
	}
	
	public boolean isENUMAllowed() {
		return allowENUM;
	}

	public FLP.TYPE getType() {
		return type;
	}

	private boolean allowRecompute;
	private boolean allowENUM;

	private boolean refIdAsKey;

	private FLP.TYPE type;

}
