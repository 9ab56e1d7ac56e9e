/*
 * Supplies the properties-editing rules for change actions. Reads are never checked, and this
 * class declines to manage the commit itself. Before a commit, the edited object is loaded as a
 * change action and its attribute-management privilege is tested. Without that privilege, an edit
 * may touch only a few fixed keys. Submitted estimated start and completion dates are then
 * compared with today and with each other, or with the stored value when only one date was
 * submitted. Any conflict is attached as a notice to the offending attribute rather than blocking
 * the commit, while any exception is returned as a notification carrying its message.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.properties.itf.AttributeElementAbstract;
import com.lanvebex.properties.itf.ENOPropertiesModelerAbstract;
import com.lanvebex.properties.itf.ENOPropertiesParameters;
import com.lanvebex.properties.itf.ENOUObjectItf;
import com.lanvebex.properties.models.NotificationBase;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class EditPropertiesChangeActionModeler extends ENOPropertiesModelerAbstract {

  protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);


  @Override
  public NotificationBase checkAttributesForRead(Context context, ENOUObjectItf object,
      Map<String, AttributeElementAbstract> attributes) {

    // No read-time check is done; the result is always null.
    return null;
  }

  @Override
  public boolean commitIsManaged() {

    return false;
  }

  @Override
  public NotificationBase checkAttributesForCommit(Context context, ENOUObjectItf object,
      Map<String, AttributeElementAbstract> attributes) {

    _log.trace("checkAttributesForCommit Change Analysis openess attribute keys: {},", attributes.keySet());

    try {
      // The change action is built from the edited object's physical id, so the privilege test
      // applies to the same object being committed.
      ChangeAction changeAction=new ChangeAction(context, object.getPhysicalId(context));
      Exception resExp=null;

      try {
        // A failure is held rather than thrown at once, because an edit limited to the permitted
        // keys may still proceed.
        changeAction.checkAttributesManagementPrivileges(context);
      } catch (Exception e) {

        resExp=e;

      }

      // Without attribute management privileges, only owner, project, organization and TOS comment may be edited
      if(resExp!=null) {

        // Any single key outside the four listed rethrows the held exception, which the outer
        // catch turns into a notification. An empty attribute map passes.
        for(Map.Entry<String, AttributeElementAbstract> entry: attributes.entrySet()) {

          String attributeName=entry.getKey();

          _log.trace("attributeName : {}",attributeName);

          if(!attributeName.equals("owner") &&
              !attributeName.equals("project") &&
              !attributeName.equals("organization") &&
              !attributeName.equals("TOSComment")) {

            throw resExp;
          }
        }  
      }

      // Submitted dates use the fixed yyyy/MM/dd pattern, while stored attribute values are parsed
      // with the context's date format. The two parsers are not interchangeable.
      SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy/MM/dd");

      SimpleDateFormat dateFormat = DateFormatUtil.initDateFormat(context);

      Date inputStartDateEstimated=null;
      if(attributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context))!=null) {

        String dateValueFromStartDateTextBoxStr=attributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)).getValueDB().get(0);
        if(dateValueFromStartDateTextBoxStr!=null && !dateValueFromStartDateTextBoxStr.isEmpty()) {
          // Only the text before the first '@' is parsed as the date. A value with no '@' makes
          // substring throw, and the outer catch returns that exception's message as the
          // notification.
          String pureDateFromStartDateValueStr=dateValueFromStartDateTextBoxStr.substring(0, dateValueFromStartDateTextBoxStr.indexOf("@"));
          inputStartDateEstimated=inputDateFormat.parse(pureDateFromStartDateValueStr);
        }
      }

      Date inputCompletionDateEstimated=null;
      if(attributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context))!=null) {

        String dateValueFromCompletionDateTextBoxStr=attributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)).getValueDB().get(0);
        if(dateValueFromCompletionDateTextBoxStr!=null && !dateValueFromCompletionDateTextBoxStr.isEmpty()) {
          String pureDateFromCompletionDateValueStr=dateValueFromCompletionDateTextBoxStr.substring(0, dateValueFromCompletionDateTextBoxStr.indexOf("@"));
          inputCompletionDateEstimated=inputDateFormat.parse(pureDateFromCompletionDateValueStr);
        }
      }

      // This is midnight today in the server's default zone, so a date equal to today is not
      // before it and draws no past-date notice.
      Date currentDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());

      // At most one notice is set on the completion attribute. The order of checks is: in the
      // past, then before the submitted start, then, only when no start was submitted, before the
      // stored start.
      if(inputCompletionDateEstimated!=null) {

        if(inputCompletionDateEstimated.before(currentDate)) {

          _log.trace("inputCompletionDateEstimated is before currentDate");

          String noticeMessage=EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
              context.getLocale(),"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast");

          NotificationBase notif=new NotificationBase(noticeMessage);
          attributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)).setNotificationBase(notif);


        } else if (inputStartDateEstimated!=null && inputCompletionDateEstimated.before(inputStartDateEstimated)) {

          _log.trace("inputCompletionDateEstimated is before inputStartDateEstimated");

          String noticeMessage=EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
              context.getLocale(),"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate");

          NotificationBase notif=new NotificationBase(noticeMessage);
          attributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)).setNotificationBase(notif);

        } else if(inputStartDateEstimated==null) {

          // With no start date in this edit, the stored estimated start is read so the new
          // completion date can still be checked against it.
          BusinessObject co=new BusinessObject(object.getPhysicalId(context));

          String startDateEstimatedKernel=co.select(context, "attribute[Estimated Start Date]");

          _log.trace("startDateEstimatedKernel is {}",startDateEstimatedKernel);

          if(startDateEstimatedKernel!=null && !startDateEstimatedKernel.isEmpty()) {

            // The stored value uses the context date format; an unparsable value throws, and the
            // outer catch reports it.
            Date startDateEstimatedDB=dateFormat.parse(startDateEstimatedKernel);
            _log.trace("startDateEstimatedDB is {}",startDateEstimatedDB);


            if(inputCompletionDateEstimated.before(startDateEstimatedDB)) {

              _log.trace("inputCompletionDateEstimated is before startDateEstimatedDB");

              String noticeMessage=EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                  context.getLocale(),"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate");

              NotificationBase notif=new NotificationBase(noticeMessage);
              attributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)).setNotificationBase(notif);
            }
          }
        }
      }


      // The start checks mirror the completion ones, but their notice goes on the start attribute.
      // The stored completion date is read only when no completion was submitted, since a
      // submitted pair was already compared above.
      if(inputStartDateEstimated!=null) {

        if(inputStartDateEstimated.before(currentDate)) {

          _log.trace("inputStartDateEstimated is before currentDate");

          String noticeMessage=EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
              context.getLocale(),"UnifiedChangeMgt.ChangeObject.Notice.StartDateSetInThePast");

          NotificationBase notif=new NotificationBase(noticeMessage);
          attributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)).setNotificationBase(notif);

        } else if (inputCompletionDateEstimated==null) {

          BusinessObject co=new BusinessObject(object.getPhysicalId(context));

          String completionDateEstimatedKernel=co.select(context, "attribute[Estimated Completion Date]");

          _log.trace("completionDateEstimatedKernel is {}",completionDateEstimatedKernel);

          if(completionDateEstimatedKernel!=null && !completionDateEstimatedKernel.isEmpty()) {

            Date completionDateEstimatedDB=dateFormat.parse(completionDateEstimatedKernel);
            _log.trace("completionDateEstimatedDB is {}",completionDateEstimatedDB);


            // A start later than the stored completion reuses the due-date-before-start message
            // key, not a start-specific one.
            if(completionDateEstimatedDB.before(inputStartDateEstimated)) {

              _log.trace("inputStartDateEstimated is after completionDateEstimatedDB");

              String noticeMessage=EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                  context.getLocale(),"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate");

              NotificationBase notif=new NotificationBase(noticeMessage);
              attributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)).setNotificationBase(notif);

            }

          }
        }
      }
    } catch (Exception e) {

      // The held privilege failure, a date parse error and a lookup failure all end here, returned
      // as a notification instead of propagating.
      return new NotificationBase(e.getMessage());

    }

    // Null is returned when no exception occurred, even if date notices were attached to
    // individual attributes above.
    return null;
  }

  @Override
  public ENOPropertiesParameters getParameters(Context context, ENOUObjectItf object,
      Map<String, AttributeElementAbstract> attributes) {

    ENOPropertiesParameters parameters = new ENOPropertiesParameters();
    // The title is set to the synopsis attribute name as looked up for this context.
    parameters.setTitle(ChangeActionUtil.getAttribute_Synopsis(context));
    return parameters;
  }

}
