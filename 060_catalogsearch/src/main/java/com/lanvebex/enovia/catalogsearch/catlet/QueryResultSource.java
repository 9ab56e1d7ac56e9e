package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * Source of a finished catalog query, as the results CATlet reads it from the action event of a
 * "Query Finished" or "Clear Results" command: the attribute names, the rows of values and the
 * result nodes of the query, the entity and configuration searched, and the type of catalog
 * ("EnoviaCatalog" or "AspectCatalog").
 */
public interface QueryResultSource
{
	public Vector getAttributeNames();

	/**
	 * The rows of values, matched to the names from getAttributeNames.
	 */
	public Vector getAttributeValues();

	public XNode[] getQueryResultXNode();

	public String getEntityName();

	public String getConfigurationName();

	/**
	 * A plain string, compared by its text: "EnoviaCatalog" or "AspectCatalog".
	 */
	public String getCatalogType();
}
