package com.lanvebex.enovia.unifiedchange.dao;

import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.calnera.apps.common.RouteTemplate;

import java.util.Calendar;
import java.util.TimeZone;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Write side of a change object: every holder contract plus locking, stamp updates and delete
 * checks.
 */
public interface BasicCommonManager extends BasicCommonHolder {

    /**
     * Place a database lock on the object in order to avoid concurrent updates when modifying child objects
     */
    void lockForUpdate(Context context) throws MatrixException;

    /**
     * Update TimeStamp of Parent Change Object.
     */
    void update(Context context) throws MatrixException;

    /**
     * @return A new stamp value for update the objects: milliseconds elapsed since 2021-01-01 UTC
     */
    default String computeStamp() {
        // Using UTC makes the result independent of the server time zone.
        Calendar utcDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        final long currentTime = utcDate.getTimeInMillis();
        // clear resets every field, including milliseconds, so the epoch below is exactly
        // midnight.
        utcDate.clear();
        utcDate.set(2021, Calendar.JANUARY, 1);
        // Milliseconds elapsed since the start of 2021; for example, one day after that epoch
        // gives "86400000". Stamps stay non-negative only while the clock is later than that date.
        return Long.valueOf(currentTime - utcDate.getTimeInMillis()).toString();
    }

    /**
     * Update the CE Stamp of the business object with a new value
     */
    void updateCeStamp(Context context) throws MatrixException;

    /**
     * Update the Input Stamp of the business object with a new value
     */
    void updateInputStamp(Context context) throws MatrixException;

    /**
     * Update the Output Stamp of the business object with a new value
     */
    void updateOutputStamp(Context context) throws MatrixException;

    /**
     * Update the RASCI Stamp of the business object with a new value
     */
    void updateRasciStamp(Context context) throws MatrixException;

    /**
     * Check and throw if user does not have modify access.
     */
    void checkDeleteManagement(Context context) throws Exception;

    /**
     * Do the basic preprocessing before deleting the object. Notably unlock the
     * object, so that it is deletable.
     */
    void deleteNoCheckPreProcess(Context context) throws Exception;

    /**
     * Marker combining route management with route data; it declares nothing of its own.
     */
    public interface RouteManager extends BasicCommonManager, RouteHolder {
        // Route management
    }

    /**
     * Route template management; callers run the check methods first, then the NoCheck add or
     * remove.
     */
    public interface RouteTemplateManager extends RouteManager, RouteTemplateHolder {

        /////
        // Route Template
        /////

        /**
         * Check and throw if user does not have modify access to the Route Template
         * data.
         */
        void checkRouteTemplateManagement(Context context) throws Exception;

        /**
         * Check and throw if the route template is not valid : not frozen
         */
        void checkRouteTemplateValid(Context context, RouteTemplate routeTemplate) throws Exception;

        /**
         * Add only the RouteTemplate without checking access and parameters : should be
         * done before calling this method
         */
        boolean addNoCheckRouteTemplate(Context context, RouteTemplate routeTemplate) throws MatrixException;

        /**
         * Remove only the RouteTemplate without checking access and parameters : should
         * be done before calling this method
         */
        boolean removeNoCheckRouteTemplate(Context context, RouteTemplate routeTemplate) throws MatrixException;
    }

    /**
     * Marker joining management with the owner and originator data.
     */
    public interface PeopleManager extends BasicCommonManager, PeopleHolder {
    }

    /**
     * The coordinator check method must be called before the NoCheck methods, which skip access
     * and argument validation.
     */
    public interface CoordinatorManager extends PeopleManager, CoordinatorHolder {

        /////
        // Coordinator
        /////

        /**
         * Check and throw if user does not have modify access to the Coordinator data.
         */
        void checkCoordinatorManagement(Context context) throws Exception;

        /**
         * Add only the coordinator without checking access and parameters : should be
         * done before calling this method
         */
        boolean addNoCheckCoordinator(Context context, ECMPerson coordinator) throws MatrixException, Exception;

        /**
         * Remove only the coordinator without checking access and parameters : should be
         * done before calling this method
         */
        boolean removeNoCheckCoordinator(Context context, ECMPerson coordinator) throws MatrixException, Exception;
    }

