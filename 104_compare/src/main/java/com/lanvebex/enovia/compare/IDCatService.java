/*
 * Answers a POST with the first type category whose type rules the given object satisfies, falling
 * back to a DEFAULT category. The body carries queryPhysID and a catSpec array of categories, each
 * with name, typeList and url. The reply holds the chosen category's name and url.
 */
package com.lanvebex.enovia.compare;

import com.calnera.apps.domain.DomainObject;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.util.logging.Logger;

public class IDCatService extends cRestService {
	private static final Logger _logger = Logger.getLogger(cRestService.class.toString());
	
	@POST
	@Path("/IDCat")
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response reqAck(@Context HttpServletRequest request, @Context HttpServletResponse response, String requestBody) throws Exception {
		JsonObject result_json = null;
		JsonObject result = null;
		String errMsg = null;
		this.initService("IDCat");
		matrix.db.Context ctx = null;
        try {
        	ctx = this.getAuthenticatedContext(request,false);
        }
        catch(Exception e) { cs2Utils.dbgout(_logger,"AUTH FAILURE"); }
		
		if (ctx==null) {
			Response r = this.buildResponse_authFailed();
			return r;
		}
		String queryPhysID = null;
		try {
			JsonObject params = cs2Utils.string2JsonObject(requestBody);
			queryPhysID = params.getString("queryPhysID");
			JsonArray catSpec = params.getJsonArray("catSpec");
			DomainObject domainObject = new DomainObject(queryPhysID);
			int defaultCursor = -1;
			int cursor = -1;
			// Categories are tried in array order and the first non-DEFAULT match wins; for
			// [DEFAULT, A, B] with the object a kind of a type listed in B, cursor becomes 2.
			int len = catSpec.size();
			for (int i = 0; i < len; i++) {
				JsonObject domainCat = catSpec.getJsonObject(i);
				String typeCatName = domainCat.getString("name");
				// DEFAULT entries are never type-checked and need no typeList; only the last one
				// seen before a match is remembered.
				if (!typeCatName.equals("DEFAULT")) {
					JsonArray typeList = domainCat.getJsonArray("typeList");
					int typeLen = typeList.size();
					for (int j = 0; j < typeLen; j++) {
						String typeRule = typeList.getString(j);
						if (domainObject.isKindOf(ctx, typeRule)) {
							cursor = i;
							break;
						}
					}
					if (cursor != -1) {
						break;
					}
				} else {
					defaultCursor = i;
				}
			}
			
			int desiredCursor = cursor;
			if (desiredCursor == -1) {
				desiredCursor = defaultCursor;
			}
			// With no match and no DEFAULT entry, result stays null and the reply is the generic
			// failure message.
			if (desiredCursor != -1) {
				JsonObject domainCat = catSpec.getJsonObject(desiredCursor);
				String name = domainCat.getString("name");
				String url = domainCat.getString("url");
				JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
				jsonBuilder.add("name", name);
				jsonBuilder.add("url", url);
				result_json = jsonBuilder.build();
				result = result_json;
			}
			
		} catch (Exception e) {
			  e.printStackTrace();
			  // Missing keys, a non-string value or a failing isKindOf all end here, and the
			  // message includes the requested ID.
			  errMsg = "Type Category for physicalID: " + queryPhysID + " not found. // Exception in 'IDCatService': " + e.getMessage();
		}
		this.endService();
		ctx = null;
		if (result==null) {
			if (errMsg==null) errMsg = "could not determine result";
			return this.buildResponse_svcFailed(errMsg);
		}
		else
			return this.buildResponse_OKOBJ(result);
	}
	
}
