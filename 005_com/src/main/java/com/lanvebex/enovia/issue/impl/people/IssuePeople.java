package com.lanvebex.enovia.issue.impl.people;

import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups.ECMUserGroup;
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

public class IssuePeople {

	//Issue People
	private ECMPerson _owner = null;
	/**
	 * Sets drop duplicates according to ECMPerson and ECMGroupUser equality, so adding the same
	 * person twice keeps one entry, and removing someone absent does nothing.
	 */
	private Set<ECMPerson> _coowners = new HashSet<>();
	private Set<ECMPerson> _followers = new HashSet<>();
	private Set<ECMPerson> _assignees = new HashSet<>();
	private Set<ECMPerson> _contributors = new HashSet<>();

	private Set<ECMGroupUser> _groupFollowers = new HashSet<>();
	private Set<ECMGroupUser> _groupAssignees = new HashSet<>();
	private Set<ECMGroupUser> _groupContributors = new HashSet<>();

	// Deprecated ECMUserGroup counterparts of the group sets, kept in sync with them
	@Deprecated
	private Set<ECMUserGroup> _oldGroupFollowers = new HashSet<>();
	@Deprecated
	private Set<ECMUserGroup> _oldGroupAssignees = new HashSet<>();
	@Deprecated
	private Set<ECMUserGroup> _oldGroupContributors = new HashSet<>();

	public ECMPerson getOwner() {
		return _owner;
	}

	/**
	 * Getters return new lists, so callers may change them without affecting this object; order
	 * follows HashSet and is not stable.
	 */
	public List<ECMPerson> getCoownersList() {
		return new ArrayList<>(_coowners);
	}

	public List<ECMPerson> getAssigneeList() {
		return new ArrayList<>(_assignees);
	}

	public List<ECMGroupUser> getGroupAssigneeList() {
		return new ArrayList<>(_groupAssignees);
	}

	@Deprecated
	public List<ECMUserGroup> getOldGroupAssigneeList() {
		return new ArrayList<>(_oldGroupAssignees);
	}

	public List<ECMPerson> getContributorList() {
		return new ArrayList<>(_contributors);
	}

	public List<ECMGroupUser> getGroupContributorList() {
		return new ArrayList<>(_groupContributors);
	}

	@Deprecated
	public List<ECMUserGroup> getOldGroupContributorList() {
		return new ArrayList<>(_oldGroupContributors);
	}

	public List<ECMPerson> getFollowerList() {
		return new ArrayList<>(_followers);
	}

	public List<ECMGroupUser> getGroupFollowerList() {
		return new ArrayList<>(_groupFollowers);
	}

	@Deprecated
	public List<ECMUserGroup> getOldGroupFollowerList() {
		return new ArrayList<>(_oldGroupFollowers);
	}

	public void resetOwner() {
		_owner = null;
	}

	/**
	 * Each call replaces the owner; with a name a new ECMPerson is built, and resetOwner is the
	 * only way back to null.
	 */
	public void setOwner(final String owner) {
		_owner = new ECMPerson(owner);
	}

	public void setOwner(final ECMPerson owner) {
		_owner = owner;
	}

	public void resetCoowners() {
		_coowners.clear();
	}

	/**
	 * Strings become ECMPerson values, so a Collection with one name added twice yields one
	 * co-owner.
	 */
	public void addCoowner(final Collection<String> coowners) {
		for (String coowner : coowners) {
			_coowners.add(new ECMPerson(coowner));
		}
	}

	public void addCoowner(final String... coowners) {
		for (String coowner : coowners) {
			_coowners.add(new ECMPerson(coowner));
		}
	}

	public void addCoowner(final ECMPerson... coowners) {
		// An empty varargs call changes nothing; a null element is stored as is.
		_coowners.addAll(Arrays.asList(coowners));
	}

	public void removeCoowner(final Collection<String> coowners) {
		for (String coowner : coowners) {
			_coowners.remove(new ECMPerson(coowner));
		}
	}

	public void removeCoowner(final String... coowners) {
		for (String coowner : coowners) {
			_coowners.remove(new ECMPerson(coowner));
		}
	}

	public void removeCoowner(final ECMPerson... coowners) {
		for (ECMPerson coowner : coowners) {
			_coowners.remove(coowner);
		}
	}

