package com.lanvebex.enovia.lsa.ticket.services.impl;

import com.lanvebex.enovia.actiontasks.ActionTasks;
import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.ticket.TicketConstants;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.lanvebex.enovia.lsa.ticket.services.MyComplaintWorkQueueService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class MyComplaintWorkQueueServiceImpl extends AbstractService implements MyComplaintWorkQueueService, TicketConstants {
	
	/**
	 * Builds the detailed summary report for one complaint, section by section: complaint,
	 * contacts, events with their products, adverse event reports, investigations, tasks,
	 * correspondence and where-used. Output is HTML when exportFormat is "HTML" and
	 * newline-separated text otherwise. A null exportFormat fails at the format check and comes
	 * back as a TicketException.
	 */
	private String getDetailedSummaryReportContent(Context context, String sLanguage, final String exportFormat, int timeZone, String strObjectId)
			throws TicketException {
		
		StringBuffer sbOutput = new StringBuffer();
		StringBuffer sbContent = null;
		
		StringList slContactFields = Helper.stringList(DomainObject.SELECT_ID,
                DomainObject.getAttributeSelect("attribute_Salutation"),
                DomainObject.getAttributeSelect("attribute_FirstName"),
                DomainObject.getAttributeSelect("attribute_LastName"),
                DomainObject.getAttributeSelect("attribute_Title"),
                DomainObject.getAttributeSelect("attribute_BusinessorAgency"),
                DomainObject.getAttributeSelect("attribute_ContactType"),
                DomainObject.getAttributeSelect("attribute_Occupation"),
                DomainObject.getAttributeSelect("attribute_Address"),
                DomainObject.getAttributeSelect("attribute_AddressLine2"),
                DomainObject.getAttributeSelect("attribute_City"),
                DomainObject.getAttributeSelect("attribute_StateRegion"),
                DomainObject.getAttributeSelect("attribute_PostalCode"),
                DomainObject.getAttributeSelect("attribute_Country"),
                DomainObject.getAttributeSelect("attribute_HomePhoneNumber"),
                DomainObject.getAttributeSelect("attribute_CellPhoneNumber"),
                DomainObject.getAttributeSelect("attribute_WorkPhoneNumber"),
                DomainObject.getAttributeSelect("attribute_EmailAddress")
        );
		try {
			String strComplaint = Helper.getI18NString(context, Helper.StringResource.COLS,
					"PQC.Complaint.Report.Field.Complaints");

			String strEvent = Helper.getI18NString(context, Helper.StringResource.COLS,
					"FTComplaints.SummaryReport.Events");

			String strProduct = Helper.getI18NString(context, Helper.StringResource.COLS,
					"FTComplaints.SummaryReport.Products");

			String strContact = Helper.getI18NString(context, Helper.StringResource.COLS,
					"FTComplaints.SummaryReport.Contacts");

			String strCorrespondence = Helper.getI18NString(context, Helper.StringResource.COLS,
					"FTComplaints.SummaryReport.Correspondence");

			String strI18NComplaintInv = Helper.getI18NString(context, Helper.StringResource.COLS,
					"PQC.Complaint.Report.Heading.ComplaintInvestigation");

			String strI18NTask = Helper.getI18NString(context, Helper.StringResource.COLS,
					"PQC.Complaint.Report.Heading.Tasks");
			
			String strI18NWhereUsed = Helper.getI18NString(context, Helper.StringResource.COLS,
					"PQC.Complaint.Report.Heading.WhereUsed");
			
			String strI18NAdverseEventReports = Helper.getI18NString(context, Helper.StringResource.COLS,
					"PQC.Complaint.Report.Heading.AERs");
			
			// Plain-text defaults: headings sit on their own lines and there is no wrapper to
			// close at the end.
			String setStringStart = "\n";
			String setStringEnd = "\n";
			String setValueStart = "";
			String setValueEnd = "\n";
			String divEnd = "";

			sbContent = new StringBuffer();
			// HTML mode wraps headings in h2 and opens a reportContent div, which divEnd closes
			// after the last section.
			if (exportFormat.equals("HTML")) {
				setStringStart = "<h2>";
				setStringEnd = "</h2>";
				divEnd = "</div>";
				sbContent.append("<script type=\"text/javascript\"> ");
				sbContent.append("addStyleSheet(\"iwCommonStyles\");");
				sbContent.append(" </script>");
				sbContent.append("<div class=\"reportContent\">");
			}

			// Only the heading labels are HTML-encoded here; each section body is built by its own
			// helper.
			sbContent.append("").append(setStringStart).append(XSSUtil.encodeForHTML(context,strComplaint))
					.append(setStringEnd).append(setValueStart);

			sbOutput.append(sbContent);
			sbOutput.append(getSummaryReportComplaintContent(context, sLanguage, exportFormat,
					timeZone, strObjectId));
			
			// Objects related to the Contact of the Complaint Ticket
			List contactDetails = getContactService(context).getContactsOfParent(context, DomainObject.newInstance(context, strObjectId), slContactFields, "", new StringList(), "");
			if (null != contactDetails && contactDetails.size() > 0) {
				sbContent = new StringBuffer();
				// Each later section starts with setValueEnd to end the previous row before its
				// heading. A section whose list is null or empty gets no heading at all.
				sbContent.append(setValueEnd).append(setStringStart)
						.append(XSSUtil.encodeForHTML(context,strContact))
						.append(setStringEnd).append(setValueStart);

				sbOutput.append(sbContent);

				for (int j = 0; j < contactDetails.size(); j++) {
					Map ccnMap = (Map) contactDetails.get(j);

					sbContent = new StringBuffer();
					// The loop index j goes to the helper, so entries are numbered from 0 in list
					// order.
					sbContent.append(getSummaryReportContactContent(context,
							sLanguage, exportFormat, j, ccnMap));
					sbOutput.append(sbContent);
				}
			}
			
			
			// Event and Product of Complaint ticket
			final List lstEventDetails = getEventService(context).getEvents(context, DomainObject.newInstance(context, strObjectId));
			if ((null != lstEventDetails) && (lstEventDetails.size() > 0)) {
				sbContent = new StringBuffer();
				sbContent.append(setValueEnd).append(setStringStart)
						.append(XSSUtil.encodeForHTML(context,strEvent))
						.append(setStringEnd).append(setValueStart);

				sbOutput.append(sbContent);
				// Products are listed under each event, so the product heading repeats for every
				// event that has products. The product index i restarts at 0 for each event.
				for(int j=0;j<lstEventDetails.size();j++){
					Map mpCurrentEvent = (Map) lstEventDetails.get(j);
					String strEventId = (String)mpCurrentEvent.get(DomainConstants.SELECT_ID);
					sbContent = new StringBuffer();
					sbContent.append(getSummaryReportEventContent(context,
								sLanguage, exportFormat, timeZone, strEventId));
					sbOutput.append(sbContent);
				
					final List lstProductDetails = getRelatedProducts(context, "", strEventId);
					if ((null != lstProductDetails) && (lstProductDetails.size() > 0)) {
						sbContent = new StringBuffer();
						sbContent.append(setValueEnd).append(setStringStart)
								.append(XSSUtil.encodeForHTML(context,strProduct)).append(setStringEnd).append(setValueStart);

						sbOutput.append(sbContent);
						for (int i = 0; i < lstProductDetails.size(); i++) {
							Map mpCurrentProduct = (Map) lstProductDetails.get(i);
							sbContent = new StringBuffer();
							sbContent.append(getSummaryReportProductContent(context,
									sLanguage, exportFormat, i, mpCurrentProduct));
							sbOutput.append(sbContent);
						}
					}
				}
				
			}
			
			//Adverse Event Reports
			try {
				// Any exception from the license check or from the AER call ends up in the empty
				// catch below. The report then goes on without an AER section.
				Helper.isLicenseAssigned(context,
						new Helper.LSALicense[] { Helper.LSALicense.AERG });

				
				// The AER content is rendered by a program object, so the formatting markers and
				// labels are passed in by name. The time zone is passed as a String.
				HashMap programMap = new HashMap();
				programMap.put("strComplaintId", strObjectId);
				programMap.put("endRow", setValueEnd);
				programMap.put("beginHeading", setStringStart);
				programMap.put("i18nAER", strI18NAdverseEventReports);
				programMap.put("endHeading", setStringEnd);
				programMap.put("beginRow", setValueStart);
				programMap.put("languageStr", sLanguage);
				programMap.put("exportFormat", exportFormat);
				programMap.put("tzOffset", String.valueOf(timeZone));

				final String[] queryParams = JPO.packArgs(programMap);
				try {
					// The program's Java class name is read with an MQL print and then invoked
					// locally. The call must return a String, which is appended as-is.
					sbOutput.append((String) JPO.invokeLocal(
						context,
						MqlUtil.mqlCommand(context,
								"print program $1 select $2 dump;", true,
								new String[] {
										"com.lanvebex.enovia.lsa.complaint.services.ui.MyComplaintsWorkQueue",
										"classname" }), null,
						"getSummaryReportAERContent", queryParams,
						String.class));
				} catch (Throwable t) {
					// This TicketException is also swallowed by the outer catch, so it never
					// leaves the AER block.
					throw new TicketException(t.getLocalizedMessage());
				}
				
			}catch(Exception e) {
				// Ignore
			}
			
			// Complaint Investigation/ Product Evaluation
			StringList strMQLStatement= Helper.stringList(DomainConstants.SELECT_ID,
					DomainConstants.SELECT_NAME,
					DomainObject.getAttributeSelect("attribute_ComplaintInvestigationRequired"),
					DomainObject.getAttributeSelect("attribute_ComplaintTicketSeverity"),
					"from["+PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigationLocation")+"].to.name",
					DomainObject.getAttributeSelect("attribute_ComplaintInvestigationRationale"),
					DomainObject.getAttributeSelect("attribute_ComplaintInvestigationMethods"),
					DomainObject.getAttributeSelect("attribute_ResultsCode"),
					DomainObject.getAttributeSelect("attribute_ConclusionCode"),
		            DomainObject.getAttributeSelect("attribute_ComplaintInvestigator"),
		            DomainObject.getAttributeSelect("attribute_ComplaintInvestigationClosedDate"),
		            DomainObject.getAttributeSelect("attribute_ComplaintRiskAnalysisRequired"),
		            DomainObject.getAttributeSelect("attribute_Comments"),
					DomainObject.getAttributeSelect("attribute_ComplaintInvestigationConclusionSummaryMalfunction"),
		            DomainObject.getAttributeSelect("attribute_ComplaintInvestigationConclusionSummaryLabeling"),
		            DomainObject.getAttributeSelect("attribute_ComplaintInvestigationConclusionSummaryUseError"),
		            DomainObject.getAttributeSelect("attribute_ComplaintInvestigationConclusionSummary"));
			
			// The select list built just above is not passed here; the service call takes only the
			// object and an empty string.
			List lstPEDetails = getComplaintInvestigationService(context).getComplaintAssociatedProductEvaluations(context, DomainObject.newInstance(context, strObjectId), "");
			
			if ((null != lstPEDetails) && (lstPEDetails.size() > 0)) {
				sbContent = new StringBuffer();
				sbContent.append(setValueEnd).append(setStringStart)
						.append(XSSUtil.encodeForHTML(context,strI18NComplaintInv)).append(setStringEnd).append(setValueStart);
				
				sbOutput.append(sbContent);
				for (int j = 0; j < lstPEDetails.size(); j++) {
					Map pe = (Map) lstPEDetails.get(j);

					sbContent = new StringBuffer();
					sbContent.append(getSummaryReportComplaintInvestigationContent(context,
							sLanguage, exportFormat, j, pe));
					sbOutput.append(sbContent);
				}
			}
			

			// Tasks

			List taskList = ActionTasks.getInstance().getAllActionTask(context, DomainObject.newInstance(context, strObjectId), Helper.stringList(
					"name", DomainConstants.SELECT_ID, "current", DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_SCHEDULED_COMPLETION_DATE),
					DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_INSTRUCTIONS),
					DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_TITLE),
					"from[" + DomainConstants.RELATIONSHIP_PROJECT_TASK + "].to.name"), Helper
					.stringList("name[connection]", "id[connection]"), null);
			if (null != taskList && taskList.size() > 0) {
				sbContent = new StringBuffer();
				sbContent.append(setValueEnd).append(setStringStart)
						.append(XSSUtil.encodeForHTML(context,strI18NTask)).append(setStringEnd).append(setValueStart);
				sbOutput.append(sbContent);

				for (int j = 0; j < taskList.size(); j++) {
					Map taskDetails = (Map) taskList.get(j);

					sbContent = new StringBuffer();
					sbContent.append(getSummaryReportTasksContent(context,
							sLanguage, exportFormat, timeZone, j, taskDetails));
					sbOutput.append(sbContent);
				}
			}
			
			// Correspondence
			StringList slCorrespondenceFields = Helper.stringList(
					DomainConstants.SELECT_ID,
					DomainObject.getAttributeSelect("attribute_CorrespondenceCommunicator"),
					DomainObject.getAttributeSelect("attribute_CorrespondenceDate"),
					DomainObject.getAttributeSelect("attribute_CorrespondenceMethod"),
					DomainObject.getAttributeSelect("attribute_CorrespondenceComments"),
					DomainObject.getAttributeSelect("attribute_CorrespondenceSource")
					);
			// Correspondence rows carry the time zone to the helper as well, as task rows do.
			List lstCorresPonDetails = getCorrespondenceService(context).getCorrespondences(context, DomainObject.newInstance(context, strObjectId), slCorrespondenceFields, "", new StringList(), "");
			if (null != lstCorresPonDetails && lstCorresPonDetails.size() > 0) {
				sbContent = new StringBuffer();
				sbContent.append(setValueEnd).append(setStringStart)
						.append(XSSUtil.encodeForHTML(context,strCorrespondence))
						.append(setStringEnd).append(setValueStart);

				sbOutput.append(sbContent);
				for (int j = 0; j < lstCorresPonDetails.size(); j++) {
					Map corresponDetails = (Map) lstCorresPonDetails
							.get(j);

					sbContent = new StringBuffer();
					sbContent.append(getSummaryReportCorrespondenceContent(context,
							sLanguage, exportFormat, timeZone, j,
							corresponDetails));
					sbOutput.append(sbContent);
				}
			}
			
			// Where Used
			String hierarchyLevel = "0";
			String dataType = "hierarchy";

			HashMap programMap = new HashMap();
			programMap.put("objectId", strObjectId);
			programMap.put("level", hierarchyLevel);
			programMap.put("dataType", dataType);

			final String[] queryParams = JPO.packArgs(programMap);
			MapList ml;
			try {
				ml = (MapList) JPO.invokeLocal(
						context,
						MqlUtil.mqlCommand(context,
								"print program $1 select $2 dump;", true,
								new String[] {
										"WhereUsed",
										"classname" }), null,
						"getWhereUsed", queryParams,
						MapList.class);

				int iSize = ml.size();
				// The where-used heading and rows appear only when getWhereUsed returns more than
				// one row.
				if((null != ml) && (iSize > 1)){
					sbContent = new StringBuffer();
					sbContent.append(setValueEnd).append(setStringStart)
							.append(XSSUtil.encodeForHTML(context,strI18NWhereUsed)).append(setStringEnd).append(setValueStart);
					sbOutput.append(sbContent);
					String strSchApplication = "";
					String[] sApplicationOIDs = new String[iSize-1];
					Map mpCurrentObj = null;
					for (int iIx = 0; iIx < iSize; iIx++) {
						mpCurrentObj = (Map) ml.get(iIx);
						String strParentObjectId = (String) mpCurrentObj.get("id");
						// Rows with a null or empty "id" leave their array slot unset.
						if(!Helper.isNullOrEmpty(strParentObjectId)){
							sApplicationOIDs[iIx] = strParentObjectId;
						}
					}
					StringBuilder sbApplication = new StringBuilder();
					// The select yields the ComplaintEventDetail attribute values of events
					// reached over the ComplaintEvent relationship. The relationship name is
					// resolved through the schema, but the attribute name is used as written.
					sbApplication.append("from[")
							.append(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent"))
							.append("].to.attribute[")
							.append("attribute_ComplaintEventDetail").append("].value");
					
					StringList slObjectSelect = Helper.stringList(DomainObject.SELECT_NAME);
					slObjectSelect.addElement(DomainConstants.SELECT_TYPE);
					slObjectSelect.addElement(DomainConstants.SELECT_CURRENT);
					slObjectSelect.addElement(DomainConstants.SELECT_OWNER);
					slObjectSelect.addElement(sbApplication.toString());

					// One info map per collected id is fetched with name, type, state, owner and
					// the event-detail select. Each map is numbered from 0 in the order returned.
					List<Map> lstApplicationInfo = QueryUtil.getInfo(context, sApplicationOIDs, slObjectSelect);

					int iObjectIndex = 0;
					for (Map objectInfo : lstApplicationInfo) {
						sbContent = new StringBuffer();
						sbContent.append(getSummaryReportWhereUsedContent(context,
								sLanguage, exportFormat, iObjectIndex, objectInfo));
						sbOutput.append(sbContent);
						iObjectIndex++;
					}
				}
			} catch (Throwable t) {
			      throw new TicketException(t.getLocalizedMessage());
			}
						
						
			// Closing row terminator, then the div close, which is empty in plain-text mode.
			sbContent = new StringBuffer();
			sbContent.append(setValueEnd);
			sbOutput.append(sbContent);
			
			sbContent = new StringBuffer();
			sbContent.append(divEnd);
			sbOutput.append(sbContent);
		} catch (Exception ex) {
			throw new TicketException(ex.getLocalizedMessage());
		}
		return sbOutput.toString();
	}
}
