/*
 * REST resource under /formulatedproduct that creates formulated products, adds and updates
 * ingredient instances, reads batch size and instance details, reports object states, updates
 * batch size, and sums target quantities. Each endpoint authenticates the request to get a matrix
 * context, and most then check the CSRF token before work is handed to the command or query
 * instance from FormulatedProducts. Results and exceptions are turned into JSON responses by
 * ResponseRepository. The context starts as null so that, if authentication throws, the catch
 * block still passes a context to the error builder, which then answers with the untranslated key.
 */
package com.lanvebex.enovia.formulated_products.services.rest;

import com.lanvebex.enovia.formulated_products.dto.BatchSize;
import com.lanvebex.enovia.formulated_products.dto.ContinousQuantityData;
import com.lanvebex.enovia.formulated_products.dto.FormulaIngredient;
import com.lanvebex.enovia.formulated_products.dto.FormulatedProduct;
import com.lanvebex.enovia.formulated_products.dto.ResponeFormulaBOMInstances;
import com.lanvebex.enovia.formulated_products.dto.ResponseBatchSize;
import com.lanvebex.enovia.formulated_products.dto.Status;
import com.lanvebex.enovia.formulated_products.factory.FormulatedProducts;
import com.lanvebex.enovia.formulated_products.services.constants.FormulatedProductConstants;
import com.lanvebex.enovia.formulated_products.services.repository.ResponseRepository;
import com.lanvebex.enovia.formulated_products.services.utils.FormulatedProductServiceUtil;
import com.lanvebex.platform.restServices.ClassBased;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Path("/formulatedproduct")
@ClassBased
public class FromulatedProductRestService extends RestService { 

    @POST
    @Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
    public Response createFromulatedProduct(@Context HttpServletRequest req, FormulatedProduct formulatedProduct) {
    	
    	Response response;
    	Map<String,Object> result=new HashMap<>();
    	matrix.db.Context context=null;
    	try {
    		context=getAuthenticatedContext(req, true);
    		FormulatedProductServiceUtil.checkCsrfToken(context, req);
    		// validateEntity returns a resource key, or an empty value when the body is valid; a
    		// non-empty key stops the request with a 400 before anything is created.
    		String errorMessage=FormulatedProductServiceUtil.validateEntity(formulatedProduct);
    		
    		if(FormulatedProductServiceUtil.isNotNullAndNotEmpty(errorMessage))
    		{
    			response=ResponseRepository.buildErrorResponse(context, Response.Status.BAD_REQUEST,errorMessage);
    			return response;
    		}
    		// The new object's physical id goes back under "physicalId" in a success map, which
    		// buildSuccessResponse wraps with success true.
    		String id=FormulatedProducts.getCommandInstance().createFormulatedProduct(context,formulatedProduct);
    		result.put(FormulatedProductConstants.PHYSICAL_ID, id);
    		response = ResponseRepository.buildSuccessResponse(context,Response.Status.OK, result);
    	} 
    	catch(Exception exception) {
    		// Exception messages starting with "MdlException: " can carry an object name and a
    		// resource key separated by "::"; this form of buildErrorResponse splits them and
    		// always answers 400.
    		response = ResponseRepository.buildErrorResponse(context,exception);
    	}
    	return response;
    }
    
    @POST
	@Path("/{id}/continousquantites")
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
    public Response addFormulaIngeredientInstances(@Context HttpServletRequest req, @PathParam("id") String physicalid, ContinousQuantityData quantityData) {

    	Response response = null;
    	matrix.db.Context context = null;

    	try {
    		context = getAuthenticatedContext(req, true);
    		FormulatedProductServiceUtil.checkCsrfToken(context, req);

    		// The path id is passed on as the physical id of the formulated product that receives
    		// the instances, and the created instances come back as a list of maps.
    		List<Map<String,Object>> formulaIngredientInstanceList=FormulatedProducts.getCommandInstance().createFPInstances(context, physicalid, quantityData);
    		response = ResponseRepository.buildBulkSuccesssResponse(context, Response.Status.OK, formulaIngredientInstanceList);
    	}
    	catch(Exception exception){
    		// This error form localizes the exception message as a whole and puts it in a
    		// single-result body with the given 400 status.
    		response = ResponseRepository.buildErrorResponse(context,Response.Status.BAD_REQUEST,exception);
    	}
    	return response;
    }
    @POST
    @Path("/{id}/instances")
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
    @Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
    public Response getBulkAllFormulaBOMInstances(@Context HttpServletRequest req,Map<String,ArrayList<String>> instanceObjectIds) {

    	Response response = null;
    	matrix.db.Context context = null;

    	try {
    		context = getAuthenticatedContext(req, true);
    		FormulatedProductServiceUtil.checkCsrfToken(context, req);
    		// Only the body's "instanceIds" entry reaches the query; the {id} path segment is not
    		// bound to a parameter here.
    		ArrayList<String> instanceIds = instanceObjectIds.get("instanceIds");
    		List<ResponeFormulaBOMInstances> formulaIngredientInstanceList=FormulatedProducts.getQueryInstance().getBulkFormulaBOMInstancesInfo(context,instanceIds);
    		response = ResponseRepository.buildBulkSuccesssResponse(context, Response.Status.OK, formulaIngredientInstanceList);
    	}
    	catch(Exception exception){
    		response = ResponseRepository.buildErrorResponse(context,Response.Status.BAD_REQUEST,exception);
    	}
    	return response;

    }
    
