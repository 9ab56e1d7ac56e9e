/*
 * Proposal for reparenting onto a new parent. Rows, checks and collaborative spaces come from the
 * base class; this class adds the target parent id and fixes the action to REPARENT_L, which
 * decides whether rows are keyed by reference or by instance.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;

/**
 * Architecture number proposal for action : Reparent on a logical product
 *
 */
public class ArchitectureNumberProposalReparent extends ArchitectureNumberProposalInfo{

	//----------------------------------------------------------------------------------
	//Instance
	//----------------------------------------------------------------------------------
	private String newParentId;


	//----------------------------------------------------------------------------------
	//Constructor
	//----------------------------------------------------------------------------------
	public ArchitectureNumberProposalReparent(Context ctx, String pNewParentId, List<Pair<String, String>> pReferenceRelIds, Map<String,List<AN_CHECK>> checksByRow) throws ENOXException {
		// The base constructor builds all rows before newParentId is assigned, so nothing run
		// during it can see the new parent.
		super(ctx, pReferenceRelIds, checksByRow);
		this.newParentId = pNewParentId;
	}


	@Override
	public AN_ACTION getAction() {return  AN_ACTION.REPARENT_L;}

	//----------------------------------------------------------------------------------
	//getter
	//----------------------------------------------------------------------------------

	public String getNewParentId() {return this.newParentId;}


}
