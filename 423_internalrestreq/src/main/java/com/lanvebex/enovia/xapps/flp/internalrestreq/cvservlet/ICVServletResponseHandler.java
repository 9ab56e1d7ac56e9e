/*
 * Defines the contract for reading one expand response. A caller can pass in a map from item ids
 * to discipline references, then ask for the item reference ids or for a tree rooted at a logical
 * reference, and read the per-kind counts. The three boolean flags report the response state
 * without throwing, while validateResponse turns the same states into an ENOXException.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjLogReference;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Cloud View Servlet expand response handler interface
 */
public interface ICVServletResponseHandler {

	public void setItemAndDisciplineReferences(Map<String, List<ObjLogReference>> item_discrefs) throws ENOXException;

	public Set<String> getItemReferences(Context ctx) throws ENOXException;

	public ObjLogReference parseExpandResult(Context ctx) throws ENOXException;

	public int getNoOfItems(Context ctx) throws ENOXException;

	public int getNoOfReferences(Context ctx) throws ENOXException;

	public int getNoOfInstances(Context ctx) throws ENOXException;

	public int getNoOfSpecDocuments(Context ctx) throws ENOXException;

	public int getNoOfSolutions(Context ctx) throws ENOXException;

	public int getNoOfDisciplineReferences(Context ctx) throws ENOXException;

	public boolean isInValidRoot();

	public boolean isEmptyResult();

	public boolean hasErrors();

	public void validateResponse(Context ctx) throws ENOXException;

}
