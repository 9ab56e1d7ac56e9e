/*
 * Supplies the properties-panel behaviour for a Change Order, where read checks return nothing and
 * the panel parameters carry the Title attribute name. checkAttributesForCommit first checks the
 * user's attribute-management privileges, tolerating a failure when only owner, project,
 * organization or TOSComment are edited. It then validates the edited estimated start and
 * completion dates against today and against each other. When only one of the two is edited, it
 * reads the stored counterpart from the database. Date problems are attached as notices to the
 * offending attribute while the method returns null; an exception instead becomes the returned
 * notification.
 */
package com.lanvebex.enovia.changeorder.servicesimpl;

import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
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

/**
 * Class intends to present logic in order to edit properties panel for Change object.
 *
 */
public class EditPropertiesChangeOrderModeler extends ENOPropertiesModelerAbstract {

	final static protected XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	/* (non-Javadoc)
	 * @see com.lanvebex.properties.itf.ENOPropertiesModelerAbstract#checkAttributesForRead(matrix.db.Context, com.lanvebex.properties.itf.ENOUObjectItf, java.util.Map)
	 */
	@Override
	public NotificationBase checkAttributesForRead(Context context, ENOUObjectItf physicalObj,
			Map<String, AttributeElementAbstract> mapAttributes) {
		// No read-side validation is done; null means no notification.
		return null;
	}

	@Override
	public boolean commitIsManaged() {
		return false;
	}