	@PUT
	@Path("/{id}/instances/{instance_id}")
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response updateFPInstanceData(@Context HttpServletRequest req, @PathParam("id") String id,
			@PathParam("instance_id") String instance_id, FormulaIngredient formualIngredient) {
		Response response = null;
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(req, true);
			FormulatedProductServiceUtil.checkCsrfToken(context, req);
			// Only the instance id and the new ingredient data are passed; the product id from the
			// path is not used by the update.
			Map<String, Object> updateFormulaIngredientInstanceResponse = FormulatedProducts.getCommandInstance()
					.updateFPInstance(context,instance_id, formualIngredient);
			response = ResponseRepository.buildSuccesssResponse(context, Response.Status.OK,
					updateFormulaIngredientInstanceResponse);
		} catch (Exception exception) {
			response = ResponseRepository.buildErrorResponse(context,Response.Status.BAD_REQUEST, exception);
		}
		return response;
	}

	@GET
	@Path("/{id}/batchsize")
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response getFormulaProductDimension(@Context HttpServletRequest req,@PathParam("id") String formulaProductId) {
		Response response = null;
		matrix.db.Context context = null;
		try {
			context = getAuthenticatedContext(req, true);
			// The CSRF check is also made on this read-only GET.
			FormulatedProductServiceUtil.checkCsrfToken(context, req);
			ResponseBatchSize size = FormulatedProducts.getQueryInstance().getBatchSize(context,formulaProductId);
			response = ResponseRepository.buildSuccesssResponse(context, Response.Status.OK,size);
		} catch (Exception exception) {
			response = ResponseRepository.buildErrorResponse(context,Response.Status.BAD_REQUEST, exception);
		}
		return response;
	}

	@POST
	@Path("/policy-state")
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response getObjectStatus(@Context HttpServletRequest req, Status status) throws Exception {
		Response response;
		matrix.db.Context context = null;
		try {
			// This endpoint authenticates but makes no CSRF check before reading states.
			context = getAuthenticatedContext(req, true);
			ArrayList<Map<String, String>> stateList = FormulatedProducts.getCommandInstance().getObjectCurrentStatus(context, status);
			// The state list goes out through the single-result builder, so the body's result is
			// the list itself.
			response = ResponseRepository.buildSuccesssResponse(context, Response.Status.OK, stateList);
		} catch (Exception exception) {
            response = ResponseRepository.buildErrorResponse(context,exception);
		}
		return response;
	}
	

	@POST
	@Path("{id}/batchsize")
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response updateBatchSize(@Context HttpServletRequest req, BatchSize batchsize)
	{
		Response response;
		matrix.db.Context context = null;
		// Nothing from the path is bound; the batch size DTO in the body carries whatever
		// identifies the target.
		Map<String, Object> batchSize=new HashMap<>();
		
		try { 
			context = getAuthenticatedContext(req, true); 
			
			
			FormulatedProductServiceUtil.checkCsrfToken(context, req);
			// The update's return value is put under "ObjectStatus"; since the map holds no
			// "message" entry, buildSuccessResponse localizes nothing.
			batchSize.put(FormulatedProductConstants.OBJ_STATUS, FormulatedProducts.getCommandInstance().updateBatchSize(context,batchsize));
	        response = ResponseRepository.buildSuccessResponse(context,Response.Status.OK, batchSize);

		}
		catch (Exception e) { 
			response = ResponseRepository.buildErrorResponse(context, e);
		} 
		return response;
	}

	@POST
	@Path("{id}/target-quantity-rollup")
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response getTotalTargetQuantity(@Context HttpServletRequest request,
			Map<String, ArrayList<String>> ingredientInstanceList) {

		matrix.db.Context context = null;
		Response response = null;
		Map<String, Object> totalTargetQuantity = new HashMap<>();
		try {
			// No CSRF check is made here; the sum is computed from the posted values alone.
			context = getAuthenticatedContext(request, true);
			// An empty body skips the computation, so the reply is a 200 whose result is an empty
			// map.
			if (!ingredientInstanceList.isEmpty()) {
				// Values are read from the "quantities" entry; a body without that entry passes
				// null to getTotalTargetQuantity.
				ArrayList<String> instanceList = ingredientInstanceList.get(FormulatedProductConstants.QUANTITIIES);
				// The sum is returned under "totalTargetQuantity", e.g. a body
				// {"quantities":[...]} gives a result map holding that single key.
				totalTargetQuantity.put(FormulatedProductConstants.TARGET_QUANTITY_KEY,
						FormulatedProductServiceUtil.getTotalTargetQuantity(instanceList));
			}
			response = ResponseRepository.buildSuccesssResponse(context, Response.Status.OK, totalTargetQuantity);
		} catch (Exception exception) {
            // Failures, including ones raised while summing, go through the prefix-parsing error
            // builder and answer 400.
            response = ResponseRepository.buildErrorResponse(context, exception);
		}

		return response;
	}
}
