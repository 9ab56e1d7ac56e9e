/*
 * Exposes REST endpoints under /Physical_Prod that create, update, remove and read made-from links
 * between products, each delegating to the MadeFromFactory singleton. Every handler keeps the same
 * order: a CSRF check, authentication through getAuthenticatedContext, a guard on its ids, the
 * factory call, then a JSON envelope from ResponseRepository. Writes that take a cestamp hand it
 * to MFThreadManager before the factory runs. Any exception becomes a 400 response built from its
 * message, and the three read handlers also abort the context first.
 */
package com.lanvebex.enovia.made_from.services.rest;

import com.lanvebex.enovia.made_from.dto.MustBeMadeFromRel;
import com.lanvebex.enovia.made_from.factory.MadeFromFactory;
import com.lanvebex.enovia.made_from.services.constants.MadeFromConstants;
import com.lanvebex.enovia.made_from.services.repository.ResponseRepository;
import com.lanvebex.enovia.made_from.services.util.ServiceUtil;
import com.lanvebex.enovia.made_from.thread.MFThreadManager;
import com.lanvebex.platform.restServices.ClassBased;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.JsonObject;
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
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;

@ClassBased
@Path("/Physical_Prod")
public class MustBeMadeFromRestService extends RestService{
	
	/**
	 * Links a made-from item to the product in PROD_ID. The body's unit type, quantity,
	 * as-required flag, made-from id, core-material inheritance flag, extensions and attributes go
	 * to the factory, and its map is returned in the success envelope.
	 */
	@POST
    @Path("/{PROD_ID}/Made_From")
    @Consumes({
              MediaType.APPLICATION_JSON, "application/ds-json"
    })
    @Produces({
              MediaType.APPLICATION_JSON, "application/ds-json"
    })
	public Response associateMustBeMadeFrom(@Context HttpServletRequest request, @DefaultValue("")@PathParam("PROD_ID") String parentPid,
			final MustBeMadeFromRel mustBeMadeFromRel, @QueryParam("cestamp") @DefaultValue("")String cestamp) {
		// Declared outside the try so the catch can still pass it on; if authentication throws, it
		// stays null and the error message is returned as its raw key, untranslated.
		matrix.db.Context context = null;
		Map<String, Object> result = new HashMap<>();
		try {
			ServiceUtil.checkCsrfToken(context, request);
			context = getAuthenticatedContext(request, true);
			// With an empty PROD_ID or no body nothing is written, yet the reply is still 200 with
			// an empty result map.
			if (ServiceUtil.isNotNullAndNotEmpty(parentPid) && mustBeMadeFromRel != null) {
				// The cestamp query value, empty when absent, is handed to MFThreadManager before
				// the factory call runs.
				MFThreadManager.setCESTAMP(cestamp);
				result.putAll(
						MadeFromFactory.getInstance().associateToMustBeMadeFrom(context, parentPid, mustBeMadeFromRel.getUomType(),
								mustBeMadeFromRel.getQuantity(), mustBeMadeFromRel.getAsRequired(), mustBeMadeFromRel.getMadeFromPID(),
								mustBeMadeFromRel.getIsInheritCoreMaterial(), mustBeMadeFromRel.getAddExtensions(), mustBeMadeFromRel.getAttributes()));

			}
			// If the factory map holds a String under message, buildSuccessResponse splits it on
			// && and replaces it with the concatenated translations in the session language.
			return ResponseRepository.buildSuccessResponse(context, Response.Status.OK, result);
		} catch (Exception e) {
			e.printStackTrace();
			// For a message such as MdlException: 404::someKey, the reply carries 404 followed by
			// the translated someKey, but the HTTP status is still 400. Otherwise the message,
			// with that prefix stripped if present, is the lookup key.
			return ResponseRepository.buildErrorResponse(context, e);
		}
	}
	
	
	/**
	 * Updates the link between product PID and the made-from item PD_ID; the factory's return
	 * value is put under message.
	 */
	@PUT
    @Path("/{PID}/Made_From/{PD_ID}")
    @Consumes({
              MediaType.APPLICATION_JSON, "application/ds-json"
    })
    @Produces({
              MediaType.APPLICATION_JSON, "application/ds-json"
    })
	public Response updateMustBeMadeFrom(@Context HttpServletRequest request, @DefaultValue("") @PathParam("PID") String pid,
			@DefaultValue("") @PathParam("PD_ID") String pd_id, final MustBeMadeFromRel mustBeMadeFromRel,
			@DefaultValue("") @QueryParam("cestamp") String cestamp) {
		matrix.db.Context context = null;
		Map<String, Object> result = new HashMap<>();
		String newMadeFromPid = null;
		try {
			ServiceUtil.checkCsrfToken(context, request);
			context = getAuthenticatedContext(request, true);
			if (ServiceUtil.isNotNullAndNotEmpty(pid)) {
				MFThreadManager.setCESTAMP(cestamp);
				// newMadeFromPid stays null unless the body carries a non-empty replacement id.
				if (ServiceUtil.isNotNullAndNotEmpty(mustBeMadeFromRel.getNewMadeFromPID())) {
					newMadeFromPid = mustBeMadeFromRel.getNewMadeFromPID();
				}
				// The path PD_ID only fills in the made-from id when the body leaves it empty, so
				// a value in the body wins over the path.
				if (ServiceUtil.isNotNullAndNotEmpty(pd_id) && ServiceUtil.isNullOrEmpty(mustBeMadeFromRel.getMadeFromPID())) {
					mustBeMadeFromRel.setMadeFromPID(pd_id);
				}
				// If this returns a String, buildSuccessResponse translates it as &&-joined
				// resource keys before it is sent.
				result.put("message",
						MadeFromFactory.getInstance().updateMustBeMadeFrom(context, pid,  newMadeFromPid, mustBeMadeFromRel));
			}
			return ResponseRepository.buildSuccessResponse(context, Status.OK, result);
		} catch (Exception e) {
			return ResponseRepository.buildErrorResponse(context, e);
		}
	}
	