    /**
     * Persons and groups are added and removed separately; the single check method covers both.
     */
    public interface AssigneeManager extends PeopleManager, AssigneeHolder {

        /////
        // Assignee
        /////

        /**
         * Check and throw if user does not have modify access to the Assignee data.
         */
        void checkAssigneeManagement(Context context) throws Exception;

        /**
         * Add only the person without checking access and parameters : should be done
         * before calling this method
         */
        boolean addNoCheckAssignee(Context context, ECMPerson person) throws MatrixException;

        /**
         * Remove only the person without checking access and parameters : should be
         * done before calling this method
         */
        boolean removeNoCheckAssignee(Context context, ECMPerson person) throws MatrixException;

        /////
        // Assignee Group
        /////

        /**
         * Add only the group user without checking access and parameters : should be
         * done before calling this method
         */
        boolean addNoCheckAssigneeGroup(Context context, ECMGroupUser group) throws MatrixException;

        /**
         * Remove only the group user without checking access and parameters : should be
         * done before calling this method
         */
        boolean removeNoCheckAssigneeGroup(Context context, ECMGroupUser group) throws MatrixException;
    }

    /**
     * Persons and groups are added and removed separately; the single check method covers both.
     */
    public interface ContributorManager extends PeopleManager, ContributorHolder {

        /////
        // Contributor
        /////

        /**
         * Check and throw if user does not have modify access to the Contributor data.
         */
        void checkContributorManagement(Context context) throws Exception;

        /**
         * Add only the person without checking access and parameters : should be done
         * before calling this method
         */
        boolean addNoCheckContributor(Context context, ECMPerson person) throws MatrixException;

        /**
         * Remove only the person without checking access and parameters : should be
         * done before calling this method
         */
        boolean removeNoCheckContributor(Context context, ECMPerson person) throws MatrixException;

        /////
        // Contributor Group
        /////

        /**
         * Add only the group user without checking access and parameters : should be
         * done before calling this method
         */
        boolean addNoCheckContributorGroup(Context context, ECMGroupUser group) throws MatrixException;

        /**
         * Remove only the group user without checking access and parameters : should be
         * done before calling this method
         */
        boolean removeNoCheckContributorGroup(Context context, ECMGroupUser group) throws MatrixException;
    }

    /**
     * Adding or removing a reviewer can create or delete the route itself, so route data may
     * change as a side effect.
     */
    public interface ReviewerManager extends PeopleManager, RouteManager, ReviewerHolder {

        /////
        // Reviewer
        /////

        /**
         * Check and throw if user does not have modify access to the Reviewer data.
         */
        void checkReviewerManagement(Context context) throws Exception;

        /**
         * Add only the person without checking access and parameters : should be done
         * before calling this method.
         * <li>This will internally create the route if needed</li>
         *
         */
        boolean addNoCheckReviewer(Context context, ECMPerson person) throws MatrixException;

        /**
         * Remove only the person without checking access and parameters : should be
         * done before calling this method.
         * <li>This will internally remove the route if needed</li>
         */
        boolean removeNoCheckReviewer(Context context, ECMPerson person) throws MatrixException;
    }

    /**
     * Persons and groups are added and removed separately; the single check method covers both.
     */
    public interface FollowerManager extends PeopleManager, FollowerHolder {

        /////
        // Follower
        /////

        /**
         * Check and throw if user does not have modify access to the Follower data.
         */
        void checkFollowerManagement(Context context) throws Exception;

        /**
         * Add only the person without checking access and parameters : should be done
         * before calling this method
         */
        boolean addNoCheckFollower(Context context, ECMPerson person) throws MatrixException;

        /**
         * Remove only the person without checking access and parameters : should be
         * done before calling this method
         */
        boolean removeNoCheckFollower(Context context, ECMPerson person) throws MatrixException;

        /////
        // Follower Group
        /////

        /**
         * Add only the group user without checking access and parameters : should be
         * done before calling this method
         */
        boolean addNoCheckFollowerGroup(Context context, ECMGroupUser group) throws MatrixException;

        /**
         * Remove only the group user without checking access and parameters : should be
         * done before calling this method
         */
        boolean removeNoCheckFollowerGroup(Context context, ECMGroupUser group) throws MatrixException;
    }

}
