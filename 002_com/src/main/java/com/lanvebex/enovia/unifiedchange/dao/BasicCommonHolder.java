/*
 * Contract that a business object offers to the DAOs: getters for identity, state and stamps, plus
 * initialize callbacks that DAOs call to fill cached data. The nested interfaces add callbacks for
 * one kind of related data each, such as routes, route templates, owner and originator,
 * coordinator, assignees, contributors, reviewers and followers. They extend PeopleHolder or
 * RouteHolder, so one object can implement several of them. BasicCommonDAO fills it through
 * initializeStamps and initializeBasic, and RouteDAO through initializeRoute.
 */
package com.lanvebex.enovia.unifiedchange.dao;

import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.calnera.apps.common.RouteTemplate;

import java.util.List;

import matrix.db.BusinessObject;

/**
 * Interface to be implemented by all unified change business objects.
 */
public interface BasicCommonHolder {

    BusinessObject getBusinessObject();

    // BASIC stamp data

    String getM1Id();

    /**
     * The DAOs use this value both as the query pid and as the key to find the object's row in the
     * results.
     */
    String getPhysicalId();

    String getType();

    String getName();

    String getRevision();

    String getOrganization();

    String getProject();

    String getPolicy();

    String getCurrent();

    String getBusinessStateName();

    String getTitle();

    String getRelatedFamilyId();

    /**
     * Called by BasicCommonDAO.loadFull with everything the full basic query returned.
     */
    void initializeBasic(BasicDTO basicDTO);

    // Stamps data

    void initializeStamps(StampDTO stampsDTO);

    /**
     * BasicCommonDAO treats a null value here as never loaded and forces a full load.
     */
    String getCeStamp();

    /**
     * Set through initializeStamps on every BasicCommonDAO up-to-date check.
     */
    String getInputStamp();

    String getOutputStamp();

    String getRasciStamp();

    // Role and membership data

    public interface RouteHolder extends BasicCommonHolder {

        // Lifecycle data

        void initializeRoute(List<ECMRoute> routeList) throws Exception;
    }

    public interface RouteTemplateHolder extends RouteHolder {

        // Lifecycle data

        void initializeRouteTemplate(List<RouteTemplate> routeTemplateList) throws Exception;
    }

    public interface PeopleHolder extends BasicCommonHolder {

        void initializeOwner(ECMPerson owner);

        void initializeOriginator(ECMPerson originator);
    }

    public interface CoordinatorHolder extends PeopleHolder {

        void initializeCoordinator(ECMPerson coordinator);
    }

    public interface AssigneeHolder extends PeopleHolder {

        // People data

        void initializeAssignee(List<ECMPerson> assigneeList);

        // Group data

        void initializeAssigneeGroup(List<ECMGroupUser> assigneeGroupList);
    }

    public interface ContributorHolder extends PeopleHolder {

        // People data

        void initializeContributor(List<ECMPerson> contributorList);

        // Group data

        void initializeContributorGroup(List<ECMGroupUser> contributorGroupList);
    }

    /**
     * Extends both PeopleHolder and RouteHolder, so a reviewer holder also receives route lists.
     */
    public interface ReviewerHolder extends PeopleHolder, RouteHolder {

        // Lifecycle data

        void initializeReviewer(List<ECMPerson> reviewerList);

    }

    public interface FollowerHolder extends PeopleHolder {

        // People data

        void initializeFollower(List<ECMPerson> followerList);

        // Group data

        void initializeFollowerGroup(List<ECMGroupUser> followerGroupList);
    }

}
