/*
 * Exposes the qualification REST endpoints under /resources/v1/modeler/dssourcing/qualifications
 * and hands each call to a named backend service, whose name is a fixed prefix followed by the
 * request's relative path. Most reads share one routing rule. If the request already carries the
 * "$odt_context" attribute, it goes straight to the plain service name. Otherwise a cloud check
 * picks either a "_cloud" service with a freshly built security context, or the plain name. Writes
 * go through APIHelper with a license setting read from XSourcingResourceBundle, and several
 * rewrite any status above 201 into an error message tagged with an entity label. The class holds
 * only constants, so each static method works only from its own request, UriInfo and payload.
 */
package com.lanvebex.enovia.dssourcing.qualification;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.context.ENOXSourcingAppContext;
import com.lanvebex.dssourcing.services.helper.APIHelper;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.ServiceRequest;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterDataType;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter.ParameterType;
import com.lanvebex.platform.restServices.ModelerBase;
import com.lanvebex.platform.restServices.PATCH;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;

import matrix.util.MatrixException;

/**
 * The schema given here is the same string as E6W_Service1, which the /help endpoint passes when
 * documentation is generated for this class.
 */
@ApiClassInfo(title = "Qualification REST Services", schema = "dssourcing.qualifications", version = "1.0.0", description = "REST Services for managing the Qualifications.")

@ApplicationPath("/resources/v1/modeler/dssourcing/qualifications")
@Path("/")

public class QualificationModeler extends ModelerBase {

  /**
   * Mirrors the application path without its /resources prefix; the routing annotations spell the
   * path out themselves and do not read this constant.
   */
  public static final String MODELER_PATH = "/v1/modeler/dssourcing/qualifications";

  /**
   * Same text as the prefix that the methods build inline, so editing this constant alone does not
   * reroute any endpoint in this class.
   */
  public static final String E6W_Service = "dssourcing.qualifications/";
  /**
   * Schema name passed by the /help endpoint; it matches the schema in ApiClassInfo and in every
   * ApiMethodInfo of this class.
   */
  public static final String E6W_Service1 = "dssourcing.qualifications";
  /**
   * Schema name used by /help1 for QualificationPayloadModeler, and the same string given as
   * schemaBody on the create, import, connect and disconnect endpoints.
   */
  public static final String E6W_Service2 = "dssourcing:qualification_payload";
  /**
   * The cloud reads that target the qualifications service build this same name inline and then
   * append the request path.
   */
  public static final String E6W_Service_Cloud = "dssourcing.qualifications_cloud/";
  /**
   * Same text as the literal that importQualification passes; that method uses the literal, not
   * this constant.
   */
  public static final String E6W_ImportQualification_Service = "dssourcing.qualifications_Import/";
  /**
   * Key handed to UIUtil.isCloud in every cloud check below; its result decides which branch each
   * endpoint takes.
   */
  public static final String CLOUD_FLAG = "DS_IN_CLOUD";

  /**
   * Unlike the dotted, slash-terminated prefixes, this name uses a colon and gets no path
   * appended; deleteUnusedQualifications passes it exactly as it stands.
   */
  public static final String E6W_DeleteUnusedService = "dssourcing:SRCDeleteUnUsedQualifications";
  /**
   * Same string as the optional query parameter documented on the contextQualifications endpoint,
   * although that annotation writes the name out literally.
   */
  public static final String TYPE = "type";

  /**
   * Returns a one-element array naming only this class; in this class QualificationPayloadModeler
   * appears only as the subject of the /help1 documentation.
   */
  @Override
  public Class<?>[] getServices() {
      return new Class<?>[] { QualificationModeler.class };
  }

