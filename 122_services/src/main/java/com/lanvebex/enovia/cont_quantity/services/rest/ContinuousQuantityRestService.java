package com.lanvebex.enovia.cont_quantity.services.rest;

import com.lanvebex.enovia.cont_quantity.dto.InstanceChild;
import com.lanvebex.enovia.cont_quantity.factory.ContinuousQuantityFactory;
import com.lanvebex.enovia.cont_quantity.services.constants.ContQntyConstants;
import com.lanvebex.enovia.cont_quantity.services.dto.ContinuousQuantity;
import com.lanvebex.enovia.cont_quantity.services.repository.ResponseRepository;
import com.lanvebex.enovia.cont_quantity.services.util.ServiceUtil;
import com.lanvebex.platform.restServices.ClassBased;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ClassBased
@Path("/PhysicalProduct")

public class ContinuousQuantityRestService extends RestService {
	/**
	 * Add Continuous Quantity Instance for the chosen child Item
	 * @param request HttpServletRequest
	 * @param physicalProductId physicalProductId
	 * @param contQntyObject ContinuousQuantity
	 * @return Map of string id of Continuous Quantity connection
	 */
	@POST
	@Path("/{PROD_ID}/QtyInstance:ContinuousQuantity")
	@Consumes (value = {"application/json","application/ds-json"})
	@Produces(value= {"application/json","application/ds-json"})
	public Response addContinuousQntyInstance(@Context HttpServletRequest request, @DefaultValue("") @PathParam("PROD_ID") String physicalProductId, ContinuousQuantity contQntyObject) {
		matrix.db.Context context = null;
		Response returnResponse = null;	
		Map<String, Object> result = new HashMap<String,Object>();
		try {
			ServiceUtil.checkCsrfToken(null, request);
			context = getAuthenticatedContext(request, true);
			Map instanceIdMap;

			// The null last argument and the new HashMap passed by the update call are the only
			// differences in how the factory is called for single create and update.
			instanceIdMap = ContinuousQuantityFactory.getCommandInstance().createContQuantityInstance(context, physicalProductId, contQntyObject.getChildId(), contQntyObject.getQuantity(), contQntyObject.getQuantityUOM(), contQntyObject.getAsRequired(), null);
			result.put(ContQntyConstants.POST_SERVICE_KEY, instanceIdMap);
			returnResponse = ResponseRepository.buildSuccessResponse(context, Status.OK, result);
		}catch (Exception e) {
			// The context is still null if the CSRF check or authentication threw, and it is
			// passed on as null.
			returnResponse = ResponseRepository.buildErrorResponse(context,e);
		}
		return returnResponse;
	}




	/*
	 * Returns the instance data of Continuous Quantity Connection
	 * @param request HttpServletRequest
	 * @param instanceId String id of ContinuousQuantity Connection
	 * @return Map of Connection id, Quantity, child item id, child item name and revision
	 */
	@GET
	@Path("/QtyInstance:ContinuousQuantity/{INSTANCE_ID}")
	@Produces(value= {"application/json","application/ds-json"})
	public Response getInstanceDataByConnectionId(@Context HttpServletRequest request, @DefaultValue("") @PathParam("INSTANCE_ID") String instanceId) {
		matrix.db.Context context = null;
		Response returnResponse = null;	
		Map<String, Object> result = new HashMap<String,Object>();
		try {
			// A GET without the CSRF header passes the check, while a GET that sends the header
			// still has it validated.
			ServiceUtil.checkCsrfToken(null, request);
			context = getAuthenticatedContext(request, true);
			Map instanceIdMap;

			instanceIdMap = ContinuousQuantityFactory.getCommandInstance().getInstanceDataByConnectionId(context, instanceId);
			result.put(ContQntyConstants.RESULT, instanceIdMap);	
			returnResponse = ResponseRepository.buildSuccessResponse(context, Status.OK, result);
		}catch (Exception e) {
			returnResponse = ResponseRepository.buildErrorResponse(context,e);
		}
		return returnResponse;
	}



