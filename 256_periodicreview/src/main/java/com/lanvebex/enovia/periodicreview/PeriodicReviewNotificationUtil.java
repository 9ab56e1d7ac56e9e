/*
 * Builds periodic review mail and sends it through MailUtil, with localized messages from the
 * periodic review string resource filled by positional arguments. sendActualNotificationToUser
 * takes object details from a caller-built map, sends as the user agent and lists inactive subject
 * matter experts. The two sendNotficationToUser overloads read type, name, revision and next
 * review date from the object and mail one user under the caller's context. The static
 * SELECT_ATTRIBUTE_NEXT_REVIEW_DATE is shared by all instances and only
 * sendActualNotificationToUser sets it, before the map-based builders read it. Failures are
 * rethrown as PeriodicReviewException carrying only the original message.
 */
package com.lanvebex.enovia.periodicreview;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.StringList;

/**
 * Periodic Review Notification Utility
 *
 */
public class PeriodicReviewNotificationUtil {

  /**
   * Select expression attribute[<resolved name>], used as the map key for the next review date. It
   * is null until sendActualNotificationToUser assigns it, each call overwrites it, and all
   * callers share the one value.
   */
  protected static String SELECT_ATTRIBUTE_NEXT_REVIEW_DATE = null;

  /**
   * Format the mail subject
   *
   * @param context
   * @param params
   * @param bundleId
   * @return
   * @throws PeriodicReviewException
   */
  private String getMailSubject(Context context, Map params, String bundleId) throws PeriodicReviewException {
    try {
      // Subject arguments are 0 type, 1 name, 2 revision, 3 duration and 4 next review date; a key
      // absent from params leaves null in its slot.
      String[] args = new String[5];
      args[0] = (String) params.get("type");
      args[1] = (String) params.get("name");
      args[2] = (String) params.get("revision");
      args[3] = (String) params.get("duration");
      // Depends on SELECT_ATTRIBUTE_NEXT_REVIEW_DATE having been assigned;
      // sendActualNotificationToUser sets it before it builds the subject.
      args[4] = (String) params.get(SELECT_ATTRIBUTE_NEXT_REVIEW_DATE);

      return MessageUtil.getMessage(context, null, bundleId, args, null, context.getLocale(),
              PeriodicReviewConstants.PERIODIC_REVIEW_STRING_RESOURCE);
    } catch (Exception e) {
      throw new PeriodicReviewException(e.getLocalizedMessage());
    }
  }

  /**
   * Format the mail body
   *
   * @param context
   * @param params
   * @param bundleId
   * @return
   * @throws PeriodicReviewException
   */
  private String getMailBody(Context context, Map params, String bundleId) throws PeriodicReviewException {
    try {
      StringBuilder inactiveNames = new StringBuilder();
      StringBuilder inactiveEMails = new StringBuilder();
      // Starts empty, so the first Owner entry fills it and any Assigned entry overwrites it.
      String lastAssignedSMEorOwner = "";

      // SME_REL_MAP maps each Relationship to a StringList: entry 0 is the relationship state and
      // entry 1 the SME role. A missing map makes keySet fail, and that failure surfaces as
      // PeriodicReviewException.
      Map smeRelMap = (Map) params.get("SME_REL_MAP");

      Set smeRelSet = smeRelMap.keySet();
      Iterator itr = smeRelSet.iterator();

      while (itr.hasNext()) {
        Relationship rel = (Relationship) itr.next();
        StringList slInfo = (StringList) smeRelMap.get(rel);
        String relState = (String) slInfo.get(0);
        String smeRole = (String) slInfo.get(1);
        // Owner A met before Assigned B gives B. With Assigned B first, Owner A is skipped because
        // the name is no longer empty. With two Assigned entries, the later one in the map's
        // iteration order wins.
        if (smeRole.equalsIgnoreCase(PeriodicReviewConstants.SMEROLE_OWNER)) {
          if (PeriodicReviewUtil.isNullOrEmpty(lastAssignedSMEorOwner))
              lastAssignedSMEorOwner = rel.getTo().getName();

        } else if (smeRole.equalsIgnoreCase(PeriodicReviewConstants.SMEROLE_ASSIGNED)) {
          lastAssignedSMEorOwner = rel.getTo().getName();
        }

        // Each exact match appends the person's name and e-mail, each followed by a semicolon, so
        // two inactive experts give u1;u2;.
        if (relState.equals(PeriodicReviewConstants.SYMBOLIC_STATE_INACTIVE)) {
          inactiveNames.append(rel.getTo().getName());
          inactiveNames.append(";");
          inactiveEMails.append(PersonUtil.getEmail(context, rel.getTo().getName()));
          inactiveEMails.append(";");
        }
      }

      // Body arguments are 0 type, 1 name, 2 revision, 3 last assigned expert or owner, 4 next
      // review date, 5 and 6 the inactive names and e-mails, and 7 a link to the object.
      String[] args = new String[8];
      args[0] = (String) params.get("type");
      args[1] = (String) params.get("name");
      args[2] = (String) params.get("revision");
      args[3] = lastAssignedSMEorOwner;
      args[4] = (String) params.get(SELECT_ATTRIBUTE_NEXT_REVIEW_DATE);
      args[5] = inactiveNames.toString();
      args[6] = inactiveEMails.toString();
      // The link is the mail base URL plus ?objectid= and the params id encoded for a JavaScript
      // context.
      args[7] = MailUtil.getBaseURL(context) + "?objectid=" + XSSUtil.encodeForJavaScript(context,(String) params.get("id"));

      return MessageUtil.getMessage(context, null, bundleId, args, null, context.getLocale(),
              PeriodicReviewConstants.PERIODIC_REVIEW_STRING_RESOURCE);
    } catch (Exception e) {
      throw new PeriodicReviewException(e.getLocalizedMessage());
    }
  }