	public void resetAssignee() {
		_assignees.clear();
	}

	public void addAssignee(final Collection<String> assignees) {
		for (String assignee : assignees) {
			_assignees.add(new ECMPerson(assignee));
		}
	}

	public void addAssignee(final String... assignees) {
		for (String assignee : assignees) {
			_assignees.add(new ECMPerson(assignee));
		}
	}

	public void addAssignee(final ECMPerson... assignees) {
		_assignees.addAll(Arrays.asList(assignees));
	}

	public void removeAssignee(final Collection<String> assignees) {
		for (String assignee : assignees) {
			_assignees.remove(new ECMPerson(assignee));
		}
	}

	public void removeAssignee(final String... assignees) {
		for (String assignee : assignees) {
			_assignees.remove(new ECMPerson(assignee));
		}
	}

	public void removeAssignee(final ECMPerson... assignees) {
		for (ECMPerson assignee : assignees) {
			_assignees.remove(assignee);
		}
	}

	/**
	 * Clears both group sets together to keep them in step.
	 */
	public void resetAssigneeGroups() {
		_groupAssignees.clear();
		_oldGroupAssignees.clear();
	}

	public void addAssigneeGroup(final Context context, final String assigneeGroup) throws Exception {
		// The group is loaded through the context before anything is added. If loading throws,
		// neither set changes; if the deprecated reload below throws, the new set already holds
		// the group and the two sets differ.
		_groupAssignees.add(ECMGroupUser.loadUserGroup(context, assigneeGroup));

		// keep the deprecated set in sync
		ECMUserGroup oldUserGroup = new ECMUserGroup(assigneeGroup);
		// Deprecated counterpart needs its own reload with the same context; skipping it leaves an
		// entry that the string-based removal may not match on _physicalid.
		oldUserGroup.checkAndReloadUserGroup(context);
		_oldGroupAssignees.add(oldUserGroup);
	}

	public void addAssigneeGroup(final ECMGroupUser assigneeGroup) throws Exception {
		_groupAssignees.add(assigneeGroup);

		// keep the deprecated set in sync
		ECMUserGroup oldUserGroup = new ECMUserGroup(assigneeGroup);
		_oldGroupAssignees.add(oldUserGroup);
	}

	public void removeAssigneeGroup(final ECMGroupUser assigneeGroup) {
		_groupAssignees.remove(assigneeGroup);

		// keep the deprecated set in sync
		Iterator<ECMUserGroup> iter = _oldGroupAssignees.iterator();
		while (iter != null && iter.hasNext()) {
			// Only the first deprecated entry whose physical id equals getPid() is removed, so a
			// duplicate stays behind. A null _physicalid on an element throws NullPointerException
			// here.
			if (iter.next()._physicalid.equals(assigneeGroup.getPid())) {
				iter.remove();
				break;
			}
		}

	}

	public void removeAssigneeGroup(final String assigneeGroup) {
		// A throwaway ECMGroupUser built from the id serves as the lookup key, so removal works
		// only if its equality matches the stored, loaded instance.
		final ECMGroupUser tempGroup = new ECMGroupUser(assigneeGroup);
		_groupAssignees.remove(tempGroup);

		// keep the deprecated set in sync
		Iterator<ECMUserGroup> iter = _oldGroupAssignees.iterator();
		while (iter != null && iter.hasNext()) {
			// The string is treated as a physical id on both sides: ECMGroupUser is built from it
			// for the new set, and the deprecated set is matched on _physicalid.
			if (iter.next()._physicalid.equals(assigneeGroup)) {
				iter.remove();
				break;
			}
		}
	}

	public void resetContributor() {
		_contributors.clear();
	}

	public void addContributor(final Collection<String> contributors) {
		for (String contributor : contributors) {
			_contributors.add(new ECMPerson(contributor));
		}
	}

	public void addContributor(final String... contributors) {
		for (String contributor : contributors) {
			_contributors.add(new ECMPerson(contributor));
		}
	}

	public void addContributor(final ECMPerson... contributors) {
		_contributors.addAll(Arrays.asList(contributors));
	}

	public void removeContributor(final Collection<String> contributors) {
		for (String contributor : contributors) {
			_contributors.remove(new ECMPerson(contributor));
		}
	}

