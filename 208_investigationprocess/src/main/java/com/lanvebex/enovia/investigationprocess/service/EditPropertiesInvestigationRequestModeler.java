/*
 * Checks edits to an investigation request before they are committed; the read check and the
 * parameter builder in this modeler do little. checkAttributesForCommit first loads the stored
 * request and asks it whether its attributes may be managed. If it refuses, only owner, project,
 * organization and TOSComment edits get through. It then parses the estimated start, estimated
 * completion and due dates from the prepared map. It compares them with the start of today and
 * with each other, and reads stored values from the database when one side of a comparison is not
 * being edited. Date problems become notices on the affected attribute elements, and any thrown
 * exception becomes a returned notice carrying its message.
 */
package com.lanvebex.enovia.investigationprocess.service;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequestComplex;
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
 * Properties modeler for investigation requests.
 */
public class EditPropertiesInvestigationRequestModeler extends ENOPropertiesModelerAbstract
{
	
    /** Logger. */
    protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	
	/**
	 * @see com.lanvebex.properties.itf.ENOPropertiesModelerAbstract#commitIsManaged()
	 */
	@Override
	public boolean commitIsManaged() {
		return false;
	}

	@Override
	public NotificationBase checkAttributesForRead(Context context, ENOUObjectItf businessObject, Map<String, AttributeElementAbstract> preparedAttributeMap)
	{	
		// A null result is the same no-notice outcome that checkAttributesForCommit returns on
		// success, so this modeler never refuses a read.
		return null;
	}

	/**
	 * @see com.lanvebex.properties.itf.ENOPropertiesModelerAbstract#getParameters(matrix.db.Context, com.lanvebex.properties.itf.ENOUObjectItf, java.util.Map)
	 */
	@Override
	public ENOPropertiesParameters getParameters(Context context, ENOUObjectItf businessObject, Map<String, AttributeElementAbstract> preparedAttributeMap){
		ENOPropertiesParameters parameters = new ENOPropertiesParameters();
		// Only the title is set, using the attribute name that PLMJUnifiedChangeUtils resolves for
		// this context; the other parameters keep whatever a new ENOPropertiesParameters holds.
		parameters.setTitle(PLMJUnifiedChangeUtils.getAttribute_Title(context));
		return parameters;
	}

	/**
	 * Runs its checks in a fixed order: edit permission first, then parsing of the input dates,
	 * then the due date, estimated completion and estimated start comparisons. A null
	 * preparedAttributeMap fails on the trace call before the try, so that failure is thrown
	 * rather than turned into a notice.
	 */
	@Override
	public NotificationBase checkAttributesForCommit(Context context, ENOUObjectItf businessObject, Map<String, AttributeElementAbstract> preparedAttributeMap)
	{
		_log.trace("checkAttributesForCommit Investigation Request openess attribute keys: {},", preparedAttributeMap.keySet());
		try {
			// The request is loaded by physical id; a failure here, like every later exception in
			// the try, is returned as a notice rather than thrown.
			InvestigationRequestComplex investigationRequest = InvestigationRequestComplex.loadExistingInvestigationRequest(context, businessObject.getPhysicalId(context));
			// The refusal is caught and held instead of returned at once, so edits limited to the
			// allowed attributes can still go through.
			Exception exception = null;
			try {
				investigationRequest.checkAttributesManagement(context);
			} catch(Exception ex) {
				exception = ex;
			}
			if(exception != null) {
				// Only ownership-related attributes may still be edited when attribute management is refused
				for (Map.Entry<String, AttributeElementAbstract> entry : preparedAttributeMap.entrySet()) {
					String attributeName = entry.getKey();
					_log.trace("attributeName : {}", attributeName);
					if (!(
						attributeName.equals("owner")
						|| attributeName.equals("project")
						|| attributeName.equals("organization")
						|| attributeName.equals("TOSComment")
						)) {
						// The held exception is rethrown as soon as one key falls outside the four
						// allowed names, and the outer catch returns its message as the notice; an
						// empty map, or one with only allowed keys, carries on to the date checks.
						throw exception;
					}
				}
				
			}

			
			// Input values hold a yyyy/MM/dd date, then '@' and further text, and only the part
			// before '@' is parsed. Values read back from the database use the context's format
			// from DateFormatUtil instead. An input value with no '@' makes indexOf return -1,
			// substring throws, and the outer catch returns that exception as the notice.
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat outputFormat = DateFormatUtil.initDateFormat(context);
			//Get the input start date estimate
			Date inputStartDateEstimated = null;
			if (preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestStartDateEstimated(context)) != null) {
				// Only the first entry of the attribute's database value list is used; a null or
				// empty string leaves the date null, which below means the start date is not part
				// of this edit.
				String tmpInputStartDateEstimated = (String) preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestStartDateEstimated(context)).getValueDB().get(0);
				if (tmpInputStartDateEstimated != null && !tmpInputStartDateEstimated.isEmpty()) {
					inputStartDateEstimated = inputFormat.parse(tmpInputStartDateEstimated.substring(0, tmpInputStartDateEstimated.indexOf("@")));
				}
			}
			