	@Override
	public ENOPropertiesParameters getParameters(Context context, ENOUObjectItf physicalObj,
			Map<String, AttributeElementAbstract> mapAttributes) {
		ENOPropertiesParameters params = new ENOPropertiesParameters();
        // The title parameter is the Title attribute name resolved through PLMJUnifiedChangeUtils
        // for this context.
        params.setTitle(PLMJUnifiedChangeUtils.getAttribute_Title(context));
		return params;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.properties.itf.ENOPropertiesModelerAbstract#checkAttributesForCommit(matrix.db.Context, com.lanvebex.properties.itf.ENOUObjectItf, java.util.Map)
	 */
	@Override
	public NotificationBase checkAttributesForCommit(Context context, ENOUObjectItf physicalObj,
			Map<String, AttributeElementAbstract> mapAttributes) {
		_log.trace("checkAttributesForCommit Change Order openess attribute keys: {},", mapAttributes.keySet());
		try {
			// The ChangeOrder is built from the edited object's physical id so privileges are
			// checked on that object.
			ChangeOrder coObj = new ChangeOrder(context, physicalObj.getPhysicalId(context));
			boolean onlyTitleModified = true;
			Exception exceptionPrivileges = null;
			// A privilege failure is held rather than thrown, because edits limited to owner,
			// project, organization and TOSComment are still allowed.
			try {
				coObj.checkAttributesManagementPrivileges(context);
			} catch(Exception e) {
				exceptionPrivileges = e;
			}
			if(exceptionPrivileges != null) {
				// onlyTitleModified stays true only if every edited key is one of those four
				// names; an empty map also keeps it true, so the privilege exception is dropped.
				for (Map.Entry<String, AttributeElementAbstract> entry : mapAttributes.entrySet()) {
					String attributeName = entry.getKey();
					_log.trace("attributeName : {}", attributeName);
					 if(!attributeName.equals("owner") && !attributeName.equals("project") && !attributeName.equals("organization") && !attributeName.equals("TOSComment")) {
						 onlyTitleModified = false;
						 break;
					 }
				}
				if(!onlyTitleModified) {
					// Rethrown into the outer catch, which turns it into the returned
					// notification.
					throw exceptionPrivileges;
				}
			}
			// Edited values look like year/month/day@time, and only the text before '@' is parsed
			// with this pattern. A value without '@' makes substring throw, which the outer catch
			// reports as a notification.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			// Values read back from the database are parsed with the context's date format, not
			// the panel pattern.
			SimpleDateFormat sdfDb = DateFormatUtil.initDateFormat(context);
			Date dateStartDate_Input = null;
			if(mapAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)) != null) {
				// Only the first DB value of the attribute element is considered.
				String inputStartDateEstimatedInputString = mapAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)).getValueDB().get(0);
				if(inputStartDateEstimatedInputString != null && !inputStartDateEstimatedInputString.isEmpty()) {
					dateStartDate_Input = sdf.parse(inputStartDateEstimatedInputString.substring(0, inputStartDateEstimatedInputString.indexOf("@")));
				}
			}
			Date dateCompletionDate_Input = null;
			if(mapAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)) != null) {
				String inputCompletionDateEstimatedInputString = mapAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)).getValueDB().get(0);
				if(inputCompletionDateEstimatedInputString != null && !inputCompletionDateEstimatedInputString.isEmpty()) {
					dateCompletionDate_Input = sdf.parse(inputCompletionDateEstimatedInputString.substring(0, inputCompletionDateEstimatedInputString.indexOf("@")));
				}
			}
			// Midnight today in the default time zone, and edited dates also parse to midnight, so
			// a date equal to today is not before it and passes while yesterday fails.
			Date currentDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
			//Comparison: dateCompletionDate_Input vs currentdate 
			if(dateCompletionDate_Input != null) {
				// The checks form a chain that sets at most one notice on the completion
				// attribute. A past date is tested first, then a date before the edited start
				// date. Only when no start date was edited is the date compared with the start
				// date already stored.
				if(dateCompletionDate_Input.before(currentDate)) {
					//prevent case : Estimated completion date is set in the past
					_log.trace("inputCompletionDateEstimated is before currentDate");
					String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast");
					NotificationBase notifBase = new NotificationBase(errorMessage);
					mapAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)).setNotificationBase(notifBase);
				}else if(dateStartDate_Input != null && dateCompletionDate_Input.before(dateStartDate_Input)) {
					//prevent case : Estimated completion date is set before estimated start date
					_log.trace("inputCompletionDateEstimated is before inputStartDateEstimated");
					String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate");
					NotificationBase notifBase = new NotificationBase(errorMessage);
					mapAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)).setNotificationBase(notifBase);
				}else if(dateStartDate_Input == null) {
					BusinessObject coBo = new BusinessObject( physicalObj.getPhysicalId(context));
					// The stored value is read with the literal attribute name Estimated Start
					// Date and parsed below with the database format; an empty value skips the
					// comparison.
					String startDateEstimatedKernel = coBo.select(context, "attribute[Estimated Start Date]");
					_log.trace("startDateEstimatedKernel is {}", startDateEstimatedKernel);
					if(startDateEstimatedKernel != null && !startDateEstimatedKernel.isEmpty()) {
						Date startDate = sdfDb.parse(startDateEstimatedKernel);
						_log.trace("startDateEstimatedDB is {}", startDate);
						if(dateCompletionDate_Input.before(startDate)) {
							//prevent case : Estimated completion date is set before estimated start date stored in database
							_log.trace("inputCompletionDateEstimated is before startDateEstimatedDB");
							String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate");
							NotificationBase notifBase = new NotificationBase(errorMessage);
							mapAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)).setNotificationBase(notifBase);
						}
					}
				}
			}
			//Comparison: dateStartDate_Input vs currentdate 
			if(dateStartDate_Input != null) {
				// Runs independently of the completion checks, so both date attributes can carry a
				// notice after one commit.
				if(dateStartDate_Input.before(currentDate)) {
					//prevent case : Estimated start date is set in the past
					_log.trace("inputStartDateEstimated is before currentDate");
					String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.StartDateSetInThePast");
					NotificationBase notifBase = new NotificationBase(errorMessage);
					mapAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)).setNotificationBase(notifBase);
				}else if(dateCompletionDate_Input == null) {
					BusinessObject coBo = new BusinessObject( physicalObj.getPhysicalId(context));
					// Consulted only when the start date is not in the past and no completion date
					// was edited.
					String completionDateEstimatedKernel = coBo.select(context, "attribute[Estimated Completion Date]");
					_log.trace("completionDateEstimatedKernel is {}", completionDateEstimatedKernel);
					if(completionDateEstimatedKernel != null && !completionDateEstimatedKernel.isEmpty()) {
						Date completionDate = sdfDb.parse(completionDateEstimatedKernel);
						_log.trace("completionDateEstimatedDB is {}", completionDate);
						// A stored completion date earlier than the edited start date puts the
						// notice on the start attribute, reusing the
						// DueDateSetBeforeEstimatedStartDate message.
						if(completionDate.before(dateStartDate_Input)) {
							//prevent case : Estimated start date is set after estimated completion date stored in database
							_log.trace("inputStartDateEstimated is after completionDateEstimatedDB");
							String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate");
							NotificationBase notifBase = new NotificationBase(errorMessage);
							mapAttributes.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)).setNotificationBase(notifBase);
						}
					}
				}
			}

		} catch(Exception e) {
			// Any exception becomes the returned notification with its message; notices already
			// set on attribute elements stay set.
			return new NotificationBase(e.getMessage());
		}
		// Null means no object-level problem; date problems, if any, are carried by the attribute
		// elements in mapAttributes.
		return null;
	}

}
