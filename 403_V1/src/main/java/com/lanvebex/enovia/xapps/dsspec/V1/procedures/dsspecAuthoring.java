/*
 * Serves specification authoring, report generation, material association and continuous-quantity
 * instances through static procedures, each bound by its annotations to a named operation or a
 * root/content operation. Most procedures run their work inside an anonymous ENOXTransaction whose
 * onExecute checks the product license and, for some, checks access rights on an item id. They
 * then install SpecContext for downstream calls, delegate to the authoring instance from
 * dsspecFactory or to a MadeOf or ContinuousQuantity factory, and clear SpecContext in a finally
 * block. Results become JAX-RS Responses through the setResponse overloads and setTypeResponse.
 * Caught failures are rethrown as ENOXSRException carrying an HTTP status and a message key, or
 * passed through dsspecUtil.getException.
 */
package com.lanvebex.enovia.xapps.dsspec.V1.procedures;

import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.cont_quantity.factory.ContinuousQuantityFactory;
import com.lanvebex.enovia.made_of.mdl.factory.MadeOfFactory;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.params;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsspec.V1.expection.ENOXSRException;
import com.lanvebex.enovia.xapps.dsspec.V1.implementations.dsspecExpandImpl;
import com.lanvebex.enovia.xapps.dsspec.V1.utils.ReflectionUtil;
import com.lanvebex.enovia.xapps.dsspec.V1.utils.dsspecUtil;
import com.lanvebex.enovia.xapps.dsspec.implementations.dsspecConstants;
import com.lanvebex.enovia.xapps.dsspec.interfaces.dsspecFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.services.ER.implementations.util.PLMAttributeHandler;
import com.lanvebex.enovia.xapps.xspecs.context.SpecContext;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Holds only static members, so every procedure and helper works without instance state; the only
 * shared values are the constants below.
 */
public class dsspecAuthoring {
    /**
     * License name handed by checkXSRLicense to checkLicense; public, so other code can test the
     * same license.
     */
    public static final String PRODUCT_LICENSE_XSR = "ENOSPEC_TP";
    /**
     * Access names combined into StringLists and passed to checkAccessOnitem, which hands them to
     * FrameworkUtil.hasAccess for the item being touched.
     */
    private static final String modify = "modify";
    private static final String checkin = "checkin";
    private static final String fromconnect = "fromconnect";
    private static final String fromdisconnect = "fromdisconnect";
    private static final String read = "read";
    private static final String show = "show";
    private static final String lock = "lock";
    private static final String unlock = "unlock";
    /**
     * Select expression for the physical id at the "to" end of a relationship; it is also the key
     * under which DomainRelationship.getInfo returns that value in each result map.
     */
    private static final String TO_PHYSICAL_ID = "to.physicalid";

