/*
 * Serves REST endpoints under /product/{PRODUCT_PID} that create, read, modify, sync and delete a
 * product's performance specs, each delegating to the IPerformanceSpec from
 * PerformanceSpecFactory. Every handler calls initContext and then validateCSRF first. create,
 * read by id, modify and sync turn a PerformanceSpecException from that step into 403, while
 * deleteAll, delete and the list read let it reach the outer catch and answer 400 with its
 * message. Elsewhere, PerformanceSpecException becomes 400 with its localized message and
 * PerformanceSpecInternalException becomes the internal error response. modify and sync pass
 * selected internal messages through to the client.
 */
package com.lanvebex.enovia.performance_spec.services;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpec;
import com.lanvebex.enovia.performance_spec.factory.PerformanceSpecFactory;
import com.lanvebex.enovia.performance_spec.itf.IPerformanceSpec;
import com.lanvebex.enovia.performance_spec.rest.PSRestService;
import com.lanvebex.enovia.performance_spec.services.util.ResponseUtil;
import com.lanvebex.enovia.performance_spec.util.PSResourceHandler;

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
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Path("/product/{PRODUCT_PID}")
public class PerformanceSpecRestService extends PSRestService {

	/**
	 * Gets the performance spec instance.
	 *
	 * @return the performance spec instance
	 * @throws Exception the exception
	 */
	private IPerformanceSpec getInst() throws Exception {
		// Fetched from the factory on each call; nothing is cached in this resource class.
		return PerformanceSpecFactory.getPerfSpecInstance();
	}

