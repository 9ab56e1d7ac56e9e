/*
 * Builds notifications about Issues and change objects and posts them to a notification server
 * that it finds through the registry client. Each public Issue method drops the acting user from
 * the recipients and reads a fixed set of selectables from the Issue. It turns them into message
 * values, wraps a dashboard entry and a mail in NotificationParameters, and hands them to
 * send3DNotification. That method posts JSON to the URL from get3DNotificationURL. On status code
 * 470 it registers the application's notification ids and language resources through an
 * initializingNotificationServer method, then sends once more. Static flags shared by every caller
 * record which applications are registered and whether notifications are enabled.
 */
package com.lanvebex.enovia.unifiedchange.services;

import static com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants.*;

import com.lanvebex.enovia.unifiedchange.change3dnotification.DashboardNotification;
import com.lanvebex.enovia.unifiedchange.change3dnotification.NotificationParameters;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMail;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLink;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLoginText;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailText;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants.NotificationMailConstant;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.i3dx.client.notifications.NotificationClientUtil;
import com.lanvebex.registry.client.PlatformDTO;
import com.lanvebex.registry.client.RegistryClient;
import com.lanvebex.registry.client.ServiceDTO;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Every member is static, so callers use the class without an instance. The registration flags,
 * the cached selectable lists and the enabled flag are therefore shared by all threads in the JVM
 * that load this class.
 */
public class Change3DNotificationServices {
    /**
     * The logger is named ChangeCommon rather than after this class, so output from every method
     * here lands in that category. Most steps log at trace level, and failed sends or
     * registrations go through catching, which logs the exception.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * Set to true by initializingNotificationServerForChangeAction once a registration request has
     * gone out. It is reset to false before a forced re-registration on status 470, and also when
     * a registration request throws. While it is true, that init method returns at once.
     */
    private static boolean _isInitializedChangeAction = false;
    /**
     * Flag for the ENXISSU_AP registration done by initializingNotificationServerForIssue, with
     * the same lifecycle as the ChangeAction flag. It is cleared when an ISSUE notification gets
     * status 470 and when an Issue registration request throws.
     */
    private static boolean _isInitializedIssue = false;
    /**
     * Flag for the ENOWCHG_AP registration. It is cleared and re-registered together with the
     * ChangeAction flag whenever a change request, change analysis or change order notification
     * gets status 470.
     */
    private static boolean _isInitializedChangeGovernance = false;
    /**
     * Only the synchronized areECMNotificationsEnabled reads or writes this field. It resolves the
     * value from the environment on first use, and after that the value stays 0 or 1.
     */
    private static int _flagForECMNotificationEnabled = 2; // 2 is non-initialized, 1 is true, 0 is false
    
    ///////// issue maturity transitions
    private static StringList _issueMaturityTransitionsNotificationSelectables = null;
    /**
     * Returns the shared selectables for maturity-transition notifications, building the list on
     * first use. Callers pass it to BusinessObject.select and then read the same keys back in
     * getIssueMaturityTransitionNotificationMessageValues and addMailIssueDescription. Keys added
     * or removed here must therefore match what those readers ask for.
     */
    private static StringList getIssueMaturityTransitionNotificationSelectables(Context context) {
        // Null means the list is not yet built. Nothing in this class sets it back to null, so in
        // the normal case the schema lookup for the priority attribute runs once per class load.
        if (null == _issueMaturityTransitionsNotificationSelectables) {
            fillIssueMaturityTransitionNotificationSelectables(context);
        }
        return _issueMaturityTransitionsNotificationSelectables;
    }
    /**
     * Replaces the field with a new list of seven selectables: Title, name, description, owner,
     * the schema-resolved priority attribute, physicalid and the generic form of Resolution Date.
     * The Context is needed only for the schema lookup.
     */
    synchronized private static void fillIssueMaturityTransitionNotificationSelectables(Context context) {
        _issueMaturityTransitionsNotificationSelectables = new StringList();
        _issueMaturityTransitionsNotificationSelectables.add("attribute[Title]");
        _issueMaturityTransitionsNotificationSelectables.add("name");
        _issueMaturityTransitionsNotificationSelectables.add("description");
        _issueMaturityTransitionsNotificationSelectables.add("owner");
        // The priority attribute name comes from the schema property attribute_Priority and is
        // wrapped as attribute[...]. The other attribute selectables use literal attribute names.
        String priorityAttribute = PropertyUtil.getSchemaProperty(context, "attribute_Priority");
        _issueMaturityTransitionsNotificationSelectables.add("attribute[" + priorityAttribute + "]");
        _issueMaturityTransitionsNotificationSelectables.add("physicalid");
        // The message-value builders read this exact key and pass its value to
        // DateFormatUtil.parseGeneric. The .generic suffix must therefore match on both sides.
        String dueDate = "attribute[Resolution Date].generic";
        _issueMaturityTransitionsNotificationSelectables.add(dueDate);
    }

    private static StringList _issueMembershipNotificationSelectables = null;
    /**
     * Cached selectables for membership notifications (assignment, coordinator, contributor and
     * informed changes), built lazily on the first call in the same way as the maturity-transition
     * list.
     */
    private static StringList getIssueMembershipNotificationSelectables(Context context) {
        if (null == _issueMembershipNotificationSelectables) {
            fillIssueMembershipNotificationSelectables(context);
        }
        return _issueMembershipNotificationSelectables;
    }
    /**
     * Builds the same seven selectables as the maturity-transition list, but into a separate
     * cached field. Editing one list leaves the other notification kinds unchanged.
     */
    synchronized private static void fillIssueMembershipNotificationSelectables(Context context) {
        _issueMembershipNotificationSelectables = new StringList();
        _issueMembershipNotificationSelectables.add("attribute[Title]");
        _issueMembershipNotificationSelectables.add("name");
        _issueMembershipNotificationSelectables.add("description");
        _issueMembershipNotificationSelectables.add("owner");
        String priorityAttribute = PropertyUtil.getSchemaProperty(context, "attribute_Priority");
        _issueMembershipNotificationSelectables.add("attribute[" + priorityAttribute + "]");
        _issueMembershipNotificationSelectables.add("physicalid");
        String dueDate = "attribute[Resolution Date].generic";
        _issueMembershipNotificationSelectables.add(dueDate);
    }

    private static StringList _issueApprovalsNotificationSelectables = null;
    /**
     * Cached selectables for the approval-needed, approved and rejected notifications. The list is
     * filled on first use and reused afterwards.
     */
    private static StringList getIssueApprovalsNotificationSelectables(Context context) {
        if (null == _issueApprovalsNotificationSelectables) {
            fillIssueApprovalsNotificationSelectables(context);
        }
        return _issueApprovalsNotificationSelectables;
    }
    /**
     * Fills the approvals list with Title, name, description, owner, the resolved priority
     * attribute, physicalid and the generic Resolution Date.
     * getIssueApprovalsNotificationMessageValues reads these keys back.
     */
    synchronized private static void fillIssueApprovalsNotificationSelectables(Context context) {
        _issueApprovalsNotificationSelectables = new StringList();
        _issueApprovalsNotificationSelectables.add("attribute[Title]");
        _issueApprovalsNotificationSelectables.add("name");
        _issueApprovalsNotificationSelectables.add("description");
        _issueApprovalsNotificationSelectables.add("owner");
        String priorityAttribute = PropertyUtil.getSchemaProperty(context, "attribute_Priority");
        _issueApprovalsNotificationSelectables.add("attribute[" + priorityAttribute + "]");
        _issueApprovalsNotificationSelectables.add("physicalid");
        String dueDate = "attribute[Resolution Date].generic";
        _issueApprovalsNotificationSelectables.add(dueDate);
    }

    private static StringList _issueCommentsNotificationSelectables = null;
    /**
     * Cached selectables for the comment and mention notifications, built on the first call that
     * finds the field null.
     */
    private static StringList getIssueCommentsNotificationSelectables(Context context) {
        if (null == _issueCommentsNotificationSelectables) {
            fillIssueCommentsNotificationSelectables(context);
        }
        return _issueCommentsNotificationSelectables;
    }
    /**
     * Same seven entries as the other Issue lists. The priority selectable depends on the schema
     * lookup done with the Context passed on the first call.
     */
    synchronized private static void fillIssueCommentsNotificationSelectables(Context context) {
        _issueCommentsNotificationSelectables = new StringList();
        _issueCommentsNotificationSelectables.add("attribute[Title]");
        _issueCommentsNotificationSelectables.add("name");
        _issueCommentsNotificationSelectables.add("description");
        _issueCommentsNotificationSelectables.add("owner");
        String priorityAttribute = PropertyUtil.getSchemaProperty(context, "attribute_Priority");
        _issueCommentsNotificationSelectables.add("attribute[" + priorityAttribute + "]");
        _issueCommentsNotificationSelectables.add("physicalid");
        String dueDate = "attribute[Resolution Date].generic";
        _issueCommentsNotificationSelectables.add(dueDate);
    }

    private static StringList _issueContentsUpdatedNotificationSelectables = null;
    /**
     * Cached selectables for affected-item and resolved-by notifications, the ones that use the
     * contentsUpdated category.
     */
    private static StringList getIssueContentsUpdatedNotificationSelectables(Context context) {
        if (null == _issueContentsUpdatedNotificationSelectables) {
            fillIssueContentsUpdatedNotificationSelectables(context);
        }
        return _issueContentsUpdatedNotificationSelectables;
    }
    /**
     * Builds the contents-updated list. getIssueContentsUpdatedNotificationMessageValues reads
     * Title, name, description, owner, physicalid-independent fields and the generic Resolution
     * Date from the select result built with it.
     */
    synchronized private static void fillIssueContentsUpdatedNotificationSelectables(Context context) {
        _issueContentsUpdatedNotificationSelectables = new StringList();
        _issueContentsUpdatedNotificationSelectables.add("attribute[Title]");
        _issueContentsUpdatedNotificationSelectables.add("name");
        _issueContentsUpdatedNotificationSelectables.add("description");
        _issueContentsUpdatedNotificationSelectables.add("owner");
        String priorityAttribute = PropertyUtil.getSchemaProperty(context, "attribute_Priority");
        _issueContentsUpdatedNotificationSelectables.add("attribute[" + priorityAttribute + "]");
        _issueContentsUpdatedNotificationSelectables.add("physicalid");
        String dueDate = "attribute[Resolution Date].generic";
        _issueContentsUpdatedNotificationSelectables.add(dueDate);
    }

