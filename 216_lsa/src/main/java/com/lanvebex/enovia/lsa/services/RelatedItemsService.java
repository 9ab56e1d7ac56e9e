/*
 * Service contract for related items of an object. It covers linking one item under a named
 * relationship and removing a list of items.
 */
package com.lanvebex.enovia.lsa.services;

import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.componentframework.Service;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface RelatedItemsService extends Service {

	public void addRelatedItem(Context context, DomainObject obj, DomainObject objRelatedElement,
			String relationship) throws LSAException;

	public void removeRelatedItems(Context context, DomainObject obj, List<DomainObject> relatedItems)
			throws LSAException;

	/**
	 * Returns a MapList whose rows carry objSelectStmts and relSelectStmts fields, filtered by the
	 * relationship and object patterns.
	 */
	public MapList getRelatedItems(Context context, DomainObject domObject, StringList objSelectStmts,
			StringList relSelectStmts, String relationshipPatternType, String objectPatternType) throws LSAException;

	/**
	 * relAttrMap maps attribute names to the values to write.
	 */
	public void updateDetails(Context context, DomainObject relatedObj, DomainObject mainObj,
			Map<String, String> relAttrMap) throws LSAException;
}
