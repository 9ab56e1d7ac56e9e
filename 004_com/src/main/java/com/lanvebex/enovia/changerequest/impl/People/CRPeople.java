/*
 * Keeps the people tied to a change request in memory: three single roles held as ECMPerson
 * references, and four sets for assignees and followers, each split into persons and groups. Two
 * deprecated UserGroup sets mirror the group sets. The name-based overloads wrap each string in a
 * new ECMPerson or ECMGroupUser, so adding, removing and membership checks all rest on those
 * types' equality. Adding a group takes a Context because the group is loaded through it once for
 * each representation. Removing or resetting groups updates both representations together, and
 * readers get fresh lists copied from the sets.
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
 * Holds the people of a Change Request: single owner, coordinator and originator, plus sets of
 * assignees and followers, each with person and group variants.
 */
public class CRPeople {

	/**
	 * The three single roles are null until set and return to null through their reset methods;
	 * the is* checks answer false while a role is null.
	 */
	private ECMPerson _owner = null;
	private ECMPerson _changeCoordinator = null;
	private ECMPerson _changeOriginator = null;
	/**
	 * Each set holds a person or group at most once, as judged by ECMPerson and ECMGroupUser
	 * equality, so adding the same one twice leaves one entry.
	 */
	private Set<ECMPerson> _assignees = new HashSet<ECMPerson>();
	private Set<ECMGroupUser> _groupAssignees = new HashSet<ECMGroupUser>();
	private Set<ECMPerson> _followers = new HashSet<ECMPerson>();
	private Set<ECMGroupUser> _groupFollowers = new HashSet<ECMGroupUser>();
	

	/**
	 * Deprecated UserGroup mirrors of _groupAssignees and _groupFollowers; the group add, remove
	 * and reset methods change each pair together, so callers of the old lists see the same
	 * groups.
	 */
	@Deprecated private Set<UserGroup> _oldGroupAssignees = new HashSet<UserGroup>();
	@Deprecated private Set<UserGroup> _oldGroupFollowers = new HashSet<UserGroup>();
	
	public CRPeople() {}
	
	public ECMPerson getOwner() {
		return _owner;
	}

	public ECMPerson getChangeCoordinator() {
		return _changeCoordinator;
	}

	public ECMPerson getChangeOriginator() {
		return _changeOriginator;
	}

