/*
 * Declares the authoring operations for terms and terminologies: attaching and detaching items
 * given as JSON arrays of ids, creating nodes from one JSON object, and deleting by id. Every
 * method takes a matrix.db Context first and reports failure through ENOXException.
 */
package com.lanvebex.enovia.xapps.dsbsd.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public interface IdsbsdAuthoring {

	/**
	 * Takes a single term id with a JSON array of item ids and returns a String, while the create
	 * methods return a List of Strings.
	 */
	public String addTermItems(Context context, String termId, JsonArray classifiedItemIds) throws ENOXException;

	/**
	 * Takes the same argument shapes as addTermItems and also returns a String.
	 */
	public String removeTermItems(Context context, String termId, JsonArray classifiedItemIds) throws ENOXException;

	/* Create Terminologies */
	public List<String> createTerminologies(Context context, JsonObject classifiedNodes) throws ENOXException;

	/* Create Terms */
	public List<String> createTerms(Context context, JsonObject classifiedNodes) throws ENOXException;

	/* Classify Terminology Items */
	public String addTerminologyItems(Context context, String terminologyId, JsonArray classifiedItemIds)
			throws ENOXException;

	/* Declassify Terminology Items */
	public String removeTerminologyItems(Context context, String terminologyId, JsonArray classifiedItemIds)
			throws ENOXException;

	/* Delete Terminology */
	public ENOXJsonObjectBuilder deleteTerminology(Context context, String categoryId) throws ENOXException;

	/* Delete Term */
	public ENOXJsonObjectBuilder deleteTerm(Context context, String categoryId) throws ENOXException;

}
