/*
 * Builds and sends dashboard and mail notifications about one change order to a list of user
 * logins, with public senders for maturity moves, on hold, resume, cancel, a governing in-work
 * event, dependency demotions and team changes. Each sender first drops the logged-in user from
 * the recipients and returns early if nobody is left, then reads a fixed set of selectables from
 * the change order in one select call. A private builder turns that select result into the message
 * value map, and addMailCODescription appends the shared change order summary to the mail body.
 * The parts are gathered into NotificationParameters keyed by the change order's physicalid and a
 * category string, then passed to the inherited send3DNotification. The three selectable lists are
 * static, built on first use and then shared by every later call.
 */
package com.lanvebex.enovia.unifiedchange.change3dnotification;

import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMail;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLink;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLoginText;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailText;
import com.lanvebex.enovia.unifiedchange.changedata.HelperUtils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Every member is static, so callers use the class methods directly, passing a Context, the change
 * order and the recipient logins.
 */
public class ChangeOrder3DNotificationServices extends Change3DNotificationServices {

  // CO MATURITY -> Start /
  private static StringList _coMaturityTransitionNotificationSelectables = null;

  /**
   * Returns the shared selectable list for the maturity senders, building it on the first call.
   * Later calls return the same StringList instance, so a caller that added to it would change
   * what every later select fetches.
   */
  private static StringList getChangeOrderMaturityTransitionNotificationSelectables(Context ctx) {
    // A null field means the list has not been built yet. The fill method assigns a new list
    // rather than appending to the old one, so running it twice still leaves exactly seven
    // entries.
    if (null == _coMaturityTransitionNotificationSelectables) {
      fillChangeOrderMaturityTransitionNotificationSelectables(ctx);
    }
    return _coMaturityTransitionNotificationSelectables;
  }

  /**
   * Builds the seven selectables that the maturity senders, their message builder and
   * addMailCODescription read. Every getSelectData key used on the select result must appear here,
   * because the result holds only what this list asked for.
   */
  private static synchronized void fillChangeOrderMaturityTransitionNotificationSelectables(Context ctx) {
    _coMaturityTransitionNotificationSelectables = new StringList();
    _coMaturityTransitionNotificationSelectables.add("name");
    _coMaturityTransitionNotificationSelectables.add("attribute[Title]");
    // physicalid never goes into the message map. The senders read it to key the
    // NotificationParameters.
    _coMaturityTransitionNotificationSelectables.add("physicalid");
    _coMaturityTransitionNotificationSelectables.add("description");
    _coMaturityTransitionNotificationSelectables.add("owner");
    // This raw value is the input that the message builders convert with
    // HelperUtils.parseDateStringFormatToSimpleFormat to produce dueDate.
    _coMaturityTransitionNotificationSelectables.add("attribute[Estimated Completion Date].generic");
    // Severity is read only by addMailCODescription, which uses it to pick the mail's severity
    // line.
    _coMaturityTransitionNotificationSelectables.add("attribute[Severity]");
  }
  // CO MATURITY -> End /

  // CO DEPENDENCY -> Start /
  private static StringList _coDependencyNotificationSelectables = null;

  /**
   * Uses the same lazy pattern as the maturity list. Only the prerequisite and corequisite
   * demotion senders use this list.
   */
  private static StringList getChangeOrderDependencyNotificationSelectables(Context ctx) {
    if (null == _coDependencyNotificationSelectables) {
      fillChangeOrderDependencyNotificationSelectables(ctx);
    }
    return _coDependencyNotificationSelectables;
  }

  /**
   * Holds the same seven entries, in the same order, as the maturity list. Keep it in step with
   * what getChangeOrderDependencyNotificationMessageValues and addMailCODescription read.
   */
  private static synchronized void fillChangeOrderDependencyNotificationSelectables(Context ctx) {
    _coDependencyNotificationSelectables = new StringList();
    _coDependencyNotificationSelectables.add("name");
    _coDependencyNotificationSelectables.add("attribute[Title]");
    _coDependencyNotificationSelectables.add("physicalid");
    _coDependencyNotificationSelectables.add("description");
    _coDependencyNotificationSelectables.add("owner");
    _coDependencyNotificationSelectables.add("attribute[Estimated Completion Date].generic");
    _coDependencyNotificationSelectables.add("attribute[Severity]");
  }
  // CO DEPENDENCY -> End /

  // CO TEAM -> Start /
  private static StringList _coTeamNotificationSelectables = null;

  /**
   * Lazy accessor for the list used by the coordinator add, coordinator remove and ownership
   * transfer senders.
   */
  private static StringList getChangeOrderMembershipNotificationSelectables(Context ctx) {
    if (null == _coTeamNotificationSelectables) {
      fillChangeOrderMembershipNotificationSelectables(ctx);
    }
    return _coTeamNotificationSelectables;
  }