	public void removeContributor(final String... contributors) {
		for (String contributor : contributors) {
			_contributors.remove(new ECMPerson(contributor));
		}
	}

	public void removeContributor(final ECMPerson... contributors) {
		for (ECMPerson contributor : contributors) {
			_contributors.remove(contributor);
		}
	}

	/**
	 * Clears both group sets together to keep them in step.
	 */
	public void resetContributorGroups() {
		_groupContributors.clear();

		// keep the deprecated set in sync
		_oldGroupContributors.clear();
	}

	public void addContributorGroup(final ECMGroupUser contributorsGroup) throws Exception {
		_groupContributors.add(contributorsGroup);

		// keep the deprecated set in sync
		ECMUserGroup oldUserGroup = new ECMUserGroup(contributorsGroup);
		_oldGroupContributors.add(oldUserGroup);
	}

	public void addContributorGroup(final Context context, final String contributorsGroup) throws Exception {
		_groupContributors.add(ECMGroupUser.loadUserGroup(context, contributorsGroup));

		// keep the deprecated set in sync
		ECMUserGroup oldUserGroup = new ECMUserGroup(contributorsGroup);
		oldUserGroup.checkAndReloadUserGroup(context);
		_oldGroupContributors.add(oldUserGroup);
	}

	public void removeContributorGroup(final ECMGroupUser contributorsGroup) {
		_groupContributors.remove(contributorsGroup);

		// keep the deprecated set in sync
		Iterator<ECMUserGroup> iter = _oldGroupContributors.iterator();
		while (iter != null && iter.hasNext()) {
			// Same single-match rule as for assignee groups: stops after the first deprecated
			// entry with this physical id.
			if (iter.next()._physicalid.equals(contributorsGroup.getPid())) {
				iter.remove();
				break;
			}
		}
	}

	public void removeContributorGroup(final String contributorsGroup) {
		final ECMGroupUser tempGroup = new ECMGroupUser(contributorsGroup);
		_groupContributors.remove(tempGroup);

		// keep the deprecated set in sync
		Iterator<ECMUserGroup> iter = _oldGroupContributors.iterator();
		while (iter != null && iter.hasNext()) {
			// Id string matched directly against _physicalid of the deprecated entries.
			if (iter.next()._physicalid.equals(contributorsGroup)) {
				iter.remove();
				break;
			}
		}
	}

	public void resetFollower() {
		_followers.clear();
	}

	public void addFollower(final Collection<String> followers) {
		for (String follower : followers) {
			_followers.add(new ECMPerson(follower));
		}
	}

	public void addFollower(final String... followers) {
		for (String follower : followers) {
			_followers.add(new ECMPerson(follower));
		}
	}

	public void addFollower(final ECMPerson... followers) {
		_followers.addAll(Arrays.asList(followers));
	}

	public void removeFollower(final Collection<String> followers) {
		for (String follower : followers) {
			_followers.remove(new ECMPerson(follower));
		}
	}

	public void removeFollower(final String... followers) {
		for (String follower : followers) {
			_followers.remove(new ECMPerson(follower));
		}
	}

	public void removeFollower(final ECMPerson... followers) {
		for (ECMPerson follower : followers) {
			_followers.remove(follower);
		}
	}

	/**
	 * Clears both group sets together to keep them in step.
	 */
	public void resetFollowerGroups() {
		_groupFollowers.clear();

		// keep the deprecated set in sync
		_oldGroupFollowers.clear();
	}

	public void addFollowerGroup(final Context context, final String followerGroup) throws Exception {
		_groupFollowers.add(ECMGroupUser.loadUserGroup(context, followerGroup));

		// keep the deprecated set in sync
		ECMUserGroup oldUserGroup = new ECMUserGroup(followerGroup);
		oldUserGroup.checkAndReloadUserGroup(context);
		_oldGroupFollowers.add(oldUserGroup);
	}

	public void addFollowerGroup(final ECMGroupUser followerGroup) throws Exception {
		_groupFollowers.add(followerGroup);

		// keep the deprecated set in sync
		ECMUserGroup oldUserGroup = new ECMUserGroup(followerGroup);
		_oldGroupFollowers.add(oldUserGroup);
	}

