/*
 * Abstract step shared by the set-number proposals on logical and physical products. It forwards
 * rows and checks unchanged to the base constructor and leaves the action, and with it the row
 * keying, to its subclasses.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.FLP;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;

/**
 * AN  Proposal for action : set architecture number
 *
 */
public abstract class ArchitectureNumberProposalSetAN extends ArchitectureNumberProposalInfo{


	//----------------------------------------------------------------------------------
	//Constructor
	//----------------------------------------------------------------------------------
	public ArchitectureNumberProposalSetAN(Context ctx,  FLP.TYPE pInstType, List<Pair<String, String>> pReferenceRelIds, Map<String,List<AN_CHECK>> pavec_checks) throws ENOXException {
		// A null check map is accepted, since the base treats it as empty.
		super(ctx, pReferenceRelIds,pavec_checks);
	}



}
