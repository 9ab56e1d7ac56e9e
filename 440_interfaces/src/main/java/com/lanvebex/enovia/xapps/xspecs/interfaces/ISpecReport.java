/*
 * Declares report operations of two kinds. Most take no arguments, so they act on whatever state
 * the implementing instance already holds. getPrdTypes and getInstanceAttributeData instead take a
 * matrix.db Context passed in by the caller.
 */
package com.lanvebex.enovia.xapps.xspecs.interfaces;

import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewType;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface ISpecReport {
    	
	public String createSpecReport(JsonObject reportType) throws Exception  ;
	
	public JsonArray getPhysicalPrdTypes() throws Exception;
	
	public String generatePDF() throws Exception;
	
	public JsonObjectBuilder downloadReport()throws Exception ;
	
	public JsonObjectBuilder checkForPDFFileAvailability()throws Exception ;
	
	public JsonObjectBuilder changeReportTemplate(String templateid)throws Exception ;
	
	public boolean isTemplateObsolete()throws Exception ;
	
	public String getConnectedItemCurrentState() throws Exception;

    /**
     * This is the only method that narrows its failure to ENONewAppException; the others may throw
     * any Exception.
     */
    public List<ENONewType> getPrdTypes(Context context,String tenant) throws ENONewAppException;

    public List<Map<String,Object>> getInstanceAttributeData(Context iContext,JsonObject jCompleteCreateContentInfo)  throws Exception;
}
