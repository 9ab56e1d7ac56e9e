/*
 * Builds the links placed in route task notifications for component requests. Each of the three
 * overrides asks UIUtil whether the context is on cloud. If it is not, the override defers to the
 * RouteTaskNotification behaviour. If it is, the override returns the same 3DDashboard fragment,
 * which carries the tenant and the route content ids from the parameter map. A FoundationException
 * in any of them is logged, and the link becomes an empty string.
 */
package com.lanvebex.enovia.dssourcing.notification;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.calnera.apps.common.RouteTaskNotification;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ComponentRequestRouteNotification extends RouteTaskNotification {

    protected static final XLogger _log = XLoggerFactory.getXLogger(ComponentRequestRouteNotification.class);

    @Override
    protected String getNotificationURL(Context context, Map<String, String> paramMap, String concatTaskIds, String originalTitle) {
        try {
            // On cloud the link points to the 3DDashboard app with the route content id;
            // otherwise the default notification URL is used.
            if (!UIUtil.isCloud(context)) {
                return super.getNotificationURL(context, paramMap, concatTaskIds, originalTitle);
            }
            String urlDashboard = "";
            // With tenant T1 and ROUTE_CONTENT_IDS abc, the result is
            // #dashboard:/tab:/app:ENXNCRC_AP/content:x3dPlatformId=T1&routeContentId=abc; a
            // missing key is concatenated as the text null.
            urlDashboard = "#dashboard:/tab:/app:"+
                    ((UIUtil.isCloud(context)) ? "ENXNCRC_AP" : "ENXNCRQ_AP") +
                    "/content:x3dPlatformId="+context.getTenant()+
                    "&routeContentId="+paramMap.get("ROUTE_CONTENT_IDS");
            return urlDashboard;
        } catch (FoundationException e) {
            _log.catching(e);
        }
        // Reached only after a caught exception, so callers get an empty link rather than an
        // error.
        return "";
    }

    /**
     * The task link for mail uses the same cloud test and dashboard fragment as the notification
     * URL, so on cloud the task and route links in a mail are identical.
     */
    @Override
    protected String getTaskURIForMail(Context context, Map<String, String> paramMap) {
        try {
            if (!UIUtil.isCloud(context)) {
                return super.getTaskURIForMail(context, paramMap);
            }
            String urlDashboard = "";
            urlDashboard = "#dashboard:/tab:/app:"+
                    ((UIUtil.isCloud(context)) ? "ENXNCRC_AP" : "ENXNCRQ_AP") +
                    "/content:x3dPlatformId="+context.getTenant()+
                    "&routeContentId="+paramMap.get("ROUTE_CONTENT_IDS");
            return urlDashboard;
        } catch (FoundationException e) {
            _log.catching(e);
        }
        return "";
    }

    /**
     * The route link for mail is built exactly like the task link above.
     */
    @Override
    protected String getRouteURIForMail(Context context, Map<String, String> paramMap) {
        try {
            if (!UIUtil.isCloud(context)) {
                return super.getRouteURIForMail(context, paramMap);
            }
            String urlDashboard = "";
            urlDashboard = "#dashboard:/tab:/app:"+
                    ((UIUtil.isCloud(context)) ? "ENXNCRC_AP" : "ENXNCRQ_AP") +
                    "/content:x3dPlatformId="+context.getTenant()+
                    "&routeContentId="+paramMap.get("ROUTE_CONTENT_IDS");
            return urlDashboard;
        } catch (FoundationException e) {
            _log.catching(e);
        }
        return "";
    }
}