  private static synchronized void fillChangeOrderMembershipNotificationSelectables(Context ctx) {
    // 3 is only the initial capacity. The list grows as entries are added and ends with the same
    // seven entries as the other two lists.
    _coTeamNotificationSelectables = new StringList(3);
    _coTeamNotificationSelectables.add("name");
    _coTeamNotificationSelectables.add("attribute[Title]");
    _coTeamNotificationSelectables.add("physicalid");
    _coTeamNotificationSelectables.add("description");
    _coTeamNotificationSelectables.add("owner");
    _coTeamNotificationSelectables.add("attribute[Estimated Completion Date].generic");
    _coTeamNotificationSelectables.add("attribute[Severity]");
  }
  // CO TEAM -> End /

  private static Map<String, String> getChangeOrderMaturityTransitionNotificationMessageValues(Context ctx,
      BusinessObjectWithSelect changeOrderWithSelect) throws Exception {
    // Turns one select result into the values for maturity messages. Every key read below comes
    // from the maturity selectable list, so a new value needs its selectable added there as well.
    // Example: title "" and name "CO-0042" give title "CO-0042" and name "CO-0042" in the map.
    _log.trace("getChangeOrderMaturityTransitionNotificationMessageValues start");
    // A new map is made on every call, so a sender can add Reason to the map it gets back without
    // touching any other send.
    Map<String, String> messageValuesMap = new HashMap<String, String>();

    String changeOrderName = changeOrderWithSelect.getSelectData("name");
    _log.trace("name: {}", changeOrderName);
    String changeOrderTitle = changeOrderWithSelect.getSelectData("attribute[Title]");
    _log.trace("title: {}", changeOrderTitle);
    String changeOrderDescription = changeOrderWithSelect.getSelectData("description");
    _log.trace("description: {}", changeOrderDescription);
    String changeOrderOwner = changeOrderWithSelect.getSelectData("owner");
    _log.trace("owner: {}", changeOrderOwner);
    String estimatedCompletionDateAsString = changeOrderWithSelect
        .getSelectData("attribute[Estimated Completion Date].generic");
    _log.trace("genericDate: {}", estimatedCompletionDateAsString);
    // The converted string, not the raw generic value, is what goes into the map under dueDate.
    String estimatedCompletionDate = HelperUtils.parseDateStringFormatToSimpleFormat(estimatedCompletionDateAsString);
    _log.trace("dueDate: {}", estimatedCompletionDate);

    // Use the title when the object has one, otherwise fall back to the name.
    if (changeOrderTitle != null && !changeOrderTitle.isEmpty()) {
      // A null or empty title falls back to the name, so the title entry is filled whenever the
      // name is.
      messageValuesMap.put("title", changeOrderTitle);
    } else {
      messageValuesMap.put("title", changeOrderName);
    }

    // Together with the title above and the entries below, these keys make the whole map handed to
    // setMessageValuesMap, unless a sender adds Reason afterwards.
    messageValuesMap.put("name", changeOrderName);
    messageValuesMap.put("description", changeOrderDescription);
    // The owner selectable holds a login, and PersonUtil.getFullName turns it into the person's
    // full name for the message.
    messageValuesMap.put("owner", PersonUtil.getFullName(ctx, changeOrderOwner));
    // ActingUser comes from the Context user, the same login the senders remove from the
    // recipients. Recipients therefore see the full name of the user whose session made the send.
    messageValuesMap.put("ActingUser", PersonUtil.getFullName(ctx, ctx.getUser()));
    messageValuesMap.put("dueDate", estimatedCompletionDate);
    return messageValuesMap;
  }

  /**
   * Builds the dependency message map exactly like the maturity builder: same keys, same date
   * conversion and same title-to-name fallback. Only the two dependency demotion senders call it.
   */
  private static Map<String, String> getChangeOrderDependencyNotificationMessageValues(Context ctx,
      BusinessObjectWithSelect changeOrderWithSelect) throws Exception {
    _log.trace("getChangeOrderDependencyNotificationMessageValues start");
    Map<String, String> messageValuesMap = new HashMap<String, String>();

    String changeOrderName = changeOrderWithSelect.getSelectData("name");
    _log.trace("name: {}", changeOrderName);
    String changeOrderTitle = changeOrderWithSelect.getSelectData("attribute[Title]");
    _log.trace("title: {}", changeOrderTitle);
    String changeOrderDescription = changeOrderWithSelect.getSelectData("description");
    _log.trace("description: {}", changeOrderDescription);
    String changeOrderOwner = changeOrderWithSelect.getSelectData("owner");
    _log.trace("owner: {}", changeOrderOwner);
    String estimatedCompletionDateAsString = changeOrderWithSelect
        .getSelectData("attribute[Estimated Completion Date].generic");
    _log.trace("genericDate: {}", estimatedCompletionDateAsString);
    String estimatedCompletionDate = HelperUtils.parseDateStringFormatToSimpleFormat(estimatedCompletionDateAsString);
    _log.trace("dueDate: {}", estimatedCompletionDate);

    // Use the title when the object has one, otherwise fall back to the name.
    if (changeOrderTitle != null && !changeOrderTitle.isEmpty()) {
      messageValuesMap.put("title", changeOrderTitle);
    } else {
      messageValuesMap.put("title", changeOrderName);
    }

    messageValuesMap.put("name", changeOrderName);
    messageValuesMap.put("description", changeOrderDescription);
    messageValuesMap.put("owner", PersonUtil.getFullName(ctx, changeOrderOwner));
    messageValuesMap.put("ActingUser", PersonUtil.getFullName(ctx, ctx.getUser()));
    messageValuesMap.put("dueDate", estimatedCompletionDate);
    return messageValuesMap;
  }

