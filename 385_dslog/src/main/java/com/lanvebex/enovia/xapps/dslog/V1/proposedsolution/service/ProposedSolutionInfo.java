/*
 * Holds the per-reference state for proposed-solution processing. The constructor checks whether
 * the given object's type resolves to kind "L" and flags the reference incompatible otherwise.
 * Subclasses fill the result lists and render them through getOutput.
 */
package com.lanvebex.enovia.xapps.dslog.V1.proposedsolution.service;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.rflp.KindOfRFLP;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.Pair;

/**
 * {@summary ProposedSolutionInfo Class }
 */
public abstract class ProposedSolutionInfo {

	KindOfRFLP kindOfRFLP = new KindOfRFLP();
	protected String ipLogicalID;
	// output
	protected List<Pair<String, String>> success = new ArrayList<Pair<String, String>>();
	/**
	 * Default result status, reported only when no failure flag or error entry overrides it.
	 */
	protected String status = "OK";
	protected boolean isIncompatibleLogicalReference = false;
	protected List<Pair<String, String>> errorPnO = new ArrayList<Pair<String, String>>();
	protected List<Pair<String, String>> ignoreLatestSolutionAlreadyConnected = new ArrayList<Pair<String, String>>();

	/**
	 * Constructor ProposedSolutionInfo.
	 * 
	 * @param context    context user
	 * @param lIpLogical the ip id of logical
	 * @throws ENOXException
	 */
	public ProposedSolutionInfo(Context context, String lIpLogical) throws ENOXException {
		try {
			this.ipLogicalID = lIpLogical;
			String lType = (String) BusMQL.getDomainObjectInfo(context, lIpLogical, "type");
			if (!"L".equals(kindOfRFLP.fetchValue(context, lType))) {
				this.isIncompatibleLogicalReference = true;
			}
		} catch (Exception e) {
			// A failure while reading the type or its kind is treated like a wrong kind, so this
			// constructor does not pass lookup errors on.
			this.isIncompatibleLogicalReference = true;
		}
	}

	abstract public ENOXJsonObjectBuilder getOutput();

}
