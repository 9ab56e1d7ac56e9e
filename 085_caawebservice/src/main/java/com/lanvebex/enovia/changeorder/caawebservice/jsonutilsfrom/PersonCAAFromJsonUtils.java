/*
 * Applies the "changeCoordinator" and "followers" fields of a JSON body to a change order, either
 * adding people or removing them. Both methods handle the coordinator first and then each follower
 * in array order, and a field missing from the JSON is skipped.
 */
package com.lanvebex.enovia.changeorder.caawebservice.jsonutilsfrom;

import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PersonCAAFromJsonUtils {
    private static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

    /**
     * An absent coordinator or followers field leaves that part of the change order unchanged.
     */
    public static void deletePeopleFromJson(Context context, IPublicChangeOrder changeOrder,
            final JsonObject inputJsonObject)
            throws Exception {

        _log.trace("deletePersonFromJson start");

        final String changeCoordinatorStr = ChangeJsonUtil.getStringFromInputJsonObject(inputJsonObject, "changeCoordinator");
        _log.trace("changeCoordinator : {}", changeCoordinatorStr);
        if (changeCoordinatorStr != null) {
            // we need to check first if the removed user is really the change coordinator set in the change order
            if (changeCoordinatorStr.equals(changeOrder.getChangeCoordinator(context))) {
                // Clearing is done by setting null, which addPeopleFromJson then reads as "no
                // coordinator set".
                changeOrder.setChangeCoordinator(context, null);
            }
        }

        final JsonArray followersArray = ChangeJsonUtil.getArrayFromInputJsonObject(inputJsonObject, "followers");
        if (followersArray != null) {
            for (int i = 0; i < followersArray.size(); i++) {
                String follower = followersArray.getString(i);
                _log.trace("follower : {}", follower);
                changeOrder.removeFollower(context, follower);
            }
        }

        _log.trace("deletePersonFromJson end");
    }

    public static void addPeopleFromJson(Context context, IPublicChangeOrder changeOrder,
            final JsonObject inputJsonObject)
            throws Exception {

        _log.trace("addPersonFromJson start");

        final String changeCoordinatorStr = ChangeJsonUtil.getStringFromInputJsonObject(inputJsonObject, "changeCoordinator");
        _log.trace("changeCoordinator : {}", changeCoordinatorStr);
        // An empty string is ignored, and an existing coordinator is never replaced: this method
        // only sets one when getChangeCoordinator returns null.
        if (changeCoordinatorStr != null && !changeCoordinatorStr.isEmpty()) {
            if (changeOrder.getChangeCoordinator(context) == null) {
                changeOrder.setChangeCoordinator(context, changeCoordinatorStr);
            }
        }

        final JsonArray followersArray = ChangeJsonUtil.getArrayFromInputJsonObject(inputJsonObject, "followers");
        if (followersArray != null) {
            // Each element must be a JSON string; followers are added one call at a time in array
            // order.
            for (int i = 0; i < followersArray.size(); i++) {
                String follower = followersArray.getString(i);
                _log.trace("follower : {}", follower);
                changeOrder.addFollower(context, follower);
            }
        }

        _log.trace("addPersonFromJson end");
    }
}