    /**
     * Turns selected Issue data into the map handed to setMessageValuesMap, with the keys
     * IssueTitle, IssueName, IssueDescription, IssueOwner, ActingUser and dueDate. The
     * BusinessObjectWithSelect must come from a select with the maturity-transition selectables,
     * because every key read here is one of them.
     */
    private static Map<String, String> getIssueMaturityTransitionNotificationMessageValues(Context context, BusinessObjectWithSelect bows) throws Exception {
        _log.trace("getIssueMaturityTransitionNotificationMessageValues start");

        Map<String, String> messageValues = new HashMap<>();

        String title = bows.getSelectData("attribute[Title]");
        _log.trace("title: {}", title);
        String name = bows.getSelectData("name");
        _log.trace("name: {}", name);
        String description = bows.getSelectData("description");
        _log.trace("description: {}", description);
        String owner = bows.getSelectData("owner");
        _log.trace("owner: {}", owner);
        String dueDateString = "attribute[Resolution Date].generic";
        String dueDateGeneric = bows.getSelectData(dueDateString);
        _log.trace("resolutionDateGeneric: {}", dueDateGeneric);
        String dueDatePretty = "";
        // An absent or empty Resolution Date leaves dueDate as the empty string, so the map holds
        // a dueDate entry in every case. Only a non-empty value is parsed.
        if ((dueDateGeneric != null) && (!dueDateGeneric.isEmpty())) {
            Date due = DateFormatUtil.parseGeneric(dueDateGeneric);
            // The pattern gives a four-digit year, a two-digit month and a two-digit day separated
            // by slashes. No time zone is set on the formatter, so the JVM default zone decides
            // the calendar day.
            SimpleDateFormat prettyDate = new SimpleDateFormat("yyyy/MM/dd");
            dueDatePretty = prettyDate.format(due);
        }
        _log.trace("dueDate: {}", dueDatePretty);

        // A missing or empty Title falls back to the object name. For example, an Issue with no
        // Title and name N gets both IssueTitle N and IssueName N.
        if ((title != null) && (!title.isEmpty())) {
            messageValues.put("IssueTitle", title);
        } else {
            messageValues.put("IssueTitle", name);
        }
        messageValues.put("IssueName", name);
        messageValues.put("IssueDescription", description);
        // Owner and acting user are stored as full names from PersonUtil rather than as logins.
        // The acting user is the Context user, the same login the send methods remove from the
        // recipients.
        messageValues.put("IssueOwner", PersonUtil.getFullName(context, owner));
        messageValues.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
        messageValues.put("dueDate", dueDatePretty);
        return messageValues;
    }

    /**
     * Builds the membership message values from a select made with the membership selectables. It
     * fills the same six keys, with the same Title-to-name fallback and the same empty dueDate
     * rule as the maturity-transition builder.
     */
    private static Map<String, String> getIssueMembershipNotificationMessageValues(Context context, BusinessObjectWithSelect bows) throws Exception {
        _log.trace("getIssueMembershipNotificationMessageValues start");

        Map<String, String> messageValues = new HashMap<>();

        String title = bows.getSelectData("attribute[Title]");
        _log.trace("title: {}", title);
        String name = bows.getSelectData("name");
        _log.trace("name: {}", name);
        String description = bows.getSelectData("description");
        _log.trace("description: {}", description);
        String owner = bows.getSelectData("owner");
        _log.trace("owner: {}", owner);
        String dueDateString = "attribute[Resolution Date].generic";
        String dueDateGeneric = bows.getSelectData(dueDateString);
        _log.trace("resolutionDateGeneric: {}", dueDateGeneric);
        String dueDatePretty = "";
        // The date is formatted only when the generic value is present. Otherwise dueDate stays
        // empty.
        if ((dueDateGeneric != null) && (!dueDateGeneric.isEmpty())) {
            Date due = DateFormatUtil.parseGeneric(dueDateGeneric);
            SimpleDateFormat prettyDate = new SimpleDateFormat("yyyy/MM/dd");
            dueDatePretty = prettyDate.format(due);
        }
        _log.trace("dueDate: {}", dueDatePretty);

        // IssueTitle uses the name when the Title attribute is null or empty.
        if ((title != null) && (!title.isEmpty())) {
            messageValues.put("IssueTitle", title);
        } else {
            messageValues.put("IssueTitle", name);
        }
        messageValues.put("IssueName", name);
        messageValues.put("IssueDescription", description);
        messageValues.put("IssueOwner", PersonUtil.getFullName(context, owner));
        messageValues.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
        messageValues.put("dueDate", dueDatePretty);
        return messageValues;
    }

    /**
     * Builds the approval message values. The keys and fallbacks match the other Issue builders,
     * so message text that refers to IssueTitle or dueDate behaves the same for approvals.
     */
    private static Map<String, String> getIssueApprovalsNotificationMessageValues(Context context, BusinessObjectWithSelect bows) throws Exception {
        _log.trace("getIssueApprovalsNotificationMessageValues start");

        Map<String, String> messageValues = new HashMap<>();

        String title = bows.getSelectData("attribute[Title]");
        _log.trace("title: {}", title);
        String name = bows.getSelectData("name");
        _log.trace("name: {}", name);
        String description = bows.getSelectData("description");
        _log.trace("description: {}", description);
        String owner = bows.getSelectData("owner");
        _log.trace("owner: {}", owner);
        String dueDateString = "attribute[Resolution Date].generic";
        String dueDateGeneric = bows.getSelectData(dueDateString);
        _log.trace("resolutionDateGeneric: {}", dueDateGeneric);
        String dueDatePretty = "";
        // Skips parsing for a missing or empty Resolution Date, leaving dueDate as the empty
        // string.
        if ((dueDateGeneric != null) && (!dueDateGeneric.isEmpty())) {
            Date due = DateFormatUtil.parseGeneric(dueDateGeneric);
            SimpleDateFormat prettyDate = new SimpleDateFormat("yyyy/MM/dd");
            dueDatePretty = prettyDate.format(due);
        }
        _log.trace("dueDate: {}", dueDatePretty);

        if ((title != null) && (!title.isEmpty())) {
            messageValues.put("IssueTitle", title);
        } else {
            messageValues.put("IssueTitle", name);
        }
        messageValues.put("IssueName", name);
        messageValues.put("IssueDescription", description);
        messageValues.put("IssueOwner", PersonUtil.getFullName(context, owner));
        messageValues.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
        messageValues.put("dueDate", dueDatePretty);
        return messageValues;
    }

    /**
     * Builds the comment and mention message values from a select made with the comments
     * selectables.
     */
    private static Map<String, String> getIssueCommentsNotificationMessageValues(Context context, BusinessObjectWithSelect bows) throws Exception {
        _log.trace("getIssueCommentsNotificationMessageValues start");

        Map<String, String> messageValues = new HashMap<>();

        String title = bows.getSelectData("attribute[Title]");
        _log.trace("title: {}", title);
        String name = bows.getSelectData("name");
        _log.trace("name: {}", name);
        String description = bows.getSelectData("description");
        _log.trace("description: {}", description);
        String owner = bows.getSelectData("owner");
        _log.trace("owner: {}", owner);
        String dueDateString = "attribute[Resolution Date].generic";
        String dueDateGeneric = bows.getSelectData(dueDateString);
        _log.trace("resolutionDateGeneric: {}", dueDateGeneric);
        String dueDatePretty = "";
        // Same empty-date rule as the other builders: no Resolution Date means an empty dueDate
        // value.
        if ((dueDateGeneric != null) && (!dueDateGeneric.isEmpty())) {
            Date due = DateFormatUtil.parseGeneric(dueDateGeneric);
            SimpleDateFormat prettyDate = new SimpleDateFormat("yyyy/MM/dd");
            dueDatePretty = prettyDate.format(due);
        }
        _log.trace("dueDate: {}", dueDatePretty);

        if ((title != null) && (!title.isEmpty())) {
            messageValues.put("IssueTitle", title);
        } else {
            messageValues.put("IssueTitle", name);
        }
        messageValues.put("IssueName", name);
        messageValues.put("IssueDescription", description);
        messageValues.put("IssueOwner", PersonUtil.getFullName(context, owner));
        messageValues.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
        messageValues.put("dueDate", dueDatePretty);
        return messageValues;
    }

