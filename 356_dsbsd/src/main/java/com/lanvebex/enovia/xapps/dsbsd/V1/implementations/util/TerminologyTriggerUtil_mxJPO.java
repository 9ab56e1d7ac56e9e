/*
 * Trigger helpers for Terminology objects, which the error messages call Browsing Structures. They
 * cap how many exist, keep titles unique, give each object a free BrowsingStructureN predicate in
 * its Associated Index Field attribute, mirror the title into an English vocabulary properties
 * page under that predicate, copy access, and rename the object from its title. Each public method
 * reads positional values from args and rejects by throwing FrameworkException; checks return 0
 * when they pass. The predicate written by setAssociatedIndexField is the page key that the two
 * I18N methods read back, so it needs to be assigned before they run.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.util;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import matrix.db.Context;

public class TerminologyTriggerUtil_mxJPO {

	/**
	 * Cap on Terminology objects and also the highest N tried for BrowsingStructureN predicates,
	 * so each allowed object can get a distinct predicate.
	 */
	private static int MAX_LIMIT = 20;
	private static final String PREDICATE_PREFIX = "BrowsingStructure";

	/**
	 * True when ADL_ODT_IN is set and non-empty; the count query then only looks at objects whose
	 * name contains ADL_ODT_UUID.
	 */
	protected static final boolean bIsInODT = System.getenv("ADL_ODT_IN") != null && System.getenv("ADL_ODT_IN").length() > 0;

	/**
	 * Check if Terminology Cap limit of 20 objects has been reached
	 */
	public int checkIfMaxTerminologyLimitReached(Context context, String[] args) throws FrameworkException {

		String objectWhere = "*";
		if (bIsInODT) {
			String sODTUUID = System.getenv("ADL_ODT_UUID");
			// With ADL_ODT_UUID set to u, the name pattern becomes *u*, so only names containing
			// that value are counted.
			objectWhere = "*" + sODTUUID + "*";
		}

		// count=TRUE makes eval expression return the number of matching Terminology objects as a
		// string, which parseInt turns into the count; any revision matches.
		String result = MqlUtil.mqlCommand(context, "eval expression $1 on temp query bus $2 $3 $4", true, "count=TRUE", PropertyUtil.getSchemaProperty(context, "type_Terminology"), objectWhere, "*");
		int count = Integer.parseInt(result);

		// With 20 existing objects the check fails, so creating one more never brings the total
		// above 20.
		if (count >= MAX_LIMIT) {
			throw new FrameworkException("Browsing Structure cannot be created. It has reached it's maximum limit of " + MAX_LIMIT + ".");
		}
		return 0;
	}

	/**
	 * Check if Title assigned to terminology is Unique
	 */
	public int checkIfTerminolologyTitleIsUnique(Context context, String[] args) throws FrameworkException {
		// args[0] is the attribute being modified and args[1] its new value; for any attribute
		// other than Title the check passes without a query.
		if (args != null && args.length >= 2) {
			String attrName = args[0];
			String attrValue = args[1];

			if (attrName.equals(PropertyUtil.getSchemaProperty(context, "attribute_Title"))) {
				// Dumps one line per Terminology object as type,name,revision,title.
				String result = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 select $4 dump $5", true, PropertyUtil.getSchemaProperty(context, "type_Terminology"), "*", "*", "attribute[" + attrName + "]", ",");
				int count = countMatchingValues(result, attrValue);

				if (count > 0) {
					throw new FrameworkException("Browsing Structure cannot be created. Title " + attrValue + " is already used.");
				}
			}
		} else {
			throw new FrameworkException("Invalid configuration: OBJECTID or ATTRNAME or ATTRVALUE not passed");
		}
		return 0;
	}

	/**
	 * Count the rows of a "type,name,revision,value" dump whose value equals the given value
	 */
	private static int countMatchingValues(String result, String value) {
		int count = 0;
		if (result != null && result.length() > 0) {
			for (String row : result.split("\n")) {
				// The limit of 4 keeps commas inside the value, so "Terminology,n,r,A, B" yields
				// values[3] = "A, B", which is compared whole.
				String[] values = row.split(",", 4);
				if (values.length == 4 && values[3].equals(value)) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Return list of all predicates assigned to all Terminology objects
	 */
	private List<String> getUsedPredicates(Context context) throws FrameworkException {
		List<String> predicates = new ArrayList<String>();
		// Each line reads type,name,revision,predicate; only lines that split into exactly four
		// fields contribute a predicate.
		String result = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 select $4 dump $5", true, PropertyUtil.getSchemaProperty(context, "type_Terminology"), "*", "*", "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_AssociatedIndexField") + "]", ",");

		if (result != null && result.length() > 0) {
			String[] preds = result.split("\n");
			for (String pred : preds) {
				String[] values = pred.split(",");

				if (values.length == 4) {
					String predicate = values[3];
					predicates.add(predicate);
				}
			}
		}
		return predicates;
	}

	/**
	 * This method assigns a free predicate to a terminology. The free
	 * predicate is set as Associated Index Field attribute value
	 */
	public void setAssociatedIndexField(Context context, String[] args) throws FrameworkException, ENOXException {
		if (args != null && args.length >= 1) {
			String objectId = args[0];

			List<String> predicates = getUsedPredicates(context);

			String freePredicate = "";
			// Takes the lowest unused number: with BrowsingStructure1 and BrowsingStructure3 in
			// use, the loop stops at i = 2 and picks BrowsingStructure2; if all twenty are taken,
			// freePredicate stays empty.
			for (int i = 1; i <= MAX_LIMIT; i++) {
				String predicate = PREDICATE_PREFIX + i;
				if (!predicates.contains(predicate)) {
					freePredicate = predicate;
					break;
				}
			}

			if (freePredicate.length() > 0) {
				// Writes the chosen predicate into the Associated Index Field attribute of the
				// object in args[0].
				MqlUtil.mqlCommand(context, "modify bus $1 $2 $3", objectId, PropertyUtil.getSchemaProperty(context, "attribute_AssociatedIndexField"), freePredicate);
			} else {
				throw new FrameworkException("Could not assign Predicate to Object.");
			}

		} else {
			throw new FrameworkException("Invalid configuration: OBJECTID not passed");
		}

	}

	/**
	 * Mirrors a new Title value into PLMVocabulary_ds6w_en.properties, keyed by the object's
	 * predicate; args are object id, attribute name and value, and changes to other attributes are
	 * ignored.
	 */
	public void setI18NPageForTerminology(Context context, String[] args) throws FrameworkException, IOException {
		if (args != null && args.length >= 3) {
			String objectId = args[0];
			String attrName = args[1];
			String attrValue = args[2];

			if (attrName.equals(PropertyUtil.getSchemaProperty(context, "attribute_Title"))) {
				String associatedIndexField = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", objectId, "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_AssociatedIndexField") + "]", ",");
				PageProperties pageObj = new PageProperties("PLMVocabulary_ds6w_en.properties");
				// The key is the predicate with its first letter lowercased, so BrowsingStructure2
				// becomes browsingStructure2.
				pageObj.setProperty(context, associatedIndexField.substring(0, 1).toLowerCase() + associatedIndexField.substring(1), attrValue);
			}
		} else {
			throw new FrameworkException("Invalid configuration: OBJECTID or ATTRNAME or ATTRVALUE not passed");
		}
	}

	/**
	 * Removes the vocabulary entry that setI18NPageForTerminology wrote for the object in args[0].
	 */
	public void deleteI18NPageForTerminology(Context context, String[] args) throws FrameworkException, IOException {
		if (args != null && args.length >= 1) {
			String objectId = args[0];
			String associatedIndexField = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", objectId, "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_AssociatedIndexField") + "]", ",");
			PageProperties pageObj = new PageProperties("PLMVocabulary_ds6w_en.properties");
			// The key is lowercased as setI18NPageForTerminology writes it.
			pageObj.deleteProperty(context, associatedIndexField.substring(0, 1).toLowerCase() + associatedIndexField.substring(1));
		} else {
			throw new FrameworkException("Invalid configuration: OBJECTID not passed");
		}
	}

	/**
	 * Grants all access on the object in args[1], taken from the object in args[0] or, when that
	 * object refers to an access business object, from that one.
	 */
	public void addOwnershipAccess(Context context, String[] args) throws FrameworkException {
		if (args != null && args.length >= 2) {
			String objectId = args[0];
			String duplicateObjId = args[1];

			String sQueryResult = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", objectId, "access.businessobject.id", ",");
			// An empty result means the source object has no access business object of its own, so
			// the source itself becomes the grantor.
			if ("".equals(sQueryResult)) {
				MqlUtil.mqlCommand(context, "modify bus $1 add access bus $2 as $3", duplicateObjId, objectId, "all");
			} else {
				MqlUtil.mqlCommand(context, "modify bus $1 add access bus $2 as $3", duplicateObjId, sQueryResult, "all");
			}
		} else {
			throw new FrameworkException("Invalid configuration: FROMOBJECTID or TOOBJECTID not passed");
		}
	}

	/**
	 * Rejects a connection when a node from the same Browsing Structure is already attached; args
	 * are the object id and the relationship id.
	 */
	public int checkForTermUniquenessAcrossHierarchy(Context context, String[] args) throws FrameworkException, ENOXException {
		if (args != null && args.length >= 2) {
			String objectId = args[0];
			String relId = args[1];

			String physID = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", objectId, "access.businessobject.physicalid", ",");

			// Collects the physical ids of the access objects on the from side of Associated Term
			// relationships that point at this connection, dumped as one comma-separated string.
			String conPhysID = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3", relId, "tomid[" + PropertyUtil.getSchemaProperty(context, "relationship_AssociatedTerm") + "].from.access.businessobject.physicalid", ",");

			// The match is a substring test on that string; an empty physID skips the check, since
			// an empty string is contained in any string.
			if (physID.length() > 0 && conPhysID.contains(physID)) {
				throw new FrameworkException("Only one Browsing Node per Browsing Structure is allowed. There is already Browsing Node attached from same Browsing Structure");
			}
		} else {
			throw new FrameworkException("Invalid configuration: FROMOBJECTID or TOOBJECTID not passed");
		}
		return 0;
	}

	/**
	 * When Title changes, renames the object to its access physical id, an underscore and the
	 * Base64 of the new title's bytes in the platform default charset, so the name follows the
	 * title.
	 */
	public void syncTitleWithName(Context context, String[] args) throws FrameworkException {
		if (args != null && args.length >= 3) {
			String objectId = args[0];
			String attrName = args[1];
			String attrValue = args[2];

			if (attrName.equals(PropertyUtil.getSchemaProperty(context, "attribute_Title"))) {

				String physID = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", objectId, "access.businessobject.physicalid", ",");

				MqlUtil.mqlCommand(context, "modify bus $1 name $2", objectId, physID + "_" + Base64.getEncoder().encodeToString(attrValue.getBytes()));
			}
		} else {
			throw new FrameworkException("Invalid configuration: OBJECTID or ATTRNAME or ATTRVALUE not passed");
		}
	}

}