  /**
   * Builds the map for coordinator and ownership events, with the same keys and fallback as the
   * other two builders. sendCOTransferOwnershipNotification adds Reason to the returned map
   * afterwards.
   */
  private static Map<String, String> getChangeOrderMembershipNotificationMessageValues(Context ctx,
      BusinessObjectWithSelect changeOrderWithSelect) throws Exception {
    _log.trace("getTeamNotificationMessageValues start");
    Map<String, String> messageValuesMap = new HashMap<String, String>();

    String changeOrderName = changeOrderWithSelect.getSelectData("name");
    _log.trace("name: {}", changeOrderName);
    String changeOrderTitle = changeOrderWithSelect.getSelectData("attribute[Title]");
    _log.trace("title: {}", changeOrderTitle);
    String changeOrderDescription = changeOrderWithSelect.getSelectData("description");
    _log.trace("description: {}", changeOrderDescription);
    String changeOrderOwner = changeOrderWithSelect.getSelectData("owner");
    _log.trace("owner: {}", changeOrderOwner);
    String estimatedCompletionDateAsString = changeOrderWithSelect
        .getSelectData("attribute[Estimated Completion Date].generic");
    _log.trace("genericDate: {}", estimatedCompletionDateAsString);
    String estimatedCompletionDate = HelperUtils.parseDateStringFormatToSimpleFormat(estimatedCompletionDateAsString);
    _log.trace("dueDate: {}", estimatedCompletionDate);

    // Use the title when the object has one, otherwise fall back to the name.
    if (changeOrderTitle != null && !changeOrderTitle.isEmpty()) {
      messageValuesMap.put("title", changeOrderTitle);
    } else {
      messageValuesMap.put("title", changeOrderName);
    }

    messageValuesMap.put("name", changeOrderName);
    messageValuesMap.put("description", changeOrderDescription);
    messageValuesMap.put("owner", PersonUtil.getFullName(ctx, changeOrderOwner));
    messageValuesMap.put("ActingUser", PersonUtil.getFullName(ctx, ctx.getUser()));
    messageValuesMap.put("dueDate", estimatedCompletionDate);
    return messageValuesMap;
  }

  /**
   * The states a maturity notification can target. In the senders below, promote matches IN_WORK,
   * IN_APPROVAL, APPROVED and COMPLETE, and demote matches PREPARE and IN_WORK.
   */
  public enum ChangeOrderNotificationState {
    PREPARE, IN_WORK, IN_APPROVAL, APPROVED, COMPLETE
  }

  /**
   * Notifies users that the change order moved up to coState. Recipients are filtered before
   * anything else, so no select, name lookup or mail building happens when the acting user was the
   * only recipient.
   */
  public static void sendCOPromoteNotification(Context context, BusinessObject changeOrder, List<String> users,
      ChangeOrderNotificationState coState) throws Exception {
    _log.trace("sendCOPromoteNotification start for baseUsers : {}", users);

    // Do not notify ourselves (us == Logged in user)
    users.removeIf(user -> user.equals(context.getUser()));
    // The removeIf above changes the caller's own list, so that list must support removal, and the
    // caller sees the acting user gone after the call. Example: users ["userA", "userB"] with
    // context user "userA" leaves ["userB"] and the send goes ahead. ["userA"] alone returns here
    // with nothing selected or sent.
    if (users.isEmpty()) {
      return;
    }

    // Each event needs three matching constants: the dashboard text, the mail subject and the
    // first mail body line. They are chosen together in one branch, so all three describe the same
    // target state.
    PLMJUnified3DNotificationConstants.NotificationMailConstant dashboardMessage = null;
    PLMJUnified3DNotificationConstants.NotificationMailConstant mailTitle = null;
    PLMJUnified3DNotificationConstants.NotificationMailConstant mailMessage = null;

    // Enum constants are singletons, so equals here compares the same way == would.
    if (coState.equals(ChangeOrderNotificationState.IN_WORK)) {
      dashboardMessage = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_IN_WORK;
      mailTitle = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_IN_WORK;
      mailMessage = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_PROMOTE_IN_WORK;
    } else if (coState.equals(ChangeOrderNotificationState.IN_APPROVAL)) {
      dashboardMessage = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_IN_APPROVAL;
      mailTitle = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_IN_APPROVAL;
      mailMessage = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_PROMOTE_IN_APPROVAL;
    } else if (coState.equals(ChangeOrderNotificationState.APPROVED)) {
      dashboardMessage = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_APPROVED;
      mailTitle = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_APPROVED;
      mailMessage = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_PROMOTE_APPROVED;
    } else if (coState.equals(ChangeOrderNotificationState.COMPLETE)) {
      dashboardMessage = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_COMPLETE;
      mailTitle = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_COMPLETE;
      mailMessage = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_PROMOTE_COMPLETE;
    }

    // This one select result is used three times: for the message map, for the severity read in
    // addMailCODescription, and for the physicalid that keys the parameters.
    BusinessObjectWithSelect changeOrderWithSelect = changeOrder.select(context,
        getChangeOrderMaturityTransitionNotificationSelectables(context), false);

    Map<String, String> messageValuesMap = getChangeOrderMaturityTransitionNotificationMessageValues(context,
        changeOrderWithSelect);

    // The dashboard text and the mail are built from constants. The values for this change order
    // travel separately in messageValuesMap inside the same parameters.
    DashboardNotification dashboardNotification = new DashboardNotification(dashboardMessage);
    AdvancedMail advancedMail = new AdvancedMail(mailTitle);
    // Body components appear in the order they are appended: the login text line first, then the
    // summary block from addMailCODescription.
    advancedMail.appendBodyComponent(new AdvancedMailLoginText(mailMessage));
    addMailCODescription(changeOrderWithSelect, advancedMail);

    // The change order's physicalid identifies the notified object. This category string is shared
    // by promote, demote, on hold, resume, cancel and the governing in-work sender.
    NotificationParameters notifParams = new NotificationParameters.NotificationParametersBuilder(
        NotificationParameters.Application.CHANGEORDER, changeOrderWithSelect.getSelectData("physicalid"))
        .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
        .setCategory("eno3dnotification.ecm.changeorder.maturityTransitions")
        .setMessageValuesMap(messageValuesMap).setUsersToNotify(users)
        .build();
    // Both objects are attached to the built parameters, because send3DNotification receives only
    // notifParams.
    notifParams.setDashboardNotification(dashboardNotification);
    notifParams.setAdvancedMail(advancedMail);

    // send3DNotification is inherited from Change3DNotificationServices and receives everything
    // through notifParams.
    send3DNotification(context, notifParams);
  }

