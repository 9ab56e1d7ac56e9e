package com.lanvebex.enovia.raw_materials.services.rest;

import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.ALL_UOM_TYPES;
import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.APPLICABLE_UOMS;
import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.EMPTY_STRING;
import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.ITEM_TYPE;
import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.MESSAGE;
import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.PHYSICAL_ID;
import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.RAW_MATERIAL;
import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.RM_EXTENSION_SCHEMA;
import static com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants.RM_TYPES;

import com.lanvebex.enovia.raw_materials.factory.RawMaterials;
import com.lanvebex.enovia.raw_materials.services.constants.RawMaterialConstants;
import com.lanvebex.enovia.raw_materials.services.dto.RawMaterial;
import com.lanvebex.enovia.raw_materials.services.repository.ResponseRepository;
import com.lanvebex.enovia.raw_materials.services.util.RawMaterialServiceUtil;
import com.lanvebex.platform.restServices.ClassBased;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * REST entry points under /Raw_Material; every endpoint authenticates, checks the CSRF token, and
 * turns any exception into a BAD_REQUEST body through ResponseRepository.
 */
@ClassBased
@Path("/Raw_Material")
public class RawMaterialsRestService extends RestService
{

    /**
     * Endpoint to create a new Raw Material object. This endpoint accepts a JSON
     * payload with details such as material title, description, and optional raw
     * material properties like dimensions, classifications, type, and additional
     * extensions.
     *
     * @param request     The {@link HttpServletRequest} of the call.
     * @param rawMaterial The RawMaterial object holding the material details.
     * @return A {@link Response} object with the following structure:
     *         <ul>
     *         <li><b>physicalId</b>: The ID of the created raw material object.</li>
     *         <li><b>itemType</b>: The type of the raw material object created.</li>
     *         <li><b>message</b>: A success message if the creation is successful.</li>
     *         <li><b>success</b>: A boolean indicating whether the materials object has
     *         been created or not.</li>
     *         </ul>
     *         </p>
     *
     *         <p>
     *         <b>Error Response:</b>
     *         <ul>
     *         <li><b>BAD_REQUEST</b>: If the payload fails validation.</li>
     *         <li><b>BAD_REQUEST</b>: if any error occurs during rawmaterial object creation.</li>
     *         </ul>
     *
     */
    @POST
    @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
    public Response createRawMaterial(@Context HttpServletRequest request, RawMaterial rawMaterial)
    {
        RawMaterials action = null;
        Map<String, Object> responseMap = new HashMap<>();
        matrix.db.Context context = null;
        try
        {
            // On failure here context stays null and is passed to the error builder as it is.
            context = getAuthenticatedContext(request, true);
            RawMaterialServiceUtil.checkCsrfToken(context, request);
            // A non-empty result is a resource key naming the validation failure; creation is
            // skipped.
            String entityValidation = RawMaterialServiceUtil.validateEntity(rawMaterial);
            if (RawMaterialServiceUtil.isNotNullAndNotEmpty(entityValidation))
            {
                return ResponseRepository.buildErrorResponse(context, Response.Status.BAD_REQUEST, entityValidation);
            }
            String physicalId = RawMaterials.getCommandInstance().createRawMaterial(context, rawMaterial.getRmType(), rawMaterial.getTitle(), rawMaterial.getDescription(), rawMaterial.getRmDimensions(),
                    rawMaterial.getRmClassification(), rawMaterial.getRmAdditionalExtensions(), rawMaterial.getRmAttributes(), rawMaterial.getMaterialPID());
            responseMap.put(PHYSICAL_ID, physicalId);
            responseMap.put(ITEM_TYPE, RAW_MATERIAL);
            // A resource key, not text; buildSuccessResponse translates it.
            responseMap.put(MESSAGE, RawMaterialConstants.RM_CREATED);
            return ResponseRepository.buildSuccessResponse(context, Response.Status.OK, responseMap);
        }
        catch (Exception ex)
        {
            return ResponseRepository.buildErrorResponse(context, ex);
        }
    }

