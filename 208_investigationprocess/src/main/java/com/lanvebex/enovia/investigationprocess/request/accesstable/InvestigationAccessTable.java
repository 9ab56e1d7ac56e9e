/*
 * Answers whether an investigation member role may use a functionality in a maturity state.
 * loadAccessTable gets a handler for the modeler descriptor below and wraps the synchronizer from
 * getOOTBTable; the constructor reads that synchronizer's table once. Every query builds its key
 * list in the order functionality, maturity state, member, matching the descriptor's column order.
 */
package com.lanvebex.enovia.investigationprocess.request.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;
import com.lanvebex.enovia.modeler.InvestigationRequestFunctionality;
import com.lanvebex.enovia.modeler.InvestigationRequestMember;
import com.lanvebex.enovia.modeler.state.InvestigationRequestMaturityState;
import com.lanvebex.enovia.unifiedchange.accesstable.AccessRow;
import com.lanvebex.enovia.unifiedchange.accesstable.AccessTable;
import com.lanvebex.enovia.unifiedchange.accesstable.experience.AccessModelerBusinessExperience;
import com.lanvebex.enovia.unifiedchange.accesstable.experience.AccessTableBusinessExperienceHandler;
import com.lanvebex.enovia.unifiedchange.accesstable.synchronizer.AccessTableSynchronizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;

public class InvestigationAccessTable {

	/**
	 * The record already has the accessors modelerName() and sortedColumnStructure(); the two
	 * getters below adapt them to the get-prefixed names of AccessModelerBusinessExperience.
	 */
	private record AccessModeler(String modelerName, List<AccessValueItf> sortedColumnStructure) implements AccessModelerBusinessExperience {

		@Override
		public String getModelerName() {
			return this.modelerName;
		}

		@Override
		public List<AccessValueItf> getSortedColumnStructure() { 
			return this.sortedColumnStructure;
		}
	}

	/**
	 * One value per column kind, in the same order that the queries below use for their key lists.
	 */
	private static final AccessModeler _accessModeler = new AccessModeler("Investigation",
			Arrays.asList(InvestigationRequestFunctionality.COORDINATOR_MANAGEMENT, InvestigationRequestMaturityState.STATE_OPEN, InvestigationRequestMember.OWNER));

	private final AccessTableSynchronizer _synchronizer;

	/**
	 * Read from the synchronizer only in the constructor; update calls the synchronizer but does
	 * not reassign this field.
	 */
	private AccessTable _accessTable;

	public InvestigationAccessTable(final AccessTableSynchronizer synchronizer) {
		_synchronizer = synchronizer;
		_accessTable = _synchronizer.getAccessTable();
	}

	public static InvestigationAccessTable loadAccessTable(final Context context) throws Exception {
		AccessTableBusinessExperienceHandler handler = AccessTableBusinessExperienceHandler.getAccessTableBusinessExperienceHandler(context, _accessModeler);
		AccessTableSynchronizer ootbTable = handler.getOOTBTable();
		return new InvestigationAccessTable(ootbTable);

	}

	public void update(final Context context) throws Exception {
		_synchronizer.update(context);
	}

	public boolean checkAccessGranted(InvestigationRequestFunctionality functionality, InvestigationRequestMaturityState maturityState, InvestigationRequestMember member) {
		return _accessTable.checkAccessGranted(Arrays.asList(functionality, maturityState, member));
	}

	/**
	 * Returns true at the first granted member, so for [OWNER, X] with only X granted, the first
	 * check fails and the second returns true; an empty collection gives false.
	 */
	public boolean checkAccessGranted(InvestigationRequestFunctionality functionality, InvestigationRequestMaturityState maturityState,
			Collection<InvestigationRequestMember> members) {
		for (InvestigationRequestMember member : members) {
			if (_accessTable.checkAccessGranted(Arrays.asList(functionality, maturityState, member))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Filters rows by functionality and state, then reads the member column of each row; the list
	 * keeps row order and any repeats, and is empty if no row matches.
	 */
	public List<InvestigationRequestMember> getAllowedMember(final InvestigationRequestFunctionality functionality, final InvestigationRequestMaturityState state) {
		List<InvestigationRequestMember> allowedMemberList = new ArrayList<>();
		for (AccessRow accessRow : _accessTable.getFilteredTable(Arrays.asList(functionality, state))) {
			InvestigationRequestMember allowedMemberFromRow = (InvestigationRequestMember) accessRow
					.getValue(InvestigationRequestMember.getStaticColumnId());
			allowedMemberList.add(allowedMemberFromRow);
		}
		return allowedMemberList;
	}
}
