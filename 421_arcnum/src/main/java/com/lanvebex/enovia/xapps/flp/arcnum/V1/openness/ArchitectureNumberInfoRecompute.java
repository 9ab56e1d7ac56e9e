/*
 * Pairs an ArchitectureNumberInfo parsed from JSON with a separate, mutable copy of its tokens
 * that callers overwrite with recomputed values. The original tokens stay unchanged, and the
 * merged copy is what gets serialized.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * Architecture number info with its recomputed tokens
 */
public class ArchitectureNumberInfoRecompute {

	private Map<String,String> architectureNumberTokensRecomputed;
	private ArchitectureNumberInfo architectureNumberInfo;

	public ArchitectureNumberInfoRecompute(Context context, JsonObject objectInfo) throws ENOXException {
		architectureNumberInfo = ArchitectureNumberInfo.getArchitectureInfo(context, objectInfo);
		architectureNumberTokensRecomputed = new HashMap<String,String>(architectureNumberInfo.getArchitectureNumberTokens());
	}

	/**
	 * Merges rather than replaces: with original tokens {A=1, B=2} and input {B=3}, the result is
	 * {A=1, B=3}.
	 */
	public void setRecomputedArchitectureNumberTokens(Map<String,String> architectureNumberTokensRecomputed) {
		this.architectureNumberTokensRecomputed.putAll(architectureNumberTokensRecomputed);
	}

	/**
	 * The output holds every token, whether recomputed or not.
	 */
	public ENOXJsonObjectBuilder getRecomputeOutput(Context context) throws ENOXException {
		return new ENOXJsonObjectBuilder(this.architectureNumberTokensRecomputed);
	}

	public ArchitectureNumberInfo getArchitectureNumberInfo() {return this.architectureNumberInfo;}
	
}
