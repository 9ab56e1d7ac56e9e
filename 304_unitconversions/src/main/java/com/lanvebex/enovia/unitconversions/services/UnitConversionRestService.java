package com.lanvebex.enovia.unitconversions.services;

import com.lanvebex.enovia.unitconversions.exception.InvalidDimensionException;
import com.lanvebex.enovia.unitconversions.exception.InvalidUnitException;
import com.lanvebex.enovia.unitconversions.exception.UnitConversionException;
import com.lanvebex.enovia.unitconversions.util.DimensionUtil;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.framework.ui.UINavigatorUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.math.BigDecimal;

/**
 *
 * This bundle provides methods to access Dimension and Unit information from the 3DSpace.
 *
 * <p>
 * This RestService class exposes the basic methods to be invoked using REST API.
 */

@Path("/dimensions_and_units")
public class UnitConversionRestService extends RestService {

	// =====================================================================================================
	//
	// =====================================================================================================

	/**
	 * Returns the CSRF token stored in the session, creating and storing a new one if none exists.
	 * @param httpServReq
	 * @param httpServResp
	 * @return response containing the CSRF token
	 */
    @GET
    @Path("/csrf")
    @Produces({"application/json", "application/ds-json"})
    public Response generateCSRFToken(@Context HttpServletRequest httpServReq, @Context HttpServletResponse httpServResp) {

    	declareServiceName("/dimensions_and_units/csrf");

    	JsonObjectBuilder job = null;
    	String csrfToken = null;
    	HttpSession httpSession = null;
    	try {
			// Creates a session if none exists, so the token has somewhere to live for later
			// calls.
			httpSession = httpServReq.getSession(true);

	        Object obj = httpSession.getAttribute("ENO_CSRF_TOKEN");

	        // The token is reused while the session lives, so repeated calls return the same
	        // value.
	        if (obj == null) {
	        	// 32 random characters from a SHA1PRNG generator; clients must echo this back in
	        	// the ENO_CSRF_TOKEN header.
	        	csrfToken = UINavigatorUtil.generateRandomId("SHA1PRNG", 32);
	        	httpSession.setAttribute("ENO_CSRF_TOKEN", csrfToken);
	        } else {
	        	csrfToken = obj.toString();
	        }
			
    	} catch (Exception e) {
			// Any failure while reading or creating the session gives a bare 500 with no body.
			return Response.status(500).build();
		}
    	
    	//---------------------------------------------------------------------------

    	job = Json.createObjectBuilder();
		job.add("CSRFToken", csrfToken);

	   	// return the object
		//---------------------------------------------------------------------------

		return Response.ok(job.build(), "application/json").build();

    }

	// =====================================================================================================
	//
	// =====================================================================================================

	@GET
	@Path("/dimensions")
	@Produces({"application/json", "application/ds-json"})
	/**
	 * REST-based method invocation to extract a list of all Dimensions and Units defined in a whitelist.
	 * Returns a formatted JSONObject String which represents a collection of Dimenssions and related Units.
	 * @param httpServReq
	 * @param httpServResp
	 * @return response string
	 */
	public Response getAllDimensionsAndUnits(final @Context HttpServletRequest httpServReq,
										     final @Context HttpServletResponse httpServResp) {

    	declareServiceName("/dimensions_and_units/dimensions");
		// The CSRF check runs after authentication, so an unauthenticated call never reaches it.
		matrix.db.Context context = getAuthenticatedContext(httpServReq, true);

		// validate CSRF token
		try {
			// A missing or mismatched token yields 500, not 403.
			validateCSRFToken(httpServReq);
		} catch(UnitConversionException e2) {
			return Response.status(500).build();
		}

	   	/*------------------------------------------------------------------------------------------------------*/

		MapList resultsList = new MapList();
		try {
			// Dimension lookup errors become 400 with the message; other failures become 500.
			resultsList = DimensionUtil.getAllDimensionsAndUnits(context);

		} catch (UnitConversionException unitConversionException) {
		    return Response.status(500).entity(unitConversionException.getLocalizedMessage()).build();

		} catch (InvalidDimensionException invalidDimensionException) {
		    return Response.status(400).entity(invalidDimensionException.getLocalizedMessage()).build();
		}

		// return the resulting map as a serialized JSON object within a response with an HTTP status of 200.
		//---------------------------------------------------------------------------
		return Response.ok(UnitConversionRestUtil.transformToJSON(resultsList)).build();
	}

