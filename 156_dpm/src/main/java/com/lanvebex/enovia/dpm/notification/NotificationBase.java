/*
 * Builds and sends push notifications for trigger events, and provides the static dispatcher that
 * drives them. processNotification turns trigger arguments into one or more notifyMap keys. For
 * each key it creates the configured NotificationBase subclass by reflection, fills its controlMap
 * with a copy of the map entry plus the object or trigger environment, adjusts assignees, message
 * keys and the link flag, runs the subclass check method, and calls processNotificationJob. That
 * job asks generate3DNotification for a user-addressed payload (and, on cloud with group URIs, a
 * group-addressed one), hands each to send3DNotification, and may then call the subclass legacy
 * sender. send3DNotification registers the setting ids and translated texts through the static
 * isRegistered flag before sending, and controlMap must be filled before any generate or send
 * method runs, since they read objtype, DPM_NOTIFY_ID and related keys from it.
 */
package com.lanvebex.enovia.dpm.notification;

import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.lanvebex.i3dx.client.notifications.NotificationClientUtil;
import com.lanvebex.i3dx.client.notifications.nomatrix.NotifConf;
import com.calnera.apps.domain.util.ENX3DNotification;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonWriter;
import jakarta.json.JsonWriterFactory;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Subclasses named in notifyMap CLASS values need a public constructor taking only a Context,
 * because processNotification creates them through getConstructor(Context.class). The check method
 * named in CHK_METHOD must be declared in the subclass itself, take (Context, String) and return a
 * Boolean.
 */
public abstract class NotificationBase
{
    /**
     * Does no work. Instance fields come from their initializers, and processNotification replaces
     * controlMap only after construction, so a subclass constructor sees the empty default map.
     */
    public NotificationBase(Context context) throws Exception {}

    /**
     * The returned object becomes the nls part of the message and must hold a msg entry.
     * generate3DNotification reads msg to decide on BYPASS, and send3DNotification reads it to
     * choose the sending route.
     */
    protected abstract JsonObject generateMessageBodyJSON(Context context);
    
    /**
     * generateActionLink calls this just before getMessageLinkURI; only the URI's value is written
     * into the link action.
     */
    protected abstract String getMessageLinkURL(Context context);
    
    /**
     * The value becomes the uri of the GET event in the link action, which is built only when
     * bCreateLink is true.
     */
    protected abstract String getMessageLinkURI(Context context);

    protected abstract StringList getTargetUsers(Context context);

    /**
     * generateUserListJSON calls this form with the bypass flag it receives from
     * generate3DNotification; null and empty entries in the result are dropped there.
     */
    protected abstract StringList getTargetUsers(Context context, boolean sendToAll);

    protected abstract StringList getTargetUserGroupUsers(Context context);

    /**
     * Same contract as getTargetUsers, for the group-addressed payload built when isSendToGroup is
     * true; generateUserGroupListJSON filters the result the same way.
     */
    protected abstract StringList getTargetUserGroupUsers(Context context, boolean sendToAll);


    /**
     * processNotificationJob calls this for TASK_START and TASK_FINISH_1, and on premise whenever
     * legacy mode is on. processNotification also calls it directly for those two keys when there
     * is no assignee. The callers here do not read the returned boolean.
     */
    protected abstract boolean sendLegacyNotification(Context context, String[] args);

    /**
     * processNotification copies this logger's isDebugEnabled() into each dispatched instance
     * through setDebug.
     */
    public static final XLogger LOGGER = XLoggerFactory.getXLogger(NotificationBase.class);
    /**
     * Shared by every instance in the JVM. send3DNotification sets it to true only after a
     * registration reply yields status 0, and nothing in this class sets it back, so later sends
     * skip registration.
     */
    public static boolean isRegistered = false;

    /**
     * Taken from args[1] by processNotification; together with an on-premise context it makes
     * processNotificationJob call sendLegacyNotification.
     */
    protected boolean LEGACY_MODE = true;
    /**
     * This default is replaced on each dispatched instance by setDebug, using the logger's debug
     * level.
     */
    protected boolean DEBUG_MODE = true;
    /**
     * When false, generate3DNotification leaves the actions array out of the message;
     * processNotification turns it off for TASK_UNASSIGN and the two unassign candidate keys.
     */
    protected boolean bCreateLink = true;
    /**
     * Static, so it holds the value from the most recent processNotification call;
     * processNotificationJob uses it to decide whether to send the group-addressed payload.
     */
    protected static boolean isCloud = false;

    /**
     * Maps each notification key to its settings. CLASS is the subclass to create and CHK_METHOD
     * the name of its check method. DPM_NOTIFY_ID and SIMULIA_NOTIFY_ID are the setting ids put in
     * the service JSON, and DPM_NOTIFY_MSG and SIMULIA_NOTIFY_MSG are message keys. An entry
     * holding only DISPATCH names other keys instead. processNotification copies an entry before
     * changing it, so this class only reads the static map after initialization; every key named
     * in a DISPATCH value must itself be an entry here.
     */
    protected static HashMap<String, HashMap<String, String>> notifyMap = new HashMap<String, HashMap<String, String>>()
    {
        {
            // Note: DISPATCH lists one or more notification keys that are processed in turn.

            put("TASK_ASSIGN", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskAssign");
                    put("LEGACY_JPO", "emxProgramCentralUtil");
                    put("LEGACY_METHOD", "sendTaskMail");
                    // This id, like each DPM_NOTIFY_ID in this map, is among those registered by
                    // getENOVIAConfig_SettingsJSONArray; a new id has to be added there to be
                    // registered.
                    put("DPM_NOTIFY_ID",  "dpm.notifications.task.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.task.msg.assign");
                    // Every SIMULIA_NOTIFY_ID in this map is sim.notifications.task.setting, the
                    // single id registered by getSIMULIAConfig_SettingsJSONArray.
                    // generateServiceJSON uses it only when objtype equals SIMULIA_TASK.
                    put("SIMULIA_NOTIFY_ID",   "sim.notifications.task.setting");
                    put("SIMULIA_NOTIFY_MSG",  "sim.notifications.task.msg.assign");

                }
            });

