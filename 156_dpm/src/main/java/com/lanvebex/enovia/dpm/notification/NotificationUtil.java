package com.lanvebex.enovia.dpm.notification;

import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.program.ProgramCentralConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Helpers of the DPM notifications: the environment of the object a trigger fired on, the people to notify and
 * the links a notification opens. A failure to read is logged and answered with an empty value, so that a
 * notification never stops the transaction that raised it.
 */
public class NotificationUtil {

    private static final XLogger LOGGER = XLoggerFactory.getXLogger(NotificationUtil.class);

    /** The 3DDashboard apps a notification link opens. */
    private static final String APP_PROJECT = "ENOPREX_AP";
    private static final String APP_RISK = "ENORISK_AP";
    private static final String APP_OPPORTUNITY = "ENXOPPY_AP";
    private static final String APP_SIMULIA = "SIMTRCP_AP";

    /** The notification service of the platform registry. */
    private static final String SERVICE_NOTIFICATIONS = "3dnotifications";

    /** The Simulia task type, which its own notifications are sent for too. */
    private static final String TYPE_SIMULIA_TASK = "vv_test_execution";

    private static final String RELATIONSHIP_ASSIGNED_TASKS = "Assigned Tasks";
    private static final String RELATIONSHIP_ASSIGNED_RISK = "Assigned Risk";
    private static final String RELATIONSHIP_RISK_CANDIDATE = "Risk Candidate";
    private static final String RELATIONSHIP_CONTRIBUTES_TO = "Contributes To";
    private static final String RELATIONSHIP_PROJECT_ACCESS_KEY = "Project Access Key";
    private static final String RELATIONSHIP_PROJECT_ACCESS_LIST = "Project Access List";

    /** The trigger's macros in the program environment. */
    private static final String ENV_OBJECTID = "OBJECTID";
    private static final String ENV_EVENT = "EVENT";
    private static final String ENV_RELTYPE = "RELTYPE";
    private static final String ENV_FROMOBJECTID = "FROMOBJECTID";

    /** Writes the message with the time since the start (ms), when debugging. */
    public static void debug(String message, long startTime) {
        // The message and its time are formatted only when debug is enabled.
        if (LOGGER.isDebugEnabled()) {
            // For example "getNotificationURL (42 ms)".
            LOGGER.debug(String.format("%s (%d ms)", message, System.currentTimeMillis() - startTime));
        }
    }

    /** The full name of the context user. */
    public static String getFullName(Context context) {
        return getFullName(context, context.getUser());
    }

    /** The full name of the person; the user name where it cannot be read. */
    public static String getFullName(Context context, String user) {
        try {
            return PersonUtil.getFullName(context, user);
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            // Falls back to the user name so that a notification still has a name to show.
            return user;
        }
    }

    /** The link that opens the object (args: physical id, language) in the project app of 3DDashboard. */
    public static String getURL_3DDashboard(Context context, String[] args) {
        // args[0] is read outside the try, so an empty args array throws here; args[1] is not
        // read.
        return dashboardURL(context, APP_PROJECT, args[0]);
    }

    /** The link that opens the risk (args: physical id, language) in the risk app of 3DDashboard. */
    public static String getURL_RiskWidget(Context context, String[] args) {
        return dashboardURL(context, APP_RISK, args[0]);
    }

    /** The link that opens the opportunity (args: physical id, language) in the opportunity app of 3DDashboard. */
    public static String getURL_OpportunityWidget(Context context, String[] args) {
        return dashboardURL(context, APP_OPPORTUNITY, args[0]);
    }

    /** The link that opens the Simulia task (args: physical id, language) in the Simulia app of 3DDashboard. */
    public static String getURL_Simulia(Context context, String[] args) {
        return dashboardURL(context, APP_SIMULIA, args[0]);
    }

    /** The link that opens the object (args: physical id, language) in 3DSpace. */
    public static String getURL_Enovia(Context context, String[] args) {
        try {
            return FoundationUtil.generateEnoviaURL(context, args[0]);
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            // Failures answer "" rather than null, as with the 3DDashboard links.
            return "";
        }
    }

    private static String dashboardURL(Context context, String app, String physicalId) {
        try {
            return FoundationUtil.generate3DDashboardURL(context, app, physicalId);
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            return "";
        }
    }

    /** The URL of the notification service of the context's tenant; "" where the registry has none. */
    public static String getNotificationURL(Context context, long startTime) {
        String url = null;
        try {
            // Any failure is logged and leaves url null, which is answered as "".
            url = FoundationUtil.getPlatformServiceUrl(ContextUtil.getTenant(context), SERVICE_NOTIFICATIONS);
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        }
        // The time is logged on failure too.
        debug("getNotificationURL", startTime);
        return url == null ? "" : url;
    }

