/*
 * Service contract for correspondence objects. It covers three ways to create one, deletion,
 * changes to its contact and mode, queries by where clause or relative to a source object, and
 * adding related items.
 */
package com.lanvebex.enovia.lsa.services;

import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.componentframework.Service;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface CorrespondenceService extends Service {
	public void delete(Context context, List<String> objectIdList) throws LSAException;

	/**
	 * Creates a correspondence from the request map with both end objects given but no folder.
	 */
	public String create(Context context, DomainObject fromObject, DomainObject toObject, Map<?, ?> requestMap)
			throws LSAException;

	/**
	 * Same as the overload above but also takes a folder.
	 */
	String create(Context context, DomainObject fromObject, DomainObject toObject, String folder, Map<?, ?> requestMap)
			throws LSAException;

	/**
	 * Overload that takes only a folder and the request map, with no end objects.
	 */
	String create(Context context, String folder, Map<?, ?> requestMap) throws LSAException;

	public void updateContact(Context context, DomainObject objCorrespondence,
			DomainObject objContact) throws LSAException;

	public void updateMode(Context context, DomainObject objCorrespondence, String attributeMode)
			throws LSAException;

	public List<Map<?, ?>> getRelatedContextObjects(Context context, DomainObject source, StringList objectSelects,
			String typePattern) throws LSAException;

	/**
	 * Query form that filters by where clause; the overload below instead starts from objSource
	 * and takes relationship and type patterns.
	 */
	public List<Map<?, ?>> getCorrespondences(Context context, StringList busSelect, String whereClause)
			throws LSAException;

	public List<Map<?, ?>> getCorrespondences(Context context, DomainObject objSource, StringList busSelects,
			String relPattern, StringList relSelect, String typePattern) throws LSAException;

	/**
	 * Declared separately from updateContact although both take a correspondence and a contact
	 * object.
	 */
	public void updateCorrespondenceContact(Context context, DomainObject correspondence, DomainObject contact)
			throws LSAException;

	void addRelatedItems(Context context, DomainObject objCorrespondence, List<String> items) throws LSAException;
}
