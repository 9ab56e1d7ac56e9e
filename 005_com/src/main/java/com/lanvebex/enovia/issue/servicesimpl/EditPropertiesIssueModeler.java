/*
 * Backs an edit-properties form for an issue. On read, checkAttributesForRead asks MQL for the
 * ISU_PROPERTIES expression and uses it to show or hide five fixed attributes. On commit,
 * checkAttributesForCommit first checks the user's attribute-management access. It then parses the
 * three submitted date attributes and compares them with the start of today, with each other, or
 * with the value stored on the issue. Each failed comparison attaches a localized notice to that
 * attribute. getParameters only sets the form title.
 */
package com.lanvebex.enovia.issue.servicesimpl;

import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.properties.itf.AttributeElementAbstract;
import com.lanvebex.properties.itf.ENOPropertiesModelerAbstract;
import com.lanvebex.properties.itf.ENOPropertiesParameters;
import com.lanvebex.properties.itf.ENOUObjectItf;
import com.lanvebex.properties.models.NotificationBase;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class use by <b>Edit Properties</b> widget for modifying the properties of an Issue
 * Some properties are only visible if the "ISU_PROPERTIES" expression is set to true
 */

public class EditPropertiesIssueModeler extends ENOPropertiesModelerAbstract{

	//Logger 4j
	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	//====================================
	// ENOPropertiesModelerItf
	//====================================
	@Override
	public NotificationBase checkAttributesForRead(Context ctx, ENOUObjectItf physicalid, Map<String,AttributeElementAbstract> map) {

		// These names are compared exactly with each attribute's display name. Attributes not in
		// this set keep whatever visibility they already had.
		Set<String> listNoPrivilegeAttributes = new HashSet<>();
		listNoPrivilegeAttributes.add("Waiting On");
		listNoPrivilegeAttributes.add("Wait On Date");
		listNoPrivilegeAttributes.add("Internal Priority");
		listNoPrivilegeAttributes.add("Steps To Reproduce");
		listNoPrivilegeAttributes.add("Problem Type");

		boolean isUserVisible = false;

		try {
			// Reads the expression's value through MQL. The output is trimmed and compared without
			// regard to case, so "TRUE\n" counts as true and any other text leaves the attributes
			// hidden.
			String output = MqlUtil.mqlCommand(ctx, "list expression $1 select value dump", new String[] {"ISU_PROPERTIES"});
			// if ISU_PROPERTIES set to TRUE
			if(output.trim().equalsIgnoreCase("true"))					 
				isUserVisible = true;
		}catch(Exception e) {
			// Any failure of the MQL call hides the listed attributes instead of failing the read.
			isUserVisible = false;
		}
		for(Map.Entry<String, AttributeElementAbstract> entry : map.entrySet()) {
			String attributeName=entry.getValue().getName().toString();
			if(attributeName!=null) {
				if(listNoPrivilegeAttributes.contains(attributeName)) {
					// Visibility is set to false as well as true, so the listed attributes are
					// hidden on every read unless the expression is true.
					entry.getValue().setVisible(isUserVisible);
				}
			}
		}

		// No notification is ever returned. The method's only effect is the visibility change on
		// the map entries.
		return null;
	}

	@Override
	public boolean commitIsManaged() {
		return false;
	}

	public ENOPropertiesParameters getParameters(Context ctx, ENOUObjectItf physicalid,
			Map<String, AttributeElementAbstract> attributes) {
		ENOPropertiesParameters resp = new ENOPropertiesParameters();
		// The form title comes from PLMJUnifiedChangeUtils.getAttribute_Title, and no other
		// parameter is filled in.
		String issueTitle=PLMJUnifiedChangeUtils.getAttribute_Title(ctx);
		resp.setTitle(issueTitle);
		return resp;
	}	

