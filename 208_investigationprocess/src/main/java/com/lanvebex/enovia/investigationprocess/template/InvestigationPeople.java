/*
 * Keeps the people attached to an investigation in memory: three single-person roles that may be
 * null, and six hash sets holding persons and groups for the assignee, contributor and follower
 * roles. Callers change the roles through set, reset, add and remove methods, read them through
 * getters that return copies, and test membership through is and contains methods. Duplicates
 * collapse according to the equals and hashCode of ECMPerson and ECMGroupUser.
 */
package com.lanvebex.enovia.investigationprocess.template;

import com.lanvebex.enovia.modeler.IXInvestigationPeople;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InvestigationPeople implements IXInvestigationPeople {

    /**
     * The single-person roles stay null until set, and their reset methods put them back to null.
     */
    private ECMPerson _owner = null;

    private ECMPerson _coordinator = null;

    private ECMPerson _originator = null;

    private Set<ECMPerson> _assignees = new HashSet<>();

    private Set<ECMGroupUser> _groupAssignees = new HashSet<>();

    private Set<ECMPerson> _contributors = new HashSet<>();

    private Set<ECMGroupUser> _groupContributors = new HashSet<>();

    private Set<ECMPerson> _followers = new HashSet<>();

    private Set<ECMGroupUser> _groupFollowers = new HashSet<>();


    @Override
    public ECMPerson getOwner() {
        return this._owner;
    }


    @Override
    public ECMPerson getCoordinator() {
        return this._coordinator;
    }


    @Override
    public ECMPerson getOriginator() {
        return this._originator;
    }


    /**
     * Returns a new ArrayList on each call, so changing the list never affects the stored set.
     * Element order follows HashSet iteration and is unspecified.
     */
    public List<ECMPerson> getAssigneeList() {
        return new ArrayList<>(this._assignees);
    }


    public List<ECMGroupUser> getGroupAssigneeList() {
        return new ArrayList<>(this._groupAssignees);
    }


    public List<ECMPerson> getContributorList() {
        return new ArrayList<>(this._contributors);
    }


    public List<ECMGroupUser> getGroupContributorList() {
        return new ArrayList<>(this._groupContributors);
    }


    public List<ECMPerson> getFollowerList() {
        return new ArrayList<>(this._followers);
    }


    public List<ECMGroupUser> getGroupFollowerList() {
        return new ArrayList<>(this._groupFollowers);
    }


    public void resetOwner() {
        this._owner = null;
    }


    public void setOwner(ECMPerson pOwner) {
        this._owner = pOwner;
    }


    public void resetCoordinator() {
        this._coordinator = null;
    }


    public void setCoordinator(ECMPerson pCoordinator) {
        this._coordinator = pCoordinator;
    }


    /**
     * Clears the same field that setOriginator sets, despite the different name.
     */
    public void resetChangeOriginator() {
        this._originator = null;
    }


    public void setOriginator(ECMPerson pChangeOriginator) {
        this._originator = pChangeOriginator;
    }


    public void resetAssignee() {
        this._assignees.clear();
    }


    /**
     * Overload resolution picks this version for any Collection argument, while single persons or
     * arrays go to the varargs form. A null collection makes addAll throw NullPointerException.
     */
    public void addAssignee(Collection<ECMPerson> pGroupAssignee) {
        this._assignees.addAll(pGroupAssignee);
    }


    /**
     * Called with no arguments, this adds nothing. A null element is kept as a null entry, since
     * HashSet accepts null.
     */
    public void addAssignee(ECMPerson... pAssignee) {
        this._assignees.addAll(Arrays.asList(pAssignee));
    }


    public void removeAssignee(Collection<ECMPerson> pAssignee) {
        this._assignees.removeAll(pAssignee);
    }


    public void removeAssignee(ECMPerson... pAssignee) {
        for (ECMPerson assignee : pAssignee) {
            this._assignees.remove(assignee);
        }
    }


    public void resetAssigneeGroups() {
        this._groupAssignees.clear();

    }


    public void addAssigneeGroup(ECMGroupUser... pAssignee) {
        for (ECMGroupUser groupAssignee : pAssignee) {
            this._groupAssignees.add(groupAssignee);
        }
    }


    public void addAssigneeGroup(Collection<ECMGroupUser> pGroupAssignee) {
        this._groupAssignees.addAll(pGroupAssignee);
    }


    /**
     * Groups that are not present are skipped without error.
     */
    public void removeAssigneeGroup(ECMGroupUser... pAssignee) {
        for (ECMGroupUser groupAssignee : pAssignee) {
            this._groupAssignees.remove(groupAssignee);
        }
    }


    public void removeAssigneeGroup(Collection<ECMGroupUser> pGroupAssignee) {
        this._groupAssignees.removeAll(pGroupAssignee);
    }


    public void resetContributor() {
        this._contributors.clear();

    }


    public void addContributor(Collection<ECMPerson> pAssignee) {
        this._contributors.addAll(pAssignee);
    }


    public void addContributor(ECMPerson... pContributor) {
        this._contributors.addAll(Arrays.asList(pContributor));
    }


    /**
     * Builds a new ECMPerson from each string and removes it. Removal therefore succeeds only when
     * ECMPerson equality treats that new instance as equal to the stored one.
     */
    public void removeContributor(String... pContributor) {
        for (String contributor : pContributor) {
            this._contributors.remove(new ECMPerson(contributor));
        }
    }


    public void removeContributor(ECMPerson... pContributor) {
        for (ECMPerson contributor : pContributor) {
            this._contributors.remove(contributor);
        }
    }

    public void resetContributorGroups() {
        this._groupContributors.clear();

    }


    public void addContributorGroup(ECMGroupUser... pContributor) {
        for (ECMGroupUser groupContributor : pContributor) {
            this._groupContributors.add(groupContributor);
        }
    }


    public void addContributorGroup(Collection<ECMGroupUser> pGroupContributor) {
        this._groupContributors.addAll(pGroupContributor);
    }


    public void removeContributorGroup(ECMGroupUser... pContributor) {
        for (ECMGroupUser groupContributor : pContributor) {
            this._groupContributors.remove(groupContributor);
        }
    }


    public void removeContributorGroup(Collection<ECMGroupUser> pGroupContributor) {
        this._groupContributors.removeAll(pGroupContributor);
    }

    public void resetFollower() {
        this._followers.clear();
    }


    /**
     * Each string becomes a new ECMPerson before insertion, so two strings that yield equal
     * persons end up as one entry.
     */
    public void addFollower(String... pFollowers) {
        for (String follower : pFollowers) {
            this._followers.add(new ECMPerson(follower));
        }
    }


    public void addFollower(Collection<ECMPerson> pFollower) {
        this._followers.addAll(pFollower);
    }


    public void addFollower(ECMPerson... pFollower) {
        this._followers.addAll(Arrays.asList(pFollower));
    }


    public void removeFollower(Collection<ECMPerson> pFollower) {
        this._followers.removeAll(pFollower);
    }


    public void removeFollower(ECMPerson... pFollower) {
        for (ECMPerson follower : pFollower) {
            this._followers.remove(follower);
        }
    }


    public void resetFollowerGroups() {
        this._groupFollowers.clear();
    }


    public void addFollowerGroup(Collection<ECMGroupUser> pFollowers) {
        this._groupFollowers.addAll(pFollowers);
    }


    public void addFollowerGroup(ECMGroupUser... pFollowerGroup) {
        for (ECMGroupUser group : pFollowerGroup) {
            this._groupFollowers.add(group);
        }
    }


    public void removeFollowerGroup(Collection<ECMGroupUser> pFollowers) {
        this._groupFollowers.removeAll(pFollowers);
    }


    public void removeFollowerGroup(ECMGroupUser... pFollowerGroup) {
        for (ECMGroupUser group : pFollowerGroup) {
            this._groupFollowers.remove(group);
        }
    }


    /**
     * Returns false when no owner is set, even if the argument is also null, so the check never
     * dereferences a null owner.
     */
    public boolean isOwner(ECMPerson person) {
        return this._owner != null && this._owner.equals(person);
    }


    public boolean isCoordinator(ECMPerson person) {

        return this._coordinator != null && this._coordinator.equals(person);
    }


    public boolean isOriginator(ECMPerson person) {
        return this._originator != null && this._originator.equals(person);
    }


    public boolean containsAssignee(ECMPerson person) {
        return this._assignees.contains(person);
    }


    /**
     * Checks only the assignee groups, through each group's containsPerson, and ignores the direct
     * assignee set. For example, a person listed only in _assignees gives false here but true from
     * containsAssignee. An empty group set always gives false.
     */
    public boolean containsAssigneeInGroup(ECMPerson person) {
        return this._groupAssignees.stream().anyMatch(g -> g.containsPerson(person));
    }


    public boolean containsAssigneeGroup(ECMGroupUser group) {
        return this._groupAssignees.contains(group);
    }


    public boolean containsContributor(ECMPerson person) {
        return this._contributors.contains(person);
    }


    /**
     * Applies the same group-only check to the contributor groups.
     */
    public boolean containsContributorInGroup(ECMPerson person) {
        return this._groupContributors.stream().anyMatch(g -> g.containsPerson(person));
    }


    public boolean containsContributorGroup(ECMGroupUser group) {
        return this._groupContributors.contains(group);
    }


    public boolean containsFollower(ECMPerson person) {
        return this._followers.contains(person);
    }


    /**
     * Applies the same group-only check to the follower groups; a full follower test needs both
     * this method and containsFollower.
     */
    public boolean containsFollowerInGroup(ECMPerson person) {
        return this._groupFollowers.stream().anyMatch(g -> g.containsPerson(person));
    }


    public boolean containsFollowerGroup(ECMGroupUser group) {
        return this._groupFollowers.contains(group);
    }

}