  /**
   * Send the notification as the user agent
   *
   * @param context
   * @param params
   * @param subjectBundleId
   * @param bodyBundleId
   * @param usersRel
   * @throws PeriodicReviewException
   */
  public void sendActualNotificationToUser(Context context, Map params, String subjectBundleId,
          String bodyBundleId, StringList usersRel) throws PeriodicReviewException {
    try {

      // Resolved on every call before the mail is built, because the map-based subject and body
      // builders read the next review date under this key.
      SELECT_ATTRIBUTE_NEXT_REVIEW_DATE = "attribute["+ PropertyUtil.getSchemaProperty(context, PeriodicReviewConstants.SYMBOLIC_ATTRIBUTE_NEXT_REVIEW_DATE) +"]";
      StringList objectList = new StringList();
      objectList.addElement((String) params.get("id"));
      try {
        // Subject and body are built after the push, so the e-mail lookups in the body also run as
        // the user agent. The finally block pops the context even when building or sending fails.
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
        MailUtil.sendNotification(context, usersRel, null, null, getMailSubject(context, params, subjectBundleId), null, null,
                getMailBody(context, params, bodyBundleId), null, null, objectList, null);
      } finally {
        ContextUtil.popContext(context);
      }
    } catch (FrameworkException e) {
      // PeriodicReviewException extends FrameworkException, so failures from the subject and body
      // builders are caught here and wrapped again with their message; unchecked exceptions pass
      // through.
      throw new PeriodicReviewException(e.getLocalizedMessage());
    }
  }

