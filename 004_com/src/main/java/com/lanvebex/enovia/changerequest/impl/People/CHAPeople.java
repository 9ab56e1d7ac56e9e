/*
 * Keeps the people of a change analysis in memory: one owner, one originator, a set of person
 * assignees and a set of group assignees. The group assignees are also held in a deprecated
 * UserGroup set. Setters take either names, which are wrapped in new ECMPerson objects, or ready
 * ECMPerson values. Group add and remove update both group sets, which stay in step only while
 * callers go through those methods.
 */
package com.lanvebex.enovia.changerequest.impl.People;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices.UserGroup;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * Holds the people of a Change Analysis: single owner and originator, plus the set of
 * assignees, with person and group variants.
 */
public class CHAPeople {

	private ECMPerson _owner = null;
	private ECMPerson _changeOriginator = null;
	/**
	 * Hash sets, so adding an assignee twice keeps one entry, as far as ECMPerson equals and
	 * hashCode decide.
	 */
	private Set<ECMPerson> _assignees = new HashSet<ECMPerson>();
	private Set<ECMGroupUser> _groupAssignees = new HashSet<ECMGroupUser>();
	

	/**
	 * Deprecated mirror of _groupAssignees, filled, emptied and pruned by the same methods.
	 */
	@Deprecated private Set<UserGroup> _oldGroupAssignees = new HashSet<UserGroup>();
	
	public CHAPeople() {}
	
	public ECMPerson getOwner() {
		return _owner;
	}

	public ECMPerson getChangeOriginator() {
		return _changeOriginator;
	}

	public List<ECMPerson> getAssigneeList() {
		// Returns a fresh list, so adding to or removing from it leaves the set unchanged.
		return new ArrayList<ECMPerson>(_assignees);
	}

	public List<ECMGroupUser> getGroupAssigneeList() {
		return new ArrayList<ECMGroupUser>(_groupAssignees);
	}
	
	/**
	 * @deprecated use {@link #getGroupAssigneeList()} instead
	 */
	@Deprecated
	public List<UserGroup> getOldGroupAssigneeList() {
		return new ArrayList<UserGroup>(_oldGroupAssignees);
	}

	public void resetOwner() {
		_owner = null;
	}
	
	public void setOwner(String name) {
		_owner = new ECMPerson(name);
	}

	public void setOwner(ECMPerson person) {
		_owner = person;
	}

	public void resetChangeOriginator() {
		_changeOriginator = null;
	}
	
	public void setChangeOriginator(String name) {
		_changeOriginator = new ECMPerson(name);
	}
	
	public void setChangeOriginator(ECMPerson person) {
		_changeOriginator = person;
	}

	public void resetAssignee() {
		_assignees.clear();
	}
	
	public void addAssignee(Collection<String> assignees) {
		Iterator<String> iter = assignees.iterator();
		
		while (iter.hasNext()) {
			String aPerson = iter.next();
			_assignees.add(new ECMPerson(aPerson));
		}
	}

	public void addAssignee(String... assignees) {

		for (String currentPerson : assignees) {
			_assignees.add(new ECMPerson(currentPerson));
		}
	}

	public void addAssignee(ECMPerson... assignees) {
		_assignees.addAll(Arrays.asList(assignees));
	}
	
	public void removeAssignee(Collection<String> assignees) {
		Iterator<String> iter = assignees.iterator();
		
		while (iter.hasNext()) {
			String aPerson = iter.next();
			// Removal by name builds a new ECMPerson and finds a match only through ECMPerson
			// equals and hashCode.
			_assignees.remove(new ECMPerson(aPerson));
		}
	}
	
	public void removeAssignee(String... assignees) {

		for (String currentPerson : assignees) {
			_assignees.remove(new ECMPerson(currentPerson));
		}
	}

	public void removeAssignee(ECMPerson... assignees) {
		for (ECMPerson person : assignees) {
			_assignees.remove(person);
		}
	}

	public void resetAssigneeGroups() {
		// Both group sets are cleared together so the deprecated list does not keep stale groups.
		_groupAssignees.clear();
		_oldGroupAssignees.clear();
	}
	
	public void addAssigneeGroup(Context ctx, String groupId) throws Exception {
		// The new-style group is loaded and stored first; the old-style group is then reloaded
		// through the same context before being stored.
		_groupAssignees.add(ECMGroupUser.loadUserGroup(ctx, groupId));
		UserGroup group = new UserGroup(groupId);
		group.checkAndReloadUserGroup(ctx);
		_oldGroupAssignees.add(group);
	}

	public void removeAssigneeGroup(String groupId) {
		_groupAssignees.remove(new ECMGroupUser(groupId));
		
		Iterator<UserGroup> iter = _oldGroupAssignees.iterator();
		while (iter != null && iter.hasNext()) {
			UserGroup aCurrentGroup = iter.next();
			// Matches on the physical id and stops after the first hit, so at most one old group
			// is removed per call.
			if (aCurrentGroup._physicalid.equals(groupId)) {
				iter.remove();
				break;
			}
		}
	}

	public boolean isOwner(String person) {
		// Returns false when no owner is set; the name comparison is exact and case-sensitive.
		return _owner != null && _owner.getName().equals(person);
	}

	public boolean containsAssigneeGroup(String group) {
		// Looks the group up through a newly built ECMGroupUser, so this relies on its equals and
		// hashCode.
		return _groupAssignees.contains(new ECMGroupUser(group));
	}
	
	public boolean containsAssigneeGroup(ECMGroupUser group) {
		return _groupAssignees.contains(group);
	}

}
