package com.lanvebex.enovia.xapps.flp.util.db;

import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.rest.service.lifecycle.MaturityResource;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkAuthoringItf;
import com.lanvebex.vplm.ImplLinkManagementItf.services.CommonImplementLinkProvider;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The BusMQL object is implementation of Business Object.
 * 
 *
 */
public class BusMQL {
	private static final String vName = "attribute[PLMEntity.V_Name]";

	private static final IPLMDictionaryPublicItf DICTIONARY = new IPLMDictionaryPublicFactory().getDictionary();

	/**
	 * Checks if is abstract type.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param type
	 *            the type
	 * @return true, if checks if is abstract type
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static boolean isAbstractType(Context context, String type) throws ENOXException {
		String MQL_TYPE_ABSTRACT = "print type $1 select $2 dump";
		return Boolean.valueOf(
				ExpressionMQL.runMql(context, MQL_TYPE_ABSTRACT, new String[] { type, "abstract" }));
	}

	/**
	 * Gets the domain object info.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param ids
	 *            the ids
	 * @param selectable
	 *            the selectable
	 * @return the domain object info
	 * @throws ENOXException
	 *             ENX Exception
	 */
	@SuppressWarnings("unchecked")
	public static <T> Map<String, T> getDomainObjectInfo(Context context, String[] ids, String selectable)
			throws ENOXException {
		List<Map> busInfo = getDomainObjectInfo(context, ids,
				StringList.create(new String[] { "physicalid", selectable }));

		final Map<String, T> topBOMPhysicalId = new HashMap<String, T>();

		// Rows are keyed by physicalid, so callers must look values up by physical id; if two rows
		// share a physical id the later one overwrites the earlier.
		busInfo.forEach(info -> topBOMPhysicalId.put((String) info.get("physicalid"),
				(T) info.get(selectable)));

		return topBOMPhysicalId;
	}

