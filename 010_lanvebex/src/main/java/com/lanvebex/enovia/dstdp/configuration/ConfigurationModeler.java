/*
 * Exposes REST endpoints that read and change package configuration and describe attribute types.
 * Each handler first gets an authenticated database context from the servlet request. The handlers
 * for Elements Required and settings then pass the work to the configuration object from
 * TDPServicesHelper. Their write variants run only when the caller holds the ENXCPMS_TP license
 * and otherwise return the no-license response. The attribute-range endpoint does its own work: it
 * reads each named attribute's type, default, range and choices and pairs every choice with a
 * localized label.
 */
package com.lanvebex.enovia.dstdp.configuration;

import com.lanvebex.dstdp.services.context.ENOXSourcingAppContext;
import com.lanvebex.enovia.dstdp.helper.CommonAPIHelper;
import com.lanvebex.enovia.dstdp.helper.DBHelper;
import com.lanvebex.enovia.dstdp.helper.TDPServicesHelper;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.platform.restServices.ModelerBase;
import com.lanvebex.platform.restServices.PATCH;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import matrix.db.AttributeType;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is ConfigurationModeler used for the configuration activity in TDP.
 *
 */
@ApiClassInfo(title = "TDP Configuration REST Services", schema = "dstdp.packages", 
version = "1.0.0", description = "REST Services for managing the Package." )
@ApplicationPath("/resources/v1/modeler/dstdp/configuration")
@Path("/")
public class ConfigurationModeler extends ModelerBase {
	public static final  String MODELER_PATH = "/v1/modeler/dstdp/configuration";
	/**
	 * Key of the range entry in the map that DBHelper returns for an attribute.
	 */
	private static final String RANGE = "range";
	private static final XLogger _log = XLoggerFactory.getXLogger(ConfigurationModeler.class);
    private static final String BACKSLASH_S = "\\s";
    public static final String E6W_Service = "dstdp.configuration"+ "/" ;
	public static final String E6W_Service1 = "dstdp.configuration";
	
	/**
	 * Reports this class as the single service class served by the modeler.
	 */
	@Override
	public Class<?>[] getServices() {
		return new Class[] { ConfigurationModeler.class };
	}
	
	/**
	 * Returns the allowed Elements Required values; this read makes no license check, unlike the
	 * PATCH below.
	 */
	@GET
    @Path("/elementsRequired")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get Eelements Required range.", schema = "dstdp.configuration", exposition = ApiMethodInfo.Visibility.Internal)
    public static Response getElementsRequired(@Context HttpServletRequest request, @Context UriInfo ui) throws FoundationException, MatrixException {
		matrix.db.Context context = new ENOXSourcingAppContext().getAuthenticatedContext(request);
		return TDPServicesHelper.getConfigObj().getElementsRequired(context);
	}
	
	@PATCH
	@Path("/elementsRequired")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({ MediaType.APPLICATION_JSON })
    @ApiMethodInfo(summary = "Update Eelements Required range", schema = "dstdp.configuration", exposition = ApiMethodInfo.Visibility.Internal)
    public static Response updateElementsRequired(@Context HttpServletRequest request, @Context UriInfo ui, String json) throws FoundationException, MatrixException {
		matrix.db.Context context = new ENOXSourcingAppContext().getAuthenticatedContext(request);
		// The context is built before the license check because noLicenseResponse also takes it.
		if(CommonAPIHelper.hasLicense(context, request, "ENXCPMS_TP")) {
			//prepare requested json object for updating Elements Required List
			JsonReader reader = Json.createReader(new StringReader(json));
		    JsonObject jsonObject = reader.readObject();
		    // The body is expected as {"data":[{"name":...},...]}; only the data array is passed
		    // on.
		    JsonArray jsonArrayData = jsonObject.getJsonArray("data");
			return TDPServicesHelper.getConfigObj().updateElementsRequired(context, jsonArrayData);
		}else {
			return  CommonAPIHelper.noLicenseResponse(context, request, System.currentTimeMillis());
		}
		
	}
	
	@GET
    @Path("/settings")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiMethodInfo(summary = "Get settings.", schema = "dstdp.configuration", exposition = ApiMethodInfo.Visibility.Internal)
    public static Response getSettings(@Context HttpServletRequest request, @Context UriInfo ui) throws FoundationException, MatrixException {
		matrix.db.Context context = new ENOXSourcingAppContext().getAuthenticatedContext(request);
		// The include query parameter is passed through unchanged as the criteria, so it is null
		// when the parameter is absent.
		String criteria = request.getParameter("include");
		return TDPServicesHelper.getConfigObj().getSettings(context, criteria);
	}
	