  /**
   * Unlike the other reads, this one has no "$odt_context" test and uses the same
   * dssourcing.interfaces/ name on cloud and on premise; only the form of the call differs between
   * the two.
   */
  @GET
  @Path("interfaces")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get all the Interfaces applicable to Qualification type.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getAllInterfaces(@Context HttpServletRequest httpRequest, final @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    // getPath is relative to the application base and excludes the query string; when it yields
    // interfaces, the service name becomes dssourcing.interfaces/interfaces, so the route word
    // itself is part of what the service receives.
    final String pathParams = info.getPath();
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      // On cloud, a new ENOXSourcingAppContext is built from the request on every call and passed
      // with the flags true and false; no context object is reused between requests.
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.interfaces/" + pathParams,
              null, null,true,false);
    }
    // The on-premise path passes only the request, the name and two nulls, leaving the context to
    // ServiceResource.
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.interfaces/" + pathParams, null, null);
  }


  @GET
  @Path("generalqualifications")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get all the General Qualifications.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getAllGeneralQualifications(@Context HttpServletRequest httpRequest, final @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    // The flag is true when the request lacks the "$odt_context" attribute. Only then is the cloud
    // check reached, so a request that carries the attribute uses the plain service name even on
    // cloud.
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return ServiceResource.processServiceRequest(httpRequest, "dssourcing.generalqualifications/" + pathParams, null, null);
    }
    // Cloud reads without the attribute go to the _cloud variant, for example
    // dssourcing.generalqualifications_cloud/ plus the path, while the fallthrough keeps the plain
    // name.
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.generalqualifications_cloud/" + pathParams, null,null,true,false);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.generalqualifications/" + pathParams, null, null);
  }

  /**
   * Same three-way routing as getAllGeneralQualifications, with equivalentqualifications as the
   * service stem in all three branches.
   */
  @GET
  @Path("equivalentqualifications")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get all the Engineering Equivalent Qualifications.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getAllEquivalentQualifications(@Context HttpServletRequest httpRequest, final @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return ServiceResource.processServiceRequest(httpRequest, "dssourcing.equivalentqualifications/" + pathParams, null, null);
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.equivalentqualifications_cloud/" + pathParams, null,null,true,false);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.equivalentqualifications/" + pathParams, null, null);
  }


  /**
   * The route and the service stem keep the capital E in manufacturingEquivalentqualifications,
   * and JAX-RS path matching is case-sensitive, so clients must use exactly this casing.
   */
  @GET
  @Path("manufacturingEquivalentqualifications")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get all the Manufacturing Equivalent Qualifications.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getAllManufacturingEquivalentqualifications(@Context HttpServletRequest httpRequest, final @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return ServiceResource.processServiceRequest(httpRequest, "dssourcing.manufacturingEquivalentqualifications/" + pathParams, null, null);
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.manufacturingEquivalentqualifications_cloud/" + pathParams, null,null,true,false);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.manufacturingEquivalentqualifications/" + pathParams, null, null);
  }

  /**
   * Same three-way routing as the other list reads, with usagequalifications as the stem.
   */
  @GET
  @Path("usagequalifications")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get all the Usage Qualifications.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getAllUsageQualifications(@Context HttpServletRequest httpRequest, final @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return ServiceResource.processServiceRequest(httpRequest, "dssourcing.usagequalifications/" + pathParams, null, null);
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.usagequalifications_cloud/" + pathParams, null,null,true,false);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.usagequalifications/" + pathParams, null, null);
  }

  /**
   * The {id} template matches any single segment that no literal route such as interfaces or
   * allowedTypes claims, because JAX-RS prefers literal templates; the id is never parsed here and
   * travels only inside the appended path.
   */
  @GET
  @Path("{id}")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get Info of Qualification.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getQualification(@Context HttpServletRequest httpRequest, final @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    // If getPath yields 123, the call goes to dssourcing.qualifications/123, or to
    // dssourcing.qualifications_cloud/123 on cloud when the attribute is absent.
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, null);
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.qualifications_cloud/" + pathParams, null,null,true,false);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, null);
  }

  /**
   * The whole relative path is appended, route word included. If getPath yields target/42, the
   * service name is dssourcing.qualificationstarget/target/42.
   */
  @GET
  @Path("target/{id}")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get all Target Qualifications.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getAllTargetQualifications(@Context HttpServletRequest httpRequest, final @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualificationstarget/" + pathParams, null, null);
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.qualificationstarget_cloud/" + pathParams, null,null,true,false);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualificationstarget/" + pathParams, null, null);
  }


  /**
   * Both the id and the type stay inside the appended path, for example
   * context/42/equivalentQualification; neither is read or checked in this method.
   */
  @GET
  @Path("context/{id}/{type}")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get all Context Qualifications of the specific type.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getContextQualifications(@Context HttpServletRequest httpRequest, @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualificationscontext/" + pathParams, null, null);
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.qualificationscontext_cloud/" + pathParams, null,null,true,false);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualificationscontext/" + pathParams, null, null);
  }


  /**
   * Same three-way routing, with qualificationsprereq as the stem and prereq/{id} appended as it
   * stands.
   */
  @GET
  @Path("prereq/{id}")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get Usage Qualification for given Equivalent Qualification.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getAllprereqQualifications(@Context HttpServletRequest httpRequest, @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualificationsprereq/" + pathParams, null, null);
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.qualificationsprereq_cloud/" + pathParams, null,null,true,false);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualificationsprereq/" + pathParams, null, null);
  }

  /**
   * Writes go through APIHelper rather than ServiceResource. They carry the raw body and a license
   * setting, and the setting under emxXSourcing.license.config.qualification is looked up in the
   * resource bundle on every call.
   */
  @PATCH
  @Path("{id}")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Modify Qualification.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response modifyQualification(@Context HttpServletRequest httpRequest, final @Context UriInfo info, final String payload) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      // The attribute test still comes before the cloud test, so a request carrying "$odt_context"
      // always uses the plain name.
      return APIHelper.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification"));
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      // Only the service name and the helper method differ from the fallthrough; the payload and
      // the license setting are the same in all three branches.
      return APIHelper.processServiceRequestOnCloud(httpRequest, "dssourcing.qualifications_cloud/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification"));
    }
    return APIHelper.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification"));
  }

  @POST
  @Path("")
  @Produces("application/json")
  @Consumes("application/json")
  @ApiMethodInfo(summary = "Create Qualification.", schema = "dssourcing.qualifications", schemaBody = "dssourcing:qualification_payload", exposition = Visibility.Internal)
  public static Response createQualification(@Context HttpServletRequest httpRequest, final @Context UriInfo info, final String payload) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return APIHelper.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification.create"));
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return APIHelper.processServiceRequestOnCloud(httpRequest, "dssourcing.qualifications_cloud/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification.create"));
    }
    return APIHelper.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification.create"));
  }

  /**
   * Whether or not the attribute is present, the payload goes to the fixed import service name
   * with no path appended and true as the last argument. There is no cloud check, and no license
   * setting is passed, because this call uses ServiceResource rather than APIHelper.
   */
  @POST
  @Path("import")
  @Produces("application/json")
  @Consumes("application/json")
  @ApiMethodInfo(summary = "import Qualification.", schema = "dssourcing.qualifications", schemaBody = "dssourcing:qualification_payload", exposition = Visibility.Internal)
  public static Response importQualification(@Context HttpServletRequest httpRequest, final @Context UriInfo info, final String payload) throws FoundationException, IOException, MatrixException {
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualifications_Import/", null, payload, true);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualifications_Import/", null, payload, true);
  }

  /**
   * Deletes skip the attribute test, and on cloud they keep the plain dssourcing.qualifications/
   * name, differing only by calling processServiceRequestOnCloud.
   */
  @DELETE
  @Path("{id}")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Delete Qualification.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response deleteQualification(@Context HttpServletRequest httpRequest, final @Context UriInfo info, final String payload) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    Response response;
    if (UIUtil.isCloud(CLOUD_FLAG)) {
      response = APIHelper.processServiceRequestOnCloud(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification.create"));
    } else {
      response = APIHelper.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification.create"));
    }
    // Any status above 201 is rewritten. 200 and 201 pass through untouched, while 204 and every
    // 4xx or 5xx go through modifyResponse and then modifyErrorMessage with the label
    // qualification.
    if (response.getStatus() > 201) {
      response = APIHelper.modifyErrorMessage(httpRequest, APIHelper.modifyResponse(response), "qualification");
    }
    return response;
  }

  @DELETE
  @Produces("application/json")
  @ApiMethodInfo(summary = "Delete Qualification.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response deleteQualifications(@Context HttpServletRequest httpRequest, final @Context UriInfo info, final String payload) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    Response response;
    if (UIUtil.isCloud(CLOUD_FLAG)) {
      response = APIHelper.processServiceRequestOnCloud(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification.create"));
    } else {
      response = APIHelper.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification.create"));
    }
    // Same status rule as the single delete: only 200 and 201 escape the two-step error rewriting.
    if (response.getStatus() > 201) {
      response = APIHelper.modifyErrorMessage(httpRequest, APIHelper.modifyResponse(response), "qualification");
    }
    return response;
  }


  /**
   * This is a literal route, so JAX-RS chooses it over DELETE {id} when the segment is exactly
   * deleteUnusedQualifications.
   */
  @DELETE
  @Path("deleteUnusedQualifications")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Delete unused Qualifications.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response deleteUnusedQualifications(@Context HttpServletRequest httpRequest, final @Context UriInfo info, final String payload) throws FoundationException, IOException, MatrixException {
    // Calls APIHelper directly with the colon-form service name and no appended path. There is no
    // attribute test and no cloud branch, so every deployment makes the same call.
    Response response = APIHelper.processServiceRequest(httpRequest,QualificationModeler.E6W_DeleteUnusedService,null,payload,  XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification.create"));
    // Here the error rewriting skips modifyResponse and hands the raw response straight to
    // modifyErrorMessage.
    if(response.getStatus() > 201){
      response = APIHelper.modifyErrorMessage(httpRequest, response, "qualification");
    }
    return response;
  }

  /**
   * Reuses the general qualifications service, and the documents suffix in the appended path, such
   * as 42/documents, is what separates this call from getQualification.
   */
  @GET
  @Path("{id}/documents")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get Documents connected to Qualification.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getQualificationDocuments(@Context HttpServletRequest httpRequest, final @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, null);
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.qualifications_cloud/" + pathParams, null,null,true,false);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, null);
  }

  @PATCH
  @Path("{id}/documents")
  @Produces("application/json")
  @Consumes("application/json")
  @ApiMethodInfo(summary = "Connect Document to Qualification.", schema = "dssourcing.qualifications", schemaBody = "dssourcing:qualification_payload", exposition = Visibility.Internal)
  public static Response connectQualificationDocuments(@Context HttpServletRequest httpRequest, final @Context UriInfo info, final String payload) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    Response response;
    if (UIUtil.isCloud(CLOUD_FLAG)) {
      response = APIHelper.processServiceRequestOnCloud(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification"));
    } else {
      response = APIHelper.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification"));
    }
    // Errors are labelled document, so modifyErrorMessage is told which entity the client was
    // connecting.
    if (response.getStatus() > 201) {
      response = APIHelper.modifyErrorMessage(httpRequest, APIHelper.modifyResponse(response), "document");
    }
    return response;
  }

  /**
   * Same routing as getQualificationDocuments, with proof as the path suffix.
   */
  @GET
  @Path("{id}/proof")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get Proof connected to Qualification.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getQualificationProofs(@Context HttpServletRequest httpRequest, final @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, null);
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.qualifications_cloud/" + pathParams, null,null,true,false);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, null);
  }

  /**
   * Same flow as connectQualificationDocuments, with the proof suffix in the path and proof as the
   * error label.
   */
  @PATCH
  @Path("{id}/proof")
  @Produces("application/json")
  @Consumes("application/json")
  @ApiMethodInfo(summary = "Connect Proof to Qualification.", schema = "dssourcing.qualifications", schemaBody = "dssourcing:qualification_payload", exposition = Visibility.Internal)
  public static Response connectQualificationProofs(@Context HttpServletRequest httpRequest, final @Context UriInfo info, final String payload) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    Response response;
    if (UIUtil.isCloud(CLOUD_FLAG)) {
      response = APIHelper.processServiceRequestOnCloud(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification"));
    } else {
      response = APIHelper.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification"));
    }
    if (response.getStatus() > 201) {
      response = APIHelper.modifyErrorMessage(httpRequest, APIHelper.modifyResponse(response), "proof");
    }
    return response;
  }

  /**
   * Both the id and docId travel in the appended path, for example 42/documents/7. This route uses
   * the .create license key, and its error path passes the response to modifyErrorMessage without
   * modifyResponse.
   */
  @DELETE
  @Path("{id}/documents/{docId}")
  @Produces("application/json")
  @Consumes("application/json")
  @ApiMethodInfo(summary = "Connect Document to Part Request.", schema = "dssourcing.qualifications", schemaBody = "dssourcing:qualification_payload", exposition = Visibility.Internal)
  public static Response disconnectQualificationDocuments(@Context HttpServletRequest httpRequest, final @Context UriInfo info, final String payload) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    Response response;
    if (UIUtil.isCloud(CLOUD_FLAG)) {
      response = APIHelper.processServiceRequestOnCloud(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification.create"));
    } else {
      response = APIHelper.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification.create"));
    }
    if (response.getStatus() > 201) {
      response = APIHelper.modifyErrorMessage(httpRequest, response, "document");
    }
    return response;
  }

  


  /**
   * Passes this class and the E6W_Service1 schema name to processServiceHelpRequest; no attribute
   * test or cloud routing applies.
   */
  @GET
  @Path("/help")
  @Produces(MediaType.APPLICATION_JSON)
  public static Response generateHelpDocumentation(@Context HttpServletRequest httpRequest, @Context UriInfo info) throws FoundationException {
    return ServiceResource.processServiceHelpRequest(httpRequest, QualificationModeler.class, QualificationModeler.E6W_Service1);
  }

  /**
   * Same as /help, but for QualificationPayloadModeler under the dssourcing:qualification_payload
   * schema, the name given as schemaBody on the write endpoints.
   */
  @GET
  @Path("/help1")
  @Produces(MediaType.APPLICATION_JSON)
  public static Response generateHelpDocumentationPayload(@Context HttpServletRequest httpRequest, @Context UriInfo info) throws FoundationException {
    return ServiceResource.processServiceHelpRequest(httpRequest, QualificationPayloadModeler.class, QualificationModeler.E6W_Service2);
  }

  /**
   * A leading slash in a JAX-RS path is ignored, so this matches allcontext/{id}. Its stem is
   * allqualificationscontext, distinct from the qualificationscontext stem of the
   * context/{id}/{type} route.
   */
  @GET
  @Path("/allcontext/{id}")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get all Context Qualifications of Equivalent Qualification Type.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getContextQualification1s(@Context HttpServletRequest httpRequest, @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return ServiceResource.processServiceRequest(httpRequest, "dssourcing.allqualificationscontext/" + pathParams, null, null);
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.allqualificationscontext_cloud/" + pathParams, null,null,true,false);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.allqualificationscontext/" + pathParams, null, null);
  }

  /**
   * Builds one ServiceRequest with null as its first, fourth and fifth arguments. On cloud, it
   * sets a fresh security context on that same object before processing, and both branches then
   * make the same single-argument call.
   */
  @GET
  @Path("allowedTypes")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Gets the allowed target and context item types.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getAllowedTypes(@Context HttpServletRequest request, @Context UriInfo info, final String payload) throws FoundationException, IOException, MatrixException {

    final String pathParams = info.getPath();
    ServiceRequest serviceRequest = new ServiceRequest(null, request, "dssourcing.allowedTypes/" + pathParams, null, null);
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      serviceRequest.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(request));
      return ServiceResource.processServiceRequest(serviceRequest);
    }
    return ServiceResource.processServiceRequest(serviceRequest);
  }


  
  /**
   * Unlike the document and proof connects, the response is returned as is, with no status check,
   * so errors reach the client without passing through modifyErrorMessage.
   */
  @PATCH
  @Path("{id}/context-restrictions")
  @Produces("application/json")
  @Consumes("application/json")
  @ApiMethodInfo(summary = "Connect context Restrictions to Qualification.", schema = "dssourcing.qualifications", schemaBody = "dssourcing:qualification_payload", exposition = Visibility.Internal)
  public static Response connectContextRestrictions(@Context HttpServletRequest httpRequest, final @Context UriInfo info, final String payload) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    Response response;
    if (UIUtil.isCloud(CLOUD_FLAG)) {
      response = APIHelper.processServiceRequestOnCloud(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification"));
    } else {
      response = APIHelper.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, payload, XSourcingResourceBundle.getSetting("emxXSourcing.license.config.qualification"));
    }
    return response;
  }

  
  /**
   * Same routing as getQualificationProofs, with context-restrictions as the path suffix under the
   * plain or _cloud qualifications service.
   */
  @GET
  @Path("{id}/context-restrictions")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get Proof connected to Qualification.", schema = "dssourcing.qualifications", exposition = Visibility.Internal)
  public static Response getContextRestrictions(@Context HttpServletRequest httpRequest, final @Context UriInfo info) throws FoundationException, IOException, MatrixException {
    final String pathParams = info.getPath();
    boolean isCSRF = httpRequest.getAttribute("$odt_context") == null;
    if(!isCSRF) {
      return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, null);
    }
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      return ServiceResource.processServiceRequest(
              new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest), httpRequest, "dssourcing.qualifications_cloud/" + pathParams, null,null,true,false);
    }
    return ServiceResource.processServiceRequest(httpRequest, "dssourcing.qualifications/" + pathParams, null, null);
  }


  /**
   * The verb is POST so the body can carry input, while setReadRequest(true) marks the call as a
   * read.
   */
  @POST
  @Path("contextQualifications")
  @Produces("application/json")
  @ApiMethodInfo(summary = "Get qualifications connected to context items passed. ", schema = "dssourcing.qualifications", exposition = Visibility.Internal, parameters =
      @ApiServiceParameter(name ="type", description = "Qualification type to be retrieved. Example - equivalentQualification", paramType = ParameterType.Query,
      dataType = ParameterDataType.String, required = false, deprecated = false))
  public static Response getContextsQualifications(@Context HttpServletRequest httpRequest, @Context UriInfo info, String payload) throws FoundationException, IOException, MatrixException {

    // getPath excludes the query string, so the optional type query parameter never enters the
    // service name; it stays on httpRequest, which goes into the ServiceRequest.
    final String pathParams = info.getPath();
    ServiceRequest svcRequest = new ServiceRequest(null, httpRequest, "dssourcing.contextsqualifications/" + pathParams, null, payload);
    svcRequest.setReadRequest(true);
    // As in getAllowedTypes, cloud only adds a fresh security context to the prepared request; the
    // service name has no _cloud variant here.
    if(UIUtil.isCloud(CLOUD_FLAG)) {
      svcRequest.setContext(new ENOXSourcingAppContext().setDefaultSecurityContext(httpRequest));
      return ServiceResource.processServiceRequest(svcRequest);
    }
    else{
      return ServiceResource.processServiceRequest(svcRequest);
    }
  }

}
