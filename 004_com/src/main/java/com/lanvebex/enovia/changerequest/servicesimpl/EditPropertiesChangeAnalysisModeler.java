/*
 * Checks a change analysis property edit before it is committed. checkAttributesForCommit first
 * runs the object's attribute management privilege check and forgives a failure only when every
 * edited key is owner, project, organization or TOSComment. It then parses the edited estimated
 * start, estimated completion and due completion dates, compares them with today and with each
 * other, and attaches warning notices to the matching attribute elements. When only one of the
 * estimated dates is edited, the other is read from the stored object. Any exception ends the
 * check and comes back as a NotificationBase carrying its message; otherwise null is returned and
 * warnings travel only on the attribute elements.
 */
package com.lanvebex.enovia.changerequest.servicesimpl;

import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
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

public class EditPropertiesChangeAnalysisModeler extends ENOPropertiesModelerAbstract {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	@Override
	public NotificationBase checkAttributesForRead(Context context,
			ENOUObjectItf uobject, Map<String, AttributeElementAbstract> attrList) {

		// No read-time check is made, so no notification is ever returned when attributes are
		// read.
		return null;
	}

	@Override
	public boolean commitIsManaged() {

		return false;
	}

	@Override
	public ENOPropertiesParameters getParameters(Context context,
			ENOUObjectItf uobject, Map<String, AttributeElementAbstract> attmap) {

		// The only parameter set is the title, taken from the unified-change dictionary for the
		// given context.
		ENOPropertiesParameters parameters = new ENOPropertiesParameters();
		parameters.setTitle(PLMJUnifiedChangeUtils.getAttribute_Title(context));

		return parameters;
	}

	@Override
	public NotificationBase checkAttributesForCommit(Context context,
			ENOUObjectItf uobject, Map<String, AttributeElementAbstract> attrList) {
		// The keys of attrList are the names of the attributes being edited; the rest of the
		// method only reacts to the keys it looks up.
		_log.trace("checkAttributesForCommit Change Analysis openess attribute keys: {},", attrList.keySet());
		NotificationBase notificationBase = null;
		try {
		
			// The edited object's physical id is used to load the change analysis whose privileges
			// are checked.
			String changeAnalysisId = uobject.getPhysicalId(context);
			ChangeAnalysis changeAnalysis = new ChangeAnalysis(context, changeAnalysisId);
			Exception ex = null;
			// The privilege failure is captured rather than thrown, so it can still be excused if
			// the edit touches only attributes an assignee may change.
			try {
				changeAnalysis.checkAttributesManagementPrivileges(context); //check Assignee privileges
			} catch (Exception e) { ex = e; } //do not raise if Assignee Privileges error is encountered at first, consider other case
				
			if (ex != null) { //an error on Assignee Privileges happened
				// For example, keys {owner, TOSComment} let the loop finish and the failure is
				// ignored; keys {owner, Title} reach Title and rethrow the original exception,
				// which the outer catch turns into the returned notification.
				for(Map.Entry<String, AttributeElementAbstract> entry : attrList.entrySet()) {
					String attributeName = entry.getKey();
					_log.trace( "attributeName : {}", attributeName);
					if(!attributeName.equals("owner") && !attributeName.equals("project") && !attributeName.equals("organization") && !attributeName.equals("TOSComment")) {
						//the Assignee Privilege error concerned an unauthorized attribute for the assignee, raise the error now
						throw(ex);
					}
				}
				//else, all modified attributes are authorized for the assignee, management privileges error can be neglected now
			}
			
			// Edited values are expected as a yyyy/MM/dd date followed by '@' and more text, and
			// only the part before '@' is parsed. Values read back from the database use the
			// context's date format instead. A non-empty edited value with no '@' makes indexOf
			// return -1, so substring throws and the outer catch returns its message.
			SimpleDateFormat simpledateformatYYYYMMDD = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat simpledateformat = DateFormatUtil.initDateFormat(context);
					
			Date inputStartDateEstimated = null; 
			if (attrList.get(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisStartDateEstimated(context)) != null) {
				// Only the first value of the attribute is read.
				String inputStartDateEstimatedString = attrList.get(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisStartDateEstimated(context)).getValueDB().get(0);
				if (inputStartDateEstimatedString != null && !inputStartDateEstimatedString.isEmpty()) {
					inputStartDateEstimated = simpledateformatYYYYMMDD.parse(inputStartDateEstimatedString.substring(0, inputStartDateEstimatedString.indexOf("@")));
				}
			}
						
			Date inputCompletionDateEstimated = null;
			if (attrList.get(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisCompletionDateEstimated(context)) != null) {
				String inputCompletionDateEstimatedString = attrList.get(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisCompletionDateEstimated(context)).getValueDB().get(0);
				if (inputCompletionDateEstimatedString != null && !inputCompletionDateEstimatedString.isEmpty()) {
					inputCompletionDateEstimated = simpledateformatYYYYMMDD.parse(inputCompletionDateEstimatedString.substring(0, inputCompletionDateEstimatedString.indexOf("@")));
				}
			}
			
			Date inputCompletionDateDue = null;
			if (attrList.get(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisCompletionDateDue(context)) != null) {
				String inputCompletionDateDueString = attrList.get(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisCompletionDateDue(context)).getValueDB().get(0);
				if (inputCompletionDateDueString != null && !inputCompletionDateDueString.isEmpty()) {
					inputCompletionDateDue = simpledateformatYYYYMMDD.parse(inputCompletionDateDueString.substring(0, inputCompletionDateDueString.indexOf("@")));
				}
			}

			// Midnight today in the system time zone, so a date equal to today is not before it
			// and only earlier days get a "past" warning.
			Date currentDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());

			// The due date check does not depend on the estimated dates; it only warns when the
			// due date is before today.
			if (inputCompletionDateDue != null && inputCompletionDateDue.before(currentDate)) {
				_log.trace( "inputCompletionDateDue is before currentDate");
				String warningMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
						"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast");
				NotificationBase notice = new NotificationBase(warningMsg);
				attrList.get(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisCompletionDateDue(context)).setNotificationBase(notice);
			}
			