  /**
   * Mirrors the promote sender for a move down. Only PREPARE and IN_WORK choose constants here;
   * the rest of the flow, including the maturity category, is the same as promote.
   */
  public static void sendCODemoteNotification(Context context, BusinessObject changeOrder, List<String> users,
      ChangeOrderNotificationState coState) throws Exception {
    _log.trace("sendCODemoteNotification start for baseUsers : {}", users);

    // Do not notify ourselves (us == Logged in user)
    users.removeIf(user -> user.equals(context.getUser()));
    if (users.isEmpty()) {
      return;
    }

    PLMJUnified3DNotificationConstants.NotificationMailConstant dashboardMessage = null;
    PLMJUnified3DNotificationConstants.NotificationMailConstant mailTitle = null;
    PLMJUnified3DNotificationConstants.NotificationMailConstant mailMessage = null;

    if (coState.equals(ChangeOrderNotificationState.PREPARE)) {
      dashboardMessage = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_PREPARE;
      mailTitle = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_PREPARE;
      mailMessage = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_DEMOTE_PREPARE;
    } else if (coState.equals(ChangeOrderNotificationState.IN_WORK)) {
      dashboardMessage = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_IN_WORK;
      mailTitle = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_IN_WORK;
      mailMessage = PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_DEMOTE_IN_WORK;
    }

    BusinessObjectWithSelect changeOrderWithSelect = changeOrder.select(context,
        getChangeOrderMaturityTransitionNotificationSelectables(context), false);

    Map<String, String> messageValuesMap = getChangeOrderMaturityTransitionNotificationMessageValues(context,
        changeOrderWithSelect);

    DashboardNotification dashboardNotification = new DashboardNotification(dashboardMessage);
    AdvancedMail advancedMail = new AdvancedMail(mailTitle);
    advancedMail.appendBodyComponent(new AdvancedMailLoginText(mailMessage));
    addMailCODescription(changeOrderWithSelect, advancedMail);

    NotificationParameters notifParams = new NotificationParameters.NotificationParametersBuilder(
        NotificationParameters.Application.CHANGEORDER, changeOrderWithSelect.getSelectData("physicalid"))
        .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
        .setCategory("eno3dnotification.ecm.changeorder.maturityTransitions")
        .setMessageValuesMap(messageValuesMap).setUsersToNotify(users)
        .build();
    notifParams.setDashboardNotification(dashboardNotification);
    notifParams.setAdvancedMail(advancedMail);

    send3DNotification(context, notifParams);
  }

