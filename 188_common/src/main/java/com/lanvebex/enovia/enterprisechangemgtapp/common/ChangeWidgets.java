/*
 * Fills widget columns for change orders, change requests and change actions with localized
 * progress or badge FieldValues. getMyChangesForWidget finds the user's recently modified changes.
 * For change flows, getProgressOrBadgeStatus first calls getPercentageCompletion, which stores
 * each row's percentage in the row map under the row's own id, and then reads that number back.
 * For change actions it passes the object's state index instead, cached in the shared static
 * _typePolicyStateIndexMap by addStateIndex. getStatusValue picks the status word, and each row's
 * FieldValue replaces the value under the requested column name.
 */
package com.lanvebex.enovia.enterprisechangemgtapp.common;

import com.lanvebex.enovia.e6w.foundation.jaxb.FieldValue;
import com.lanvebex.enovia.e6w.foundation.jaxb.Status;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeManagement;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ChangeWidgets extends ChangeManagement{
	private static final long serialVersionUID = 1L;

	/**
	 * Filled on demand with the state index of each "policy:current" pair met when isChangeFlow
	 * is false.
	 */
	private static HashMap _typePolicyStateIndexMap = null;

	public ChangeWidgets(){
		super();
	}

	public ChangeWidgets(String id) throws Exception {
		super(id);
	}



	/**
	 * Excludes implemented, cancelled and on-hold changes. This clause is ANDed with the owner,
	 * originator and modified-date filter of getMyChangesForWidget, which runs with expand set to
	 * true.
	 */
	public MapList getMyChangeRequestsAndChangeOrdersForWidget(Context context,String strType) throws Exception
	{
		String whereExpression=DomainConstants.SELECT_CURRENT+"!='"+ChangeConstants.STATE_FORMALCHANGE_IMPLEMENTED+"'" +"&&"+DomainConstants.SELECT_CURRENT+"!='"+ChangeConstants.STATE_FORMALCHANGE_CANCEL+"'" +"&&"+DomainConstants.SELECT_CURRENT+"!='"+ChangeConstants.STATE_FORMALCHANGE_HOLD+"'";
		MapList mlChanges = getMyChangesForWidget(context, strType, whereExpression);

		return mlChanges;
	}

	/**
	 * Badge mode on the change-flow path: the column gets the status word plus a localized badge
	 * title.
	 */
	public void getBadgeStatusForWidgets(Context context, String columnName, MapList mlObjects) throws Exception
	{
		getProgressOrBadgeStatus(context,columnName,mlObjects,true,true);
	}

	/**
	 * Mutates each row map in place. The value given to getStatusValue is the row's percentage
	 * when isChangeFlow is true and the cached state index otherwise. NotStarted and InProgress
	 * map to INFO, Complete and CompletedButLate to DONE, and Late to ERROR. In badge mode the
	 * value is the status word; in progress mode it is the percentage or state index itself.
	 */
	public void getProgressOrBadgeStatus(Context context, String columnName, MapList mlObjects,boolean badgeStatus,boolean isChangeFlow) throws Exception
	{
		// Must run before the loop, because it writes the percentages that mpChange.get(id) reads
		// back below.
		if(isChangeFlow)
		{
			getPercentageCompletion(context, mlObjects);
		}

		// Status labels are resolved once per call, using the session language.
		Locale locale=new Locale(context.getSession().getLanguage());
		String strStatusNotStarted= EnoviaResourceBundle.getProperty(context,ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR,locale, "EnterpriseChangeMgt.Widget.InactiveProgress");
		String strStatusInProgress= EnoviaResourceBundle.getProperty(context,ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR,locale, "EnterpriseChangeMgt.Widget.InworkProgress");
		String strStatusCompletedButLate= EnoviaResourceBundle.getProperty(context,ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR,locale, "EnterpriseChangeMgt.Widget.CompleteButLateProgress");
		String strStatusLate= EnoviaResourceBundle.getProperty(context,ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR,locale, "EnterpriseChangeMgt.Widget.LateProgress");
		String strStatusCompleted= EnoviaResourceBundle.getProperty(context,ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR,locale, "EnterpriseChangeMgt.Widget.CompleteProgress");

		for(int i=0;i < mlObjects.size();i++)
		{
			Map mpChange = (Map)mlObjects.get(i);
			String id = (String)mpChange.get(SELECT_ID);
			if(!isChangeFlow)
			{
				// Has to come before the cache lookup below, so the policy:state key exists before
				// it is read.
				addStateIndex(context,(String)mpChange.get(DomainConstants.SELECT_POLICY),(String)mpChange.get(DomainConstants.SELECT_CURRENT));
			}

			String strStatus=getStatusValue(context,id,isChangeFlow?((String)mpChange.get(id)):(String.valueOf(_typePolicyStateIndexMap.get((String)mpChange.get(DomainConstants.SELECT_POLICY)+ ":" +(String)mpChange.get(DomainConstants.SELECT_CURRENT)))));
			FieldValue strSFieldValue=new FieldValue();

			if("NotStarted".equalsIgnoreCase(strStatus)||"InProgress".equalsIgnoreCase(strStatus))
			{
				if(badgeStatus)
				{
					strSFieldValue.setBadgeTitle("NotStarted".equalsIgnoreCase(strStatus)?strStatusNotStarted:strStatusInProgress);
					strSFieldValue.setBadgeStatus(Status.INFO);
					strSFieldValue.setValue(strStatus);
				}
				else
				{
					strSFieldValue.setStatus(Status.INFO);

					strSFieldValue.setValue(isChangeFlow?((String)mpChange.get(id)):(String.valueOf(_typePolicyStateIndexMap.get((String)mpChange.get(DomainConstants.SELECT_POLICY)+ ":" +(String)mpChange.get(DomainConstants.SELECT_CURRENT)))));
				}
			}
			else if("CompletedButLate".equalsIgnoreCase(strStatus)||"Complete".equalsIgnoreCase(strStatus))
			{
				if(badgeStatus)
				{
					strSFieldValue.setBadgeTitle("CompletedButLate".equalsIgnoreCase(strStatus)?strStatusCompletedButLate:strStatusCompleted);
					strSFieldValue.setBadgeStatus(Status.DONE);
					strSFieldValue.setValue(strStatus);
				}
				else
				{
					strSFieldValue.setStatus(Status.DONE);
					strSFieldValue.setValue(isChangeFlow?((String)mpChange.get(id)):(String.valueOf(_typePolicyStateIndexMap.get((String)mpChange.get(DomainConstants.SELECT_POLICY)+ ":" +(String)mpChange.get(DomainConstants.SELECT_CURRENT)))));
				}
			}

			else if ("Late".equalsIgnoreCase(strStatus))
			{
				if(badgeStatus)
				{
					strSFieldValue.setBadgeTitle(strStatusLate);
					strSFieldValue.setBadgeStatus(Status.ERROR);
					strSFieldValue.setValue("Late");
				}
				else
				{
					strSFieldValue.setStatus(Status.ERROR);
					strSFieldValue.setValue(isChangeFlow?((String)mpChange.get(id)):(String.valueOf(_typePolicyStateIndexMap.get((String)mpChange.get(DomainConstants.SELECT_POLICY)+ ":" +(String)mpChange.get(DomainConstants.SELECT_CURRENT)))));
				}
			}
			// Every row gets a FieldValue even when the status matched no branch, such as the ""
			// that getStatusValue returns for types other than change order and change request.
			// That FieldValue then has nothing set.
			mpChange.put(columnName,strSFieldValue);
		}
	}

	/**
	 * Progress mode on the change-flow path: the value shown is the completion percentage.
	 */
	public void getProgressStatus(Context context, String columnName, MapList mlObjects) throws Exception
	{
		getProgressOrBadgeStatus(context,columnName,mlObjects,false,true);
	}

	/**
	 * Copy-on-write under the class lock: a new map is filled and then swapped in, so a map is
	 * never modified after it is published. Each key is computed once. For example, policy P in
	 * state S is stored under "P:S" as the string form of getStateIndex.
	 */
	private static synchronized void addStateIndex(Context context, String strPolicy, String strState) throws Exception
	{
		String key = strPolicy + ":" + strState;
		if(_typePolicyStateIndexMap == null || !_typePolicyStateIndexMap.containsKey(key))
		{
			HashMap updated = _typePolicyStateIndexMap == null ? new HashMap() : new HashMap(_typePolicyStateIndexMap);
			updated.put(key, String.valueOf(new ChangeUtil().getStateIndex(context, strPolicy, strState)));
			_typePolicyStateIndexMap = updated;
		}
	}

	/**
	 * Classifies one object from its type, policy, state and completion dates. widgetValue is
	 * parsed as an int first, so a non-numeric value throws before any lookup. Later checks
	 * overwrite earlier ones, so their order sets precedence.
	 */
	public String getStatusValue(Context context,String objectId, String widgetValue) throws Exception
	{
		StringList objectSelects = new StringList();
		objectSelects.addElement(DomainConstants.SELECT_TYPE);
		objectSelects.addElement(DomainConstants.SELECT_CURRENT);
		objectSelects.addElement(DomainConstants.SELECT_POLICY);
		objectSelects.addElement(ChangeConstants.SELECT_ATTRIBUTE_ESTIMATED_COMPLETION_DATE);
		objectSelects.addElement(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE);
		String strSPolicy = "";
		String strSCreateState = "";
		String strSCreated = "";
		String strSReviewState = "";
		String strSInworkState = "";
		String strApprovedState = (String) null;
		String strSCompleteState = (String) null;
		String strStatus="";

		// Formatting and then parsing with a date-only pattern drops the time of day, so dates
		// compare by calendar day. A due day D becomes late only from day D+1, and equals today on
		// day D.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		Date compDate=null;
		Date todayDate=formatter.parse(formatter.format(new Date()));

		int percenatgeComplete=Integer.parseInt(widgetValue);
		try
		{
			setId(objectId);
			Map tempMap = getInfo(context, objectSelects);
			String strType = (String) tempMap.get(DomainConstants.SELECT_TYPE);
			String strPolicy = (String) tempMap.get(DomainConstants.SELECT_POLICY);
			String strCurrent = (String) tempMap.get(DomainConstants.SELECT_CURRENT);


			ChangeUtil utilObj = new ChangeUtil();
			int currentStateIndex = utilObj.getStateIndex(context, strPolicy,
					strCurrent);
			// Index of the state named Complete in the same policy. States from there on fall
			// outside the in-progress and late ranges.
			int cOrderCompleteStateIndex = utilObj.getStateIndex(context, strPolicy,"Complete");

			String compDateString=(String)tempMap.get(ChangeConstants.SELECT_ATTRIBUTE_ESTIMATED_COMPLETION_DATE);
			String strActualCompletionDate = (String)tempMap.get(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE);

			if(UIUtil.isNotNullAndNotEmpty(compDateString))
			{
				compDate=formatter.parse(formatter.format(eMatrixDateFormat.getJavaDate(compDateString)));
			}

			if (strType.equals(ChangeConstants.TYPE_CHANGE_ORDER))
			{
				// Index 0 is NotStarted. Non-fast-track orders stay NotStarted up to index 2,
				// while fast-track orders leave it at index 1.
				if(currentStateIndex==0||(currentStateIndex < 3&&!ChangeConstants.POLICY_FASTTRACK_CHANGE.equals(strPolicy)))
				{
					strStatus="NotStarted";
				}

				// Fast-track orders strictly between the first state and Complete are Late when
				// today is after the due date, and InProgress otherwise, including when no due
				// date is set.
				if(compDate!=null&&todayDate.after(compDate)&&ChangeConstants.POLICY_FASTTRACK_CHANGE.equals(strPolicy)&&currentStateIndex>0&&currentStateIndex<cOrderCompleteStateIndex)
				{
					strStatus="Late";
				}
				else if(ChangeConstants.POLICY_FASTTRACK_CHANGE.equals(strPolicy)&&currentStateIndex>0&&currentStateIndex<cOrderCompleteStateIndex)
				{
					strStatus="InProgress";
				}

				// Other policies count as started only from index 3 and use the same late test.
				if(compDate!=null&&todayDate.after(compDate)&&!ChangeConstants.POLICY_FASTTRACK_CHANGE.equals(strPolicy)&&currentStateIndex > 2&&currentStateIndex<cOrderCompleteStateIndex)
				{
					strStatus="Late";
				}
				else if(!ChangeConstants.POLICY_FASTTRACK_CHANGE.equals(strPolicy)&&currentStateIndex > 2&&currentStateIndex<cOrderCompleteStateIndex)
				{
					strStatus="InProgress";
				}

				// Complete or implemented orders override the in-progress and late results. An
				// actual completion date after the due date makes them CompletedButLate.
				Date actualDate = UIUtil.isNotNullAndNotEmpty(strActualCompletionDate) ? formatter.parse(formatter.format(eMatrixDateFormat.getJavaDate(strActualCompletionDate))) : null;
				if(compDate!=null&&actualDate!=null&&actualDate.after(compDate)&&(ChangeConstants.STATE_FORMALCHANGE_COMPLETE.equals(strCurrent)||ChangeConstants.STATE_FORMALCHANGE_IMPLEMENTED.equals(strCurrent)))
				{
					strStatus="CompletedButLate";
				}
				else if(ChangeConstants.STATE_FORMALCHANGE_COMPLETE.equals(strCurrent)||ChangeConstants.STATE_FORMALCHANGE_IMPLEMENTED.equals(strCurrent))
				{
					strStatus="Complete";
				}
			}
			else if(strType.equals(ChangeConstants.TYPE_CHANGE_REQUEST))
			{
				String strActualCompletionDateCR = (String)tempMap.get(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE);
				// Change request dates are normalized the same way; a missing date stays null.
				Date actualComplDate = !ChangeUtil.isNullOrEmpty(strActualCompletionDateCR)	? formatter.parse(formatter.format(eMatrixDateFormat.getJavaDate(strActualCompletionDateCR))):null;
				Date estimatedCompletionDate =  !ChangeUtil.isNullOrEmpty(compDateString)	? formatter.parse(formatter.format(eMatrixDateFormat.getJavaDate(compDateString))) : null;
				// NotStarted at index 0, or below index 3 when no estimated date is set.
				if(currentStateIndex==0||(estimatedCompletionDate==null && currentStateIndex < 3))
				{
					strStatus="NotStarted";
				}

				// && binds tighter than ||, so being in the InProcessCO state alone makes a
				// request InProgress whatever its index or date. Otherwise it needs an index
				// between 0 and Complete and an estimated date of today or later.
				if(currentStateIndex>0&&currentStateIndex<cOrderCompleteStateIndex&&(estimatedCompletionDate!=null&&(estimatedCompletionDate.after(todayDate)||estimatedCompletionDate.equals(todayDate)))||ChangeConstants.STATE_CHANGEREQUEST_INPROCESSCO.equals(strCurrent))
				{
					strStatus="InProgress";
				}
				// Runs after the InProgress check and overrides it, InProcessCO included, when the
				// estimated date is before today. A date equal to today stays InProgress.
				if(currentStateIndex > 0 && currentStateIndex < cOrderCompleteStateIndex && estimatedCompletionDate != null && estimatedCompletionDate.before(todayDate))
				{
					strStatus="Late";
				}

				// The Complete state counts only when finished on or before the estimate, while a
				// current state literally named Complete counts regardless of dates.
				if((ChangeConstants.STATE_CHANGEREQUEST_COMPLETE.equals(strCurrent)&&estimatedCompletionDate!=null&&actualComplDate!=null&&(actualComplDate.before(estimatedCompletionDate)||actualComplDate.equals(estimatedCompletionDate)))||"Complete".equals(strCurrent))
				{
					strStatus="Complete";
				}
				// Checked last, so finishing after the estimate wins over Complete.
				if(ChangeConstants.STATE_CHANGEREQUEST_COMPLETE.equals(strCurrent) && estimatedCompletionDate!=null && actualComplDate!=null && actualComplDate.after(estimatedCompletionDate))
				{
					strStatus= "CompletedButLate";
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		return strStatus;
	}

	/**
	 * Writes each change's percentage as a string into its mlChanges row, using the change's id as
	 * the key. getInfo rows are paired with mlChanges by position, so both lists must be in the
	 * same order. A change at or past its policy's Complete state gets 100. Otherwise, connected
	 * change actions in Approved, Complete or Release (any case) are scaled to 90 and truncated: 1
	 * of 4 gives 22, 4 of 4 gives 90, and none connected gives 0.
	 */
	private void getPercentageCompletion(Context context, MapList mlChanges) throws Exception
	{
		ChangeUtil utilObj = new ChangeUtil();
		StringList slChangeIds = utilObj.getStringListFromMapList(mlChanges, "id");
		// Relationship selects return one value per connected change action, joined by the \007
		// separator and split apart in the loop.
		String selectToId ="from[" + ChangeConstants.RELATIONSHIP_CHANGE_ACTION
				+ "].to.id";
		String selectToType ="from[" + ChangeConstants.RELATIONSHIP_CHANGE_ACTION
				+ "].to.type";
		String selectToPolicy ="from[" + ChangeConstants.RELATIONSHIP_CHANGE_ACTION
				+ "].to.policy";
		String selectToState ="from[" + ChangeConstants.RELATIONSHIP_CHANGE_ACTION
				+ "].to.current";

		StringList selecta = new StringList(4);
		selecta.addElement(DomainConstants.SELECT_ID);
		selecta.addElement(selectToId);
		selecta.addElement(selectToType);
		selecta.addElement(selectToPolicy);
		selecta.addElement(selectToState);
		selecta.addElement(DomainConstants.SELECT_TYPE);
		selecta.addElement(DomainConstants.SELECT_CURRENT);
		selecta.addElement(DomainConstants.SELECT_POLICY);

		MapList ml = DomainObject.getInfo(context, (String[]) slChangeIds
				.toArray(new String[slChangeIds.size()]), selecta);

		int intTotalStates = 0;

		StringList selectStmts = new StringList();
		selectStmts.addElement(DomainConstants.SELECT_TYPE);
		selectStmts.addElement(DomainConstants.SELECT_CURRENT);
		selectStmts.addElement(DomainConstants.SELECT_POLICY);

		for(int j=0; j < ml.size(); j++)
		{
			Map m = (Map)ml.get(j);

			String parentType  = (String)m.get(DomainConstants.SELECT_TYPE);
			String parentPolicy  = (String)m.get(DomainConstants.SELECT_POLICY);
			String parentState = (String)m.get(DomainConstants.SELECT_CURRENT);
			int currentStateIndex = utilObj.getStateIndex(context, parentPolicy,parentState);
			int cOrderCompleteStateIndex = utilObj.getStateIndex(context, parentPolicy,"Complete");

			StringList toRelTypeList = FrameworkUtil.split((String)m.get(selectToType), "\007");
			StringList toRelPolicyList = FrameworkUtil.split((String)m.get(selectToPolicy), "\007");
			StringList toRelStateList = FrameworkUtil.split((String)m.get(selectToState), "\007");

			float f = 0.0f;
			int percentageComplete=0;

			Map mMap = (Map)mlChanges.get(j);

			if(currentStateIndex>=cOrderCompleteStateIndex)
			{
				percentageComplete = 100;
				mMap.put(m.get(DomainConstants.SELECT_ID), percentageComplete+"");
			}
			else
			{
				if(utilObj.isNullOrEmpty(toRelStateList))
				{
					percentageComplete=0;
					mMap.put(m.get(DomainConstants.SELECT_ID), percentageComplete +"" );
				}
				else
				{
					for(int i=0; i< toRelStateList.size(); i++)
					{
						String currentState = (String)toRelStateList.get(i);

						if("Approved".equalsIgnoreCase(currentState) ||
								"Complete".equalsIgnoreCase(currentState) ||
								"Release".equalsIgnoreCase(currentState))
						{
							f = f+1;
						}
					}
					// change actions in a finished state count toward at most 90 percent
					int temppercentageComplete = (int)((f/toRelStateList.size())*90);

					mMap.put(m.get(DomainConstants.SELECT_ID), temppercentageComplete+"" );

				}

			}
		}

	}

	/**
	 *
	 * Get changes for widget
	 *
	 * @param context
	 * @param strType type pattern of the changes to find
	 * @param whereExpression where expression to filter the change
	 * @return MapList My Items
	 * @throws Exception
	 */

	public MapList getMyChangesForWidget(Context context,String strType, String whereExpression) throws Exception
	{
		return getMyChangesForWidget(context, strType, whereExpression, true);
	}

	/**
	 * Get changes owned or originated by the user and modified within the
	 * configured default number of days
	 *
	 * @param context
	 *            Context : User's Context.
	 * @param strType
	 *            String : type pattern of the changes to find
	 * @throws Exception
	 *             if any operation fails
	 */
	public MapList getMyChangesForWidget(Context context,String strType, String whereExpression, boolean expand) throws Exception
	{
		MapList mlChanges = null;
		StringList objectSelects=null;

		// The lookback day count comes from a property and must parse as an int.
		String strDateAfter = getDateAfter(Integer.parseInt(EnoviaResourceBundle.getProperty(context, "EnterpriseChangeMgt.WidgetPreference.DefaultNoOfDays")));

		String currentUser = context.getUser();
		// The caller's expression is wrapped in parentheses so its own || cannot escape the AND
		// with the ownership and date tests. A user matches as either owner or originator.
		String busWhereExpression = "(owner==\'"+ currentUser+"\'||"+SELECT_ORIGINATOR+"==\'"+ currentUser+"\') && (modified>=\'"+strDateAfter+"\') && ("+whereExpression+")";
		objectSelects = new StringList(4);
		objectSelects.addElement(DomainConstants.SELECT_ID);
		objectSelects.addElement(DomainConstants.SELECT_TYPE);
		objectSelects.addElement(DomainConstants.SELECT_POLICY);
		objectSelects.addElement(DomainConstants.SELECT_CURRENT);
		objectSelects.addElement(DomainConstants.SELECT_MODIFIED);

		// Only the type pattern and the where clause restrict the search; name, revision, owner
		// and vault are wildcards.
		mlChanges = (MapList) DomainObject.findObjects(
				context,
				strType,
				DomainConstants.QUERY_WILDCARD,
				DomainConstants.QUERY_WILDCARD,
				DomainConstants.QUERY_WILDCARD,
				DomainConstants.QUERY_WILDCARD,
				busWhereExpression,
				expand,
				objectSelects);

		return mlChanges;
	}

	/**
	 *
	 * Get the date the user defined days before today
	 *
	 * @param iDays - days to go back from today's date
	 * @return String - date that is iDays before today, as M/d/yyyy
	 *
	 */
	public String getDateAfter(int iDays) {

		GregorianCalendar gcCreate = new GregorianCalendar();
		gcCreate.setTime(new Date());
		gcCreate.add(GregorianCalendar.DAY_OF_MONTH, 0-iDays);  // go back iDays from today

		// Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so day seven of
		// the third month is written 3/7 followed by the year. Subtracting days rolls the month
		// and year back as needed.
		return (gcCreate.get(Calendar.MONTH) +1) + "/" + gcCreate.get(Calendar.DAY_OF_MONTH) + "/" + gcCreate.get(Calendar.YEAR);

	}

	/**
	 *
	 * This method returns the HTML for displayed count and Label
	 *
	 * @param context
	 * @param columnName - name of the attribute/column on the widget e.g. CRIDs
	 * @param mlObjects - list of CR or CO
	 * @param labelKey - label of the field e.g. Change Request/Change Order
	 * @param tooltipKey - hover over text
	 * @param extension
	 * @throws Exception
	 */
	public void getHTMLForCountAndLabel(Context context, String columnName, MapList mlObjects, String labelKey, String tooltipKey, String extension) throws Exception {

		String strCountAndLabel= "";

		String strLabel = EnoviaResourceBundle.getProperty(context, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, context.getLocale(), labelKey);
		String strTooltip = EnoviaResourceBundle.getProperty(context, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, context.getLocale(), tooltipKey);

		// Widget is more than the various combinations of columns, so always check for nulls
		if (null != mlObjects) {

			// Each row's column holds \007-separated ids. Their count, not the ids, is shown, and
			// the HTML replaces the column value. Label and tooltip are looked up once, in the
			// context locale.
			for (int i=0; i < mlObjects.size(); i++) {
				Map changeInfo = (Map) mlObjects.get(i);
				String strChangeRequestIds = (String) changeInfo.get(columnName);
				String strChangeId = (String) changeInfo.get(SELECT_ID);
				String strCurrentState = (String)  changeInfo.get(DomainConstants.SELECT_TYPE);

				StringList slChangeRequestIds = FrameworkUtil.split(strChangeRequestIds, "\007");
				String strCRCount = "0";
				// in case the changeOrder has no CRs
				if (null != slChangeRequestIds) {
					strCRCount = String.valueOf(slChangeRequestIds.size());
				}

				strCountAndLabel = getHTMLForCountAndLabel(strCRCount, strLabel, strChangeId, strTooltip, extension);
				changeInfo.put(columnName, strCountAndLabel);
			}
		}
	}

	/**
	 *
	 * This method returns the HTML for displayed count and Label
	 *
	 * @param strCRCount count number e.g. 3
	 * @param strLabel field name e.g. Change Rquest
	 * @param strChangeId object id whose information to open on click
	 * @param strTooltip hover over text
	 * @param extension
	 */
	private String getHTMLForCountAndLabel(String strCRCount, String strLabel, String strChangeId, String strTooltip,String extension) {

		// Builds an inline-styled box with the tooltip as its title attribute and the count above
		// the label, split by <br>. For example, count 3 with label L renders 3, a line break,
		// then L.
		String strDCAndL = ""
			+ "<span><div style=\""
			+ "min-width: 70px;"
			+ "text-decoration:none;"
			+ "text-align: center;"
			+ "font-weight: bold;"
			+ "color: #333333;"
			+ "padding: 6px 8px;"
			+ "-moz-box-sizing: border-box;"
			+ "background: linear-gradient(to bottom, #EDF2F4 0%, #94B1BE 100%) repeat scroll 0 0 transparent;"
			+ "border: 1px solid #7A7A7A;"
			+ "box-shadow: 0 0 4px 1px #666666;"
			+ "height: 62px;"
			+ "margin-left: auto;"
			+ "margin-right: auto;"
			+ "\""
			+ " title=\"" + strTooltip+"\">"
			+ strCRCount + "<br>"
			+ strLabel+"</div></span>";
		return strDCAndL;
	}

	/**
	 * Badge mode on the change-action path: the status comes from the state index cache instead of
	 * a percentage.
	 */
	public void getBadgeStatusForChangeAction(Context context, String columnName, MapList mlObjects) throws Exception
	{
		getProgressOrBadgeStatus(context,columnName,mlObjects,true,false);
	}
	/**
	 * Progress mode on the change-action path: the value shown is the object's state index.
	 */
	public void getProgressStatusForChangeAction(Context context, String columnName, MapList mlObjects) throws Exception
	{
		getProgressOrBadgeStatus(context,columnName,mlObjects,false,false);
	}
}
