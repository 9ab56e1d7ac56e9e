package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionConfigurationRevisionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.query.ChangeActionQuery;
import com.lanvebex.enovia.changeaction.query.ChangeActionQueryParameters;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.calnera.apps.common.util.SubscriptionUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MailUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@SuppressWarnings(
{"unused", "removal"})
public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices,IPublicChangeActionServices
{

	protected static final XLogger _log		= XLoggerFactory.getXLogger (ChangeAction.class);

	/**
	 * Mails the change action's owner, contributors, reviewers, followers and the owner of the
	 * associated change order, as selected by the flags. Does nothing unless deprecated
	 * notifications are enabled. Errors are swallowed unless the transaction was killed.
	 */
	@Deprecated
	public static void sendNotification (Context context, ChangeAction ca, String notificationTypes, String bodyKey, String resourceFileId, boolean sendToOwner, boolean sendtoContributors, boolean sendtoReviewers, boolean sendtoFollowers, boolean sendtoAssociatedCO) throws Exception {
		_log.trace("sendNotification start");
		try {

			// When deprecated notifications are disabled the method returns before reading
			// anything from the database.
			if (!PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(context)) 
			{
				return;
			}

			String selAttributeCAOwner = "owner";
			String selAttributeCAType = "type";
			String selAttributeCAName = "name";
			String selAttributeCARevision = "revision";
			String selAttributeCADescription = "description";
			String selAttributeCASynopsis = "attribute[" + ChangeActionUtil.getAttribute_Synopsis(context) + "].value";
			String caContributorsSelectable = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to[Person].name";
			_log.trace("caContributorsSelectable is {}", caContributorsSelectable);
			String caContributorsGroupSelectable = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context) +"].from[Group Member].to[Person].name";
			_log.trace("caContributorGroupSelectable is {}", caContributorsGroupSelectable);
			String caReviewersSelectable = "from[" + ChangeActionUtil.getRel_Reviewer(context) + "].to.name";
			_log.trace("caReviewersSelectable is {}", caReviewersSelectable);
			String caFollowersSelectable = "from[" + ChangeActionUtil.getRel_Follower(context) + "].to[Person].name";
			_log.trace("caFollowersSelectable is {}", caFollowersSelectable);
			String caFollowersGroupSelectable = "from[" + ChangeActionUtil.getRel_Follower(context) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].from[Group Member].to[Person].name";
			_log.trace("caFollowersGroupSelectable is {}", caFollowersGroupSelectable);
			// This keeps only change-order relationships whose source is a kind of the CO type.
			// Other objects linked by the same relationship do not contribute an owner.
			String coOwnerOfAssociatedCOSelectable = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "|from.type.kindof[" + ChangeActionUtil.getType_CO(context) + "]==TRUE].from.owner";
			_log.trace("coOwnerSelectable is {}", coOwnerOfAssociatedCOSelectable);

			StringList lstBusSelects = new StringList();
			lstBusSelects.add(selAttributeCAType);
			lstBusSelects.add(selAttributeCAName);
			lstBusSelects.add(selAttributeCARevision);
			lstBusSelects.add(selAttributeCADescription);
			lstBusSelects.add(selAttributeCASynopsis);
			lstBusSelects.add(selAttributeCAOwner);
			if (sendtoContributors) {
				lstBusSelects.add(caContributorsSelectable);
				lstBusSelects.add(caContributorsGroupSelectable);
			}

			if (sendtoReviewers) {
				lstBusSelects.add(caReviewersSelectable);
			}

			if (sendtoFollowers) {
				lstBusSelects.add(caFollowersSelectable);
				lstBusSelects.add(caFollowersGroupSelectable);
			}

			if (sendtoAssociatedCO) {
				lstBusSelects.add(coOwnerOfAssociatedCOSelectable);
			}

			// One select call reads every needed value. The relationship selectables are included
			// only when their flag is set, so for an unrequested group getSelectDataList below
			// reads a key that was never selected.
			BusinessObjectWithSelect bows = ca.getCaBusinessObject().select(context, lstBusSelects);

			StringList lstTo = new StringList();
			StringList lstCc = new StringList();
			StringList lstBCc = new StringList();

			String caOwner = bows.getSelectData(selAttributeCAOwner);
			_log.trace("owner is {}", caOwner);
			String caType = bows.getSelectData(selAttributeCAType);
			_log.trace("type is {}", caType);
			String caName = bows.getSelectData(selAttributeCAName);
			_log.trace("name is {}", caName);
			String caRevision = bows.getSelectData(selAttributeCARevision);
			_log.trace("revision is {}", caRevision);
			String caDescription = bows.getSelectData(selAttributeCADescription);
			_log.trace("caDescription is {}", caDescription);
			String caSynopsis = bows.getSelectData(selAttributeCASynopsis);
			_log.trace("caSynopsis is {}", caSynopsis);

			StringList caContributors = bows.getSelectDataList(caContributorsSelectable);
			_log.trace("contributors is {}", caContributors);

			StringList caContributorsGroup = bows.getSelectDataList(caContributorsGroupSelectable);
			_log.trace("contributorGroups is {}", caContributorsGroup);

			StringList caReviewers = bows.getSelectDataList(caReviewersSelectable);
			_log.trace("reviewers is {}", caReviewers);

			StringList caFollowers = bows.getSelectDataList(caFollowersSelectable);
			_log.trace("followers is {}", caFollowers);

			StringList caFollowersGroup = bows.getSelectDataList(caFollowersGroupSelectable);
			_log.trace("followerGroups is {}", caFollowersGroup);

			// The CO owner is added whenever a value is present. The sendtoAssociatedCO flag takes
			// effect only through whether this selectable was added to the select list.
			String coOwner = bows.getSelectData(coOwnerOfAssociatedCOSelectable);
			_log.trace("coOwner is {}", coOwner);

			// The owner is added first. Each later source skips null, empty and already listed
			// names, so the first source that yields a person fixes that person's place in the
			// list.
			if (sendToOwner && (caOwner != null && !caOwner.isEmpty()) && !lstTo.contains(caOwner)) {
				lstTo.add(caOwner);
			}

			if (caContributors != null && !caContributors.isEmpty()) {
				for (int i = 0; i < caContributors.size(); i++) {
					String strName = (String) caContributors.get(i);
					if (strName != null && !strName.isEmpty() && !lstTo.contains(strName)) {
						lstTo.add(strName);
					}
				}
			}

			if (caContributorsGroup != null && !caContributorsGroup.isEmpty()) {
				for (int i = 0; i < caContributorsGroup.size(); i++) {
					String strName = (String) caContributorsGroup.get(i);
					if (strName != null && !strName.isEmpty() && !lstTo.contains(strName)) {
						lstTo.add(strName);
					}
				}
			}

			if (caReviewers != null && !caReviewers.isEmpty()) {
				for (int i = 0; i < caReviewers.size(); i++) {
					String strName = (String) caReviewers.get(i);
					if (strName != null && !strName.isEmpty() && !lstTo.contains(strName)) {
						lstTo.add(strName);
					}
				}
			}

			if (caFollowers != null && !caFollowers.isEmpty()) {
				for (int i = 0; i < caFollowers.size(); i++) {
					String strName = (String) caFollowers.get(i);
					if (strName != null && !strName.isEmpty() && !lstTo.contains(strName)) {
						lstTo.add(strName);
					}
				}
			}

			if (caFollowersGroup != null && !caFollowersGroup.isEmpty()) {
				for (int i = 0; i < caFollowersGroup.size(); i++) {
					String strName = (String) caFollowersGroup.get(i);
					if (strName != null && !strName.isEmpty() && !lstTo.contains(strName)) {
						lstTo.add(strName);
					}
				}
			}

			if (coOwner != null && !coOwner.isEmpty()) {
				if (!lstTo.contains(coOwner)) {
					lstTo.add(coOwner);
				}
			}

			// Subscribers are appended without the duplicate check used above, so a person who is
			// already a recipient can appear twice in the list. The event name is matched as a
			// substring of notificationTypes, which is also used as the subject key.
			if (notificationTypes.contains("ChangeActionCompleted")) {
				//Get the CA subscribers 
				lstTo.addAll((matrix.util.List) ChangeCommonServices.getSubscribersList(
						context, 
						ca.getChangeActionPhysicalId(),
						"ECMChangeActionCompletedEvent"));
			}

			_log.trace("toList is {}", lstTo);

			StringList lstAttachments = new StringList();
			lstAttachments.add(ca.getPhysicalid(context));
			_log.trace("lstAttachments is {}", lstAttachments);

			String sSubject = EnoviaResourceBundle.getProperty(context, resourceFileId, context.getLocale(), notificationTypes);
			_log.trace("subject is {}", sSubject);

			String sBody = EnoviaResourceBundle.getProperty(context, resourceFileId, context.getLocale(), bodyKey);
			_log.trace("description is {}", sBody);

			String[] lstMessages;
			lstMessages = new String[]{"type", "name", "revision", "description", "title", "owner"};


			// The type's display name from the dictionary replaces the internal name only when one
			// is found and it is non-empty. Otherwise the mail shows the internal type name.
			if (caType != null && !caType.isEmpty()) {
				IPLMDictionaryPublicClassItf classItf = null;
				classItf = new IPLMDictionaryPublicFactory().getDictionary().getClass(context, caType);

				String nlsVal = null;
				if (classItf != null) {
					nlsVal = classItf.getNLSValue(context);
				}

				if ((nlsVal != null) && !nlsVal.isEmpty()) {
					caType = nlsVal;
				}
			}

			// The index order must match lstMessages: type, name, revision, description, title,
			// owner. The synopsis fills the "title" slot.
			String [] objectValues = new String[6];
			objectValues[0] = caType;
			objectValues[1] = caName;
			objectValues[2] = caRevision;
			objectValues[3] = caDescription;
			objectValues[4] = caSynopsis;
			objectValues[5] = caOwner;
			// No mail is sent when nobody qualifies as a recipient.
			if (lstTo != null && ! lstTo.isEmpty() ) {
				MailUtil.sendNotification(context, 
						lstTo,
						lstCc,
						lstBCc,
						sSubject,
						lstMessages,
						objectValues,
						sBody,
						lstMessages,
						objectValues,
						lstAttachments, 
						context.getRole(), 
						resourceFileId);
			}
		} catch (Exception e) {
			_log.error("Exception caught in sendNotification, should not prevent on-going action unless transaction is killed");
			_log.trace("Exception message : {}", e.getMessage());
			_log.trace("Exception stack : {}", e.getStackTrace());

			Context.TransactionType eTxnType = context.getTransactionInfo();
			// The error is rethrown only when the transaction is aborting or inactive. In any
			// other state the exception is logged and dropped, so the caller's work goes on
			// without the mail.
			if (eTxnType.equals(Context.TransactionType.TRANSACTION_TYPE_ABORTING) || eTxnType.equals(Context.TransactionType.TRANSACTION_TYPE_INACTIVE)) {
				_log.trace("Transaction was killed, throw the exception...");
				throw e;
			}
		}
		_log.trace("sendNotification end");
	}


	/**
	 * Mails the subscribers of the change action, its change order and its change requests
	 * when an affected item is added to or removed from the change action.
	 * Errors are swallowed unless the transaction was killed.
	 */
	@Deprecated
	public static void notifySubscribersForProposed(Context context, ChangeAction change, String notificationName, BusinessObject item, boolean isImpactedItemsModified) throws Exception {
		_log.trace("notifySubscribersForProposed start ca: {}, eventName: {}", change.getChangeActionPhysicalId(), notificationName);
		try {
			//Get the Subscribers List
			String relChangeOrderId = "None";
			List lstCRNames = new ArrayList();
			String strCRs = "None";
			String strCAName = "None";

			String obType = "Denied";
			String obName = "Denied";
			String obRev = "Denied";
			BusinessObject coBO = change.getConnectedChangeOrder(context);
			List lstCRConneted = change.getConnectedChangeRequests(context);

			StringList lstSubscribers = new StringList();
			if (coBO != null) {
				for (Iterator coSubscribers = SubscriptionUtil.getSubscribersList(context, coBO.getObjectId(), notificationName, true).iterator(); coSubscribers.hasNext();) {
					String coSubscriberName = (String) coSubscribers.next();
					String coSubscriberRole = null;
					// Subscriber entries may carry extra data after a '|'. Only the part before
					// the first '|' is kept, and an entry without '|' is used whole.
					int ind = coSubscriberName.indexOf("|");
					if (ind != -1) {
						coSubscriberRole = coSubscriberName.substring(0, coSubscriberName.indexOf("|"));
					} else {
						coSubscriberRole = coSubscriberName;
					}

					_log.trace("coSubscriberName : {}", coSubscriberRole);
					if (coSubscriberRole != null && !coSubscriberRole.isEmpty() && !lstSubscribers.contains(coSubscriberRole)) {
						lstSubscribers.add(coSubscriberRole);
					}
				}
			}

			if (lstCRConneted != null && !lstCRConneted.isEmpty()) {
				for (Object crConnected : lstCRConneted) {
					BusinessObject crBO = (BusinessObject) crConnected;
					for (Iterator crSubscribers = SubscriptionUtil.getSubscribersList(context, crBO.getObjectId(), notificationName, true).iterator(); crSubscribers.hasNext();) {
						String crSubscriberName = (String) crSubscribers.next();
						String crSubscriberRole = null;
						int ind = crSubscriberName.indexOf("|");
						if (ind != -1) {
							crSubscriberRole = crSubscriberName.substring(0, crSubscriberName.indexOf("|"));
						} else {
							crSubscriberRole = crSubscriberName;
						}

						_log.trace("crSubscriberName : {}", crSubscriberRole);
						if (crSubscriberRole != null && !crSubscriberRole.isEmpty() && !lstSubscribers.contains(crSubscriberRole)) {
							lstSubscribers.add(crSubscriberRole);
						}
					}
				}
			}

			for (Iterator caSubscribers = SubscriptionUtil.getSubscribersList(context, change.getChangeActionPhysicalId(), notificationName, true).iterator(); caSubscribers.hasNext();) {
				String caSubscriberName = (String) caSubscribers.next();
				String caSubscriberRole = null;
				int ind = caSubscriberName.indexOf("|");
				if (ind != -1) {
					caSubscriberRole = caSubscriberName.substring(0, caSubscriberName.indexOf("|"));
				} else {
					caSubscriberRole = caSubscriberName;
				}

				_log.trace("caSubscriberName : {}", caSubscriberRole);
				if (caSubscriberRole != null && !caSubscriberRole.isEmpty() && !lstSubscribers.contains(caSubscriberRole)) {
					lstSubscribers.add(caSubscriberRole);
				}
			}

			// When the environment variable ECM_CA_Perfo_ODT is exactly "1", the checks below are
			// skipped. The method then goes on with an empty list or any event name, and the final
			// branches still send mail only for the two affected-item events.
			boolean runTest = true;
			String perfoFlag = System.getenv("ECM_CA_Perfo_ODT");
			if (perfoFlag == null || perfoFlag.isEmpty() || !perfoFlag.equals("1")) {
				runTest = false;
			}

			if (runTest) {
				_log.trace("TEST");
			} else {
				// When not in test mode, the method returns early if there are no subscribers or
				// the event is neither affected-item added nor removed. No database reads or mail
				// follow in that case.
				if (lstSubscribers.isEmpty() || (!notificationName.equals("ECMAffectedItemAddedEvent") && !notificationName.equals("ECMAffectedItemRemovedEvent"))) {
					return;
				}
			}


			StringList selects = new StringList();
			selects.add("physicalid");
			selects.add("name");

			//Read the names of the change action, its change order and its change requests
			List arrBusIds = new ArrayList();
			arrBusIds.add(change.getChangeActionPhysicalId());
			if (coBO != null) {
				arrBusIds.add(coBO.getObjectId());
			}

			List lstCRIds = new ArrayList();
			if (lstCRConneted != null && !lstCRConneted.isEmpty()) {
				for (Object caObject : lstCRConneted) {
					BusinessObject crBO = (BusinessObject) caObject;
					arrBusIds.add(crBO.getObjectId());
					lstCRIds.add(crBO.getObjectId());
				}
			}

			// The CA, CO and CR names are read in one batch call and matched back by physical id.
			// The CO id is tested first, then the CR ids, then the CA id, so an id found in more
			// than one set takes only the first role.
			Iterator it = BusinessObject.getSelectBusinessObjectData(context, (String[]) arrBusIds.toArray(new String[arrBusIds.size()]), selects).iterator();
			while (it.hasNext()) {
				BusinessObjectWithSelect bows = (BusinessObjectWithSelect) it.next();
				String buId = bows.getSelectData("physicalid");
				String name = bows.getSelectData("name");
				// coBO.getObjectId() is compared with the physicalid select, so the CO name is
				// found only when the two ids are in the same form.
				if (coBO != null && buId.equals(coBO.getObjectId())) {
					relChangeOrderId = name;
				} else if (lstCRIds.contains(buId)) {
					lstCRNames.add(name);
				} else if (buId.equals(change.getChangeActionPhysicalId())) {
					strCAName = name;
				}
			}

			// With several CRs the names are joined by List.toString, for example "[CR-1, CR-2]".
			// With none the value stays "None".
			if (lstCRNames != null && !lstCRNames.isEmpty()) {
				strCRs = lstCRNames.toString();
			}

			if (item != null && item.exists(context)) {
				StringList lstObectBusSelects = new StringList();
				String selAttributeType = "type";
				String selAttributeTitle = "title";
				String selAttributeAPTitle = "attribute[Title]";
				String selAttributePEVName = "attribute[PLMEntity.V_Name]";
				String selAttributePEExternalID = "attribute[PLMEntity.PLM_ExternalID]";
				String selName = "name";
				String selRevision = "revision";
				lstObectBusSelects.add(selAttributeType);
				lstObectBusSelects.add(selAttributeTitle);
				lstObectBusSelects.add(selAttributeAPTitle);
				lstObectBusSelects.add(selAttributePEVName);
				lstObectBusSelects.add(selAttributePEExternalID);
				lstObectBusSelects.add(selName);
				lstObectBusSelects.add(selRevision);
				BusinessObjectWithSelect bows = item.select(context, lstObectBusSelects);

				String obAttributeType = bows.getSelectData(selAttributeType);
				_log.trace("type : {}", obAttributeType);
				String obAttributeName = bows.getSelectData(selName);
				_log.trace("name : {}", obAttributeName);
				String obAttributeRev = bows.getSelectData(selRevision);
				_log.trace("revision : {}", obAttributeRev);
				String obAttributeTitle = bows.getSelectData(selAttributeTitle);
				_log.trace("title : {}", obAttributeTitle);
				String obAPTitle = bows.getSelectData(selAttributeAPTitle);
				_log.trace("attributeTitle : {}", obAPTitle);
				String obPEVName = bows.getSelectData(selAttributePEVName);
				_log.trace("attributeVName : {}", obPEVName);
				String obPEExternalID = bows.getSelectData(selAttributePEExternalID);
				_log.trace("attributePLMExternalId : {}", obPEExternalID);

				// "#DENIED!" marks a value the user cannot read. In that case the type keeps its
				// "Denied" placeholder.
				if (obAttributeType != null && !obAttributeType.equals("#DENIED!")) {

					IPLMDictionaryPublicClassItf classItf = null;
					classItf = new IPLMDictionaryPublicFactory().getDictionary().getClass(context, obAttributeType);
					if (classItf != null) {
						obType = classItf.getNLSValue(context);
					} else {
						obType = obAttributeType;
					}
				}

				// The display name is the first readable, non-empty value in this order: title,
				// Title attribute, V_Name, PLM_ExternalID, then name. If none applies it stays
				// "Denied".
				if (obAttributeTitle != null && !obAttributeTitle.isEmpty() && !obAttributeTitle.equals("#DENIED!")) {
					obName = obAttributeTitle;
				} else if (obAPTitle != null && !obAPTitle.isEmpty() && !obAPTitle.equals("#DENIED!")) {
					obName = obAPTitle;
				} else if (obPEVName != null && !obPEVName.isEmpty() && !obPEVName.equals("#DENIED!")) {
					obName = obPEVName;
				} else if (obPEExternalID != null && !obPEExternalID.isEmpty() && !obPEExternalID.equals("#DENIED!")) {
					obName = obPEExternalID;
				} else if (obAttributeName != null && !obAttributeName.isEmpty() && !obAttributeName.equals("#DENIED!")) {
					obName = obAttributeName;
				}

				if (obAttributeRev != null && !obAttributeRev.equals("#DENIED!")) {
					obRev = obAttributeRev;
				}
			}

			// The flowdown added mail passes no item type, name or revision. The other three mails
			// do include them.
			if (isImpactedItemsModified) {
				if (notificationName.equals("ECMAffectedItemAddedEvent")) {
					_log.trace("Notification sent for ECMAffectedItemAddedEvent on flowdown");
					MailUtil.sendNotification(context, lstSubscribers, new StringList(), new StringList(),
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Subject.ProposedChangesFlowdownAddedUnder"),
							new String[]{"caName", "coName", "crName"},
							new String[]{strCAName, relChangeOrderId, strCRs},
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Body.ProposedChangesFlowdownAddedUnder"),
							new String[]{"caName", "coName", "crName"},
							new String[]{strCAName, relChangeOrderId, strCRs},
							new StringList(), context.getRole(), "emxEnterpriseChangeMgtStringResource");
				} else if (notificationName.equals("ECMAffectedItemRemovedEvent")) {
					_log.trace("Notification sent for ECMAffectedItemRemovedEvent on flowdown");
					MailUtil.sendNotification(context, lstSubscribers, new StringList(), new StringList(),
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Subject.ProposedChangesFlowdownRemovedFrom"),
							new String[]{"caName", "coName", "crName", "objectType", "objectName", "objectRevision"},
							new String[]{strCAName, relChangeOrderId, strCRs, obType, obName, obRev},
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Body.ProposedChangesFlowdownRemovedFrom"),
							new String[]{"caName", "coName", "crName", "objectType", "objectName", "objectRevision"},
							new String[]{strCAName, relChangeOrderId, strCRs, obType, obName, obRev},
							new StringList(), context.getRole(), "emxEnterpriseChangeMgtStringResource");
				}
			} else {
				if (notificationName.equals("ECMAffectedItemAddedEvent")) {
					_log.trace("Notification sent for ECMAffectedItemAddedEvent");
					MailUtil.sendNotification(context, lstSubscribers, new StringList(), new StringList(),
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Subject.ProposedChangesAddedUnder"),
							new String[]{"caName", "coName", "crName", "objectType", "objectName", "objectRevision"},
							new String[]{strCAName, relChangeOrderId, strCRs, obType, obName, obRev},
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Body.ProposedChangesAddedUnder"),
							new String[]{"caName", "coName", "crName", "objectType", "objectName", "objectRevision"},
							new String[]{strCAName, relChangeOrderId, strCRs, obType, obName, obRev},
							new StringList(), context.getRole(), "emxEnterpriseChangeMgtStringResource");
				} else if (notificationName.equals("ECMAffectedItemRemovedEvent")) {
					_log.trace("Notification sent for ECMAffectedItemRemovedEvent");
					MailUtil.sendNotification(context, lstSubscribers, new StringList(), new StringList(),
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Subject.ProposedChangesRemovedFrom"),
							new String[]{"caName", "coName", "crName", "objectType", "objectName", "objectRevision"},
							new String[]{strCAName, relChangeOrderId, strCRs, obType, obName, obRev},
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Body.ProposedChangesRemovedFrom"),
							new String[]{"caName", "coName", "crName", "objectType", "objectName", "objectRevision"},
							new String[]{strCAName, relChangeOrderId, strCRs, obType, obName, obRev},
							new StringList(), context.getRole(), "emxEnterpriseChangeMgtStringResource");
				}
			}
		} catch (Exception e) {
			_log.error("Exception caught in notifySubscribersForProposed, should not prevent proposed change modifications");
			_log.trace("Exception message : {}", e.getMessage());
			_log.trace("Exception stack : {}", e.getStackTrace());

			Context.TransactionType eTxnType = context.getTransactionInfo();
			if (eTxnType.equals(Context.TransactionType.TRANSACTION_TYPE_ABORTING) || eTxnType.equals(Context.TransactionType.TRANSACTION_TYPE_INACTIVE)) {
				_log.trace("Transaction was killed, throw the exception...");
				throw e;
			}
		}
	}

	
	
    /**
     *@deprecated Use mergeChangeActionsInternal(context, List<ChangeAction> changeActions) instead.
     *
     */
	@Deprecated
	public IChangeAction mergeChangeActions(Context context, List<IChangeAction> cas) throws Exception{
		// Each element is cast to ChangeAction, so any IChangeAction of another implementation
		// throws ClassCastException here.
		return mergeChangeActionsInternal (context, cas.stream().map(instance -> (ChangeAction)instance).collect (Collectors.toList()));
	}
	

    @Deprecated
    public IChangeActionConfigurationRevisionUtil createConfigurationRevisionUtil(String configuration, String revision, Set<String> _environments) 
    {
        IChangeActionConfigurationRevisionUtil util = new ChangeActionConfigurationRevisionUtil(
        		configuration, revision, _environments
        		);
        
        return util;
    }
  

	@Deprecated
	@Override
	public ChangeActionQuery createChangeActionQuery(Context context, IChangeActionQueryParameters parameters) throws Exception { 
		_log.trace("createChangeActionQuery start");
		// The parameters must be a ChangeActionQueryParameters. Any other implementation fails the
		// cast.
		return new ChangeActionQuery(context, ((ChangeActionQueryParameters)parameters));
	} 



}