	@GET
	@Path("/{PROD_ID}/AllInstances")
	@Produces(value= {"application/json","application/ds-json"})
	public Response getAllInstanceData(@Context HttpServletRequest request, @DefaultValue("") @PathParam("PROD_ID") String physicalProductId)  {
		matrix.db.Context context = null;
		Response returnResponse = null;	
		Map<String, Object> result = new HashMap<String,Object>();
		try {
			ServiceUtil.checkCsrfToken(null, request);
			context = getAuthenticatedContext(request, true);
			List allInstances;

			// Results are wrapped under "allInstances", while the single lookup uses "result" and
			// create and update use "instanceDetails".
			allInstances = ContinuousQuantityFactory.getCommandInstance().getAllInstancesInfo(context, physicalProductId, null);
			result.put(ContQntyConstants.GET_SERVICE_KEY, allInstances);
			returnResponse = ResponseRepository.buildSuccessResponse(context, Status.OK, result);
		}catch (Exception e) {
			returnResponse = ResponseRepository.buildErrorResponse(context,e);
		}
		return returnResponse;
	}


	/*
	 * To update the instance data of Continuous Quantity Connection
	 * @param request HttpServletRequest
	 * @param prodId String id of the physical product
	 * @param instanceId String id of ContinuousQuantity Connection
	 * @param contQntyObject ContinuousQuantity with quantity, quantity UOM and as required flag
	 * @return Map of Connection id, Quantity, child item id, child item name and revision
	 */

	@PUT
	@Path("/{PROD_ID}/QtyInstance:ContinuousQuantity/{INSTANCE_ID}")
	@Produces(value= {"application/json","application/ds-json"})
	public Response updateContQntyInstanceData(@Context HttpServletRequest request, @DefaultValue("") @PathParam("PROD_ID") String prodId,@DefaultValue("") @PathParam("INSTANCE_ID") String instanceId, ContinuousQuantity contQntyObject) {
		matrix.db.Context context = null;
		Response returnResponse = null;	
		Map<String, Object> result = new HashMap<String,Object>();
		try {
			ServiceUtil.checkCsrfToken(null, request);
			context = getAuthenticatedContext(request, true);
			Map instanceIdMap;

			instanceIdMap = ContinuousQuantityFactory.getCommandInstance().updateContQuantityIntance(context, prodId, instanceId, contQntyObject.getQuantity(), contQntyObject.getQuantityUOM(), contQntyObject.getAsRequired(), new HashMap());
			result.put(ContQntyConstants.POST_SERVICE_KEY, instanceIdMap);
			returnResponse = ResponseRepository.buildSuccessResponse(context, Status.OK, result);
		}catch(Exception e) {
			returnResponse = ResponseRepository.buildErrorResponse(context,e);
		}
		return returnResponse;
	}

	/*
	 * To delete the Continuous Quantity Connection
	 * @param request HttpServletRequest
	 * @param instanceId String id of ContinuousQuantity Connection
	 * @return Map of Success message or failure message
	 */

	@DELETE
	@Path("/{PROD_ID}/QtyInstance:ContinuousQuantity/{INSTANCE_ID}")
	@Produces(value= {"application/json","application/ds-json"})
	public Response deleteContQntyInstanceData(@Context HttpServletRequest request, @DefaultValue("") @PathParam("PROD_ID") String prodId, @DefaultValue("") @PathParam("INSTANCE_ID") String instanceId) {
		matrix.db.Context context = null;
		Response returnResponse = null;	
		Map<String, Object> result = new HashMap<String,Object>();
		try {
			ServiceUtil.checkCsrfToken(null, request);
			context = getAuthenticatedContext(request, true);
			String message;

			// Delete returns the factory's message string under "message" instead of a map.
			message = ContinuousQuantityFactory.getCommandInstance().removeContQuantityInstance(context, prodId, instanceId);
			result.put(ContQntyConstants.MESSAGE, message);
			returnResponse = ResponseRepository.buildSuccessResponse(context, Status.OK, result);
		}catch(Exception e) {
			returnResponse = ResponseRepository.buildErrorResponse(context,e);
		}
		return returnResponse;
	}