	/**
	 * Create.
	 *
	 * @param prodId the prod id
	 * @param model  the model
	 * @return the response
	 * @throws Exception the exception
	 */
	@POST
	@Path("/performancespec")
	@Consumes("application/json")
	@Produces("application/json")
	public Response create(@PathParam("PRODUCT_PID") String prodId, PerformanceSpec model) throws Exception {

		try {

			try {
				initContext();
				validateCSRF();
			} catch (PerformanceSpecException ex) {
				return ResponseUtil.buildErrorResponse(403, 0, "");
			}

			// The backend returns the new spec's physical id, which the client receives as a
			// single-entry map under "physicalid".
			String physicalid = getInst().create(prodId, model);

			Map map = ResponseUtil.getMap("physicalid", physicalid, false);

			return ResponseUtil.buildSuccessResponse(map);

		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(400, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException ex) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * Read.
	 *
	 * @param prodId                 the prod id
	 * @param psid                   the psid
	 * @param includeCharacteristics
	 * @return the response
	 * @throws Exception the exception
	 */
	@GET
	@Path("/performancespec/{PS_PID}")
	@Consumes("application/json")
	@Produces("application/json")
	public Response read(@PathParam("PRODUCT_PID") String prodId, @PathParam("PS_PID") String psid,
			@DefaultValue("false") @QueryParam("includeCharacteristic") boolean includeCharacteristics) throws Exception {
		try {
			try {
				initContext();
				validateCSRF();
			} catch (PerformanceSpecException ex) {
				return ResponseUtil.buildErrorResponse(403, 0, "");
			}

			// The query parameter is named includeCharacteristic and defaults to false when
			// absent.
			Map json = getInst().read(psid, includeCharacteristics);

			return ResponseUtil.buildSuccessResponse(json);
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(400, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException ex) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * Modify.
	 *
	 * @param model the model
	 * @return the response
	 * @throws Exception the exception
	 */
	@PUT
	@Path("/performancespec/{PS_PID}")
	@Consumes("application/json")
	@Produces("application/json")
	public Response modify(@PathParam("PRODUCT_PID") String prodId, @PathParam("PS_PID") String psPid, PerformanceSpec model)
			throws Exception {
		try {
			try {
				initContext();
				validateCSRF();
			} catch (PerformanceSpecException ex) {
				return ResponseUtil.buildErrorResponse(403, 0, "");
			}
			// A false result from the backend is not an exception, so it is answered here with 400
			// and the failure resource key as the message text.
			if (getInst().modify(prodId, psPid, model)) {
				Map map = ResponseUtil.getMap("message", "enoPerformanceSpec.SuccessMessage.ModifyPerformanceSpec", true);
				return ResponseUtil.buildSuccessResponse(map);
			}
			return ResponseUtil.buildErrorResponse(400, 0, "enoPerformanceSpec.FailureMessage.ModifyPerformanceSpec");
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(400, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException ex) {
			// Internal errors are sorted by message text: an exact match with the no-modify-access
			// property text, then the substrings below, and the generic response for anything
			// else.
			String str = ex.getLocalizedMessage();
			String noModifyAccess = PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess");
			// Looked up before the checks even though only the date-format case uses it.
			String localizedMessage = PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceSpec.ReadOnlyDate");
			if (str.equals(noModifyAccess)) {
				return ResponseUtil.buildIntErrorResponse(str);
			}

			// Length violations are passed to the client with the original message text.
			if (str.contains("exceeds maximum length")) {
				return ResponseUtil.buildIntErrorResponse(str);

			}

			// A date-format failure is reported with the ReadOnlyDate property text instead of the
			// raw message; for example "... Invalid date/time format ..." yields that property's
			// text.
			if (str.contains("Invalid date/time format")) {
				return ResponseUtil.buildIntErrorResponse(localizedMessage);
			}

			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * SyncPerformanceSpecs.
	 *
	 * @param productId the product id
	 * @param jsonStr   the jsonStr
	 * @return the response
	 * @throws Exception the exception
	 */
	@POST
	@Path("/performancespec/sync/")
	@Consumes("application/json")
	@Produces("application/json")
	public Response syncPerformanceSpecs(@PathParam("PRODUCT_PID") String productId, String jsonStr) throws Exception {
		try {
			try {
				initContext();
				validateCSRF();
			} catch (PerformanceSpecException ex) {
				return ResponseUtil.buildErrorResponse(403, 0, "");
			}
			String scopeEngItem = null;
			JsonObject inputJson = ResponseUtil.toJsonObject(jsonStr);
			if (inputJson.containsKey("scopeEngItem")) {
				String val = inputJson.getString("scopeEngItem");
				// An empty scopeEngItem is sent to the backend as null, which, unlike "classes" in
				// the extensions service, is not rejected.
				scopeEngItem = val.equals("") ? null : val;
			}
			List json = getInst().syncPerformanceSpecs(productId, scopeEngItem);
			return ResponseUtil.buildSuccessResponse(json);
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(400, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException ex) {
			String str = ex.getLocalizedMessage();
			// Only the no-modify-access message reaches the client; every other internal failure
			// gets the generic response.
			if (str.equals(PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess"))) {
				return ResponseUtil.buildIntErrorResponse(str);
			}
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * DeletePerformanceSpecs.
	 *
	 * @param productId the product id
	 * @param model     the model
	 * @return the response
	 * @throws Exception the exception
	 */
	@PUT
	@Path("/performancespec/deleteAll")
	@Consumes("application/json")
	@Produces("application/json")
	public Response deletePerformanceSpecs(@PathParam("PRODUCT_PID") String productId, List<PerformanceSpec> model)
			throws Exception {
		try {
			// Without an inner catch, a CSRF or context failure of type PerformanceSpecException
			// answers 400 here, not 403.
			initContext();
			validateCSRF();
			List json = getInst().delete(productId, model);
			return ResponseUtil.buildSuccessResponse(json);
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(400, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException ex) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * Delete.
	 *
	 * @param prodId the prod id
	 * @param psid   the psid
	 * @return the response
	 * @throws Exception the exception
	 */
	@DELETE
	@Path("/performancespec/{PS_PID}")
	@Consumes("application/json")
	@Produces("application/json")
	public Response delete(@PathParam("PRODUCT_PID") String prodId, @PathParam("PS_PID") String psid) throws Exception {
		try {
			initContext();
			validateCSRF();
			// A false result is answered with 400 and the delete-failed resource key as the
			// message.
			if (getInst().delete(prodId, psid)) {
				Map map = ResponseUtil.getMap("message", "enoPerformanceSpec.Success.PerformanceSpecDeleteSuccess", true);
				return ResponseUtil.buildSuccessResponse(map);
			}
			return ResponseUtil.buildErrorResponse(400, 0, "enoPerformanceSpec.Success.PerformanceSpecDeleteFailed");
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(400, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException ex) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * Read.
	 *
	 * @param prodId the prod id
	 * @return the response
	 * @throws Exception the exception
	 */
	@GET
	@Path("/performancespec")
	@Produces("application/json")
	public Response read(@Context HttpServletRequest request, @PathParam("PRODUCT_PID") String prodId,
			@QueryParam("current") String current) throws Exception {

		try {
			// Same ordering as above: a failing check is answered with 400 by the outer catch.
			initContext();
			validateCSRF();
			IPerformanceSpec perfSpec = getInst();

			List json = new ArrayList<>();
			List extAttribJson = new ArrayList<>();
			List jsonTemp = perfSpec.read(prodId);

			// With "current" given, only specs whose "current" value equals it are kept; for
			// example current=Active over [{current:Active},{current:Draft}] keeps only the first,
			// and specs lacking "current" are dropped. Without the parameter, every spec is
			// returned.
			if (current != null) {
				for (int i = 0; i < jsonTemp.size(); i++) {
					Map map = (Map) jsonTemp.get(i);
					String mapCurrent = (String) map.get("current");
					if (current.equals(mapCurrent)) {
						json.add(map);
					}
				}
			} else {
				json.addAll(jsonTemp);
			}

			// Extension attributes are read for the whole product and are not filtered by
			// "current".
			extAttribJson = perfSpec.readExtensionAttributes(prodId);

			// The response combines both reads as {"specsData": [...], "additionalAttributes":
			// [...]}.
			Map merged = new HashMap<>();
			merged.put("specsData", json);
			merged.put("additionalAttributes", extAttribJson);
			return ResponseUtil.buildSuccessResponse(merged);
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(400, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException ex) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}
}