			// The branches are exclusive, so at most one notice is set on the estimated completion
			// attribute: a past date wins, then a completion before an edited start, and only when
			// no start is edited is the stored start consulted.
			if (inputCompletionDateEstimated != null) {
				if (inputCompletionDateEstimated.before(currentDate)) {
					_log.trace( "inputCompletionDateEstimated is before currentDate");
					String warningMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetInThePast");
					NotificationBase notice = new NotificationBase(warningMsg);
					attrList.get(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisCompletionDateEstimated(context)).setNotificationBase(notice);
					
				} else if (inputStartDateEstimated != null && inputCompletionDateEstimated.before(inputStartDateEstimated)) {
					_log.trace( "inputCompletionDateEstimated is before inputStartDateEstimated");
					String warningMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate");
					NotificationBase notice = new NotificationBase(warningMsg);
					attrList.get(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisCompletionDateEstimated(context)).setNotificationBase(notice);
					
				} else if (inputStartDateEstimated == null) {
					// With no start date in the edit, the stored value is read instead; the
					// selected attribute is the start date estimated one.
					String  startDateEstimatedKernel = new BusinessObject(uobject.getPhysicalId(context)).select(context, "attribute[Abstract Change Analysis.Start Date Estimated]");
					_log.trace( "startDateEstimatedKernel is {}", startDateEstimatedKernel);
					if (startDateEstimatedKernel != null && !startDateEstimatedKernel.isEmpty()) {
						// A stored value that does not match the context format throws here, which
						// ends every remaining check through the outer catch.
						Date startDateEstimatedDB = simpledateformat.parse(startDateEstimatedKernel);
						_log.trace( "startDateEstimatedDB is {}", startDateEstimatedDB);
						if (inputCompletionDateEstimated.before(startDateEstimatedDB)) {
							_log.trace( "inputCompletionDateEstimated is before startDateEstimatedDB");
							String warningMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
									"UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate");
							NotificationBase notice = new NotificationBase(warningMsg);
							attrList.get(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisCompletionDateEstimated(context)).setNotificationBase(notice);
						}
					}	
				}
			}
			
			// When both estimated dates are edited, their order was already checked above, so this
			// block only tests the start against today or, when completion is not edited, against
			// the stored completion.
			if (inputStartDateEstimated != null) {
				if (inputStartDateEstimated.before(currentDate)) {
					_log.trace(  "inputStartDateEstimated is before currentDate");
					String warningMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.ChangeObject.Notice.StartDateSetInThePast");
					NotificationBase notice = new NotificationBase(warningMsg);
					attrList.get(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisStartDateEstimated(context)).setNotificationBase(notice);
					
				} else if (inputCompletionDateEstimated == null) {
					String  completionDateEstimatedKernel = new BusinessObject(uobject.getPhysicalId(context)).select(context, "attribute[Abstract Change Analysis.Completion Date Estimated]");
					_log.trace( "completionDateEstimatedKernel is {}", completionDateEstimatedKernel);
					if (completionDateEstimatedKernel != null && !completionDateEstimatedKernel.isEmpty()) {
						Date completionDateEstimatedDB = simpledateformat.parse(completionDateEstimatedKernel);
						_log.trace( "completionDateEstimatedDB is {}", completionDateEstimatedDB);
						// The same before-start message is used here, but the notice goes on the
						// start date attribute because that is the value being edited.
						if (completionDateEstimatedDB.before(inputStartDateEstimated)) {
							_log.trace( "inputStartDateEstimated is after completionDateEstimatedDB");
							String warningMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
									"UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate");
							NotificationBase notice = new NotificationBase(warningMsg);
							attrList.get(PLMJUnifiedChangeUtils.getAttribute_AbstractChangeAnalysisStartDateEstimated(context)).setNotificationBase(notice);
						}
					}	
				}
			}
		}

		catch (Exception e) {
			// Notices already set on attribute elements before the exception stay in place; the
			// returned notification only carries the exception message.
			return new NotificationBase(e.getMessage()) ;
		}

		// Reaching here always returns null; any date warnings are carried on the attribute
		// elements.
		return notificationBase;
	}
}
