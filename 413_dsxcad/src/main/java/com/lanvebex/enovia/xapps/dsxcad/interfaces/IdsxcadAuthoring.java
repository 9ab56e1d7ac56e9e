/*
 * Declares the dsxcad authoring service contract. Each method takes a matrix.db.Context first and
 * throws ENOXException. Twelve methods return an ENOXJsonObjectBuilder, four return a Set<String>,
 * setECADExtension returns a String and createDependencyLink returns a Response. dsxcadFactory
 * picks the implementation from configuration at runtime, so callers depend only on this
 * interface.
 */
package com.lanvebex.enovia.xapps.dsxcad.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import matrix.db.Context;

public interface IdsxcadAuthoring {
	
	/**
	 * Attach and detach share one shape, a JSON input plus a drawing id, and each yields a set of
	 * strings.
	 */
	public Set<String> attachXCADRepresentations(Context context, JsonObject input, String drawingId) throws ENOXException;
	
	public Set<String> detachXCADRepresentations(Context context, JsonObject input, String drawingId) throws ENOXException;

	public ENOXJsonObjectBuilder preCheckin(Context context, JsonObject model) throws ENOXException;

	/**
	 * Unlike preCheckin, which takes a JSON model, the existing-document and checkout variants
	 * identify the document by id, source and type strings.
	 */
	public ENOXJsonObjectBuilder preCheckinExisting(Context context, String documentId, String source, String type) throws ENOXException;

	public ENOXJsonObjectBuilder preCheckout(Context context, String documentId, String source, String type) throws ENOXException;

	public String setECADExtension(Context context, JsonObject model, String type, String fileName, String email) throws ENOXException;
	
	/**
	 * Create and update both take the servlet request and a document id, and update also receives
	 * an email.
	 */
	public Set<String> createXCADObjects(Context context, JsonObject model, HttpServletRequest request, String documentId) throws ENOXException;

	public Set<String> updateXCADObjects(Context context, JsonObject model, HttpServletRequest request, String documentId, String email) throws ENOXException;

	public ENOXJsonObjectBuilder deleteXCADObjects(Context context, String documentId, String email) throws ENOXException;

	public ENOXJsonObjectBuilder locateXCADDrawings(Context context, HttpServletRequest request, JsonObject model) throws ENOXException;

	public ENOXJsonObjectBuilder findPartIdFromShape(Context context, JsonObject model) throws ENOXException ;

	public ENOXJsonObjectBuilder locateXCADRepresentations(Context context, HttpServletRequest request, JsonObject model) throws ENOXException ;

	/**
	 * Takes a JsonArray, whereas locateXCADRepresentations takes a single JsonObject.
	 */
	public ENOXJsonObjectBuilder locateXCADFamilyRepresentations(Context context, HttpServletRequest request, JsonArray model) throws ENOXException ;

	public ENOXJsonObjectBuilder findRelatedItems(Context context, JsonObject model) throws ENOXException ;

	/**
	 * Also takes a JsonArray rather than a single object.
	 */
	public ENOXJsonObjectBuilder expandDependencyLinks(Context context, JsonArray model) throws ENOXException ;

	public ENOXJsonObjectBuilder getStreamInfo(Context context, JsonObject model) throws ENOXException ;

	public ENOXJsonObjectBuilder downloadTickets(Context context, JsonObject model) throws ENOXException ;

	/**
	 * Returns a finished JAX-RS Response instead of a builder, so the caller cannot add to the
	 * result.
	 */
	public Response createDependencyLink(Context context, JsonObject model) throws ENOXException;
}