    /**
     * Builds the message values for affected-item and resolved-by notifications. The six keys are
     * the same as in the other Issue builders.
     */
    private static Map<String, String> getIssueContentsUpdatedNotificationMessageValues(Context context, BusinessObjectWithSelect bows) throws Exception {
        _log.trace("getIssueContentsUpdatedNotificationMessageValues start");

        Map<String, String> messageValues = new HashMap<>();

        String title = bows.getSelectData("attribute[Title]");
        _log.trace("title: {}", title);
        String name = bows.getSelectData("name");
        _log.trace("name: {}", name);
        String description = bows.getSelectData("description");
        _log.trace("description: {}", description);
        String owner = bows.getSelectData("owner");
        _log.trace("owner: {}", owner);
        String dueDateString = "attribute[Resolution Date].generic";
        String dueDateGeneric = bows.getSelectData(dueDateString);
        _log.trace("resolutionDateGeneric: {}", dueDateGeneric);
        String dueDatePretty = "";
        // A non-empty generic date is converted to the slash-separated year/month/day form;
        // otherwise dueDate is empty.
        if ((dueDateGeneric != null) && (!dueDateGeneric.isEmpty())) {
            Date due = DateFormatUtil.parseGeneric(dueDateGeneric);
            SimpleDateFormat prettyDate = new SimpleDateFormat("yyyy/MM/dd");
            dueDatePretty = prettyDate.format(due);
        }
        _log.trace("dueDate: {}", dueDatePretty);

        if ((title != null) && (!title.isEmpty())) {
            messageValues.put("IssueTitle", title);
        } else {
            messageValues.put("IssueTitle", name);
        }
        messageValues.put("IssueName", name);
        messageValues.put("IssueDescription", description);
        messageValues.put("IssueOwner", PersonUtil.getFullName(context, owner));
        messageValues.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
        messageValues.put("dueDate", dueDatePretty);
        return messageValues;
    }

    /**
     * return the proper URL to be used for 3D Notifications
     *
     * @param context the context
     * @return the proper URL to be used for 3D Notifications
     * @throws Exception exception thrown by the platform
     */
    protected static String get3DNotificationURL(Context context) throws Exception {
        // The result is either null or the value that send3DNotification and the init methods post
        // to. Exceptions raised by the registry lookup propagate out of here; both callers invoke
        // it inside try blocks where those exceptions are logged.
        _log.trace("get3DNotificationURL start");

        // determine tenant
        String tenantId = context.getTenant();
        // A context with no tenant is looked up in the registry as the OnPremise tenant.
        if ((tenantId == null) || (tenantId.isEmpty()))
            tenantId = "OnPremise";

        // --------------------- retrieve proper notification entry based on RegistryClient
        // ------------------

        // retrieve REGISTRY_URL value from environment
        RegistryClient registryClient = RegistryClient.getInstance();
        // Without a registry client instance the service cannot be looked up. The method then
        // returns null, which callers treat as a URL that is not set.
        if (registryClient == null)
            return null;
        // The registry base URL is taken from three environment properties tried in turn:
        // REGISTRY_URL, then MYAPPS_URL, then ODTServerMyAppsURL. The first non-empty value wins.
        String urlToSet = PropertyUtil.getEnvironmentProperty(context, "REGISTRY_URL");
        _log.trace("urlToSet with REGISTRY_URL: {}", urlToSet);

        // if not set fall back to MYAPPS_URL
        if ((urlToSet == null) || (urlToSet.isEmpty())) {
            urlToSet = PropertyUtil.getEnvironmentProperty(context, "MYAPPS_URL");
            _log.trace("urlToSet with MYAPPS_URL: {}", urlToSet);
        }

        // if not set fall back to ODTServerMyAppsURL
        if ((urlToSet == null) || (urlToSet.isEmpty())) {
            urlToSet = PropertyUtil.getEnvironmentProperty(context, "ODTServerMyAppsURL");
            _log.trace("urlToSet with ODTServerMyAppsURL: {}", urlToSet);
        }

        // if not set either, give up
        if ((urlToSet == null) || (urlToSet.isEmpty())) {
            return null;
        }

        // The URL is set on the instance returned by getInstance every time this method runs, so
        // each lookup first points that client at the current environment value.
        registryClient.setUrl(urlToSet);

        // take the first 3dnotifications service of the first platform of the tenant
        PlatformDTO platform = registryClient.getServicesByPlatformNoAuth(tenantId, "3dnotifications").getPlatforms().get(0);
        // Only the first platform returned for the tenant, and the first service listed on it, are
        // used. The lookup asks for the 3dnotifications service without authentication.
        ServiceDTO service = platform.getServices().get(0);
        String notificationUrl = service.getUrl();
        _log.trace("notificationUrl : {}", notificationUrl);
        // The notify endpoint is the service URL with /api/notify appended, so a service URL U
        // becomes U/api/notify. A null or empty service URL is returned as it is.
        if (notificationUrl != null && !notificationUrl.isEmpty()) {
            notificationUrl = notificationUrl + "/api/notify";
        }
        _log.trace("notificationUrl after refactor : {}", notificationUrl);
        return notificationUrl;
    }

    /**
     * send a 3D notification for a change using NotificationClientUtil
     *
     * @param context        the environment
     * @param notificationParameters the notification to send
     * @throws Exception        all the exceptions thrown
     */
    public static void send3DNotification(Context context, NotificationParameters notificationParameters) throws Exception {
        // Builds the JSON for one notification, sends it, and on status 470 re-registers the
        // application before sending once more.
        _log.trace("Sending 3DNotification start");

        // When notifications are disabled through the environment, the method returns before
        // building any JSON, so the parameters are not asked for their JSON object.
        if (!areECMNotificationsEnabled())
            return;

        // build Json request
        ChangeJsonObjectBuilder jsonObject = new ChangeJsonObjectBuilder();
        ChangeJsonArrayBuilder jsonArray = new ChangeJsonArrayBuilder();
        // The request body is {"items":[change]} with exactly one item. This building happens
        // outside the try block, so an exception from buildChange3DNotificationJsonObject reaches
        // the caller instead of being logged here.
        ChangeJsonObjectBuilder change = notificationParameters.buildChange3DNotificationJsonObject(context);
        jsonArray.add(change);
        jsonObject.add("items", jsonArray);
        String json = jsonObject.toString();
        _log.trace("json sent : {}", json);

        try {
            // The URL is looked up again on every send instead of being cached. A null URL logs an
            // error and drops the notification without a retry.
            String notificationUrl = get3DNotificationURL(context);
            _log.trace("notificationUrl : {}", notificationUrl);

            if (notificationUrl == null) {
                _log.error("unable to send 3DNotification, url is not set");
                return;
            }

            int returnStatusCode;
            // The response text goes to getStatusCode, which expects a JSON array of objects that
            // each carry a statusCode member.
            String returnValue = NotificationClientUtil.sendNotification(json, notificationUrl, 10000);
            returnStatusCode = getStatusCode(returnValue);
            _log.trace("returnStatusCode : {}", returnStatusCode);

            // on status code 470, initialize the application on the server and retry
            if (returnStatusCode == 470) {
                // Each case first clears the matching initialized flag, because the init methods
                // return at once while their flag is true. Without the reset, this path would not
                // re-register a server that answered 470. Change requests, analyses and orders
                // register both the ChangeAction and the ChangeGovernance applications. Any other
                // application type skips registration but is still retried.
                switch (notificationParameters.getApplicationType()) {
                case CHANGEACTION:
                    setAsToInitializedForChangeAction();
                    initializingNotificationServerForChangeAction(context);
                    break;
                case ISSUE:
                    setAsToInitializedForIssue();
                    initializingNotificationServerForIssue(context);
                    break;
                case CHANGEREQUEST:
                case CHANGEANALYSIS:
                case CHANGEORDER:
                    // making sure that both ChangeAction and ChangeGovernance get initialized
                    setAsToInitializedForChangeAction();
                    initializingNotificationServerForChangeAction(context);
                    setAsToInitializedForChangeGovernance();
                    initializingNotificationServerForChangeGovernance(context);
                    break;
                default:
                    break;
                }

                // retry notification after application initialization
                NotificationClientUtil.sendNotification(json, notificationUrl, 10000);
            }
        } catch (Exception e) {
            // notification must have returned an error or been impossible to send
            _log.trace("Error requesting notification");
            // Exceptions from the URL lookup, the send, the status parsing or the registration are
            // logged and not rethrown, so inside this block a failed notification does not fail
            // the caller. The retry's response is not checked.
            _log.catching(e);
        }

    }

    /**
     * Extracts the status code from the response of the notification server.
     *
     * @param jsonString to extract the status code from
     * @return the status code
     */
    public static int getStatusCode(String jsonString) {
        // Parses the server response and returns the statusCode of its last item, or 0 for an
        // empty array.
        _log.trace("getStatusCode start");

        JsonObject jsonToCheck = null;
        // The reader wraps the whole response, so jsonString must not be null; its length is also
        // read just below.
        StringReader reader = new StringReader(jsonString);

        // allow strings as long as the whole response
        Map<String, Object> config = new HashMap<>();
        // The Johnzon max-string-length setting is raised to the whole response length, so no
        // string inside the response can exceed the parser's limit. For a 2000-character response
        // the limit becomes 2000.
        config.put("org.apache.johnzon.max-string-length", jsonString.length());

        // parse JSon Request
        JsonReader jsonReader = Json.createReaderFactory(config).createReader(reader);
        // The response must be a top-level JSON array. An object or malformed text makes readArray
        // throw, and that exception leaves this method.
        JsonArray itemsRequest = jsonReader.readArray();
        jsonReader.close();

        // With an empty array the loop does not run and the method returns 0, which
        // send3DNotification treats as success.
        int returnCode = 0;
        String statusCode = "";
        // Each item overwrites the previous result, so the last item's code is returned. For
        // [{"statusCode":200},{"statusCode":470}] the result is 470; in the reverse order it is
        // 200.
        for (int index = 0; index < itemsRequest.size(); index++) {
            JsonObject jsonObject = itemsRequest.getJsonObject(index);
            // toString on the JSON value gives the number's text, such as 470, which parseInt
            // converts. Every item is expected to have a statusCode member.
            statusCode = jsonObject.get("statusCode").toString();
            returnCode = Integer.parseInt(statusCode);
        }
        _log.trace("statusCode {}", statusCode);
        _log.trace("returnCode {}", returnCode);
        _log.trace("getStatusCode end");
        return returnCode;
    }

