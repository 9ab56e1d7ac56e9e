package com.lanvebex.enovia.lsa.ticket.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.ticket.TicketConstants;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.lanvebex.enovia.lsa.ticket.services.MyComplaintWorkQueueService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * This service builds the content of complaint summary reports in HTML or plain text form.
 */
public class MyComplaintWorkQueueServiceImpl extends AbstractService 
                                             implements MyComplaintWorkQueueService, TicketConstants {

    // Builds the summary report of one complaint, as HTML rows or as plain text.
    private String getSummaryReportComplaintContent(Context context, String lang,String reportFormat, int timeZone, String objectId) throws Exception {

        // This builds the select "from[<relationship>].to.name". The relationship name comes from
        // the schema lookup, and the country is read from the object at the far end of that
        // relationship. The same string is used as the lookup key further down, so both must stay
        // identical.
        final String SELECT_FROM_COUNTRY_NAME = new StringBuilder("from").append("[").append(PropertyUtil.getSchemaProperty(context, "relationship_BelongsToCountry")).append("]")
                .append(".").append("to").append(".").append("name").toString();

        // The values are read back by key, not by position. The order here therefore does not
        // matter, but each entry must match exactly the key used in the reads inside the loop. A
        // mismatch gives a null value for that field.
        final StringList SL_COMPLAINT_INFO = Helper.stringList(new String[] {
                //entity
                "name", 
                "current",
                DomainConstants.SELECT_ORIGINATOR,
                "owner",
                "originated",
                "modified",

                //information
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintSource")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintDateofAwareness")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintDistributorAwarenessDate")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CustomerClosureDate")),

                //invalid information
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidRationale")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidatedDate")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidator")),

                //other information
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Comments")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PurchaseOrder")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReassignRationale")),

                //close information
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReasonForClosure")),

                //reopen information
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReopenCount")),
                DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReopenRationale")),

                //related objects
                "organization",
                SELECT_FROM_COUNTRY_NAME
        });

        // These defaults are the plain text separators. A row has no start marker, its two fields
        // are split by two spaces, and it ends with a newline. For example, a row renders as
        // "Name: N1  Owner: U1\n". The HTML branch below replaces every one of them before any row
        // is written.
        String nextRowFormat = "";
        String headerStartFormat = "";
        String headerEndFormat = "";
        String columnFormat = "\n";
        String leftPatchFormat = "";
        String columnSeperateFormat = "  ";
        String outputEndFormat = "";
        StringBuffer sb = new StringBuffer();

        String boldTextFormat = "";
        String boldedTextEndFormat = "";
        
        // This is used as the content of blank spacer rows in both formats. In plain text a spacer
        // row is just "\n" followed by the "\n" row end, giving an empty line. In HTML it becomes
        // a table row holding only a newline.
        String nullValue = "\n";

        try {
            // Only one object id is passed, so the loop below normally sees the data of that one
            // complaint.
            List complaintInfoList = QueryUtil.getInfo(context, new String[]{objectId}, SL_COMPLAINT_INFO);

            DomainObject complaintObj = DomainObject.newInstance(context, objectId);
            List listRelated = QueryUtil.getRelatedObjects(context,
                                                                complaintObj,
                                                                "relationship_RelatedItems",
                                                                "type_EquipmentServiceRequest",
                                                                Helper.stringList(new String[] {"id",DomainObject.getAttributeSelect("attribute_ChangeJustification")}),
                                                                Helper.stringList(new String[] {"id[connection]"}),
                                                                true,
                                                                false,
                                                                (short)0, 
                                                                null,
                                                                null);

            // This starts empty so the template has a value even when no related item is found.
            String changeJustification = "";
            // With several related items, each pass overwrites the value, so the justification of
            // the last map in the list wins. With no related item it stays the empty string set
            // above, and the report shows an empty value.
            for(Map erMap : (List<Map>) listRelated) {
                changeJustification = (String)erMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ChangeJustification")));
            }

            for (Map infoMap : (List<Map>) complaintInfoList) {
                String name = (String) infoMap.get("name");
                String owner = (String) infoMap.get("owner");
                String originator = (String) infoMap.get(DomainConstants.SELECT_ORIGINATOR);
                String originated = (String) infoMap.get("originated");
                String modified = (String) infoMap.get("modified");
                String dateOfAwareness = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintDateofAwareness")));
                String distributorAwarnessDate = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintDistributorAwarenessDate")));
                String current = (String) infoMap.get("current");
                String complaintSource = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintSource")));
                String complaintSeverity = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity")));
                String country = (String) infoMap.get(SELECT_FROM_COUNTRY_NAME);
                String complaintHandlingUnit = (String) infoMap.get("organization");
                String comments = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Comments")));
                String purchaseOrder = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PurchaseOrder")));
                String reassignRationale = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReassignRationale")));

                String invalidator = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidator")));
                String invalidCommitDate = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidatedDate")));
                String invalidRationale = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidRationale")));

                String customerClosureDate = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CustomerClosureDate")));
                String closedDate = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")));
                String reasonForClosure = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReasonForClosure")));

                String reopenCount = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReopenCount")));
                String reopenRationale = (String) infoMap.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ReopenRationale")));
                
                // The state name is translated through the complaint record policy, so the report
                // shows the localized state, not the internal one.
                String currentValue = EnoviaResourceBundle.getStateI18NString(context, "policy_ComplaintRecord", current, lang);
                // All dates go through the same helper with the caller's language and time zone
                // offset. Dates in one report are therefore consistent with each other.
                String originatedValue = Helper.formatDateToI18n(context, originated, lang, timeZone, false);
                // The source range is looked up by the resolved attribute name. The severity range
                // on the next line is looked up by the symbolic name as written.
                String complaintSourceValue = EnoviaResourceBundle.getRangeI18NString(context, PropertyUtil.getSchemaProperty(context, "attribute_ComplaintSource"), complaintSource, lang);
                String complaintSeverityValue = EnoviaResourceBundle.getRangeI18NString(context, "attribute_ComplaintTicketSeverity", complaintSeverity, lang);
                String dateOfAwarenessValue = Helper.formatDateToI18n(context, dateOfAwareness, lang, timeZone, false);
                String distributorAwarnessDateValue = Helper.formatDateToI18n(context, distributorAwarnessDate, lang, timeZone, false);
                String customerClosureDateValue = Helper.formatDateToI18n(context, customerClosureDate, lang, timeZone, false);
                String modifiedValue = Helper.formatDateToI18n(context, modified, lang, timeZone, false);
                String closedDateValue = Helper.formatDateToI18n(context, closedDate, lang, timeZone, false);
                String invalidCommitDateValue = Helper.formatDateToI18n(context, invalidCommitDate, lang, timeZone, false);
                
                // get i18n values
                String titleBasicInformation = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.BasicInformation");
                String nameLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Name");
                String currentLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Status");
                String ownerLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Owner");
                String originatorLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Originator");
                String originatedLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.ReceiptDate");
                String complaintSourceLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Source");
                String complaintSeverityLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.Severity");
                String dateOfAwarenessLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.DateOfAwareness");
                String modifiedLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.ModificationDate");
                String distributorAwarnessDateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.DistributorAwarenessDate");
                String closedDateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.DateClosed");
                String customerClosureDateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.CustomerClosureDate");
                String invalidRationaleLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.InvalidRationale");
                String invalidCommitDateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.InvalidatedDate");
                String invalidatorLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Invalidator");
                String countryLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.CountryOfOrigin");
                String commentsLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.Comments");
                String purchaseOrderLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.PurchaseOrderName");
                String complaintHandlingUnitLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.ComplaintHandlingUnit");
                String reassignRationaleLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.ReassignRationale");
                String changeJustificationLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Form.type_Complaint.TypeChangeJustification");
                String titleInvalidInformation = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Heading.Invalid");
                String titleCloseInformation = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Heading.Close");
                String closeRationaleLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.CloseRationale");
                String titleReopenInformation = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Heading.Reopen");
                String reopenCountLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Count");
                String reopenRationaleLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.ReopenRationale");

                // HTML markup; any other format keeps the plain text separators
                if (reportFormat.equals("HTML")) {
                    headerStartFormat = "<h3>";
                    headerEndFormat = "</h3>";
                    // The HTML row start opens a table row and its first cell.
                    nextRowFormat = "<tr><td class=\"reportSection\">";
                    leftPatchFormat = "<tr><td class=\"reportSection\" colspan=\"2\">";
                    // The HTML row end closes the last open cell and the row. Every row built
                    // below must end with columnFormat to stay balanced.
                    columnFormat = "</td></tr>";
                    // The HTML column separator closes the first cell and opens the second one in
                    // the same row.
                    columnSeperateFormat = "</td><td class=\"reportSection\">";
                    outputEndFormat = "</table></div>";
                    
                    // This is appended inside the loop, so every map returned by the query opens
                    // its own table. The matching close comes from outputEndFormat at the end of
                    // the same pass. If the query returns no map, the method returns an empty
                    // string in both formats, with no table markup at all.
                    sb.append("<div class=\"reportSection\"><table>");
                    
                    boldTextFormat = "<span class=\"bold\">";
                    boldedTextEndFormat = "</span>";
                }
                
                // XSSUtil.encodeForHTML is applied in both formats. Plain text output therefore
                // also carries HTML entities, for example a label "R&D" comes out as "R&amp;D".
                // The ": " sits inside the bold span, so in HTML the colon is bold too.
                currentLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, currentLabel)).append(": ").append(boldedTextEndFormat).toString();
                nameLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, nameLabel)).append(": ").append(boldedTextEndFormat).toString();
                originatedLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, originatedLabel)).append(": ").append(boldedTextEndFormat).toString();
                modifiedLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, modifiedLabel)).append(": ").append(boldedTextEndFormat).toString();
                complaintSourceLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, complaintSourceLabel)).append(": ").append(boldedTextEndFormat).toString();
                complaintSeverityLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, complaintSeverityLabel)).append(": ").append(boldedTextEndFormat).toString();
                dateOfAwarenessLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, dateOfAwarenessLabel)).append(": ").append(boldedTextEndFormat).toString();
                distributorAwarnessDateLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, distributorAwarnessDateLabel)).append(": ").append(boldedTextEndFormat).toString();
                closedDateLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, closedDateLabel)).append(": ").append(boldedTextEndFormat).toString();
                customerClosureDateLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, customerClosureDateLabel)).append(": ").append(boldedTextEndFormat).toString();
                invalidCommitDateLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, invalidCommitDateLabel)).append(": ").append(boldedTextEndFormat).toString();
                invalidRationaleLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, invalidRationaleLabel)).append(": ").append(boldedTextEndFormat).toString();
                invalidatorLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, invalidatorLabel)).append(": ").append(boldedTextEndFormat).toString();
                closeRationaleLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, closeRationaleLabel)).append(": ").append(boldedTextEndFormat).toString();
                reopenCountLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, reopenCountLabel)).append(": ").append(boldedTextEndFormat).toString();
                reopenRationaleLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, reopenRationaleLabel)).append(": ").append(boldedTextEndFormat).toString();
                ownerLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, ownerLabel)).append(": ").append(boldedTextEndFormat).toString();
                originatorLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, originatorLabel)).append(": ").append(boldedTextEndFormat).toString();
                countryLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, countryLabel)).append(": ").append(boldedTextEndFormat).toString();
                purchaseOrderLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, purchaseOrderLabel)).append(": ").append(boldedTextEndFormat).toString();
                reassignRationaleLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, reassignRationaleLabel)).append(": ").append(boldedTextEndFormat).toString();
                commentsLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, commentsLabel)).append(": ").append(boldedTextEndFormat).toString();
                complaintHandlingUnitLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, complaintHandlingUnitLabel)).append(": ").append(boldedTextEndFormat).toString();
                changeJustificationLabel = new StringBuilder(boldTextFormat).append(XSSUtil.encodeForHTML(context, changeJustificationLabel)).append(": ").append(boldedTextEndFormat).toString();
                
                // This spacer row comes first. The basic information header is then appended
                // directly, without row markup. The later section headers are each wrapped in a
                // row of their own.
                sb.append(nextRowFormat).append(nullValue).append(columnFormat);
                sb.append(headerStartFormat).append(XSSUtil.encodeForHTML(context, titleBasicInformation)).append(headerEndFormat);
                // Every two-field row follows the same shape. It is made of: row start, first
                // label and value, column separator, second label and value, row end. Keeping that
                // shape keeps the HTML cells balanced. In plain text it keeps one line per row.
                sb.append(nextRowFormat)
                    .append(nameLabel).append(XSSUtil.encodeForHTML(context, name)).append(columnSeperateFormat)
                    .append(ownerLabel).append(XSSUtil.encodeForHTML(context, owner))
                .append(columnFormat);
                    
                sb.append(nextRowFormat)
                    .append(originatorLabel).append(XSSUtil.encodeForHTML(context, originator)).append(columnSeperateFormat)
                    .append(originatedLabel).append(XSSUtil.encodeForHTML(context, originatedValue))
                .append(columnFormat);
                
                sb.append(nextRowFormat)
                    .append(modifiedLabel).append(XSSUtil.encodeForHTML(context, modifiedValue)).append(columnSeperateFormat)
                    .append(dateOfAwarenessLabel).append(XSSUtil.encodeForHTML(context, dateOfAwarenessValue))
                .append(columnFormat);
                
                sb.append(nextRowFormat)
                    .append(distributorAwarnessDateLabel).append(XSSUtil.encodeForHTML(context, distributorAwarnessDateValue)).append(columnSeperateFormat)
                    .append(currentLabel).append(XSSUtil.encodeForHTML(context, currentValue))
                .append(columnFormat);
                    
                sb.append(nextRowFormat)
                        .append(complaintSourceLabel).append(XSSUtil.encodeForHTML(context, complaintSourceValue)).append(columnSeperateFormat)
                        .append(complaintSeverityLabel).append(XSSUtil.encodeForHTML(context, complaintSeverityValue))    
                    .append(columnFormat);
                    
                sb.append(nextRowFormat)
                        .append(countryLabel).append(XSSUtil.encodeForHTML(context, country)).append(columnSeperateFormat)
                        .append(commentsLabel).append(XSSUtil.encodeForHTML(context, comments))
                .append(columnFormat);
                        
                sb.append(nextRowFormat)
                        .append(purchaseOrderLabel).append(XSSUtil.encodeForHTML(context, purchaseOrder)).append(columnSeperateFormat)
                        .append(complaintHandlingUnitLabel).append(XSSUtil.encodeForHTML(context, complaintHandlingUnit))
                .append(columnFormat);
                    
                sb.append(nextRowFormat)
                    .append(reassignRationaleLabel).append(XSSUtil.encodeForHTML(context, reassignRationale)).append(columnSeperateFormat)
                    .append(changeJustificationLabel).append(XSSUtil.encodeForHTML(context, changeJustification))
                .append(columnFormat);
                        
                sb.append(nextRowFormat).append(nullValue).append(columnFormat);
                
                // Each later section starts the same way. A spacer row comes first, then a header
                // wrapped in row start and row end markup.
                sb.append(nextRowFormat).append(headerStartFormat).append(XSSUtil.encodeForHTML(context, titleInvalidInformation)).append(headerEndFormat).append(columnFormat);
                sb.append(nextRowFormat)
                    .append(invalidatorLabel).append(XSSUtil.encodeForHTML(context, invalidator)).append(columnSeperateFormat)
                    .append(invalidCommitDateLabel).append(XSSUtil.encodeForHTML(context, invalidCommitDateValue))
                .append(columnFormat);
                
                // In HTML this row uses a cell spanning both columns, since it carries a single
                // field, the rationale. In plain text leftPatchFormat is empty, so the row looks
                // like any other.
                sb.append(leftPatchFormat)    
                        .append(invalidRationaleLabel).append(XSSUtil.encodeForHTML(context, invalidRationale))
                .append(columnFormat);
                
                sb.append(nextRowFormat).append(nullValue).append(columnFormat);
                sb.append(nextRowFormat).append(headerStartFormat).append(XSSUtil.encodeForHTML(context, titleCloseInformation)).append(headerEndFormat).append(columnFormat);
                sb.append(nextRowFormat)    
                        .append(customerClosureDateLabel).append(XSSUtil.encodeForHTML(context, customerClosureDateValue)).append(columnSeperateFormat)
                        .append(closedDateLabel).append(XSSUtil.encodeForHTML(context, closedDateValue))
                .append(columnFormat);
                
                // This is a single-field row like the invalid rationale row. The close rationale
                // label is shown with the reason for closure value.
                sb.append(leftPatchFormat)    
                        .append(closeRationaleLabel).append(XSSUtil.encodeForHTML(context, reasonForClosure))
                .append(columnFormat);
                
                sb.append(nextRowFormat).append(nullValue).append(columnFormat);
                sb.append(nextRowFormat).append(headerStartFormat).append(XSSUtil.encodeForHTML(context, titleReopenInformation)).append(headerEndFormat).append(columnFormat);
                sb.append(nextRowFormat)    
                        .append(reopenCountLabel).append(XSSUtil.encodeForHTML(context, reopenCount)).append(columnSeperateFormat)
                        .append(reopenRationaleLabel).append(XSSUtil.encodeForHTML(context, reopenRationale))
                .append(columnFormat);

                // This closes the div and table opened for this pass. In plain text it adds
                // nothing.
                sb.append(outputEndFormat);
            }
        } catch (Exception e) {
            // Any failure is rethrown with only its localized message passed on. This covers the
            // queries, the i18n lookups, date formatting and a null format. Callers see a
            // TicketException, not the original exception type.
            throw new TicketException(e.getLocalizedMessage());
        }
        return sb.toString();
    }

}