	/**
	 * Gets the domain object info.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @param selectable
	 *            the selectable
	 * @return the domain object info
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static Object getDomainObjectInfo(Context context, String id, String selectable)
			throws ENOXException {
		// The lookup uses the given id as the physicalid key, so an id in another form returns
		// null even when the object exists.
		return getDomainObjectInfo(context, new String[] { id }, selectable).get(id);
	}

	/**
	 * Gets the domain object info group by key.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param ids
	 *            the ids
	 * @param selectable
	 *            the selectable
	 * @param key
	 *            the key
	 * @return the domain object info group by key
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static <T> Map<String, Map<String, T>> getDomainObjectInfoGroupByKey(Context context, List<String> ids,
			StringList selectable, final String key) throws ENOXException {
		List<Map> busInfo = getDomainObjectInfo(context, MiscTools.toArray(ids), selectable);

		final Map<String, Map<String, T>> topBOMPhysicalId = new HashMap<String, Map<String, T>>();

		// Rows whose key value repeats overwrite each other, and the key selectable should be
		// among those requested or every row lands under a null key.
		busInfo.forEach(info -> topBOMPhysicalId.put((String) info.get(key), info));

		return topBOMPhysicalId;
	}

	/**
	 * Gets the domain object info.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param ids
	 *            the ids
	 * @param stringList
	 *            the string list
	 * @return the domain object info
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static <M extends Map> List<M> getDomainObjectInfo(Context context, String[] ids, StringList stringList)
			throws ENOXException {
		try {
			// Any failure from the bulk read, including a bad id, is rewrapped so callers see only
			// ENOXException.
			return DomainObject.getInfo(context, ids, stringList);
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}

	/**
	 * Gets the domain object info.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param ids
	 *            the ids
	 * @param selectable
	 *            the selectable
	 * @return the domain object info
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static <T> Map<String, T> getDomainObjectInfo(Context context, List<String> ids, String selectable)
			throws ENOXException {
		return getDomainObjectInfo(context, MiscTools.toArray(ids), selectable);
	}

	/**
	 * Gets the domain object info.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param ids
	 *            the ids
	 * @param selectable
	 *            the selectable
	 * @return the domain object info
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static <M extends Map> List<M> getDomainObjectInfo(Context context, List<String> ids, StringList selectable)
			throws ENOXException {
		return getDomainObjectInfo(context, MiscTools.toArray(ids), selectable);
	}

	/**
	 * Gets the domain object info.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @param stringList
	 *            the string list
	 * @return the domain object info
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static Map getDomainObjectInfo(Context context, String id, StringList stringList)
			throws ENOXException {
		// Takes the first row only; the single id yields at most one row.
		return getDomainObjectInfo(context, new String[] { id }, stringList).get(0);
	}

	/**
	 * Sets the attribute values.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @param attributes
	 *            the attributes
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static void setAttributeValues(Context context, String id, Map<String, String> attributes)
			throws ENOXException {
		try {
			DomainObject doObj = DomainObject.newInstance(context, id);
			doObj.setAttributeValues(context, attributes);
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}

	}

	/**
	 * Creates the respective revision.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @return the revised object
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static String majorRevise(Context context, String id) throws ENOXException {
		try {
			// Revising is refused unless the id is the latest version, raising a 400 with a
			// localized message before the versioning service is called.
			if (!ENOXERKernelTools.isLastVersion(context, id)) {
				throw new ENOXException(400,
						NLS.flp(context, "FLPCommon.Use.LatestVersion.Only"));
			}

			IVersioningServices versioningSvce = VersioningFactory.getVersioningServices();
			IRequestAddVersion vp = versioningSvce.newRequestAddVersion(null,
					Collections.singletonMap(id, getSemanticRelationType(context, versioningSvce, id)));
			Map<String, IRequestAddVersion> idVerRequestMap = new HashMap<String, IRequestAddVersion>();
			idVerRequestMap.put(id, vp);
			versioningSvce.addVersions(context, idVerRequestMap);
			// addVersions fills the request in place, so the new id is read back from the same
			// request object that was put in the map.
			IRequestAddVersion rev = idVerRequestMap.get(id);
			return rev.getNewVersionId();
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}

	/**
	 * Gets the semantic relation type.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param versioningSvce
	 *            the versioning svce
	 * @param id
	 *            the id
	 * @return the semantic relation type
	 * @throws ENOXException
	 *             ENX Exception
	 */
	private static ENOVersioningSemanticRelationType getSemanticRelationType(Context context,
			IVersioningServices versioningSvce, String id) throws ENOXException {
		try {
			Map<String, List<String>> objectIdIntentMap = new HashMap<String, List<String>>();
			objectIdIntentMap.put(id, new ArrayList<String>());
			// The service fills the list supplied for the id; it must be created beforehand, since
			// the map entry is read back after the call.
			versioningSvce.getAuthorizedSemanticVersionIntent(context, objectIdIntentMap);
			List<String> intentList = objectIdIntentMap.get(id);
			return intentList.contains("LAST") ? ENOVersioningSemanticRelationType.LAST
					: ENOVersioningSemanticRelationType.EVOLUTION;
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}

	/**
	 * Creates the respective branch.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @return the branch for the object
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static String branch(Context context, String id) throws ENOXException {
		try {
			IVersioningServices versioningSvce = VersioningFactory.getVersioningServices();
			IRequestAddVersion vp = versioningSvce.newRequestAddVersion(null,
					Collections.singletonMap(id, ENOVersioningSemanticRelationType.STUDY));
			Map<String, IRequestAddVersion> idVerRequestMap = new HashMap<String, IRequestAddVersion>();
			idVerRequestMap.put(id, vp);
			versioningSvce.addVersions(context, new ENOVersioningOptions(128),
					idVerRequestMap);
			IRequestAddVersion rev = idVerRequestMap.get(id);
			return rev.getNewVersionId();
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}

	/**
	 * Gets the related from objects.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @param objectPattern
	 *            the object pattern
	 * @param relPattern
	 *            the rel pattern
	 * @param selectables
	 *            the selectables
	 * @param relSelectables
	 *            the rel selectables
	 * @return the related from objects
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static List<Map> getRelatedFromObjects(Context context, String id, String objectPattern,
			String relPattern, StringList selectables, StringList relSelectables) throws ENOXException {
		return getRelatedObjects(context, id, objectPattern, relPattern, true, false, selectables, relSelectables);
	}

	/**
	 * Gets the related to objects.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @param objectPattern
	 *            the object pattern
	 * @param relPattern
	 *            the rel pattern
	 * @param selectables
	 *            the selectables
	 * @param relSelectables
	 *            the rel selectables
	 * @return the related to objects
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static List<Map> getRelatedToObjects(Context context, String id, String objectPattern, String relPattern,
			StringList selectables, StringList relSelectables) throws ENOXException {
		return getRelatedObjects(context, id, objectPattern, relPattern, false, true, selectables, relSelectables);
	}

	/**
	 * Gets the related from objects.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @param objectPattern
	 *            the object pattern
	 * @param relPattern
	 *            the rel pattern
	 * @param selectables
	 *            the selectables
	 * @param relSelectables
	 *            the rel selectables
	 * @param level
	 *            the level
	 * @return the related from objects
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static List<Map> getRelatedFromObjects(Context context, String id, String objectPattern,
			String relPattern, StringList selectables, StringList relSelectables, short level)
					throws ENOXException {
		return getRelatedObjects(context, id, objectPattern, relPattern, true, false, selectables, relSelectables,
				level);
	}

	/**
	 * Gets the related to objects.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @param objectPattern
	 *            the object pattern
	 * @param relPattern
	 *            the rel pattern
	 * @param selectables
	 *            the selectables
	 * @param relSelectables
	 *            the rel selectables
	 * @param level
	 *            the level
	 * @return the related to objects
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static List<Map> getRelatedToObjects(Context context, String id, String objectPattern, String relPattern,
			StringList selectables, StringList relSelectables, short level) throws ENOXException {
		return getRelatedObjects(context, id, objectPattern, relPattern, false, true, selectables, relSelectables,
				level);
	}

	/**
	 * Gets the related objects.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @param objectPattern
	 *            the object pattern
	 * @param relPattern
	 *            the rel pattern
	 * @param from
	 *            the from
	 * @param to
	 *            the to
	 * @param selectables
	 *            the selectables
	 * @param relSelectables
	 *            the rel selectables
	 * @return the related objects
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static List<Map> getRelatedObjects(Context context, String id, String objectPattern, String relPattern,
			boolean from, boolean to, StringList selectables, StringList relSelectables) throws ENOXException {
		return getRelatedObjects(context, id, objectPattern, relPattern, from, to, selectables, relSelectables,
				(short) 1);
	}

	/**
	 * Gets the related objects.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @param objectPattern
	 *            the object pattern
	 * @param relPattern
	 *            the rel pattern
	 * @param from
	 *            the from
	 * @param to
	 *            the to
	 * @param selectables
	 *            the selectables
	 * @param relSelectables
	 *            the rel selectables
	 * @param level
	 *            the level
	 * @return the related objects
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static List<Map> getRelatedObjects(Context context, String id, String objectPattern, String relPattern,
			boolean from, boolean to, StringList selectables, StringList relSelectables, short level)
					throws ENOXException {
		try {
			return new DomainObject(id).getRelatedObjects(context, relPattern, objectPattern, selectables,
					relSelectables, from, to, level, "", "", 0);
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}

	/**
	 * Gets the log ref all parent IDs.
	 * 
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @return the log ref all parent IDs
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static List<String> getLogRefAllParentIDs(Context context, String id) throws ENOXException {
		// Level 0 expands the whole chain of parents rather than one level.
		List<Map> allogicalFuncFeatList = BusMQL.getRelatedFromObjects(context, id, "RFLVPMLogicalReference",
				"RFLVPMLogicalInstance", StringList.create(new String[] { "physicalid", "majorids" }),
				StringList.create(new String[0]), (short) 0);

		List<String> phyIdLogicalFuncList = new ArrayList<String>(allogicalFuncFeatList.size());
		for (Map logicalRef : allogicalFuncFeatList) {
			phyIdLogicalFuncList.add((String) logicalRef.get("physicalid"));
			// majorids may come back as one string for a single value or as a list for several, so
			// both forms are handled.
			Object obj = logicalRef.get("majorids");
			if (obj instanceof StringList) {
				phyIdLogicalFuncList.addAll((StringList) obj);
			} else if (obj instanceof String) {
				phyIdLogicalFuncList.add((String) obj);
			}
		}

		return phyIdLogicalFuncList;
	}

	/**
	 * Returns OOTB parent for the given Type Name.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param typeName
	 *            the type name
	 * @return the OOTB parent
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static IPLMDictionaryPublicEntityItf getOOTBParent(Context context, String typeName) throws ENOXException {
		try {
			IPLMDictionaryPublicEntityItf entity = DICTIONARY.getClass(context, typeName);

			if (entity == null) {
				return entity;
			}

			// Walks up the parent chain until an out-of-the-box class is reached; an unknown type
			// name returns null rather than throwing.
			if (entity.isOOTB(context)) {
				return entity;
			} else {
				IPLMDictionaryPublicEntityItf parent = entity;
				while (!parent.isOOTB(context)) {
					parent = parent.getParent(context);
				}
				return parent;
			}
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}

	/**
	 * Returns OOTB parent Name for the given Type Name.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param typeName
	 *            the type name
	 * @return the OOTB parent type name
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static String getOOTBParentTypeName(Context context, String typeName) throws ENOXException {
		IPLMDictionaryPublicEntityItf ootbParent = getOOTBParent(context, typeName);

		return ootbParent == null ? null : ootbParent.getName();
	}

	/**
	 * Checks for dictionary class.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param name
	 *            the name
	 * @param isClass
	 *            the is class
	 * @return the boolean
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static boolean hasDictionaryClass(Context context, String name, boolean isClass) throws ENOXException {
		try {
			IPLMDictionaryPublicEntityItf entity = isClass ? DICTIONARY.getClass(context, name)
					: DICTIONARY.getRelationClass(context, name);

			if (entity != null) {
				return true;
			}
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return false;
	}

	public static Map<String, String> getPreviousVersion(Context context, List<String> instancesIDs)
			throws ENOXException {
		try {
			Map<String, String> nodesAncestorsIDs = getGraphWithPreviousVersion(context, instancesIDs);
			Map<String, String> ancestorsIDs = new HashMap<>();

			// Only the ids asked for are kept; the graph also holds every other version of the
			// same families, which are dropped here.
			for (String rootId : instancesIDs) {
				// Ids absent from the graph are left out of the result instead of being mapped to
				// null.
				if (!nodesAncestorsIDs.containsKey(rootId)) {
					continue;
				}
				ancestorsIDs.put(rootId, nodesAncestorsIDs.get(rootId));
			}
			return ancestorsIDs;
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}

	/**
	 * This methods is used to fetch the Previous Version
	 */
	public static String getPreviousVersion(Context context, String instanceID) throws ENOXException {
		try {
			List<String> instancesIDs = new ArrayList<String>();
			instancesIDs.add(instanceID);
			return getPreviousVersion(context, instancesIDs).get(instanceID);
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}

	/**
	 * This methods is used to fetch the Graph for the previous Version
	 */
	public static Map<String, String> getGraphWithPreviousVersion(Context context, String instancesIDs)
			throws ENOXException {
		List<String> ids = new ArrayList<String>();
		ids.add(instancesIDs);
		return getGraphWithPreviousVersion(context, ids);
	}

	public static Map<String, String> getGraphWithPreviousVersion(Context context, List<String> instancesIDs)
			throws ENOXException {
		Map<String, String> map = new HashMap<>();

		try {
			// A null or empty list returns an empty map without contacting the versioning service.
			if ((null == instancesIDs) || instancesIDs.isEmpty()) {
				return map;
			}

			IVersioningServices versioningSvc = VersioningFactory.getVersioningServices();

			for (String id : instancesIDs) {
				List<ENOVersioningVersion> versions = versioningSvc.getGraph(context, id);

				for (ENOVersioningVersion version : versions) {
					String versionId = version.getId();
					List<ENOVersioningAncestor> arrChildGraph =  version.getPrimaryVersionGraph();
					// Versions with no ancestor, such as the first one, map to an empty string
					// rather than being left out.
					if (null == arrChildGraph || arrChildGraph.isEmpty()) {
						map.put(versionId, "");
						continue;
					}
					ENOVersioningAncestor vAncestor = null;

					// A single ancestor is taken as the previous version whatever its relation
					// type.
					if (arrChildGraph.size() == 1) {
						vAncestor = arrChildGraph.get(0);
					} else {
						// with several ancestors, the evolution one is the previous version
						for (ENOVersioningAncestor curVAnc : arrChildGraph) {
							
							ENOVersioningSemanticRelationType rt = curVAnc._intentType;
							
							if (ENOVersioningSemanticRelationType.EVOLUTION.equals(rt)) {
								vAncestor = curVAnc;
								break;
							}
						}
					}

					// If several ancestors exist and none is EVOLUTION, vAncestor stays null here
					// and the call fails, surfacing as a 400.
					String ancestorId = vAncestor.getAncestorPhyId();
					map.put(versionId, ancestorId);
				}

			}
		} catch (Exception e) {
			throw new ENOXException(400, e.getMessage(), e);
		}

		return map;
	}

	/**
	 * This method will perform maturity change operation for the object
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @param toState
	 *            the to state
	 * @return void
	 * @throws ENOXException
	 *             ENX Exception
	 */
	public static void maturityChange(Context context, String id, String toState) throws ENOXException {
		try {
			JSONObject rootObject = new JSONObject();

			// Here we form the infoArray
			JSONArray infoArray = new JSONArray();
			JSONObject info = new JSONObject();
			info.put("physicalid", id);
			info.put("tostate", toState);

			infoArray.put(info);
			rootObject.put("data", infoArray);

			MaturityResource maturityResource = new MaturityResource();
			// The request is a JSON body of the form {"data":[{"physicalid":id,"tostate":state}]},
			// one entry per object.
			JSONObject jsRes = maturityResource.maturityChange_internal(context, rootObject.toString());

			JSONArray reportArray = jsRes.getJSONArray("report");
			// An empty or missing report is taken as success.
			if (null == reportArray || reportArray.length() == 0) {
				return;
			}

			// Only the first report entry is read, matching the single object sent.
			JSONObject reportObject = reportArray.getJSONObject(0);
			String error = reportObject.getString("error");

			if (!ENOXMiscTools.isNullOrEmpty(error)) {
				throw new ENOXException(500, error);
			}
		} catch (Exception e) {
			// This catch also wraps the error thrown just above, so callers always see a 500 with
			// the report's error text as the message.
			throw new ENOXException(500, e.getMessage(), e);
		}
	}

	/**
	 * This method will check if the Interface Attached on the Business Object
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param busId
	 *            the bus id
	 * @param interfaceName
	 *            the interface name
	 * @return true, if successful
	 * @throws ENOXException
	 *             ENX Exception
	 */

	public static boolean hasInterfaceAttached(Context context, String busId, String interfaceName)
			throws ENOXException {
		String result = ExpressionMQL.runMql(context, "print bus $1 select $2 dump",
				new String[] { busId, "interface[" + interfaceName + "]" });

		// The dump prints TRUE or FALSE, compared without regard to case.
		return "true".equalsIgnoreCase(result);
	}

	/**
	 * This method will delete all the implemented links if exists on them.
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param objects
	 *            the objects
	 * @return void
	 * @throws ENOXException
	 *             the ENX exception
	 */

	public static void deleteImplementLinks(Context context, List<String> objects) throws ENOXException {
		try {
			ICommonImplementLinkAuthoringItf clAuthItf = CommonImplementLinkProvider.getCommonImplementLinkAuthoringItf();

			// Objects are processed one by one; a failure stops the loop and the links of earlier
			// objects stay deleted.
			for (String id : objects) {
				clAuthItf.deleteImplementConnection(context, NavBus.getNavBusObject(context, id));
			}
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}

	}

	/**
	 * This method is used to fetch the Revisioned name of the object
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param ids
	 *            the ids
	 * @return the title revision
	 * @throws ENOXException
	 *             the ENX exception
	 */
	public static Map<String, String> getTitleRevision(Context context, List<String> ids) throws ENOXException {

		Map<String, String> revisionedTitles = new HashMap<String, String>();

		List<Map> busInfoList = BusMQL.getDomainObjectInfo(context, ids, StringList
				.create(new String[] { "physicalid", vName, "name", "revision", "attribute[Title]" }));

		for (Map busInfo : busInfoList) {
			String busId = (String) busInfo.get("physicalid");
			String name = (String) busInfo.get("name");
			String vname = (String) busInfo.get(vName);
			String title = (String) busInfo.get("attribute[Title]");
			String revision = (String) busInfo.get("revision");

			// The display name falls back from V_Name to Title to the object name, and is joined
			// with the revision by a space, for example "Bracket B".
			String displayname = ENOXMiscTools.isNullOrEmpty(vname) ? title : vname;
			displayname = ENOXMiscTools.isNullOrEmpty(displayname) ? name : displayname;

			String revisionedTitle = FrameworkUtil.join(StringList.asList(new String[] { displayname, revision }), " ");
			revisionedTitles.put(busId, revisionedTitle);
		}
		return revisionedTitles;
	}

	/**
	 * this method will provide all the branches of the object
	 *
	 * @param context
	 *            The {@link Context} object.
	 * @param id
	 *            the id
	 * @param recursive
	 *            the recursive
	 * @return the branches
	 * @throws ENOXException
	 *             the ENX exception
	 */
	public static Set<String> getBranches(Context context, String id, boolean recursive) throws ENOXException {
		Set<String> branchIds = new HashSet<String>();
		Set<String> level = new HashSet<>();
		level.add(id);
		Map<String, ENOVersioningAncestor> idAndAncestors = getVersionIDAndAncestor(context, id);
		// Starts from the given id alone; each level adds versions whose STUDY ancestor is in the
		// previous level.
		getBranchesNextLevel(context, idAndAncestors, level, branchIds, recursive);
		return branchIds;
	}

	private static void getBranchesNextLevel(Context context, Map<String, ENOVersioningAncestor> idAndAncestors,
			Set<String> level, Set<String> branchIds, boolean recursive) throws ENOXException {

		Set<String> possbileBranchIds = new HashSet<String>();
		for (String id : idAndAncestors.keySet()) {
			ENOVersioningAncestor ancestor = idAndAncestors.get(id);
			String ancestorId = ancestor.getAncestorPhyId();
			ENOVersioningSemanticRelationType type = ancestor.getType();
			// Only STUDY ancestors count, so plain evolutions of a branch are not reported as
			// branches.
			if (ENOVersioningSemanticRelationType.STUDY.equals(type) && level.contains(ancestorId)) {
				possbileBranchIds.add(id);
			}
		}

		if (!possbileBranchIds.isEmpty()) {
			branchIds.addAll(possbileBranchIds);
		}

		// Recursion ends when a level finds no new branches; without the recursive flag only
		// direct branches are returned.
		if (!possbileBranchIds.isEmpty() && recursive) {
			getBranchesNextLevel(context, idAndAncestors, possbileBranchIds, branchIds, recursive);
		}
		return;
	}

	private static Map<String, ENOVersioningAncestor> getVersionIDAndAncestor(Context context, String id)
			throws ENOXException {
		Map<String, ENOVersioningAncestor> map = new HashMap<String, ENOVersioningAncestor>();
		try {
			IVersioningServices versioningSvce = VersioningFactory.getVersioningServices();
			List<ENOVersioningVersion> versions = versioningSvce.getGraph(context, id);

			for (ENOVersioningVersion version : versions) {
				String versionId = version.getId();
				List<ENOVersioningAncestor> arrChildGraph = version.getPrimaryVersionGraph();
				if ((null == arrChildGraph) || arrChildGraph.isEmpty()) {
					continue;
				}
				ENOVersioningAncestor vAncestor = null;
				// More than one ancestor is rejected with a 500, which the catch below rewraps as
				// a 400 keeping the message.
				if (arrChildGraph.size() != 1) {
					throw new ENOXException(500, "More than one ancestor exist for " + versionId);
				}
				vAncestor = arrChildGraph.get(0);
				map.put(versionId, vAncestor);
			}

		} catch (Exception e) {
			throw new ENOXException(400, e.getMessage(), e);
		}

		return map;

	}

}
