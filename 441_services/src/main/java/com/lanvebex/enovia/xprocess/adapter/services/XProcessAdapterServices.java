/*
 * Exposes four JSON REST endpoints under /adapter that read business objects, list related objects
 * or create an NCR through a matrix context. Each handler first asks the inherited RestService for
 * an authenticated context and answers 401 if that throws or returns null. It then parses path or
 * body input, calls DomainObject or XProcessAdaptorUtil, and wraps the result in a JSON body. Any
 * exception after authentication is caught and turned into a 500 carrying either the exception
 * message or success false. No state is shared between requests, since each call builds its own
 * selectable lists and maps.
 */
package com.lanvebex.enovia.xprocess.adapter.services;

import com.lanvebex.enovia.xprocess.adapter.XProcessAdaptorUtil;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

import matrix.util.StringList;

import org.apache.commons.lang3.StringUtils;

@Path("/adapter")
public class XProcessAdapterServices extends RestService {

	public XProcessAdapterServices () {
		super();
	}

	/**
	 * Returns a fixed set of eight basic fields for the object named in the path, and the path
	 * value goes unchanged to DomainObject.newInstance.
	 */
	@GET
	@Path("/bus/{physicalIdOrId}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getObjectInfo (@Context HttpServletRequest request, @Context UriInfo uriInfo) {

		matrix.db.Context mapxcontext = null;

		// A thrown exception and a null context produce the same 401 body, so callers cannot tell
		// the two cases apart.
		try {
			mapxcontext = getAuthenticatedContext(request, false);
		} catch (Exception e3) {
			return Response.status(Status.UNAUTHORIZED).entity(Json.createObjectBuilder()
			        .add("message", "Not Authenticated.")
			        .build()).build();
		}

		if (mapxcontext == null) {
			return Response.status(Status.UNAUTHORIZED).entity(Json.createObjectBuilder()
			        .add("message", "Not Authenticated.")
			        .build()).build();
		}

		//Get the parameters from request
		String objectId = uriInfo.getPathParameters().get("physicalIdOrId").get(0);

		//Get the keys for response
		StringList selectable = StringList.create(new String[] { DomainConstants.SELECT_ID, DomainConstants.SELECT_NAME, DomainConstants.SELECT_TYPE, DomainConstants.SELECT_REVISION, DomainConstants.SELECT_CURRENT, DomainConstants.SELECT_ORIGINATED, DomainConstants.SELECT_MODIFIED, "physicalid" });

		// If newInstance, exists or getInfo throws, for example on an id that cannot be resolved,
		// the answer is a 500 with the exception message rather than a 404.
		try {

			//Get the object
			com.calnera.apps.domain.DomainObject domainObj = com.calnera.apps.domain.DomainObject.newInstance(mapxcontext, objectId);

			//Check if object exists
			if (!domainObj.exists(mapxcontext)) {
				return Response.status(Status.NOT_FOUND).entity(Json.createObjectBuilder()
				        .add("message", "No businessobject is found.")
				        .build()).build();
			}

			//Build return JSON Object
			JsonObjectBuilder job = Json.createObjectBuilder();
			// Each selectable is renamed to a short JSON key; a selectable missing from the map
			// gives null, which JsonObjectBuilder.add rejects with an exception, ending in a 500.
			Map businessMap = domainObj.getInfo(mapxcontext, selectable);
			job.add("id", (String) businessMap.get(DomainConstants.SELECT_ID));
			job.add("name", (String) businessMap.get(DomainConstants.SELECT_NAME));
			job.add("type", (String) businessMap.get(DomainConstants.SELECT_TYPE));
			job.add("revision", (String) businessMap.get(DomainConstants.SELECT_REVISION));
			job.add("physicalid", (String) businessMap.get("physicalid"));
			job.add("current", (String) businessMap.get(DomainConstants.SELECT_CURRENT));
			job.add("originated", (String) businessMap.get(DomainConstants.SELECT_ORIGINATED));
			job.add("modified", (String) businessMap.get(DomainConstants.SELECT_MODIFIED));

			return Response.ok().entity(job.build().toString()).build();

		} catch (Exception e) {
			return Response.serverError().entity(Json.createObjectBuilder()
			        .add("message", e.getMessage())
			        .build().toString()).build();
		}

	} // getObjectInfo

