/*
 * Declares the dsspec authoring operations; dsspecFactory loads an implementation of this
 * interface by class name. Most methods take the raw request body as a String or a parsed
 * JsonObject and return a JsonObjectBuilder, so the caller can still add fields before building
 * the response. Every method declares Exception, so callers must handle any failure.
 */
package com.lanvebex.enovia.xapps.dsspec.interfaces;

import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewType;

import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IdsspecAuthoring {
	JsonObjectBuilder getCreateTechSpecUIFormSettings() throws Exception;
	JsonObjectBuilder getCreateEngItemUIFormSettings() throws Exception;
	JsonObjectBuilder getApplicableTemplates(String reqBody) throws Exception;
	JsonObjectBuilder getCreateSpecReportForm(String reqBody) throws Exception;
	JsonObjectBuilder createPhysicalProduct(JsonObject req) throws Exception;
	JsonObjectBuilder createSpecReport(JsonObject req) throws Exception;
	JsonObjectBuilder generatePDF(String reqBody) throws Exception;
	JsonObjectBuilder checkForPDFFileAvailability(String reqBody) throws Exception;
	JsonObjectBuilder downloadPDFReport(String reqBody) throws Exception;
	JsonObjectBuilder downloadGLSPDFReport(String reqBody) throws Exception;
	JsonObjectBuilder changeReportTemplate(String reportId, String reqBody) throws Exception;
	JsonObjectBuilder getTechnicalSpecificationTypes() throws Exception;
	JsonObjectBuilder getPhysicalProductTypes() throws Exception;
	JsonObjectBuilder lock(String id, String reqBody) throws Exception;
	JsonObjectBuilder unlock(String id, String reqBody) throws Exception;
	JsonObjectBuilder getSpecAdminConfigs() throws Exception;
	JsonObjectBuilder getDimensionInfoOnItems(List<String> itemIds) throws Exception;
	/**
	 * Unlike the builder methods, these two take the database Context explicitly and return plain
	 * Java collections rather than JSON.
	 */
	List<ENONewType> getProductTypes(Context ctx, String cloudServiceName) throws ENONewAppException, Exception;

	List<Map<String, Object>> getInstanceAttributeData(Context ctx, JsonObject query) throws Exception;

}
