/*
 * Exposes the /query endpoints, which run counts, searches and structure expansions through the
 * JPO program jpo.plmprovider.Query. Each method rejects a null request or the wrong HTTP method,
 * authenticates to get a matrix.db.Context, packs its inputs into a map and invokes the JPO method
 * of the same name. Most POST methods pass the QueryRequest under "request" together with the
 * language query parameter; getCount sends no language, doMultiRootExpand uses "multiRootRequest",
 * and the GET method getTypeHashName passes only an object id. Results are cast to the declared
 * type, except in getCount, which wraps an Integer in XML text.
 */
package com.lanvebex.enovia.plmprovider.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.plmprovider.QueryMultiRootRequest;
import com.calnera.apps.plmprovider.QueryMultiRootResponse;
import com.calnera.apps.plmprovider.QueryRequest;
import com.calnera.apps.plmprovider.QueryResponse;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import matrix.db.JPO;

@Path("/query")
public class Query extends RestService {
	/**
	 * Although it declares XML output, it returns a String assembled here rather than a mapped
	 * object.
	 */
	@POST
	@Path("/getCount")
	@Produces(MediaType.APPLICATION_XML)
	@Consumes(MediaType.APPLICATION_XML)
	public String getCount(@Context HttpServletRequest request, QueryRequest queryRequest) throws Throwable {
		if ((request == null) || !request.getMethod().equals("POST")) {
			throw new Exception("Invalid service call!");
		}
		matrix.db.Context context = authenticate(request);
		Map<String, Object> paramMap = new HashMap<String, Object>();

		paramMap.put("request", queryRequest);
		// This invoke has no return-class argument, and the result is cast to Integer, so anything
		// other than an Integer from the JPO throws at the cast.
		Integer result = (Integer) JPO.invoke(context, "jpo.plmprovider.Query", null, "getCount", JPO.packArgs(paramMap));
		// Concatenation turns a count of 42 into "<results>42</results>", and a null result into
		// "<results>null</results>".
		return "<results>" + result + "</results>";

	}

	/**
	 * The language comes from the query string, e.g. /query/doQuery?language=en; when it is
	 * absent, null is still placed in the map.
	 */
	@POST
	@Path("/doQuery")
	@Produces(MediaType.APPLICATION_XML)
	@Consumes(MediaType.APPLICATION_XML)
	public QueryResponse doQuery(@Context HttpServletRequest request, @QueryParam("language") String language,
			QueryRequest queryRequest) throws Throwable {
		if ((request == null) || !request.getMethod().equals("POST")) {
			throw new Exception("Invalid service call!");
		}
		matrix.db.Context context = authenticate(request);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("request", queryRequest);
		paramMap.put("language", language);
		return (QueryResponse) JPO.invoke(context, "jpo.plmprovider.Query", null, "doQuery", JPO.packArgs(paramMap),
				QueryResponse.class);
	}

	/**
	 * doGetParents, doExpand and doExpandCATIALinks build exactly the same map as doQuery, so only
	 * the JPO method name decides which operation runs.
	 */
	@POST
	@Path("/doGetParents")
	@Produces(MediaType.APPLICATION_XML)
	@Consumes(MediaType.APPLICATION_XML)
	public QueryResponse doGetParents(@Context HttpServletRequest request, @QueryParam("language") String language,
			QueryRequest queryRequest) throws Throwable {
		if ((request == null) || !request.getMethod().equals("POST")) {
			throw new Exception("Invalid service call!");
		}
		matrix.db.Context context = authenticate(request);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("request", queryRequest);
		paramMap.put("language", language);
		return (QueryResponse) JPO.invoke(context, "jpo.plmprovider.Query", null, "doGetParents",
				JPO.packArgs(paramMap), QueryResponse.class);
	}

	@POST
	@Path("/doExpand")
	@Produces(MediaType.APPLICATION_XML)
	@Consumes(MediaType.APPLICATION_XML)
	public QueryResponse doExpand(@Context HttpServletRequest request, @QueryParam("language") String language,
			QueryRequest queryRequest) throws Throwable {
		if ((request == null) || !request.getMethod().equals("POST")) {
			throw new Exception("Invalid service call!");
		}
		matrix.db.Context context = authenticate(request);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("request", queryRequest);
		paramMap.put("language", language);
		return (QueryResponse) JPO.invoke(context, "jpo.plmprovider.Query", null, "doExpand", JPO.packArgs(paramMap),
				QueryResponse.class);
	}

	@POST
	@Path("/doExpandCATIALinks")
	@Produces(MediaType.APPLICATION_XML)
	@Consumes(MediaType.APPLICATION_XML)
	public QueryResponse doExpandCATIALinks(@Context HttpServletRequest request,
			@QueryParam("language") String language, QueryRequest queryRequest) throws Throwable {
		if ((request == null) || !request.getMethod().equals("POST")) {
			throw new Exception("Invalid service call!");
		}
		matrix.db.Context context = authenticate(request);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("request", queryRequest);
		paramMap.put("language", language);
		return (QueryResponse) JPO.invoke(context, "jpo.plmprovider.Query", null, "doExpandCATIALinks",
				JPO.packArgs(paramMap), QueryResponse.class);
	}

	@GET
	@Path("/getTypeHashName")
	public String getTypeHashName(@Context HttpServletRequest request, @QueryParam("oid") String objectIdString)
			throws Throwable {
		if ((request == null) || !request.getMethod().equals("GET")) {
			throw new Exception("Invalid service call!");
		}
		matrix.db.Context context = authenticate(request);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The query parameter is named oid, but the JPO receives it under "objectId"; a missing
		// oid puts null in the map.
		paramMap.put("objectId", objectIdString);
		return (String) JPO.invoke(context, "jpo.plmprovider.Query", null, "getTypeHashName", JPO.packArgs(paramMap),
				String.class);
	}

	@POST
	@Path("/doMultiRootExpand")
	@Produces(MediaType.APPLICATION_XML)
	@Consumes(MediaType.APPLICATION_XML)
	public QueryMultiRootResponse doMultiRootExpand(@Context HttpServletRequest request,
			@QueryParam("language") String language, QueryMultiRootRequest multiRootRequest) throws Throwable {
		if ((request == null) || !request.getMethod().equals("POST")) {
			throw new Exception("Invalid service call!");
		}
		matrix.db.Context context = authenticate(request);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The multi-root body goes under "multiRootRequest" rather than "request", and the result
		// is cast to QueryMultiRootResponse.
		paramMap.put("multiRootRequest", multiRootRequest);
		paramMap.put("language", language);
		return (QueryMultiRootResponse) JPO.invoke(context, "jpo.plmprovider.Query", null, "doMultiRootExpand",
				JPO.packArgs(paramMap), QueryMultiRootResponse.class);
	}

}
