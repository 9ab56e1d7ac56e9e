package com.lanvebex.enovia.lsa.ticket.services.impl;
import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.ticket.TicketConstants;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.lanvebex.enovia.lsa.ticket.services.MyComplaintWorkQueueService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.Context;

/**
 * Complaint work queue service. Among other things it builds the HTML or text
 * summary sections for correspondence, tasks and where-used data, and it handles
 * assigning, unassigning and listing complaints for the work queue.
 */
public class MyComplaintWorkQueueServiceImpl extends AbstractService implements MyComplaintWorkQueueService, TicketConstants {

	private String getSummaryReportCorrespondenceContent(final Context context, final String userLocale, final String strFormat, final int iTimezone, final int iContentNumber, final Map<?, ?> objCorrespondence) throws TicketException {
		final boolean includeTime = false;
		String strReportContent  = "";
		String strSectionHeader  = "\n";
		String strSectionHeaderEnd = "\n";
		String strSectionStart   = "";
		String strSectionDivider = "\n";
		String strFieldDivider   = "  ";
		String strSectionEnd     = "";
		String strLabelStart     = "";
		String strLabelEnd       = "";
		String strFieldEnd       = ": " + strLabelEnd;
		final StringBuffer reportBuffer = new StringBuffer();

		if(strFormat.equals("HTML")){
			strSectionHeader = "<h3>";
			strSectionHeaderEnd = "</h3>";
			strSectionStart   = "<tr><td class=\"reportSection\">";
			strSectionDivider = "</td></tr>";
			strFieldDivider  = "</td><td class=\"reportSection\">";
			strLabelStart     = "<span class=\"bold\">";
			strLabelEnd       = "</span>";
			strFieldEnd       = ": " + strLabelEnd;
			strSectionEnd     = "<tr><td class=\"reportSection\" colspan=\"2\">";
			strReportContent  = "</table></div>";
			reportBuffer.append("<div class=\"reportSection\"><table>");
		}

		try {
			final String correspondenceHeader = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Correspondence");
			final String methodLabel          = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.CommunicationMethod");
			final String communicatorLabel    = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Correspondence.Communicator");
			final String dateLabel            = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Correspondence.Date");
			final String commentsLabel        = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Correspondence.Comments");
			final String sourceLabel          = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Source");

			final String methdNLSValue        = EnoviaResourceBundle.getRangeI18NString(context, PropertyUtil.getSchemaProperty(context, "attribute_CorrespondenceMethod"), (String)objCorrespondence.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CorrespondenceMethod"))), userLocale);
			final String communicator         = (String)objCorrespondence.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CorrespondenceCommunicator")));
			final String dateValue            = Helper.formatDateToI18n(context, (Helper.formatDateToI18n(context, (String)objCorrespondence.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CorrespondenceDate"))), userLocale, iTimezone, includeTime)), userLocale, iTimezone, includeTime);
			final String comments             = (String)objCorrespondence.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CorrespondenceComments")));
			final String source               = (String)objCorrespondence.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CorrespondenceSource")));

			reportBuffer.append(strSectionEnd).append(strSectionHeader).append(XSSUtil.encodeForHTML(context, correspondenceHeader)).append(XSSUtil.encodeForHTML(context, " " + (iContentNumber + 1))).append(strSectionHeaderEnd).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, communicatorLabel)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, communicator)).append(strFieldDivider).append(strLabelStart).append(dateLabel).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, dateValue)).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, methodLabel)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, methdNLSValue)).append(strFieldDivider).append(strLabelStart).append(XSSUtil.encodeForHTML(context, sourceLabel)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, source)).append(strSectionDivider);
			reportBuffer.append(strSectionEnd).append(strLabelStart).append(XSSUtil.encodeForHTML(context, commentsLabel)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, comments)).append(strSectionDivider);
			reportBuffer.append(strReportContent);
			return reportBuffer.toString();
		} catch(final Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	private String getSummaryReportTasksContent(final Context context, final String userLocale, final String strFormat, final int iTimezone, final int taskNumber, final Map<?, ?> objTask) throws TicketException {
		final boolean includeTime = false;
		String strReportContent  = "";
		String strSectionHeader  = "\n";
		String strSectionHeaderEnd = "\n";
		String strSectionStart   = "";
		String strSectionDivider = "\n";
		String strFieldDivider   = "  ";
		String strSectionEnd     = "";
		String strLabelStart     = "";
		String strLabelEnd       = "";
		String strFieldEnd       = ": " + strLabelEnd;
		final StringBuffer reportBuffer = new StringBuffer();
		if(strFormat.equals("HTML")){
			strSectionHeader = "<h3>";
			strSectionHeaderEnd = "</h3>";
			strSectionStart   = "<tr><td class=\"reportSection\">";
			strSectionDivider = "</td></tr>";
			strFieldDivider  = "</td><td class=\"reportSection\">";
			strLabelStart     = "<span class=\"bold\">";
			strLabelEnd       = "</span>";
			strFieldEnd       = ": " + strLabelEnd;
			strSectionEnd     = "<tr><td class=\"reportSection\" colspan=\"2\">";
			strReportContent  = "</table></div>";
			reportBuffer.append("<div class=\"reportSection\"><table>");
		}
		try {
			final String instructionsHeader = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.ActionTask.Instructions");
			final String statusHeader       = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Status");
			final String titleHeader        = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Title");
			final String responsibleHeader  = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Assignee");
			final String dueDateHeader      = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.DueDate");
			final String taskName           = (String)objTask.get(DomainObject.SELECT_NAME);
			final String taskTitle          = (String)objTask.get(DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_TITLE));
			final String taskStatus         = (String)objTask.get(DomainObject.SELECT_CURRENT);
			final String taskDueDate        = Helper.formatDateToI18n(context, ((String)objTask.get(DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_SCHEDULED_COMPLETION_DATE))), userLocale, iTimezone, includeTime);
			final String taskAssignee       = (String)objTask.get("from["+DomainConstants.RELATIONSHIP_PROJECT_TASK+"].to.name");
			final String taskInstructions   = (String)objTask.get(DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_INSTRUCTIONS));

			reportBuffer.append(strSectionEnd).append(strSectionHeader).append(XSSUtil.encodeForHTML(context, taskName)).append(strSectionHeaderEnd).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, titleHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, taskTitle)).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, statusHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, taskStatus)).append(strFieldDivider).append(strLabelStart).append(dueDateHeader).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, taskDueDate)).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, responsibleHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, taskAssignee)).append(strFieldDivider).append(strLabelStart).append(XSSUtil.encodeForHTML(context, instructionsHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, taskInstructions)).append(strSectionDivider);   
			reportBuffer.append(strReportContent);
			return reportBuffer.toString();
		} catch(final Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	private String getSummaryReportWhereUsedContent(final Context context, final String userLocale, final String strFormat, final int iContextNumber, final Map<?, ?> objWU) throws TicketException{
		String strReportContent  = "";
		String strSectionHeader  = "\n";
		String strSectionHeaderEnd = "\n";
		String strSectionStart   = "";
		String strSectionDivider = "\n";
		String strFieldDivider   = "  ";
		String strSectionEnd     = "";
		String strLabelStart     = "";
		String strLabelEnd       = "";
		String strFieldEnd       = ": " + strLabelEnd;
		final StringBuffer reportBuffer = new StringBuffer();

		if(strFormat.equals("HTML")){
			strSectionHeader = "<h3>";
			strSectionHeaderEnd = "</h3>";
			strSectionStart   = "<tr><td class=\"reportSection\">";
			strSectionDivider = "</td></tr>";
			strFieldDivider  = "</td><td class=\"reportSection\">";
			strLabelStart     = "<span class=\"bold\">";
			strLabelEnd       = "</span>";
			strFieldEnd       = ": " + strLabelEnd;
			strSectionEnd     = "<tr><td class=\"reportSection\" colspan=\"2\">";
			strReportContent  = "</table></div>";
			reportBuffer.append("<div class=\"reportSection\"><table>");
		}

		try {
			final String whereUsedHeader   = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Heading.WhereUsed");
			final String nameHeader        = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Name");
			final String typeHeader        = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Type");
			final String statusHeader      = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Status");
			final String ownerHeader       = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Owner");
			final String descriptionHeader = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Description");

			final StringBuilder sbAttributeDetail = new StringBuilder("from[");
			sbAttributeDetail.append(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent"))
			.append("].to.attribute[")
			.append("attribute_ComplaintEventDetail")
			.append("].value");

			final String ctxName        = (String)objWU.get(DomainObject.SELECT_NAME);
			final String ctxType        = (String)objWU.get(DomainObject.SELECT_TYPE);
			final String ctxStatus      = (String)objWU.get(DomainObject.SELECT_CURRENT);
			final String ctxOwner       = (String)objWU.get(DomainObject.SELECT_OWNER);
			final String ctxDescription = (String)objWU.get(sbAttributeDetail.toString());

			reportBuffer.append(strSectionEnd).append(strSectionHeader).append(XSSUtil.encodeForHTML(context, whereUsedHeader)).append(XSSUtil.encodeForHTML(context, " " + (iContextNumber + 1))).append(strSectionHeaderEnd).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, nameHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, ctxName)).append(strFieldDivider).append(strLabelStart).append(XSSUtil.encodeForHTML(context, typeHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, ctxType)).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, statusHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, ctxStatus)).append(strFieldDivider).append(strLabelStart).append(XSSUtil.encodeForHTML(context, ownerHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, ctxOwner)).append(strSectionDivider);
			reportBuffer.append(strSectionStart).append(strLabelStart).append(XSSUtil.encodeForHTML(context, descriptionHeader)).append(strFieldEnd).append(XSSUtil.encodeForHTML(context, ctxDescription)).append(strSectionDivider);
			reportBuffer.append(strReportContent);
			return reportBuffer.toString();
		} catch(final Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	@Override
	public void setComplaintsAsAssigned(final Context context, final String[] strComplaintId) throws TicketException{
		Helper.ensureNotEmpty(strComplaintId, "strComplaintId");
		final String schemaId = PropertyUtil.getSchemaProperty(context, "interface_Assigned");
		try{
			final BusinessInterface bi = new BusinessInterface(schemaId, context.getVault());
			for(int i = strComplaintId.length-1; i >= 0; i--){
				final DomainObject doComplaint = DomainObject.newInstance(context, strComplaintId[i]);
				final String cptOwner = (String) Helper.runWithSuperUser(context, new Helper.Callable(){
					@Override
					public Object run(final Context context, final Object... params) throws LSAException {
						final DomainObject cptDomObj = (DomainObject)params[0];
						try {
							return cptDomObj.getInfo(context, "owner");
						} catch (final FrameworkException e) {
							throw new LSAException(e);
						}
					}}
				,new Object[]{doComplaint});
				Helper.runWithUser(context, cptOwner, new Helper.Callable(){
					@Override
					public Object run(final Context context, final Object... params) throws LSAException {
						final DomainObject doCpt = (DomainObject)params[0];
						final BusinessInterface bInterface = (BusinessInterface)params[1];
						try {
							if(!isComplaintAssigned(context, doCpt.getId(context))){
								doCpt.addBusinessInterface(context, bInterface);
							}
						} catch (final Exception e) {
							throw new LSAException(e);
						}
						return null;
					}
				}
				,new Object[]{doComplaint, bi});
			}
		}catch(final Exception e){
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	@Override
	public List<String> getAssignedComplaints(final Context context, final String[] strComplaintId) throws TicketException{
		Helper.ensureNotEmpty(strComplaintId, "strComplaintId");
		final List<String> laOfAssignedCpt = new ArrayList<String>();
		try {
			for(int i=strComplaintId.length -1; i>=0; i--){
				if(isComplaintAssigned(context, strComplaintId[i])){
					laOfAssignedCpt.add(strComplaintId[i]);
				}
			}
		return laOfAssignedCpt;
		} catch (final Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	@Override
	public void removeComplaintAsAssigned(final Context context, final String[] strComplaintId) throws TicketException{
		Helper.ensureNotEmpty(strComplaintId, "strComplaintId");
		final String schemaId = PropertyUtil.getSchemaProperty(context, "interface_Assigned");
		try{
			final BusinessInterface bi = new BusinessInterface(schemaId, context.getVault());
			for(int i = strComplaintId.length-1; i >= 0; i--){
				final DomainObject doComplaint = DomainObject.newInstance(context, strComplaintId[i]);
				final String STR_CPT_OWNER = (String) Helper.runWithSuperUser(context, new Helper.Callable(){
					@Override
					public Object run(final Context context, final Object... params) throws LSAException {
						final DomainObject cptDomObj = (DomainObject)params[0];
						try {
							return cptDomObj.getInfo(context, "owner");
						} catch (final FrameworkException e) {
							throw new LSAException(e);
						}
					}}
				,new Object[]{doComplaint});
				Helper.runWithUser(context, STR_CPT_OWNER, new Helper.Callable(){
					@Override
					public Object run(final Context context, final Object... params) throws LSAException {
						final DomainObject doCpt = (DomainObject)params[0];
						final BusinessInterface bInterface = (BusinessInterface)params[1];
						try {
							if(isComplaintAssigned(context, doCpt.getId(context))){
								doCpt.removeBusinessInterface(context, bInterface);
							}
						} catch (final Exception e) {
							throw new LSAException(e);
						}
						return null;
					}
				}
				,new Object[]{doComplaint, bi});
			}
		}catch(final Exception e){
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	private Boolean isComplaintAssigned(final Context context, final String cptId) throws TicketException{
		Helper.ensureNotNull(cptId, "cptId");
		final String schemaId = PropertyUtil.getSchemaProperty(context, "interface_Assigned");
		try{
			final DomainObject domcpt = DomainObject.newInstance(context, cptId);
			final BusinessInterface bi = domcpt.getBusinessInterfaces(context).find(schemaId);
			if(bi == null || "null".equals(bi)){
				return false;
			}else {
				return true;
			}
		}catch(final Exception e){
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	@Override
	public List<String> getUnAssignedComplaints(final Context context, final String[] strComplaintId) throws TicketException{
		Helper.ensureNotEmpty(strComplaintId, "strComplaintId");
		final List<String> laOfAssignedCpt = new ArrayList<String>();
		try {
			for(int i=strComplaintId.length -1; i>=0; i--){
				if(!isComplaintAssigned(context, strComplaintId[i])){
					laOfAssignedCpt.add(strComplaintId[i]);
				}
			}
		return laOfAssignedCpt;
		} catch (final Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	@Override
	public List<Map<?, ?>> getComplaintAssigneedToUser(final Context context, final String userId) throws TicketException{
		Helper.ensureNotNull(userId, "strUserId");
		final List<Map<?, ?>> laAssignedToUser = new ArrayList<Map<?, ?>>();
		try {
			final DomainObject doPerson = DomainObject.newInstance(context, userId);
			final List lResult = QueryUtil.getRelatedObjects(context, doPerson, "relationship_ComplaintTeamMember", "type_Complaint", Helper.stringList(new String[]{DomainConstants.SELECT_ID}), Helper.stringList(new String[]{DomainConstants.SELECT_RELATIONSHIP_ID}), Boolean.valueOf(true), Boolean.valueOf(false), (short)0, null, new StringBuilder().append(DomainObject.getAttributeSelect("attribute_ComplaintTeamRole")).append(".value").append("==").append("Assignee").toString());
			return new MapList(lResult);
		} catch (final Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}

}