  /**
   * Sends the on-hold event with the caller's reason text. It reuses the maturity selectables,
   * builder and category, and differs from promote only in its fixed constants, the Reason entry
   * and the person icon.
   */
  public static void sendCOOnHoldNotification(Context context, BusinessObject changeOrder, List<String> users,
      String coOnHoldReason) throws Exception {
    _log.trace("sendCOOnHoldNotification start for baseUsers : {}", users);

    // Do not notify ourselves (us == Logged in user)
    users.removeIf(user -> user.equals(context.getUser()));
    if (users.isEmpty()) {
      return;
    }

    BusinessObjectWithSelect changeOrderWithSelect = changeOrder.select(context,
        getChangeOrderMaturityTransitionNotificationSelectables(context), false);

    Map<String, String> messageValuesMap = getChangeOrderMaturityTransitionNotificationMessageValues(context,
        changeOrderWithSelect);
    // Reason is added after the shared builder runs, so the builder stays common to all senders. A
    // null reason is stored as is, since HashMap accepts null values.
    messageValuesMap.put("Reason", coOnHoldReason);

    DashboardNotification dashboardNotification = new DashboardNotification(
        PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_NOTIFICATION_ON_HOLD);
    // Unlike promote and demote, this sender sets the person icon to the acting user's login.
    dashboardNotification.setLoginForPersonIcon(context.getUser());

    AdvancedMail advancedMail = new AdvancedMail(
        PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_SUBJECT_ON_HOLD);
    advancedMail.appendBodyComponent(new AdvancedMailLoginText(
        PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_ON_HOLD));
    addMailCODescription(changeOrderWithSelect, advancedMail);
    NotificationParameters notifParams = new NotificationParameters.NotificationParametersBuilder(
        NotificationParameters.Application.CHANGEORDER, changeOrderWithSelect.getSelectData("physicalid"))
        .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
        .setCategory("eno3dnotification.ecm.changeorder.maturityTransitions")
        .setMessageValuesMap(messageValuesMap).setUsersToNotify(users)
        .build();
    notifParams.setDashboardNotification(dashboardNotification);
    notifParams.setAdvancedMail(advancedMail);

    send3DNotification(context, notifParams);
  }

  /**
   * Follows the same flow as on hold but with the resume constants. The caller's reason again goes
   * into the map under Reason.
   */
  public static void sendCOResumeNotification(Context context, BusinessObject changeOrder, List<String> users,
      String coResumeReason) throws Exception {
    _log.trace("sendCOResumeNotification start for baseUsers : {}", users);

    // Do not notify ourselves (us == Logged in user)
    users.removeIf(user -> user.equals(context.getUser()));
    if (users.isEmpty()) {
      return;
    }

    BusinessObjectWithSelect changeOrderWithSelect = changeOrder.select(context,
        getChangeOrderMaturityTransitionNotificationSelectables(context), false);

    Map<String, String> messageValuesMap = getChangeOrderMaturityTransitionNotificationMessageValues(context,
        changeOrderWithSelect);
    // Same key as the on-hold and cancel senders, so the three events fill the reason the same
    // way.
    messageValuesMap.put("Reason", coResumeReason);

    DashboardNotification dashboardNotification = new DashboardNotification(
        PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_NOTIFICATION_RESUME);
    dashboardNotification.setLoginForPersonIcon(context.getUser());

    AdvancedMail advancedMail = new AdvancedMail(
        PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_SUBJECT_RESUME);
    advancedMail.appendBodyComponent(new AdvancedMailLoginText(
        PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_RESUME));
    addMailCODescription(changeOrderWithSelect, advancedMail);
    NotificationParameters notifParams = new NotificationParameters.NotificationParametersBuilder(
        NotificationParameters.Application.CHANGEORDER, changeOrderWithSelect.getSelectData("physicalid"))
        .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
        .setCategory("eno3dnotification.ecm.changeorder.maturityTransitions")
        .setMessageValuesMap(messageValuesMap).setUsersToNotify(users)
        .build();
    notifParams.setDashboardNotification(dashboardNotification);
    notifParams.setAdvancedMail(advancedMail);

    send3DNotification(context, notifParams);
  }

  /**
   * Cancel follows the on-hold flow: filter recipients, select, build the map plus Reason, set the
   * person icon, build the dashboard text and mail, then send under the maturity category.
   */
  public static void sendCOCancelNotification(Context context, BusinessObject changeOrder, List<String> users,
      String coCancelReason) throws Exception {
    _log.trace("sendCOCancelNotification start for baseUsers : {}", users);

    // Do not notify ourselves (us == Logged in user)
    users.removeIf(user -> user.equals(context.getUser()));
    if (users.isEmpty()) {
      return;
    }

    BusinessObjectWithSelect changeOrderWithSelect = changeOrder.select(context,
        getChangeOrderMaturityTransitionNotificationSelectables(context), false);

    Map<String, String> messageValuesMap = getChangeOrderMaturityTransitionNotificationMessageValues(context,
        changeOrderWithSelect);
    messageValuesMap.put("Reason", coCancelReason);

    DashboardNotification dashboardNotification = new DashboardNotification(
        PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_NOTIFICATION_CANCEL);
    dashboardNotification.setLoginForPersonIcon(context.getUser());

    AdvancedMail advancedMail = new AdvancedMail(
        PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_SUBJECT_CANCEL);
    advancedMail.appendBodyComponent(
        new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_CANCEL));
    addMailCODescription(changeOrderWithSelect, advancedMail);
    NotificationParameters notifParams = new NotificationParameters.NotificationParametersBuilder(
        NotificationParameters.Application.CHANGEORDER, changeOrderWithSelect.getSelectData("physicalid"))
        .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
        .setCategory("eno3dnotification.ecm.changeorder.maturityTransitions")
        .setMessageValuesMap(messageValuesMap).setUsersToNotify(users)
        .build();
    notifParams.setDashboardNotification(dashboardNotification);
    notifParams.setAdvancedMail(advancedMail);