    /**
     * Endpoint to update the Raw Material object.
     *
     * @param request     The {@link HttpServletRequest} of the call.
     * @param rawMaterial TheRawMaterial object for updating the RM.
     * @param rmPID       The PID of the RM to be updated.
     * @return A {@link Response} object with the following structure:
     *         <ul>
     *         <li><b>message</b>: A success message if the materials are updated successfully..</li>
     *         </ul>
     *         </p>
     *
     *         <p>
     *         <b>Error Response:</b>
     *         <ul>
     *         <li><b>BAD_REQUEST</b>: If any error occurs during material update.</li>
     *         </ul>
     *
     */
    @PUT
    @Path("/{RM_PID}")
    @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
    public Response updateRawMaterial(@Context HttpServletRequest request, @DefaultValue(EMPTY_STRING) @PathParam("RM_PID") String rmPID, RawMaterial rawMaterial)
    {
        RawMaterials action = null;
        Map<String, Object> responseMap = new HashMap<>();
        matrix.db.Context context = null;
        try
        {
            context = getAuthenticatedContext(request, true);
            RawMaterialServiceUtil.checkCsrfToken(context, request);
            Map<String, Object> updateRM = RawMaterials.getCommandInstance().updateRawMaterial(context, rmPID, rawMaterial.getTitle(), rawMaterial.getDescription(), rawMaterial.getRmDimensions(),
                    rawMaterial.getRmClassification(), rawMaterial.getRmRemoveExtensions(), rawMaterial.getRmAdditionalExtensions(), rawMaterial.getRmAttributes(), rawMaterial.getMaterialPID());
            // Expects the command result to hold a Boolean under "success"; a missing entry fails
            // on unboxing and ends in the error path.
            boolean isRMUpdated = (Boolean) updateRM.get("success");
            // When no update happens the response is still OK, just without a message.
            if (isRMUpdated)
            {
                responseMap.put(MESSAGE, RawMaterialConstants.RM_UPDATED);
            }
            return ResponseRepository.buildSuccessResponse(context, Response.Status.OK, responseMap);
        } catch (Exception ex)
        {
            return ResponseRepository.buildErrorResponse(context, ex);
        }
    }

    @GET
    @Path("/getClassification")
    @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
    public Response getRMSchemaTreeDetails(@Context HttpServletRequest request)
    {
        RawMaterials action = null;
        matrix.db.Context context = null;
        Map<String, Object> responseMap = new HashMap<>();
        try
        {
            // Read-only endpoints pass false here, unlike create and update.
            context = getAuthenticatedContext(request, false);
            RawMaterialServiceUtil.checkCsrfToken(context, request);
            Object obj = RawMaterials.getQueryInstance().getRMClassificationTree(context);
            responseMap.put(RM_EXTENSION_SCHEMA, obj);
            return ResponseRepository.buildSuccessResponse(context, Response.Status.OK, responseMap);
        } catch (Exception ex)
        {
            return ResponseRepository.buildErrorResponse(context, ex);
        }
    }

    @GET
    @Path("/getAllUOMTypes")
    @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
    public Response getAllUOMTypes(@Context HttpServletRequest request)
    {
        RawMaterials action = null;
        matrix.db.Context context = null;
        Map<String, Object> responseMap = new HashMap<>();
        try
        {
            context = getAuthenticatedContext(request, false);
            RawMaterialServiceUtil.checkCsrfToken(context, request);
            Object obj = RawMaterials.getQueryInstance().getAllUOMTypes(context);
            responseMap.put(ALL_UOM_TYPES, obj);
            return ResponseRepository.buildSuccessResponse(context, Response.Status.OK, responseMap);
        } catch (Exception ex)
        {
            return ResponseRepository.buildErrorResponse(context, ex);
        }
    }

    /**
     * Endpoint to retrieve Uom and Its Unit from raw material type attributes
     *
     * @param request  Http Servlet Request
     * @param objectPid Object ID parameter whose dimensions need to retrieve
     * @return The JSON output that consists of UOM and Units of RM type Object.
     */
    @GET
    @Path("/getUOMsAvailableOnRM")
    @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
    public Response getUOMsAvailableOnRM(@Context HttpServletRequest request, @QueryParam(value = "objectPID") String objectPid)
    {
        RawMaterials action = null;
        matrix.db.Context context = null;
        Map<String, Object> responseMap = new HashMap<>();
        try
        {
            context = getAuthenticatedContext(request, false);
            RawMaterialServiceUtil.checkCsrfToken(context, request);
            // objectPid is passed as given and may be null when the query parameter is absent.
            Object obj = RawMaterials.getQueryInstance().getUOMsAndUnitsSelectablesOnRMWithNLS(context, objectPid);
            responseMap.put(APPLICABLE_UOMS, obj);
            return ResponseRepository.buildSuccessResponse(context, Response.Status.OK, responseMap);
        } catch (Exception ex)
        {
            return ResponseRepository.buildErrorResponse(context, ex);
        }
    }

    /**
     * Endpoint to retrieve all Sub Type of Raw Material
     *
     * @param  request  Http Servlet Request
     * @return The JSON output that consists of all raw material sub type list.
     */
    @GET
    @Path("/getRawMaterialSubTypes")
    @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
    public Response getRawMaterialSubTypes(@Context HttpServletRequest request)
    {
        RawMaterials action = null;
        matrix.db.Context context = null;
        Map<String, Object> responseMap = new HashMap<>();
        try
        {
            context = getAuthenticatedContext(request, false);
            RawMaterialServiceUtil.checkCsrfToken(context, request);
            Object obj = RawMaterials.getQueryInstance().getRawMaterialSubTypeList(context);
            responseMap.put(RM_TYPES, obj);
            return ResponseRepository.buildSuccessResponse(context, Response.Status.OK, responseMap);
        } catch (Exception ex)
        {
            return ResponseRepository.buildErrorResponse(context, ex);
        }
    }
}
