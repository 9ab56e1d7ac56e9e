/*
 * Locks or unlocks one version document reached from a parent spec through the active-version
 * relationship and answers with a JSON result. Each call points this instance at the parent by
 * setting physicalid, fetches the related objects one level deep, looks for the requested version
 * id among them, and acts on the first match only. A missing version produces a false flag with a
 * message.
 */
package com.lanvebex.enovia.technical_specs.implementations;

import com.lanvebex.enovia.technical_specs.dao.TechSpec;
import com.lanvebex.enovia.technical_specs.exception.TechSpecException;
import com.lanvebex.enovia.technical_specs.interfaces.INativeDocument;
import com.lanvebex.enovia.technical_specs.util.TechSpecSchema;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOObject;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

import java.util.List;
import java.util.Map;

import matrix.util.Pattern;
import matrix.util.StringList;

public class NativeDocumentImpl extends TechSpec implements INativeDocument {

	/**
	 * Read for each version so that a lock refusal can name who holds the lock.
	 */
	public static final String SELECT_LOCKER = "revisions.reservedby";

	public NativeDocumentImpl() {

	}

	public NativeDocumentImpl(String id) throws Exception {
		super(id);
	}

	/**
	 * Follows the active-version relationship one level in both directions to objects of any type,
	 * with no object or relationship filter.
	 */
	private List<Map<?, ?>> getVersionObject(StringList objSelects, StringList relSelects) throws TechSpecException {
		Pattern relPattern = new Pattern(TechSpecSchema.REL_ACTIVE_VERSION.get());
		Pattern typePattern = new Pattern("*");
		StringBuilder objWhere = new StringBuilder();
		List<Map<?, ?>> objList = this.getRelatedObjects(relPattern.getPattern(), typePattern.getPattern(), objSelects,
				relSelects, true, true, (short) 1, objWhere.toString(), null, 0);
		return objList;
		
	}

	@Override
	public JsonObjectBuilder lockVersion(String parentId, String versionId) throws Exception {
		JsonObjectBuilder response = Json.createObjectBuilder();
		// Overwrites this instance's physicalid, which getRelatedObjects uses as the starting
		// object.
		this.setPhysicalid(parentId);
		boolean isFound = false;
		List<Map<?, ?>> objList = this
				.getVersionObject(StringList.create(new String[]{"physicalid", SELECT_LOCKER}), new StringList());
		for (Map<?, ?> result : objList) {
			String id = (String) result.get("physicalid");
			String locker = (String) result.get(SELECT_LOCKER);

			if (versionId.equals(id)) {
				isFound = true;
				DAOObject version = new DAOObject(id);
				// An already locked version still yields locked true, meaning the version is
				// locked, plus a message naming the locker; otherwise the version is locked here.
				if (version.isLocked()) {
					response.add("locked", true);
					response.add("message", "The seleted Document object is locked by " + locker);
				} else {
					version.lock();
					response.add("locked", true);
				}
				break;
			}
		}
		if (!isFound) {
			response.add("locked", false);
			response.add("message", "The selected Document object doesnot exist");
		}
		return response;
	}

	@Override
	public JsonObjectBuilder unlockVersion(String parentId, String versionId) throws Exception {
		JsonObjectBuilder response = Json.createObjectBuilder();
		this.setPhysicalid(parentId);
		boolean isFound = false;
		List<Map<?, ?>> objList = this
				.getVersionObject(StringList.create(new String[]{"physicalid", SELECT_LOCKER}), new StringList());
		for (Map<?, ?> result : objList) {
			String id = (String) result.get("physicalid");

			if (versionId.equals(id)) {
				isFound = true;
				DAOObject version = new DAOObject(id);
				// Unlocking is attempted only when a lock exists; a version without a lock answers
				// unlocked false with a message.
				if (version.isLocked()) {
					version.unlock();
					response.add("unlocked", true);
				} else {
					response.add("unlocked", false);
					response.add("message", "The selected Document object is not locked by any user to unlock");
				}

				break;
			}
		}
		if (!isFound) {
			response.add("unlocked", false);
			response.add("message", "The selected Document object doesnot exist");
		}
		return response;
	}

}