	public void removeFollowerGroup(final ECMGroupUser followerGroup) {
		_groupFollowers.remove(followerGroup);

		// keep the deprecated set in sync
		Iterator<ECMUserGroup> iter = _oldGroupFollowers.iterator();
		while (iter != null && iter.hasNext()) {
			// Same single-match rule as for assignee groups: stops after the first deprecated
			// entry with this physical id.
			if (iter.next()._physicalid.equals(followerGroup.getPid())) {
				iter.remove();
				break;
			}
		}
	}

	public void removeFollowerGroup(final String followerGroup) {
		final ECMGroupUser tempGroup = new ECMGroupUser(followerGroup);
		_groupFollowers.remove(tempGroup);

		// keep the deprecated set in sync
		Iterator<ECMUserGroup> iter = _oldGroupFollowers.iterator();
		while (iter != null && iter.hasNext()) {
			// Id string matched directly against _physicalid of the deprecated entries.
			if (iter.next()._physicalid.equals(followerGroup)) {
				iter.remove();
				break;
			}
		}
	}

	/**
	 * Convenience method : check if the value is the name of the owner
	 * @param owner
	 * @return true if the owner is set and has this name
	 */
	public boolean isOwner(String owner) {
		// Compares by name, while containsCoowner and the others compare through ECMPerson
		// equality; a null owner always gives false.
		return _owner != null && _owner.getName().equals(owner);
	}

	/**
	 * Convenience method : check if the person is in the co-owners
	 * @param coowner
	 * @return true if the person is a co-owner
	 */
	public boolean containsCoowner(String coowner) {
		return _coowners.contains(new ECMPerson(coowner));
	}

	/**
	 * Convenience method : check if the person is in the assignees
	 * @param assignee
	 * @return true if the person is an assignee
	 */
	public boolean containsAssignee(String assignee) {
		return _assignees.contains(new ECMPerson(assignee));
	}

	/**
	 * Convenience method : check if the group is in the assignee groups
	 * @param assigneeGroupToUse
	 * @return true if the group is an assignee group
	 */
	public boolean containsAssigneeGroup(final ECMGroupUser assigneeGroupToUse) {
		return _groupAssignees.contains(assigneeGroupToUse);
	}

	/**
	 * Convenience method : check if the group is in the assignee groups
	 * @param assigneeGroupToUseId
	 * @return true if the group is an assignee group
	 */
	public boolean containsAssigneeGroup(final String assigneeGroupToUseId) {
		// True only when ECMGroupUser equality for an object built from the id matches a stored
		// group.
		return _groupAssignees.contains(new ECMGroupUser(assigneeGroupToUseId));
	}

	/**
	 * Convenience method : check if the person is in the contributors
	 * @param contributor
	 * @return true if the person is a contributor
	 */
	public boolean containsContributor(String contributor) {
		return _contributors.contains(new ECMPerson(contributor));
	}

	/**
	 * Convenience method : check if the group is in the contributor groups
	 * @param contributorGroupToUse
	 * @return true if the group is a contributor group
	 */
	public boolean containsContributorGroup(final ECMGroupUser contributorGroupToUse) {
		return _groupContributors.contains(contributorGroupToUse);
	}

	/**
	 * Convenience method : check if the group is in the contributor groups
	 * @param contributorGroupToUseId
	 * @return true if the group is a contributor group
	 */
	public boolean containsContributorGroup(final String contributorGroupToUseId) {
		return _groupContributors.contains(new ECMGroupUser(contributorGroupToUseId));
	}

	/**
	 * Convenience method : check if the person is in the followers
	 * @param follower
	 * @return true if the person is a follower
	 */
	public boolean containsFollower(String follower) {
		return _followers.contains(new ECMPerson(follower));
	}

	/**
	 * Convenience method : check if the group is in the follower groups
	 * @param FollowerGroupToUse
	 * @return true if the group is a follower group
	 */
	public boolean containsFollowerGroup(final ECMGroupUser FollowerGroupToUse) {
		return _groupFollowers.contains(FollowerGroupToUse);
	}

	/**
	 * Convenience method : check if the group is in the follower groups
	 * @param FollowerGroupToUseId
	 * @return true if the group is a follower group
	 */
	public boolean containsFollowerGroup(final String FollowerGroupToUseId) {
		return _groupFollowers.contains(new ECMGroupUser(FollowerGroupToUseId));
	}

}