  /**
   * Format the mail subject
   *
   * @param context
   * @param objectId
   * @param bundleId
   * @param args
   * @return
   * @throws PeriodicReviewException
   */
  private String getMailSubject(Context context, String objectId, String bundleId, String[] args)
          throws PeriodicReviewException {
    try {
      // Reads from the object itself, so objectId must name an existing object. The literal symbol
      // equals SYMBOLIC_ATTRIBUTE_NEXT_REVIEW_DATE, and this builder leaves the static field
      // untouched.
      String nextReviewDateAttribute = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_NextReviewDate") + "]";
      StringList selectList = new StringList();
      selectList.addElement("type");
      selectList.addElement("name");
      selectList.addElement("revision");
      selectList.addElement(nextReviewDateAttribute);
      DomainObject obj = DomainObject.newInstance(context, objectId);
      Map infoMap = obj.getInfo(context, selectList);

      // Four fixed slots come first, then the caller's args from index 4, so args {x, y} give
      // {type, name, revision, nextDate, x, y}.
      String[] mailArgs;
      if (args != null) {
        mailArgs = new String[4 + args.length];
      } else {
        mailArgs = new String[4];
      }
      mailArgs[0] = (String) infoMap.get("type");
      mailArgs[1] = (String) infoMap.get("name");
      mailArgs[2] = (String) infoMap.get("revision");
      mailArgs[3] = (String) infoMap.get(nextReviewDateAttribute);
      if (args != null) {
        for (int indx = 1; indx <= args.length; indx++) {
          mailArgs[3 + indx] = args[indx - 1];
        }
      }
      return MessageUtil.getMessage(context, null, bundleId, mailArgs, null, context.getLocale(),
              PeriodicReviewConstants.PERIODIC_REVIEW_STRING_RESOURCE);
    } catch (Exception e) {
      throw new PeriodicReviewException(e.getLocalizedMessage());
    }
  }

  /**
   * Format the mail body
   *
   * @param context
   * @param objectId
   * @param bundleId
   * @param extraMessage
   * @param args
   * @return
   * @throws PeriodicReviewException
   */
  private String getMailBody(Context context, String objectId, String bundleId, String extraMessage, String[] args)
          throws PeriodicReviewException {
    try {
      StringBuilder message = new StringBuilder();

      String nextReviewDateAttribute = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_NextReviewDate") + "]";
      StringList selectList = new StringList();
      selectList.addElement("type");
      selectList.addElement("name");
      selectList.addElement("revision");
      selectList.addElement(nextReviewDateAttribute);
      DomainObject domObj = DomainObject.newInstance(context, objectId);
      Map infoMap = domObj.getInfo(context, selectList);

      // The body has five fixed slots, the fifth being the object link, so extras start at index 5
      // here and at index 4 in the subject. For args {x}, x is {4} in the subject message and {5}
      // in the body.
      String[] mailArgs;
      if (args != null) {
        mailArgs = new String[5 + args.length];
      } else {
        mailArgs = new String[5];
      }
      mailArgs[0] = (String) infoMap.get("type");
      mailArgs[1] = (String) infoMap.get("name");
      mailArgs[2] = (String) infoMap.get("revision");
      mailArgs[3] = (String) infoMap.get(nextReviewDateAttribute);
      mailArgs[4] = MailUtil.getBaseURL(context) + "?objectid=" + XSSUtil.encodeForJavaScript(context,objectId);

      if (args != null) {
        for (int indx = 1; indx <= args.length; indx++) {
          mailArgs[4 + indx] = args[indx - 1];
        }
      }

      message.append(MessageUtil.getMessage(context, null, bundleId, mailArgs, null, context.getLocale(),
              PeriodicReviewConstants.PERIODIC_REVIEW_STRING_RESOURCE));
      // The extra text follows the formatted message on a new line and is left out when it is null
      // or empty.
      if (!UIUtil.isNullOrEmpty(extraMessage)) {
        message.append("\n").append(extraMessage);
      }
      return message.toString();
    } catch (Exception e) {
      throw new PeriodicReviewException(e.getLocalizedMessage());
    }
  }

  /**
   *
   * send the notification to user
   *
   * @param context
   * @param objectId
   * @param userName
   * @param bundleId
   * @param bundleBodyId
   * @param extraMessage
   * @throws PeriodicReviewException
   */
  public void sendNotficationToUser(Context context, String objectId, String userName, String bundleId,
          String bundleBodyId, String extraMessage) throws PeriodicReviewException {
    // Behaves like the args overload with args null: one recipient, the caller's own context, and
    // subject and body read from the object.
    try {
      StringList objectList = new StringList();
      objectList.addElement(objectId);

      StringList toList = new StringList();
      toList.addElement(userName);

      MailUtil.sendNotification(context, toList, null, null, getMailSubject(context, objectId, bundleId, null), null, null,
              getMailBody(context, objectId, bundleBodyId, extraMessage, null), null, null, objectList, null);
    } catch (Exception e) {
      throw new PeriodicReviewException(e.getLocalizedMessage());
    }
  }

  /**
   *
   * send the notification to user
   *
   * @param context
   * @param objectId
   * @param userName
   * @param bundleId
   * @param bundleBodyId
   * @param extraMessage
   * @param args
   * @throws PeriodicReviewException
   */
  public void sendNotficationToUser(Context context, String objectId, String userName, String bundleId,
          String bundleBodyId, String extraMessage, String[] args) throws PeriodicReviewException {
    try {
      StringList objectList = new StringList();
      objectList.addElement(objectId);

      StringList toList = new StringList();
      toList.addElement(userName);

      // The object id goes to sendNotification as the single related object; the same args feed
      // both subject and body, at the offsets each builder uses.
      MailUtil.sendNotification(context, toList, null, null, getMailSubject(context, objectId, bundleId, args), null, null,
              getMailBody(context, objectId, bundleBodyId, extraMessage, args), null, null, objectList, null);
    } catch (Exception e) {
      throw new PeriodicReviewException(e.getLocalizedMessage());
    }
  }

}