			//Get the input completion estimate
			Date inputCompletionDateEstimated = null;
			if (preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestCompletionDateEstimated(context)) != null) {
				
				String tmpInputCompletionDateEstimated = (String) preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestCompletionDateEstimated(context)).getValueDB().get(0);
				if (tmpInputCompletionDateEstimated != null && !tmpInputCompletionDateEstimated.isEmpty()) {
					inputCompletionDateEstimated = inputFormat.parse(tmpInputCompletionDateEstimated.substring(0, tmpInputCompletionDateEstimated.indexOf("@")));
				}
			}
			
			//Get the input completion due date
			Date inputCompletionDateDue = null;
			if (preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestCompletionDateDue(context)) != null) {
				String tmpInputCompletionDateDue = (String) preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestCompletionDateDue(context)).getValueDB().get(0);
				if (tmpInputCompletionDateDue != null && !tmpInputCompletionDateDue.isEmpty()) {
					inputCompletionDateDue = inputFormat.parse(tmpInputCompletionDateDue.substring(0, tmpInputCompletionDateDue.indexOf("@")));
				}
			}
			
			// Midnight today in the system zone. A date parsed from yyyy/MM/dd is also midnight in
			// the default zone, so an entry for today equals currentDate and is not flagged as
			// past, while any earlier day is.
			Date currentDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
			
			// The due date checks stop at the first one that applies: a past date wins over an
			// ordering problem, and the stored start date is read only when the edit carries no
			// start date of its own.
			if (inputCompletionDateDue != null) {
				
				if (inputCompletionDateDue.before(currentDate)) {
					_log.trace("inputCompletionDateDue is before currentDate");
					
					String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast");
					NotificationBase notification = new NotificationBase(errorMessage);
					preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestCompletionDateDue(context)).setNotificationBase(notification);
				} else if (inputStartDateEstimated != null && inputCompletionDateDue.before(inputStartDateEstimated)) {
					_log.trace("inputCompletionDateDue is before inputStartDateEstimated");
					
					String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate");
					NotificationBase notification = new NotificationBase(errorMessage);
					preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestCompletionDateDue(context)).setNotificationBase(notification);
				} else if (inputStartDateEstimated == null) {
					
					// The stored start date is read straight from the database through a select
					// expression, so the new due date is compared with the value currently stored.
					String startDateEstimatedKernel = new BusinessObject(businessObject.getPhysicalId(context)).select(context, "attribute[Abstract Investigation Request.Start Date Estimated]");
					_log.trace("startDateEstimatedKernel is {}", startDateEstimatedKernel);
					// An empty stored start date gives nothing to compare against, so no notice is
					// set.
					if (startDateEstimatedKernel != null && !startDateEstimatedKernel.isEmpty()) {
						Date startDateEstimatedDB = outputFormat.parse(startDateEstimatedKernel);
						_log.trace("startDateEstimatedDB is {}", startDateEstimatedDB);
						if (inputCompletionDateDue.before(startDateEstimatedDB)) {
							_log.trace("inputCompletionDateDue is before startDateEstimatedDB");
							String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate");
							NotificationBase notification = new NotificationBase(errorMessage);
							
							preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestCompletionDateDue(context)).setNotificationBase(notification);
							
						}
					}
				}
			}
			
			// The estimated completion date follows the same three-step pattern as the due date,
			// with its own message keys and with the notice set on the estimated completion
			// element.
			if (inputCompletionDateEstimated != null) {
				if (inputCompletionDateEstimated.before(currentDate)) {
					_log.trace("inputCompletionDateEstimated is before currentDate");
					
					String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetInThePast");
					NotificationBase notification = new NotificationBase(errorMessage);
					preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestCompletionDateEstimated(context)).setNotificationBase(notification);
				} else if (inputStartDateEstimated != null && inputCompletionDateEstimated.before(inputStartDateEstimated)) {
					_log.trace("inputCompletionDateEstimated is before inputStartDateEstimated");
					
					String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate");
					NotificationBase notification = new NotificationBase(errorMessage);
					preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestCompletionDateEstimated(context)).setNotificationBase(notification);
				} else if (inputStartDateEstimated == null) {
					
					String startDateEstimatedKernel = new BusinessObject(businessObject.getPhysicalId(context)).select(context, "attribute[Abstract Investigation Request.Start Date Estimated]");
					_log.trace("startDateEstimatedKernel is {}", startDateEstimatedKernel);
					if (startDateEstimatedKernel != null && !startDateEstimatedKernel.isEmpty()) {
						Date startDateEstimatedDB = outputFormat.parse(startDateEstimatedKernel);
						_log.trace("startDateEstimatedDB is {}", startDateEstimatedDB);
						if (inputCompletionDateEstimated.before(startDateEstimatedDB)) {
							_log.trace("inputCompletionDateEstimated is before startDateEstimatedDB");
					
							String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate");
							NotificationBase notification = new NotificationBase(errorMessage);
							preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestCompletionDateEstimated(context)).setNotificationBase(notification);
						}
					}
				}
			}
			
			// Here the roles flip: the new start date is compared with the stored completion and
			// due dates, but only with whichever of them is not being edited, because edited ones
			// were already compared with the input start date above. Notices from these checks are
			// set on the start date element.
			if (inputStartDateEstimated  != null) {
				if (inputStartDateEstimated.before(currentDate)) {
					_log.trace("inputStartDateEstimated is before currentDate");
					
					String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.StartDateSetInThePast");
					NotificationBase notification = new NotificationBase(errorMessage);
					preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestStartDateEstimated(context)).setNotificationBase(notification);
				} else if (inputCompletionDateEstimated == null) {
					String completionDateEstimatedKernel = new BusinessObject(businessObject.getPhysicalId(context)).select(context, "attribute[Abstract Investigation Request.Completion Date Estimated]");
					_log.trace("completionDateEstimatedKernel is {}", completionDateEstimatedKernel);
					if (completionDateEstimatedKernel != null && !completionDateEstimatedKernel.isEmpty()) {
						Date completionDateEstimatedDB = outputFormat.parse(completionDateEstimatedKernel);
						_log.trace("completionDateEstimatedDB is {}", completionDateEstimatedDB);
						// before() is called on the stored date, so the test is "stored completion
						// earlier than the new start"; equal dates pass.
						if (completionDateEstimatedDB.before(inputStartDateEstimated)) {
							_log.trace("inputStartDateEstimated is after completionDateEstimatedDB");
							String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate");
							NotificationBase notification = new NotificationBase(errorMessage);
							preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestStartDateEstimated(context)).setNotificationBase(notification);
						}
					}
				}
				// This is not an else branch. The stored due date is compared even when the stored
				// completion check above already set a notice, and in that case this notice is set
				// on the same start element afterwards.
				if (!inputStartDateEstimated.before(currentDate) && inputCompletionDateDue == null) {
					String completionDateDueKernel = new BusinessObject(businessObject.getPhysicalId(context)).select(context, "attribute[Abstract Investigation Request.Completion Date Due]");
					_log.trace("completionDateDueKernel is {}", completionDateDueKernel);
					if (completionDateDueKernel != null && !completionDateDueKernel.isEmpty()) {
						Date completionDateDueDB = outputFormat.parse(completionDateDueKernel);
						_log.trace("completionDateDueDB is {}", completionDateDueDB);
						if (completionDateDueDB.before(inputStartDateEstimated)) {
							_log.trace("inputStartDateEstimated is after completionDateDueDB");
							String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate");
							NotificationBase notification = new NotificationBase(errorMessage);
							preparedAttributeMap.get(PLMJUnifiedChangeUtils.getAttribute_AbstractInvestigationRequestStartDateEstimated(context)).setNotificationBase(notification);
						}
					}
				}
			}
			
			// Null means no rejection; the date problems found above travel only as notices on the
			// map's elements.
			return null;
		} catch (Exception ex) {
			// Every failure inside the try ends here as a returned notice built from the exception
			// message, including parse errors and the rethrown permission refusal.
			return new NotificationBase(ex.getMessage());
		}
	}

}
