/*
 * JAX-RS resource under /performancespec/{PS_PID} that creates, updates, reorders, deletes and
 * duplicates performance characteristics, and lists, adds and removes their test methods. Each
 * endpoint first calls initContext and validateCSRF, then gets an IPerformanceChar from
 * PerformanceSpecFactory, delegates to it, and wraps the result with ResponseUtil. A
 * PerformanceSpecException becomes a 400 carrying its message, and a
 * PerformanceSpecInternalException becomes the internal error response. Some endpoints catch
 * failed header checks separately and answer 403 with an empty message. Update and duplicate run
 * inside a DBUtil transaction that is committed on success and aborted on any exception.
 */
package com.lanvebex.enovia.performance_spec.services;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.model.DescriptiveChar;
import com.lanvebex.enovia.performance_spec.dao.model.MeasurementChar;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceChar;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.lanvebex.enovia.performance_spec.dao.util.DBUtil;
import com.lanvebex.enovia.performance_spec.factory.PerformanceSpecFactory;
import com.lanvebex.enovia.performance_spec.itf.IPerformanceChar;
import com.lanvebex.enovia.performance_spec.rest.PSRestService;
import com.lanvebex.enovia.performance_spec.services.util.ResponseUtil;
import com.lanvebex.enovia.performance_spec.util.PSResourceHandler;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Path("/performancespec/{PS_PID}")
public class PerformanceCharRestService extends PSRestService {

	/**
	 * Each endpoint asks the factory for its operations object; whether that object is shared
	 * between calls is up to the factory.
	 */
	private IPerformanceChar getInst() throws Exception {
		return PerformanceSpecFactory.getPerfCharInstance();
	}

	/**
	 * Creates a characteristic under psPid from the JSON body and replies with a map holding the
	 * new physicalid. Unlike update, it opens no transaction here.
	 */
	@POST
	@Path("/performancechar")
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces({MediaType.APPLICATION_JSON})
	@SuppressWarnings("unchecked")
	public Response create(@PathParam("PS_PID") String psPid, JsonObject jsonObject) throws Exception {
		IPerformanceChar perfCharOps = null;
		Map<String, Object> physicalidMap = null;
		try {
			// Header-check failures are caught here first, so they yield 403 with an empty message
			// instead of the 400 from the outer handler.
			try {
				initContext();
				validateCSRF();
				}catch(PerformanceSpecException e) {
				 return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_FORBIDDEN,0,"");
				}
			perfCharOps = getInst();
			// Checked before getCharacteristicObject because JsonObject.getString throws
			// NullPointerException for an absent key, which would escape the 400 handling.
			if (!jsonObject.containsKey("type")) {
				throw new PerformanceSpecException("Type is missing in the Request Body");
			}
			PerformanceChar performanceChar = getCharacteristicObject(jsonObject);
			performanceChar.setAttributes(jsonObject);
			String perCharPid = perfCharOps.createPerformanceChar(psPid, performanceChar);
			physicalidMap = ResponseUtil.getMap("physicalid", perCharPid, false);
			return ResponseUtil.buildSuccessResponse(physicalidMap);
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException e) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * Picks the concrete class from the exact "type" string: "MeasurementCharacteristic" gives
	 * MeasurementChar and "DescriptiveCharacteristic" gives DescriptiveChar. Any other value,
	 * including a difference only in case, throws "Invalid Type", which callers turn into a 400.
	 */
	private PerformanceChar getCharacteristicObject(JsonObject jsonObject) throws PerformanceSpecException {
		PerformanceChar performanceChar = null;
		switch (jsonObject.getString("type")) {
			case "MeasurementCharacteristic":
				performanceChar = new MeasurementChar();
				break;    			
			case "DescriptiveCharacteristic":
				performanceChar = new DescriptiveChar();
				break;  
			default:
				throw new PerformanceSpecException("Invalid Type");
		
		}
		return performanceChar;
	}


	/**
	 * Updates characteristic perfCharId under psPid from the body. The optional boolean
	 * "addTestMethod" is passed to the service together with the populated characteristic, and the
	 * map it returns is the response body.
	 */
	@PUT
	@Path("/performancechar/{PC_PID}")
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response update(@PathParam("PS_PID") String psPid, @PathParam("PC_PID") String perfCharId, JsonObject jsonObject) throws Exception {
		IPerformanceChar perfCharOps = null;
		Map<String, String> result = new HashMap<String, String>();
		try {
			initContext();
			validateCSRF();
			// Opened after the header checks; every catch below aborts it, and commit happens only
			// after updatePerformanceChar returns.
			DBUtil.startTransaction();
			perfCharOps = getInst();
			if (!jsonObject.containsKey("type")) {
				throw new PerformanceSpecException("Type is missing in the Request Body");
			}
			PerformanceChar performanceChar = getCharacteristicObject(jsonObject);
			// Defaults to false when the key is absent; a non-boolean value makes getBoolean throw
			// ClassCastException, which reaches the generic catch.
			boolean addTestMethod = false;
			if(jsonObject.containsKey("addTestMethod")) {
				addTestMethod = jsonObject.getBoolean("addTestMethod");
			}
			performanceChar.setAttributes(jsonObject);
			result = perfCharOps.updatePerformanceChar(psPid, perfCharId, performanceChar,addTestMethod);
			DBUtil.commitTransaction();
			return ResponseUtil.buildSuccessResponse(result);
		} catch (PerformanceSpecException ex) {
			DBUtil.abortTransaction();
			return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException e) {
			DBUtil.abortTransaction();
			// Prefers the message localized for the current context and falls back to the
			// exception's own message when that is null; the result is sent as the internal error
			// text.
			String localizedMessage = e.getUXMessage(PerformanceSpecContext.get());
			if (localizedMessage == null)
				localizedMessage = e.getLocalizedMessage();
			String modifyPerformanceChar = PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceChar.NoModifyAccess");
			if(localizedMessage.equals(modifyPerformanceChar))
				return ResponseUtil.buildIntErrorResponse(modifyPerformanceChar);
			return ResponseUtil.buildIntErrorResponse(localizedMessage);
		} catch (Exception e) {
			DBUtil.abortTransaction();
			throw e;
		}
	}