	// =====================================================================================================
	//
	// =====================================================================================================

	@GET
	@Path("/dimensions/{DIMENSION_ID}")
    @Produces({"application/json", "application/ds-json"})
	/**
	 * REST-based method invocation to extract a Unit and its details defined in a whitelist
	 * for the given Dimension ID.
	 * Returns a formatted JSONObject String which represents a collection of Unit details and related Units.
	 * @param httpServReq
	 * @param dimensionId
	 * @return response string
	 */
	public Response getAllUnits(final @Context HttpServletRequest httpServReq,
  								final @PathParam("DIMENSION_ID") String dimensionId) {

    	// The raw path parameter is part of the declared service name.
    	declareServiceName("/dimensions_and_units/dimensions/" + dimensionId);
		matrix.db.Context context = getAuthenticatedContext(httpServReq, true);

		// validate CSRF token
		try {
			validateCSRFToken(httpServReq);
		} catch(UnitConversionException e2) {
			return Response.status(500).build();
		}

	   	/*------------------------------------------------------------------------------------------------------*/

		MapList resultsList = new MapList();
		try {
			// An unknown dimension id gives InvalidDimensionException, which is reported as 400.
			resultsList = DimensionUtil.getAllUnits(context, dimensionId);

		} catch (UnitConversionException unitConversionException) {
		    return Response.status(500).entity(unitConversionException.getLocalizedMessage()).build();

		} catch (InvalidDimensionException invalidDimensionException) {
		    return Response.status(400).entity(invalidDimensionException.getLocalizedMessage()).build();
		}

		// return the resulting map as a serialized JSON object within a response with an HTTP status of 200.
		//---------------------------------------------------------------------------
		return Response.ok(UnitConversionRestUtil.transformToJSON(resultsList)).build();
	}

	// =====================================================================================================
	//
	// =====================================================================================================

	@GET
	@Path("/dimension_names")
	@Produces({"application/json", "application/ds-json"})
	/**
	 * REST-based method invocation to extract a list of names for all Dimensions defined in a whitelist.
	 * Returns a formatted JSONObject String which represents a collection of all Dimension names.
	 * @param httpServReq
	 * @param httpServResp
	 * @return response string
	 */
	public Response getAllDimensions(final @Context HttpServletRequest httpServReq,
									final @Context HttpServletResponse httpServResp) {

	   	declareServiceName("/dimensions_and_units/dimension_names");
		matrix.db.Context context = getAuthenticatedContext(httpServReq, true);

		// validate CSRF token
		try {
			validateCSRFToken(httpServReq);
		} catch(UnitConversionException e2) {
			return Response.status(500).build();
		}

	   	/*------------------------------------------------------------------------------------------------------*/

		MapList resultsList = new MapList();
		try {
			// This call throws no InvalidDimensionException, so only the 500 path exists.
			resultsList = DimensionUtil.getAllDimensions(context);

		} catch (UnitConversionException unitConversionException) {
		    return Response.status(500).entity(unitConversionException.getLocalizedMessage()).build();
		}

		// return the resulting map as a serialized JSON object within a response with an HTTP status of 200.
		//---------------------------------------------------------------------------
		return Response.ok(UnitConversionRestUtil.transformToJSON(resultsList)).build();
	}

	// =====================================================================================================
	//
	// =====================================================================================================