	/**
	 * Removes the made-from link. The path PID is read as the child and PD_ID as the parent, and
	 * an empty PD_ID is passed on as an empty string.
	 */
	@DELETE
    @Path("/{PID}/Made_From/{PD_ID}")
    @Consumes({
              MediaType.APPLICATION_JSON, "application/ds-json"
    })
    @Produces({
              MediaType.APPLICATION_JSON, "application/ds-json"
    })
	public Response removeMustBeMadeFrom(@Context HttpServletRequest request, @DefaultValue("") @PathParam("PID") String childPID,
			@DefaultValue("") @PathParam("PD_ID") String parentPID) {
		matrix.db.Context context = null;
		Map<String, Object> result = new HashMap<>();
		try {
			ServiceUtil.checkCsrfToken(context, request);
			context = getAuthenticatedContext(request, true);
			if (ServiceUtil.isNotNullAndNotEmpty(childPID)) {
				result.put("message", MadeFromFactory.getInstance().removeMustBeMadeFrom(context, childPID, parentPID));
			}
			return ResponseRepository.buildSuccessResponse(context, Status.OK, result);
		} catch (Exception e) {
			return ResponseRepository.buildErrorResponse(context, e);
		}
	}
	
	/**
	 * Unparents selected links between PID and PD_ID, handing the raw JSON body of relationship
	 * ids to the factory unchanged.
	 */
	@POST
    @Path("/{PID}/Made_From/{PD_ID}/unparent")
    @Consumes({
              MediaType.APPLICATION_JSON, "application/ds-json"
    })
    @Produces({
              MediaType.APPLICATION_JSON, "application/ds-json"
    })
	public Response removeMustBeMadeFromItem(@Context HttpServletRequest request, @DefaultValue("") @PathParam("PID") String childPID,
			@DefaultValue("") @PathParam("PD_ID") String parentPID,
			final JsonObject mustBeMadeFromRelIds) {
		matrix.db.Context context = null;
		Map<String, Object> result = new HashMap<>();
		try {
			ServiceUtil.checkCsrfToken(context, request);
			context = getAuthenticatedContext(request, true);
			if (ServiceUtil.isNotNullAndNotEmpty(childPID)) {
				result.put("message", MadeFromFactory.getInstance().removeMustBeMadeFromItem(context, childPID, parentPID, mustBeMadeFromRelIds));
			}
			return ResponseRepository.buildSuccessResponse(context, Status.OK, result);
		} catch (Exception e) {
			return ResponseRepository.buildErrorResponse(context, e);
		}
	}
	
	/**
	 * Reads the made-from connections of PROD_ID and returns them under the MadeFromConnections
	 * key.
	 */
	@GET
    @Path("/{PROD_ID}")
    @Produces({
              MediaType.APPLICATION_JSON, "application/ds-json"
    })
	public Response getMustBeMadeFrom(@Context HttpServletRequest request,
			@PathParam("PROD_ID") String parentId
			) {
		matrix.db.Context context = null;
		Response response=null;
		Map<String, Object> result = new HashMap<>();
		try {
			ServiceUtil.checkCsrfToken(context, request);
			context = getAuthenticatedContext(request, true);
			if(ServiceUtil.isNotNullAndNotEmpty(parentId))
			{
				result.put(MadeFromConstants.MBMF_CONNECTIONS, MadeFromFactory.getInstance().getMustBeMadeFrom(context,parentId,true));
				response= ResponseRepository.buildSuccessResponse(context,Status.OK,result);
			}
			return response;
			}
		catch(Exception e) 
			{
				try {
					// Abort only runs once authentication has produced a context; a failure of the
					// abort itself is printed and does not replace the error response built from
					// the original exception.
					if (context != null) context.abort();
				} catch (MatrixException e1) {
					e1.printStackTrace();
				}
			return ResponseRepository.buildErrorResponse(context, e);
			}		
		
	}