	/*
	 * ##############################################################################
	 * This rest method implements the API for re-sequencing the Performance
	 * Characteristics
	 * ##############################################################################
	 */
	@PUT
	@Path("/performancechar/reorder")
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces({MediaType.APPLICATION_JSON})
	public Response reSequencePerformanceChar(@PathParam("PS_PID") String psPid, JsonObject jsonObject) throws Exception {
		try {
			initContext();
			validateCSRF();
			// Both keys are required; if either is missing, the reply is a 400 with the BadRequest
			// property text rather than an exception.
			if (jsonObject.containsKey("characteristicsid") && jsonObject.containsKey("sequenceNumber")) {
				String perfCharId = jsonObject.getString("characteristicsid");
				// getInt needs a JSON number, and getString above needs a JSON string; other kinds
				// throw ClassCastException, which is not mapped to a 400 here.
				int seqNumber = jsonObject.getInt("sequenceNumber");
				IPerformanceChar perfCharOps = getInst();
				boolean bResult = perfCharOps.reSequencePerformanceChar(psPid, perfCharId, seqNumber);
				if (bResult) {
					// The message is sent as the property key itself, not resolved through
					// PSResourceHandler as in the bad-request branch.
					Map<String, Object> successMessageMap = ResponseUtil.getMap("message", "enoPerformanceSpec.Success.PerformanceCharReSeqSuccess", false);
					return ResponseUtil.buildSuccessResponse(successMessageMap);
				} else {
					String errorMessage = "enoPerformanceSpec.Success.PerformanceCharReSeqProcessingFailed";

					// A false result from the service becomes a 400 with the key as its message.
					return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, errorMessage);
				}
			} else {
				String badRequestMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exceptions.BadRequest");
				return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, badRequestMsg);
			}
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException e) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}	

	/**
	 * Deletes one characteristic. This endpoint has no inner catch around the header checks, so
	 * their failures give 400 rather than 403; a false service result also gives 400 with the
	 * failure key as its message.
	 */
	@DELETE
	@Path("/performancechar/{PC_PID}")
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces({MediaType.APPLICATION_JSON})
	public Response delete(@PathParam("PS_PID") String psPid, @PathParam("PC_PID") String perfCharId) throws Exception {
		IPerformanceChar perfCharOps = null;
		try {
			initContext();
			validateCSRF();
			perfCharOps = getInst();
			boolean bResult = perfCharOps.deletePerformanceChar(psPid, perfCharId);
			if (bResult) {
				Map<String, Object> successMessageMap = ResponseUtil.getMap("message", "enoPerformanceSpec.Success.PerformanceCharDeleteSuccess", true);
				return ResponseUtil.buildSuccessResponse(successMessageMap);
			} else {
				String errorMessage = "enoPerformanceSpec.Success.PerformanceCharDeleteFailed";
				return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, errorMessage);
			}
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException e) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * Deletes several characteristics whose ids arrive as a JSON string array bound to
	 * charparamlist; whatever the service's delete returns is sent as the success body.
	 */
	@PUT
	@Path("/performancechar/deleteAll")
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces({MediaType.APPLICATION_JSON})
	public Response deletePerformanceChars(@PathParam("PS_PID") String psPid, List<String> charparamlist) throws Exception {
		try {
			initContext();
			validateCSRF();
			IPerformanceChar perfCharOps = getInst();
			return ResponseUtil.buildSuccessResponse(perfCharOps.delete(psPid, charparamlist));
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException e) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * Lists the test methods of charPid. The lookup uses charPid alone, and even this read needs a
	 * valid CSRF header.
	 */
	@GET
	@Path("/performancechar/{PC_PID}/testmethods")
	@Produces({MediaType.APPLICATION_JSON})
	@SuppressWarnings("unchecked")
	public Response viewTestMethods(@PathParam("PS_PID") String psPid, @PathParam("PC_PID") String charPid) throws Exception {
		try {
			try {
				initContext();
				validateCSRF();
				}catch(PerformanceSpecException e) {
				 return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_FORBIDDEN,0,"");
				}
			IPerformanceChar perfCharOps = getInst();
			List<Map> testMethodMap = null;
			testMethodMap = perfCharOps.getTestMethodsOf(charPid);
			return ResponseUtil.buildSuccessResponse(testMethodMap);
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException e) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * The body is raw text parsed by ResponseUtil into an object of the form
	 * {"testMethodIds":["a","b"]}, which yields the list [a, b]. When the key is absent, an empty
	 * list is still passed to the service.
	 */
	@POST
	@Path("/performancechar/{PC_PID}/testmethods/add")
	@Produces({MediaType.APPLICATION_JSON})
	@SuppressWarnings("unchecked")
	public Response addTestMethods(@PathParam("PS_PID") String psPid, @PathParam("PC_PID") String perfCharId, String testMethodIds) throws Exception {
		try {
			try {
				initContext();
				validateCSRF();
				}catch(PerformanceSpecException e) {
				 return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_FORBIDDEN,0,"");
				}
			List<String> testMethodId = new ArrayList<>();
			JsonObject json = ResponseUtil.toJsonObject(testMethodIds);
			if (json.containsKey("testMethodIds")) {
				JsonValue jsonValue = json.get("testMethodIds");
				// The value is serialized back to text and parsed again as an array; each element
				// must be a JSON string for getString(i) to succeed.
				JsonArray jsonArray = ResponseUtil.toJsonArray(jsonValue.toString());
				for (int i = 0; i < jsonArray.size(); i++) {
					testMethodId.add(jsonArray.getString(i));
				}
			}
			IPerformanceChar perfCharOps = getInst();
			perfCharOps.addTestMethodsTo(perfCharId, testMethodId);
			Map<String, Object> messageMap = new HashMap<>();
			messageMap.put("message", PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.SuccessMessage.AddTestMethods"));
			return ResponseUtil.buildSuccessResponse(messageMap);
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException e) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * Same body format and parsing as addTestMethods, but the listed ids are removed from
	 * perfCharId.
	 */
	@POST
	@Path("/performancechar/{PC_PID}/testmethods/remove")
	@Produces({MediaType.APPLICATION_JSON})
	@SuppressWarnings("unchecked")
	public Response removeTestMethods(@PathParam("PS_PID") String psPid, @PathParam("PC_PID") String perfCharId, String testMethodIds) throws Exception {
		try {
			try {
				initContext();
				validateCSRF();
				}catch(PerformanceSpecException e) {
				 return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_FORBIDDEN,0,"");
				}
			List<String> testMethodId = new ArrayList<>();
			JsonObject json = ResponseUtil.toJsonObject(testMethodIds);
			if (json.containsKey("testMethodIds")) {
				JsonValue jsonValue = json.get("testMethodIds");
				JsonArray jsonArray = ResponseUtil.toJsonArray(jsonValue.toString());
				for (int i = 0; i < jsonArray.size(); i++) {
					testMethodId.add(jsonArray.getString(i));
				}
			}
			IPerformanceChar perfCharOps = getInst();
			perfCharOps.removeTestMethodsFrom(perfCharId, testMethodId);
			Map<String, Object> messageMap = new HashMap<>();
			messageMap.put("message", PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.SuccessMessage.RemoveTestMethods"));
			return ResponseUtil.buildSuccessResponse(messageMap);
		} catch (PerformanceSpecException ex) {
			return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException e) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * Duplicates characteristics under psPid, as described by the body, and returns the service's
	 * result map.
	 */
	@PUT
	@Path("/performancechar/duplicate")
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response duplicate(@PathParam("PS_PID") String psPid, JsonObject jsonObject) throws Exception {
		IPerformanceChar perfCharOps = null;
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			initContext();
			validateCSRF();
			// The body goes to duplicatePerformanceChar unchecked, inside a transaction that is
			// aborted on any exception.
			DBUtil.startTransaction();
			perfCharOps = getInst();
			result = perfCharOps.duplicatePerformanceChar(psPid, jsonObject);
			DBUtil.commitTransaction();
			return ResponseUtil.buildSuccessResponse(result);
			} catch (PerformanceSpecException ex) {
				DBUtil.abortTransaction();
				return ResponseUtil.buildErrorResponse(HttpServletResponse.SC_BAD_REQUEST, 0, ex.getLocalizedMessage());
			} catch (PerformanceSpecInternalException e) {
				DBUtil.abortTransaction();
				// Only the no-modify-access text reaches the client; any other internal message is
				// replaced by the default internal error response, unlike in update.
				String localizedMessage = e.getLocalizedMessage();
				String modifyPerformanceChar = PSResourceHandler
						.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceChar.NoModifyAccess");
				if(localizedMessage.equals(modifyPerformanceChar))
					return ResponseUtil.buildIntErrorResponse(localizedMessage);
				return ResponseUtil.buildIntErrorResponse();
			} catch (Exception e) {
				DBUtil.abortTransaction();
				throw e;
			}
	}

}