	/*
	 * Returns the instance data of up to 100 Continuous Quantity Connections
	 * @param request HttpServletRequest
	 * @param instanceData Map -- key: instanceIds, value : ids of ContinuousQuantity Connection
	 * @return Map of Connection ids with their Quantity, child item id, child item name and revision
	 */
	@POST
	@Path("/QtyInstance:ContinuousQuantities")
	@Produces(value= {"application/json","application/ds-json"})
	public Response getBulkAllInstanceData(@Context HttpServletRequest request, Map<String, Object> instanceData)  {
		matrix.db.Context context = null;
		Response returnResponse = null;	
		Map<String, Object> result = new HashMap<String,Object>();
		try {
			ServiceUtil.checkCsrfToken(null, request);
			context = getAuthenticatedContext(request, true);
			// The body value is cast unchecked, so a non-list "instanceIds" fails with a
			// ClassCastException and becomes a 400 response.
			ArrayList<String> instanceIdList  = (ArrayList<String>) instanceData.get("instanceIds");

			// A missing or empty id list is not an error and yields 200 with an empty result map.
			if(!(null == instanceIdList || instanceIdList.size() <= 0)) {
				// At most 100 ids are accepted; 101 or more are rejected before any lookup.
				if(instanceIdList.size() > 100) {
					// The key is translated here, so the error handler sees a plain Exception and
					// sends the translated text as is.
					throw new Exception(ResponseRepository.getNLSMessage(context, "eno.contqnty.error.instancecount"));
				}	

				List instanceDetailList = ContinuousQuantityFactory.getCommandInstance().getBulkContQntyInstancesInfo(context, instanceIdList);
				result.put(ContQntyConstants.RESULT, instanceDetailList);
				returnResponse = ResponseRepository.buildSuccessResponse(context, Status.OK, result);	
			}
			// This rebuilds the response from the same result map, so the body matches the one
			// built inside the branch.
			returnResponse = ResponseRepository.buildSuccessResponse(context, Status.OK, result);

		}catch (Exception e) {
			returnResponse = ResponseRepository.buildErrorResponse(context,e);
		}
		return returnResponse;
	}

	/*
	 * Add selected child item instances for Continuous Quantity 
	 *  @param request HttpServletRequest
	 * @param physicalProductId physicalProductId
	 * @param instanceData Map -- key: childList, value : List<InstanceChild>
	 * @return Map of string id of Continuous Quantity connection
	 */

	@POST
	@Path("/{PROD_ID}/QtyInstance:ContinuousQuantities")
	@Consumes (value = {"application/json","application/ds-json"})
	@Produces(value= {"application/json","application/ds-json"})
	public Response addInstances(@Context HttpServletRequest request, @DefaultValue("") @PathParam("PROD_ID") String physicalProductId, Map<String,ArrayList<InstanceChild>> instanceData) {
		matrix.db.Context context = null;
		Response returnResponse = null;	
		Map<String, Object> result = new HashMap<String,Object>();
		try {
			ServiceUtil.checkCsrfToken(null, request);
			context = getAuthenticatedContext(request, true);
			// A missing body makes instanceData null, and the resulting NullPointerException is
			// reported as a 400 response.
			ArrayList<InstanceChild> listOfInstances  = instanceData.get("childList");

			if(!(null == listOfInstances || listOfInstances.size() <= 0)) {

				Map createdInstanceMap = ContinuousQuantityFactory.getCommandInstance().createInstances(context, physicalProductId, listOfInstances);
				// The created-instance map is returned directly, without a wrapper key.
				returnResponse = ResponseRepository.buildSuccessResponse(context, Status.OK, createdInstanceMap);

			} else {

				// An empty or absent "childList" is an error here, unlike the bulk lookup which
				// answers 200.
				throw new Exception(ResponseRepository.getNLSMessage(context, "eno.contqnty.error.nochildselected"));
			}

		}catch(Exception e) {
			returnResponse = ResponseRepository.buildErrorResponse(context,e);
		}

		return returnResponse;

	}

}
