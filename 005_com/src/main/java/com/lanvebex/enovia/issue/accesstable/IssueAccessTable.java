package com.lanvebex.enovia.issue.accesstable;

import com.lanvebex.enovia.unifiedchange.accesstable.AccessRow;
import com.lanvebex.enovia.unifiedchange.accesstable.AccessTable;
import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;
import com.lanvebex.enovia.unifiedchange.accesstable.experience.AccessModelerBusinessExperience;
import com.lanvebex.enovia.unifiedchange.accesstable.experience.AccessTableBusinessExperienceHandler;
import com.lanvebex.enovia.unifiedchange.accesstable.synchronizer.AccessTableSynchronizer;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;

/**
 * Issue access table. Handle all the access on Issue.<br/>
 * The legacy table is used if the legacy behavior is on, the OOTB table otherwise.
 */
public class IssueAccessTable implements AccessModelerBusinessExperience {

	/**
	 * Picked once in the constructor from the legacy flag; update() refreshes this synchronizer
	 * but never switches between legacy and OOTB tables.
	 */
	private AccessTableSynchronizer _synchronizer;
	/**
	 * Taken from the synchronizer after construction; all access checks read this table rather
	 * than asking the synchronizer again.
	 */
	private AccessTable _accessTable;
	
	/**
	 * Getting the access table for Issue management, legacy or OOTB depending on the legacy behavior.
	 * @throws Exception
	 */
	public IssueAccessTable(Context context) throws Exception {
		
		//Create the access Table
		if(PLMJUnifiedChangeUtils.getIssueLegacyBehavior(context)) {
			_synchronizer = AccessTableBusinessExperienceHandler.getAccessTableBusinessExperienceHandler(context, this).getLegacyTable();
		}
		else {
			_synchronizer = AccessTableBusinessExperienceHandler.getAccessTableBusinessExperienceHandler(context, this).getOOTBTable();
		}
		// Must run after the synchronizer is chosen, since the table comes from whichever branch
		// was taken.
		_accessTable = _synchronizer.getAccessTable();
	}

	/**
	 * Update the access table
	 * @param context
	 * @throws Exception
	 */
	public void update(Context context) throws Exception {
		_synchronizer.update(context);
	}
		
	/**
	 * Check if the access is granted for the couple (functionality, state, member)
	 * @param functionality Functionality to check
	 * @param state State of the Issue's current state to check
	 * @param member User to check
	 * @return True if access is granted
	 * @throws Exception 
	 */
	public boolean checkAccessGranted(IssueFunctionality functionality, IssueSymbolicState state, IssueMember member) throws Exception {
		// The value order follows the column structure in getSortedColumnStructure: functionality,
		// then state, then member.
		return _accessTable.checkAccessGranted(Arrays.asList(new AccessValueItf[]{functionality, state, member}));
	}

	/**
	 * Check if the access is granted for the couple (functionality, state) given the list of members corresponding to the member that try to access the functionality.
	 * The list can be the owner, or the co-owners or the assignees
	 * @param functionality Functionality to check
	 * @param state State of the Issue's current state to check
	 * @param member List of member that can access the functionality 
	 * @return True if access is granted
	 * @throws Exception 
	 */
	public boolean checkAccessGranted(IssueFunctionality functionality, IssueSymbolicState state, Collection<IssueMember> member) throws Exception {
		// Returns on the first member granted access; an empty collection grants nothing and
		// returns false.
		for (IssueMember possibleMember : member) {
			if (_accessTable.checkAccessGranted(Arrays.asList(new AccessValueItf[]{functionality, state, possibleMember}))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compute the list of users that have access for the couple (functionality, state)
	 * @param functionality Functionality to check
	 * @param state State of the Issue's current state to check
	 * @return a list of role that can access this couple
	 */
	public List<IssueMember> getAllowedMember(IssueFunctionality functionality, IssueSymbolicState state) {
		// An empty list means no row matched the functionality and state filter.
		List<IssueMember> result = new ArrayList<IssueMember>();
		//Loop on result because we can have multiple member that have the access, we don't want to specify an order of priority
		for (AccessRow row : _accessTable.getFilteredTable(Arrays.asList(new AccessValueItf[]{functionality, state}))) { //We fix the filter on Functionality and State to have the desired behavior
			// Column 3 is the member column, so the cast to IssueMember holds for every row.
			result.add((IssueMember) row.getValue(IssueMember.getStaticColumnId()));
		}
		return result;
	}

	@Override
	public String getModelerName() {
		// Name under which the handler resolves the Issue tables; changing it points to other
		// stored tables.
		return "Issue";
	}

	@Override
	public List<AccessValueItf> getSortedColumnStructure() {
		// Only the enum type of each value matters here, not which constant is used, so each entry
		// stands for its whole column.
		List<AccessValueItf> result = new ArrayList<AccessValueItf>();
		//This specifies the structure of the access table
		result.add(IssueFunctionality.Duplicate);
		result.add(IssueSymbolicState.state_Active);
		result.add(IssueMember.assignee);
		//Here we have the structure : | Functionality, Issue State, Member, Value(boolean coded as bits by column) |
		//For example : | Duplicate, Active, Listed Member, True | mean that the Listed Member can duplicate the issue when its state is Active, the access is granted.
		//             | Duplicate, Active, Listed Member, False | mean that the Listed Member cannot duplicate the issue when its state is Active, the access is not granted.
		return result;
	} 

}