	@Override
	public NotificationBase checkAttributesForCommit(Context ctx, ENOUObjectItf physicalid,
			Map<String, AttributeElementAbstract> attributes) {

		_log.trace("checkAttributesForCommit Issue openess attribute keys: {},", attributes.keySet());	

		try {
			// The issue is loaded by physical id before any check runs. A failure here is caught
			// by the outer catch and returned as a notification.
			Issue inputIssue=new Issue(ctx, physicalid.getPhysicalId(ctx));
			Exception ef=null;
			try {
				// A failure is held in ef instead of being thrown at once, because an edit that
				// touches only the ownership fields and TOSComment goes ahead without this access.
				inputIssue.checkAccessForAttributeManagement(ctx);
			}catch(Exception e) {
				ef=e;
			}
			if(ef!=null) {
				// Rethrows on the first key that is not owner, project, organization or
				// TOSComment. An empty map, or one holding only those keys, goes on to the date
				// checks. A rethrown exception reaches the outer catch and becomes the returned
				// notification.
				for (Map.Entry<String, AttributeElementAbstract> entry : attributes.entrySet()) {
					String attributeName= entry.getKey();
					_log.trace("attributeName : {}", attributeName);
					if(attributeName.equals("owner")||attributeName.equals("project")||attributeName.equals("organization")||attributeName.equals("TOSComment"))
						continue;
					throw ef;
				}
			}

			String inputStartDateEstimatedStr = null;
			String inputCompletionDateEstimatedStr = null;
			String inputCompletionDateDueStr = null;
			// Submitted values are parsed as yyyy/MM/dd, while values read from the database are
			// parsed with the kernel format from DateFormatUtil.
			SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat formatKernel = DateFormatUtil.initDateFormat(ctx);

			Date inputStartDateEstimated = null;
			if(attributes.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(ctx))!= null) {
				// Only the first database value is used, and only the text before "@" is parsed,
				// so "yyyy/MM/dd@x" is cut to "yyyy/MM/dd". A value with no "@" gives indexOf -1,
				// substring throws, and the outer catch returns it as a notification.
				inputStartDateEstimatedStr = attributes.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(ctx)).getValueDB().get(0);
				if(inputStartDateEstimatedStr!=null && !inputStartDateEstimatedStr.isEmpty())
					inputStartDateEstimated = format.parse(inputStartDateEstimatedStr.substring(0, inputStartDateEstimatedStr.indexOf("@")));
			}

