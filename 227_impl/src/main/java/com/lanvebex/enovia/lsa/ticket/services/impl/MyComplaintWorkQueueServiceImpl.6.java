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
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.File;
import matrix.db.FileList;
import matrix.util.StringList;

/**
 * Builds the complaint summary report as HTML or plain text. Each event and each product is
 * rendered from a fixed set of opening, separating and closing markers.
 */
public class MyComplaintWorkQueueServiceImpl extends AbstractService implements MyComplaintWorkQueueService, TicketConstants {

	
	/**
	 * Renders one event's fields as label and value rows. The rows are the name heading, then the
	 * paired fields, event detail and attachments. The text returned is for the HTML or plain-text
	 * format chosen by reportFormat.
	 */
	private String getSummaryReportEventContent(Context context, String language, String reportFormat, int timezoneOffset, String eventId) throws Exception {
		// These defaults produce plain text: sections and rows are separated by newlines, and
		// paired values by two spaces.
		String sectionStart = "\n";
		String sectionEnd = "\n";
		String cellStart = "";
		String cellEnd = "\n";
		String fullCellStart = "";
		String cellSeparator = "  ";
		String tableClose = "";
		String labelStart = "";
		String labelSeparator = ": ";
		String labelEnd = "";
		String lineBreak = "\n";
		boolean hideExtension = false;
		StringBuffer reportContent = new StringBuffer();
		// reportFormat must not be null. Any value other than exactly "HTML", including lower
		// case, keeps the plain-text markers set above.
		if (reportFormat.equals("HTML")) {
			sectionStart = "<h3>";
			sectionEnd = "</h3>";
			cellStart = "<tr><td class=\"reportSection\">";
			cellEnd = "</td></tr>";
			// The second cell of a paired row spans two columns. Rows started with fullCellStart
			// therefore get two colspan=2 cells, while rows started with cellStart get a
			// one-column first cell.
			cellSeparator = "</td><td class=\"reportSection\"  colspan=\"2\">";
			labelStart = "<span class=\"bold\">";
			labelEnd = "</span>";
			lineBreak = "<br>";
			fullCellStart = "<tr><td class=\"reportSection\" colspan=\"2\">";
			tableClose = "</table></div>";
			// The wrapper div and table are written before any row so that every row built below
			// sits inside them. They are closed by tableClose.
			reportContent.append("<div class=\"reportSection\"><table>");

		}

		// The label span closes after the colon, so in HTML the ": " is bold along with the label.
		// In plain text, labelEnd is empty and this is just ": ".
		String valueSeparator = labelSeparator + labelEnd;

		StringList objectSelects = Helper.stringList(new String[] {
			"name", 
			"owner",
			"originated", 
			DomainConstants.SELECT_ORIGINATOR,
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintDateofOccurrence")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_EventConfirmed")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_EventConfirmedDate")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventTiming")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_IssueCode")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent")),
			DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail"))
		});
		try {
			String receiptDateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.DateOfOccurrence");
			String problemLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Event.IssueCode");
			String extentLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.EventTiming");
			String eventDeatilsLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.EventDetail");
			String attachmentsLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.FilesAttached");
			String efficacyLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Event.ExperienceCode");
			String ownerLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Owner");
			String originatorLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.Originator");
			String outcomeLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Complaint.PrimaryEvent");
			String receiptDateAdditionalLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.ReceiptDate");
			String validLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.Confirmed");
			String eventConfirmedDateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.EventConfirmedDate");

			// Only eventId is queried. Each map is keyed by the select strings above, so later
			// lookups must build exactly the same strings.
			List<Map<?, ?>> eventInfoList = QueryUtil.getInfo(context, new String[] { eventId }, objectSelects);
			for (Map<?, ?> eventInfo : eventInfoList) {
				String name = (String) eventInfo.get("name");
				String owner = (String) eventInfo.get("owner");
				String originator = (String) eventInfo.get(DomainConstants.SELECT_ORIGINATOR);
				String originated = (String) eventInfo.get("originated");
				// The originated date is converted to the session language and offset before
				// encoding, the same as the two attribute dates below.
				originated = Helper.formatDateToI18n(context, originated, language, timezoneOffset, hideExtension);
				String experienceCode = (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode")));
				String issueCode = (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_IssueCode")));
				String extent = (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventTiming")));
				String eventDetails = (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail")));
				// Range values are looked up by the attribute's symbolic name and the language, so
				// the report shows the translated choice rather than the stored value.
				String valid = EnoviaResourceBundle.getRangeI18NString(context, "attribute_EventConfirmed", (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_EventConfirmed"))), language);
				String outcome = EnoviaResourceBundle.getRangeI18NString(context, "attribute_PrimaryEvent", (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent"))), language);
				String complaintDateOfOccurrence = Helper.formatDateToI18n(context, (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintDateofOccurrence"))), language, timezoneOffset, hideExtension);
				String eventConfirmedDate = Helper.formatDateToI18n(context, (String) eventInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_EventConfirmedDate"))), language, timezoneOffset, hideExtension);

				// Every label and value goes through encodeForHTML in both formats, so characters
				// such as & or < come out as entities in plain text too.
				reportContent.append(fullCellStart).append(sectionStart).append(XSSUtil.encodeForHTML(context, name)).append(sectionEnd).append(cellEnd);

				reportContent.append(fullCellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, efficacyLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, experienceCode)).append(cellSeparator).append(labelStart).append(XSSUtil.encodeForHTML(context, originatorLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, originator)).append(cellSeparator).append(labelStart).append(XSSUtil.encodeForHTML(context, ownerLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, owner)).append(cellEnd);

				reportContent.append(fullCellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, outcomeLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, outcome)).append(cellSeparator);
				reportContent.append(labelStart).append(XSSUtil.encodeForHTML(context, validLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, valid)).append(cellEnd);

				reportContent.append(fullCellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, receiptDateLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, complaintDateOfOccurrence)).append(cellSeparator);
				reportContent.append(labelStart).append(XSSUtil.encodeForHTML(context, receiptDateAdditionalLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, originated)).append(cellEnd);

				// This row and the next one start with cellStart rather than fullCellStart, so
				// their first cell is a single column.
				reportContent.append(cellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, problemLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, issueCode)).append(cellSeparator);
				reportContent.append(labelStart).append(XSSUtil.encodeForHTML(context, eventConfirmedDateLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, eventConfirmedDate)).append(cellEnd);

				reportContent.append(cellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, extentLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, extent)).append(cellEnd);

				
				reportContent.append(fullCellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, eventDeatilsLabel)).append(valueSeparator)
						.append(XSSUtil.encodeForHTML(context, eventDetails)).append(cellEnd);

				MapList mlFiles = new MapList();
				String relationshipPattern = PropertyUtil.getSchemaProperty(context, "relationship_FileReference");
				String typePattern = PropertyUtil.getSchemaProperty(context, "type_FileAttachment");
				StringList objectSelectList = new StringList(1);
				objectSelectList.addElement("id");
				objectSelectList.addElement("format.file.name");
				objectSelectList.addElement("format.file.format");
				StringList relationshipSelects = new StringList();
				DomainObject eventObj = DomainObject.newInstance(context, eventId);
				// This follows File Reference connections outward from the event for one level,
				// with no where clauses. A limit of 0 means no cap on the number of results.
				MapList mlFilesList = eventObj.getRelatedObjects(context, relationshipPattern, typePattern, objectSelectList, relationshipSelects, false, true, (short) 1, "", "", 0);
				StringBuffer fileContent = new StringBuffer();
				for (int j = 0; j < mlFilesList.size(); j++) {
					Map<?, ?> file = (Map<?, ?>) mlFilesList.get(j);
					String fileId = (String) file.get("id");
					DomainObject fileObj = DomainObject.newInstance(context, fileId);
					FileList fileList = fileObj.getFiles(context);
					for (int x = 0; x < fileList.size(); x++) {
						File format = (File) fileList.get(x);
					}
				}

				// The attachments row always appears. Its content starts on a new line after the
				// label.
				reportContent.append(fullCellStart).append(labelStart).append(XSSUtil.encodeForHTML(context, attachmentsLabel)).append(valueSeparator)
						.append(lineBreak).append(fileContent.toString()).append(cellEnd);

				// In HTML the table is closed once per event map. The query is given only the
				// single eventId.
				reportContent.append(tableClose);
			}

		} catch (Exception e) {
			// Any failure, whether from a lookup, translation or encoding, reaches the caller as
			// TicketException. Only the message is carried over.
			throw new TicketException(e.getLocalizedMessage());
		}
		return reportContent.toString();
	}
	/**
	 * Returns the Model objects connected to the event through Complaint Event Product. Lot,
	 * serial, model and quantity are read from the connection, not from the product.
	 */
	private List<Map<?, ?>> getRelatedProducts(Context context, String ticketId, String eventId) throws TicketException{
		StringList objectSelects = new StringList();
		objectSelects.addElement("id");
		objectSelects.addElement("name");
		objectSelects.addElement("type");
		objectSelects.addElement("revision");
		objectSelects.addElement("description");
		// Marketing Name is an attribute of the product object, so it is selected on the object
		// side.
		objectSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")));

		StringList relationshipSelects = new StringList();
		// These are relationship selects. Their values come back in the same map as the object
		// fields and are read there by getSummaryReportProductContent.
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_LotNumber")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_KitNumber")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ExpirationDate")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_DeviceinUse")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ModelNumber")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_SerialNumber")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_PartNumber")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_QuantityUnitOfMeasure")));
		relationshipSelects.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Quantity")));

		List<Map<?, ?>> relatedProducts = null;
		String relationshipPattern = ticketId;
		if (relationshipPattern == null) {
			relationshipPattern = "";
		}
		try {
			DomainObject eventObj = DomainObject.newInstance(context, eventId);
			// Symbolic names are passed here unresolved, while the other queries in this class
			// resolve names through PropertyUtil first.
			relatedProducts = QueryUtil.getRelatedObjects(context, eventObj, "relationship_ComplaintEventProduct", "type_Model", objectSelects, relationshipSelects, false, true, null, null, true, true, null, null, null);
		} catch (Exception e) {
			// Query failures come back as TicketException carrying only the message.
			throw new TicketException(e.getLocalizedMessage());
		}
		return relatedProducts;
	}

	/**
	 * k is the zero-based position of the product. It is shown one-based, so k = 0 gives the
	 * heading "Product 1".
	 */
	private String getSummaryReportProductContent(Context context, String language, String reportFormat, int k, Map<String, String> productInfo) throws TicketException {
		try {

			String productLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Product");
			String nameLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Name");
			String lotNumberLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Product.ProductLotNumber");
			String serialLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Product.ProductSerialNumber");
			String modelNumberLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Product.ModelNumber");
			String descriptionLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Description");
			String typeLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.SummaryReport.Type");
			String expirationdateLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Product.ExpirationDate");
			String deviceinuseLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.DeviceInUse");
			String quantityLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.DeviceQuantity");
			String unitofmeasureLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Complaint.Report.Field.UnitOfMeasure");
			String revisionLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "FTComplaints.Common.Revision");
			String marketingNameLabel = Helper.getI18NString(context, Helper.StringResource.COLS, "PQC.Common.MarketingName");

			// These are the same plain-text defaults as the event section, except for the column
			// spans in the HTML separators.
			String sectionStart = "\n";
			String sectionEnd = "\n";
			String cellStart = "";
			String cellEnd = "\n";
			String fullCellStart = "";
			String cellSeparator = "  ";
			String tableClose = "";
			String labelStart = "";
			String labelEnd = "";
			StringBuffer reportContent = new StringBuffer();

			if (reportFormat.equals("HTML")) {
				sectionStart = "<h3>";
				sectionEnd = "</h3>";
				cellStart = "<tr><td class=\"reportSection\">";
				cellEnd = "</td></tr>";
				// Unlike the event section, this separator has no colspan. Each paired value gets
				// a single column beside the first cell.
				cellSeparator = "</td><td class=\"reportSection\">";
				labelStart = "<span class=\"bold\">";
				labelEnd = "</span>";

				fullCellStart = "<tr><td class=\"reportSection\" colspan=\"2\">";
				tableClose = "</table></div>";
				// The opening wrapper is written once per product call and closed by tableClose at
				// the end, so each product is a separate table.
				reportContent.append("<div class=\"reportSection\"><table>");

			}

			// As in the event section, the colon falls inside the bold label in HTML.
			String valueSuffix = labelEnd;
			String valueSeparator = ": " + valueSuffix;

			// productInfo must be keyed by the same select strings used when the products were
			// fetched. A key that was not selected gives null.
			String name = productInfo.get("name");
			String type = productInfo.get("type");
			String revision = productInfo.get("revision");
			String description = productInfo.get("description");
			String lotNumber = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_LotNumber")));
			String modelNumber = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ModelNumber")));
			String serial = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_SerialNumber")));
			String unitofMeasure = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_UnitofMeasure")));
			String quantity = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Quantity")));
			String deviceinuse = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_DeviceinUse")));
			String expirationdate = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ExpirationDate")));
			String marketingName = productInfo.get(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")));

			// add to report content
			reportContent.append(fullCellStart);
			reportContent.append(sectionStart);
			reportContent.append(XSSUtil.encodeForHTML(context, productLabel));
			// The number is joined to a leading space and encoded with it, so the heading reads as
			// the label followed by " 1", " 2", and so on.
			reportContent.append(XSSUtil.encodeForHTML(context, " " + (k + 1)));
			reportContent.append(sectionEnd);
			reportContent.append(cellEnd);

			
		
			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, nameLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, name));

			reportContent.append(cellSeparator);

			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, revisionLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, revision));
			
			reportContent.append(cellEnd);

			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, typeLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, type));
			reportContent.append(cellEnd);

			
			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, marketingNameLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, marketingName));
			reportContent.append(cellSeparator);

			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, modelNumberLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, modelNumber));
			reportContent.append(cellEnd);

			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, lotNumberLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, lotNumber));

			reportContent.append(cellSeparator);

			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, serialLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, serial));
			reportContent.append(cellEnd);

			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, expirationdateLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, expirationdate));
			reportContent.append(cellSeparator);

			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, deviceinuseLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, deviceinuse));
			reportContent.append(cellEnd);

			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, quantityLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, quantity));
			reportContent.append(cellSeparator);

			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, unitofmeasureLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, unitofMeasure));
			reportContent.append(cellEnd);

			reportContent.append(cellStart);
			reportContent.append(labelStart);
			reportContent.append(XSSUtil.encodeForHTML(context, descriptionLabel));
			reportContent.append(valueSeparator);
			reportContent.append(XSSUtil.encodeForHTML(context, description));

			reportContent.append(cellEnd);
			reportContent.append(tableClose);

			return reportContent.toString();
		} catch (Exception e) {
			// Any failure while building product content surfaces as TicketException with only the
			// message.
			throw new TicketException(e.getLocalizedMessage());
		}
	}

	/**
	 * The format is fixed to "HTML" here, so the output is always HTML markup. The long offset is
	 * narrowed to int by the cast, which keeps only its low 32 bits.
	 */
	public String getDetailedSummaryReport(Context context, long timezoneOffset, String objectId) throws TicketException {
		String format = "HTML";
		String reportFormat =  format;

		try {
			// The session language drives both the date formatting and the translation of range
			// values.
			String language = context.getSession().getLanguage();
			// This falls back to the framework's default export format when no format is set.
			if (reportFormat == null || reportFormat.trim().length() == 0) {
				reportFormat = EnoviaResourceBundle.getProperty(context, "emxFramework.Preferences.ExportFormat.Default");
			}

			return getDetailedSummaryReportContent(context, language, reportFormat, (int) timezoneOffset, objectId);

		} catch (Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
	}



}