	/**
	 * Expects a body such as
	 * {"data":{"productId":...,"issueId":...,"attributes":{name:value,...}}}; every attribute
	 * value must be a JSON string, because getString throws on any other kind and the catch then
	 * answers 500 with success false.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/createNCR")
	@Produces(MediaType.APPLICATION_JSON)
	public Response createNCR(@Context HttpServletRequest request, String inputString)
	{

		matrix.db.Context mapxcontext = null;

		try {
			mapxcontext = getAuthenticatedContext(request, false);
		} catch (Exception e3) {
			return Response.status(Status.UNAUTHORIZED).entity(Json.createObjectBuilder()
			        .add("message", "Not Authenticated.")
			        .build().toString()).build();
		}

		if (mapxcontext == null) {
			return Response.status(Status.UNAUTHORIZED).entity(Json.createObjectBuilder()
			        .add("message", "Not Authenticated.")
			        .build().toString()).build();
		}

		try {

			javax.json.JsonReader jReader = javax.json.Json.createReader(new java.io.StringReader(inputString));
			javax.json.JsonObject jObject = jReader.readObject();
			jReader.close();

			String xProcessData = null;
			// The optional automationToken header is passed on among the custom attributes as
			// XProcessData, but only when it is present and non-empty.
			if(request.getHeader("automationToken") != null){

				xProcessData = request.getHeader("automationToken");
			}
			jReader.close();

			javax.json.JsonObject data = jObject.getJsonObject("data");
			javax.json.JsonObject attributes = data.getJsonObject("attributes");
			String productId = data.getString("productId");
			String issueId = data.getString("issueId");

			Iterator<String> keys = attributes.keySet().iterator();

			// Matching is exact and case-sensitive through List.contains, so a key equal to
			// DomainObject.SELECT_NAME lands in definedMap while a key such as Severity lands in
			// customMap.
			List<String> definedFields = new ArrayList<String>();
			definedFields.add(DomainObject.SELECT_ID);
			definedFields.add(DomainObject.SELECT_NAME);
			definedFields.add(DomainObject.SELECT_TYPE);
			definedFields.add(DomainObject.SELECT_DESCRIPTION);
			definedFields.add(DomainObject.SELECT_REVISION);
			definedFields.add(DomainObject.SELECT_CURRENT);
			definedFields.add(DomainObject.SELECT_ORIGINATED);
			definedFields.add(DomainObject.SELECT_MODIFIED);
			definedFields.add("physicalid");

			Map<String, String> definedMap = new HashMap<String, String>();
			Map<String, String> customMap = new HashMap<String, String>();


			while(keys.hasNext()){

				String key = keys.next();

				String value = attributes.getString(key);

				if(definedFields.contains(key)){

					definedMap.put(key, value);
				} else {

					customMap.put(key, value);
				}

			}

			// This put runs after the loop, so the header value overwrites any XProcessData key
			// sent in the body attributes.
			if (!StringUtils.isEmpty(xProcessData)) {
				customMap.put("XProcessData", xProcessData);
			}

			// A null id from createNCR is treated as failure and answered with 500 and success
			// false, while a non-null id is returned as objectId.
			String s = XProcessAdaptorUtil.createNCR(mapxcontext, definedMap, customMap, productId, issueId);

			if(s!= null) {
			return Response.ok().entity(Json.createObjectBuilder()
			        .add("success", true)
			        .add("objectId",s)
			        .build().toString()).build();
			} else {
				return Response.status(Status.INTERNAL_SERVER_ERROR).entity(Json.createObjectBuilder()
				        .add("success", false)
				        .build().toString()).build();

			}
		} catch (Exception e) {
			return Response.serverError().entity(Json.createObjectBuilder()
			        .add("success", false)
			        .build().toString()).build();

		}

	}

	/**
	 * Same route as getObjectInfo but POST, so the caller can choose extra fields. data.attributes
	 * is an array of attribute names and data.relSelect an array of single-key objects. Both
	 * arrays must be present, because a missing one makes getJsonArray yield null and the size()
	 * call then fails into a 500.
	 */
	@POST
	@Path("/bus/{physicalIdOrId}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getObjectInfoWithSelect (@Context HttpServletRequest request, String inputString, @Context UriInfo uriInfo) {

		matrix.db.Context mapxcontext = null;

		try {
			mapxcontext = getAuthenticatedContext(request, false);
		} catch (Exception e3) {
			return Response.status(Status.UNAUTHORIZED).entity(Json.createObjectBuilder()
			        .add("message", "Not Authenticated.")
			        .build().toString()).build();
		}

		if (mapxcontext == null) {
			return Response.status(Status.UNAUTHORIZED).entity(Json.createObjectBuilder()
			        .add("message", "Not Authenticated.")
			        .build().toString()).build();
		}

		try {
			//Get the ID param from request
			String objectId = uriInfo.getPathParameters().get("physicalIdOrId").get(0);

			javax.json.JsonReader jReader = javax.json.Json.createReader(new java.io.StringReader(inputString));
			javax.json.JsonObject jObject = jReader.readObject();
			jReader.close();

			javax.json.JsonObject data = jObject.getJsonObject("data");
			javax.json.JsonArray attributes = data.getJsonArray("attributes");
			javax.json.JsonArray relSelect = data.getJsonArray("relSelect");

			// Eleven base selectables are always requested, and organization and owner are
			// included here but not in getObjectInfo.
			List<String> definedFields = new ArrayList<String>();
			definedFields.add(DomainObject.SELECT_ID);
			definedFields.add(DomainObject.SELECT_NAME);
			definedFields.add(DomainObject.SELECT_TYPE);
			definedFields.add(DomainObject.SELECT_DESCRIPTION);
			definedFields.add(DomainObject.SELECT_REVISION);
			definedFields.add(DomainObject.SELECT_CURRENT);
			definedFields.add(DomainObject.SELECT_ORIGINATED);
			definedFields.add(DomainObject.SELECT_MODIFIED);
			definedFields.add("organization");
			definedFields.add(DomainObject.SELECT_OWNER);
			definedFields.add("physicalid");

			Map<String, String> attributeMap = new HashMap<String, String>();

			// Names already in the base list are requested as they are. Any other name is wrapped
			// by getAttributeSelect, and attributeMap remembers the wrapped form so that the
			// output key reverts to the plain name the caller sent.
			for(int i = 0; i < attributes.size() ;i++){
				if(!definedFields.contains(attributes.getString(i))) {
					String attribute = DomainObject.getAttributeSelect(attributes.getString(i));
					definedFields.add(attribute);
					attributeMap.put(attribute, attributes.getString(i));
				}
			}

			// Only the first key of each object is read: the key becomes the output name and its
			// value is the selectable sent to getInfo. So {"label":"expr"} adds expr to the query
			// and reports it under label. An empty object makes next() throw, and the request ends
			// in a 500.
			for(int i = 0; i < relSelect.size(); i++) {
				JsonObject obj = relSelect.getJsonObject(i);
				Iterator<String> i1 = obj.keySet().iterator();
				String rel = i1.next();
				String alias = obj.getString(rel);
				definedFields.add(alias);
				attributeMap.put(alias, rel);
			}

			//Get the object
			DomainObject domainObj = DomainObject.newInstance(mapxcontext, objectId);

			//Check if object exists
			if (!domainObj.exists(mapxcontext)) {
				// The body has already been parsed at this point, so a malformed body yields a 500
				// even when the object does not exist.
				return Response.status(Status.NOT_FOUND).entity(Json.createObjectBuilder()
				        .add("message", "No businessobject is found.")
				        .build()).build();
			}

			//Build return JSON Object
			JsonObjectBuilder job = Json.createObjectBuilder();
			StringList sl = new StringList(definedFields);
			Map businessMap = domainObj.getInfo(mapxcontext, sl);

			// Output keys follow what getInfo returns, not the request order. A selectable renamed
			// in attributeMap appears under its caller-given name and any other selectable under
			// its own name.
			for(String str: (Set<String>)businessMap.keySet()) {
				if(attributeMap.containsKey(str)) {
					job.add(attributeMap.get(str), (String) businessMap.get(str));
				}
				else {
					job.add(str, (String) businessMap.get(str));
				}
			}

			return Response.ok().entity(job.build().toString()).build();

		} catch (Exception e) {
			return Response.serverError().entity(Json.createObjectBuilder()
			        .add("message", e.getMessage())
			        .build().toString()).build();
		}
	} // getObjectInfoWithSelect

