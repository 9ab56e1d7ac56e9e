/*
 * Handles Terminology objects: a license check for creation, creation with a generated name and
 * caller-supplied attributes, and linking items to a Terminology through the AssociatedTerminology
 * relationship. attachItems and detachItems require the Terminology to be Released, then use
 * locateTerminologis to learn each item's existing links. From that they connect only missing
 * items or delete the matching connection. getAllTerms expands the SubTerm tree below the
 * Terminology into a map from connection id to child id.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.model;

import com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.MQLCommand;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.LicenseUtil;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class Terminology implements ModelConstants {

	private static final String licenseCreate = "AOP_Terminology";
	/**
	 * When true, checkLicense fails whatever the license result.
	 */
	private static boolean forceLicenseFail = false;

	public static void checkCreateLicense(Context context) throws MatrixException {
		checkLicense(context, licenseCreate);
	}

	private static void checkLicense(Context context, String license) throws MatrixException {
		// validateOptions returns one entry per requested option; only the string "true" in the
		// first entry counts as licensed. Any other value raises a FrameworkException with a
		// localized message.
		String[] licenceRO = LicenseUtil.validateOptions(context, new String[] { license });
		boolean isLicense = forceLicenseFail ? false : "true".equals(licenceRO[0]);
		if (!isLicense) {
			String errorMsg = EnoviaResourceBundle.getProperty(context, "ENOBrowsingStructureMdl", context.getLocale(),
					"New.BrowsingStructure.noLicence");
			throw new FrameworkException(errorMsg);
		}
	}

	/**
	 * Keeps up to the first 10 decimal digits of a random UUID and skips hex letters; e.g.
	 * 3f2a9c10-7b... gives 329107 followed by the next digits. It then appends "_" and the
	 * ADL_ODT_UUID environment value when that is set.
	 */
	private static String generateNameUUID() {
		String uuid = UUID.randomUUID().toString();
		int i = 0;
		int maxsize = 10;
		StringBuilder newUUID = new StringBuilder(maxsize);
		for (int pos = 0; i < maxsize && pos < uuid.length(); pos++) {
			char uuid_char = uuid.charAt(pos);
			if (uuid_char >= '0' && uuid_char <= '9') {
				newUUID.append(uuid_char);
				i++;
			}
		}
		String ODT_UUID = System.getenv("ADL_ODT_UUID");
		if (ODT_UUID != null && !ODT_UUID.isEmpty())
			newUUID.append("_" + ODT_UUID);
		return newUUID.toString();
	}

	/**
	 * Uses params name, or a generated BSD_ name, and removes name from the caller's map. It
	 * creates the object with type and policy Terminology in the context vault, sets each
	 * remaining entry through one modify bus command, then returns the physicalid printed
	 * afterwards.
	 */
	public static String creat(Context context, Map<String, String> params) throws MatrixException, ENOXException {
		String name = params.get("name");
		if (name == null)
			name = "BSD_" + generateNameUUID();
		params.remove("name");
		DomainObject dObj = new DomainObject();
		dObj.createObject(context, "Terminology", name, null, "Terminology", context.getVault().getName());
		String bo_id = dObj.getPhysicalId(context);
		StringBuilder MQL = new StringBuilder();
		MQL.append("modify bus $1 ");
		// The array has one slot for the id plus two per remaining entry; with entries {Title,
		// Description} the command is modify bus $1 $2 $3 $4 $5.
		String MQLparams[] = new String[2 * params.size() + 1];
		int i = 0;
		MQLparams[i++] = dObj.getPhysicalId(context);

		for (String param_key : params.keySet()) {
			MQL.append("$" + (i + 1) + " $" + (i + 2) + " ");
			MQLparams[i++] = param_key;
			MQLparams[i++] = params.get(param_key);
		}
		MQLCommand.exec(context, MQL.toString(), MQLparams);

		return MQLCommand.exec(context, "print bus $1 select $2 dump $3",
				new String[] { bo_id, "physicalid", MQL_DUMP_CHAR });
	}

	/**
	 * Wraps creat and turns an ENOXException into a MatrixException that carries only its message.
	 */
	public static String create(Context context, Map<String, String> params) throws MatrixException {
		try {
			return creat(context, params);
		} catch (ENOXException e) {
			throw new MatrixException(e.getMessage());
		}
	}

	private String id;

	public String getId() {
		return id;
	}

	public Terminology(String id) {
		this.id = id;
	}

	
	public void attachItems(Context context, List<String> physicalIds)
			throws MatrixException, ENOXException {
		// Only a Terminology in the Released state may be linked; otherwise a 401 error is raised
		// before any connection is made.
		String MQL = "print bus $1 select $2 dump $3";
		String state = MQLCommand.exec(context, MQL, new String[] { getId(), "current", MQL_DUMP_CHAR });
		if (!"Released".equals(state)) {
			throw new ENOXException(401, new dsbsdResourceHandler().getTranslation(context,
					"dsbsd.Error.AllowedOnlyInReleasedState", new String[] {}));
		}
		MQL = "connect bus $1 relationship $2 to $3";
		Map<String, List<StringList>> relMap = locateTerminologis(context, physicalIds);
		for (String physicalId : relMap.keySet()) {
			List<StringList> boSelsRel = relMap.get(physicalId);
			StringList terminologyIds = boSelsRel.get(0);
			// Items already connected from this Terminology are skipped, so repeated attaches add
			// no duplicate connections.
			if ((terminologyIds != null) && terminologyIds.contains(getId()))
				continue;
			MQLCommand.exec(context, MQL,
					new String[] { getId(), PropertyUtil.getSchemaProperty(context,
							"relationship_AssociatedTerminology"), physicalId });
		}
	}

	/**
	 * For each item, returns two parallel lists: the physicalids of Terminologies connected to it
	 * and the physicalids of those connections, in matching positions. Results are paired with
	 * input ids by position, so the query is expected to return one object per id, in input order.
	 */
	public static Map<String, List<StringList>> locateTerminologis(Context context, List<String> physicalIds)
			throws MatrixException {
		StringList selects = new StringList();
		String relTerminology = PropertyUtil.getSchemaProperty(context, "relationship_AssociatedTerminology");
		selects.add("to[" + relTerminology + "].businessobject." + SELECT_PHYSICAL_ID);
		selects.add("to[" + relTerminology + "].physicalid");
		QueryIterator qItr = QueryParams.getParams().setIds(new StringList(physicalIds)).setSelectStatements(selects)
				.exec(context);
		Map<String, List<StringList>> relMap = new HashMap<>();
		int i = 0;
		while (qItr.hasNext()) {
			BusinessObjectWithSelect boSel = (BusinessObjectWithSelect) qItr.next();
			StringList boSels = boSel.getSelectDataList(selects.get(0));
			StringList boSelsRel = boSel.getSelectDataList(selects.get(1));
			List<StringList> value = new ArrayList<>();
			value.add(boSels);
			value.add(boSelsRel);
			relMap.put(physicalIds.get(i++), value);
		}
		qItr.close();
		return relMap;
	}

	public void detachItems(Context context, List<String> physicalIds)
			throws MatrixException, ENOXException {
		String MQL = "print bus $1 select $2 dump $3";
		String state = MQLCommand.exec(context, MQL, new String[] { getId(), "current", MQL_DUMP_CHAR });
		if (!"Released".equals(state)) {
			throw new ENOXException(401, new dsbsdResourceHandler().getTranslation(context,
					"dsbsd.Error.AllowedOnlyInReleasedState", new String[] {}));
		}

		Map<String, List<StringList>> relMap = locateTerminologis(context, physicalIds);
		for (String physicalId : relMap.keySet()) {
			List<StringList> boSelsRel = relMap.get(physicalId);
			// Index 0 holds the Terminology ids and index 1 the matching connection ids.
			StringList terminologyIds = boSelsRel.get(0);
			if ((terminologyIds != null) && terminologyIds.contains(getId())) {
				// The connection id at the same position as this Terminology's id is the one
				// deleted; only the first match is removed.
				String relId = boSelsRel.get(1).get(terminologyIds.indexOf(getId()));
				MQLCommand.exec(context, "delete connection $1", new String[] { relId });
			}
		}
	}

	public void delete(Context context) throws MatrixException {
		String MQL = "delete bus $1";
		MQLCommand.exec(context, MQL, new String[] { getId() });
	}

	/**
	 * Expands outward along SubTerm through Terminology and Term objects and maps each
	 * connection's physicalid to the physicalid of the object at its target end.
	 */
	public Map<String, String> getAllTerms(Context context) throws MatrixException {
		String terminologyType = PropertyUtil.getSchemaProperty(context, "type_Terminology");
		String termType = PropertyUtil.getSchemaProperty(context, "type_Term");
		String subTermRel = PropertyUtil.getSchemaProperty(context, "relationship_SubTerm");
		ExpandParams params = ExpandParams.getParams().setGetFrom(true)
				.setTypePattern(terminologyType + "," + termType).setRelPattern(subTermRel).setRecurse((short) 0);
		ExpansionIterator itr = new BusinessObject(getId()).getExpansionIterator(context, params);
		Map<String, String> result = new HashMap<>();
		while (itr.hasNext()) {
			RelationshipWithSelect rws = (RelationshipWithSelect) itr.next();
			result.put(rws.getPhysicalId(context), rws.getTarget().getPhysicalId(context));
		}
		itr.close();
		return result;
	}

}
