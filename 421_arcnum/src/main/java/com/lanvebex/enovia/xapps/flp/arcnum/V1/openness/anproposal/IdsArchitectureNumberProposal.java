package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.FLP;
import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;

import matrix.db.Context;

/**
 * Interface for extension contract class
 */
public interface IdsArchitectureNumberProposal extends IdsflSingleImplementation {

	/**
	 * Returns proposal data object for Set AN action
	 * @param context
	 * @param type type of object involved in the configuration
	 * @param data Wrapper for all info related to the selection
	 * @return the proposal data corresponding to the given data
	 * @throws ENOXException
	 */
	ArchitectureNumberProposalTable getProposalSetArchitectureNumber(
			Context context,
			FLP.TYPE type,
			ArchitectureNumberProposalSetAN data
	) throws ENOXException;

	/**
	 * Returns proposal data object for Create item action from discipline
	 * @param context
	 * @param data Wrapper for all info related to the selection
	 * @return the proposal data corresponding to the given data
	 * @throws ENOXException
	 */
	ArchitectureNumberProposalTable getProposalCreateItemFromDiscipline(
			Context context,
			ArchitectureNumberProposalCreateItem data
	) throws ENOXException;

	/**
	 * Returns proposal data object for Set AN action on Spool
	 * @param context
	 * @param data Wrapper for all info related to the selection
	 * @return the proposal data corresponding to the given data
	 * @throws ENOXException
	 */
	ArchitectureNumberProposalTable getProposalForSpool(
			Context context,
			ArchitectureNumberProposalSetSpool data
	) throws ENOXException;

	/**
	 * Returns proposal data object for Re-parent action
	 * @param context
	 * @param data Wrapper for all info related to the selection
	 * @return the proposal data corresponding to the given data
	 * @throws ENOXException
	 */
	ArchitectureNumberProposalTable getProposalForReparent(
			Context context,
			ArchitectureNumberProposalReparent data
	) throws ENOXException;
}