	/**
	 * Returns a new list copied from the set, so changing the list leaves this object unchanged;
	 * its order is the HashSet's iteration order, not the order of insertion.
	 */
	public List<ECMPerson> getAssigneeList() {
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

	public List<ECMPerson> getFollowerList() {
		return new ArrayList<ECMPerson>(_followers);
	}

	public List<ECMGroupUser> getGroupFollowerList() {
		return new ArrayList<ECMGroupUser>(_groupFollowers);
	}
	
	/**
	 * @deprecated use {@link #getGroupFollowerList()} instead
	 */
	@Deprecated
	public List<UserGroup> getOldGroupFollowerList() {
		return new ArrayList<UserGroup>(_oldGroupFollowers);
	}

	public void resetOwner() {
		_owner = null;
	}
	
	/**
	 * Builds a new ECMPerson from the name and replaces any owner held before; the coordinator and
	 * originator setters work the same way.
	 */
	public void setOwner(String name) {
		_owner = new ECMPerson(name);
	}

	public void setOwner(ECMPerson person) {
		_owner = person;
	}

	public void resetChangeCoordinator() {
		_changeCoordinator = null;
	}
	
	public void setChangeCoordinator(String name) {
		_changeCoordinator = new ECMPerson(name);
	}
	
	public void setChangeCoordinator(ECMPerson person) {
		_changeCoordinator = person;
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

	/**
	 * Clears only the person assignees; group assignees are cleared by resetAssigneeGroups.
	 */
	public void resetAssignee() {
		_assignees.clear();
	}
	
	/**
	 * Wraps each name in a new ECMPerson; a name already present leaves the set unchanged, and an
	 * empty collection adds nothing.
	 */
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
	
	/**
	 * Removes the member equal to an ECMPerson built from each name; names that are not present
	 * are skipped without error.
	 */
	public void removeAssignee(Collection<String> assignees) {
		Iterator<String> iter = assignees.iterator();
		
		while (iter.hasNext()) {
			String aPerson = iter.next();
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
		_groupAssignees.clear();
		_oldGroupAssignees.clear();
	}
	
	/**
	 * Loads the group through ctx for the new set first, then builds and reloads the deprecated
	 * UserGroup; if checkAndReloadUserGroup throws, the group is already in _groupAssignees but
	 * not in _oldGroupAssignees.
	 */
	public void addAssigneeGroup(Context ctx, String groupId) throws Exception {
		_groupAssignees.add(ECMGroupUser.loadUserGroup(ctx, groupId));
		UserGroup group = new UserGroup(groupId);
		group.checkAndReloadUserGroup(ctx);
		_oldGroupAssignees.add(group);
	}

	/**
	 * The new set is matched by equality with an ECMGroupUser built from the id, the old set by
	 * comparing each UserGroup's _physicalid with the id.
	 */
	public void removeAssigneeGroup(String groupId) {
		_groupAssignees.remove(new ECMGroupUser(groupId));
		
		Iterator<UserGroup> iter = _oldGroupAssignees.iterator();
		while (iter != null && iter.hasNext()) {
			UserGroup aCurrentGroup = iter.next();
			if (aCurrentGroup._physicalid.equals(groupId)) {
				// Stops after the first match, so at most one old entry with that id is removed.
				iter.remove();
				break;
			}
		}
	}
	
	public void resetFollower() {
		_followers.clear();
	}
	
	public void addFollower(Collection<String> followers) {
		Iterator<String> iter = followers.iterator();
		
		while (iter.hasNext()) {
			String aPerson = iter.next();
			_followers.add(new ECMPerson(aPerson));
		}
	}
	
	public void addFollower(String... followers) {
		for (String currentPerson : followers) {
			_followers.add(new ECMPerson(currentPerson));
		}
	}

	public void addFollower(ECMPerson... followers) {
		_followers.addAll(Arrays.asList(followers));
	}
	
	public void removeFollower(Collection<String> followers) {
		Iterator<String> iter = followers.iterator();
		
		while (iter.hasNext()) {
			String aPerson = iter.next();
			_followers.remove(new ECMPerson(aPerson));
		}
	}
	
	public void removeFollower(String... followers) {

		for (String currentPerson : followers) {
			_followers.remove(new ECMPerson(currentPerson));
		}
	}

	public void removeFollower(ECMPerson... followers) {
		for (ECMPerson person : followers) {
			_followers.remove(person);
		}
	}

	public void resetFollowerGroups() {
		_groupFollowers.clear();
		_oldGroupFollowers.clear();
	}
	
	/**
	 * Same order as addAssigneeGroup: the new set gains the group before the deprecated one is
	 * reloaded.
	 */
	public void addFollowerGroup(Context ctx, String groupId) throws Exception {
		_groupFollowers.add(ECMGroupUser.loadUserGroup(ctx, groupId));
		UserGroup group = new UserGroup(groupId);
		group.checkAndReloadUserGroup(ctx);
		_oldGroupFollowers.add(group);
	}
	
	public void removeFollowerGroup(String groupId) {
		_groupFollowers.remove(new ECMGroupUser(groupId));
		
		Iterator<UserGroup> iter = _oldGroupFollowers.iterator();
		while (iter != null && iter.hasNext()) {
			UserGroup aCurrentGroup = iter.next();
			if (aCurrentGroup._physicalid.equals(groupId)) {
				iter.remove();
				break;
			}
		}
	}

	/**
	 * Compares the given name with the held owner's name; with no owner set, the answer is false.
	 */
	public boolean isOwner(String person) {
		return _owner != null && _owner.getName().equals(person);
	}
	
	public boolean isCoordinator(String person) {
		return _changeCoordinator != null && _changeCoordinator.getName().equals(person);
	}
	
	public boolean isOriginator(String person) {
		return _changeOriginator != null && _changeOriginator.getName().equals(person);
	}
	
	/**
	 * Looks up an ECMPerson built from the string, so a match follows ECMPerson equality rather
	 * than an identity check.
	 */
	public boolean containsAssignee(String person) {
		return _assignees.contains(new ECMPerson(person));
	}

	public boolean containsAssigneeGroup(String group) {
		return _groupAssignees.contains(new ECMGroupUser(group));
	}
	
	public boolean containsAssigneeGroup(ECMGroupUser group) {
		return _groupAssignees.contains(group);
	}
	
	public boolean containsFollower(String person) {
		return _followers.contains(new ECMPerson(person));
	}

	public boolean containsFollowerGroup(String group) {
		return _groupFollowers.contains(new ECMGroupUser(group));
	}
	
	public boolean containsFollowerGroup(ECMGroupUser group) {
		return _groupFollowers.contains(group);
	}

}
