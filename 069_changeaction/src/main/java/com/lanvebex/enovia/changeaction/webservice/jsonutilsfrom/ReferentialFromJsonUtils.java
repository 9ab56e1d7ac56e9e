/*
 * Adds or removes referential objects on a change action from a JSON array of ids. Each method
 * converts the whole array to a list of physical ids through FromJsonUtils and then makes one
 * batch call on the change action.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;

import jakarta.json.JsonArray;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ReferentialFromJsonUtils {

    public static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    public static void createReferentialFromJson(Context context, ChangeAction changeAction, JsonArray referentialsToBeAdded) throws Exception {
        _log.trace("createReferentialFromJson start");
        // All ids are converted before the change action is called. If the conversion throws, no
        // referential is added.
        List<String> idsToAdd = FromJsonUtils.getPidListFromJson(referentialsToBeAdded);
        _log.trace("idsToAddAsReferentials : {}", idsToAdd);
        changeAction.addReferentialObjects(context, idsToAdd);
        _log.trace("createReferentialFromJson end");
    }

    public static void deleteReferentialFromJson(Context context, ChangeAction changeAction, JsonArray referentialsToBeRemoved) throws Exception {
        _log.trace("deleteReferentialFromJson start");
        List<String> idsToRemove = FromJsonUtils.getPidListFromJson(referentialsToBeRemoved);
        _log.trace("idsToRemoveAsReferentials : {}", idsToRemove);
        changeAction.removeReferentialObjects(context, idsToRemove);
        _log.trace("deleteReferentialFromJson end");
    }
}
