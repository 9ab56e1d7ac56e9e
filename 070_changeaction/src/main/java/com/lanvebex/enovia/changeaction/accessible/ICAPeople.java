/*
 * Declares queries over the people and user groups attached to a change action: a single owner and
 * change coordinator, plus contributors, followers, reviewers, template reviewers and route
 * reviewers, with contributor and follower groups alongside. Each of these multi-valued roles has
 * a list getter, a lookup by name and a boolean contains check.
 */
package com.lanvebex.enovia.changeaction.accessible;

import com.lanvebex.enovia.changecommon.interfaces.IECMPerson;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;

import java.util.List;

/**
 * Define all the people type contain on Change Action. 
 */

@Deprecated
public interface ICAPeople {

    /**
     * Owner and coordinator hold one person each, so they are tested with isOwner and
     * isCoordinator rather than a contains method.
     */
    public IECMPerson getOwner();

    public IECMPerson getChangeCoordinator();

    public List<IECMPerson> getContributorList();

    public IECMPerson getContributor(String personName);

    /**
     * Group lookups take a user group name and return IECMUserGroup instead of a person.
     */
    public List<IECMUserGroup> getContributorGroupList();

    public IECMUserGroup getContributorGroup(String userGroup);

    public List<IECMPerson> getFollowerList();

    public IECMPerson getFollower(String personName);

    public List<IECMUserGroup> getFollowerGroupList();

    public IECMUserGroup getFollowerGroup(String userGroup);

    public List<IECMPerson> getReviewerList();

    public IECMPerson getReviewer(String personName);

    public List<IECMPerson> getTemplateReviewerList();

    public IECMPerson getTemplateReviewer(String personName);

    public List<IECMPerson> getRouteReviewerList();

    public IECMPerson getRouteReviewer(String personName);

    public boolean isOwner(String name);

    public boolean isCoordinator(String name);

    public boolean containsContributor(String name);

    public boolean containsContributorGroup(String userGroup);

    public boolean containsFollower(String name);

    public boolean containsFollowerGroup(String userGroup);

    public boolean containsReviewer(String name);

    public boolean containsTemplateReviewer(String name);

    public boolean containsRouteReviewer(String name);
}
