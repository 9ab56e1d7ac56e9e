/*
 * Wraps a DomainObject or a DomainRelationship behind methods that take no context argument.
 * Methods that reach the database fetch the current context from SpecContext.get() on every call
 * rather than holding one. Instance methods work on the wrapped object, so an instance must be
 * built from an object id, or have createObject called, before use. Static helpers cover finding
 * objects, connecting and disconnecting relationships, and batch info reads; the array form of
 * disconnect runs inside its own transaction through DAOUtil.
 */
package com.lanvebex.enovia.xapps.xspecs.common.dao;

import com.lanvebex.enovia.xapps.xspecs.context.SpecContext;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.List;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.FileList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DAOObject {

	private DomainObject doObj;
	private DomainRelationship doRel;

	private final static XLogger _log = XLoggerFactory.getXLogger(DAOObject.class);

	public DAOObject() {

	}

	public DAOObject(String objectId) throws Exception {
		doObj = new DomainObject(objectId);
	}

	/**
	 * With relationship true only doRel is set and doObj stays null; the object-based instance
	 * methods below all go through doObj, so they need an instance built for an object.
	 */
	public DAOObject(String objectId, boolean relationship) throws Exception {
		if (relationship)
			doRel = new DomainRelationship(objectId);
		else
			doObj = new DomainObject(objectId);
	}

	public void cloneObject() throws MatrixException {

	}

	public String getType() throws Exception {
		return doObj.getTypeName(SpecContext.get());
	}

	public void delete(boolean delConnections) throws Exception {
		_log.trace("Inside DAOObject:delete ");
		_log.debug("Inside DAOORbject:delete context :: "+SpecContext.get());
		doObj.deleteObject(SpecContext.get(), delConnections);
	}

	public String revise(boolean delConnections) throws Exception {
		_log.trace("Inside DAOObject:revise ");
		// reviseObject returns the new revision and its id is returned, while this wrapper keeps
		// pointing at the original object.
		DomainObject revobj = doObj.reviseObject(SpecContext.get(), delConnections);
		return revobj.getObjectId(SpecContext.get());
	}

	public Map<String, Object> getAttributeMap() throws Exception {
		return (Map<String, Object>) doObj.getAttributeMap(SpecContext.get());
	}

	public Map<String, Object> getInfo(StringList selects) throws Exception {
		SpecContext.get();
		return (Map<String, Object>) doObj.getInfo(SpecContext.get(), selects);
		
	}

	public String getInfo(String select) throws Exception {
		return doObj.getInfo(SpecContext.get(), select);
	}

	public void setAttributeValues(Map<String, String> attributeValues) throws Exception {
		doObj.setAttributeValues(SpecContext.get(), attributeValues);
	}

	public void createObject(String type, String objectName, String revision, String policy, String vault,
			Map<String, String> attributes) throws Exception {
		// A fresh DomainObject replaces any previously wrapped one before creation, so
		// createObject can follow the no-argument constructor, and the new instance is the one
		// created.
		doObj = new DomainObject();
		doObj.createObject(SpecContext.get(), type, objectName, revision, policy, vault, attributes);
	}

	public FileList getFiles(String format) throws MatrixException {
		return doObj.getFiles(SpecContext.get(), format);
	}

	public static void connect(String sourceId, String relId, String targetId, boolean delOldRel) throws Exception {
		DomainRelationship.connect(SpecContext.get(), sourceId, relId, targetId, delOldRel);
	}

	public static void disconnect(String connectionId, boolean delConnections) throws Exception {
		DomainRelationship.disconnect(SpecContext.get(), connectionId, delConnections);
	}

	public static void disconnect(String[] connectionIds, boolean delConnections) throws Exception {
		try {
			// The batch disconnect is bracketed by a transaction; only a FrameworkException
			// triggers the abort, after which the same exception is rethrown to the caller.
			DAOUtil.startTransaction(true);
			DomainRelationship.disconnect(SpecContext.get(), connectionIds, delConnections);
			DAOUtil.commitTransaction();
		} catch (FrameworkException e) {
			e.printStackTrace();
			DAOUtil.abortTransaction();
			throw e;
		}
	}

	public void setAttributeValue(String name, String newValue) throws Exception {
		doObj.setAttributeValue(SpecContext.get(), name, newValue);
	}

	public void addBusinessInterface(BusinessInterface bi) throws MatrixException {
		doObj.addBusinessInterface(SpecContext.get(), bi);
	}

	public BusinessInterfaceList getBusinessInterfaces(boolean includeParents) throws MatrixException {
		return doObj.getBusinessInterfaces(SpecContext.get(), includeParents);
	}

	public void removeBusinessInterface(BusinessInterface bi) throws MatrixException {
		doObj.removeBusinessInterface(SpecContext.get(), bi);
	}

	public boolean isKindOf(String typeName) throws Exception {
		return doObj.isKindOf(SpecContext.get(), typeName);
	}

	public void setDescription(String desc) throws Exception {
		doObj.setDescription(SpecContext.get(), desc);
	}

	/**
	 * Static: builds the attribute select expression without a context or wrapped object.
	 */
	public static String getAttributeSelect(String attributeName) {
		return DomainObject.getAttributeSelect(attributeName);
	}

	public void setState(String state) throws Exception {
		doObj.setState(SpecContext.get(), state);
	}

	public void lock() throws MatrixException {
		doObj.lock(SpecContext.get());
	}

	public boolean isLocked() throws MatrixException {
		return doObj.isLocked(SpecContext.get());
	}

	public void unlock() throws MatrixException {
		doObj.unlock(SpecContext.get());
	}

	public static List<Map<?, ?>> findObjects(String typePattern, String namePattern, String revPattern,
			String ownerPattern, String vaultPattern, String whereClause, boolean queryLatestOnly, StringList selects)
			throws Exception {
		return DomainObject.findObjects(SpecContext.get(), typePattern, namePattern, revPattern, ownerPattern,
				vaultPattern, whereClause, queryLatestOnly, selects);
	}

	public List<Map<?, ?>> getRelatedObjects(String relPattern, String typePattern, StringList objectSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurseToLevel, String objWhere, String relWhere, int objectLimit)
			throws Exception {
		// Traversal starts from the wrapped object; both direction flags, the recursion depth and
		// the object limit are forwarded as given.
		return doObj.getRelatedObjects(SpecContext.get(), relPattern, typePattern, objectSelects, relSelects, getTo,
				getFrom, recurseToLevel, objWhere, relWhere, objectLimit);
	}

	public void setFromObject(String relPattern, DAOObject fromObj) throws MatrixException {
		// Uses the argument's wrapped object, not this instance's, so the receiver's own fields
		// play no part.
		DomainRelationship.setFromObject(SpecContext.get(), relPattern, fromObj.doObj);
	}

	public void applyInterface(String name) throws MatrixException {
		// The interface is built in the vault of the current context, unlike addBusinessInterface,
		// which takes a ready-made interface.
		doObj.addBusinessInterface(SpecContext.get(), new BusinessInterface(name, SpecContext.get().getVault()));
	}

	public void setAttributeValuesFromMap(Map<?,?> AttributeMap) throws Exception {
		doObj.setAttributeValues(SpecContext.get(), AttributeMap);
	}

	public static List<Map<?, ?>> getObjectsInfo(List<String> objectIds, StringList selects) throws Exception {
		// The id list is converted to an array so one batch call returns info for all ids; the
		// null and false arguments are passed as fixed values.
		return DomainObject.getInfo(SpecContext.get(), objectIds.toArray(new String[objectIds.size()]), selects, null, false);
	}

}
