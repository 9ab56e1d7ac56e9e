/*
 * Applies the "members" part of a change request patch. One method removes, and the other adds,
 * the change coordinator, followers and assignees listed in a JSON object. Every key is optional
 * and absent keys are skipped.
 */
package com.lanvebex.enovia.changerequest.caawebservice.jsonutilsfrom;

import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeRequest;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PersonChangeRequestCAAFromJsonUtils {
    private static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

    /**
     * The coordinator is cleared only when the given name equals the current one; any other name
     * is silently ignored. Followers and assignees are removed one at a time in array order. A
     * non-string element makes getString throw part way through, leaving the earlier removals
     * already applied.
     */
    public static void deletePeopleFromJson(Context jfc, IPublicChangeRequest changeRequest, JsonObject object) throws Exception {
        _log.trace("deletePersonFromJson start");

        //changeCoordinator
        String changeCoordinator = ChangeJsonUtil.getStringFromInputJsonObject(object, "changeCoordinator");
        _log.trace("changeCoordinator : {}", changeCoordinator);
        // Calling equals on the request value means a null from getChangeCoordinator simply fails
        // the match.
        if (changeCoordinator != null && changeCoordinator.equals(changeRequest.getChangeCoordinator(jfc))) {
            changeRequest.setChangeCoordinator(jfc, null);
        }

        //followers
        JsonArray followers = ChangeJsonUtil.getArrayFromInputJsonObject(object, "followers");
        if (followers != null) {
            for (int i = 0; i < followers.size(); i++) {
                String follower = followers.getString(i);
                _log.trace("follower : {}", follower);
                changeRequest.removeFollower(jfc, follower);
            }
        }

        //assignees
        JsonArray assignees = ChangeJsonUtil.getArrayFromInputJsonObject(object, "assignees");
        if (assignees != null) {
            for (int i = 0; i < assignees.size(); i++) {
                String assignee = assignees.getString(i);
                _log.trace("assignee : {}", assignee);
                changeRequest.removeAssignee(jfc, assignee);
            }
        }

        _log.trace("deletePersonFromJson end");
    }

    /**
     * A coordinator is set only when the value is non-empty and none is currently set. An existing
     * coordinator is left in place, so replacing one needs the current name removed first.
     */
    public static void addPeopleFromJson(Context jfc, IPublicChangeRequest changeRequest, JsonObject object) throws Exception {
        _log.trace("addPersonFromJson start");

        //changeCoordinator
        String changeCoordinator = ChangeJsonUtil.getStringFromInputJsonObject(object, "changeCoordinator");
        _log.trace("changeCoordinator : {}", changeCoordinator);
        if (changeCoordinator != null && !changeCoordinator.isEmpty() && changeRequest.getChangeCoordinator(jfc) == null) {
            changeRequest.setChangeCoordinator(jfc, changeCoordinator);
        }

        //follower
        JsonArray follower = ChangeJsonUtil.getArrayFromInputJsonObject(object, "followers");
        if (follower != null) {
            for (int i = 0; i < follower.size(); i++) {
                String followerObject = follower.getString(i);
                _log.trace("follower : {}", followerObject);
                // Each follower is added individually in array order, so a failure part way
                // through leaves the earlier ones added.
                changeRequest.addFollower(jfc, followerObject);
            }
        }

        //assignees
        JsonArray assignee = ChangeJsonUtil.getArrayFromInputJsonObject(object, "assignees");
        if (assignee != null) {
            for (int i = 0; i < assignee.size(); i++) {
                String assigneeObject = assignee.getString(i);
                _log.trace("assignee : {}", assigneeObject);
                changeRequest.addAssignee(jfc, assigneeObject);
            }
        }

        _log.trace("addPersonFromJson end");
    }
}