    /**
     * The promote and demote methods take one of these states as previousState and switch on it to
     * choose the label, mail subject and mail body constants.
     */
    public enum IssueNotificationState {
        CREATE, ASSIGN, ACTIVE, REVIEW, CLOSED
    }

    /**
     * Sends a maturity-transition notification for a promotion. The label, subject and body are
     * chosen from previousState, and the notification goes under the maturityTransitions category.
     */
    public static void sendIssuePromoteNotification(Context context, BusinessObject issueBo, List<String> baseUsers, IssueNotificationState previousState) throws Exception {
        // Removes the acting user from the caller's own list, not from a copy, and
        // List.remove(Object) takes out only the first matching entry. If nobody else remains,
        // nothing is selected or sent.
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        NotificationMailConstant notificationLabel = null;
        NotificationMailConstant notificationMailObject = null;
        NotificationMailConstant notificationMailBody = null;
        // ASSIGN, ACTIVE, REVIEW and CLOSED each select the matching PROMOTE label, subject and
        // body triple. Any other state reaches default and leaves the three variables as declared
        // above.
        switch (previousState) {
        case ASSIGN:
            notificationLabel = ISSUE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_ASSIGN;
            notificationMailObject = ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_ASSIGN;
            notificationMailBody = ISSUE_MATURITY_TRANSITION_MAIL_PROMOTE_ASSIGN;
            break;
        case ACTIVE:
            notificationLabel = ISSUE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_ACTIVE;
            notificationMailObject = ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_ACTIVE;
            notificationMailBody = ISSUE_MATURITY_TRANSITION_MAIL_PROMOTE_ACTIVE;
            break;
        case REVIEW:
            notificationLabel = ISSUE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_REVIEW;
            notificationMailObject = ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_REVIEW;
            notificationMailBody = ISSUE_MATURITY_TRANSITION_MAIL_PROMOTE_REVIEW;
            break;
        case CLOSED:
            notificationLabel = ISSUE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_CLOSED;
            notificationMailObject = ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_CLOSED;
            notificationMailBody = ISSUE_MATURITY_TRANSITION_MAIL_PROMOTE_CLOSED;
            break;
        default:
            break;
        }

        // One select call fetches everything needed below: the message values, the mail
        // description components and the physicalid.
        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMaturityTransitionNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMaturityTransitionNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        // The person icon on the dashboard entry uses the acting user's login, the same user
        // removed from the recipients above.
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        // The mail body starts with the login text for the transition. addMailIssueDescription
        // then appends the title link, name, priority, due date, description and owner components,
        // in that order.
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.maturityTransitions").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        // The builder sets the ISSUE application, the Issue physicalid, the UI notification type,
        // the maturityTransitions category, the message values and the remaining recipients. The
        // dashboard entry and the mail are attached afterwards through setters. The category
        // string is one of the ids registered by initializingNotificationServerForIssue.
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Counterpart of the promote method for demotions. It uses DEMOTE constants but the same
     * selectables, message values and category.
     */
    public static void sendIssueDemoteNotification(Context context, BusinessObject issueBo, List<String> baseUsers, IssueNotificationState previousState) throws Exception {
        // The acting user's first entry is removed from the passed list before the empty check, so
        // a list holding only that user sends nothing.
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        NotificationMailConstant notificationLabel = null;
        NotificationMailConstant notificationMailObject = null;
        NotificationMailConstant notificationMailBody = null;
        // Demotion maps ASSIGN, ACTIVE and CREATE to the DEMOTE triples; REVIEW and CLOSED have no
        // case here.
        switch (previousState) {
        case ASSIGN:
            notificationLabel = ISSUE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_ASSIGN;
            notificationMailObject = ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_ASSIGN;
            notificationMailBody = ISSUE_MATURITY_TRANSITION_MAIL_DEMOTE_ASSIGN;
            break;
        case ACTIVE:
            notificationLabel = ISSUE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_ACTIVE;
            notificationMailObject = ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_ACTIVE;
            notificationMailBody = ISSUE_MATURITY_TRANSITION_MAIL_DEMOTE_ACTIVE;
            break;
        case CREATE:
            notificationLabel = ISSUE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_CREATE;
            notificationMailObject = ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_CREATE;
            notificationMailBody = ISSUE_MATURITY_TRANSITION_MAIL_DEMOTE_CREATE;
            break;
        default:
            break;
        }

        // Uses the maturity-transition selectables, matching
        // getIssueMaturityTransitionNotificationMessageValues below.
        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMaturityTransitionNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMaturityTransitionNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.maturityTransitions").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        // Recipients are the baseUsers list after the removal above, so the caller sees the same
        // shortened list.
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the REOPENED label, subject and body without a state switch. The rest of the flow
     * matches the promote method, including the maturityTransitions category.
     */
    public static void sendIssueReOpeningNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        // Mutates the caller's list by removing the acting user once; an empty remainder ends the
        // method.
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        NotificationMailConstant notificationLabel = ISSUE_MATURITY_TRANSITION_NOTIFICATION_REOPENED;
        NotificationMailConstant notificationMailObject = ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_REOPENED;
        NotificationMailConstant notificationMailBody = ISSUE_MATURITY_TRANSITION_MAIL_REOPENED;

        // The select uses the maturity-transition selectables, so priority and Resolution Date are
        // available to the mail description.
        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMaturityTransitionNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMaturityTransitionNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.maturityTransitions").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Same flow as the reopening method but with the REOPENED_INWORK constants, so callers choose
     * between the two by which method they call.
     */
    public static void sendIssueReOpeningNotificationForInWork(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // Fixed triple for reopening into in-work; there is no previousState parameter to switch
        // on.
        NotificationMailConstant notificationLabel = ISSUE_MATURITY_TRANSITION_NOTIFICATION_REOPENED_INWORK;
        NotificationMailConstant notificationMailObject = ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_REOPENED_INWORK;
        NotificationMailConstant notificationMailBody = ISSUE_MATURITY_TRANSITION_MAIL_REOPENED_INWORK;

        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMaturityTransitionNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMaturityTransitionNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.maturityTransitions").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the CLOSED label, subject and body under the maturityTransitions category. These
     * constants are separate from the PROMOTE_CLOSED triple used by the promote method.
     */
    public static void sendIssueClosureNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        // Empty recipient lists, or lists that held only the acting user, end the method before
        // any database select.
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        NotificationMailConstant notificationLabel = ISSUE_MATURITY_TRANSITION_NOTIFICATION_CLOSED;
        NotificationMailConstant notificationMailObject = ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_CLOSED;
        NotificationMailConstant notificationMailBody = ISSUE_MATURITY_TRANSITION_MAIL_CLOSED;

        // The Issue is read with the same cached selectables used by the other maturity-transition
        // methods.
        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMaturityTransitionNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMaturityTransitionNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.maturityTransitions").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    ///////// issue approval notifications

    public static void sendIssueApprovalNeededNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        // baseUsers is logged before the acting user is removed, so the trace shows the list
        // exactly as it was passed in.
        _log.trace("sendIssueApprovalNeededNotification start for users : {}", baseUsers);
        // Removes only the first occurrence of the acting user's login from the caller's list.
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // Fixed approval-needed triple; the notification goes under the approvals category.
        NotificationMailConstant notificationLabel = ISSUE_APPROVAL_NOTIFICATION_APPROVAL_NEEDED;
        NotificationMailConstant notificationMailObject = ISSUE_APPROVAL_MAIL_SUBJECT_APPROVAL_NEEDED;
        NotificationMailConstant notificationMailBody = ISSUE_APPROVAL_MAIL_APPROVAL_NEEDED;

        // Uses the approvals selectables and the approvals message-value builder, which read the
        // same seven keys.
        BusinessObjectWithSelect bows = issueBo.select(context, getIssueApprovalsNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueApprovalsNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.approvals").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        // The approvals category set in the builder is one of the ids registered for ENXISSU_AP by
        // initializingNotificationServerForIssue.
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * notifies the given users that the Issue is now "Approved"
     */
    public static void sendIssueApprovedNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        // Trace of the incoming recipients before the acting user is taken out.
        _log.trace("sendIssueApprovedNotification start for users : {}", baseUsers);
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // Fixed APPROVED triple. The selectables, mail layout and approvals category are the same
        // as for approval-needed.
        NotificationMailConstant notificationLabel = ISSUE_APPROVAL_NOTIFICATION_APPROVED;
        NotificationMailConstant notificationMailObject = ISSUE_APPROVAL_MAIL_SUBJECT_APPROVED;
        NotificationMailConstant notificationMailBody = ISSUE_APPROVAL_MAIL_APPROVED;

        // One select call with the approvals selectables provides the message values, the mail
        // components and the physicalid.
        BusinessObjectWithSelect bows = issueBo.select(context, getIssueApprovalsNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueApprovalsNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.approvals").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * notifies the given users that the Issue is now "Rejected"
     */
    public static void sendIssueRejectedNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        // Logs the recipient list as received.
        _log.trace("sendIssueRejectedNotification start for users : {}", baseUsers);
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // Fixed REJECTED triple, sent under the approvals category like the other two approval
        // methods.
        NotificationMailConstant notificationLabel = ISSUE_APPROVAL_NOTIFICATION_REJECTED;
        NotificationMailConstant notificationMailObject = ISSUE_APPROVAL_MAIL_SUBJECT_REJECTED;
        NotificationMailConstant notificationMailBody = ISSUE_APPROVAL_MAIL_REJECTED;

        // The approvals selectables are built on first use and shared with the approved and
        // approval-needed methods.
        BusinessObjectWithSelect bows = issueBo.select(context, getIssueApprovalsNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueApprovalsNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.approvals").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    ///////// issue membership notifications

    /**
     * notifies the given users that they are now assigned to the Issue
     */
    public static void sendIssueAssignmentNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        // Logs the full recipient list before removal of the acting user.
        _log.trace("sendIssueAssignmentNotification start for users : {}", baseUsers);
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // ASSIGNED triple under the membership category; the membership selectables and
        // message-value builder supply the data.
        NotificationMailConstant notificationLabel = ISSUE_MEMBERSHIP_NOTIFICATION_ASSIGNED;
        NotificationMailConstant notificationMailObject = ISSUE_MEMBERSHIP_MAIL_SUBJECT_ASSIGNED;
        NotificationMailConstant notificationMailBody = ISSUE_MEMBERSHIP_MAIL_ASSIGNED;

        // The membership selectables are shared by all eight membership send methods.
        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMembershipNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMembershipNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.membership").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        // The membership category here must stay among the ids sent by
        // initializingNotificationServerForIssue, or the server will not know it after a
        // re-registration.
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * notifies the given users that they are no longer assigned to the Issue
     */
    public static void sendIssueUnassignmentNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        // Logs recipients before the acting user is removed from the caller's list.
        _log.trace("sendIssueUnassignmentNotification start for users : {}", baseUsers);
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // UNASSIGNED triple; apart from the constants, the flow is identical to the assignment
        // method.
        NotificationMailConstant notificationLabel = ISSUE_MEMBERSHIP_NOTIFICATION_UNASSIGNED;
        NotificationMailConstant notificationMailObject = ISSUE_MEMBERSHIP_MAIL_SUBJECT_UNASSIGNED;
        NotificationMailConstant notificationMailBody = ISSUE_MEMBERSHIP_MAIL_UNASSIGNED;

        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMembershipNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMembershipNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.membership").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the ADDED_COORDINATOR label, subject and body to the remaining users under the
     * membership category.
     */
    public static void sendIssueAddedAsCoordinatorNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        _log.trace("sendIssueAddedAsCoordinatorNotification start for users : {}", baseUsers);
        // Removes one occurrence of the acting user; if the list becomes empty, no select is done.
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        NotificationMailConstant notificationLabel = ISSUE_MEMBERSHIP_NOTIFICATION_ADDED_COORDINATOR;
        NotificationMailConstant notificationMailObject = ISSUE_MEMBERSHIP_MAIL_SUBJECT_ADDED_COORDINATOR;
        NotificationMailConstant notificationMailBody = ISSUE_MEMBERSHIP_MAIL_ADDED_COORDINATOR;

        // Reads the membership selectables for the Issue, including the physicalid used as the
        // builder's object id.
        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMembershipNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMembershipNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.membership").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the REMOVED_COORDINATOR triple under the membership category.
     */
    public static void sendIssueRemovedAsCoordinatorNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        _log.trace("sendIssueRemovedAsCoordinatorNotification start for users : {}", baseUsers);
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // Constants for the removed-coordinator case; the mail body still gets the full Issue
        // description after the login text.
        NotificationMailConstant notificationLabel = ISSUE_MEMBERSHIP_NOTIFICATION_REMOVED_COORDINATOR;
        NotificationMailConstant notificationMailObject = ISSUE_MEMBERSHIP_MAIL_SUBJECT_REMOVED_COORDINATOR;
        NotificationMailConstant notificationMailBody = ISSUE_MEMBERSHIP_MAIL_REMOVED_COORDINATOR;

        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMembershipNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMembershipNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.membership").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the ADDED_CONTRIBUTOR triple under the membership category.
     */
    public static void sendIssueAddedAsContributorNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        _log.trace("sendIssueAddedAsContributorNotification start for users : {}", baseUsers);
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // Contributor-added constants; the selectables and message values are the membership ones.
        NotificationMailConstant notificationLabel = ISSUE_MEMBERSHIP_NOTIFICATION_ADDED_CONTRIBUTOR;
        NotificationMailConstant notificationMailObject = ISSUE_MEMBERSHIP_MAIL_SUBJECT_ADDED_CONTRIBUTOR;
        NotificationMailConstant notificationMailBody = ISSUE_MEMBERSHIP_MAIL_ADDED_CONTRIBUTOR;

        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMembershipNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMembershipNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.membership").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the REMOVED_CONTRIBUTOR triple under the membership category.
     */
    public static void sendIssueRemovedAsContributorNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        _log.trace("sendIssueRemovedAsContributorNotification start for users : {}", baseUsers);
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // Constants for the contributor-removed case.
        NotificationMailConstant notificationLabel = ISSUE_MEMBERSHIP_NOTIFICATION_REMOVED_CONTRIBUTOR;
        NotificationMailConstant notificationMailObject = ISSUE_MEMBERSHIP_MAIL_SUBJECT_REMOVED_CONTRIBUTOR;
        NotificationMailConstant notificationMailBody = ISSUE_MEMBERSHIP_MAIL_REMOVED_CONTRIBUTOR;

        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMembershipNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMembershipNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.membership").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the ADDED_INFORMED triple under the membership category.
     */
    public static void sendIssueAddedAsInformedNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        _log.trace("sendIssueAddedAsInformedNotification start for users : {}", baseUsers);
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // Informed-added constants, paired with the membership message values.
        NotificationMailConstant notificationLabel = ISSUE_MEMBERSHIP_NOTIFICATION_ADDED_INFORMED;
        NotificationMailConstant notificationMailObject = ISSUE_MEMBERSHIP_MAIL_SUBJECT_ADDED_INFORMED;
        NotificationMailConstant notificationMailBody = ISSUE_MEMBERSHIP_MAIL_ADDED_INFORMED;

        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMembershipNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMembershipNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.membership").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the REMOVED_INFORMED triple under the membership category.
     */
    public static void sendIssueRemovedAsInformedNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        _log.trace("sendIssueRemovedAsInformedNotification start for users : {}", baseUsers);
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // Constants for the informed-removed case.
        NotificationMailConstant notificationLabel = ISSUE_MEMBERSHIP_NOTIFICATION_REMOVED_INFORMED;
        NotificationMailConstant notificationMailObject = ISSUE_MEMBERSHIP_MAIL_SUBJECT_REMOVED_INFORMED;
        NotificationMailConstant notificationMailBody = ISSUE_MEMBERSHIP_MAIL_REMOVED_INFORMED;

        BusinessObjectWithSelect bows = issueBo.select(context, getIssueMembershipNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueMembershipNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.membership").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the COMMENT triple under the comments category, using the comments selectables and
     * message values.
     */
    public static void sendIssueCommentMadeNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        _log.trace("sendIssueCommentMadeNotification start for users : {}", baseUsers);
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // Fixed comment constants; the mail body lists the Issue's title link, name, priority, due
        // date, description and owner after the login text.
        NotificationMailConstant notificationLabel = ISSUE_COMMENTS_NOTIFICATION_COMMENT;
        NotificationMailConstant notificationMailObject = ISSUE_COMMENTS_MAIL_SUBJECT_COMMENT;
        NotificationMailConstant notificationMailBody = ISSUE_COMMENTS_MAIL_COMMENT;

        // The comments selectables are cached and shared with the mention method.
        BusinessObjectWithSelect bows = issueBo.select(context, getIssueCommentsNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueCommentsNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.comments").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the MENTIONED triple under the comments category; apart from the constants, it matches
     * the comment method.
     */
    public static void sendIssueMentionedInNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        _log.trace("sendIssueMentionedInNotification start for users : {}", baseUsers);
        baseUsers.remove(context.getUser());
        if (baseUsers.isEmpty())
            return;

        // Mention constants; recipients are whatever the caller passed, minus the acting user.
        NotificationMailConstant notificationLabel = ISSUE_COMMENTS_NOTIFICATION_MENTIONED;
        NotificationMailConstant notificationMailObject = ISSUE_COMMENTS_MAIL_SUBJECT_MENTIONED;
        NotificationMailConstant notificationMailBody = ISSUE_COMMENTS_MAIL_MENTIONED;

        BusinessObjectWithSelect bows = issueBo.select(context, getIssueCommentsNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueCommentsNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.comments").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the affected-item ADDED triple under the contentsUpdated category.
     */
    public static void sendIssueAddAffectedItemNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        _log.trace("sendIssueAddAffectedItemNotification start for baseUsers : {}", baseUsers);
        // removeIf deletes every entry equal to the acting user, unlike the single-entry remove
        // used by the other Issue methods, so repeated copies of that login are all dropped.
        baseUsers.removeIf(user -> user.equals(context.getUser()));
        if (baseUsers.isEmpty())
            return;

        NotificationMailConstant notificationLabel = ISSUE_AFFECTED_ITEMS_NOTIFICATION_ADDED;
        NotificationMailConstant notificationMailObject = ISSUE_AFFECTED_ITEMS_MAIL_SUBJECT_ADDED;
        NotificationMailConstant notificationMailBody = ISSUE_AFFECTED_ITEMS_MAIL_ADDED;

        // Uses the contents-updated selectables, shared with the other three affected-item and
        // resolved-by methods.
        BusinessObjectWithSelect bows = issueBo.select(context, getIssueContentsUpdatedNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueContentsUpdatedNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.contentsUpdated").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the affected-item REMOVED triple under the contentsUpdated category.
     */
    public static void sendIssueRemoveAffectedItemNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        _log.trace("sendIssueRemoveAffectedItemNotification start for baseUsers : {}", baseUsers);
        // All occurrences of the acting user are removed from the caller's list before the empty
        // check.
        baseUsers.removeIf(user -> user.equals(context.getUser()));
        if (baseUsers.isEmpty())
            return;

        NotificationMailConstant notificationLabel = ISSUE_AFFECTED_ITEMS_NOTIFICATION_REMOVED;
        NotificationMailConstant notificationMailObject = ISSUE_AFFECTED_ITEMS_MAIL_SUBJECT_REMOVED;
        NotificationMailConstant notificationMailBody = ISSUE_AFFECTED_ITEMS_MAIL_REMOVED;

        BusinessObjectWithSelect bows = issueBo.select(context, getIssueContentsUpdatedNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueContentsUpdatedNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.contentsUpdated").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the resolved-by ADDED triple under the contentsUpdated category.
     */
    public static void sendIssueAddResolvedByNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        _log.trace("sendIssueAddResolvedByNotification start for baseUsers : {}", baseUsers);
        // Removes every entry matching the acting user.
        baseUsers.removeIf(user -> user.equals(context.getUser()));
        if (baseUsers.isEmpty())
            return;

        NotificationMailConstant notificationLabel = ISSUE_RESOLVEDBY_NOTIFICATION_ADDED;
        NotificationMailConstant notificationMailObject = ISSUE_RESOLVEDBY_MAIL_SUBJECT_ADDED;
        NotificationMailConstant notificationMailBody = ISSUE_RESOLVEDBY_MAIL_ADDED;

        BusinessObjectWithSelect bows = issueBo.select(context, getIssueContentsUpdatedNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueContentsUpdatedNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.contentsUpdated").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    /**
     * Sends the resolved-by REMOVED triple under the contentsUpdated category.
     */
    public static void sendIssueRemoveResolvedByNotification(Context context, BusinessObject issueBo, List<String> baseUsers) throws Exception {
        _log.trace("sendIssueRemoveResolvedByNotification start for baseUsers : {}", baseUsers);
        // As in the other contents-updated methods, every copy of the acting user's login is
        // removed.
        baseUsers.removeIf(user -> user.equals(context.getUser()));
        if (baseUsers.isEmpty())
            return;

        NotificationMailConstant notificationLabel = ISSUE_RESOLVEDBY_NOTIFICATION_REMOVED;
        NotificationMailConstant notificationMailObject = ISSUE_RESOLVEDBY_MAIL_SUBJECT_REMOVED;
        NotificationMailConstant notificationMailBody = ISSUE_RESOLVEDBY_MAIL_REMOVED;

        BusinessObjectWithSelect bows = issueBo.select(context, getIssueContentsUpdatedNotificationSelectables(context), false);

        Map<String, String> messageValues = getIssueContentsUpdatedNotificationMessageValues(context, bows);

        // building Notification (Dashboard notification)
        DashboardNotification dashboardNotification = new DashboardNotification(notificationLabel);
        dashboardNotification.setLoginForPersonIcon(context.getUser());

        // building Notification (Mail notification)
        AdvancedMail advancedMail = new AdvancedMail(notificationMailObject);
        advancedMail.appendBodyComponent(new AdvancedMailLoginText(notificationMailBody));
        addMailIssueDescription(bows, advancedMail);

        // build NotificationParameters
        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.ISSUE,
                bows.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                .setCategory("eno3dnotification.ecm.issue.contentsUpdated").setMessageValuesMap(messageValues).setUsersToNotify(baseUsers).build();
        notificationParameters.setDashboardNotification(dashboardNotification);
        notificationParameters.setAdvancedMail(advancedMail);

        // build JSON object to send it
        Change3DNotificationServices.send3DNotification(context, notificationParameters);
    }

    //////// Utils

    synchronized private static void setAsInitializedForIssue() {
        // Like every static synchronized method here, this setter takes the class lock, the same
        // lock used by areECMNotificationsEnabled and the fill methods.
        _isInitializedIssue = true;
    }

    /**
     * Clears the Issue flag so the next initializingNotificationServerForIssue call runs its
     * registration loop instead of returning at once.
     */
    synchronized private static void setAsToInitializedForIssue() {
        _isInitializedIssue = false;
    }

    /**
     * Marks ENOWCHG_AP as registered; called after a ChangeGovernance registration request went
     * out without an exception.
     */
    synchronized private static void setAsInitializedForChangeGovernance() {
        _isInitializedChangeGovernance = true;
    }

    /**
     * Clears the ChangeGovernance flag, either before a forced re-registration or after a failed
     * request.
     */
    synchronized private static void setAsToInitializedForChangeGovernance() {
        _isInitializedChangeGovernance = false;
    }

    /**
     * Reads the whole stream as UTF-8 and joins its lines without separators, because readLine
     * drops line endings. For JSON resources this removes only whitespace between tokens. Returns
     * null for a null stream or a read error, which the init methods treat as a language to skip.
     */
    protected static String convertInputStreamToString(InputStream inputStream) throws Exception {
        if (inputStream != null) {
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } catch (Exception e) {
                _log.warn("Exception caught");
                return null;
            }
        } else {

            return null;
        }
    }

    /**
     * Loads a resource by name through this class's class loader. A missing resource yields null,
     * which convertInputStreamToString passes on as null.
     */
    protected static InputStream retrieveFileOnTheServer(String resourceName) throws Exception {
        ClassLoader classLoader = Change3DNotificationServices.class.getClassLoader();
        return classLoader.getResourceAsStream(resourceName);
    }

    /**
     * Marks ENOWCHA_AP as registered under the class lock.
     */
    synchronized private static void setAsInitializedForChangeAction() {
        _isInitializedChangeAction = true;
    }

    /**
     * Clears the ChangeAction flag so initializingNotificationServerForChangeAction does its work
     * on the next call.
     */
    synchronized private static void setAsToInitializedForChangeAction() {
        _isInitializedChangeAction = false;
    }

    /**
     * Registers the ENOWCHA_AP application with the notification server by sending one request per
     * language, each carrying the notification id list and one language's resources.
     */
    public static void initializingNotificationServerForChangeAction(Context context) throws Exception {
        _log.trace("initializingNotificationServerForChangeAction start");
        // Returns at once when the application is already registered or when notifications are
        // disabled through the environment.
        if ((_isInitializedChangeAction) || (!areECMNotificationsEnabled())) {
            _log.trace("init already done, nothing to do. Notifications may also be disabled");
            return;
        } else {
            // language to NLS resource file
            Map<String, String> langAndFiles = new HashMap<String, String>();
            // Maps each language code to the name of its class-path resource. koNative and
            // ruNative are sent as separate language codes with their own files.
            langAndFiles.put("de", "ENOWCHA_AP_ResourcesNLS_de.json");
            langAndFiles.put("en", "ENOWCHA_AP_ResourcesNLS_en.json");
            langAndFiles.put("es", "ENOWCHA_AP_ResourcesNLS_es.json");
            langAndFiles.put("fr", "ENOWCHA_AP_ResourcesNLS_fr.json");
            langAndFiles.put("it", "ENOWCHA_AP_ResourcesNLS_it.json");
            langAndFiles.put("ja", "ENOWCHA_AP_ResourcesNLS_ja.json");
            langAndFiles.put("ko", "ENOWCHA_AP_ResourcesNLS_ko.json");
            langAndFiles.put("koNative", "ENOWCHA_AP_ResourcesNLS_koNative.json");
            langAndFiles.put("ru", "ENOWCHA_AP_ResourcesNLS_ru.json");
            langAndFiles.put("ruNative", "ENOWCHA_AP_ResourcesNLS_ruNative.json");
            langAndFiles.put("zh", "ENOWCHA_AP_ResourcesNLS_zh.json");
            langAndFiles.put("zh_CN", "ENOWCHA_AP_ResourcesNLS_zh_CN.json");

            // HashMap iteration order is unspecified, so the order in which languages are sent can
            // vary between runs. Each language goes out in its own request.
            for (Map.Entry<String, String> langAndFile : langAndFiles.entrySet()) {
                String lang = langAndFile.getKey();
                _log.trace("lang : {}", lang);
                String file = langAndFile.getValue();
                _log.trace("file : {}", file);
                InputStream fileInputStream = retrieveFileOnTheServer(file);
                String retrievedFileAsString = Change3DNotificationServices.convertInputStreamToString(fileInputStream);
                _log.trace("retrievedFileAsString : {}", retrievedFileAsString);

                // A missing or unreadable resource skips that language without a request or a flag
                // change.
                if (retrievedFileAsString != null) {

                    // creating the body
                    ChangeJsonObjectBuilder body = new ChangeJsonObjectBuilder();
                    ChangeJsonArrayBuilder jsonArray = new ChangeJsonArrayBuilder();
                    ChangeJsonObjectBuilder appli = new ChangeJsonObjectBuilder();
                    // Each request body has the form
                    // {"items":[{"type":"PUSH_NOTIFICATIONID","appID":"ENOWCHA_AP","notifications":[...],"nls":[{"language":lang,"values":...}]}]},
                    // with the resource text passed to addStringAsObject for values.
                    appli.add("type", "PUSH_NOTIFICATIONID");
                    appli.add("appID", "ENOWCHA_AP");

                    // adding the notifications
                    ChangeJsonArrayBuilder notifications = new ChangeJsonArrayBuilder();
                    // Thirteen notification ids are registered under ENOWCHA_AP, covering change
                    // action, change order and change request categories. The ChangeGovernance
                    // registration sends an empty list.
                    notifications.add("eno3dnotification.ecm.changeaction.maturityTransitions");
                    notifications.add("eno3dnotification.ecm.changeaction.membership");
                    notifications.add("eno3dnotification.ecm.changeaction.dependency");
                    notifications.add("eno3dnotification.ecm.changeaction.routeNotifications");
                    notifications.add("eno3dnotification.ecm.changeorder.maturityTransitions");
                    notifications.add("eno3dnotification.ecm.changeorder.membership");
                    notifications.add("eno3dnotification.ecm.changeorder.dependency");
                    notifications.add("eno3dnotification.ecm.changerequest.maturityTransitions");
                    notifications.add("eno3dnotification.ecm.changerequest.membership");
                    notifications.add("eno3dnotification.ecm.changerequest.implementedchange");
                    notifications.add("eno3dnotification.ecm.changeorder.approvals");
                    notifications.add("eno3dnotification.ecm.changerequest.approvals");
                    notifications.add("eno3dnotification.ecm.changerequest.governedchange");
                    appli.add("notifications", notifications);

                    // adding the NLS
                    ChangeJsonArrayBuilder nlsList = new ChangeJsonArrayBuilder();
                    ChangeJsonObjectBuilder nls1 = new ChangeJsonObjectBuilder();
                    nls1.add("language", lang);
                    nls1.addStringAsObject("values", retrievedFileAsString);
                    nlsList.add(nls1);
                    appli.add("nls", nlsList);

                    jsonArray.add(appli);
                    body.add("items", jsonArray);

                    String json = body.toString();
                    _log.trace("json sent : {}", json);

                    try {

                        // The URL is resolved again for every language, so each request repeats
                        // the registry lookup.
                        String notificationUrl = Change3DNotificationServices.get3DNotificationURL(context);
                        _log.trace("notificationUrl : {}", notificationUrl);

                        if (notificationUrl != null) {
                            NotificationClientUtil.sendNotification(json, notificationUrl, 10000);
                            // After the first request that does not throw, the flag becomes true.
                            // The loop still sends the remaining languages, because the flag is
                            // checked only on entry.
                            if (!_isInitializedChangeAction) {
                                // app and resources are initialized
                                setAsInitializedForChangeAction();
                            }
                        } else {
                            _log.error("unable to send 3DNotification, url is not set");
                            // A missing URL ends the whole method and leaves the flag unchanged,
                            // so a later call will try again.
                            return;
                        }

                    } catch (Exception e) {
                        _log.trace("Error initializing notifications");
                        _log.catching(e);

                        // A failing request clears the flag even if an earlier language succeeded,
                        // so the flag follows the last request that was attempted. With the
                        // outcomes succeed, fail, succeed it ends true; with succeed, succeed,
                        // fail it ends false.
                        setAsToInitializedForChangeAction();
                    }
                }
            }
        }
    }

    /**
     * Registers ENXISSU_AP, the application under which every Issue send method in this class
     * posts its categories. It follows the same per-language loop as the ChangeAction
     * registration.
     */
    public static void initializingNotificationServerForIssue(Context context) throws Exception {
        _log.trace("initializingNotificationServerForIssue start");
        // Skips the work when the Issue flag is already set or notifications are disabled.
        if ((_isInitializedIssue) || (!areECMNotificationsEnabled())) {
            _log.trace("init already done, nothing to do. Notifications may also be disabled");
            return;
        } else {
            // language to NLS resource file
            Map<String, String> langAndFiles = new HashMap<String, String>();
            // Eighteen language codes, including Native variants for most languages, each mapped
            // to its ENXISSU_AP resource file.
            langAndFiles.put("de", "ENXISSU_AP_ResourcesNLS_de.json");
            langAndFiles.put("deNative", "ENXISSU_AP_ResourcesNLS_deNative.json");
            langAndFiles.put("en", "ENXISSU_AP_ResourcesNLS_en.json");
            langAndFiles.put("es", "ENXISSU_AP_ResourcesNLS_es.json");
            langAndFiles.put("esNative", "ENXISSU_AP_ResourcesNLS_esNative.json");
            langAndFiles.put("fr", "ENXISSU_AP_ResourcesNLS_fr.json");
            langAndFiles.put("frNative", "ENXISSU_AP_ResourcesNLS_frNative.json");
            langAndFiles.put("it", "ENXISSU_AP_ResourcesNLS_it.json");
            langAndFiles.put("itNative", "ENXISSU_AP_ResourcesNLS_itNative.json");
            langAndFiles.put("ja", "ENXISSU_AP_ResourcesNLS_ja.json");
            langAndFiles.put("jaNative", "ENXISSU_AP_ResourcesNLS_jaNative.json");
            langAndFiles.put("ko", "ENXISSU_AP_ResourcesNLS_ko.json");
            langAndFiles.put("koNative", "ENXISSU_AP_ResourcesNLS_koNative.json");
            langAndFiles.put("ru", "ENXISSU_AP_ResourcesNLS_ru.json");
            langAndFiles.put("ruNative", "ENXISSU_AP_ResourcesNLS_ruNative.json");
            langAndFiles.put("zh", "ENXISSU_AP_ResourcesNLS_zh.json");
            langAndFiles.put("zh_CN", "ENXISSU_AP_ResourcesNLS_zh_CN.json");
            langAndFiles.put("zh_CNNative", "ENXISSU_AP_ResourcesNLS_zh_CNNative.json");

            // Iterates in unspecified HashMap order and sends one request per language whose
            // resource could be read.
            for (Map.Entry<String, String> langAndFile : langAndFiles.entrySet()) {
                String lang = langAndFile.getKey();
                _log.trace("lang : {}", lang);
                String file = langAndFile.getValue();
                _log.trace("file : {}", file);
                InputStream fileInputStream = retrieveFileOnTheServer(file);
                String retrievedFileAsString = Change3DNotificationServices.convertInputStreamToString(fileInputStream);
                _log.trace("retrievedFileAsString : {}", retrievedFileAsString);

                // A null from convertInputStreamToString means the resource was missing or
                // unreadable, so that language is skipped.
                if (retrievedFileAsString != null) {

                    // creating the body
                    ChangeJsonObjectBuilder body = new ChangeJsonObjectBuilder();
                    ChangeJsonArrayBuilder jsonArray = new ChangeJsonArrayBuilder();
                    ChangeJsonObjectBuilder appli = new ChangeJsonObjectBuilder();
                    appli.add("type", "PUSH_NOTIFICATIONID");
                    // The appID ties these resources and ids to the Issue application; ISSUE
                    // notifications that get status 470 trigger this registration again.
                    appli.add("appID", "ENXISSU_AP");

                    // adding the notifications
                    ChangeJsonArrayBuilder notifications = new ChangeJsonArrayBuilder();
                    // Seven ids, covering the five Issue categories used by the send methods in
                    // this class plus two issuetemplate categories. A category used by a send
                    // method but missing here would not be registered.
                    notifications.add("eno3dnotification.ecm.issue.maturityTransitions");
                    notifications.add("eno3dnotification.ecm.issue.approvals");
                    notifications.add("eno3dnotification.ecm.issue.membership");
                    notifications.add("eno3dnotification.ecm.issue.comments");
                    notifications.add("eno3dnotification.ecm.issue.contentsUpdated");
                    notifications.add("eno3dnotification.ecm.issuetemplate.maturityTransitions");
                    notifications.add("eno3dnotification.ecm.issuetemplate.contentsUpdated");
                    appli.add("notifications", notifications);

                    // adding the NLS
                    ChangeJsonArrayBuilder nlsList = new ChangeJsonArrayBuilder();
                    ChangeJsonObjectBuilder nls1 = new ChangeJsonObjectBuilder();
                    nls1.add("language", lang);
                    nls1.addStringAsObject("values", retrievedFileAsString);
                    nlsList.add(nls1);
                    appli.add("nls", nlsList);

                    jsonArray.add(appli);
                    body.add("items", jsonArray);

                    String json = body.toString();
                    _log.trace("json sent : {}", json);

                    try {

                        // send the resources to the notification server
                        String notificationUrl = Change3DNotificationServices.get3DNotificationURL(context);
                        // The URL is looked up per language, just as in the ChangeAction
                        // registration.
                        _log.trace("notificationUrl : {}", notificationUrl);

                        // A successful request sets the flag once; later languages are still sent
                        // in the same call.
                        if (notificationUrl != null) {
                            NotificationClientUtil.sendNotification(json, notificationUrl, 10000);
                            if (!_isInitializedIssue) {
                                // app and resources are initialized
                                setAsInitializedForIssue();
                            }
                        } else {
                            _log.error("unable to send 3DNotification, url is not set");
                            // Without a URL the method stops and the flag stays as it was.
                            return;
                        }

                    } catch (Exception e) {
                        _log.trace("Error initializing notifications");
                        _log.catching(e);

                        // A thrown request resets the flag, so the outcome of the last attempted
                        // request decides whether the next call registers again.
                        setAsToInitializedForIssue();
                    }
                }
            }
        }
    }

    /**
     * Registers ENOWCHG_AP with its language resources but no notification ids. It is run together
     * with the ChangeAction registration when a change request, analysis or order notification
     * gets status 470.
     */
    public static void initializingNotificationServerForChangeGovernance(Context context) throws Exception {

        _log.trace("initializingNotificationServerForChangeGovernance start");

        // Returns early when the governance flag is set or notifications are disabled.
        if ((_isInitializedChangeGovernance) || (!areECMNotificationsEnabled())) {
            _log.trace("init already done, nothing to do. Notifications may also be disabled");
            return;
        } else {
            // language to NLS resource file
            Map<String, String> langAndFiles = new HashMap<String, String>();
            // Twelve language codes mapped to ENOWCHG_AP resource files, the same code set as the
            // ChangeAction registration.
            langAndFiles.put("de", "ENOWCHG_AP_ResourcesNLS_de.json");
            langAndFiles.put("en", "ENOWCHG_AP_ResourcesNLS_en.json");
            langAndFiles.put("es", "ENOWCHG_AP_ResourcesNLS_es.json");
            langAndFiles.put("fr", "ENOWCHG_AP_ResourcesNLS_fr.json");
            langAndFiles.put("it", "ENOWCHG_AP_ResourcesNLS_it.json");
            langAndFiles.put("ja", "ENOWCHG_AP_ResourcesNLS_ja.json");
            langAndFiles.put("ko", "ENOWCHG_AP_ResourcesNLS_ko.json");
            langAndFiles.put("koNative", "ENOWCHG_AP_ResourcesNLS_koNative.json");
            langAndFiles.put("ru", "ENOWCHG_AP_ResourcesNLS_ru.json");
            langAndFiles.put("ruNative", "ENOWCHG_AP_ResourcesNLS_ruNative.json");
            langAndFiles.put("zh", "ENOWCHG_AP_ResourcesNLS_zh.json");
            langAndFiles.put("zh_CN", "ENOWCHG_AP_ResourcesNLS_zh_CN.json");

            // One request per readable language resource, sent in unspecified order.
            for (Map.Entry<String, String> langAndFilename : langAndFiles.entrySet()) {
                String lang = langAndFilename.getKey();
                _log.trace("lang : {}", lang);
                String file = langAndFilename.getValue();
                _log.trace("file : {}", file);
                InputStream fileInputStream = retrieveFileOnTheServer(file);
                String retrievedFileAsString = Change3DNotificationServices.convertInputStreamToString(fileInputStream);
                _log.trace("retrievedFileAsString : {}", retrievedFileAsString);

                if (retrievedFileAsString != null) {

                    // creating the body
                    ChangeJsonObjectBuilder body = new ChangeJsonObjectBuilder();
                    ChangeJsonArrayBuilder jsonArray = new ChangeJsonArrayBuilder();
                    ChangeJsonObjectBuilder appli = new ChangeJsonObjectBuilder();
                    appli.add("type", "PUSH_NOTIFICATIONID");
                    // Only the appID and the resource files differ from the ChangeAction body,
                    // plus the empty notification list below.
                    appli.add("appID", "ENOWCHG_AP");

                    // empty notification list
                    ChangeJsonArrayBuilder notifications = new ChangeJsonArrayBuilder();
                    // The notifications array is sent empty, so this registration carries only the
                    // NLS values.
                    appli.add("notifications", notifications);

                    // adding the NLS
                    ChangeJsonArrayBuilder nlsList = new ChangeJsonArrayBuilder();
                    ChangeJsonObjectBuilder nls1 = new ChangeJsonObjectBuilder();
                    nls1.add("language", lang);
                    nls1.addStringAsObject("values", retrievedFileAsString);
                    nlsList.add(nls1);
                    appli.add("nls", nlsList);

                    jsonArray.add(appli);
                    body.add("items", jsonArray);

                    String json = body.toString();
                    _log.trace("json sent : {}", json);

                    try {

                        // send the resources to the notification server
                        String notificationUrl = Change3DNotificationServices.get3DNotificationURL(context);
                        // The URL is looked up again for every language.
                        _log.trace("notificationUrl : {}", notificationUrl);

                        // The first request that does not throw sets the governance flag, while
                        // the loop continues with the remaining languages.
                        if (notificationUrl != null) {
                            NotificationClientUtil.sendNotification(json, notificationUrl, 10000);
                            if (!_isInitializedChangeGovernance) {
                                // app and resources are initialized
                                setAsInitializedForChangeGovernance();
                            }
                        } else {
                            _log.error("unable to send 3DNotification, url is not set");
                            // A null URL ends the method with the flag unchanged.
                            return;
                        }

                    } catch (Exception e) {
                        _log.trace("Error initializing notifications");
                        _log.catching(e);

                        // Clears the flag on failure, so the last attempted request decides the
                        // final state.
                        setAsToInitializedForChangeGovernance();
                    }
                }
            }
        }
    }
    
    /**
     * Appends the Issue part of a mail body: a title link, then name, priority, due date,
     * description and owner text components, in that order. The constants only name the
     * components, so the mail builder fills in the values.
     */
    public static void addMailIssueDescription(BusinessObjectWithSelect bows, AdvancedMail mail) {

        mail.appendBodyComponent(new AdvancedMailLink(ISSUE_MAIL_COMPONENT_TITLE));
        mail.appendBodyComponent(new AdvancedMailText(ISSUE_MAIL_COMPONENT_NAME));

        // The priority is read under the literal key attribute[Priority]. The string must be
        // non-null for the comparisons below.
        String priority = bows.getSelectData("attribute[Priority]");

        // Exact, case-sensitive matches select the Pre-assigned, Low, Medium or High component.
        // For example, Medium adds ISSUE_MAIL_COMPONENT_PRIORITY_MEDIUM.
        if (priority.equals("Pre-assigned")) {
            mail.appendBodyComponent(new AdvancedMailText(ISSUE_MAIL_COMPONENT_PRIORITY_PRE_ASSIGNED));
        } else if (priority.equals("Low")) {
            mail.appendBodyComponent(new AdvancedMailText(ISSUE_MAIL_COMPONENT_PRIORITY_LOW));
        } else if (priority.equals("Medium")) {
            mail.appendBodyComponent(new AdvancedMailText(ISSUE_MAIL_COMPONENT_PRIORITY_MEDIUM));
        } else if (priority.equals("High")) {
            mail.appendBodyComponent(new AdvancedMailText(ISSUE_MAIL_COMPONENT_PRIORITY_HIGH));
        } else {
            // Any other value, including the empty string or a different casing such as high, adds
            // the urgent priority component.
            mail.appendBodyComponent(new AdvancedMailText(ISSUE_MAIL_COMPONENT_PRIORITY_URGENT));
        }
        
        // Due date, description and owner follow the priority in a fixed order, so the mail always
        // shows them in this sequence.
        mail.appendBodyComponent(new AdvancedMailText(ISSUE_MAIL_COMPONENT_DUE_DATE));
        mail.appendBodyComponent(new AdvancedMailText(ISSUE_MAIL_COMPONENT_DESCRIPTION));
        mail.appendBodyComponent(new AdvancedMailText(ISSUE_MAIL_COMPONENT_OWNER));
    }

    /**
     * Appends the change order part of a mail body: title link, name, severity, due date,
     * description and owner. The BusinessObjectWithSelect must include attribute[Severity].
     */
    public static void addMailChangeOrderDescription(BusinessObjectWithSelect bows, AdvancedMail mail) {

        mail.appendBodyComponent(new AdvancedMailLink(CO_MAIL_COMPONENT_TITLE));
        mail.appendBodyComponent(new AdvancedMailText(CO_MAIL_COMPONENT_NAME));
        // Despite the variable name, the value read is the Severity attribute. It must be non-null
        // for the equals calls below.
        String priority = bows.getSelectData("attribute[Severity]");
        // Low and Medium match exactly; every other value, including an empty one, adds the high
        // severity component.
        if (priority.equals("Low")) {
            mail.appendBodyComponent(new AdvancedMailText(CO_MAIL_COMPONENT_SEVERITY_LOW));
        } else if (priority.equals("Medium")) {
            mail.appendBodyComponent(new AdvancedMailText(CO_MAIL_COMPONENT_SEVERITY_MEDIUM));
        } else {
            mail.appendBodyComponent(new AdvancedMailText(CO_MAIL_COMPONENT_SEVERITY_HIGH));
        }
        mail.appendBodyComponent(new AdvancedMailText(CO_MAIL_COMPONENT_DUE_DATE));
        mail.appendBodyComponent(new AdvancedMailText(CO_MAIL_COMPONENT_DESCRIPTION));
        mail.appendBodyComponent(new AdvancedMailText(CO_MAIL_COMPONENT_OWNER));
    }

    /**
     * Same layout as the change order description, but with the CR component constants. The data
     * is read from the Severity attribute.
     */
    public static void addMailChangeRequestDescription(BusinessObjectWithSelect bows, AdvancedMail mail) {

        mail.appendBodyComponent(new AdvancedMailLink(CR_MAIL_COMPONENT_TITLE));
        mail.appendBodyComponent(new AdvancedMailText(CR_MAIL_COMPONENT_NAME));
        // Severity must be present in the select result, because equals is called on it directly.
        String priority = bows.getSelectData("attribute[Severity]");
        if (priority.equals("Low")) {
            mail.appendBodyComponent(new AdvancedMailText(CR_MAIL_COMPONENT_SEVERITY_LOW));
        } else if (priority.equals("Medium")) {
            mail.appendBodyComponent(new AdvancedMailText(CR_MAIL_COMPONENT_SEVERITY_MEDIUM));
        } else {
            mail.appendBodyComponent(new AdvancedMailText(CR_MAIL_COMPONENT_SEVERITY_HIGH));
        }
        mail.appendBodyComponent(new AdvancedMailText(CR_MAIL_COMPONENT_DUE_DATE));
        mail.appendBodyComponent(new AdvancedMailText(CR_MAIL_COMPONENT_DESCRIPTION));
        mail.appendBodyComponent(new AdvancedMailText(CR_MAIL_COMPONENT_OWNER));
    }

    /**
     * Decides once per class load whether notifications are enabled and caches the answer in the
     * tri-state flag. It is synchronized, so concurrent first calls resolve the flag one at a
     * time.
     */
    synchronized private static boolean areECMNotificationsEnabled() {
        // Value 2 means not yet resolved. After the first call the flag is 0 or 1, so the
        // environment is read only once.
        if (_flagForECMNotificationEnabled == 2) {
            String disable3DNotifications = System.getenv("ECM_Disable3DNotifications");
            // Only the exact, case-sensitive value true disables notifications. An unset, empty or
            // different value, such as TRUE, leaves them enabled.
            if ((disable3DNotifications == null) || (disable3DNotifications.isEmpty()) || (!disable3DNotifications.equals("true"))) {
                _flagForECMNotificationEnabled = 1;
            } else {
                _flagForECMNotificationEnabled = 0;
            }
        }
        // 0 means disabled. Every other flag value returns true, and after the resolution above
        // the flag can only be 1 here.
        if (_flagForECMNotificationEnabled == 0) {
            return false;
        } else {
            return true;
        }
    }

}
