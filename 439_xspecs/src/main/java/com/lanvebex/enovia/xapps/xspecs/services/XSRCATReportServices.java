/*
 * Finds released report templates that accept a given input type, reads a report's status and
 * starts report generation for a specification. Template lookup queries the latest released
 * revision of each template object and then filters the rows in memory by their input-types
 * attribute. Status reads and generation both use the report manager taken from the current spec
 * context. Generation either reuses an existing report by id or builds a new one, then checks it
 * and generates it in the context locale.
 */
package com.lanvebex.enovia.xapps.xspecs.services;

import com.lanvebex.catrgn.api.ReportItf;
import com.lanvebex.catrgn.api.ReportManagementItf;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOObject;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOUtil;
import com.lanvebex.enovia.xapps.xspecs.common.util.XspecUtil;
import com.lanvebex.enovia.xapps.xspecs.context.SpecContext;
import com.lanvebex.enovia.xapps.xspecs.schema.XSpecsSchema;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.StringList;

public class XSRCATReportServices {

	static final Pattern PIPE_SPLITTER = Pattern.compile("\\|");
	static final String PIPE_CHAR = "|";

	public JsonArray getTemplatesForInputs(String inputType) throws Exception {
		try {
			JsonArrayBuilder response = Json.createArrayBuilder();

			String POLICY_REPORT_MODEL = XSpecsSchema.POLICY_REPORT_MODEL.get();
			String STATE_RELEASED = XSpecsSchema.STATE_RELEASED.getState(POLICY_REPORT_MODEL);

			String TYPE_SPECIFICATION_REPORT_TEMPLATE = XSpecsSchema.TYPE_SPECIFICATION_REPORT_TEMPLATE.get();
			String attributeTitle = "attribute[Title]";
			String attributeInputTypes = "attribute[TemplateInputTypes]";
			// Inputs starting with "type_" are treated as symbolic names and resolved through
			// DAOUtil.getSchemaProperty. Any other value is compared as given.
			String templateInputType = inputType.startsWith("type_") ? DAOUtil.getSchemaProperty(inputType) : inputType;
			// Keeps only the last revision of each template, and only when that revision is in the
			// released state of the report model policy. A template whose latest revision is not
			// released is dropped even if an older revision was.
			String whereClause = "(revision == last && current == \"" + STATE_RELEASED + "\")";

			StringList slSelect = new StringList(6);
			slSelect.add("physicalid");
			slSelect.add("name");
			slSelect.add("description");
			slSelect.add("revision");
			slSelect.add(attributeTitle);
			slSelect.add(attributeInputTypes);


			List<Map<String, Object>> list = DAOUtil.findObjects(TYPE_SPECIFICATION_REPORT_TEMPLATE, slSelect, whereClause);

			Map mapItems = null;
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				mapItems = (Map) iterator.next();
				// Input-type filtering happens here rather than in the where clause. The attribute
				// may come back as a List when it has several values, or as a single value.
				if (!hasInputType(mapItems.get(attributeInputTypes), templateInputType)) {
					continue;
				}
				String pId = (String) mapItems.get("physicalid");
				String strObjectName = (String) mapItems.get("name");
				String strDescription = (String) mapItems.get("description");
				String strRevision = (String) mapItems.get("revision");
				String strTitle = (String) mapItems.get(attributeTitle);

				JsonObjectBuilder objt = Json.createObjectBuilder();
				objt.add("revision", strRevision);
				objt.add("id", pId);
				objt.add("name", strObjectName);
				objt.add("description", strDescription);
				objt.add("title", strTitle);
				response.add(objt.build());
			}
			return response.build();
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * A list value matches if it contains inputType. Any other value must equal inputType exactly,
	 * and a null inputType never matches it.
	 */
	private static boolean hasInputType(Object value, String inputType) {
		if (value instanceof List) {
			return ((List<?>) value).contains(inputType);
		}
		return inputType != null && inputType.equals(value);
	}


	/**
	 * 
	 * @param reportId id of the report
	 * @return map with both the state and the message of the report
	 * @throws Exception
	 */
	public Map<String, String> getReportSatus(String reportId) throws Exception {
		// With a null or empty id, the method returns state None and an empty message without
		// contacting the report manager.
		String defaultState = ReportManagementItf.ReportStatus.None.toString();
		Map<String, String> returnObject = new HashMap();

		if (XspecUtil.isNotNullAndNotEmpty(reportId)) {
			Context ctx = SpecContext.get();
			ReportManagementItf reportManager = ReportManagementItf.getInstance(ctx);

			ReportItf report = null;
			report = reportManager.getReport(reportId);

			String reportState = report.getStatus().toString();
			String message = report.getErrorMessage();
			returnObject.put("state", reportState);
			// A null error message becomes an empty string, so both keys always hold non-null
			// values.
			returnObject.put("message", null != message ? message : "");
		} else {

			returnObject.put("state", defaultState);
			returnObject.put("message", "");
		}
		return returnObject;
	}

	/**
	 * 
	 * @param json JSON Request
	 * @return Report Data ID is returned
	 * @throws Exception If any exception encountered it is thrown
	 */
	public String generateReport(JsonObject json) throws Exception {

		String reportDataId = "";
		String templateId = XspecUtil.string(json, "templateId");
		String specId = XspecUtil.string(json, "itemId");
		String reportName = XspecUtil.string(json, "reportName");
		// Used only as the target document of a newly built report. It is ignored when an existing
		// report is reused.
		String reporDataId = XspecUtil.string(json, "specReportId");

		String generatedReport = XspecUtil.string(json, "reportId");
		// Cuts the name at the first ".pdf": "Spec.pdf" becomes "Spec", and "a.pdf.old" becomes
		// "a".
		if (reportName.indexOf(".pdf") != -1) {
			reportName = reportName.substring(0, reportName.indexOf(".pdf"));
		}

		Context ctx = SpecContext.get();
		String localeLang = ctx.getLocale().getLanguage();

		if (XspecUtil.isNotNullAndNotEmpty(templateId) && XspecUtil.isNotNullAndNotEmpty(specId)) {

			try {

				String STR_SPEC_REPORT_PREFIX = "report_";

				// With no report name, the file name is "report_" plus the specification's name,
				// so a spec named S1 gives "report_S1".
				String strGeneratedFileName = XspecUtil.isNotNullAndNotEmpty(reportName) ? reportName : STR_SPEC_REPORT_PREFIX.concat(new DAOObject(specId).getInfo("name"));

				ReportItf report = null;

				ReportManagementItf reportManager = ReportManagementItf.getInstance(ctx);

				// A reused report gets its input, template and file name replaced here. Its output
				// format and target document are not set on this path.
				if (XspecUtil.isNotNullAndNotEmpty(generatedReport)) {
					report = reportManager.getReport(generatedReport);
					report.setInput(0, Collections.singletonList(specId));
					report.setTemplateFromObject(templateId);
					report.setGeneratedFileName(strGeneratedFileName);
				} else {
					// A new report is built with the portrait.pdf.zip output format, targets the
					// given report data document, and takes the specification as its only input.
					report = reportManager.newReport().setTemplateFromObject(templateId).setOutputFormatFromName("portrait.pdf.zip").setGeneratedFileName(strGeneratedFileName).setTargetDocument(reporDataId)
							.setInput(0, Collections.singletonList(specId));
				}

				try {
					// check runs before generate. A failure in either is rethrown with only its
					// localized message, and the outer catch wraps it once more.
					report.check();
					report.generate(localeLang);
					reportDataId = report.getReportDataId();
				} catch (Exception e) {
					throw new Exception(e.getLocalizedMessage());
				}

			} catch (Exception e) {
				throw new Exception(e);
			}
		} else {
			// Raised when templateId or itemId is missing. The context is still obtained above
			// before this test.
			throw new Exception("One of the inputs for generateReport is null or empty");
		}

		return reportDataId;
	}
}
