/*
 * Checks a change request property edit before it is committed. checkAttributesForCommit runs the
 * privilege check and forgives its failure only when all edited keys are owner, project,
 * organization or TOSComment. It then validates the edited estimated start and completion dates
 * against today and against each other, falling back to the stored counterpart when only one date
 * is edited. Last, it handles an edit of the Analysis Type. A switch to Simple gets a notice when
 * the request has connected change analyses or governed change requests; otherwise
 * createChangeAnalysis is called. Exceptions become the returned NotificationBase; otherwise null
 * is returned.
 */
package com.lanvebex.enovia.changerequest.servicesimpl;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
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
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class EditPropertiesChangeRequestModeler extends ENOPropertiesModelerAbstract {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	@Override
	public NotificationBase checkAttributesForRead(Context context,
			ENOUObjectItf uobject, Map<String, AttributeElementAbstract> attrList) {

		// No read-time check is made, so nothing is ever reported when attributes are read.
		return null;
	}

	@Override
	public boolean commitIsManaged() {

		return false;
	}

	@Override
	public ENOPropertiesParameters getParameters(Context context,
			ENOUObjectItf uobject, Map<String, AttributeElementAbstract> attmap) {

		// Only the title parameter is filled, from the unified-change dictionary for the context.
		ENOPropertiesParameters parameters = new ENOPropertiesParameters();
		parameters.setTitle(PLMJUnifiedChangeUtils.getAttribute_Title(context));

		return parameters;
	}

	@Override
	public NotificationBase checkAttributesForCommit(Context context,
			ENOUObjectItf uobject, Map<String, AttributeElementAbstract> attrList) {
		_log.trace("checkAttributesForCommit Change Request openess attribute keys: {},", attrList.keySet());
		NotificationBase notificationBase = null;
		try {
		
			// The edited object's physical id loads the change request used for the privilege
			// check and for the analysis type handling further down.
			String changeRequestId = uobject.getPhysicalId(context);
			ChangeRequest changeRequest = new ChangeRequest(context, changeRequestId);
			Exception ex = null;
			// The failure is kept instead of thrown, so an edit of assignee-permitted attributes
			// only can still go through.
			try {
				changeRequest.checkAttributesManagementPrivileges(context); //check Assignee privileges
			} catch (Exception e) { ex = e; } //do not raise if Assignee Privileges error is encountered at first, consider other case
				
			if (ex != null) { //an error on Assignee Privileges happened
				// With keys {project, organization} the loop finishes and the failure is dropped;
				// with {project, Title} it rethrows at Title, and the outer catch returns the
				// exception message.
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
			
			// Edited dates are parsed from the text before '@' using yyyy/MM/dd; stored dates use
			// the context's format. An edited value without '@' makes substring throw, which ends
			// the check through the outer catch.
			SimpleDateFormat simpledateformatYYYYMMDD = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat simpledateformat = DateFormatUtil.initDateFormat(context);
					
			Date inputStartDateEstimated = null; 
			if (attrList.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)) != null) {
				String inputStartDateEstimatedString = attrList.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)).getValueDB().get(0);
				if (inputStartDateEstimatedString != null && !inputStartDateEstimatedString.isEmpty()) {
					inputStartDateEstimated = simpledateformatYYYYMMDD.parse(inputStartDateEstimatedString.substring(0, inputStartDateEstimatedString.indexOf("@")));
				}
			}
			
			Date inputCompletionDateEstimated = null;
			if (attrList.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)) != null) {
				String inputCompletionDateEstimatedString = attrList.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)).getValueDB().get(0);
				if (inputCompletionDateEstimatedString != null && !inputCompletionDateEstimatedString.isEmpty()) {
					inputCompletionDateEstimated = simpledateformatYYYYMMDD.parse(inputCompletionDateEstimatedString.substring(0, inputCompletionDateEstimatedString.indexOf("@")));
				}
			}

			// Midnight today in the system zone: a date of today passes and only earlier days
			// trigger a past-date notice.
			Date currentDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());

			// At most one notice is set on the estimated completion attribute: the past-date case
			// wins over the edited-start comparison, and the stored start is read only when no
			// start is edited.
			if (inputCompletionDateEstimated != null) {
				if (inputCompletionDateEstimated.before(currentDate)) {
					_log.trace( "inputCompletionDateEstimated is before currentDate");
					String warningMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast");
					NotificationBase notice = new NotificationBase(warningMsg);
					attrList.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)).setNotificationBase(notice);
					
				} else if (inputStartDateEstimated != null && inputCompletionDateEstimated.before(inputStartDateEstimated)) {
					_log.trace( "inputCompletionDateEstimated is before inputStartDateEstimated");
					String warningMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate");
					NotificationBase notice = new NotificationBase(warningMsg);
					attrList.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)).setNotificationBase(notice);
					
				} else if (inputStartDateEstimated == null) {
					String  startDateEstimatedKernel = new BusinessObject(uobject.getPhysicalId(context)).select(context, "attribute[Estimated Start Date]");
					_log.trace( "startDateEstimatedKernel is {}", startDateEstimatedKernel);
					if (startDateEstimatedKernel != null && !startDateEstimatedKernel.isEmpty()) {
						// A stored value not in the context format throws here and skips the
						// analysis type handling below as well.
						Date startDateEstimatedDB = simpledateformat.parse(startDateEstimatedKernel);
						_log.trace( "startDateEstimatedDB is {}", startDateEstimatedDB);
						if (inputCompletionDateEstimated.before(startDateEstimatedDB)) {
							_log.trace( "inputCompletionDateEstimated is before startDateEstimatedDB");
							String warningMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
									"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate");
							NotificationBase notice = new NotificationBase(warningMsg);
							attrList.get(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateEstimated(context)).setNotificationBase(notice);
						}
					}	
				}
			}
			
			// Both dates edited were already compared above, so here the start is only checked
			// against today or, when completion is absent from the edit, against the stored
			// completion, with the notice put on the start attribute.
			if (inputStartDateEstimated != null) {
				if (inputStartDateEstimated.before(currentDate)) {
					_log.trace( "inputStartDateEstimated is before currentDate");
					String warningMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.ChangeObject.Notice.StartDateSetInThePast");
					NotificationBase notice = new NotificationBase(warningMsg);
					attrList.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)).setNotificationBase(notice);
					
				} else if (inputCompletionDateEstimated == null) {
					String  completionDateEstimatedKernel = new BusinessObject(uobject.getPhysicalId(context)).select(context, "attribute[Estimated Completion Date]");
					_log.trace( "completionDateEstimatedKernel is {}", completionDateEstimatedKernel);
					if (completionDateEstimatedKernel != null && !completionDateEstimatedKernel.isEmpty()) {
						Date completionDateEstimatedDB = simpledateformat.parse(completionDateEstimatedKernel);
						_log.trace( "completionDateEstimatedDB is {}", completionDateEstimatedDB);
						if (completionDateEstimatedDB.before(inputStartDateEstimated)) {
							_log.trace( "inputStartDateEstimated is after completionDateEstimatedDB");
							String warningMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
									"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate");
							NotificationBase notice = new NotificationBase(warningMsg);
							attrList.get(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context)).setNotificationBase(notice);
						}
					}	
				}
			}
			
			/*
			 * Checks the modification of Analysis Type attribute.
			 * It is allowed to switch from Detailed to Simple as long as there is no Change Analysis or Governed Change Request below.
			 * Else, a notice is set on the attribute.
			 * Modification from Simple to Detailed is only traced.
			 */
			AttributeElementAbstract analysisType_AE = attrList.get(PLMJUnifiedChangeUtils.getAttribute_ChangeRequestAnalysisType(context));
			if(analysisType_AE != null) {
				String inputAnalysisType = analysisType_AE.getValueDB().get(0);
				// Since && binds tighter than ||, this reads as "input equals the current type",
				// for either Detailed or Simple; an unchanged type is only traced.
				if (inputAnalysisType.equals("Detailed") && changeRequest.getAnalysisType().equals(IChangeRequest.AnalysisType.Detailed) || inputAnalysisType.equals("Simple") && changeRequest.getAnalysisType().equals(IChangeRequest.AnalysisType.Simple)) {
					_log.trace( "No change in analysis type");
				}
				else if (inputAnalysisType.equals("Simple")) {
					
					// Reached only when the input is Simple and the current type is not Simple.
					List<IChangeAnalysis> connectedChangeAnalyses = changeRequest.getConnectedChangeAnalysises(context);
					List<String> governedChangeRequestsIds = changeRequest.getGovernedChangeRequestsIds(context);
					// A notice is set if either list has an entry; only when both are empty is
					// createChangeAnalysis called with a null second argument, during this check
					// rather than at commit.
					if (!(connectedChangeAnalyses.isEmpty() && governedChangeRequestsIds.isEmpty() )){
						String warningMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeRequest.getPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequest.Notice.EditProperties.AnalysisTypeChangeSimpleForbidden");
						NotificationBase notice = new NotificationBase(warningMsg);
						 analysisType_AE.setNotificationBase(notice);
					}					
					else {
						changeRequest.createChangeAnalysis(context, null);
					}
				}
				else if (inputAnalysisType.equals("Detailed")) {
					// Input values other than Detailed and Simple match none of these branches and
					// are ignored; a null first value throws and is returned through the outer
					// catch.
					_log.trace( "Analysis type switched to Detailed");
				}
			}
		}
		catch (Exception e) {
			// Notices already placed on attribute elements stay set; the returned notification
			// holds only the exception message.
			return new NotificationBase(e.getMessage()) ;
		}

		// Reaching here always returns null; warnings, including the analysis type notice, are
		// carried on the attribute elements.
		return notificationBase;
	}  
}
