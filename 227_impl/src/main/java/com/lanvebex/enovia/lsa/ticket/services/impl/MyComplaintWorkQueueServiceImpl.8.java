package com.lanvebex.enovia.lsa.ticket.services.impl;
import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.ticket.TicketConstants;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.lanvebex.enovia.lsa.ticket.services.MyComplaintWorkQueueService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import java.util.Map;
import matrix.db.Context;

/**
 * Builds the contact and investigation sections of a complaint summary report as HTML or plain
 * text. Both builders keep one fixed append order and change only the delimiter strings, so any
 * row added or moved shows up the same way in both formats.
 */
public class MyComplaintWorkQueueServiceImpl extends AbstractService implements MyComplaintWorkQueueService,
        TicketConstants {


    /**
     * Build a HTML or ASCII(Text) text for a Complaint contact object
     * @param context
     * @param locale locale used for range translations
     * @param type (HTML or ASCII)
     * @param index: Used to give a index number to multiple contacts
     * @param result: Map with contact information
     * @return the report section text
     * @throws TicketException if the section cannot be built
     */
    private String getSummaryReportContactContent(Context context, String locale, String type, int index, Map<?, ?> result) throws TicketException {
        // Any exception raised while building the section is rethrown as a TicketException
        // carrying only its localized message; the original exception is not attached as the
        // cause. This includes a ClassCastException from a map value that is not a String.
        try {

            // Get labels for report
            String title = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Title");
            // All labels are looked up in the COLS string resource before any output is written,
            // so a lookup that throws aborts the section and returns no partial text.
            String contactLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.SummaryReport.Contact");
            String salutationLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Salutation");
            String firstnameLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Name.First");
            String lastNameLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.LastName");
            String addressLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Address");
            String cityLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Contact.City");
            String stateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Contact.State");
            String zipLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Contact.ZIPCode");
            String countryLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Country");
            String emailLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.EmailAddress");
            String mobileLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.Mobile");
            String occupationLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Occupation");
            String businessOrAgencyName = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.BusinessOrAgency");
            String typeOfTargetField = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.ContactType");
            String address2Label = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Address.Line1");
            String address3Label = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Contact.Address.Line2");
            String homePhoneLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.Home");
            String workPhoneLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.Work");
            String phoneNumberLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Heading.PhoneNumbers");

            // Initialize variables....
            String hLevel1 = "\n";
            // These defaults are the plain-text delimiters. In text mode a row is its cells joined
            // by two spaces and ended by a newline, and no table is opened or closed.
            String hLevel1T = "\n";
            String trStart = "";
            String trEnd = "\n";
            String columnStart = "";
            String column = "  ";
            String tableEnd = "";

            String extra = "";
            String extraEnd = "";
            String NEWLINE = "\n";

            StringBuffer sb = new StringBuffer();

            String hLevel2 = "";
            String hLevel2T = "";
            String separator = ": ";

            String VALUE = "";

            // The match is exact and case-sensitive, so "html" or any other value produces plain
            // text. A null type throws NullPointerException, which the catch turns into a
            // TicketException.
            if (type.equals("HTML")) {
                hLevel1 = "<h3>";
                hLevel1T = "</h3>";
                trStart = "<tr><td class=\"reportSection\">";
                trEnd = "</td></tr>";
                column = "</td><td class=\"reportSection\">";
                extra = "<span class=\"bold\">";
                extraEnd = "</span>";
                NEWLINE = "<br>";
                columnStart = "<tr><td class=\"reportSection\" colspan=\"2\">";
                tableEnd = "</table></div>";
                // This opens the wrapper div and table that tableEnd closes at the end, so the two
                // strings must change together.
                sb.append("<div class=\"reportSection\"><table>");
                hLevel2 = "<h3>";
                hLevel2T = "</h3>";
            }


            // Every field is written as label, separator, value. In HTML only the label and ": "
            // are bold, as in <span class="bold">City: </span>Paris. In text it is City: Paris.
            String outputLabel = extra;
            String outputSeparator = separator + extraEnd;

            //Process Contact information
            String contactSalutation = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Salutation")));
            String contactFirstname = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FirstName")));
            String contactLastname = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_LastName")));
            String contactTitle = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Title")));
            String homePhoneNumber = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_HomePhoneNumber")));
            String address2Data = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Address")));
            String address3Data = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_AddressLine2")));
            String cityData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_City")));
            String stateData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_StateRegion")));
            String zipData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PostalCode")));
            String mobilePhoneNumber = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_CellPhoneNumber")));
            String EmailAddress = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_EmailAddress")));
            String occupationData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Occupation")));
            // The raw occupation value is swapped for its range display text in the given locale
            // before it is written.
            occupationData = EnoviaResourceBundle.getRangeI18NString(context, PropertyUtil.getSchemaProperty(context,
                            "attribute_Occupation"), occupationData,
                    locale);
            String typeOfTargetData = "";
            String businessOrAgencyNameData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_BusinessorAgency")));
            // If the business or agency attribute is null or empty, typeOfTargetData stays "" and
            // the row shows an empty value.
            if(!Helper.isNullOrEmpty(businessOrAgencyNameData)){
                typeOfTargetData = businessOrAgencyNameData;
            }
            String contactType = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ContactType")));
            String workPhoneNumber = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_WorkPhoneNumber")));
            String country= "";

            String countryValue = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Country")));
            // The country is looked up for translation only when a value is present. A missing or
            // empty country leaves the field as "".
            if(!Helper.isNullOrEmpty(countryValue)){
                country = EnoviaResourceBundle.getRangeI18NString(context, PropertyUtil.getSchemaProperty(context,
                        "attribute_Country"), countryValue,
                                locale);
                if(!country.equalsIgnoreCase(countryValue)){
                    country = countryValue;
                }
            }


            // The heading number is index plus one, so index 0 prints the contact label followed
            // by 1, and index 2 prints it followed by 3.
            sb.append(columnStart).append(hLevel1).append(XSSUtil.encodeForHTML(context, contactLabel)).append(" ")
                .append(XSSUtil.encodeForHTML(context, (index+1) + "")).append(hLevel1T)
                .append(trEnd);

            // Labels are HTML-encoded as well as values, since translated text can contain markup
            // characters. Encoding happens in text mode too, so plain-text output also carries
            // HTML escapes for such characters.
            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, salutationLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, contactSalutation))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, firstnameLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, contactFirstname))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, lastNameLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, contactLastname)).append(" ").append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, title)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, contactTitle))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, businessOrAgencyName)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, typeOfTargetData))
                    .append(trEnd);

            sb.append(columnStart).append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, typeOfTargetField)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, contactType))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, occupationLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, occupationData))
                    .append(trEnd);

            // This is a spacer row. In HTML it is a cell holding <br>. In text trStart is empty,
            // so it adds "\n\n" and leaves one blank line before the address heading.
            sb.append(trStart).append(NEWLINE).append(trEnd);
            sb.append(trStart).append(hLevel2).append(XSSUtil.encodeForHTML(context, addressLabel)).append(hLevel2T)
                .append(trEnd);

            sb.append(columnStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, address2Label)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, address2Data))
                    .append(column).append(outputLabel).append(address3Label).append(outputSeparator).append(XSSUtil.encodeForHTML(context, address3Data))
                    .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, cityLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, cityData))
                    .append(column).append(outputLabel).append(stateLabel).append(outputSeparator).append(XSSUtil.encodeForHTML(context, stateData))
                    .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, zipLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, zipData)).append(column)
                    .append(outputLabel).append(XSSUtil.encodeForHTML(context, countryLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, country))
                    .append(trEnd);

            sb.append(trStart).append(NEWLINE).append(trEnd);
            sb.append(trStart).append(hLevel2).append(XSSUtil.encodeForHTML(context, phoneNumberLabel)).append(hLevel2T).append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, homePhoneLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, homePhoneNumber))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, mobileLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, mobilePhoneNumber))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, workPhoneLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, workPhoneNumber)).append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, emailLabel)).append(outputSeparator)
                    .append(XSSUtil.encodeForHTML(context, EmailAddress)).append(trEnd);

            // This closes the table and div opened in the HTML branch. In text mode it adds
            // nothing.
            sb.append(tableEnd);


            VALUE = sb.toString();

            return VALUE;
        } catch (Exception ex) {
            throw new TicketException(ex.getLocalizedMessage());
        }
    }

    /**
     * Build a HTML or ASCII(Text) text for a Complaint investigation object
     * @param context
     * @param locale
     * @param type (HTML or ASCII)
     * @param index
     * @param result: Map with investigation information
     * @return the report section text
     * @throws TicketException if the section cannot be built
     */
    private String getSummaryReportComplaintInvestigationContent(Context context, String locale, String type, int index, Map<?, ?> result) throws TicketException {
        // As in the contact section, any failure becomes a TicketException with only the localized
        // message.
        try {

            // Get the labels
            String investigationRequiredLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.InvestigationRequired");
            String severityLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "FTComplaints.Complaint.Severity");
            String locationLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.Location");
            String rationaleLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Common.Rationale");
            String methodsLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Investigation.InvestigationMethods");
            String resultCodeLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Investigation.ResultsCode");
            String conclusionCodeLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Investigation.ConclusionCode");
            String responsibleInvestigatorLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.ResponsibleInvestigator");
            String noInvestigationLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Investigation.NoInvestigationDate");
            String riskAnalysisRequiredLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.RiskAnalysisRequired");
            String commentsLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.Comments");
            String malfunctionProblemLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.Malfunction");
            String packagingLabelingProblemLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.PackagingLabelingProblem");
            String userErrorLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Field.UseError");
            String conclusionSummaryLabel = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Investigation.ConclusionSummary");
            String approvalSignOFFHeading = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Heading.ApprovalSignOff");
            String riskAnalysisHeading = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Report.Heading.RiskAnalysis");
            String conclusionHeading = Helper.getI18NString(context, Helper.StringResource.COLS,
                    "PQC.Complaint.Investigation.Conclusion");

            // Initialize variables for report handling
            String trStart = "";
            String trEnd = "\n";
            String columnStart = "";
            String column = "  ";
            String tableEnd = "";

            String extra = "";
            String extraEnd = "";
            String NEWLINE = "\n";

            StringBuffer sb = new StringBuffer();

            String hLevel1 = "";
            String hLevel1T = "";
            String separator = ": ";

            String CONSTANT = "";

            // Change handling if report is to be produced in HTML
            if (type.equals("HTML")) {
                trStart = "<tr><td class=\"reportSection\">";
                trEnd = "</td></tr>";
                column = "</td><td class=\"reportSection\">";
                extra = "<span class=\"bold\">";
                extraEnd = "</span>";
                NEWLINE = "<br>";
                columnStart = "<tr><td class=\"reportSection\" colspan=\"2\">";
                tableEnd = "</table></div>";
                // This wrapper is closed by tableEnd after the last row. Keep the two in step.
                sb.append("<div class=\"reportSection\"><table>");
                hLevel1 = "<h3>";
                hLevel1T = "</h3>";
            }

            // Labels are bold and values are plain in HTML, for example <span
            // class="bold">Severity: </span>High.
            String outputLabel = extra;
            String outputSeparator = separator + extraEnd;

            // Process Complaint Investigation information
            String name = (String) result.get("name");
            String investigationRequired = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationRequired")));
            String severity = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity")));
            // The location key is the relationship path string itself. It must match the select
            // used to fill the map character for character, including the schema name substituted
            // for the relationship.
            String location = (String) result.get("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigationLocation") + "].to.name");
            String locationValue="";
            // A null or empty location becomes "", so the row shows an empty value.
            if(!Helper.isNullOrEmpty(location)){
                locationValue = location;
            }

            String rationale = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationRationale")));
            String rationaleValue="";
            // A null or empty rationale becomes "", following the same rule as location.
            if(!Helper.isNullOrEmpty(rationale)){
                rationaleValue = rationale;
            }
            String methods = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationMethods")));
            String resultCode = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ResultsCode")));
            String conclusionCode = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ConclusionCode")));
            String responsibleInvestigatorData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigator")));
            String noInvestigationData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationClosedDate")));
            String riskAnalysisRequiredData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintRiskAnalysisRequired")));
            String commentsData = (String) result.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Comments")));
            String malfunctionProblemData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationConclusionSummaryMalfunction")));
            String packagingLabelingProblemData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationConclusionSummaryLabeling")));
            String userErrorData = (String) result.get(DomainObject
                    .getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationConclusionSummaryUseError")));
            String conclusionSummaryData = (String) result
                    .get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvestigationConclusionSummary")));

            // The section heading is the investigation object's name. Unlike the contact section,
            // no running number is added.
            sb.append(columnStart).append(hLevel1).append(XSSUtil.encodeForHTML(context, name)).append(hLevel1T)
                .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, investigationRequiredLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, investigationRequired))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, severityLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, severity))
                    .append(trEnd);

            // This row begins with columnStart instead of trStart. In HTML its first cell spans
            // two columns, and in text both are empty, so the output is the same there.
            sb.append(columnStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, locationLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, locationValue))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, rationaleLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, rationaleValue))
                    .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, methodsLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, methods))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, resultCodeLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, resultCode))
                    .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, conclusionCodeLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, conclusionCode))
                    .append(trEnd);

            // new section
            sb.append(trStart).append(NEWLINE).append(trEnd);

            // Each heading row is followed by its own label and value rows. Reordering these
            // appends moves fields under a different heading in both formats.
            sb.append(trStart).append(hLevel1).append(XSSUtil.encodeForHTML(context, approvalSignOFFHeading)).append(hLevel1T)
                    .append(trEnd);

            // The value shown next to the no-investigation label is read from the investigation
            // closed date attribute.
            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, responsibleInvestigatorLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, responsibleInvestigatorData))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, noInvestigationLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, noInvestigationData))
                    .append(trEnd);


            // new section
            sb.append(trStart).append(NEWLINE).append(trEnd);

            sb.append(trStart).append(hLevel1).append(XSSUtil.encodeForHTML(context, riskAnalysisHeading)).append(hLevel1T).append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, riskAnalysisRequiredLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, riskAnalysisRequiredData))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, commentsLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, commentsData))
                    .append(trEnd);

            // new section
            sb.append(trStart).append(NEWLINE).append(trEnd);

            sb.append(trStart).append(hLevel1).append(XSSUtil.encodeForHTML(context, conclusionHeading)).append(hLevel1T).append(trEnd);

            // The conclusion sub-section lists the malfunction, packaging or labeling, use error
            // and summary attributes, two per row.
            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, malfunctionProblemLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, malfunctionProblemData))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, packagingLabelingProblemLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, packagingLabelingProblemData))
                    .append(trEnd);

            sb.append(trStart).append(outputLabel).append(XSSUtil.encodeForHTML(context, userErrorLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, userErrorData))
                    .append(column).append(outputLabel).append(XSSUtil.encodeForHTML(context, conclusionSummaryLabel)).append(outputSeparator).append(XSSUtil.encodeForHTML(context, conclusionSummaryData))
                    .append(trEnd);

            // This closes the HTML table and div. In text mode tableEnd is empty and nothing is
            // appended.
            sb.append(tableEnd);


            CONSTANT = sb.toString();

            return CONSTANT;
        } catch (Exception ex) {
            throw new TicketException(ex.getLocalizedMessage());
        }
    }


}
