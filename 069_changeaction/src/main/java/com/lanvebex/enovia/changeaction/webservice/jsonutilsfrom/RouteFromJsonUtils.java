/*
 * Adds or removes approval route templates on a change action from a JSON array of marshalled id
 * strings. Each id is unmarshalled and applied with its own call, in array order.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;

import jakarta.json.JsonArray;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RouteFromJsonUtils {

    public static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    public static void addApprovalRouteTemplatesFromJson(Context context, ChangeAction changeAction, JsonArray approvalRouteTemplatesToBeAdded)
            throws Exception {
        _log.trace("addApprovalRouteTemplatesFromJson start");
        for (int i = 0; i < approvalRouteTemplatesToBeAdded.size(); ++i) {
            // getString requires each element to be a JSON string. If one element fails, the loop
            // stops, and the templates before it remain added.
            changeAction.addApprovalRouteTemplate(context, FromJsonUtils.unmarshallPid(approvalRouteTemplatesToBeAdded.getString(i)));
        }
        _log.trace("addApprovalRouteTemplatesFromJson end");
    }

    public static void deleteApprovalRouteTemplatesFromJson(Context context, ChangeAction changeAction, JsonArray approvalRouteTemplatesToBeDeleted)
            throws Exception {
        _log.trace("deleteApprovalRouteTemplatesFromJson start");
        for (int i = 0; i < approvalRouteTemplatesToBeDeleted.size(); ++i) {
            // Removal mirrors the add loop: one unmarshalled id per element and one call each, so
            // a failure part way leaves the earlier templates removed.
            changeAction.removeApprovalRouteTemplate(context, FromJsonUtils.unmarshallPid(approvalRouteTemplatesToBeDeleted.getString(i)));
        }
        _log.trace("deleteApprovalRouteTemplatesFromJson end");
    }
}
