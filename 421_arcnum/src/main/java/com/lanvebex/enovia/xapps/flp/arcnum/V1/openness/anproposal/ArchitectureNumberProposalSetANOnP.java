/*
 * Proposal for setting architecture numbers on a physical product: construction is fully delegated
 * to ArchitectureNumberProposalSetAN, and this class only fixes the action to SET_AN_P.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.FLP;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;

/**
 * Architecture number proposal for action : set architecture number on a physical product
 *
 */
public class ArchitectureNumberProposalSetANOnP extends ArchitectureNumberProposalSetAN{


	//----------------------------------------------------------------------------------
	//Constructor
	//----------------------------------------------------------------------------------
	public ArchitectureNumberProposalSetANOnP(Context ctx,  FLP.TYPE pInstType, List<Pair<String, String>> pReferenceRelIds, Map<String,List<AN_CHECK>> pavec_checks) throws ENOXException {
		super(ctx, pInstType,pReferenceRelIds, pavec_checks  );
	}

	/**
	 * Read by the base constructor before this object is fully built, so the action must stay a
	 * constant; its isRefIdAsKey value picks the row keying.
	 */
	@Override
	public AN_ACTION getAction() {return  AN_ACTION.SET_AN_P;}


}
