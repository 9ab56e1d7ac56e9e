/*
 * Applies the "members" part of a change analysis patch, where assignees are the only people
 * handled. Each name in the optional "assignees" array is removed or added one at a time.
 */
package com.lanvebex.enovia.changerequest.caawebservice.jsonutilsfrom;

import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PersonImpactAnalysisCAAFromJsonUtils {
    private static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

    /**
     * A missing "assignees" key does nothing. A non-string element makes getString throw, leaving
     * the earlier removals already applied.
     */
    public static void deletePeopleFromJson(Context jfc, IPublicChangeAnalysis impactAnalysis, JsonObject object) throws Exception {
        _log.trace("deletePersonFromJson start");

        //assignees
        JsonArray assignees = ChangeJsonUtil.getArrayFromInputJsonObject(object, "assignees");
        if (assignees != null) {
            for (int i = 0; i < assignees.size(); i++) {
                String assignee = assignees.getString(i);
                _log.trace("assignee : {}", assignee);
                impactAnalysis.removeAssignee(jfc, assignee);
            }
        }

        _log.trace("deletePersonFromJson end");
    }

    /**
     * The parameter is a change analysis despite its name. Assignees are added in array order, and
     * no coordinator or followers are read.
     */
    public static void addPeopleFromJson(Context jfc, IPublicChangeAnalysis changeRequest, JsonObject object) throws Exception {
        _log.trace("addPersonFromJson start");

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
