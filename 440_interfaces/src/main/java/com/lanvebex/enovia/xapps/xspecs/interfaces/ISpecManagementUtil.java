/*
 * Declares operations that return Jakarta JSON results from an object id string, a JsonObject, a
 * list of strings or no input, and lets every one throw any Exception. Most return builders rather
 * than finished values, so callers can still add entries before calling build().
 */
package com.lanvebex.enovia.xapps.xspecs.interfaces;

import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.List;

public interface ISpecManagementUtil {

    public JsonArrayBuilder buildCreateTechSpecForm() throws Exception;
    
    public JsonArrayBuilder buildCreateEngItemForm () throws Exception;
    
    /**
     * Unlike most methods here, this returns a built JsonArray, which Jakarta JSON makes
     * immutable, so callers cannot extend it.
     */
    public JsonArray getApplicableTemplates (String objectid) throws Exception;
    
    public JsonObjectBuilder buildCreateSpecReportForm(String objectid) throws Exception;
    
    public String getAssociatedSpecReport (String objectid) throws Exception;
    
    public JsonObjectBuilder getAssociatedGLSSpecReport (String objectid) throws Exception;
    
    public JsonObjectBuilder getSpecAdminConfig () throws Exception;
    
    public JsonObjectBuilder createPhysicalProduct(JsonObject productinfo) throws Exception;
    
    public JsonArrayBuilder getDimensionTypesInfo(List<String> dimtypes) throws Exception;
}
