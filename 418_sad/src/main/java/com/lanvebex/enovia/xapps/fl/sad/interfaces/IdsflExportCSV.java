/*
 * Contract for the CSV export service: two operations that each take the database session and a
 * JSON request and answer with a JAX-RS Response, plus six string constants.
 */
package com.lanvebex.enovia.xapps.fl.sad.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import matrix.db.Context;

/**
 * Export CSV Interface
 */
public interface IdsflExportCSV {

    /**
     * The four EXPORT constants embed exportLogicalReferenceExpandStructure and the two MONO_INST
     * constants embed exportLogicalItemMonoInstantiationStatus, so each value pairs one of the
     * operations below with a suffix.
     */
    String ODT_DUMMY_RESPONSE_EXPORT_CVEXPAND = "ODT_dsflExportCSV.exportLogicalReferenceExpandStructure_CVExpand_Response";
    String ODT_DUMMY_RESPONSE_EXPORT_CVNAVIGATE = "ODT_dsflExportCSV.exportLogicalReferenceExpandStructure_CVNavigate_Response";
    String ODT_DUMMY_RESPONSE_EXPORT_DS6WVOCAB = "ODT_dsflExportCSV.exportLogicalReferenceExpandStructure_DS6WVocab_Response";
    String ODT_DUMMY_RESPONSE_MONO_INST_STATUS_CVSERVLET = "ODT_dsflExportCSV.exportLogicalItemMonoInstantiationStatus_CVServlet_Response";
    String ODT_DUMMY_RESPONSE_MONO_INST_STATUS_EFFECTIVITY_INFO = "ODT_dsflExportCSV.exportLogicalItemMonoInstantiationStatus_MultipleFilterableObjectInfo_Response";
    String ODT_DUMMY_RESPONSE_EXPORT_UOM = "ODT_dsflExportCSV.exportLogicalReferenceExpandStructure_UoM_Response";

    /**
     * The Response is the caller's full reply, and failures are declared as ENOXException.
     */
    Response exportLogicalReferenceExpandStructure(Context ctx, final JsonObject jsonInput) throws ENOXException;

    Response exportLogicalItemMonoInstantiationStatus(Context ctx, final JsonObject jsonInput) throws ENOXException;

}
