/*
 * Serves GET /metaData/getMetaInfo, passing the optional language query parameter to the JPO
 * program jpo.plmprovider.MetaData and returning its MetaInfo as XML.
 */
package com.lanvebex.enovia.plmprovider.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.plmprovider.MetaInfo;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import matrix.db.JPO;

@Path("/metaData")
public class MetaData extends RestService {

	@GET
	@Path("/getMetaInfo")
	@Produces(MediaType.APPLICATION_XML)
	public MetaInfo getMetaInfo(@Context HttpServletRequest request, @QueryParam("language") String language)
			throws Throwable {
		// Only GET passes this check, matching the annotation, and the request must be present
		// before authenticate is called.
		if ((request == null) || !request.getMethod().equals("GET")) {
			throw new Exception("Invalid service call!");
		}
		matrix.db.Context context = authenticate(request);
		Map<String, Object> paramMap = new HashMap<String, Object>();

		// If the caller omits ?language=, the value is null and is still stored, because HashMap
		// accepts null values.
		paramMap.put("language", language);

		return (MetaInfo) JPO.invoke(context, "jpo.plmprovider.MetaData", null, "getMetaInfo", JPO.packArgs(paramMap),
				MetaInfo.class);
	}

}
