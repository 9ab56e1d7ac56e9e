/*
 * Keeps the people attached to a disposition: an optional owner plus four hash sets holding
 * individual assignees, assignee groups, individual followers and follower groups. Callers change
 * the sets through the add, remove and reset methods, read them back as list copies, and ask
 * membership questions either directly or through the groups' own member checks. Because the sets
 * are hash sets, repeated entries collapse according to the equality of ECMPerson and
 * ECMGroupUser.
 */
package com.lanvebex.enovia.investigationprocess.disposition;

import com.lanvebex.enovia.disposition.IXDispositionPeople;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DispositionPeople implements IXDispositionPeople {
    /**
     * A null owner means no owner is set; resetOwner restores this state.
     */
    private ECMPerson                   _owner                  = null;
    /**
     * Each set holds an entry at most once, so adding a person who is already present leaves the
     * set unchanged.
     */
    private Set<ECMPerson> _assignees              = new HashSet<>();
    private Set<ECMGroupUser>                 _groupAssignees        = new HashSet<>();
    private Set<ECMPerson>                    _followers             = new HashSet<>();
    private Set<ECMGroupUser>                 _groupFollowers        = new HashSet<>();

    public DispositionPeople() {
    }

    @Override
    public ECMPerson getOwner() {
        return this._owner;
    }

    public List<ECMPerson> getAssigneeList() {
        // Each call builds a new ArrayList, so changes to the returned list leave this object
        // untouched; its order follows HashSet iteration, not the order of adding.
        return new ArrayList<>(this._assignees);
    }

    public List<ECMGroupUser> getGroupAssigneeList() {
        return new ArrayList<>(this._groupAssignees);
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

    public void setOwner(ECMPerson owner) {
        this._owner = owner;
    }

    public void resetAssignee() {
        this._assignees.clear();
    }

    public void addAssignee(Collection<ECMPerson> assignees) {
        this._assignees.addAll(assignees);
    }

    public void addAssignee(ECMPerson... assignees) {
        this._assignees.addAll(Arrays.asList(assignees));
    }

    /**
     * Removing people who are not present does nothing, so the same removal can be repeated
     * without harm.
     */
    public void removeAssignee(Collection<ECMPerson> assignees) {
        this._assignees.removeAll(assignees);
    }

    public void removeAssignee(ECMPerson... assignees) {
        for (ECMPerson assignee : assignees) {
            this._assignees.remove(assignee);
        }

    }

    public void resetAssigneeGroups() {
        this._groupAssignees.clear();
    }

    public void addAssigneeGroup(ECMGroupUser... assigneeGroups) {
        for (ECMGroupUser group : assigneeGroups) {
            this._groupAssignees.add(group);
        }

    }

    public void addAssigneeGroup(Collection<ECMGroupUser> assigneeGroups) {
        this._groupAssignees.addAll(assigneeGroups);
    }

    public void removeAssigneeGroup(ECMGroupUser... assigneeGroups) {
        for (ECMGroupUser group : assigneeGroups) {
            this._groupAssignees.remove(group);
        }

    }

    public void removeAssigneeGroup(Collection<ECMGroupUser> group) {
        this._groupAssignees.removeAll(group);
    }

    public void resetFollower() {
        this._followers.clear();
    }

    /**
     * Each name becomes a new ECMPerson, so whether a follower added by name matches one already
     * added as an object depends only on ECMPerson equality.
     */
    public void addFollower(String... followers) {
        for (String follower : followers) {
            this._followers.add(new ECMPerson(follower));
        }

    }

    public void addFollower(Collection<ECMPerson> followers) {
        this._followers.addAll(followers);
    }

    public void addFollower(ECMPerson... followers) {
        this._followers.addAll(Arrays.asList(followers));
    }

    public void removeFollower(Collection<ECMPerson> followers) {
        this._followers.removeAll(followers);
    }

    public void removeFollower(ECMPerson... followers) {
        for (ECMPerson follower : followers) {
            this._followers.remove(follower);
        }

    }

    public void resetFollowerGroups() {
        this._groupFollowers.clear();
    }

    public void addFollowerGroup(Collection<ECMGroupUser> followers) {
        this._groupFollowers.addAll(followers);
    }

    public void addFollowerGroup(ECMGroupUser... followers) {
        for (ECMGroupUser group : followers) {
            this._groupFollowers.add(group);
        }

    }

    public void removeFollowerGroup(Collection<ECMGroupUser> follower) {
        this._groupFollowers.removeAll(follower);
    }

    public void removeFollowerGroup(ECMGroupUser... follower) {
        for (ECMGroupUser group : follower) {
            this._groupFollowers.remove(group);
        }

    }

    /**
     * The null check means that with no owner set the answer is false for any person, including
     * null, and equals is never called on a missing owner.
     */
    public boolean isOwner(ECMPerson person) {
        return this._owner != null && this._owner.equals(person);
    }

    /**
     * Looks only at individually assigned people; someone reachable only through an assigned group
     * gives false here.
     */
    public boolean containsAssignee(ECMPerson person) {
        return this._assignees.contains(person);
    }

    /**
     * True as soon as any assigned group reports the person as a member through containsPerson; an
     * empty group set always gives false, and direct assignees are not checked.
     */
    public boolean containsAssigneeInGroup(ECMPerson person) {
        return this._groupAssignees.stream().anyMatch((g) -> {
            return g.containsPerson(person);
        });
    }

    /**
     * Tests whether the group object itself is assigned, not whether a person belongs to it.
     */
    public boolean containsAssigneeGroup(ECMGroupUser group) {
        return this._groupAssignees.contains(group);
    }

    public boolean containsFollower(ECMPerson person) {
        return this._followers.contains(person);
    }

    /**
     * The follower counterpart of containsAssigneeInGroup: it asks each follower group in turn,
     * and direct followers are ignored.
     */
    public boolean containsFollowerInGroup(ECMPerson person) {
        return this._groupFollowers.stream().anyMatch((g) -> {
            return g.containsPerson(person);
        });
    }

    public boolean containsFollowerGroup(ECMGroupUser group) {
        return this._groupFollowers.contains(group);
    }


}