	/**
	 * Lists objects one level away from data.objectId over relationship data.rel whose type
	 * matches data.type. All four data fields, including the boolean from, are required, because
	 * the getters throw when a key is missing.
	 */
	@POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/bus/getRelated")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getRelated(@Context HttpServletRequest request, String inputString) {

		matrix.db.Context mapxcontext = null;

		try {
			mapxcontext = getAuthenticatedContext(request, false);
		} catch (Exception e3) {
			return Response.status(Status.UNAUTHORIZED).entity(Json.createObjectBuilder()
			        .add("message", "Not Authenticated.")
			        .build().toString()).build();
		}

		if (mapxcontext == null) {
			return Response.status(Status.UNAUTHORIZED).entity(Json.createObjectBuilder()
			        .add("message", "Not Authenticated.")
			        .build().toString()).build();
		}

        try {
            javax.json.JsonReader jReader = javax.json.Json.createReader(new StringReader(inputString));
            javax.json.JsonObject jObject = jReader.readObject();
            jReader.close();

            javax.json.JsonObject data = jObject.getJsonObject("data");
            String objectId = data.getString("objectId");
            boolean isFrom = data.getBoolean("from");
            String rel = data.getString("rel");
            String type = data.getString("type");
            Map<String, String> attributeMap = new HashMap<String, String>();


            com.calnera.apps.domain.util.FrameworkUtil.getAliasForAdmin(mapxcontext, "relationship", rel, true);
            com.calnera.apps.domain.util.FrameworkUtil.getAliasForAdmin(mapxcontext, "type", type, true);

            DomainObject domainObj = DomainObject.newInstance(mapxcontext, objectId);

            List<String> definedFields = new ArrayList<String>();
            definedFields.add(DomainObject.SELECT_ID);
            definedFields.add(DomainObject.SELECT_NAME);
            definedFields.add(DomainObject.SELECT_TYPE);
            definedFields.add("physicalid");

            StringList relO = new StringList();

            // The direction comes from "from": isFrom and its negation fill the two direction
            // arguments, so each call walks exactly one direction. The level is fixed at 1, both
            // where clauses are empty and no relationship selectables are requested.
            List<Map<String, String>> list = (List) domainObj.getRelatedObjects(mapxcontext, rel, type, StringList.create(definedFields), relO, !isFrom, isFrom, (short)1, "", "", 0);

            Iterator<Map<String, String>> it = list.iterator();

            JsonArrayBuilder jab = Json.createArrayBuilder();

            while(it.hasNext()) {

                Map<String, String> map1 = it.next();

                // The id field carries physicalid, not the object id. A result lacking physicalid,
                // name or type throws on toString, and the whole call becomes a 500.
                jab.add(Json.createObjectBuilder()
                        .add("id", map1.get("physicalid").toString())
                        .add("name", map1.get(DomainConstants.SELECT_NAME).toString())
                        .add("type", map1.get(DomainConstants.SELECT_TYPE).toString())
                        .build());
            }

            // The array goes under result next to success true, so a call that finds no related
            // objects still succeeds with an empty result array.
            String msg = Json.createObjectBuilder().add("success", true).add("result", jab.build()).build().toString();

            return Response.ok().entity(msg).build();

        } catch (Exception e) {

        	// The stack trace goes to standard error, while the client only sees success false
        	// with no message.
        	e.printStackTrace();
            return Response.serverError().entity(Json.createObjectBuilder()
                    .add("success", false)
                    .build().toString()).build();
        }
    }
}