    /**
     * Returns the admin configuration JSON built by the authoring instance. The dummy parameter is
     * declared in the operation but is not passed on to the delegate.
     */
    @cobot(operation = "dsspec:getSpecAdminConfigs")
    @param(name = "dummy")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get Admin configuartions for Specification Management", description = "Get Admin configuartions for Specification Management", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response getSpecAdminConfigs(@context Context iContext, String dummy) throws Exception {
        // execute hands back whatever onExecute returned as an Object, so the cast to Response
        // relies on every path in onExecute returning a Response or throwing.
        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                // The license check sits outside the try, so a license failure leaves with its own
                // ENOXSRException before SpecContext is installed and before the finally below can
                // run.
                dsspecAuthoring.checkXSRLicense(iContext);
                try {
                    // Adding context for the subsequent calls.
                    SpecContext.set(iContext);
                    // The delegate returns a builder; build() turns it into the JsonObject that
                    // setResponse serializes with toString.
                    return setResponse(dsspecFactory.getXInfraAuthoringInstance().getSpecAdminConfigs().build());
                } catch (Exception e) {
                    // Every failure, checked or not, is reported as status 500 with the
                    // loadingForm key; the original message only reaches the printed stack trace.
                    e.printStackTrace();
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.loadingForm");
                } finally {
                    // Clears the context installed above whether the delegate returned or threw;
                    // the isSet check skips removal when set did not take effect.
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }

            }
        }.execute(iContext);
    }

    @cobot(operation = "dsspec:getCreateSpecUIFormSettings")
    @param(name = "dummy")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Create Specification form UI Configurations .", description = "UI Configurations to render Create Specification form .", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response getCreateTechSpecUIFormSettings(@context Context iContext, String dummy) throws Exception {
        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                // Same ordering as the other form procedures: license first, then the context is
                // installed inside the try that removes it.
                dsspecAuthoring.checkXSRLicense(iContext);
                try {
                    // Adding context for the subsequent calls.
                    SpecContext.set(iContext);
                    return setResponse(dsspecFactory.getXInfraAuthoringInstance().getCreateTechSpecUIFormSettings().build());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Shares the loadingForm key with the other form procedures, so the client
                    // cannot tell from the key which form failed.
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.loadingForm");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }

            }
        }.execute(iContext);
    }

    /**
     * Fetches the UI settings for the create-engineering-item form; errors map to the same
     * loadingForm key used by the other form procedures.
     */
    @cobot(operation = "dsspec:getCreateEngUIFormSettings")
    @param(name = "dummy")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Create Eng Item UI Configurations", description = "This API is designed to fetch the UI Configurations to render Create Engeering Item", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "com.lanvebex.enovia.xapps.dsspec.implementations.dsspecAuthoringImpl.getCreateEngItemUIFormSettings", tag = "default")
    public static Response getCreateEngItemUIFormSettings(@context Context iContext, String dummy) throws Exception {
        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);
                try {
                    // Adding context for the subsequent calls.
                    SpecContext.set(iContext);
                    // The authoring instance takes no arguments here; everything it needs comes
                    // from the context installed just above.
                    return setResponse(dsspecFactory.getXInfraAuthoringInstance().getCreateEngItemUIFormSettings().build());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.loadingForm");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }

            }
        }.execute(iContext);
    }

    /**
     * Switches the report template of a specification report after confirming the caller holds
     * checkin, fromconnect and fromdisconnect access on the report.
     */
    @cobot(operation = "dsspec:changeTemplate")
    @params({ @param(name = "selectedTemplateId"), @param(name = "specReportId") })
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Change Specification report template .", description = "Change the Specification Report Template for the context item .", response = "default", tag = "default")
    public static Response changeReportTemplate(@context Context iContext, String selectedTemplateId, String specReportId) throws Exception {
        return (Response) new ENOXTransaction(true) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);
                // StringList.create collects the three access names that checkAccessOnitem hands
                // to FrameworkUtil.hasAccess for the report object.
                StringList list = StringList.create(checkin, fromconnect, fromdisconnect);

                // With an empty or null specReportId, checkAccessOnitem returns false without
                // querying, so the request ends in the else branch with the performingOperation
                // key.
                if (dsspecAuthoring.checkAccessOnitem(iContext, specReportId, list)) {
                    try {
                        // Adding context for the subsequent calls.
                        SpecContext.set(iContext);
                        // The delegate takes the report id first and the template id second, the
                        // reverse of the procedure's parameter order.
                        return setResponse(dsspecFactory.getXInfraAuthoringInstance().changeReportTemplate(specReportId, selectedTemplateId).build());
                    } catch (Exception e) {
                        e.printStackTrace();
                        String message = "enoXSpecs.error.message.changeTemplate";
                        // Picks a more specific key from the exception text; for example a message
                        // containing "InvalidTemplate" turns the key into
                        // enoXSpecs.error.create.InvalidTemplate, anything else keeps
                        // changeTemplate.
                        if (e.getMessage().contains("InvalidTemplate")) {
                            message = "enoXSpecs.error.create.InvalidTemplate";
                        }
                        throw new ENOXSRException(iContext, 500, message);
                    } finally {
                        if (SpecContext.isSet()) {
                            SpecContext.remove();
                        }
                    }
                } else {
                    // Denied access and an empty id both land here and are reported as status 500.
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.performingOperation");
                }

            }
        }.execute(iContext);
    }

    /**
     * Builds the create-report form for an item; unlike createSpecReport it runs no access check,
     * and itemPid goes to the delegate unchanged.
     */
    @cobot(operation = "dsspec:getCreateSpecReportForm")
    @param(name = "itemPid")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "UI configuartion for Create Specification Report form .", description = "UI configuartion for Create Specification Report form .", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response getCreateSpecReportUIForm(@context Context iContext, String itemPid) throws Exception {
        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);
                try {
                    // Adding context for the subsequent calls.
                    SpecContext.set(iContext);
                    return setResponse(dsspecFactory.getXInfraAuthoringInstance().getCreateSpecReportForm(itemPid).build());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.loadingForm");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }

            }
        }.execute(iContext);
    }

    /**
     * Lists templates applicable to specType; the type string is forwarded as given and errors map
     * to the loadingTemplates key.
     */
    @cobot(operation = "dsspec:getSpecTemplates")
    @param(name = "specType")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Fetch applicable templates created for the given type .", description = "Get the applicable templates created for the given type .", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response getApplicableTemplates(@context Context iContext, String specType) throws Exception {
        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);
                try {
                    // Adding context for the subsequent calls.
                    SpecContext.set(iContext);
                    return setResponse(dsspecFactory.getXInfraAuthoringInstance().getApplicableTemplates(specType).build());

                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.loadingTemplates");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }

            }
        }.execute(iContext);
    }

    /**
     * Returns the subtypes of the technical specification type; it shares the gettingSubTypes
     * error key with getPhysicalProductTypes and getProductTypes.
     */
    @cobot(operation = "dsspec:getTechSpecTypes")
    @param(name = "dummy")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Fetches subtypes of Technical Specification .", description = "Get all subtypes of Technical Specification .", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response getTechnicalSpecificationTypes(@context Context iContext, String dummy) throws Exception {

        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);
                try {
                    // Adding context for the subsequent calls.
                    SpecContext.set(iContext);
                    return setResponse(dsspecFactory.getXInfraAuthoringInstance().getTechnicalSpecificationTypes().build());

                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.gettingSubTypes");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }

            }
        }.execute(iContext);
    }

    /**
     * Same pattern as getTechnicalSpecificationTypes, but delegates to getPhysicalProductTypes on
     * the authoring instance.
     */
    @cobot(operation = "dsspec:getPhysicalPrdTypes")
    @param(name = "dummy")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Fetches subtypes of Physical Product .", description = "Get all subtypes of Physical Product .", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "dsspec:getPhysicalPrdTypes", tag = "default")
    public static Response getPhysicalProductTypes(@context Context iContext, String dummy) throws Exception {
        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);
                try {
                    // Adding context for the subsequent calls.
                    SpecContext.set(iContext);
                    return setResponse(dsspecFactory.getXInfraAuthoringInstance().getPhysicalProductTypes().build());

                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.gettingSubTypes");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }
            }
        }.execute(iContext);
    }

    /**
     * Root CREATE operation for specification reports. The item the report belongs to is read from
     * the payload and access-checked before the payload is forwarded.
     */
    @root(rootType = "dsspec:SpecificationReport", operation = root.RootOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Create the Specification Report .", description = "Create the Specification Report .", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = "default", tag = "default")
    public static Response createSpecReport(@context Context iContext, JsonObject jsonInput) throws Exception {
        return (Response) new ENOXTransaction(true) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);
                // A missing itemPid becomes an empty string, which makes checkAccessOnitem return
                // false and the request fail with performingOperation.
                String itemPid = jsonInput.containsKey("itemPid") ? jsonInput.getString("itemPid") : "";
                // Creating a report requires both modify and checkin access on the item it is
                // attached to.
                StringList list = StringList.create(modify,checkin);

                if (dsspecAuthoring.checkAccessOnitem(iContext, itemPid, list)) {
                    try {
                        // Adding context for the subsequent calls.
                        SpecContext.set(iContext);
                        // The whole payload, itemPid included, is forwarded to the delegate.
                        return setResponse(dsspecFactory.getXInfraAuthoringInstance().createSpecReport(jsonInput).build());
                    } catch (Exception e) {
                        e.printStackTrace();
                        String message = "enoXSpecs.error.message.creatingSpecReport";
                        // Same "InvalidTemplate" text test as in changeReportTemplate, so both
                        // report paths return the same specific key for a bad template.
                        if (e.getMessage().contains("InvalidTemplate")) {
                            message = "enoXSpecs.error.create.InvalidTemplate";
                        }
                        throw new ENOXSRException(iContext, 500, message);
                    } finally {
                        if (SpecContext.isSet()) {
                            SpecContext.remove();
                        }
                    }
                } else {
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.performingOperation");
                }

            }
        }.execute(iContext);
    }

    /**
     * Downloads the generated report for an item once read and show access on that item are
     * confirmed.
     */
    @cobot(operation = "dsspec:downloadPDFReport")
    @param(name = "itemPid")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Download the Specification Report for an item .", description = "Download the Specification Report generated for context object Id .", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response downloadPDFReport(@context Context iContext, String itemPid) throws Exception {
        return (Response) new ENOXTransaction(true) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);

                StringList list = StringList.create(read, show);

                if (dsspecAuthoring.checkAccessOnitem(iContext, itemPid, list)) {
                    try {
                        // Adding context for the subsequent calls.
                        SpecContext.set(iContext);
                        // The delegate's JSON describes the download; setResponse serializes it
                        // with no-cache and no-store set.
                        return setResponse(dsspecFactory.getXInfraAuthoringInstance().downloadPDFReport(itemPid).build());

                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.downloading");
                    } finally {
                        if (SpecContext.isSet()) {
                            SpecContext.remove();
                        }
                    }
                } else {
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.performingOperation");
                }
            }
        }.execute(iContext);
    }

    /**
     * Same access rule and error keys as downloadPDFReport; only the delegate method differs.
     */
    @cobot(operation = "dsspec:downloadGLSPDFReport")
    @param(name = "itemPid")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Download the Specification Report for an item .", description = "Download the Specification Report generated for context object Id .", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response downloadGLSPDFReport(@context Context iContext, String itemPid) throws Exception {
        return (Response) new ENOXTransaction(true) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);

                StringList list = StringList.create(read, show);

                if (dsspecAuthoring.checkAccessOnitem(iContext, itemPid, list)) {
                    try {
                        // Adding context for the subsequent calls.
                        SpecContext.set(iContext);
                        return setResponse(dsspecFactory.getXInfraAuthoringInstance().downloadGLSPDFReport(itemPid).build());

                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.downloading");
                    } finally {
                        if (SpecContext.isSet()) {
                            SpecContext.remove();
                        }
                    }
                } else {
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.performingOperation");
                }
            }
        }.execute(iContext);
    }

    /**
     * Generates the PDF for a report; it needs the same three accesses as changeReportTemplate,
     * checked on the report id rather than on its item.
     */
    @cobot(operation = "dsspec:generatePDFReport")
    @param(name = "specReportPid")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Generate the Specification report .", description = "Generate the Specification Report for context object Id.", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response generatePDFReport(@context Context iContext, String specReportPid) throws Exception {
        return (Response) new ENOXTransaction(true) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);
                StringList list = StringList.create(checkin,fromconnect,fromdisconnect);

                if (dsspecAuthoring.checkAccessOnitem(iContext, specReportPid, list)) {
                    try {
                        // Adding context for the subsequent calls.
                        SpecContext.set(iContext);
                        // The delegate method is generatePDF, while the operation is named
                        // generatePDFReport.
                        return setResponse(dsspecFactory.getXInfraAuthoringInstance().generatePDF(specReportPid).build());
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.generatePDF");
                    } finally {
                        if (SpecContext.isSet()) {
                            SpecContext.remove();
                        }
                    }
                } else {
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.performingOperation");
                }

            }
        }.execute(iContext);
    }

    /**
     * Reports whether a checked-in report file exists for the item. No access check is made here,
     * only the license check.
     */
    @cobot(operation = "dsspec:isPDFReportCheckedIn")
    @param(name = "itemPid")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Checks for the availablility of the Specification Report .", description = "Check for the availability of the checked in Specification Report.", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response isPDFReportAvailable(@context Context iContext, String itemPid) throws Exception {
        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);

                try {
                    // Adding context for the subsequent calls.
                    SpecContext.set(iContext);
                    // The delegate method name differs from both the operation name and the Java
                    // method name.
                    return setResponse(dsspecFactory.getXInfraAuthoringInstance().checkForPDFFileAvailability(itemPid).build());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.checkingForReport");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }

            }
        }.execute(iContext);
    }

    /**
     * Locks a version object. Access is checked on versionId, the object being locked, while both
     * ids are forwarded.
     */
    @cobot(operation = "dsspec:lock")
    @params({ @param(name = "itemPid"), @param(name = "versionId") })
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Locks the version Object", description = "Locks the version Object", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response lockVersionObject(@context Context iContext, String itemPid, String versionId) throws Exception {
        return (Response) new ENOXTransaction(true) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);
                // Only the single lock access is required for this operation.
                StringList list = StringList.create(lock);

                if (dsspecAuthoring.checkAccessOnitem(iContext, versionId, list)) {
                    try {
                        // Adding context for the subsequent calls.
                        SpecContext.set(iContext);
                        return setResponse(dsspecFactory.getXInfraAuthoringInstance().lock(itemPid, versionId).build());
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.lockingFile");
                    } finally {
                        if (SpecContext.isSet()) {
                            SpecContext.remove();
                        }
                    }
                }
                else {
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.performingOperation");
                }
            }
        }.execute(iContext);
    }

    /**
     * Mirror of lockVersionObject: it checks unlock access on versionId and errors map to
     * unlockingFile.
     */
    @cobot(operation = "dsspec:unlock")
    @params({ @param(name = "itemPid"), @param(name = "versionId") })
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "unlocks the version Object", description = "Unlocks the version object of an item", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response unlockVersionObject(@context Context iContext, String itemPid, String versionId) throws Exception {
        return (Response) new ENOXTransaction(true) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);
                // A caller with lock but not unlock access is refused here and receives
                // performingOperation.
                StringList list = StringList.create(unlock);

                if (dsspecAuthoring.checkAccessOnitem(iContext, versionId, list)) {
                    try {
                        // Adding context for the subsequent calls.
                        SpecContext.set(iContext);
                        return setResponse(dsspecFactory.getXInfraAuthoringInstance().unlock(itemPid, versionId).build());

                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.unlockingFile");
                    } finally {
                        if (SpecContext.isSet()) {
                            SpecContext.remove();
                        }
                    }
                } else {
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.performingOperation");
                }
            }
        }.execute(iContext);
    }

    /**
     * Maps each person name in the body array to a full name. This procedure runs no license check
     * and no SpecContext handling.
     */
    @cobot(operation = "dsspec:fullName")
    @param(name = "name")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "get full name of  the Person given the person name", description = "Fullname in [Firstname Lastname] format for all objects. In case there are no first name and lastname attributes associated * with the object, The parameter passed under personname is returned.", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, bodyExample = { "name1", "name2", "name3", "..." }, response = "default", tag = "default")
    public static Response getPersonFullName(@context Context iContext, JsonArray nameArray) throws Exception {

        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                // One JSON object collects all names; each input name becomes a key.
                JsonObjectBuilder builder = Json.createObjectBuilder();
                for (int i = 0; i < nameArray.size(); i++) {
                    // getString reads each element as a JSON string, so the array is expected to
                    // hold strings only.
                    String personName = nameArray.getString(i);
                    String personFullName = "";
                    // Null or empty names are skipped and get no key; for example ["alpha", ""]
                    // yields an object with the single key "alpha".
                    if (null != personName && !personName.isEmpty()) {
                        try {

                            // On a FrameworkException the stack trace is printed and the full name
                            // stays empty, so the name still appears with "" as its value.
                            personFullName = PersonUtil.getFullName(iContext, personName);
                        } catch (FrameworkException e) {
                            e.printStackTrace();
                        }
                        // JsonObjectBuilder.add replaces an existing mapping, so a name repeated
                        // in the input ends up as a single key.
                        builder.add(personName, personFullName);
                    }
                }
                return setResponse(builder.build());
            }
        }.execute(iContext);

    }

    /**
     * Tells whether an id refers to an existing business object or relationship, answering with an
     * objectExists flag.
     */
    @cobot(operation = "dsspec:isValidItemId")
    @param(name = "itemPid", optional = false)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Checks for the existence of the context item id.", description = "Checks for the existence of the context item id.", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response existsBusOrRel(@context Context iContext, String itemPid) throws FrameworkException, ENOXException {
        // Created outside the transaction so that the fallback return after the catches can still
        // build a response from it.
        JsonObjectBuilder resultJson = Json.createObjectBuilder();
        try {

            // Uses the no-argument ENOXTransaction constructor, unlike the other procedures that
            // pass a flag.
            return (Response) new ENOXTransaction() {
                @Override
                public Object onExecute() throws ENOXException {
                    dsspecAuthoring.checkXSRLicense(iContext);

                    boolean exists = false;

                    try {

                        // Any lookup error is printed and treated as "does not exist", so
                        // objectExists is false rather than an error.
                        exists = ENOXERKernelTools.existsBusOrRel(iContext, itemPid);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    if (exists) {
                        resultJson.add("objectExists", Boolean.TRUE);
                    } else {
                        resultJson.add("objectExists", Boolean.FALSE);
                    }

                    return setResponse(resultJson.build());
                }
            }.execute(iContext);

        } catch (ENOXException e) {

            // When execute throws, for example on a license failure, the exception is printed and
            // control falls through to the return below.
            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Reached only after an exception; resultJson holds whatever was added before the failure,
        // which is nothing if the license check failed first.
        return setResponse(resultJson.build());

    }

    /**
     * Wraps checkLicense for the fixed license name and converts any failure into an
     * ENOXSRException with status 500.
     */
    public static void checkXSRLicense(Context iContext) throws ENOXException {
        try {

            checkLicense(iContext, PRODUCT_LICENSE_XSR);

        } catch (Exception e) {
            // checkLicense throws an Exception created without a message, so the localized message
            // passed on here is null.
            String localizedMessage = e.getLocalizedMessage();

            throw new ENOXSRException(iContext, 500, localizedMessage);
        }
    }

    /**
     * Asks FrameworkUtil whether the given license is reserved for the context user; any failure
     * is printed and replaced by a plain Exception that carries no cause.
     */
    public static void checkLicense(Context iContext, String license) throws Exception {
        try {
            FrameworkUtil.checkLicenseReserved(iContext, license);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception();
        }
    }

    /**
     * Returns true only when itemPid is non-empty and FrameworkUtil.hasAccess approves the listed
     * access names on that object.
     */
    public static boolean checkAccessOnitem(Context iContext, String itemPid, StringList list) throws ENOXException {
        boolean hasAccess = false;
        // Null or empty ids skip the lookup entirely and yield false, which every caller treats as
        // a refusal.
        if (null != itemPid && !itemPid.isEmpty()) {
            try {
                // The id is used directly as the BusinessObject identifier, so callers pass the
                // object id they want checked.
                BusinessObject businessObject = new BusinessObject(itemPid);
                hasAccess = FrameworkUtil.hasAccess(iContext, businessObject, list);

            } catch (Exception e) {
                e.printStackTrace();
                // A lookup error uses the same key as a refusal, so callers and clients see one
                // message for both cases.
                throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.performingOperation");
            }
        }
        return hasAccess;

    }

    /**
     * Serializes the JsonObject with toString into an OK response of type JSON, with no-cache and
     * no-store set so clients do not reuse a stale result.
     */
    public static Response setResponse(JsonObject object) {
        CacheControl control = new CacheControl();
        control.setNoCache(true);
        control.setNoStore(true);
        return Response.ok(object.toString(), MediaType.APPLICATION_JSON).cacheControl(control).build();
    }

    /**
     * Associates a core material with an item through the MadeOf instance and returns the
     * translated outcome message. It runs no license check and never sets SpecContext, though its
     * finally clears it if set.
     */
    @cobot(operation = "dsspec:applyMaterial")
    @params({ @param(name = "itemPID"), @param(name = "madeOfPID") })
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Apply Core Material on product/Raw Material .", description = "Apply Core Material on product/Raw Material.", response = "default", tag = "default")
    public static Response applyMaterial(@context Context iContext, String itemPID, String madeOfPID) throws Exception {
        return (Response) new ENOXTransaction(true) {
            @Override
            public Object onExecute() throws ENOXException {
                try {
                    // The fourth argument to associateCoreMaterial is passed as null.
                    String result = MadeOfFactory.getMadeOfInstance().associateCoreMaterial(iContext, itemPID, madeOfPID, null);
                    // The result string is translated first and then goes through
                    // setResponse(String, Map), which may rewrite it into a message key.
                    return setResponse(dsspecUtil.getTranslation(iContext, result), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // dsspecUtil.getException builds the exception to throw, with applyMaterial as
                    // the key it receives.
                    throw dsspecUtil.getException(iContext, e, "eno.madeof.error.core.applyMaterial");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }
            }
        }.execute(iContext);
    }

    /**
     * Projects quantity and unit data for a list of relationship ids. The select list covers the
     * mass, area, length and volume forms of two quantity attributes plus a reference name.
     */
    @cobot(operation = "dsspec:mbmf")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get UOM information from relationship.", description = "Get UOM information from relationship", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response getMBMF(@context Context iContext, JsonObject object) {
        // physicalid is selected so each result row can be tagged with the relationship's own id.
        StringList list = StringList.create("physicalid");
        list.add("attribute[MadeFromQuantity_Mass.V_ContQuantity].inputvalue");
        list.add("attribute[MadeFromQuantity_Mass.V_ContQuantity].inputunit");
        list.add("attribute[MadeFromQuantity_Area.V_ContQuantity].inputvalue");
        list.add("attribute[MadeFromQuantity_Area.V_ContQuantity].inputunit");
        list.add("attribute[MadeFromQuantity_Length.V_ContQuantity].inputvalue");
        list.add("attribute[MadeFromQuantity_Length.V_ContQuantity].inputunit");
        list.add("attribute[MadeFromQuantity_Volume.V_ContQuantity].inputvalue");
        list.add("attribute[MadeFromQuantity_Volume.V_ContQuantity].inputunit");

        // The second family of quantity attributes is selected too; the projection below treats
        // both families the same way.
        list.add("attribute[VPMInstanceQuantity_Mass.V_ContQuantity].inputvalue");
        list.add("attribute[VPMInstanceQuantity_Mass.V_ContQuantity].inputunit");
        list.add("attribute[VPMInstanceQuantity_Area.V_ContQuantity].inputvalue");
        list.add("attribute[VPMInstanceQuantity_Area.V_ContQuantity].inputunit");
        list.add("attribute[VPMInstanceQuantity_Length.V_ContQuantity].inputvalue");
        list.add("attribute[VPMInstanceQuantity_Length.V_ContQuantity].inputunit");
        list.add("attribute[VPMInstanceQuantity_Volume.V_ContQuantity].inputvalue");
        list.add("attribute[VPMInstanceQuantity_Volume.V_ContQuantity].inputunit");

        // Selected so its value can be returned under the referencename key.
        list.add("MadeFrom_ReferenceDescription.ReferenceName");
        try {
            // Copies the connectionids JSON strings into the array form that
            // DomainRelationship.getInfo takes.
            JsonArray jsonArray = object.getJsonArray("connectionids");
            String[] ids = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                ids[i] = jsonArray.getString(i);
            }
            // Returns one map per id, keyed by the select expressions above.
            MapList info = DomainRelationship.getInfo(iContext, ids, list);
            List resultArray = new ArrayList();
            for (int i = 0; i < info.size(); i++) {
                Map map = (Map) info.get(i);
                Map projectedMap = new HashMap();
                Set<Map.Entry> entrySet = map.entrySet();
                // Only non-empty values whose key ends in inputvalue or inputunit are kept,
                // renamed to quantity or unit.
                for (Map.Entry entry : entrySet) {
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    if (value != null && !"".equals(value) && (key.endsWith("inputvalue") || key.endsWith("inputunit"))) {
                        // Each kept value overwrites the previous one with the same target key.
                        // For example a row with only the mass value "2" and unit "kg" set
                        // projects to quantity "2", unit "kg"; if several families had values,
                        // HashMap iteration order decides which one remains.
                        projectedMap.put(key.endsWith("inputvalue") ? "quantity" : "unit", value);
                    }
                }
                // Added after the loop, so these two keys are present in every row even when no
                // quantity was found.
                projectedMap.put("resourceid", (String) map.get("physicalid"));
                projectedMap.put("referencename", (String) map.get("MadeFrom_ReferenceDescription.ReferenceName"));
                resultArray.add(projectedMap);
            }
            // Uses setResponse(List), which wraps the rows as {"success": true, "result": [...]}.
            return setResponse(resultArray);
        } catch (FrameworkException e) {
            // A FrameworkException produces a null return instead of a Response or an exception.
            return null;
        }
    }

    /**
     * Reports whether the item has a material mismatch, as the string "true" or "false".
     */
    @cobot(operation = "dsspec:checkMaterialMismatch")
    @param(name = "itemPID")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get core Material applied on product.", description = "Get applied core material", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response checkMaterialMismatch(@context Context iContext, String itemPID) throws Exception {
        return (Response) new ENOXTransaction(false) {
            @Override
            public Object onExecute() throws ENOXException {
                Map map = new HashMap();
                try {
                    // Boolean.toString stores the flag as text because setResponse(String, Map)
                    // takes a Map of strings.
                    map.put("hasMaterialMismatch", Boolean.toString(MadeOfFactory.getMadeOfInstance().hasMaterialMismatch(iContext, itemPID)));
                    // A null message adds no message key, so the body is {"success": true,
                    // "result": {"hasMaterialMismatch": "true"}} or the same with "false".
                    return setResponse(null, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw dsspecUtil.getException(iContext, e, "eno.madeof.error.core.getAppliedMaterial");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }
            }
        }.execute(iContext);
    }

    /**
     * Returns the associated core material map from the MadeOf instance inside the success
     * wrapper.
     */
    @cobot(operation = "dsspec:getAppliedMaterilal")
    @param(name = "itemPID")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get core Material applied on product.", description = "Get applied core material", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response getAppliedMaterilal(@context Context iContext, String itemPID) throws Exception {
        return (Response) new ENOXTransaction(false) {
            @Override
            public Object onExecute() throws ENOXException {
                Map result = new HashMap();
                try {
                    // The empty HashMap created above is replaced by the delegate's map, which
                    // then becomes the result object.
                    result = MadeOfFactory.getMadeOfInstance().getAssociatedCoreMaterials(iContext, itemPID);
                    return setResponse(null, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw dsspecUtil.getException(iContext, e, "eno.madeof.error.core.getAppliedMaterial");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }
            }
        }.execute(iContext);
    }

    /**
     * List counterpart of getAppliedMaterilal: it returns all associated core materials as the
     * result array.
     */
    @cobot(operation = "dsspec:getAppliedMaterilals")
    @param(name = "itemPID")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get core Material applied on product.", description = "Get applied core material", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response getAppliedMaterilals(@context Context iContext, String itemPID) throws Exception {
        return (Response) new ENOXTransaction(false) {
            @Override
            public Object onExecute() throws ENOXException {
                List result = new ArrayList();
                try {
                    result = MadeOfFactory.getMadeOfInstance().getAllAssociatedCoreMaterials(iContext, itemPID);
                    // setResponse(List) places the delegate's list under result, next to success
                    // true.
                    return setResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw dsspecUtil.getException(iContext, e, "eno.madeof.error.core.getAppliedMaterial");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }
            }
        }.execute(iContext);
    }

    /**
     * Detaches the core material from an item and returns the translated outcome as a message.
     */
    @cobot(operation = "dsspec:detachMaterial")
    @param(name = "itemPID")
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Remove Material from Item.", description = "Disconnecting Associated Core_Material from Item", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response detachMaterial(@context Context iContext, String itemPID) throws Exception {
        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                try {
                    // The returned string is translated before setResponse turns it into the
                    // result's message entry.
                    String result = MadeOfFactory.getMadeOfInstance().detachCoreMaterial(iContext, itemPID);
                    return setResponse(dsspecUtil.getTranslation(iContext, result), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw dsspecUtil.getException(iContext, e, "eno.madeof.error.core.detachMaterial");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }
            }
        }.execute(iContext);
    }

    /**
     * Builds {"success": true, "result": {...}} where result is the caller's map or a new empty
     * one, plus a message entry when a message is given.
     */
    public static Response setResponse(String message, Map<String, String> result) {
        Map responseMap = new HashMap<>();
        Map innerMap = new HashMap();
        if (result != null) {
            // The caller's map itself is used, so the message entry below is also added to the map
            // the caller passed in.
            innerMap = result;
        }
        if (message != null) {
            // Only strings starting with "eno" and containing ".message." or ".error." are
            // rewritten. For example "eno.madeof.error.core.applyMaterial" loses every "eno" and
            // has dots turned into underscores, giving "_madeof_error_core_applyMaterial".
            if (message.startsWith("eno") && (message.contains(".message.") || message.contains(".error."))) {
                message = message.replace("eno", "").replace(".", "_");
            }
            innerMap.put("message", message);
        }
        // success is set to true for every response built here; failures travel as exceptions
        // instead.
        responseMap.put("success", true);
        responseMap.put("result", innerMap);
        CacheControl control = new CacheControl();
        control.setNoCache(true);
        control.setNoStore(true);
        // The entity is a Map, so the JAX-RS JSON provider serializes it, unlike the JsonObject
        // overload that sends toString text.
        return Response.ok(responseMap, MediaType.APPLICATION_JSON).cacheControl(control).build();
    }

    /**
     * Wraps a list of rows as the result array next to success true, with the same no-cache and
     * no-store settings.
     */
    public static Response setResponse(List<Map<String, String>> list) {
        Map responseMap = new HashMap<>();
        responseMap.put("success", true);
        responseMap.put("result", list);
        CacheControl control = new CacheControl();
        control.setNoCache(true);
        control.setNoStore(true);
        return Response.ok(responseMap, MediaType.APPLICATION_JSON).cacheControl(control).build();
    }

    /**
     * Root CREATE operation for physical products and their subtypes; it follows the license,
     * context and delegate pattern and forwards the full payload.
     */
    @root(rootType = "dsspec:PhysicalProduct", operation = root.RootOperation.CREATE)
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Create the Physical Product or its Sub-Type.", description = "Create the Physical Product or its Sub-Type.", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = "default", tag = "default")
    public static Response createPhysicalProduct(@context Context iContext, JsonObject jsonInput) throws Exception {
        return (Response) new ENOXTransaction(true) {
            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);
                JsonObjectBuilder builder = Json.createObjectBuilder();
                try {
                    // Adding context for the subsequent calls.
                    SpecContext.set(iContext);
                    return setResponse(dsspecFactory.getXInfraAuthoringInstance().createPhysicalProduct(jsonInput).build());

                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors go through dsspecUtil.getException with creatingPhysicalProduct as
                    // the key, unlike the fixed 500 used by most authoring procedures.
                    throw dsspecUtil.getException(iContext, e, "enoXSpecs.error.message.creatingPhysicalProduct");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }
            }
        }.execute(iContext);

    }

    /**
     * Sends the map as-is as the JSON entity, with no success wrapper, but with no-cache and
     * no-store set.
     */
    public static Response setResponse(Map<String, Object> result) {
        CacheControl control = new CacheControl();
        control.setNoCache(true);
        control.setNoStore(true);
        return Response.ok(result, MediaType.APPLICATION_JSON).cacheControl(control).build();
    }

    /**
     * Root LOCATE operation for performance specs. It validates a single-item payload, resolves
     * the referenced object id, and returns the located specs next to the echoed reference.
     */
    @root(rootType = "dsspec:PerformanceSpec", operation = root.RootOperation.LOCATE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    public static Response locatePeformanceSpec(@context Context iContext, JsonObject jsonInput) throws Exception {
        try {
            Map returnMap = new HashMap();
            String context = "";
            String specType = "";
            String dependentXML = null;
            // Installed before validation so the finally block below can remove it on every path,
            // including the early payload errors.
            ReflectionUtil.setContext(iContext, "PerformanceSpecContext");

            // These validation exceptions are thrown inside the try, so they pass through the
            // catch blocks below and leave with the locate.performancespecs key.
            if (!jsonInput.containsKey("items")) {
                throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload", "items");
            }

            JsonArray array = jsonInput.getJsonArray("items");

            // Exactly one item is accepted; an empty array or two items both get the singleitem
            // error.
            if (array.size() != 1) {
                throw new ENOXSRException(iContext, 400, "eno.dsspec.error.allowed.singleitem");
            }

            JsonObject jsonObject = array.getJsonObject(0);
            if (!jsonObject.containsKey("referencedObject")) {
                throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload", "referencedObject");
            }
            // Returns the identifier string from referencedObject after the source check in
            // fetchReferencedObjectId.
            String referenceObjId = fetchReferencedObjectId(iContext, jsonObject.getJsonObject("referencedObject"));
            // A missing filter means an empty query value is passed to the locate call.
            String queryAttrValue = jsonObject.containsKey("filter") ? jsonObject.getString("filter") : "";
            // An empty map is passed as the third argument to locatePerformanceSpec.
            Map dependnt = new HashMap();
            if (null != jsonObject) {
                // The referenced object from the request is echoed back unchanged in the response.
                returnMap.put("referencedObject", jsonObject.getJsonObject("referencedObject"));
            }
            Map map = ReflectionUtil.locatePerformanceSpec(referenceObjId, queryAttrValue, dependnt);

            // Only the performanceSpecs entry of the locate result is copied into the response.
            returnMap.put("performanceSpecs", map.get("performanceSpecs"));

            return setResponse(returnMap);
        } catch (ENOXException enoxEx) {
            // ENOXException failures become status 400 and carry their external message; all
            // others become 500 with the raw message.
            throw new ENOXSRException(iContext, 400, "eno.dsspec.error.locate.performancespecs", enoxEx.getExternalMessage());
        } catch (Exception e) {
            throw new ENOXSRException(iContext, 500, "eno.dsspec.error.locate.performancespecs", e.getMessage());
        } finally {
            // Remove the context set at the start
            ReflectionUtil.removeContext();
        }

    }

    /**
     * Reads the identifier and source from a referenced-object JSON and returns the identifier,
     * rejecting an empty one.
     */
    private static String fetchReferencedObjectId(Context iContext, JsonObject referencedObject)
            throws ENOXException {
        // A missing identifier is read as empty and rejected just below with status 400.
        String identier = referencedObject.containsKey("identifier") ? referencedObject.getString("identifier") : "";
        if (identier.isEmpty()) {
            throw new ENOXSRException(iContext, 400, "eno.dsspec.error.identifier.notvalid");
        }
        String source = referencedObject.containsKey("source") ? referencedObject.getString("source") : "";
        // For any source other than dsspecConstants.ODTSOURCE the object goes through
        // ENOXLinkableDataWrapper.decodeRoot; for that source no decoding happens.
        if (!source.equals(dsspecConstants.ODTSOURCE)) {
            ENOXLinkableDataWrapper.decodeRoot(iContext, referencedObject, true);

        }

        // The value returned is the identifier string as read from the payload, in both branches.
        return identier;
    }

    /**
     * Fetches dimension information for the ids in itemList, and fails when fewer results come
     * back than ids were sent.
     */
    @cobot(operation = "dsspec:getDimensionTypeInfo")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "get dimension type info on the objects", description = "get dimension type info on the objects", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response checkDimensionInfoOnItems(@context Context iContext, JsonObject payload) throws Exception {
        JsonObjectBuilder builder = Json.createObjectBuilder();
        List selectedItems = new ArrayList();
        JsonObject dimensionInfo = null;
        // Set outside the try and removed in the finally below.
        SpecContext.set(iContext);
        try {
            JsonArray itemList = payload.getJsonArray("itemList");
            selectedItems = dsspecUtil.getListFromJsonArray(itemList);
            // The delegate receives a plain list converted from the JSON array by
            // dsspecUtil.getListFromJsonArray.
            builder = dsspecFactory.getXInfraAuthoringInstance().getDimensionInfoOnItems(selectedItems);
            dimensionInfo = builder.build();
            JsonArray result = dimensionInfo.getJsonArray("result");

            // For example sending three ids and receiving two results raises bus.notfound; since
            // it is thrown inside the try, one of the catch blocks below rewraps it.
            if (result.size() < selectedItems.size()) {
                throw new ENOXSRException(iContext, 400, "eno.dsspec.error.bus.notfound");
            }
        } catch (ENOXException e) {
            throw new ENOXSRException(iContext, 500, "eno.dsspec.error.dimension.information", e.getExternalMessage());

        } catch (Exception e) {
            String message = e.getMessage();
            // A failure whose message contains "Business Object Does Not Exist" is reported as
            // status 400; any other non-ENOX failure is 500.
            if (message.contains("Business Object Does Not Exist")) {
                throw new ENOXSRException(iContext, 400, "eno.dsspec.error.bus.notfound");
            }
            throw new ENOXSRException(iContext, 500, "eno.dsspec.error.dimension.information");
        } finally {
            if (SpecContext.isSet()) {
                SpecContext.remove();
            }
        }
        // The object built once above is used as the body.
        return setResponse(dimensionInfo);

    }

    /**
     * Reports for each id whether a dimension type is set, reading it from the formulated-product
     * or raw-material attribute.
     */
    @cobot(operation = "dsspec:fetch")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get Object information.", description = "Get Object information", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response getInfo(@context Context iContext, JsonObject object) throws Exception {
        try {
            JsonArray jsonArray = object.getJsonArray("ids");
            String[] ids = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                ids[i] = jsonArray.getString(i);
            }
            // Requests the physical id and both dimension-type attributes for every id in one
            // call.
            MapList info = DomainObject.getInfo(iContext, ids, StringList
                    .asList("physicalid", "attribute[Raw_Material.V_DimensionType]", "attribute[Formulated_Product.V_DimensionType]"));
            List resultArray = new ArrayList();
            for (int i = 0; i < info.size(); i++) {
                Map map = (Map) info.get(i);
                Map projectedMap = new HashMap();
                projectedMap.put("physicalid", (String) map.get("physicalid"));
                // The formulated-product value is preferred; the raw-material value is used only
                // when it is null or empty.
                String val = (String) map.get("attribute[Formulated_Product.V_DimensionType]");
                if (val == null || "".equals(val)) {
                    val = (String) map.get("attribute[Raw_Material.V_DimensionType]");
                }
                // For example an empty formulated value and a raw value "X" give hasDimension
                // "true" and dimensionType "X"; with both empty only hasDimension "false" is sent.
                boolean has_Dimension = (val != null && !"".equals(val));
                // hasDimension is sent as a string, matching the string-valued rows of the other
                // list responses.
                projectedMap.put("hasDimension", String.valueOf(has_Dimension));
                if (has_Dimension) {
                    projectedMap.put("dimensionType", val);
                }
                resultArray.add(projectedMap);
            }
            return setResponse(resultArray);
        } catch (Exception e) {
            throw dsspecUtil.getException(iContext, e, "eno.dsspec.error.fetch.information");
        }
    }

    /**
     * Associates covering materials from coveringMatList with the item in itemPID, and returns the
     * translated outcome message.
     */
    @cobot(operation = "dsspec:applyCoveringMaterial")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Apply Covering Material on product/Raw Material .", description = "Apply Covering Material on product/Raw Material.", response = "default", tag = "default")
    public static Response applyCoverMaterial(@context Context iContext, JsonObject payload) throws Exception {
        List result = new ArrayList();
        try {
            JsonArray coveringMatList = payload.getJsonArray("coveringMatList");
            String itemId = payload.getString("itemPID");
            // Converts the JSON array into a plain list before it goes to
            // associateCoveringMaterial.
            List contEfflist = dsspecUtil.getListFromJsonArray(coveringMatList);

            // The null fourth argument matches the call in applyMaterial; the translated result
            // becomes the message entry.
            return setResponse(dsspecUtil.getTranslation(iContext,
                    MadeOfFactory.getMadeOfInstance().associateCoveringMaterial(iContext, itemId, contEfflist, null)), null);
        } catch (Exception e) {
            throw dsspecUtil.getException(iContext, e, "eno.madeof.error.cover.applyMaterial");
        } finally {
            if (SpecContext.isSet()) {
                SpecContext.remove();
            }
        }
    }

    /**
     * Returns the covering materials associated with itemPID, wrapped by whichever setResponse
     * overload fits the delegate's return type.
     */
    @cobot(operation = "dsspec:getCoveringMaterials")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Retrieve applied Covering Materials on product/Raw Material types.", description = "Retrieve applied Covering Materials on product/Raw Material.", response = "default", tag = "default")
    public static Response getCoverMaterials(@context Context iContext, JsonObject payload) throws Exception {
        List resultArray = new ArrayList();
        try {
            String itemId = payload.getString("itemPID");
            return setResponse(MadeOfFactory.getMadeOfInstance().getAssociatedCoveringMaterials(iContext, itemId));
        } catch (Exception e) {
            throw dsspecUtil.getException(iContext, e, "eno.madeof.error.cover.getAppliedMaterial");
        } finally {
            if (SpecContext.isSet()) {
                SpecContext.remove();
            }
        }
    }

    /**
     * Validates the ids list for a bulk specification request and returns it as a plain list
     * rather than a Response.
     */
    @cobot(operation = "dsspec:SpecAndRelatedInfoBulk")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Retrieve specification and related information.", description = "Retrieve specification and related information.", response = "default", tag = "default")
    public static List<String> getSpecRelatedInfo(@context Context iContext, JsonObject payload) throws Exception {
        List listOfStrings = new ArrayList();
        try {
            JsonArray jsonData = payload.getJsonArray("ids");
            // A missing ids key is rejected before any conversion happens.
            if (jsonData == null) {
                throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
            }

            listOfStrings = dsspecUtil.getListFromJsonArray(jsonData);

            // At most 40 ids are accepted; 41 raises selectedMoreItems, which, like the null
            // check, is thrown inside the try and goes through dsspecUtil.getException with the
            // invalid.payload key.
            if (listOfStrings.size() > 40) {
                throw new ENOXSRException(iContext, 400, "eno.dsspec.error.selectedMoreItems");

            }
        } catch (Exception e) {
            throw dsspecUtil.getException(iContext, e, "eno.dsspec.error.invalid.payload");
        } finally {
            if (SpecContext.isSet()) {
                SpecContext.remove();
            }
        }
        return listOfStrings;
    }

    /**
     * Detaches the listed covering materials from the item and returns the translated outcome
     * message.
     */
    @cobot(operation = "dsspec:detachCoveringMaterials")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Remove Material from Item.", description = "Disconnecting Associated Covering Material from Item", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response detachCoveringMaterial(@context Context iContext, JsonObject payload) throws Exception {

        try {
            JsonArray coveringMatList = payload.getJsonArray("coveringMatList");
            String itemId = payload.getString("itemPID");

            List contEfflist = dsspecUtil.getListFromJsonArray(coveringMatList);
            // Same conversion and translation steps as applyCoverMaterial, but calling
            // detachCoveringMaterial.
            return setResponse(dsspecUtil.getTranslation(iContext,
                    MadeOfFactory.getMadeOfInstance().detachCoveringMaterial(iContext, itemId, contEfflist)), null);

        } catch (Exception e) {
            e.printStackTrace();
            throw dsspecUtil.getException(iContext, e, "eno.madeof.error.cover.detachMaterial");
        } finally {
            if (SpecContext.isSet()) {
                SpecContext.remove();
            }
        }
    }

    /**
     * Lists the subtypes of prdType as label/value pairs for a selection list.
     */
    @cobot(operation = "dsspec:getSubTypes")
    @csrf
    @param(name = "prdType")
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Fetches subtypes of products.", description = "Get all subtypes of product", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "dsspec:getTypes", tag = "default")
    public static Response getProductTypes(@context Context iContext, String prdType) throws Exception {
        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                dsspecAuthoring.checkXSRLicense(iContext);
                try {
                    // Adding context for the subsequent calls.
                    SpecContext.set(iContext);
                    // The delegate returns a raw list, which the loop below casts to ENONewType
                    // elements.
                    List newTypes = dsspecFactory.getXInfraAuthoringInstance().getProductTypes(iContext, prdType);
                    List responseList = new ArrayList();
                    for (ENONewType type : (List<ENONewType>) newTypes) {
                        Map type_det = new HashMap();
                        // Entries that are null or have an empty type or empty label are skipped,
                        // so only usable label/value pairs reach the client.
                        if (type != null && !type.getType().isEmpty() && !type.getTypeNls().isEmpty()) {
                            // labelItem holds the translated label and valueItem the internal type
                            // name.
                            type_det.put("labelItem", type.getTypeNls());
                            type_det.put("valueItem", type.getType());
                            responseList.add(type_det);
                        }

                    }
                    // setTypeResponse wraps the list as {"response": [...]}, the shape used by
                    // this operation rather than the success wrapper.
                    return setTypeResponse(responseList);
                } catch (Exception e) {
                    // Unlike most procedures here, nothing is printed before the failure is
                    // reported with gettingSubTypes.
                    throw new ENOXSRException(iContext, 500, "enoXSpecs.error.message.gettingSubTypes");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }
            }
        }.execute(iContext);
    }

    /**
     * Public CREATE of continuous quantity instances under an engineering item; each entry of
     * instances names a referenced object and may carry quantity and other attributes.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Creates Continuous Quantity Instances.", description = "Creates Continuous Quantity Instances.", bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT, response = "dsspec:ContinuousInstance", tag = "default")
    @content(contentType = "dsspec:ContinuousInstance", rootType = "dseng:EngItem", operation = content.ContentOperation.CREATE)
    public static Response createContQty(@context Context iContext, @rootID String rootItemId, JsonObject payload) throws Exception {
        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                try {

                    // The root id comes from the path; an empty one, a missing instances key or an
                    // empty array all give status 400 with the same key.
                    if (ENOXMiscTools.isNullOrEmpty(rootItemId)) {
                        throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
                    }
                    if (!payload.containsKey("instances")) {
                        throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
                    }
                    JsonArray instances = payload.getJsonArray("instances");
                    int size = instances.size();

                    if (size <= 0) {
                        throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
                    }
                    String name = null;
                    List responseList = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        JsonValue data = instances.get(i);
                        JsonObject asJsonObject = data.asJsonObject();
                        // The referenced object is decoded as a public root first; a decoding
                        // failure becomes 400 invalid.payload with its external message.
                        JsonObject referenceObject = asJsonObject.getJsonObject("referencedObject");
                        try {
                            ENOXLinkableDataWrapper.decodePublicRoot(iContext, referenceObject);
                        } catch (ENOXException enoxEx) {
                            throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload", enoxEx.getExternalMessage());
                        }
                        // The identifier is read from the same referencedObject JSON that was
                        // decoded.
                        String refObjId = referenceObject.getString("identifier");
                        JsonObject attributes = asJsonObject.getJsonObject("attributes");

                        // quantity is optional. Without it asRequired is false and unit and value
                        // are null; for example {"value": "3", "unit": "kg"} gives value "3", unit
                        // "kg" and asRequired false.
                        JsonObject quantityObject = attributes.getJsonObject("quantity");
                        boolean asRequired = false;
                        String unit = null;
                        String value = null;
                        if (quantityObject != null) {
                            asRequired = quantityObject.getBoolean("asRequired", false);
                            unit = quantityObject.getString("unit", null);
                            value = quantityObject.getString("value", null);
                        }
                        // quantity is listed for removal so the copy handed to PLMAttributeHandler
                        // is built without it; its values travel separately as value, unit and
                        // asRequired.
                        Set attributesToBeRemoved = new HashSet(1);
                        attributesToBeRemoved.add("quantity");
                        JsonObject updatedObject = dsspecUtil.cloneJsonWithoutAttributesKeys(asJsonObject, attributesToBeRemoved);
                        PLMAttributeHandler attributeHandler = new PLMAttributeHandler(iContext, updatedObject, "dsspec:ContinuousInstance");
                        // The handler's attribute list is copied into a new HashMap before being
                        // passed to createContQuantityInstance.
                        Map attrCustomerMap = new HashMap(attributeHandler.getAttributeList());
                        // Creates the instance between the root item and the referenced object and
                        // returns its data as a map, which the next steps extend.
                        Map contQuantityinstance = ContinuousQuantityFactory.getPublicInstance().createContQuantityInstance(iContext, rootItemId, refObjId, value, unit, asRequired, attrCustomerMap);
                        // The decoded reference JSON is put back into the response entry for this
                        // instance.
                        contQuantityinstance.put("referencedObject", referenceObject);
                        // Both date fields are converted in place by updateUTCdate before the map
                        // is restructured.
                        dsspecUtil.updateUTCdate(iContext, contQuantityinstance, "originated");
                        dsspecUtil.updateUTCdate(iContext, contQuantityinstance, "modified");
                        responseList.add(dsspecUtil.restructureResponse(contQuantityinstance));
                    }
                    // Instances are created one by one; a failure on a later entry ends the loop
                    // and the request fails after earlier entries were processed.
                    return setResponse(dsspecUtil.encodeItemsResponse(responseList, iContext));
                } catch (ENOXException e) {
                    // ENOXException failures become 400 with their external message; any other
                    // failure becomes 500 with its raw message.
                    throw new ENOXSRException(iContext, 400, "eno.dsspec.error.create.continuousInstance", e.getExternalMessage());
                } catch (Exception e) {
                    throw new ENOXSRException(iContext, 500, "eno.dsspec.error.create.continuousInstance", e.getMessage());
                }
            }
        }.execute(iContext);
    }

    /**
     * Public DELETE of continuous quantity instances under an engineering item, returning the
     * framework's standard success builder instead of a Response.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Detach continuous quantity instances", description = "Detach continuous quantity instances from an Physical Product.", bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY, bodyExample = { "ContInst ID1", "ContInst ID2", "ContInst ID3", "..." }, response = "default", tag = "dsspec:ContinuousInstance")
    @content(contentType = "dsspec:ContinuousInstance", rootType = "dseng:EngItem", operation = content.ContentOperation.DELETE)
    public static ENOXJsonObjectBuilder deleteContQtyInstance(@context Context iContext, @rootID String rootItemId, @contentID String delContinuousInstRelIds) throws Exception {
        return (ENOXJsonObjectBuilder) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                Object response = null;
                try {

                    if (ENOXMiscTools.isNullOrEmpty(rootItemId)) {
                        throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
                    }
                    // The content id string is passed to removeContQuantityInstance unchanged,
                    // without splitting.
                    if (ENOXMiscTools.isNullOrEmpty(delContinuousInstRelIds)) {
                        throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
                    }

                    String message = ContinuousQuantityFactory.getPublicInstance().removeContQuantityInstance(iContext, rootItemId, delContinuousInstRelIds);
                    // The message from the factory is resolved through getNLSMessage before being
                    // placed in the standard success response.
                    return ENOXMiscTools.getStandardResponseSuccess(dsspecUtil.getNLSMessage(iContext, message));
                } catch (ENOXException e) {
                    throw new ENOXSRException(iContext, 400, "eno.dsspec.error.detach.continuousInstance", e.getExternalMessage());
                } catch (Exception e) {
                    throw new ENOXSRException(iContext, 500, "eno.dsspec.error.detach.continuousInstance", e.getMessage());
                }
            }
        }.execute(iContext);
    }

    /**
     * Public BULKUPDATE of one continuous quantity instance. It runs without an ENOXTransaction
     * wrapper, and it updates only after the caller's cestamp matches the relationship's current
     * one.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @root(rootType = "dseng:EngItem")
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Updates a Contiuous Instance details", description = "Updates a Contiuous Instance details", bodyTemplate = openAPIProcedure.BodyTemplate.BULK_UPDATE, response = "default", tag = "dsspec:ContinuousInstance")
    @content(contentType = "dsspec:ContinuousInstance", rootType = "dseng:EngItem", operation = content.ContentOperation.BULKUPDATE)
    public static Response updateContinuousInstance(@context Context iContext, @rootID String rootItemId, JsonArray jsonData, @contentID String continuousInstRelID) throws ENOXException {
        Map responseMap = new HashMap<>();
        List responseList = new ArrayList();
        try {
            if (ENOXMiscTools.isNullOrEmpty(rootItemId)) {
                throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
            }
            if (ENOXMiscTools.isNullOrEmpty(continuousInstRelID)) {
                throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
            }
            // An empty array is rejected; when several entries are sent, only the first is read
            // below.
            if (jsonData.isEmpty()) {
                throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
            }
            JsonObject updateData = jsonData.getJsonObject(0);

            // JsonObject.getString throws when cestamp is absent, so a missing stamp ends in the
            // generic 500 branch.
            String cestamp = updateData.getString("cestamp");
            boolean hasCEStampMatch = dsspecUtil.checkRelCEStamp(iContext, continuousInstRelID, cestamp);

            // A stamp that no longer matches, for example after someone else updated the instance,
            // is refused with 400 before anything changes.
            if (!hasCEStampMatch) {
                throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
            }

            responseMap = new HashMap();

            // Same optional quantity handling and defaults as in createContQty.
            JsonObject quantityObject = updateData.getJsonObject("quantity");

            boolean asRequired = false;
            String unit = null;
            String value = null;
            if (quantityObject != null) {
                asRequired = quantityObject.getBoolean("asRequired", false);
                unit = quantityObject.getString("unit", null);
                value = quantityObject.getString("value", null);
            }

            // Converts the remaining update fields into the attribute map that
            // updateContQuantityInstance takes.
            Map attributesMap = dsspecUtil.getRestructuredPayload(updateData, continuousInstRelID, iContext);

            Map restructedUpdatedData = ContinuousQuantityFactory.getPublicInstance().updateContQuantityInstance(iContext, rootItemId, continuousInstRelID, value, unit, asRequired, attributesMap);
            // Customer attributes are always looked up here and added only when present,
            // regardless of any fields selection.
            Map fetchCustomerAttr = dsspecUtil.getCustomerAttr(iContext, continuousInstRelID, false);
            if (!fetchCustomerAttr.isEmpty()) {
                restructedUpdatedData.put("dsmvspec:customerAttributes", fetchCustomerAttr);
            }
            StringList reftId = StringList.create("to.physicalid");
            // Looks up the object at the "to" end of the relationship so the response can describe
            // the referenced object.
            MapList instanceInfo = DomainRelationship.getInfo(iContext, new String[] { continuousInstRelID }, reftId);
            dsspecUtil.updateUTCdate(iContext, restructedUpdatedData, "originated");
            dsspecUtil.updateUTCdate(iContext, restructedUpdatedData, "modified");
            // The to-end physical id is read from the first row, whose key is the same select
            // expression as TO_PHYSICAL_ID.
            restructedUpdatedData.put("referencedObject", dsspecUtil.getReferenceObjMap(iContext, (String) ((Map) instanceInfo.get(0)).get(TO_PHYSICAL_ID)));
            responseList.add(dsspecUtil.restructureResponse(restructedUpdatedData));

        } catch (ENOXException e) {
            throw new ENOXSRException(iContext, 400, "eno.dsspec.error.update.continuousInstance", e.getExternalMessage());
        } catch (Exception e) {
            throw new ENOXSRException(iContext, 500, "eno.dsspec.error.update.continuousInstance", e.getMessage());
        }
        // Built outside the try, after every check and the update have succeeded.
        return setResponse(dsspecUtil.encodeItemsResponse(responseList, iContext));
    }

    /**
     * Public FETCHALL of the continuous quantity instances under an engineering item, optionally
     * with customer attributes when the fields selection asks for them.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @root(rootType = "dseng:EngItem")
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Fetch all Contiuous Instance details", description = "Fetch all Contiuous Instance details", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsspec:ContinuousInstance")
    @content(contentType = "dsspec:ContinuousInstance", rootType = "dseng:EngItem", operation = content.ContentOperation.FETCHALL)
    public static Response getAllContinuousInstances(@context Context iContext, @rootID String rootItemId, @fields Set<String> attrList) throws Exception {
        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                List listOfStrings = new ArrayList();
                Map responseMap = new HashMap<>();
                Object obj = new ArrayList<>();
                List responseList = new ArrayList<>();
                // Customer attributes are fetched only when the requested fields contain
                // dsmvspec:customerAttributes.
                boolean isCustomerAttr = attrList.contains("dsmvspec:customerAttributes");
                try {
                    if (ENOXMiscTools.isNullOrEmpty(rootItemId)) {
                        throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
                    }
                    listOfStrings.add(rootItemId);
                    // Expands the single root id; each key of the resulting JSON is an instance
                    // relationship id and each value carries a rawMaterialId.
                    JsonObject jsonObject = new dsspecExpandImpl().expandV2(iContext, listOfStrings);
                    if (jsonObject.isEmpty()) {
                        // No expanded instances yields an empty map as the whole body, with no
                        // success wrapper.
                        return dsspecAuthoring.setResponse(responseMap);
                    }
                    Set<Map.Entry<String, JsonValue>> entrySet = jsonObject.entrySet();
                    for (Map.Entry<String, JsonValue> entry : entrySet) {
                        String instRelId = entry.getKey();
                        String partId = ((JsonObject) entry.getValue()).getString("rawMaterialId");
                        // Reads one instance at a time; only the first row of the returned list is
                        // used.
                        List continuousInstancesList = ContinuousQuantityFactory.getPublicInstance().getSingleInstanceInfo(iContext, instRelId, new HashMap<>());
                        if (!continuousInstancesList.isEmpty()) {
                            Map con = (Map) continuousInstancesList.get(0);
                            // The referenced object is built from the rawMaterialId of the expand
                            // result.
                            con.put("referencedObject", dsspecUtil.getReferenceObjMap(iContext, partId));
                            if (isCustomerAttr) {
                                Map fetchCustomerAttr = dsspecUtil.getCustomerAttr(iContext, instRelId, false);
                                if (!fetchCustomerAttr.isEmpty()) {
                                    con.put("dsmvspec:customerAttributes", fetchCustomerAttr);
                                }
                            }
                            dsspecUtil.updateUTCdate(iContext, con, "originated");
                            dsspecUtil.updateUTCdate(iContext, con, "modified");
                            responseList.add(dsspecUtil.restructureResponse(con));
                        } else {
                            // One instance with no data fails the whole request with status 400,
                            // even if others were already collected.
                            throw new ENOXSRException(iContext, 400, "eno.dsspec.error.get.continuousInstances");
                        }

                    }
                    return dsspecAuthoring.setResponse(dsspecUtil.encodeItemsResponse(responseList, iContext));
                } catch (ENOXException e) {
                    throw new ENOXSRException(iContext, 400, "eno.dsspec.error.get.continuousInstances", e.getExternalMessage());
                } catch (Exception e) {
                    throw new ENOXSRException(iContext, 500, "eno.dsspec.error.get.continuousInstances", e.getMessage());
                }
            }
        }.execute(iContext);

    }

    /**
     * Public FETCH of one continuous quantity instance, keyed by its relationship id under the
     * given engineering item.
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @root(rootType = "dseng:EngItem")
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Fetch a Contiuous Instance details", description = "Fetch a Contiuous Instance details", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "dsspec:ContinuousInstance")
    @content(contentType = "dsspec:ContinuousInstance", rootType = "dseng:EngItem", operation = content.ContentOperation.FETCH)
    public static Response getSingleContinuousInstance(@context Context iContext, @rootID String rootItemId, @contentID String continuousInstRelID, @fields Set<String> attrList) throws Exception {
        return (Response) new ENOXTransaction(false) {

            @Override
            public Object onExecute() throws ENOXException {
                Map responseMap = new HashMap<>();
                List listOfStrings = new ArrayList<>();
                List responseList = new ArrayList<>();

                boolean isCustomerAttr = attrList.contains("dsmvspec:customerAttributes");
                try {
                    if (ENOXMiscTools.isNullOrEmpty(rootItemId)) {
                        throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
                    }
                    if (ENOXMiscTools.isNullOrEmpty(continuousInstRelID)) {
                        throw new ENOXSRException(iContext, 400, "eno.dsspec.error.invalid.payload");
                    }
                    String[] relid = new String[] { continuousInstRelID };
                    StringList reftId = StringList.create(TO_PHYSICAL_ID);
                    // The to-end physical id is looked up first so the referencedObject entry
                    // below can be built from it.
                    MapList instanceInfo = DomainRelationship.getInfo(iContext, relid, reftId);

                    List continuousInstancesList = ContinuousQuantityFactory.getPublicInstance().getSingleInstanceInfo(iContext, continuousInstRelID, new HashMap<>());
                    // An id that returns no instance data is reported as status 400 with the
                    // get.continuousInstances key.
                    if (continuousInstancesList.isEmpty()) {
                        throw new ENOXSRException(iContext, 400, "eno.dsspec.error.get.continuousInstances");
                    } else {
                        Map con = (Map) continuousInstancesList.get(0);
                        dsspecUtil.updateUTCdate(iContext, con, "originated");
                        dsspecUtil.updateUTCdate(iContext, con, "modified");
                        // Uses the first row of the relationship lookup, as
                        // updateContinuousInstance does.
                        con.put("referencedObject", dsspecUtil.getReferenceObjMap(iContext, (String) ((Map) instanceInfo.get(0)).get(TO_PHYSICAL_ID)));
                        if (isCustomerAttr) {
                            Map fetchCustomerAttr = dsspecUtil.getCustomerAttr(iContext, continuousInstRelID, false);
                            if (!fetchCustomerAttr.isEmpty()) {
                                con.put("dsmvspec:customerAttributes", fetchCustomerAttr);
                            }
                        }
                        responseList.add(dsspecUtil.restructureResponse(con));
                    }
                    return dsspecAuthoring.setResponse(dsspecUtil.encodeItemsResponse(responseList, iContext));
                } catch (ENOXException e) {
                    throw new ENOXSRException(iContext, 400, "eno.dsspec.error.get.continuousInstances", e.getExternalMessage());
                } catch (Exception e) {
                    throw new ENOXSRException(iContext, 500, "eno.dsspec.error.get.continuousInstances", e.getMessage());
                }
            }
        }.execute(iContext);
    }

    /**
     * Wraps any object as {"response": object} in an OK JSON response; unlike the setResponse
     * overloads it sets no cache control.
     */
    public static Response setTypeResponse(Object object) {

        Map mapObj = new HashMap();
        mapObj.put("response", object);
        return Response.ok(mapObj, MediaType.APPLICATION_JSON).build();

    }

    /**
     * Returns instance attribute data computed by the authoring instance from the payload, wrapped
     * by setTypeResponse.
     */
    @cobot(operation = "dsspec:getInstanceAttributes")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get instance data on product.", description = "Get instance dataon product", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "default")
    public static Response getInstanceData(@context Context iContext, JsonObject payload) throws Exception {
        return (Response) new ENOXTransaction(false) {
            @Override
            public Object onExecute() throws ENOXException {
                try {
                    // Adding context for the subsequent calls.
                    SpecContext.set(iContext);

                    // The payload goes to the delegate unchanged together with the context, which
                    // is also installed in SpecContext just above.
                    return setTypeResponse(dsspecFactory.getXInfraAuthoringInstance().getInstanceAttributeData(iContext, payload));
                } catch (Exception e) {
                    // Every failure is reported as 500 with the instanceData key and no printed
                    // trace.
                    throw new ENOXSRException(iContext, 500, "eno.dsspec.error.get.instanceData");
                } finally {
                    if (SpecContext.isSet()) {
                        SpecContext.remove();
                    }
                }
            }
        }.execute(iContext);

    }
}