    /** Whether the trigger fired on a connection of a risk to a candidate assignee. */
    public static boolean isRiskCandidateNotification(Context context) {
        // Called on the constant, so a null RELTYPE gives false instead of throwing.
        return RELATIONSHIP_RISK_CANDIDATE.equalsIgnoreCase(PropertyUtil.getRPEValue(context, ENV_RELTYPE, true));
    }

    /** The event the trigger fired on (create, delete, promote...). */
    public static String getTriggerEvent(Context context) {
        return PropertyUtil.getRPEValue(context, ENV_EVENT, true);
    }

    /** Whether notifications are sent for objects of the type: tasks (gates, milestones, phases), risks, opportunities and Simulia tasks. */
    public static boolean isValidType(Context context, String type) {
        // Null or empty is answered before any comparison.
        if (type == null || type.isEmpty()) {
            return false;
        }
        String[] validTypes = { ProgramCentralConstants.TYPE_TASK, ProgramCentralConstants.TYPE_GATE, ProgramCentralConstants.TYPE_MILESTONE,
                ProgramCentralConstants.TYPE_PHASE, ProgramCentralConstants.TYPE_RISK, ProgramCentralConstants.TYPE_OPPORTUNITY, TYPE_SIMULIA_TASK };
        for (String validType : validTypes) {
            // Type names are matched without regard to case.
            if (validType.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    /** The environment of the object the trigger fired on: of the object (OBJECTID), else of the from object of the connection. */
    public static Map<String, String> getTriggerEnv(Context context) {
        String objectId = PropertyUtil.getRPEValue(context, ENV_OBJECTID, true);
        // Where OBJECTID is empty, the from object's id is used instead; where both are empty, the
        // map is empty.
        if (objectId.isEmpty()) {
            objectId = PropertyUtil.getRPEValue(context, ENV_FROMOBJECTID, true);
        }
        return objectId.isEmpty() ? new HashMap<String, String>() : getObjectEnv(context, objectId);
    }

    /**
     * The environment of the object: objectId, physicalId, objtype, objname, state, owner, its assignees (a comma list)
     * and the name of its project.
     */
    public static Map<String, String> getObjectEnv(Context context, String objectId) {
        Map<String, String> env = new HashMap<String, String>();
        try {
            DomainObject object = new DomainObject(objectId);
            // Each value is a separate read. After a failure the map keeps only the keys read
            // before it.
            env.put("objectId", object.getInfo(context, "id"));
            env.put("physicalId", object.getInfo(context, "physicalid"));
            env.put("objtype", object.getInfo(context, "type"));
            env.put("objname", object.getInfo(context, "name"));
            env.put("state", object.getInfo(context, "current"));
            env.put("owner", object.getInfo(context, "owner"));
            env.put("assignee", getAssigneesForObject(context, objectId));
            env.put("projectname", getProjectForObject(context, objectId));
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        }
        // Keys with null values are removed, so a missing project leaves projectname out of the
        // map rather than mapping it to null.
        env.values().removeIf(value -> value == null);
        return env;
    }

    /** The names of the people assigned to the task or risk, as a comma list ("" for none). */
    public static String getAssigneesForObject(Context context, String objectId) throws Exception {
        DomainObject object = new DomainObject(objectId);
        List<String> assignees = new ArrayList<String>();
        // Task assignees come first, then risk assignees. Repeats are kept, so ["a","b"] and ["a"]
        // give "a,b,a".
        assignees.addAll(object.getInfoList(context, "to[" + RELATIONSHIP_ASSIGNED_TASKS + "].from.name"));
        assignees.addAll(object.getInfoList(context, "to[" + RELATIONSHIP_ASSIGNED_RISK + "].from.name"));
        return String.join(",", assignees);
    }

    /** The owner of the risk that the mitigation contributes to ("" for none). */
    public static String getMitigatedRiskOwner(Context context, String mitigationId) {
        try {
            StringList owners = new DomainObject(mitigationId).getInfoList(context, "to[" + RELATIONSHIP_CONTRIBUTES_TO + "].from.owner");
            // Where the mitigation contributes to several risks, only the first owner read is
            // answered.
            return owners.isEmpty() ? "" : owners.get(0);
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            return "";
        }
    }

    /** The name of the project the object belongs to (over its project access key), or null where it has none. */
    public static String getProjectForObject(Context context, String objectId) {
        try {
            // Walks back over Project Access Key to its from object, then forward over Project
            // Access List to the project's name.
            String project = new DomainObject(objectId).getInfo(context,
                    "to[" + RELATIONSHIP_PROJECT_ACCESS_KEY + "].from.from[" + RELATIONSHIP_PROJECT_ACCESS_LIST + "].to.name");
            // An empty answer is treated as no project.
            return (project == null || project.isEmpty()) ? null : project;
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            // Answers null, unlike the other readers here, so getObjectEnv drops the projectname
            // key.
            return null;
        }
    }
}
