/*
 * Builds and sends notifications about publications and packages: zip file status, publication
 * removal or obsolescence, lifecycle state changes, and content added to a package. Each public
 * entry point reads the object's attributes through getHelper() or DBHelper, puts message
 * parameters under a resource key ending in ".msg", and fills a SourcingNotificationData with the
 * mail subject, body and link through setMailContentMessageKeysAndValues. It then calls the
 * private sendNotification, which picks the recipients and the link and calls send3DNotification.
 * notifyStateChangeAsBackground queues sendNotificationForStateChange by name as a
 * post-transaction job. notifyPublicationAction and send3DNotificationContentAddded let their
 * exceptions reach the caller; the other methods catch them and log them.
 */
package com.lanvebex.dssourcing.common;

import com.lanvebex.enovia.dstdp.helper.DBHelper;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.common.util.SubscriptionUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.enovia.bps.notifications.NotificationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PackageNotificationUtil extends SourcingNotificationUtil {
	/**
	 * Entries from this class are logged under the SourcingNotificationUtil logger name.
	 */
	static final XLogger LOGGER = XLoggerFactory.getXLogger(SourcingNotificationUtil.class);
	private static final String TITLE = "TITLE";
	private static final String URI = "uri";
	private static final String SERVICE = "service";
	/**
	 * Suffix for the in-app message key; DOT_MAIL_DOT_MESSAGE below gives the matching mail body
	 * key, so one base key serves both.
	 */
	private static final String DOT_MESSAGE = ".msg";
	private static final String DOT_MAIL_DOT_MESSAGE = ".mail.msg";
	private static final String REMOVALDATE = "REMOVALDATE";
	private static final String OBSOLETEDATE = "OBSOLETEDATE";
	
	/**
	 * Sends nothing when status is null or empty; any exception is logged and not rethrown, so
	 * callers never see a failure.
	 */
	public static void notifyPublicationFileStatus(Context context, String objectId, String status)  {
		try {
			LOGGER.info("notifyPublicationFileStatus:" + objectId);
			String messageKey = null;
			String subjectKey = "sourcing.notification.person.publication.fileStatus.mail.subject";

			Map<String, HashMap<String, String>> messages = new HashMap<>();
			List<Select> selectable = new ArrayList<>();
			ExpressionType type = ExpressionType.fromValue("bus");
			selectable.add(new Select("Title", "attribute[Title].value", type, null, false));
			selectable.add(new Select("OWNERID", "owner", type, null, false));
			selectable.add(new Select("id", "id", ExpressionType.BUS, null, false));

			// The returned data elements are keyed by the first argument of each Select, which is
			// why the lookups below use "OWNERID", "Title" and "id".
			Dataobject dataObject = getHelper().print(context, objectId, selectable);
			DataelementMap dataElement = dataObject.getDataelements();
			// The object's owner is the direct recipient; sendNotification adds the members from
			// getMemberToList.
			String memberId = (String) dataElement.get("OWNERID");
			String title = (String) dataElement.get("Title");
			String publicationId = (String) dataElement.get("id");
			HashMap<String, String> params = new HashMap<>();
			params.put(TITLE, title);

			// Status is matched case-insensitively, so "ZIPCREATIONSUCCESS" is treated the same as
			// "zipCreationSuccess".
			if (UIUtil.isNotNullAndNotEmpty(status)) {
				if ("zipCreationSuccess".equalsIgnoreCase(status)) {
					messageKey = "sourcing.notification.person.publication.publicationZipCreationSuccess";
				} else if ("zipCreationFailure".equalsIgnoreCase(status)) {
					messageKey = "sourcing.notification.person.publication.publicationZipCreationFailure";
				}

				// For "zipCreationSuccess" the key becomes
				// "sourcing.notification.person.publication.publicationZipCreationSuccess.msg",
				// which is the exact key sendNotification looks for to swap the link for a
				// download URL.
				messages.put(messageKey + DOT_MESSAGE, params);
				String eventSetting = "sourcing.notification.event.publication.publicationFileNotification.setting";

				SourcingNotificationData notificationData = new SourcingNotificationData();
				String URL = getMailNotificationURL(publicationId, ENOXPackageConstants.TYPE_TDP_PUBLICATION);
				// The same params map goes into both the in-app messages and the mail message, so
				// both carry the same TITLE entry.
				setMailContentMessageKeysAndValues(title, subjectKey, messageKey + DOT_MAIL_DOT_MESSAGE, params, URL,
						notificationData);

				// An empty routeName keeps sendNotification on the owner-plus-members branch
				// instead of looking up subscribers.
				sendNotification(context, publicationId, eventSetting, messages, memberId,
						ENOXPackageConstants.TYPE_TDP_PUBLICATION, notificationData, "");

			}
		} catch (Exception ex) {
			LOGGER.catching(ex);
		}
	}
	
	/**
	 * The argument array must match sendNotificationForStateChange's parameters in order (context,
	 * objectId, policy, state), because the job calls that method by name on a new instance.
	 * Nothing is queued when state is null or empty.
	 */
	public static void notifyStateChangeAsBackground(Context context,String objectId, String policy, String state){
		LOGGER.info("Running sendNotificationOnPromotionOfObject method as back ground job");

		if(UIUtil.isNotNullAndNotEmpty(state))
		{
			Object[] args = new Object[]{context,objectId,policy,state};
			ContextUtil.submitPostTransactionJob(context, new PackageNotificationUtil(), "sendNotificationForStateChange", args);
			ContextUtil.processPostTransactionJob(context, true);
		}
	}

	/**
	 * Both messages and mail use publicationTitle and time from the caller; the object is not read
	 * from the database here.
	 */
	public static void notifyPublicationAction(Context context, String publicationId, String publicationTitle, String memberId,
			String time, String action) throws FrameworkException, FoundationException {
		LOGGER.info("notifyPublicationFileCleanup:" + memberId);

		String messageKey = null;
		String eventSetting = null;
		String subjectKey = null;
		Map<String, HashMap<String, String>> messages = new HashMap<>();
		
		// Message parameters.
		HashMap<String, String> params = new HashMap<>();
		params.put(TITLE, publicationTitle);
		
		//Mail parameters
		HashMap<String, String> mailTemplateParams = new HashMap<>();
		// The mail body gets an empty TITLE; the real title still reaches the mail through the
		// subject and link entries built in setMailContentMessageKeysAndValues.
		mailTemplateParams.put(TITLE, "");

		// The match is exact and case-sensitive, and any other value throws FrameworkException. A
		// null action throws NullPointerException, as a Java switch on a null String does. Each
		// "Notify" variant shares its event setting and subject with its base action but uses an
		// "expiring" message key.
		switch (action) {
		case "Removed": // Publication file cleanup
			messageKey = "sourcing.notification.person.publication.fileCleanup.removed";
			eventSetting = "sourcing.notification.event.publication.fileCleanup.setting";
			subjectKey = "sourcing.notification.person.publication.fileCleanup.mail.subject";
			params.put(REMOVALDATE, time);
			mailTemplateParams.put(REMOVALDATE, time);
			break;
		case "Obsolete": // Publication obsolete
			messageKey = "sourcing.notification.person.publication.obsolete";
			eventSetting = "sourcing.notification.event.publication.obsolete.setting";
			subjectKey = "sourcing.notification.person.publication.obsolete.mail.subject";
			params.put(OBSOLETEDATE, time);
			mailTemplateParams.put(OBSOLETEDATE, time);
			break;
		case "RemovedNotify":
			messageKey = "sourcing.notification.person.publication.fileCleanup.expiring";
			eventSetting = "sourcing.notification.event.publication.fileCleanup.setting";
			subjectKey = "sourcing.notification.person.publication.fileCleanup.mail.subject";
			params.put(REMOVALDATE, time);
			mailTemplateParams.put(REMOVALDATE, time);
			break;
		case "ObsoleteNotify":
			messageKey = "sourcing.notification.person.publication.obsolete.expiring";
			eventSetting = "sourcing.notification.event.publication.obsolete.setting";
			subjectKey = "sourcing.notification.person.publication.obsolete.mail.subject";
			params.put(OBSOLETEDATE, time);
			mailTemplateParams.put(OBSOLETEDATE, time);
			break;
		default:
			throw new FrameworkException("Incorrect action");
		}

		// Only the in-app message gets the real title; for example, "Obsolete" stores params under
		// "sourcing.notification.person.publication.obsolete.msg" with TITLE and OBSOLETEDATE.
		messages.put(messageKey + DOT_MESSAGE, params);
		SourcingNotificationData notificationData = new SourcingNotificationData();

		// A null id makes the mail link point to the app root, "#app:ENXCPMP_AP&routeContentType="
		// plus the type, with no content id.
		String URL = getMailNotificationURL(null, ENOXPackageConstants.TYPE_TDP_PUBLICATION);
		setMailContentMessageKeysAndValues(publicationTitle, subjectKey, messageKey + DOT_MAIL_DOT_MESSAGE,
				mailTemplateParams, URL, notificationData);

		sendNotification(context, publicationId, eventSetting, messages, memberId,
				ENOXPackageConstants.TYPE_TDP_PUBLICATION, notificationData, "");
	}
	
	/**
	 * Runs directly or as the post-transaction job queued by notifyStateChangeAsBackground;
	 * exceptions, including a missing policy value, are logged and not rethrown.
	 */
	public static void sendNotificationForStateChange(Context context, String objectId, String policy,
			String state)  {
		try {
		    if(UIUtil.isNotNullAndNotEmpty(state)) {
		        String type = null;
				String ToMemberId = null;
				String eventSetting = null;
				String actualTitle = null;
				Map<String, HashMap<String, String>> messages = new HashMap<>();
				List<Select> selectable = new ArrayList<>();
				ExpressionType etype = ExpressionType.fromValue("bus");
				selectable.add(new Select("Title", "attribute[Title].value", etype, null, false));
				selectable.add(new Select("OWNERID", "owner", etype, null, false));
				// The owner is read twice: OWNERID becomes the recipient, and "owner" becomes the
				// OWNER message parameter after passing through updateOwnerWithFullName.
				selectable.add(new Select("owner", "owner", etype, null, false));
				selectable.add(new Select("policy", "policy", etype, null, false));
				selectable.add(new Select("type", "type", ExpressionType.BUS, null, false));
	
				Dataobject dataobject = getHelper().print(context, objectId, selectable);
				DataelementMap dataElement = getHelper().updateOwnerWithFullName(context, dataobject.getDataelements());
				ToMemberId = (String) dataElement.get("OWNERID");
				type = (String) dataElement.get("type");
				actualTitle = (String) dataElement.get("Title");
				HashMap<String, String> params = new HashMap<>();
				params.put("OWNER", (String) dataElement.get("owner"));
				params.put(TITLE, actualTitle);
				String policyString = (String) dataElement.get("policy");
	
				// The state label comes from the policy read from the object, not from the policy
				// argument, with spaces turned into underscores; policy "My Policy" and state "In
				// Work" give the key "emxFramework.State.My_Policy.In_Work".
				String promotionState = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",
						context.getLocale(), "emxFramework.State." + policyString.replaceAll(" ", "_") + "."
								+ state.replaceAll(" ", "_"));
				params.put("STATE", promotionState);
	
				SourcingNotificationData notificationData = new SourcingNotificationData();
	
				// The policy argument only names the message keys; policy "X" gives
				// "sourcing.notification.person.publication.X.mail.msg" and "...X.msg". messageKey
				// already ends in ".msg", so it is stored below without another suffix.
				String subjectKey = "sourcing.notification.person.publication." + policy + DOT_MAIL_DOT_MESSAGE;
				String messageKey = "sourcing.notification.person.publication." + policy + DOT_MESSAGE;
				// For a type that is neither publication nor package, eventSetting stays null and
				// is passed on as it is.
				if (ENOXPackageConstants.TYPE_TDP_PUBLICATION.equalsIgnoreCase(type)) {
					eventSetting = "sourcing.notification.event.publication.statusChange.setting";
				} else if (ENOXPackageConstants.TYPE_TDP_PACKAGE.equalsIgnoreCase(type)) {
					eventSetting = "sourcing.notification.event.package.statusChange.setting";
				}
				messages.put(messageKey, params);
	
				String URL = getMailNotificationURL(objectId, type);
				// Here the mail subject is a fixed lifecycle key, and subjectKey goes in as the
				// mail body key.
				setMailContentMessageKeysAndValues(actualTitle, "sourcing.notification.person.object.lifecycle.mail.subject", subjectKey, params, URL,
						notificationData);
	
				sendNotification(context, objectId, eventSetting, messages, ToMemberId, type, notificationData, "");
		    }
		} catch (Exception ex) {
			LOGGER.catching(ex);
		}
	}
	
	/**
	 * Shared by all senders: it sets the license, event setting and messages, picks the recipients
	 * and link, and sends. Any exception is logged here and not rethrown.
	 */
	private static void sendNotification(Context context, String objectId, String eventSetting, Map<String, HashMap<String, String>> messages, String ToMemberId, String type, SourcingNotificationData notificationData, String routeName) {
		try {
			List<String> appLicense = getLicenses(context, type);
			setTDPAppLicense(context, notificationData);
			notificationData.setNotificationSetting(eventSetting);
			notificationData.setMessage(messages);
			String serverURL = new NotificationService(context).get3DDashboardURL();

			// Same app id as getMailNotificationURL, so the dashboard link and the mail link open
			// the same app.
			String appID = "ENXCPMP_AP";
			String relId = objectId;

			// A title containing a comma means several objects; no single content id is linked then.
			for (String key : messages.keySet()) {
				HashMap<String, String> message = messages.get(key);
				String title = message.get(TITLE);
				if (title != null && title.contains(",")) {
					relId = null;
				}
			}

			String URL = FoundationUtil.generate3DDashboardURL(context, appID, relId) + "&routeContentType=" + type;
			List<String> toMemberList = new ArrayList<>();
			// Subscribers are used only when no direct recipient is given and routeName is set.
			// Otherwise the members from getMemberToList are used, plus ToMemberId, with no
			// removal of duplicates.
			if (UIUtil.isNullOrEmpty(ToMemberId) && UIUtil.isNotNullAndNotEmpty(routeName)) {
				toMemberList.addAll(getSubscribers(context, objectId, routeName));
			} else {
				toMemberList.addAll(getMemberToList(context, objectId));
				toMemberList.add(ToMemberId);
			}
			notificationData.setToList(toMemberList);
			// Only a successful zip creation replaces the dashboard link with a direct download
			// link for the publication.
			if ((messages.get("sourcing.notification.person.publication.publicationZipCreationSuccess.msg")) != null) {
				StringBuilder downloadURL = new StringBuilder(300);
				// On cloud, "ifwe" in the server URL becomes "space" and the path starts with a
				// slash. Otherwise "3DDashboard" becomes "3DSpace", ":444" is removed, and the
				// path has no leading slash, so it relies on serverURL ending in a slash.
				if(UIUtil.isCloud())
				{
					downloadURL.append(serverURL.replace("ifwe", "space"))
							.append("/enovia/resources/v1/modeler/dstdp/publications/").append(objectId).append("/download");
				}
				else {
					downloadURL.append(serverURL.replace("3DDashboard", "3DSpace").replace(":444",""))
							.append("resources/v1/modeler/dstdp/publications/").append(objectId).append("/download");
				}
				URL = downloadURL.toString();
			}
			// This link is used by the 3D notification; the mail link was set earlier through
			// setMailContentMessageKeysAndValues.
			notificationData.setNotificationURL(URL);
			send3DNotification(context, appLicense, notificationData, messages);

			LOGGER.info("Notification is sending to :" + toMemberList);

		} catch (Exception ex) {
			LOGGER.catching(ex);
		}

	}

	/**
	 * Returns only an app fragment; for example, id "123" and type T give
	 * "#app:ENXCPMP_AP/content:id=123&routeContentType=T".
	 */
	private static String getMailNotificationURL(String objectId, String type) throws FoundationException {
		String appID = "ENXCPMP_AP";
		String partialURL;
		if (objectId == null) {
			partialURL = "#app:" + appID;
		} else {
			partialURL = "#app:" + appID + "/content:id=" + objectId;
		}
		return partialURL + "&routeContentType=" + type;
	}

	/**
	 * Fills three parts of notificationData: the subject map (subject key to TITLE), the content
	 * types (the body key marked "text", the title key marked "link"), and the mail message (the
	 * body key to params, the title key to TITLE, uri and service).
	 */
	private static void setMailContentMessageKeysAndValues(String title, String subject, String message,
			HashMap<String, String> params, String URL, SourcingNotificationData notificationData) {
		String typeContent = "text";
		String typeLink = "link";
		String key = "sourcing.notification.person.title" + DOT_MAIL_DOT_MESSAGE;
		Map<String, HashMap<String, String>> mailSubject = new HashMap<>();
		HashMap<String, String> params1 = new HashMap<>();
		params1.put(TITLE, title);
		mailSubject.put(subject, params1);
		notificationData.setSubject(mailSubject);

		Map<String, String> contentType = new HashMap<>();

		contentType.put(message, typeContent);
		contentType.put(key, typeLink);

		notificationData.setContentType(contentType);

		Map<String, HashMap<String, String>> mailMessage = new HashMap<>();

		mailMessage.put(message, params);

		HashMap<String, String> emailUrlKey = new HashMap<>();
		emailUrlKey.put(TITLE, title);
		emailUrlKey.put(URI, URL);
		emailUrlKey.put(SERVICE, "3DDashboard");
		mailMessage.put(key, emailUrlKey);
		notificationData.setMailMessage(mailMessage);
	}
	
	/**
	 * args must hold packageId, contentId and routeName in that order; a shorter array fails with
	 * ArrayIndexOutOfBoundsException. Exceptions before sendNotification reach the caller.
	 */
	public static void send3DNotificationContentAddded(Context context, String args[]) throws FrameworkException, FoundationException {
		String packageId = args[0];
		String contentId = args[1];
		String routeName = args[2];
		String packageTitle = null;
		String contentTitle = null;
		String type = null;
		List<Select> selectable = new ArrayList<>();
		ExpressionType expressionType = ExpressionType.fromValue("bus");
		selectable.add(new Select("Title", "attribute[Title].value", expressionType, null, false));
		selectable.add(new Select("type", "type", expressionType, null, false));
		selectable.add(new Select("VPMReferenceTitle", "attribute[PLMEntity.V_Name].value", expressionType, null, false));

		Datacollection datacollection = new Datacollection();
		Dataobject packageDataObject = new Dataobject();
		packageDataObject.setId(packageId);
		datacollection.getDataobjects().add(packageDataObject);

		Dataobject contentDataObject = new Dataobject();
		contentDataObject.setId(contentId);
		datacollection.getDataobjects().add(contentDataObject);

		// Both objects are read in one call and then told apart by type, not by position in the
		// returned collection.
		datacollection = new DBHelper().print(context, datacollection, selectable);
		for (Dataobject dObject : datacollection.getDataobjects()) {
			DataelementMap dataElement = dObject.getDataelements();
			String dType = (String) dataElement.get("type");
			// Only the object whose type equals the package type sets packageTitle; any other
			// object is treated as the content.
			if (dType.equalsIgnoreCase(ENOXPackageConstants.TYPE_TDP_PACKAGE)) {
				packageTitle = (String) dataElement.get("Title");
			} else {
				// The content title falls back to the PLMEntity.V_Name value when Title is null or
				// empty.
				contentTitle = UIUtil.isNotNullAndNotEmpty((String) dataElement.get("Title")) ? (String) dataElement.get("Title")
						: (String) dataElement.get("VPMReferenceTitle");
				// The check ignores case, so the label stays "Document" spelled as the database
				// returns it; every other type is reported as "Engineering Item".
				type = dType.equalsIgnoreCase("Document") ? dType : "Engineering Item";
			}
		}

		String eventSetting = null;
		String messageKey = null;
		String subjectKey = null;

		Map<String, HashMap<String, String>> messages = new HashMap<>();
		HashMap<String, String> messageParams = new HashMap<>();
		messageParams.put("TYPE", type);
		messageParams.put("CONTENTTITLE", contentTitle);
		messageParams.put("PACKAGETITLE", packageTitle);

		messageKey = "sourcing.notification.subscription.package.contentAdded";
		subjectKey = "sourcing.notification.subscription.package.contentAdded.mail.subject";
		messages.put(messageKey + DOT_MESSAGE, messageParams);
		eventSetting = "sourcing.notification.event.subscription.package.contentAdded.setting";

		SourcingNotificationData notificationData = new SourcingNotificationData();

		String URL = getMailNotificationURL(packageId, ENOXPackageConstants.TYPE_TDP_PACKAGE);
		// The mail subject and link carry the package title, while the message parameters name
		// both the content and the package.
		setMailContentMessageKeysAndValues(packageTitle, subjectKey, messageKey + DOT_MAIL_DOT_MESSAGE, messageParams, URL,
				notificationData);
		// An empty recipient together with routeName sends the notification to the route's
		// subscribers, provided routeName is not empty.
		sendNotification(context, packageId, eventSetting, messages, "", ENOXPackageConstants.TYPE_TDP_PACKAGE,
				notificationData, routeName);
	}
	

	private static List<String> getSubscribers(Context context, String objectId, String notificationName)
			throws FrameworkException {
		List<String> ToMembers = new ArrayList<>();

		List<String> subscribers = SubscriptionUtil.getSubscribersListByObject(context, objectId, notificationName, false, "object");
		String personId = null;

		// Entries are pipe-separated; the first field is the person id.
		for (String sub : subscribers) {
			// An entry with no pipe is kept whole, and repeated person ids are all added.
			personId = sub.split("\\|")[0];
			ToMembers.add(personId);
		}

        return ToMembers;
	}
}
