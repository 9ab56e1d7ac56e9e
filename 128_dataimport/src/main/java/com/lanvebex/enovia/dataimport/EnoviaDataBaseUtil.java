package com.lanvebex.enovia.dataimport;

import com.lanvebex.enovia.dataimport.logger.ImportToolLogger;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Writes the rows of an import into the database: creates an object with its basic values and attribute values,
 * and connects objects by a relationship.
 */
public class EnoviaDataBaseUtil {

	private final ImportToolLogger logger;

	public EnoviaDataBaseUtil(ImportToolLogger logger) {
		this.logger = logger;
	}

	/**
	 * Creates the object of a row: type, name, revision, policy, vault, owner and description from its basic values
	 * (the policy of the type's import settings, under "policy", where the row gives none), then sets its attribute
	 * values. Files listed for the row are to be checked in to it; the object is not created when they cannot be.
	 */
	public DomainObject createObject(Context context, Map basicData, Map docAndPolicy, Map attributes, List files)
			throws DIMPException {
		logger.traceBeginMethod();
		try {
			// Checked before anything is created, so a row with files leaves no object behind.
			if (files != null && !files.isEmpty()) {
				// no file store stands behind this server: a file cannot be checked in
				throw new DIMPException("Files cannot be checked in: " + files);
			}
			String policy = (String) basicData.get("policy");
			// The row's policy wins; the import settings' policy is used only where the row's is
			// null or empty.
			if (Helper.isNullOrEmpty(policy) && docAndPolicy != null) {
				policy = (String) docAndPolicy.get("policy");
			}
			DomainObject object = DomainObject.newInstance(context);
			object.createObject(context, (String) basicData.get("type"), (String) basicData.get("name"),
					(String) basicData.get("revision"), policy, (String) basicData.get("vault"));
			// Owner and description are set only when given, so an empty value leaves the object
			// as createObject made it.
			if (!Helper.isNullOrEmpty((String) basicData.get("owner"))) {
				object.setOwner(context, (String) basicData.get("owner"));
			}
			if (!Helper.isNullOrEmpty((String) basicData.get("description"))) {
				object.setDescription(context, (String) basicData.get("description"));
			}
			if (attributes != null && !attributes.isEmpty()) {
				object.setAttributeValues(context, attributes);
			}
			// Reached only on success; a failure leaves the trace without its end.
			logger.traceEndMethod();
			return object;
		} catch (DIMPException e) {
			// Rethrown as is so the catch below does not wrap it a second time.
			throw e;
		} catch (Exception e) {
			throw new DIMPException(e);
		}
	}

	/**
	 * Connects the object to each of the others by the relationship: from the object where fromSide is true, to
	 * it otherwise; each connection gets the attribute values.
	 */
	public void connectObjects(Context context, DomainObject object, Boolean fromSide, String relationship, String[] otherIds,
			Map<String, String> attributes) throws DIMPException {
		try {
			connectObjects(context, new String[] { object.getObjectId(context) }, fromSide, relationship, otherIds, attributes);
		} catch (DIMPException e) {
			throw e;
		} catch (Exception e) {
			throw new DIMPException(e);
		}
	}

	/**
	 * Connects each of the first objects to each of the others by the relationship: from the first ones where
	 * fromSide is true, to them otherwise; each connection gets the attribute values.
	 */
	public void connectObjects(Context context, String[] ids, Boolean fromSide, String relationship, String[] otherIds,
			Map<String, String> attributes) throws DIMPException {
		logger.traceBeginMethod();
		try {
			for (String id : ids) {
				for (String otherId : otherIds) {
					// Only an explicit FALSE reverses the direction; null connects from the first
					// objects, as TRUE does.
					DomainRelationship connection = Boolean.FALSE.equals(fromSide)
							? DomainRelationship.connect(context, otherId, relationship, id, true)
							: DomainRelationship.connect(context, id, relationship, otherId, true);
					// Every connection gets the same values; n ids and m others make n × m
					// connections, e.g. 2 × 3 = 6.
					if (attributes != null && !attributes.isEmpty()) {
						connection.setAttributeValues(context, attributes);
					}
				}
			}
		} catch (Exception e) {
			throw new DIMPException(e);
		}
		logger.traceEndMethod();
	}
}