    send3DNotification(context, notifParams);
  }

  /**
   * Sends the governing in-work event with the governing constants. It uses the same maturity
   * selectables, builder and category as the other maturity senders, sets the person icon and adds
   * no Reason.
   */
  public static void sendGovernedChangeUsersCOInWorkNotificationForCO(Context context, BusinessObject changeOrder,
      List<String> users) throws Exception {
    _log.trace("sendGovernedChangeUsersCOInWorkNotificationForCO start for baseUsers : {}", users);

    // Do not notify ourselves (us == Logged in user)
    users.removeIf(user -> user.equals(context.getUser()));
    if (users.isEmpty()) {
      return;
    }

    BusinessObjectWithSelect changeOrderWithSelect = changeOrder.select(context,
        getChangeOrderMaturityTransitionNotificationSelectables(context), false);

    Map<String, String> messageValuesMap = getChangeOrderMaturityTransitionNotificationMessageValues(context,
        changeOrderWithSelect);

    DashboardNotification dashboardNotification = new DashboardNotification(
        PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_NOTIFICATION_GOVERNING_PROMOTE_IN_WORK);
    dashboardNotification.setLoginForPersonIcon(context.getUser());

    AdvancedMail advancedMail = new AdvancedMail(
        PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_SUBJECT_GOVERNING_PROMOTE_IN_WORK);
    advancedMail.appendBodyComponent(new AdvancedMailLoginText(
        PLMJUnified3DNotificationConstants.CO_MATURITY_TRANSITION_MAIL_GOVERNING_PROMOTE_IN_WORK));
    addMailCODescription(changeOrderWithSelect, advancedMail);

    NotificationParameters notifParams = new NotificationParameters.NotificationParametersBuilder(
        NotificationParameters.Application.CHANGEORDER, changeOrderWithSelect.getSelectData("physicalid"))
        .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
        .setCategory("eno3dnotification.ecm.changeorder.maturityTransitions")
        .setMessageValuesMap(messageValuesMap).setUsersToNotify(users)
        .build();
    notifParams.setDashboardNotification(dashboardNotification);
    notifParams.setAdvancedMail(advancedMail);

    send3DNotification(context, notifParams);
  }

  // CO DEPENDENCY
  public static void sendCOPrerequisiteDependencyDemoteNotification(Context context, BusinessObject changeOrder,
      List<String> users) throws Exception {
    // The first dependency sender reads through the dependency selectable list and builder and
    // uses the dependency category, so these events are grouped apart from maturity transitions.
    _log.trace("sendCOPrerequisiteDependencyDemoteNotification start for baseUsers : {}", users);

    // Do not notify ourselves (us == Logged in user)
    users.removeIf(user -> user.equals(context.getUser()));
    if (users.isEmpty()) {
      return;
    }

    BusinessObjectWithSelect changeOrderWithSelect = changeOrder.select(context,
        getChangeOrderDependencyNotificationSelectables(context), false);

    Map<String, String> messageValuesMap = getChangeOrderDependencyNotificationMessageValues(context,
        changeOrderWithSelect);

    // The prerequisite constants are all that set this event apart from the corequisite one.
    DashboardNotification dashboardNotification = new DashboardNotification(
        PLMJUnified3DNotificationConstants.CO_DEPENDENCY_NOTIFICATION_PREREQUISITE_DEMOTE);
    dashboardNotification.setLoginForPersonIcon(context.getUser());

    AdvancedMail advancedMail = new AdvancedMail(
        PLMJUnified3DNotificationConstants.CO_DEPENDENCY_MAIL_SUBJECT_PREREQUISITE_DEMOTE);
    advancedMail.appendBodyComponent(new AdvancedMailLoginText(
        PLMJUnified3DNotificationConstants.CO_DEPENDENCY_MAIL_PREREQUISITE_DEMOTE));
    addMailCODescription(changeOrderWithSelect, advancedMail);
    NotificationParameters notifParams = new NotificationParameters.NotificationParametersBuilder(
        NotificationParameters.Application.CHANGEORDER, changeOrderWithSelect.getSelectData("physicalid"))
        .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
        .setCategory("eno3dnotification.ecm.changeorder.dependency")
        .setMessageValuesMap(messageValuesMap).setUsersToNotify(users)
        .build();
    notifParams.setDashboardNotification(dashboardNotification);
    notifParams.setAdvancedMail(advancedMail);

    send3DNotification(context, notifParams);
  }

  // CO DEPENDENCY
  public static void sendCOCorequisiteDependencyDemoteNotification(Context context, BusinessObject changeOrder,
      List<String> users) throws Exception {
    // Same flow as the prerequisite sender; only the three corequisite constants differ.
    _log.trace("sendCOCorequisiteDependencyDemoteNotification start for baseUsers : {}", users);

    // Do not notify ourselves (us == Logged in user)
    users.removeIf(user -> user.equals(context.getUser()));
    if (users.isEmpty()) {
      return;
    }

    BusinessObjectWithSelect changeOrderWithSelect = changeOrder.select(context,
        getChangeOrderDependencyNotificationSelectables(context), false);

    Map<String, String> messageValuesMap = getChangeOrderDependencyNotificationMessageValues(context,
        changeOrderWithSelect);

    DashboardNotification dashboardNotification = new DashboardNotification(
        PLMJUnified3DNotificationConstants.CO_DEPENDENCY_NOTIFICATION_COREQUISITE_DEMOTE);
    dashboardNotification.setLoginForPersonIcon(context.getUser());

    AdvancedMail advancedMail = new AdvancedMail(
        PLMJUnified3DNotificationConstants.CO_DEPENDENCY_MAIL_SUBJECT_COREQUISITE_DEMOTE);
    advancedMail.appendBodyComponent(new AdvancedMailLoginText(
        PLMJUnified3DNotificationConstants.CO_DEPENDENCY_MAIL_COREQUISITE_DEMOTE));
    addMailCODescription(changeOrderWithSelect, advancedMail);
    NotificationParameters notifParams = new NotificationParameters.NotificationParametersBuilder(
        NotificationParameters.Application.CHANGEORDER, changeOrderWithSelect.getSelectData("physicalid"))
        .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
        .setCategory("eno3dnotification.ecm.changeorder.dependency")
        .setMessageValuesMap(messageValuesMap).setUsersToNotify(users)
        .build();
    notifParams.setDashboardNotification(dashboardNotification);
    notifParams.setAdvancedMail(advancedMail);

    send3DNotification(context, notifParams);
  }

  // CO TEAM -> Start
  public static void sendCOAddedAsChangeCoordinatorNotification(Context context, BusinessObject changeOrder,
      List<String> users) throws Exception {
    // The first membership sender uses the membership selectable list, builder and category. Its
    // mail is the login text line followed by the shared summary block.
    _log.trace("sendCOAddedAsChangeCoordinatorNotification start for baseUsers : {}", users);

    // Do not notify ourselves (us == Logged in user)
    users.removeIf(user -> user.equals(context.getUser()));
    if (users.isEmpty()) {
      return;
    }

    BusinessObjectWithSelect changeOrderWithSelect = changeOrder.select(context,
        getChangeOrderMembershipNotificationSelectables(context), false);

    Map<String, String> messageValuesMap = getChangeOrderMembershipNotificationMessageValues(context,
        changeOrderWithSelect);

    DashboardNotification dashboardNotification = new DashboardNotification(
        PLMJUnified3DNotificationConstants.CO_TEAM_NOTIFICATION_ADD_CHANGE_COORDINATOR_TO_USER);
    dashboardNotification.setLoginForPersonIcon(context.getUser());

    AdvancedMail advancedMail = new AdvancedMail(
        PLMJUnified3DNotificationConstants.CO_TEAM_MAIL_SUBJECT_ADD_CHANGE_COORDINATOR_TO_USER);
    advancedMail.appendBodyComponent(new AdvancedMailLoginText(
        PLMJUnified3DNotificationConstants.CO_TEAM_MAIL_ADD_CHANGE_COORDINATOR_TO_USER));
    addMailCODescription(changeOrderWithSelect, advancedMail);
    NotificationParameters notifParams = new NotificationParameters.NotificationParametersBuilder(
        NotificationParameters.Application.CHANGEORDER, changeOrderWithSelect.getSelectData("physicalid"))
        .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
        .setCategory("eno3dnotification.ecm.changeorder.membership")
        .setMessageValuesMap(messageValuesMap).setUsersToNotify(users)
        .build();
    notifParams.setDashboardNotification(dashboardNotification);
    notifParams.setAdvancedMail(advancedMail);

    send3DNotification(context, notifParams);
  }

  /**
   * Coordinator removal is built like the addition sender, using the removal constants instead.
   */
  public static void sendCORemovedAsChangeCoordinatorNotification(Context context, BusinessObject changeOrder,
      List<String> users) throws Exception {
    _log.trace("sendCORemovedAsChangeCoordinatorNotification start for baseUsers : {}", users);

    // Do not notify ourselves (us == Logged in user)
    users.removeIf(user -> user.equals(context.getUser()));
    if (users.isEmpty()) {
      return;
    }

    BusinessObjectWithSelect changeOrderWithSelect = changeOrder.select(context,
        getChangeOrderMembershipNotificationSelectables(context), false);

    Map<String, String> messageValuesMap = getChangeOrderMembershipNotificationMessageValues(context,
        changeOrderWithSelect);

    DashboardNotification dashboardNotification = new DashboardNotification(
        PLMJUnified3DNotificationConstants.CO_TEAM_NOTIFICATION_REMOVE_CHANGE_COORDINATOR_TO_USER);
    dashboardNotification.setLoginForPersonIcon(context.getUser());

    AdvancedMail advancedMail = new AdvancedMail(
        PLMJUnified3DNotificationConstants.CO_TEAM_MAIL_SUBJECT_REMOVE_CHANGE_COORDINATOR_TO_USER);
    advancedMail.appendBodyComponent(new AdvancedMailLoginText(
        PLMJUnified3DNotificationConstants.CO_TEAM_MAIL_REMOVE_CHANGE_COORDINATOR_TO_USER));
    addMailCODescription(changeOrderWithSelect, advancedMail);
    NotificationParameters notifParams = new NotificationParameters.NotificationParametersBuilder(
        NotificationParameters.Application.CHANGEORDER, changeOrderWithSelect.getSelectData("physicalid"))
        .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
        .setCategory("eno3dnotification.ecm.changeorder.membership")
        .setMessageValuesMap(messageValuesMap).setUsersToNotify(users)
        .build();
    notifParams.setDashboardNotification(dashboardNotification);
    notifParams.setAdvancedMail(advancedMail);

    send3DNotification(context, notifParams);
  }

  /**
   * Ownership transfer is the only sender whose mail has two lines before the summary block, and
   * it also stores the caller's reason under Reason.
   */
  public static void sendCOTransferOwnershipNotification(Context context, BusinessObject changeOrder, List<String> users,
      String coTransferOwnershipReason) throws Exception {
    _log.trace("sendCOTransferOwnershipNotification start for baseUsers : {}", users);

    // Do not notify ourselves (us == Logged in user)
    users.removeIf(user -> user.equals(context.getUser()));
    if (users.isEmpty()) {
      return;
    }

    BusinessObjectWithSelect changeOrderWithSelect = changeOrder.select(context,
        getChangeOrderMembershipNotificationSelectables(context), false);

    Map<String, String> messageValuesMap = getChangeOrderMembershipNotificationMessageValues(context,
        changeOrderWithSelect);
    messageValuesMap.put("Reason", coTransferOwnershipReason);

    DashboardNotification dashboardNotification = new DashboardNotification(
        PLMJUnified3DNotificationConstants.CO_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP);
    dashboardNotification.setLoginForPersonIcon(context.getUser());

    AdvancedMail advancedMail = new AdvancedMail(
        PLMJUnified3DNotificationConstants.CO_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP);
    advancedMail.appendBodyComponent(new AdvancedMailLoginText(
        PLMJUnified3DNotificationConstants.CO_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP));
    // This plain text line follows the login text line. The body therefore reads: first transfer
    // line, second transfer line, then the title link and the rest of the summary.
    advancedMail.appendBodyComponent(new AdvancedMailText(
        PLMJUnified3DNotificationConstants.CO_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP));
    addMailCODescription(changeOrderWithSelect, advancedMail);
    NotificationParameters notifParams = new NotificationParameters.NotificationParametersBuilder(
        NotificationParameters.Application.CHANGEORDER, changeOrderWithSelect.getSelectData("physicalid"))
        .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
        .setCategory("eno3dnotification.ecm.changeorder.membership")
        .setMessageValuesMap(messageValuesMap).setUsersToNotify(users)
        .build();
    notifParams.setDashboardNotification(dashboardNotification);
    notifParams.setAdvancedMail(advancedMail);

    send3DNotification(context, notifParams);
  }
  // CO TEAM -> End

  private static void addMailCODescription(BusinessObjectWithSelect changeOrderWithSelect, AdvancedMail advancedMail) {
    // Appends the summary block shared by every sender, in a fixed order: title link, name, an
    // optional severity line, due date, description and owner. Severity is the only value it reads
    // from the select result; the other lines are built from constants alone.
    advancedMail.appendBodyComponent(
        new AdvancedMailLink(PLMJUnified3DNotificationConstants.CO_MAIL_COMPONENT_TITLE));
    advancedMail.appendBodyComponent(
        new AdvancedMailText(PLMJUnified3DNotificationConstants.CO_MAIL_COMPONENT_NAME));

    // The value is compared case-sensitively against Low, Medium and High. Any other value, such
    // as "" or "low", appends no severity line, so the due date line follows the name line
    // directly.
    String severity = changeOrderWithSelect.getSelectData("attribute[Severity]");
    if (severity.equals("Low")) {
      advancedMail.appendBodyComponent(
          new AdvancedMailText(PLMJUnified3DNotificationConstants.CO_MAIL_COMPONENT_SEVERITY_LOW));
    } else if (severity.equals("Medium")) {
      advancedMail.appendBodyComponent(
          new AdvancedMailText(PLMJUnified3DNotificationConstants.CO_MAIL_COMPONENT_SEVERITY_MEDIUM));
    } else if (severity.equals("High")) {
      advancedMail.appendBodyComponent(
          new AdvancedMailText(PLMJUnified3DNotificationConstants.CO_MAIL_COMPONENT_SEVERITY_HIGH));
    }

    // Due date, description and owner are appended whatever the severity turned out to be.
    advancedMail.appendBodyComponent(
        new AdvancedMailText(PLMJUnified3DNotificationConstants.CO_MAIL_COMPONENT_DUE_DATE));
    advancedMail.appendBodyComponent(
        new AdvancedMailText(PLMJUnified3DNotificationConstants.CO_MAIL_COMPONENT_DESCRIPTION));
    advancedMail.appendBodyComponent(
        new AdvancedMailText(PLMJUnified3DNotificationConstants.CO_MAIL_COMPONENT_OWNER));
  }
}