	/**
	 * Returns made-from details for the Product_Ids list in the posted body, as a JSON list rather
	 * than a map.
	 */
	@POST
	@Path("/MadeFromDetails")
	@Produces({
			MediaType.APPLICATION_JSON, "application/ds-json"
	})
	public Response getMustBeMadeFromProducts(@Context HttpServletRequest request,
																	final Map<String,Object> requestBody) {
		matrix.db.Context context = null;
		Response response=null;
		try {
			ServiceUtil.checkCsrfToken(context, request);
			context = getAuthenticatedContext(request, true);
			ArrayList<String> Product_Ids = (ArrayList<String>) requestBody.get("Product_Ids");
			if(null != Product_Ids && Product_Ids.size() > 0)
			{
				// At most 40 ids are accepted. With 41, the thrown message is used as a resource
				// key, and the reply is a 400 carrying its lookup in the session language.
				if(Product_Ids.size() > 40)
				{
					throw new Exception("Product count must not exceed 40.");
				}
				List<Map<String,Object>> MadeFromDetails = MadeFromFactory.getInstance().getMustBeMadeFromDetails(context,Product_Ids,true);
				// The list form of buildSuccessResponse translates nothing in the entries.
				response= ResponseRepository.buildSuccessResponse(context,Status.OK,MadeFromDetails);
			}
			return response;
		}
		catch(Exception e)
		{
			try {
				if (context != null) context.abort();
			} catch (MatrixException e1) {
				e1.printStackTrace();
			}
			return ResponseRepository.buildErrorResponse(context, e);
		}

	}

	/**
	 * Creates several made-from links for PROD_ID in one call from a JSON array of link bodies,
	 * returning the factory's map.
	 */
	@POST
	@Path("/{PROD_ID}/MMade_From")
	@Consumes({
			MediaType.APPLICATION_JSON, "application/ds-json"
	})
	@Produces({
			MediaType.APPLICATION_JSON, "application/ds-json"
	})
	public Response associateMultipleMustBeMadeFrom(@Context HttpServletRequest request, @DefaultValue("")@PathParam("PROD_ID") String parentPid,
											final ArrayList<MustBeMadeFromRel> mustBeMadeFromRels,@QueryParam("cestamp") @DefaultValue("")String cestamp){
		matrix.db.Context context = null;
		Map<String, Object> result = new HashMap<>();
		try {
			ServiceUtil.checkCsrfToken(context, request);
			context = getAuthenticatedContext(request, true);
			// An empty array, like an empty PROD_ID, skips the factory and still answers 200 with
			// an empty map.
			if(ServiceUtil.isNotNullAndNotEmpty(parentPid) && mustBeMadeFromRels!= null && mustBeMadeFromRels.size() > 0) {
				MFThreadManager.setCESTAMP(cestamp);
				result.putAll(MadeFromFactory.getInstance().associateToMultipleMustBeMadeFrom(context,parentPid,mustBeMadeFromRels));
			}
			return ResponseRepository.buildSuccessResponse(context, Status.OK, result);
		}catch(Exception e) {
			e.printStackTrace();
			return ResponseRepository.buildErrorResponse(context, e);
		}
	}

    /**
     * Follows the same flow as the connections read, but returns the factory's reference-name map
     * for PROD_ID under the MadeFromConnections key.
     */
    @GET
	@Path("/{PROD_ID}/getReferenceMap")
	@Produces({
			MediaType.APPLICATION_JSON, "application/ds-json"
	})
	public Response getReferenceNameMap(@Context HttpServletRequest request,
			@PathParam("PROD_ID") String parentId
			) {
		matrix.db.Context context = null;
		Response response=null;
		Map<String, Object> result = new HashMap<>();
		try {
			ServiceUtil.checkCsrfToken(context, request);
			context = getAuthenticatedContext(request, true);
			if(ServiceUtil.isNotNullAndNotEmpty(parentId))
			{
				result.put(MadeFromConstants.MBMF_CONNECTIONS, MadeFromFactory.getInstance().getReferenceNameMap(context,parentId));
				response= ResponseRepository.buildSuccessResponse(context,Status.OK,result);
			}
			return response;
			}
		catch(Exception e)
			{
				try {
					if (context != null) context.abort();
				} catch (MatrixException e1) {
					e1.printStackTrace();
				}
			return ResponseRepository.buildErrorResponse(context, e);
			}
	}
}