			Date inputCompletionDateEstimated = null;
			if(attributes.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateEstimated(ctx))!= null) {
				inputCompletionDateEstimatedStr = attributes.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateEstimated(ctx)).getValueDB().get(0);
				if(inputCompletionDateEstimatedStr!=null && !inputCompletionDateEstimatedStr.isEmpty())
					inputCompletionDateEstimated = format.parse(inputCompletionDateEstimatedStr.substring(0, inputCompletionDateEstimatedStr.indexOf("@")));
			}

			Date inputCompletionDateDue = null;
			if(attributes.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(ctx))!= null) {
				inputCompletionDateDueStr = attributes.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(ctx)).getValueDB().get(0);
				if(inputCompletionDateDueStr!=null && !inputCompletionDateDueStr.isEmpty())
					inputCompletionDateDue = format.parse(inputCompletionDateDueStr.substring(0, inputCompletionDateDueStr.indexOf("@")));
			}

			// This is midnight at the start of today in the server's default zone. Because before
			// is strict, a date equal to today raises no past-date notice.
			Date currentDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());

			// Notices are attached to the attribute entries rather than returned, so the method
			// still ends by returning null.
			if(inputCompletionDateDue!=null) {
				if(inputCompletionDateDue.before(currentDate)) {
					_log.trace("inputCompletionDateDue is before currentDate");
					String key= "IssueMdl.Notice.DueDateSetInThePast";
					String message = EnoviaResourceBundle.getProperty(ctx, "emxIssueManagementStringResource", ctx.getLocale(), key);
					NotificationBase notif = new NotificationBase(message);
					attributes.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateDue(ctx)).setNotificationBase(notif);		
				}
			}

			// The date-order checks run only when the estimated completion is not in the past, so
			// at most one notice is set on this attribute here.
			if(inputCompletionDateEstimated!=null) {
				if(inputCompletionDateEstimated.before(currentDate)) {
					_log.trace("inputCompletionDateEstimated is before currentDate");
					String key = "IssueMdl.Notice.EstimatedCompletionDateSetInThePast";
					String message = EnoviaResourceBundle.getProperty(ctx, "emxIssueManagementStringResource", ctx.getLocale(), key);
					NotificationBase notif = new NotificationBase(message);
					attributes.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateEstimated(ctx)).setNotificationBase(notif);
				}else if(inputStartDateEstimated!=null) {
					if(inputCompletionDateEstimated.before(inputStartDateEstimated)) {
						_log.trace("inputCompletionDateEstimated is before inputStartDateEstimated");
						String key = "IssueMdl.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate";
						String message = EnoviaResourceBundle.getProperty(ctx, "emxIssueManagementStringResource", ctx.getLocale(), key);
						NotificationBase notif = new NotificationBase(message);
						attributes.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateEstimated(ctx)).setNotificationBase(notif);
					}
				}else {
					// Without a submitted start date, the stored Estimated Start Date is read from
					// the issue and parsed with the kernel format. An empty stored value skips the
					// check.
					BusinessObject issue=new BusinessObject(physicalid.getPhysicalId(ctx));
					String startDateEstimatedKernel = issue.select(ctx,"attribute[Estimated Start Date]");
					_log.trace("startDateEstimatedKernel is {}",startDateEstimatedKernel);
					if(startDateEstimatedKernel!=null && !startDateEstimatedKernel.isEmpty()) {
						Date startDateEstimatedDB=formatKernel.parse(startDateEstimatedKernel);
						_log.trace("startDateEstimatedDB is {}",startDateEstimatedDB);
						if(inputCompletionDateEstimated.before(startDateEstimatedDB)) {
							_log.trace("inputCompletionDateEstimated is before startDateEstimatedDB");
							String key = "IssueMdl.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate";
							String message = EnoviaResourceBundle.getProperty(ctx, "emxIssueManagementStringResource", ctx.getLocale(), key);
							NotificationBase notif = new NotificationBase(message);
							attributes.get(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateEstimated(ctx)).setNotificationBase(notif);
						}
					}
				}
			}
			// The start-date checks run separately from the completion checks above, so one commit
			// can carry notices on both attributes.
			if(inputStartDateEstimated!=null) {
				if(inputStartDateEstimated.before(currentDate)) {
					_log.trace("inputStartDateEstimated is before currentDate");
					String key = "IssueMdl.Notice.StartDateSetInThePast";
					String message = EnoviaResourceBundle.getProperty(ctx, "emxIssueManagementStringResource", ctx.getLocale(), key);
					NotificationBase notif = new NotificationBase(message);
					attributes.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(ctx)).setNotificationBase(notif);
				}else if(inputCompletionDateEstimated==null) {
					BusinessObject issue=new BusinessObject(physicalid.getPhysicalId(ctx));
					String completionDateEstimatedKernel = issue.select(ctx,"attribute[Estimated End Date]");
					_log.trace("completionDateEstimatedKernel is {}",completionDateEstimatedKernel);
					if(completionDateEstimatedKernel!=null && !completionDateEstimatedKernel.isEmpty()) {
						Date completionDateEstimatedDB=formatKernel.parse(completionDateEstimatedKernel);
						_log.trace("completionDateEstimatedDB is {}",completionDateEstimatedDB);
						if(completionDateEstimatedDB.before(inputStartDateEstimated)) {
							_log.trace("inputStartDateEstimated is after completionDateEstimatedDB");
							String key = "IssueMdl.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate";
							String message = EnoviaResourceBundle.getProperty(ctx, "emxIssueManagementStringResource", ctx.getLocale(), key);
							NotificationBase notif = new NotificationBase(message);
							// This uses the same completion-before-start key, but the notice is
							// placed on the start date attribute, which is the one submitted.
							attributes.get(PLMJUnifiedChangeUtils.getAttribute_IssueStartDateEstimated(ctx)).setNotificationBase(notif);
						}
					}
				}
			}

		}catch(Exception e) {
			// Every exception in the block becomes a notification that carries only the
			// exception's message. This covers access denial, date parse errors and database
			// reads.
			return new NotificationBase(e.getMessage());
		}		
		// Null is returned whether or not per-attribute notices were set on the map.
		return null;
	}		

};