	@PATCH
	@Path("/convertvalues")
    @Produces({"application/json", "application/ds-json"})
	/**
	 * REST-based method invocation to convert values between Units within the same Dimension
	 * according to a defined whitelist.
	 * Returns the output values in the output Unit.
	 * @param httpServReq
	 * @param httpServResp
	 * @param input String
	 * @return response containing the converted values
	 */
	public Response convertValuesBetweenUnits(@Context HttpServletRequest httpServReq,
											  @Context HttpServletResponse httpServResp,
											  String input)  {

	   	declareServiceName("/dimensions_and_units/convertvalues");
		matrix.db.Context context = getAuthenticatedContext(httpServReq, true);

		// validate CSRF token
		try {
			validateCSRFToken(httpServReq);
		} catch(UnitConversionException e2) {
			return Response.status(500).build();
		}

		// validation of the input string - ensure all inputValues are numbers
		try {
			// A quick text scan before parsing: it reads the text after the first "inputValues" up
			// to the first brackets. For example, [1.5, 2] splits into "1.5" and " 2", and
			// Double.parseDouble accepts the surrounding spaces. Only NumberFormatException is
			// caught; input without "inputValues" or brackets throws an unchecked exception.
			String values = input.substring(input.indexOf("inputValues"));
			String number = values.substring(values.indexOf("[")+1, values.indexOf("]"));
			String[] inputNumbers = number.split(",");

			for (String numberString : inputNumbers) {
				// The result is discarded; parsing is done only to reject anything that is not a
				// number.
				double inputValue = Double.parseDouble(numberString);
			}

		} catch (NumberFormatException e) {
			// Bad numbers are reported as 500 rather than 400.
			return Response.status(500).build();
		}

	   	/*------------------------------------------------------------------------------------------------------*/

		// Convert data from String input to a JsonObject
		JsonObject inputData = UnitConversionRestUtil.toJsonObject(input);

		//Get the input parameters and ensure they are in the correct format for the parameters required

		// Input 1: Input Unit ID
		String inputUnitId = null;
		// Missing keys leave the unit ids or values null; the util call receives them as they are.
		if (inputData.containsKey("inputUnitId")) {
			inputUnitId = inputData.getString("inputUnitId");
		}

		// Input 2: Output Unit ID
		String outputUnitId = null;
		if (inputData.containsKey("outputUnitId")) {
			outputUnitId = inputData.getString("outputUnitId");
		}

		// Input 3: input values
		BigDecimal[] materialValues = null;
		JsonArray materialArray = null;

		if (inputData.containsKey("inputValues")) {

			materialArray = inputData.getJsonArray("inputValues");
			int number = materialArray.size();
			materialValues = new BigDecimal[number];

			// read the input values
			for (int count = 0; count < number; count++) {
				// getJsonNumber throws ClassCastException when an element is not a JSON number.
				materialValues[count] = materialArray.getJsonNumber(count).bigDecimalValue();
			}
		}

		BigDecimal[] resultsList;
		try {
			resultsList = DimensionUtil.convertValuesBetweenUnits(context, inputUnitId, outputUnitId, materialValues);

		} catch (UnitConversionException unitConversionException) {
		    // The message is dropped here, unlike the 400 path below.
		    return Response.status(500).build();

		} catch (InvalidUnitException invalidUnitException) {
		    return Response.status(400).entity(invalidUnitException.getLocalizedMessage()).build();
		}

		// return the resulting values within a response with an HTTP status of 200.
		//---------------------------------------------------------------------------
		return Response.ok(resultsList).build();
	}

	// =====================================================================================================
	//
	// =====================================================================================================

    /**
	 * Validates CSRF token sent with the rest request by comparing it with the token in the session. If token
	 * is valid, continue processing else, throw exception
	 * @param httpServReq the HttpServerRequest object that will be used to get the token sent in the header.
	 */
	private static void validateCSRFToken(final HttpServletRequest httpServReq)
	throws UnitConversionException {

		String tokenFromHeader = httpServReq.getHeader("ENO_CSRF_TOKEN");
		HttpSession ses = httpServReq.getSession(true);
		Object sessionToken = ses.getAttribute("ENO_CSRF_TOKEN");
		String tokenFromSession = sessionToken == null ? null : sessionToken.toString();

		// An empty or absent header fails before the session is checked.
		if ("".equals(tokenFromHeader) || null  == tokenFromHeader) {
			throw new UnitConversionException();
		}

		// A session without a token fails too, so clients must call /csrf first.
		if ("".equals(tokenFromSession) || null  == tokenFromSession) {
			throw new UnitConversionException();
		}

		// Exact, case-sensitive comparison; tokenFromSession is known to be non-null here.
		if (!tokenFromSession.equals(tokenFromHeader)) {
			throw new UnitConversionException();
		}
	}

}