            put("TASK_UNASSIGN", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskUnAssign");
                    put("LEGACY_JPO", "emxProgramCentralUtil");
                    put("LEGACY_METHOD", "sendTaskMail");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.task.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.task.msg.unassign");
                    put("SIMULIA_NOTIFY_ID",   "sim.notifications.task.setting");
                    put("SIMULIA_NOTIFY_MSG",  "sim.notifications.task.msg.unassign");
                }
            });

            // RISK_ASSIGN has no SIMULIA settings; processNotification also rewrites its
            // DPM_NOTIFY_MSG to the same risk assign key before sending.
            put("RISK_ASSIGN", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkRiskAssign");
                    put("LEGACY_JPO", "emxProgramCentralUtil");
                    put("LEGACY_METHOD", "sendTaskMail");
                    put("DPM_NOTIFY_ID", "dpm.notifications.risk.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.risk.msg.assign");
                }
            });

            // processNotification sends RISK_PROMOTE twice, the second time with a candidate
            // message and the notification policy bypassed. In state Review its first message
            // becomes the risk complete key.
            put("RISK_PROMOTE", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkRiskPromote");
                    put("LEGACY_JPO", "emxRiskBase");
                    put("LEGACY_METHOD", "triggerSendRiskAssignNotificationEmail");
                    put("DPM_NOTIFY_ID", "dpm.notifications.risk.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.risk.msg.assign");
                }
            });

            // TASK_CREATE_PROMOTE is one of three keys that processNotification sends twice: once
            // with this message, and once with the candidate message and the policy bypassed.
            put("TASK_CREATE_PROMOTE", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskPromote");
                    put("LEGACY_JPO", "emxTaskBase");
                    put("LEGACY_METHOD", "notifyTaskAssignees");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.taskcreatetoassign.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.taskcreatetoassign.msg.promote");
                    put("SIMULIA_NOTIFY_ID", "sim.notifications.task.setting");
                    put("SIMULIA_NOTIFY_MSG", "sim.notifications.task.msg.assign");
                }
            });

            // The three TASK_PROMOTE_* entries carry no legacy or SIMULIA settings. For
            // ASSIGN_TO_ACTIVE and ACTIVE_TO_REVIEW, processNotification adds the object owner to
            // the assignees.
            put("TASK_PROMOTE_ASSIGN_TO_ACTIVE", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskPromote");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.taskassigntoactive.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.taskassigntoactive.msg.promote");
                }
            });

            put("TASK_PROMOTE_ACTIVE_TO_REVIEW", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskPromote");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.taskactivetoreview.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.taskactivetoreview.msg.promote");
                }
            });

            put("TASK_PROMOTE_REVIEW_TO_COMPLETED", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskPromote");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.taskreviewtocomplete.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.taskreviewtocomplete.msg.promote");
                }
            });

            // TASK_DEMOTE, NOTIFY_EXPERIMENT_CREATE, TASK_START1 and TASK_FINISH_2 also use
            // checkTaskPromote and differ only in setting id and message key.
            put("TASK_DEMOTE", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskPromote");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.taskdemote.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.taskdemote.msg");
                }
            });

            put("NOTIFY_EXPERIMENT_CREATE", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskPromote");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.experiment.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.experiment.msg");
                }
            });

            // For TASK_START, processNotificationJob calls the legacy sender regardless of cloud
            // or legacy mode. processNotification also calls it when there is neither an assignee
            // nor a candidate assignee.
            put("TASK_START", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskPromote");
                    put("LEGACY_JPO", "emxTaskBase");
                    put("LEGACY_METHOD", "triggerNotifyStartDependentTaskAction");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.task.setting");
                    put("DPM_NOTIFY_MSG", "BYPASS"); // Bypass since legacy method is in use!
                    put("SIMULIA_NOTIFY_ID",   "sim.notifications.task.setting");
                    put("SIMULIA_NOTIFY_MSG",  "BYPASS"); // Bypass since legacy method is in use!
                }
            });

            put("TASK_START1", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskPromote");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.dependenttask.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.dependenttask.startmsg");
                }
            });

            put("TASK_FINISH_2", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskPromote");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.dependenttask.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.dependenttask.completemsg");
                }
            });

            // TASK_FINISH has no CLASS, so it works only through DISPATCH. processNotification
            // handles TASK_FINISH_1 and then RISK_MITIGATE_1, each with its own copy of the map
            // entry and its own subclass instance.
            put("TASK_FINISH", new HashMap<String, String>() {
                {
                    put("DISPATCH", "TASK_FINISH_1,RISK_MITIGATE_1");
                }
            });

            put("TASK_FINISH_1", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskPromote");
                    put("LEGACY_JPO", "emxTaskBase");
                    put("LEGACY_METHOD", "triggerNotifyFinishDependentTaskAction");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.taskreviewtocomplete.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.task.msg.finish");
                    put("SIMULIA_NOTIFY_ID",   "sim.notifications.task.setting");
                    put("SIMULIA_NOTIFY_MSG",  "sim.notifications.task.msg.finish");
                }
            });

            // processNotification replaces this key's assignee with the owner that
            // NotificationUtil.getMitigatedRiskOwner returns for the object's physical id.
            put("RISK_MITIGATE_1", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.MitigationNotification");
                    put("CHK_METHOD", "checkRiskAssociated");
                    put("LEGACY_JPO", "");
                    put("LEGACY_METHOD", "");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.risk.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.risk.msg.mitigationcomplete");
                }
            });

            put("TASK_CANCEL", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskUnAssign");
                    put("LEGACY_JPO", "emxProjectHoldAndCancel");
                    put("LEGACY_METHOD", "notifyProjectMembersOnPolicyChange");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.task.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.task.msg.cancel");
                    put("SIMULIA_NOTIFY_ID",   "sim.notifications.task.setting");
                    put("SIMULIA_NOTIFY_MSG", "sim.notifications.task.msg.cancel");
                }
            });

            // Candidate keys are sent once, with the notification policy bypassed.
            // processNotification picks this risk pair itself when NotificationUtil reports a risk
            // candidate trigger, mapping a delete event to the unassign key and a create event to
            // the assign key.
            put("ASSIGN_RISK_CANDIDATE", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskCandidateAssignee");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.candidate.risk.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.candidate.risk.msg.assigncandidate");
                }
            });

            put("UNASSIGN_RISK_CANDIDATE", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskCandidateUnAssignee");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.candidate.risk.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.candidate.risk.msg.unassigncandidate");
                }
            });

            put("ASSIGN_TASK_CANDIDATE", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskCandidateAssignee");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.candidate.task.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.candidate.task.msg.assigncandidate");
                    put("SIMULIA_NOTIFY_ID",   "sim.notifications.task.setting");
                    put("SIMULIA_NOTIFY_MSG",  "sim.notifications.candidate.task.msg.assigncandidate");
                }
            });

            put("UNASSIGN_TASK_CANDIDATE", new HashMap<String, String>()
            {
                {
                    put("CLASS", "com.lanvebex.enovia.dpm.notification.AssignmentNotification");
                    put("CHK_METHOD", "checkTaskCandidateUnAssignee");
                    put("DPM_NOTIFY_ID",  "dpm.notifications.candidate.task.setting");
                    put("DPM_NOTIFY_MSG", "dpm.notifications.candidate.task.msg.unassigncandidate");
                    put("SIMULIA_NOTIFY_ID",   "sim.notifications.task.setting");
                    put("SIMULIA_NOTIFY_MSG",  "sim.notifications.candidate.task.msg.unassigncandidate");
                }
            });

            // PROJECT_FINISH dispatches only RISK_MITIGATE_1.
            put("PROJECT_FINISH", new HashMap<String, String>() {
                {
                    put("DISPATCH", "RISK_MITIGATE_1");
                }
            });


        }
    };

    /**
     * Set by setDebug when debug is on and passed to every NotificationUtil.debug call; it stays 0
     * otherwise.
     */
    protected long startTime = 0;

    /**
     * Item type written into every notification payload item.
     */
    private static final String NOTIF_TYPE = "NOTIF_UI";
    /**
     * Names the application in the registration and service JSON; SIMULIA_APPID replaces it when
     * objtype equals SIMULIA_TASK, ignoring case.
     */
    private static final String ENOVIA_APPID = "ENOPREX_AP";
    private static final String SIMULIA_APPID = "SIMTRCP_AP";
    /**
     * Compared case-insensitively with controlMap objtype to choose the SIMULIA_APPID registration
     * and service ids.
     */
    protected static final String SIMULIA_TASK = "vv_test_execution";

    /**
     * Raw map holding the per-run settings. processNotification replaces it with a copy of the
     * notifyMap entry merged with the environment. Keys read in this class include objtype,
     * DPM_NOTIFY_ID, SIMULIA_NOTIFY_ID, DPM_NOTIFY_MSG, key, groupuri and candidategroupuri.
     */
    protected HashMap controlMap = new HashMap();

    /**
     * Builds the registration payload that send3DNotification sends: the setting ids plus
     * translated texts for the languages chosen by langType. send3DNotification passes 0, which
     * selects all nine languages because only 1 and 2 narrow the list.
     */
    protected JsonObject generate3DNotificationRegistration(Context context, int langType) throws Exception
    {
        String objtype = (String) controlMap.get("objtype");

        // The ENOVIA object is built first and replaced only when objtype matches SIMULIA_TASK. A
        // null objtype keeps it, since equalsIgnoreCase(null) returns false.
        JsonObject settingandnlsJsonObject = getENOVIASettingsAndNLSJSONObject(context, langType);
        if (SIMULIA_TASK.equalsIgnoreCase(objtype)) {
            settingandnlsJsonObject = getSIMULIASettingsAndNLSJSONObject(context, langType);
        }        

        // write pretty JSON for the debug output
        ByteArrayOutputStream outS = new ByteArrayOutputStream();
        // Pretty JSON goes into an in-memory buffer for the debug log; close() flushes the writer
        // so the buffer is complete before it is read.
        JsonWriter jsonWriter = getPrettyJsonWriterFactory().createWriter(outS, Charset.forName("UTF-8"));
        jsonWriter.write(settingandnlsJsonObject);
        jsonWriter.close();

        LOGGER.debug("generateConfigurationJSON");
        NotificationUtil.debug(("JSON:\n" + outS.toString()), startTime);
        
        return settingandnlsJsonObject;
    }

    /**
     * When debug is on, records the start time used for elapsed times in debug output and logs the
     * output of the MQL command list env. Any failure of that command is swallowed, so debugging
     * cannot stop a dispatch. Returns the flag just stored.
     */
    protected boolean setDebug(Context context, boolean debug) {
        DEBUG_MODE = debug;
        if(DEBUG_MODE) {
            startTime = System.currentTimeMillis();
            try {
                String envs = MqlUtil.mqlCommand(context, "list env");
                LOGGER.debug(envs);
            }
            catch(Exception ignore) {

            }
        }
        return DEBUG_MODE;
    }

    /**
     * Returns the value just stored. processNotification switches it off around the second,
     * policy-bypassing send and restores it afterwards.
     */
    public boolean setLegacy(boolean legacy) {
        LEGACY_MODE = legacy;
        return LEGACY_MODE;
    }

    /**
     * Overridable hook read by processNotificationJob; this implementation ignores the context.
     */
    protected boolean getLegacyMode(Context context) {
        return LEGACY_MODE;
    }

    /**
     * @method generateUserListJSON
     * @description generates a JSON array of the non-empty target users
     * @return JSON
     */
    protected JsonArray generateUserListJSON(Context context, boolean bypassNotificationPolicy)
    {
        // Filters the subclass's recipients, keeping order and duplicates but dropping null and
        // empty entries; a null or empty list gives an empty array. Example: [u1, "", null, u2]
        // becomes ["u1","u2"]. processNotificationJob sends nothing when the result is empty.
        StringList targetUsers = getTargetUsers(context, bypassNotificationPolicy);
        JsonArrayBuilder targetUserArray = Json.createArrayBuilder();
        if(targetUsers != null && !targetUsers.isEmpty()){
            for (Iterator iterator = targetUsers.iterator(); iterator.hasNext();) {
                String user = (String) iterator.next();
                if (user != null && !user.isEmpty()) {
                    targetUserArray.add(user);
                }
            }
        }
        NotificationUtil.debug("generateUserListJSON:\t", startTime);
        return targetUserArray.build();
    }

    /**
     * Defaults the policy bypass to false.
     */
    protected JsonArray generateUserGroupListJSON(Context context) {
        return generateUserGroupListJSON(context, false);
    }

    protected JsonArray generateUserGroupListJSON(Context context, boolean bypassNotificationPolicy)
    {
        // Applies the same filtering as generateUserListJSON to getTargetUserGroupUsers;
        // generate3DNotification places the result under users_groups.
        StringList targetUsers = getTargetUserGroupUsers(context,bypassNotificationPolicy);
        JsonArrayBuilder targetUserArray = Json.createArrayBuilder();
        if(targetUsers != null && !targetUsers.isEmpty()){
            for (Iterator iterator = targetUsers.iterator(); iterator.hasNext();) {
                String user = (String) iterator.next();
                if (user != null && !user.isEmpty()) {
                    targetUserArray.add(user);
                }
            }
        }
        System.out.println("targetUserArray in generateUserGroupListJSON :: "+targetUserArray);
        NotificationUtil.debug("generateUserGroupListJSON:\t", startTime);
        return targetUserArray.build();
    }


    /**
     * @method generate3DNotification
     * @description Builds the 3DNotification JSON for the target users.
     * @param context (Context)
     * @return JSON notification object, or null when the message is bypassed
     */
    protected JsonObject generate3DNotification(Context context) throws Exception {
        // Defaults to users rather than groups, with no policy bypass.
        return generate3DNotification(context, false);
    }

    protected JsonObject generate3DNotification(Context context, boolean isSendToGroup) throws Exception
    {
        // Keeps the notification policy applied by passing false for the bypass.
        return generate3DNotification(context, isSendToGroup, false);
    }

        /**
         * @method generate3DNotification
         * @description
         * Builds the 3DNotification JSON, addressed either to the target users or
         * to the target user groups. A link action is added when bCreateLink is set.
         * @param context (Context)
         * @param isSendToGroup (boolean) address the user groups instead of the users
         * @param bypassNotificationPolicy (boolean) passed on to the target user lookup
         * @return JSON notification object, or null when the message is bypassed
         */
        protected JsonObject generate3DNotification(Context context, boolean isSendToGroup, boolean bypassNotificationPolicy) throws Exception
        {
            LOGGER.debug("generate3DNotification Started");

            // The subclass builds this from the current controlMap, so the map must be filled
            // first.
            JsonObject message = generateMessageBodyJSON(context);

            // get("msg") returns a JsonValue, and for a string its toString includes the quotes,
            // so this is a substring test: any msg containing BYPASS makes the method return null.
            // In processNotificationJob a null result ends the first try block in its catch, and
            // the legacy block after it still runs.
            if(message.get("msg").toString().contains("BYPASS")){
                return null;
            }

            // A null or empty tenant is written as OnPremise in platformID.
            String tenantValue = context.getTenant();
            if (tenantValue == null || tenantValue.isEmpty()) {
                tenantValue = "OnPremise";
            }

            JsonObjectBuilder notificationItemsBody = Json.createObjectBuilder();
            // The property name tells the receiver how to read the list. processNotificationJob
            // reads the same name back, users_target or users_groups, to decide whether to send.
            String userProp = "users_target";
            JsonArray targetUserArray;
            if(isSendToGroup){
                userProp = "users_groups";
                targetUserArray = generateUserGroupListJSON(context, bypassNotificationPolicy);
            }
            else {
                targetUserArray = generateUserListJSON(context, bypassNotificationPolicy);
            }

            // Both branches write the same single item and differ only in the actions array,
            // present when bCreateLink is true. The item shape is {type, users_target or
            // users_groups, platformID, message:{icon, nls, actions}, service}.
            if (bCreateLink) {
                notificationItemsBody.add("items", Json.createArrayBuilder()
                                                    .add(Json.createObjectBuilder().add("type", NOTIF_TYPE)
                                                                                    .add(userProp, targetUserArray)
                                                                                    .add("platformID", tenantValue)
                                                                                    .add("message", Json.createObjectBuilder()
                                                                                                        .add("icon", generateIconJSON(context))
                                                                                                        .add("nls", message)
                                                                                                        .add("actions", generateActionLink(context))
                                                                                                            .build())
                                                                                    .add("service", generateServiceJSON(context)).build())
                                                            .build())
                                                    .build();
            }
            else {
                notificationItemsBody.add("items", Json.createArrayBuilder()
                                                        .add(Json.createObjectBuilder().add("type", NOTIF_TYPE)
                                                        .add(userProp, targetUserArray)
                                                                                    .add("platformID", tenantValue)
                                                                                    .add("message", Json.createObjectBuilder()
                                                                                                        .add("icon", generateIconJSON(context))
                                                                                                        .add("nls", message)
                                                                                                           .build())
                                                                                    .add("service", generateServiceJSON(context)).build())
                                                                                    .build())
                                                        .build();
            }

            // The result has one key, items, holding exactly one item.
            JsonObject notificationBody = notificationItemsBody.build();

            // write pretty JSON for the debug output
            ByteArrayOutputStream outS = new ByteArrayOutputStream();
            JsonWriter jsonWriter = getPrettyJsonWriterFactory().createWriter(outS, Charset.forName("UTF-8"));
            jsonWriter.write(notificationBody);
            jsonWriter.close();

            LOGGER.debug("generateNotificationJSON");
            NotificationUtil.debug(("JSON:\n" + outS.toString()), startTime);

            return notificationBody;
        }


    // lazily created writer factory with pretty printing enabled
    private static JsonWriterFactory FACTORY_INSTANCE;

    /**
     * Created on first use and then reused by every instance. The property name is the value of
     * the JSON-P pretty-printing key, so writers from this factory indent their output.
     */
    private static JsonWriterFactory getPrettyJsonWriterFactory() {
        if (null == FACTORY_INSTANCE) {
            Map<String, Boolean> properties = new HashMap<>(1);
            properties.put("jakarta.json.stream.JsonGenerator.prettyPrinting", true);
            FACTORY_INSTANCE = Json.createWriterFactory(properties);
        }
        return FACTORY_INSTANCE;
    }

    // langType selects the NLS languages:
    // 1: en, de, fr, ja, ko
    // 2: ru, zh, es, it
    // otherwise: all of them
    public JsonObject getENOVIASettingsAndNLSJSONObject(Context context, int langType) {
        // Shape: {items:[{type:PUSH_NOTIFICATIONID, appID, notifications:[setting ids],
        // nls:[{language, values}]}]}, where values hold the bundle keys containing
        // dpm.notifications with their texts.
        JsonObject settingandnls = Json.createObjectBuilder()
            .add("items", Json.createArrayBuilder()
                .add(Json.createObjectBuilder()
                    .add("type", "PUSH_NOTIFICATIONID")
                    .add("appID", ENOVIA_APPID)
                    .add("notifications", getENOVIAConfig_SettingsJSONArray())
                    .add("nls", getENOVIAConfig_NLSJSONArray(context, langType)))).build();
        return settingandnls;
    }

    public JsonObject getSIMULIASettingsAndNLSJSONObject(Context context, int langType) {
        // Same shape as the ENOVIA object, with SIMULIA_APPID, the single SIMULIA setting id, and
        // texts whose keys contain sim.notifications.
        JsonObject settingandnls = Json.createObjectBuilder()
                .add("items", Json.createArrayBuilder()
                        .add(Json.createObjectBuilder()
                                .add("type", "PUSH_NOTIFICATIONID")
                                .add("appID", SIMULIA_APPID)
                                .add("notifications", getSIMULIAConfig_SettingsJSONArray())
                                .add("nls", getSIMULIAConfig_NLSJSONArray(context, langType)))).build();
        return settingandnls;
    }


    private JsonArray getENOVIAConfig_SettingsJSONArray(){
        // Every DPM_NOTIFY_ID used in notifyMap is in this list. The riskownership and
        // riskinformeduser ids are also registered here, though no notifyMap entry uses them.
        return Json.createArrayBuilder()
            .add("dpm.notifications.taskcreatetoassign.setting")
            .add("dpm.notifications.taskassigntoactive.setting")
            .add("dpm.notifications.taskactivetoreview.setting")
            .add("dpm.notifications.taskreviewtocomplete.setting")
            .add("dpm.notifications.taskdemote.setting")
            .add("dpm.notifications.dependenttask.setting")
            .add("dpm.notifications.experiment.setting")
            .add("dpm.notifications.task.setting")
            .add("dpm.notifications.risk.setting")
            .add("dpm.notifications.riskownership.setting")
            .add("dpm.notifications.riskinformeduser.setting")
            .add("dpm.notifications.candidate.task.setting")
            .add("dpm.notifications.candidate.risk.setting")
            .build();
    }
    
    private JsonArray getSIMULIAConfig_SettingsJSONArray(){
        // Holds the only SIMULIA_NOTIFY_ID value used in notifyMap.
        return Json.createArrayBuilder()
                .add("sim.notifications.task.setting")
                .build();
    }


    private JsonArray getENOVIAConfig_NLSJSONArray(Context context , int langType) {
        // domId 0 keeps the bundle keys containing dpm.notifications.
        return getConfig_NLSJSONArray(context, "emxProgramCentralStringResource", 0, langType);
    }

    private JsonArray getSIMULIAConfig_NLSJSONArray(Context context , int langType) {
        // Same bundle, but domId 1 keeps the keys containing sim.notifications instead.
        return getConfig_NLSJSONArray(context, "emxProgramCentralStringResource", 1, langType);
    }
    
    /**
     * For each chosen language, loads the bundle and copies the matching keys and texts into one
     * {language, values} object. langType 1 gives en, de, fr, ja, ko; 2 gives ru, zh, es, it; any
     * other value gives all nine. Example: langType 2 yields four objects, starting with ru. A
     * domId other than 0 or 1 gives empty values objects.
     */
    private JsonArray getConfig_NLSJSONArray(Context context, String cbundle , int domId , int langType) { 
        String language[] = { "", "", "", "", "", "", "", "", "" };

        String[] allLang = { "en", "de", "fr", "ja", "ko", "ru", "zh", "es", "it" };
        String[] Lang1 = { "en", "de", "fr", "ja", "ko" };
        String[] Lang2 = { "ru", "zh", "es", "it" };
        String[] targetLang = allLang;
        if (langType == 1)
            targetLang = Lang1;
        if (langType == 2)
            targetLang = Lang2;

        JsonArrayBuilder nlsBuilder = Json.createArrayBuilder();
        for (int j = 0; j < targetLang.length; j++) {
            // Loop through the target languages
            String dpmNLSId = "";
            String dpmNLS = "";
            // Keys are matched with contains, not a prefix test, so a key with the marker anywhere
            // in its name is copied.
            ResourceBundle rsrc = EnoviaResourceBundle.getBundle(context, cbundle, targetLang[j]);
            
            Enumeration enu = rsrc.getKeys();
            JsonObjectBuilder nlsBody = Json.createObjectBuilder();
            while (enu.hasMoreElements()) {
                dpmNLSId = (String) enu.nextElement();

                if (domId == 0) {
                    if (dpmNLSId.contains("dpm.notifications")) {
                        dpmNLS = rsrc.getString(dpmNLSId);
                        nlsBody.add(dpmNLSId, dpmNLS);
                    }
                }
                if (domId == 1) {
                    if (dpmNLSId.contains("sim.notifications")) {
                        dpmNLS = rsrc.getString(dpmNLSId);
                        nlsBody.add(dpmNLSId, dpmNLS);
                    }
                }
            }

            // A language with no matching keys still gets an entry, with an empty values object.
            nlsBuilder.add(Json.createObjectBuilder()
                    .add("language", targetLang[j])
                    .add("values", nlsBody));
        }
        return nlsBuilder.build();
    }

    /**
     * @method generateIconJSON
     * @description builds the icon JSON showing the login of the context user
     * @return JSON
     */
    protected JsonObject generateIconJSON(Context context) throws Exception
    {
        // The icon shows the context user's login, taken from context.getUser().
        JsonObject iconUI = Json.createObjectBuilder().add("type", "login").add("data", context.getUser()).build();
        LOGGER.debug("generateIconJSON");
        return iconUI;
    }

    /**
     * @method generateServiceJSON
     * @description builds the service JSON with the app id and the notification id,
     *              using the SIMULIA ones for SIMULIA tasks
     * @return JSON
     */
    private JsonObject generateServiceJSON(Context context) throws Exception
    {
        // The ENOVIA object is built first, so DPM_NOTIFY_ID must be present even for SIMULIA
        // tasks: JsonObjectBuilder.add throws NullPointerException for a null string value. For
        // SIMULIA_TASK, both appID and notificationID are replaced.
        JsonObject service = Json.createObjectBuilder()
            .add("appID", ENOVIA_APPID)
            .add("notificationID", (String) controlMap.get("DPM_NOTIFY_ID"))
            .build();
        if(SIMULIA_TASK.equalsIgnoreCase((String) controlMap.get("objtype"))) {
            service = Json.createObjectBuilder()
                    .add("appID", SIMULIA_APPID)
                    .add("notificationID", (String) controlMap.get("SIMULIA_NOTIFY_ID"))
                    .build();
        }  
        
        LOGGER.debug("generateServiceJSON");
        return service;
    }
    
    

    /**
     * @method generateActionLink
     * @description This is static JSON that varies only with the link URI.
     * @return JSON
     */
    private JsonArray generateActionLink(Context context) throws Exception
    {
        // The URL call's result is discarded; only the URI reaches the payload.
        getMessageLinkURL(context);
        String linkURI = getMessageLinkURI(context);

        // Shape: [{type:link, options:{event:{type:url, options:{service, uri, type:GET}}}}].
        JsonArray actionLink = Json.createArrayBuilder().add(Json.createObjectBuilder().add("type", "link").add("options",
                Json.createObjectBuilder().add("event",
                        Json.createObjectBuilder().add("type", "url").add("options", Json.createObjectBuilder()
                                .add("service", "3DDashboard").add("uri", linkURI).add("type", "GET").build())
                                .build())
                        .build())
                .build()).build();

        LOGGER.debug("generateActionLinkJSON");
        return actionLink;
    }

    /*
     * NOTIFICATION MGR
     * 
     * The above assembles the JSON for a notification. Below is the dispatcher
     * which, depending upon the trigger type, creates the notification class
     * configured in notifyMap and sends the message.
     *
     * Sample args: 
     *            0: TASK_CREATE_PROMOTE
     *            1: TRUE
     *            2: 888BC1B6100002D40000050000000000
     *            3: Create
     *            4: Assign
     */
    private static String Method = "processTransaction";
    /**
     * Only the Risk entry exists. processNotificationTransaction reads it for logging, while the
     * object it builds is a RiskNotification created directly.
     */
    private static HashMap<String, String> tranactionMap = new HashMap<String, String>() {
        {
            put("Risk", "com.lanvebex.enovia.dpm.notification.RiskNotification");
        }
    };

    /**
     * Entry point for transaction triggers. With at least two arguments it logs them and hands
     * them to RiskNotification.processTransaction; with fewer it does nothing. It returns true
     * whenever it returns normally. Any exception is passed to ContextUtil.abortTransaction,
     * printed and rethrown.
     */
    public static boolean processNotificationTransaction(Context context, String[] args) throws Exception
    {
        String user = "";
        if (args != null && args.length >= 2) {

            // Print Args
            for (String arg: args){
                LOGGER.debug("Trigger Input Arg: " + arg);
            }

            if (args.length >= 3 && !args[2].isEmpty()) {
                user = args[2];
            }

            // Get Transaction class from the Map
            String className = tranactionMap.get("Risk");
            try {
                LOGGER.debug("Transaction Class:" + className);
                LOGGER.debug("Transaction History: " + args[0]);

                RiskNotification risknotify = new RiskNotification(context, args);
                risknotify.processTransaction(context, args);

           } catch (Exception exception) {
                ContextUtil.abortTransaction(context);
                exception.printStackTrace();
                throw exception;
           }
        }

        return true;
    }


    /**
     * @method processNotification
     * @description
     * 
     *              <li>args[0] = notificationKey (defined when trigger is invoked)
     *              </li><li>
     *              args[1] = legacy (default true)
     *              </li><li>
     *              args[2] = objectId (used when longer than 20 characters)
     *              </li><li>
     *              args[3], args[4] = states of the transition
     *              </li></p>
     */
    public static boolean processNotification(Context
            context, String[] args) throws Exception
    {
        // Processing the Input Args
        // ==========================
        String notification_key = "";
        // Defaults: legacy stays true unless args[1] says otherwise, an empty objectId makes the
        // trigger environment the data source, and empty states skip state localization.
        boolean legacy = true;
        int totalObjectCnt   = 1;
        String objectId      = "";
        String source_state  = "";
        String target_state  = "";
        // Debug output on each created instance follows the logger's level, not the DEBUG_MODE
        // field default.
        boolean debugMode = LOGGER.isDebugEnabled();
        // Static; processNotificationJob later reads the value stored by the latest call.
        isCloud = UINavigatorUtil.isCloud(context);
        System.out.println("isCloud in processNotification :: "+isCloud);

        // With fewer than two arguments the key stays empty, and the method returns false below.
        if (args != null && args.length >= 2) {
            // Print Args
            for (String arg: args) {
                LOGGER.debug("Trigger Input Arg: " + arg);
            }

            if (!args[0].isEmpty()) {
                notification_key = args[0];
            }
            if (!args[1].isEmpty()) {
                // Boolean.parseBoolean gives true only for "true" in any case, so "TRUE" keeps
                // legacy on while "yes" or "1" turns it off.
                legacy = Boolean.parseBoolean(args[1]);
            }
            if (args.length >= 3) {
                if (!args[2].isEmpty()) {
                    // only treat args[2] as an object id when it is longer than 20 characters
                    if(   (args[2].length()) > 20 ) {
                        objectId = args[2];
                    }
                }
            }
        }
        // States are taken only when args[3] and args[4] are both non-empty; otherwise both stay
        // empty. Example: Create and Assign in the sample args.
        if (args != null && args.length >= 5) {
            if (!args[3].isEmpty()) {
                if (!args[4].isEmpty()) {
                    source_state = args[3];
                    target_state = args[4];
                }
            }
        }

        // GET NOTIFICATION OBJECT
        // =======================
        if (notification_key.isEmpty()) {
            LOGGER.debug("No notification type identified in the arguments - returning, no action");
            return false; // must bail if we cannot
        }

        System.out.println("_NOTIFICATION_KEY 902 :: "+notification_key);

        // For a risk candidate trigger, the event overrides the key from args[0]: delete or create
        // picks the matching candidate key, and any other event keeps it. Legacy sending is turned
        // off in every case.
        if(NotificationUtil.isRiskCandidateNotification(context)) {
            String triggerEvent = NotificationUtil.getTriggerEvent(context);
            if ("delete".equalsIgnoreCase(triggerEvent)) {
                notification_key = "UNASSIGN_RISK_CANDIDATE";
            } else if ("create".equalsIgnoreCase(triggerEvent)) {
                notification_key = "ASSIGN_RISK_CANDIDATE";
            }
            legacy = false;
        }

        // args[0], or the overriding candidate key, must be a notifyMap key; an unknown key makes
        // get return null, and this line throws NullPointerException to the caller.
        String dispatch = notifyMap.get(notification_key).get("DISPATCH");
        List<String> notificationList = new ArrayList<>();
        if(dispatch != null && !dispatch.isEmpty()) {
            // Example: TASK_FINISH gives TASK_FINISH_1 and RISK_MITIGATE_1, handled in that order;
            // a key without DISPATCH is handled alone.
            notificationList = StringUtil.splitString(dispatch, ",");
        }
        else{
            notificationList.add(notification_key);
        }

        for(String key: notificationList) {

            // Copying keeps the per-run changes below out of the shared static entry. A dispatched
            // key with no entry makes the copy constructor throw NullPointerException.
            HashMap<String, String> keyMap = new HashMap<String, String>(notifyMap.get(key));

            // An ObjectId is ***NOT*** provided when Objects ***ARE NOT*** selected
            if (!objectId.isEmpty()) {

                System.out.println("getObjectEnv");
                // Get Environment from context
                keyMap.putAll(NotificationUtil.getObjectEnv(context, objectId));

            }
            else{

                System.out.println("getTriggerEnv");
                // Get Environment from context
                keyMap.putAll(NotificationUtil.getTriggerEnv(context));

            }

            // Get User from Context
            keyMap.put("user", NotificationUtil.getFullName(context));

            HashMap controlMap = new HashMap();
            controlMap = keyMap;

            String _CLASS = (String) controlMap.get("CLASS");
            String _CHK_METHOD = (String) controlMap.get("CHK_METHOD");

            // A wrong CLASS value makes Class.forName or the constructor call throw; those
            // exceptions are not caught here and leave the method.
            NotificationBase notification = (NotificationBase) Class.forName(_CLASS).getConstructor(Context.class).newInstance(context);
            LOGGER.debug("NOTIFICATION: " + notification.getClass().getName());

            // The control map is a copy of the notifyMap entry for this run
            notification.controlMap = keyMap;
            // key stores the dispatched key, for example TASK_FINISH_1 rather than TASK_FINISH;
            // the checks below and processNotificationJob's legacy test compare against it.
            notification.controlMap.put("key", key); // Preserve the Key!

            // Initialize Class Settings
            // =========================
            notification.setDebug(context, debugMode);
            notification.setLegacy(legacy);

            // GET NOTIFICATION DATA
            // =====================
            String physicalid = (String) notification.controlMap.get("physicalId");

            // CHECK OBJECT TYPE
            // =================
            String objectType = (String) notification.controlMap.get("objtype");
            // An invalid type skips only this key; other dispatched keys still run.
            if(!NotificationUtil.isValidType(context, objectType)) {

                LOGGER.debug("NOTIFICATION: Bypassing object Type: " + objectType);
                continue;

            }

            String notification_key2 = (String) notification.controlMap.get("key");
            String objectstate = (String) notification.controlMap.get("state");
            String assignee = (String) notification.controlMap.get("assignee");
            String candidateAssignee = (String) notification.controlMap.get("candidateassignee");

            // Keys whose state names are localized and whose assignee list is adjusted below.
            // TASK_START, TASK_FINISH_1, TASK_CANCEL, RISK_ASSIGN, RISK_MITIGATE_1 and
            // NOTIFY_EXPERIMENT_CREATE are not in it.
            List<String> assigneeKeys = new ArrayList<>();
            assigneeKeys.add("TASK_CREATE_PROMOTE");
            assigneeKeys.add("TASK_PROMOTE_ASSIGN_TO_ACTIVE");
            assigneeKeys.add("TASK_PROMOTE_ACTIVE_TO_REVIEW");
            assigneeKeys.add("TASK_PROMOTE_REVIEW_TO_COMPLETED");
            assigneeKeys.add("TASK_DEMOTE");
            assigneeKeys.add("TASK_START1");
            assigneeKeys.add("TASK_FINISH_2");
            assigneeKeys.add("TASK_ASSIGN");
            assigneeKeys.add("TASK_UNASSIGN");
            assigneeKeys.add("ASSIGN_TASK_CANDIDATE");
            assigneeKeys.add("UNASSIGN_TASK_CANDIDATE");
            assigneeKeys.add("ASSIGN_RISK_CANDIDATE");
            assigneeKeys.add("UNASSIGN_RISK_CANDIDATE");
            assigneeKeys.add("RISK_PROMOTE");

            System.out.println("assignees :: "+assignee);
            System.out.println("candidateAssignees :: "+candidateAssignee);

            if (assigneeKeys.contains(notification_key2)) {
                // In this condition and the next, both tests are true exactly when the state is
                // non-empty.
                if (!"".equalsIgnoreCase(source_state) || !source_state.isEmpty()) {
                    if (!"".equalsIgnoreCase(target_state) || !target_state.isEmpty()) {
                        String dictionary = "emxFramework.State.Project_Task.";
                        // Example: target state Assign looks up
                        // emxFramework.State.Project_Task.Assign in the Framework properties for
                        // the session language.
                        String state = dictionary + target_state;
                        String language = context.getSession().getLanguage();
                        target_state = EnoviaResourceBundle.getProperty(context, "Framework", state, language);
                        // The localized target state is stored under prevstate, and the localized
                        // source state under nextstate.
                        notification.controlMap.put("prevstate", target_state);

                        state = "emxFramework.State.Project_Task." + source_state;
                        source_state = EnoviaResourceBundle.getProperty(context, "Framework", state, language);
                        notification.controlMap.put("nextstate", source_state);
                    }
                }
                // Example: assignee u1 and owner u2 give u1,u2; no assignee gives u2. The owner is
                // added only when physicalId and owner are both non-empty. The contains test runs
                // on the whole comma-separated string, so an owner name found as a substring of
                // the list counts as present.
                if ("TASK_PROMOTE_ASSIGN_TO_ACTIVE".equalsIgnoreCase(notification_key2)
                        || "TASK_PROMOTE_ACTIVE_TO_REVIEW".equalsIgnoreCase(notification_key2)) {
                    if (physicalid != null && !physicalid.isEmpty()) {
                        String owner = (String) notification.controlMap.get("owner");
                        if (owner != null && !owner.isEmpty()) {
                            // A null or empty assignee falls back to the owner.
                            if (assignee != null && !"".equalsIgnoreCase(assignee) && !assignee.isEmpty()) {
                                if (!assignee.contains(owner)) {
                                    assignee = assignee + "," + owner;
                                }
                            }
                            else {
                                assignee = owner;
                            }
                            notification.controlMap.put("assignee", assignee);
                        }
                    }
                }
                // Removes the context user, compared ignoring case, from the comma-separated list;
                // RISK_PROMOTE keeps it. Example: u1,ctx,u2 run as ctx stores u1,u2, and ctx alone
                // stores an empty string. The local assignee keeps the list from before this
                // removal, so the empty-recipient test below sees that value.
                if (null != assignee && !assignee.isEmpty()
                        && !"RISK_PROMOTE".equalsIgnoreCase(notification_key2)){
                    // remove the context user from the assignees
                    String[] assigneeArray = assignee.split(",");
                    int arrayLen = assigneeArray.length;
                    // A value made only of commas splits into no elements, and then the stored
                    // assignee is left unchanged.
                    if (arrayLen != 0) {
                        String updated_assignee = "";
                        for (int i = 0; i < arrayLen; i++) {
                            if (!context.getUser().equalsIgnoreCase(assigneeArray[i])) {
                                // The two tests are equal: the first kept name is taken as it is,
                                // and later ones are appended after a comma.
                                if (!"".equalsIgnoreCase(updated_assignee) && !updated_assignee.isEmpty()) {
                                    updated_assignee = updated_assignee + "," + assigneeArray[i];
                                }
                                else {
                                    updated_assignee = assigneeArray[i];
                                }
                            }
                        }
                        notification.controlMap.put("assignee", updated_assignee);
                    }
                }
            }

            // Applies to every run of this key, and also updates the local assignee used by the
            // test below.
            if (notification_key2.equalsIgnoreCase("RISK_MITIGATE_1")) {
                assignee = NotificationUtil.getMitigatedRiskOwner(context, physicalid);
                notification.controlMap.put("assignee", assignee);
            }

            System.out.println("controlMap in processNotification :: "+notification.controlMap);
            String groupuri = (String) notification.controlMap.get("groupuri");
            String candidategroupuri = (String) notification.controlMap.get("candidategroupuri");

            // With neither an assignee nor a candidate assignee, TASK_FINISH_1 and TASK_START call
            // the legacy sender at once and then go on through the rest of the loop. Any other key
            // is skipped unless groupuri and candidategroupuri are both present.
            if(((assignee == null || assignee.isEmpty()) && (candidateAssignee == null || candidateAssignee.isEmpty()))){
                System.out.println("FUN117103 in processNotification");
                if("TASK_FINISH_1".equalsIgnoreCase(notification_key2) || "TASK_START".equalsIgnoreCase(notification_key2)){
                    notification.sendLegacyNotification(context, args);
                }
                else if(groupuri == null || candidategroupuri == null) {
                    // When groups are selected, the groups information comes in "groupuri"
                    // and the key "assignee" is not present.
                    continue;
                }
            }

            // send riskassign notification to riskowner.
            if("RISK_ASSIGN".equalsIgnoreCase(notification_key2) ||
               "RISK_PROMOTE".equalsIgnoreCase(notification_key2)) {
                // RISK_ASSIGN and RISK_PROMOTE get the risk assign message; for RISK_PROMOTE the
                // next step can replace it.
                notification.controlMap.put("DPM_NOTIFY_MSG", "dpm.notifications.risk.msg.assign");
            }

            // set the correct notification msg for risk promote
            if("RISK_PROMOTE".equalsIgnoreCase(notification_key2) &&
               "Review".equalsIgnoreCase(objectstate)){
                // Runs after the assign message is set, so a RISK_PROMOTE object in state Review,
                // in any case, ends up with the complete message.
                notification.controlMap.put("DPM_NOTIFY_MSG", "dpm.notifications.risk.msg.complete");
            }


            // Set on each run; only the three unassign keys get a notification without a link
            // action.
            notification.bCreateLink = true;
            if (notification_key2.equalsIgnoreCase("TASK_UNASSIGN") || notification_key2.equalsIgnoreCase("UNASSIGN_TASK_CANDIDATE")
                    || notification_key2.equalsIgnoreCase("UNASSIGN_RISK_CANDIDATE")) {
                notification.bCreateLink = false;
            }

            // CHECK IF THIS IS VALID NOTIFICATION TRIGGER TYPE
            // ================================================
            boolean isValidClassification = false;
            try
            {
                // getDeclaredMethod finds only methods declared on the subclass itself, not
                // inherited ones, with parameters (Context, String); the Boolean returned decides
                // whether this key is sent.
                java.lang.reflect.Method validno = notification.getClass().getDeclaredMethod(_CHK_METHOD, Context.class, String.class);
                isValidClassification = ((Boolean) validno.invoke(notification, context, physicalid)).booleanValue();
                LOGGER.debug("Notification check conditions: (" + _CHK_METHOD + ") " + String.valueOf(isValidClassification));
            }
            catch(final java.lang.SecurityException securityException)
            {
                // Security and access failures leave isValidClassification false, so the key is
                // skipped, whereas a missing method or bad arguments count as valid.
                securityException.getMessage();
            }
            catch(final NoSuchMethodException | IllegalArgumentException noSuchMethodException)
            {
                // no usable check method: treat the notification as valid
                isValidClassification = true;
            }
            catch(final java.lang.IllegalAccessException illegalAccessException)
            {
                illegalAccessException.getMessage();
            }
            catch(final InvocationTargetException invocationTargetException)
            {
                // An exception thrown inside the check method arrives here wrapped and also leaves
                // the key skipped.
                invocationTargetException.getMessage();
            }

            if (! isValidClassification) {
                continue; // not valid for this method
            }

            System.out.println("BEFORE call processNotificationJob");
            // These three keys are sent twice. The first send uses the configured message. The
            // second bypasses the notification policy with a candidate message. The saved msg is
            // put back afterwards, so the control map keeps its configured text.
            if ("TASK_CREATE_PROMOTE".equalsIgnoreCase(notification_key2) || "TASK_PROMOTE_ACTIVE_TO_REVIEW".equalsIgnoreCase(notification_key2) || "RISK_PROMOTE".equalsIgnoreCase(notification_key2)) {

                // First send, with the configured message, the policy applied and legacy as
                // configured.
                notification.processNotificationJob(context, args);

                // Saved so the control map can be restored after the candidate send.
                String msg = (String) notification.controlMap.get("DPM_NOTIFY_MSG");

                if("RISK_PROMOTE".equalsIgnoreCase(notification_key2)) {
                    notification.controlMap.put("DPM_NOTIFY_MSG","dpm.notifications.candidate.riskcreatetoassigncandidate.msg.promote");
                }else {
                    notification.controlMap.put("DPM_NOTIFY_MSG","dpm.notifications.candidate.taskcreatetoassigncandidate.msg.promote");
                }

                // With legacy off, the second job call skips the legacy sender for these keys,
                // because none of them is TASK_START or TASK_FINISH_1 and the on-premise branch
                // needs legacy mode.
                notification.setLegacy(false);
                // The second send goes to the recipients found with the policy bypassed, using the
                // candidate message chosen above.
                notification.processNotificationJob(context, args, true);
                notification.setLegacy(legacy);

                // re-assign the msg
                notification.controlMap.put("DPM_NOTIFY_MSG", msg);
            }else if ("ASSIGN_TASK_CANDIDATE".equalsIgnoreCase(notification_key2) || "UNASSIGN_TASK_CANDIDATE".equalsIgnoreCase(notification_key2) || "ASSIGN_RISK_CANDIDATE".equalsIgnoreCase(notification_key2) || "UNASSIGN_RISK_CANDIDATE".equalsIgnoreCase(notification_key2)) {
                // Candidate keys are sent once, with the policy bypassed.
                notification.processNotificationJob(context, args, true);
            }
            else {
                notification.processNotificationJob(context, args);
            }

            LOGGER.debug("Notification Dispatch Complete");
        } // End LOOP: Objects

        // Returns true once the loop ends, even when every key was skipped; only an empty key
        // returns false.
        return true;
    }

    protected void processNotificationJob(Context context, String[] args) {
        // Keeps the notification policy applied.
        processNotificationJob(context, args, false);
    }

    protected void processNotificationJob(Context context, String[] args, boolean bypassNotificationPolicy)
    {
        //BPS Notification call
        try
        {
            System.out.println("controlMap in processNotificationJob NEW :: "+controlMap);
            // Group URIs decide below whether a group-addressed payload is also built.
            String groupuri = (String) controlMap.get("groupuri");
            String candidategroupuri = (String) controlMap.get("candidategroupuri");

            LOGGER.debug("3DNotification Started");
            // Users come first; bypassNotificationPolicy reaches getTargetUsers through
            // generate3DNotification.
            JsonObject jsonMsg = generate3DNotification(context,false,bypassNotificationPolicy);
            System.out.println("jsonMsg for assignee :: "+jsonMsg);
            int listNum = 0;
            // Reads users_target of the first and only item; the user payload is sent only when
            // that array has entries.
            JsonArray item = (JsonArray) jsonMsg.get("items");
            JsonArray targetUserArray = null;
            if(item != null && item.size() > 0){
                targetUserArray = (JsonArray) item.getJsonObject(listNum).get("users_target");
            }
            LOGGER.debug("3DNotification User List: " + targetUserArray.toString());
            if(targetUserArray != null && targetUserArray.size() > 0){
                LOGGER.debug("3DNotification being Sent");
                send3DNotification(context, jsonMsg);
            }

            // The group payload is built only on cloud, per the static isCloud, and only when a
            // group or candidate group URI is present; it is sent when its users_groups array has
            // entries.
            if((groupuri != null || candidategroupuri != null) && isCloud){
                JsonObject jsonMsgGroup = generate3DNotification(context,true,bypassNotificationPolicy);
                System.out.println("jsonMsg for group :: "+jsonMsgGroup);
                int listNumGroup = 0;
                JsonArray item2 = (JsonArray) jsonMsgGroup.get("items");
                JsonArray targetUserGroupArray = null;
                if(item2 != null && item2.size() > 0){
                    targetUserGroupArray = (JsonArray) item2.getJsonObject(listNumGroup).get("users_groups");
                }
                LOGGER.debug("3DNotification User List for group: " + targetUserGroupArray.toString());
                if(targetUserGroupArray != null && targetUserGroupArray.size() > 0){
                    LOGGER.debug("3DNotification being Sent");
                    send3DNotification(context, jsonMsgGroup);
                }
            }

            LOGGER.debug("3DNotification Complete");
        }
        catch(Exception ex)
        {
            // Any failure while building or sending is logged and swallowed, so the legacy block
            // below still runs.
            System.out.println(ex.getMessage());
            LOGGER.error(ex.getMessage());
        }

        //LEGACY Notification call
        try
        {
            String notificationKey = (String) controlMap.get("key");
            // TASK_START and TASK_FINISH_1 always use the legacy sender. Other keys use it only on
            // premise, checked afresh through UINavigatorUtil.isCloud, and only with legacy mode
            // on.
            if("TASK_START".equalsIgnoreCase(notificationKey) || "TASK_FINISH_1".equalsIgnoreCase(notificationKey) || (!UINavigatorUtil.isCloud(context) && getLegacyMode(context))) {
                LOGGER.debug("Legacy Notification Started");
                sendLegacyNotification(context, args);
                LOGGER.debug("Legacy Notification Complete");
            }
        }
        catch(Exception ex)
        {
            // Legacy failures are logged and not rethrown, so the dispatcher goes on with the next
            // key.
            System.out.println(ex.getMessage());
            LOGGER.error(ex.getMessage());
        }
    }

    private final void printContext(Context context, NotifConf options)
    {
        // Writes the context user, tenant, role and the options' notification type to the debug
        // output; the %d conversion needs getType() to return an integral value.
        NotificationUtil.debug(String.format("User Info:\n  %s\t%s\n  %s\t%s\n  %s\t%s\n   %s\t%d\n ",
            "context", context.getUser(), "tenant", context.getTenant(), "role", context.getRole(), "notifytype", options.getType()), startTime);
    }

    // Method to return status code from sending notification
    private static int getStatusCode(String msg)
    {
        // Parses a reply such as [{"statusCode":200}] and reads statusCode from the JSON object.
        // Any failure, including a null or empty reply or a missing statusCode, yields 0, the same
        // value send3DNotification takes as a successful registration.
        int status = 0;
        try
        {
            // Parsing the statement
            if (msg.charAt(0) == '[')
            {
                // A leading bracket drops the first and last characters, so [{"statusCode":200}]
                // becomes {"statusCode":200}.
                msg = msg.substring(1, msg.length() - 1);
            }
            try (JsonReader reader = Json.createReader(new StringReader(msg)))
            {
                JsonObject jobj = reader.readObject();
                status = jobj.getInt("statusCode");
            }

        }
        catch (Exception e)
        {
            status = 0;
        }

        return status;
    }

    private final void send3DNotification(Context context, JsonObject message)
    {
        NotificationUtil.debug(String.format("send3DNotification Start:\t"), startTime);
        // Chooses the sending route below: true sends through
        // NotificationClientUtil.sendNotification, false through ENX3DNotification.
        boolean isRiskInformedUserOrChangeOwner = false;
        try {
            // risk informed user and change owner messages are sent directly through NotificationClientUtil
            JsonArray item = (JsonArray) message.get("items");

            if(item != null && item.size() > 0) {

                // Walks items[0].message.nls and reads msg as JSON text, so the tests below are
                // substring tests on it.
                JsonObject itrItem = item.getJsonObject(0);
                itrItem = (JsonObject)itrItem.get("message");
                itrItem = itrItem.asJsonObject();

                itrItem = (JsonObject)itrItem.get("nls");
                itrItem = itrItem.asJsonObject();

                String msg = itrItem.get("msg").toString();

                // The five risk message keys are lifecycle demote and promote, informed user
                // connect and disconnect, and change owner.
                if( msg.contains("dpm.notifications.risk.msg.lifecyclechange.demote") ||
                    msg.contains("dpm.notifications.risk.msg.lifecyclechange.promote") ||
                    msg.contains("dpm.notifications.risk.msg.informeduserconnect") ||
                    msg.contains("dpm.notifications.risk.msg.informeduserdisconnect") ||
                    msg.contains("dpm.notifications.risk.msg.changeowner") ) {

                    isRiskInformedUserOrChangeOwner = true;
                    NotificationUtil.debug(String.format("isRiskInformedUserOrChangeOwner flag set to true"), startTime);
                }
            }
            // The URL comes from NotificationUtil and is used for both registration and the send.
            String notificationURL = NotificationUtil.getNotificationURL(context, startTime);
            NotificationUtil.debug("Notification URL: " + notificationURL, startTime);

            NotificationUtil.debug(message.toString(), startTime);

            // register the notification settings once
            if(!isRegistered) {
                String setConfigMsg = NotificationClientUtil.sendNotification(generate3DNotificationRegistration(context, 0).toString(), notificationURL, 30000);
                System.out.println("statConfig :: "+setConfigMsg);
                int rc = 0;
                int status = getStatusCode(setConfigMsg);
                // For SIMULIA_TASK objects the first registration used the SIMULIA settings, so on
                // status 0 the ENOVIA settings are registered too, and their status decides.
                if (status == 0 && SIMULIA_TASK.equalsIgnoreCase((String) controlMap.get("objtype"))) {
                    status = getStatusCode(NotificationClientUtil.sendNotification(getENOVIASettingsAndNLSJSONObject(context, 0).toString(), notificationURL, 30000));
                }
                System.out.println(String.format("'%s %d", "StatusCode =", status));

                if (status == 0) {
                    isRegistered = true;
                    System.out.println("isRegistered :: " + isRegistered);
                }

                NotificationUtil.debug(setConfigMsg, startTime);
            }

            // The message is sent after the registration step whatever its outcome; this route
            // passes 60000 as the third argument, against 30000 for registration.
            if (isRiskInformedUserOrChangeOwner) {
                NotificationClientUtil.sendNotification(message.toString(), notificationURL, 60000);
                NotificationUtil.debug(String.format("Notification sent for isRiskInformedUserOrChangeOwner via old sendNotification() "), startTime);
            } else {
                // Other messages go through ENX3DNotification with ENOVIA_APPID as its application
                // id.
                ENX3DNotification obj = new ENX3DNotification(context, message.toString(), notificationURL, 10000, ENOVIA_APPID, "", "");
                obj.registerNotification(context);
                NotificationUtil.debug(String.format("Notification sent via BPS ENX3DNotification "), startTime);
            }
        }
        catch (final Exception ex)
        {
            // Any failure during registration or sending is printed and logged together with the
            // message JSON, and is not rethrown.
            ex.printStackTrace();
            LOGGER.error(ex.getMessage());
            NotificationUtil.debug(message.toString(), startTime);
        }
        NotificationUtil.debug(String.format("send3DNotification Complete:\t"), startTime);
    }
}
