/*
 * Implements the specification authoring operations as thin adapters over XspecFactory. Each
 * method gets a services, report, technical-spec or native-document object from the factory and
 * calls one method on it. It then either returns that result directly or nests it in a new JSON
 * object under a fixed key, such as "fields", "response", "reportId", "specPid" or "result". No
 * state is kept between calls. Many methods print the stack trace of any exception and rethrow it
 * unchanged, so callers still see the original failure.
 */
package com.lanvebex.enovia.xapps.dsspec.V1.implementations;

import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.xapps.dsspec.interfaces.IdsspecAuthoring;
import com.lanvebex.enovia.xapps.xspecs.interfaces.XspecFactory;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class dsspecAuthoringImpl implements IdsspecAuthoring {

    @Override
    public JsonObjectBuilder getSpecAdminConfigs() throws Exception {
        try {
            return XspecFactory.getXSpecServices().getSpecAdminConfig();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public JsonObjectBuilder getCreateTechSpecUIFormSettings() throws Exception {
        try {
            // The field array is nested as {"fields": [...]}, the same shape the engineering item
            // form below returns.
            JsonArrayBuilder fieldsBuilder = XspecFactory.getXSpecServices().buildCreateTechSpecForm();
            JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
            responseBuilder.add("fields", fieldsBuilder);
            return responseBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public JsonObjectBuilder getCreateEngItemUIFormSettings() throws Exception {
        try {
            JsonArrayBuilder fieldsBuilder = XspecFactory.getXSpecServices().buildCreateEngItemForm();
            JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
            responseBuilder.add("fields", fieldsBuilder);
            return responseBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public JsonObjectBuilder getApplicableTemplates(String specPid) throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        try {
            // The templates are placed under "response", so the caller gets {"response": ...} and
            // not the bare result.
            responseBuilder.add("response", XspecFactory.getXSpecServices().getApplicableTemplates(specPid));
            return responseBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public JsonObjectBuilder getCreateSpecReportForm(String specPid) throws Exception {
        try {
            return XspecFactory.getXSpecServices().buildCreateSpecReportForm(specPid);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public JsonObjectBuilder generatePDF(String reportPid) throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        // The report instance is chosen by reportPid, and whatever its generatePDF returns is
        // placed under "reportId".
        responseBuilder.add("reportId", XspecFactory.getSpecReportInstance(reportPid).generatePDF());
        return responseBuilder;
    }

    @Override
    public JsonObjectBuilder downloadPDFReport(String specPid) throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        // This takes two steps. The spec id is first mapped to its associated report id, and that
        // id selects the report instance whose download result is returned as is.
        String reportPid = XspecFactory.getXSpecServices().getAssociatedSpecReport(specPid);
        return XspecFactory.getSpecReportInstance(reportPid).downloadReport();
    }

    @Override
    public JsonObjectBuilder downloadGLSPDFReport(String reportPid) throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        // Unlike downloadPDFReport, the id goes straight to the services call, with no
        // report-instance lookup.
        return XspecFactory.getXSpecServices().getAssociatedGLSSpecReport(reportPid);
    }

    @Override
    public JsonObjectBuilder checkForPDFFileAvailability(String specPid) throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        String reportPid = XspecFactory.getXSpecServices().getAssociatedSpecReport(specPid);
        // A null or empty report id means no report is associated with the spec. In that case the
        // method answers {"isPDFAvailable": false, "reportStatus": "None"} itself. Otherwise the
        // report instance builds the answer.
        if(null == reportPid || reportPid.isEmpty()) {
            responseBuilder.add("isPDFAvailable", false);
            responseBuilder.add("reportStatus", "None");
            return responseBuilder;
        } else {
            return XspecFactory.getSpecReportInstance(reportPid).checkForPDFFileAvailability();
        }
    }

    @Override
    public JsonObjectBuilder createPhysicalProduct(JsonObject payload) throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        // The payload is passed on unchanged, and the result of the services call is returned
        // directly.
        return XspecFactory.getXSpecServices().createPhysicalProduct(payload);
    }

    @Override
    public JsonObjectBuilder createSpecReport(JsonObject payload) throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        try {
            // Uses the factory's no-argument report instance, and whatever createSpecReport
            // returns is stored under "specPid".
            responseBuilder.add("specPid", XspecFactory.getSpecReportInstance().createSpecReport(payload));
            return responseBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public JsonObjectBuilder changeReportTemplate(String reportPid, String templatePid) throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        try {
            // The report is chosen by reportPid, and the new template id is handed to it. Its
            // result is returned directly, with no wrapping.
            return XspecFactory.getSpecReportInstance(reportPid).changeReportTemplate(templatePid);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public JsonObjectBuilder getTechnicalSpecificationTypes() throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        try {
            // Technical specification types come from the technical-spec instance, while the
            // physical product types below come from the report instance.
            responseBuilder.add("response", XspecFactory.getTechSpecInstance().getTechSpecTypes());
            return responseBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public JsonObjectBuilder getPhysicalProductTypes() throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        try {
            responseBuilder.add("response", XspecFactory.getSpecReportInstance().getPhysicalPrdTypes());
            return responseBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public JsonObjectBuilder lock(String objectId, String revision) throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        try {
            // Lock and unlock both go through the native-document instance with the same object id
            // and revision pair, and the result is returned unwrapped.
            return XspecFactory.getNativeDocInstance().lockVersion(objectId, revision);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public JsonObjectBuilder unlock(String objectId, String revision) throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        try {
            return XspecFactory.getNativeDocInstance().unlockVersion(objectId, revision);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public JsonObjectBuilder getDimensionInfoOnItems(List<String> childObjectIds) throws Exception {
        JsonObjectBuilder responseBuilder = Json.createObjectBuilder();
        // The value from getDimensionTypesInfo is built into finished JSON before it is nested
        // under "result".
        responseBuilder.add("result", XspecFactory.getXSpecServices().getDimensionTypesInfo(childObjectIds).build());
        return responseBuilder;

    }

    @Override
    public List<ENONewType> getProductTypes(Context context, String rootType) throws ENONewAppException, Exception {
        // Unlike most methods here, this one receives the caller's Context and passes it on with
        // rootType. It returns a plain list, not JSON.
        return XspecFactory.getSpecReportInstance().getPrdTypes(context, rootType);
    }

    @Override
    public List<Map<String, Object>> getInstanceAttributeData(Context context, JsonObject payload) throws Exception {
        // The Context and payload go to the no-argument report instance, and the list of attribute
        // maps comes back as returned.
        return XspecFactory.getSpecReportInstance().getInstanceAttributeData(context, payload);	
    }
}