	@PATCH
	@Path("/settings")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({ MediaType.APPLICATION_JSON })
    @ApiMethodInfo(summary = "Update settings", schema = "dstdp.configuration", exposition = ApiMethodInfo.Visibility.Internal)
    public static Response updateSettings(@Context HttpServletRequest request, @Context UriInfo ui, String json) throws FoundationException, MatrixException {
		matrix.db.Context context = new ENOXSourcingAppContext().getAuthenticatedContext(request);
		if(CommonAPIHelper.hasLicense(context, request, "ENXCPMS_TP")) {
			//prepare requested json object for updating the settings
			JsonReader reader = Json.createReader(new StringReader(json));
			JsonObject jsonObjectRequest = reader.readObject();
			// Only the data object of the body reaches the update; its keys name the individual
			// settings.
			JsonObject jsonObjectData = jsonObjectRequest.getJsonObject("data");
			return TDPServicesHelper.getConfigObj().updateSettings(context, jsonObjectData);
		}else {
			return  CommonAPIHelper.noLicenseResponse(context, request, System.currentTimeMillis());
		}
		
	}
	
	/**
	 * Answers a POST of {"attributes":[name,...]} with one JSON object per attribute name, holding
	 * type, default and range, plus a rangeMap of key/label pairs when the attribute has choices.
	 */
	@POST
	@Path("/getAttributeRange")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public static Response getAttributeMap(@Context HttpServletRequest request, @Context UriInfo ui, String json) throws MatrixException, FoundationException{
		JsonObjectBuilder masterjsonObjBuilder = Json.createObjectBuilder();
		matrix.db.Context context = new ENOXSourcingAppContext().getAuthenticatedContext(request);
		JsonReader reader = Json.createReader(new StringReader(json));
		JsonObject jsonObjData = reader.readObject();
		reader.close();
		JsonArray attArray = jsonObjData.getJsonArray("attributes");
		AttributeType attrType = null;
		for(int index=0; index<attArray.size();index++) {
			attrType = new AttributeType(attArray.getString(index));
			Map<String, String> map = null;
			try {
				// A failure anywhere for one attribute is logged in the catch below and leaves
				// that attribute out of the result; the remaining names are still processed.
				map = new DBHelper().getAttributeMap(context, attrType);
				JsonObjectBuilder attributeBuilder = Json.createObjectBuilder();
				attributeBuilder.add("type", (String) map.get("type"));
				attributeBuilder.add("default", (String) map.get("default"));
				StringList rangeList = attrType.getChoices(context);
				if (rangeList != null && !rangeList.isEmpty()) {
					JsonArrayBuilder rangeMapArr = Json.createArrayBuilder();
					final String RANGE_STR = "emxFramework.Range.";
					for (String rangeValue : rangeList) {
						String actualValue = rangeValue;
						// Hyphens become underscores for the resource key and for the fallback
						// label, while the untouched choice stays as the key.
						String dbValue = rangeValue.replaceAll("-", "_");
						JsonObjectBuilder rangeBuilder = Json.createObjectBuilder();
						final String BACKSLASH_S = "\\s";
						// Whitespace in both parts becomes underscores; for example, attribute
						// 'Doc Status' with choice 'In-Work' gives the lookup key
						// emxFramework.Range.Doc_Status.In_Work.
						String nlsValString = RANGE_STR + attArray.getString(index).replaceAll(BACKSLASH_S, "_") + "." + dbValue.replaceAll(BACKSLASH_S, "_");
						String stringVal = XTDPResourceBundle.getNLSString(context, nlsValString);
						// A lookup that returns its own key, ignoring case, counts as
						// untranslated, and the label falls back to the underscored value, so
						// 'In-Work' shows as 'In_Work'.
						if (nlsValString.equalsIgnoreCase(stringVal)) {
							stringVal = dbValue;
						}
						rangeBuilder.add("value", stringVal);
						rangeBuilder.add("key", actualValue);
						rangeMapArr.add(rangeBuilder);
					}
					attributeBuilder.add("rangeMap", rangeMapArr);
					attributeBuilder.add("range", ((String) map.get(RANGE)));
				} else {
					// Without choices no rangeMap is written, and a missing range becomes an empty
					// string.
					attributeBuilder.add("range", java.util.Objects.toString(map.get(RANGE), ""));
				}
				// Entries are keyed by the attribute name exactly as sent.
				masterjsonObjBuilder.add(attArray.getString(index),attributeBuilder);
			} catch (Exception e) {
				_log.catching(e);
			}
		}
		// Failed attributes are simply absent, so even an empty object is returned with status
		// 200.
		return Response.ok(masterjsonObjBuilder.build().toString()).build();
	}
}
