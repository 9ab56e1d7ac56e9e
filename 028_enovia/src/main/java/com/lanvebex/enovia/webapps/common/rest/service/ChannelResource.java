/*
 * Handles one channel, chosen by the name given to the constructor, for GET, HEAD, PUT and DELETE.
 * Each handler calls the inherited authenticate for a database context, then reads or writes the
 * channel through AdminDataCache. GET turns the stored definition into content with
 * ChannelsResource.query and honours conditional requests using the channel's last-modified time.
 * PUT reports whether it replaced or created the channel.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.enovia.webapps.common.rest.dto.UIChannel;
import com.lanvebex.enovia.webapps.common.rest.eao.AdminDataCache;
import com.lanvebex.enovia.webapps.common.rest.entity.Channel;
import com.lanvebex.enovia.webapps.common.rest.entity.ChannelDto;
import com.lanvebex.enovia.webapps.common.rest.exception.EntityNotFoundException;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HEAD;
import javax.ws.rs.PUT;
import javax.ws.rs.Produces;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;

import matrix.db.Context;

/**
 * The Channel Resource
 *
 */
public class ChannelResource extends EnoviaRESTfulService {

	/**
	 * uriInfo and request hide the inherited fields of the same names, so the methods here use the
	 * values given to the constructor.
	 */
	UriInfo uriInfo;
	Request request;
	HttpServletRequest servletRequest;
	String name;

	public ChannelResource(UriInfo uriInfo, Request request,
			HttpServletRequest servletRequest, HttpHeaders headers, String name) {
		this.uriInfo = uriInfo;
		this.request = request;
		this.servletRequest = servletRequest;
		// headers is the inherited field that authenticate reads for the accepted languages and
		// the Authorization header.
		this.headers = headers;
		this.name = name;
	}

	@GET
	@Produces({ MediaType.APPLICATION_JSON, MediaType.TEXT_XML, MediaType.APPLICATION_XML})
	public Response getChannel() throws EntityNotFoundException {
		Context context = authenticate();
		String baseURL = uriInfo.getBaseUri().toString();
		MultivaluedMap<String, String> queryParams=uriInfo.getQueryParameters();
		String callBack = null;
		String sort = null;
		String sortDirection = null;

		// Only the first value of each parameter is used; with no query string, sort and
		// sortDirection stay null, so query applies only each selectable's own sort settings.
		if(!queryParams.isEmpty()) {
			callBack = queryParams.getFirst("callback");
			sort = queryParams.getFirst("sort");
			sortDirection = queryParams.getFirst("sortDirection");
		}

		Channel channel = AdminDataCache.getChannel(context, name);
		if (channel == null) {
			throw new EntityNotFoundException("Channel", name);
		}
		Date lastModified = lastModified(channel);
		// A non-null builder means the request's date preconditions already decide the answer,
		// such as 304 when If-Modified-Since is not older than lastModified; only a null builder
		// leads to building the full content.
		Response.ResponseBuilder builder = request.evaluatePreconditions(lastModified);
		Response response = null;
		if (builder != null) {
			response = builder.build();
		} else {
			response= Response.ok(ChannelsResource.query(context, channel,baseURL,sort,sortDirection)).lastModified(lastModified).build();
		}
		return response;
	}

	@HEAD
	public Response headChannel() {
		Response response;
		Context context = authenticate();
		Channel channel = AdminDataCache.getChannel(context, name);
		if (channel == null) {
			// HEAD only tests existence and sends no body or Last-Modified header.
			response = Response.status(Response.Status.NOT_FOUND).build();
		} else {
			response = Response.ok().build();
		}
		return response;
	}

	@PUT
	@Consumes(MediaType.APPLICATION_XML)
	public Response putChannel(JAXBElement<ChannelDto> jaxbChannel) {
		ChannelDto channel = jaxbChannel.getValue();
		return putAndGetResponse(channel);
	}

	@DELETE
	public void deleteChannel() throws EntityNotFoundException {
		Channel channel = AdminDataCache.deleteChannel(authenticate(), name);
		if (channel == null) {
			throw new EntityNotFoundException("Channel", name);
		}
	}

	private Response putAndGetResponse(ChannelDto channel) {
		Response response;
		// Existence is checked before the write so the status tells the client whether the name
		// was replaced (204) or newly created (201, with the request path as Location).
		if (AdminDataCache.existsChannel(authenticate(), name)) {
			response = Response.noContent().build();
		} else {
			response = Response.created(uriInfo.getAbsolutePath()).build();
		}

		try {
			AdminDataCache.putChannel(authenticate(), UIChannel.toChannel(channel));
		} catch (DatatypeConfigurationException e) {
			e.printStackTrace();
		}

		return response;
	}

}
