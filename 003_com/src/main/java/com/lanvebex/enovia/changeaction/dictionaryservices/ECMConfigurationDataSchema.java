/*
 * Builds one cached change-management configuration object from an XML page and a query over all
 * types, then answers static questions about types, policies, change groups, orderings and extra
 * checks from it. The public lookups get the object through getInstance, which takes it from
 * CacheUtil under the key ECM_CONFIGURATION_SCHEMA or builds it on a miss; the constructor loads
 * the XML, then the type properties, then fixed lists of ignored types. Answers not preloaded are
 * read on demand from schema properties on the type, on its ancestors through
 * UICache.getParentTypeName, or on the policy. Each answer is written into the cached object's
 * maps and stored back under the same key. Sentinels such as NA, YES/NO, empty lists and the map
 * key TYPE mark negatives or type-wide values, so repeated calls skip the reads until clearCache
 * drops the object.
 */
package com.lanvebex.enovia.changeaction.dictionaryservices;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionJsonUtil;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UICache;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.jdom.Attribute;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import com.calnera.jdom.Namespace;
import com.calnera.jdom.input.SAXBuilder;
import com.calnera.jdom.xpath.XPath;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonReaderFactory;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * All configuration lives in instance fields of the one cached object; the static methods keep no
 * state of their own, so after clearCache the next lookup sees a freshly built object with only
 * the preloaded entries.
 */
public class ECMConfigurationDataSchema {

	// Macros on policies
	public static final String MACRO_STATE_APPROVE = "APPROVE";
	public static final String MACRO_STATE_RELEASE = "RELEASE";
	public static final String MACRO_STATE_OBSOLETE = "OBSOLETE";
	public static final String MACRO_STATE_FROZEN = "FROZEN";

	/** The macro states a policy maps to one of its states. */
	public enum MacroState {
		FROZEN,
		APPROVED,
		RELEASE,
		OBSOLETE,
		PROPOSED_REQUIRED
	}

	/**
	 * Allow and deny lists for the proposed, referential and context checks. Each is seeded from
	 * the XML ALLOWEDTYPES section and from the bulk type-property query, then grown by the
	 * matching isTypeAllowedFor method as it decides new types. A type can sit in both lists of a
	 * pair; the allowed list is checked first, so allowed wins.
	 */
	private StringList allowedTypesProposed = new StringList();
	private StringList forbiddenTypesProposed = new StringList();
	private StringList allowedTypesReferential = new StringList();
	private StringList forbiddenTypesReferential = new StringList();
	private StringList allowedTypesContext = new StringList();
	private StringList forbiddenTypesContext = new StringList();

	/**
	 * Maps a type to a map from policy name to group name. The key TYPE holds a group found on the
	 * type itself and is preferred over any per-policy entry during the hierarchy walk, while NA
	 * records a walk or policy read that found nothing.
	 */
	private HashMap<String, HashMap<String, String>> groupFromTypePolicyMap = new HashMap<String, HashMap<String, String>>();
	/**
	 * Per-policy state names, filled from the XML CHANGETYPES attributes and later by the matching
	 * getECM...FromPolicy method. NA is stored when the policy names no such state, so the two
	 * property reads are not repeated.
	 */
	private HashMap<String, String> frozenFromPolicyMap = new HashMap<String, String>();
	private HashMap<String, String> approveFromPolicyMap = new HashMap<String, String>();
	private HashMap<String, String> releaseFromPolicyMap = new HashMap<String, String>();
	private HashMap<String, String> obsoleteFromPolicyMap = new HashMap<String, String>();
	private HashMap<String, String> prsFromPolicyMap = new HashMap<String, String>();
	/**
	 * Per-policy revise-and-config flag. It holds the raw SUPPORTREVISEANDCONFIG attribute from
	 * the XML or the YES/NO written by getECMReviseAndConfigFromPolicy.
	 */
	private HashMap<String, String> racFromPolicyMap = new HashMap<String, String>();
	/**
	 * Per type and policy, lists of comma-separated entries whose first field has been translated
	 * through PropertyUtil. The key TYPE holds a list read from the type's own property, and an
	 * empty list records that the hierarchy walk found nothing.
	 */
	private HashMap<String, HashMap<String, StringList>> releaseOrderFromTypePolicyMap = new HashMap<String, HashMap<String, StringList>>();
	private HashMap<String, HashMap<String, StringList>> obsoleteOrderFromTypePolicyMap = new HashMap<String, HashMap<String, StringList>>();
	private HashMap<String, HashMap<String, StringList>> changeAssessmentFromTypePolicyMap = new HashMap<String, HashMap<String, StringList>>();

	/**
	 * Additional checks from the XML CHECKS section, keyed by translated type name and then by an
	 * operation key such as Delete or NewVersion. Each entry is the class and method name to run,
	 * kept as plain strings.
	 */
	private HashMap<String, HashMap<String, List<PackageMethod>>> additionalChecks = new HashMap<String, HashMap<String, List<PackageMethod>>>();
	/**
	 * ObjectMethod lists under the same two-level keys as additionalChecks.
	 * getAdditionalChecksCache returns this map itself, so entries a caller adds stay in the
	 * cached instance until it is dropped.
	 */
	private HashMap<String, HashMap<String, List<ObjectMethod>>> additionalChecksCache = new HashMap<String, HashMap<String, List<ObjectMethod>>>();

	/**
	 * Both fields start as null; setMirrorObjectMethod fills them reflectively on the cached
	 * instance.
	 */
	private ObjectMethod cachedMirrorObjectImplementation = new ObjectMethod();
	/**
	 * Per-instance monitor held while loadECMConfigurationXML reads and parses the page.
	 */
	private Object _lock = new Object();

	/**
	 * Change groups keyed by the element name of each CHANGEGROUPS child, read by
	 * getECMReviewerRoleListFromGroup.
	 */
	private HashMap<String, Group> groupFromNameMap = new HashMap<String, Group>();

	/**
	 * Types whose parent checks are off. It is seeded by any SUPPORTPARENTCHECK attribute in the
	 * XML whatever its value, and grown when a type property says No; types answered true are not
	 * recorded.
	 */
	private StringList typesNotSupportingParentChecks = new StringList();

	/*
	 * realized
	 */
	private StringList allowedObjectTypesRealized = new StringList();
	/**
	 * Realized lists for object and relationship types. The forbidden lists start with the fixed
	 * names the constructor adds; all four then grow as isObjectTypeAllowedForRealized and
	 * isRelationshipTypeAllowedForRealized decide new types.
	 */
	private StringList forbiddenObjectTypesRealized = new StringList();
	private StringList allowedRelationshipTypesRealized = new StringList();
	private StringList forbiddenRelationshipTypesRealized = new StringList();

	/**
	 * The logger is registered under ChangeAction, so trace output from this class appears under
	 * that class's logger name.
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Non-static inner class, so each Group keeps a reference to the configuration instance that
	 * built it. The role lists are the comma-split TECHROLE and SRTECHROLE attributes, or null
	 * when the attribute is missing or empty.
	 */
	public class Group {
		private String _sRTO = null;
		private StringList _sTechRole = null;
		private StringList _sSrTechRole = null;

		public Group(String sRTO, StringList sTechRole, StringList sSrTechRole) {
			_sRTO = sRTO;
			_sTechRole = sTechRole;
			_sSrTechRole = sSrTechRole;
		}

		public String getRTO() {
			return _sRTO;
		}

		public StringList getTechRole() {
			return _sTechRole;
		}

		public StringList getSrTechRole() {
			return _sSrTechRole;
		}
	}

	/**
	 * Class and method names from one CHECKS entry, kept unresolved. The same object may be shared
	 * by several operation lists of one type.
	 */
	public static final class PackageMethod {
		public String className = null;
		public String methodName = null;
	}

	/**
	 * Pairs a reflective Method with the object it is invoked on.
	 */
	public static final class ObjectMethod {
		public Method methodeName = null;
		public Object object = null;
	}

	/**
	 * get the Cached instance
	 * 
	 * @param context : the context
	 * @return the instance
	 * @throws ChangeActionException
	 */
	private static ECMConfigurationDataSchema getInstance(Context context)
			throws ChangeActionException {
		_log.trace("Starting getInstance for ECMConfigurationDataSchema");

		ECMConfigurationDataSchema instance = null;
		try {
			// A cache hit returns the shared object, so every lookup and every lazy write in this
			// class works on that instance until clearCache removes it or the cache drops it.
			instance = (ECMConfigurationDataSchema) CacheUtil.getCacheObject(
					context, "ECM_CONFIGURATION_SCHEMA");
			if (instance == null) {
				_log.trace("Configuration file is not instanciated yet, we have to build it...");

				// Construction reads the XML page and runs a query over all types, and it runs
				// inside a lock on the class object. The new instance is stored under the key
				// before it is returned, so later calls find it.
				synchronized (ECMConfigurationDataSchema.class) {
					instance = new ECMConfigurationDataSchema(context);
					CacheUtil.setCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA",
							instance);
				}
			}
			return instance;
		} catch (Exception e) {
			// Any failure, including one in the XML parse or the type query, is wrapped with its
			// message in ChangeActionException; the public lookups pass it on through their throws
			// Exception.
			throw new ChangeActionException(
					"Unable to get instance of ECMConfigurationDataSchema : "
							+ e.getMessage(), e);
		}
	}

	/**
	 * clear your cache
	 * 
	 * @param context : the context
	 * @throws Exception if operation fails
	 */
	public static void clearCache(Context context) throws Exception {
		// Removing the key discards preloaded and lazily added entries alike; the next getInstance
		// rebuilds everything from the page and the type query.
		CacheUtil.removeCacheObject(context,
				"ECM_CONFIGURATION_SCHEMA");
	}

	/**
	 * Get the ECM Reviewer role list from group
	 * 
	 * @param context : the context
	 * @param groupName : the group
	 * @return the list
	 * @throws Exception the exception
	 */
	public static List<String> getECMReviewerRoleListFromGroup(
			Context context, String groupName) throws Exception {
		// Only the group's SRTECHROLE list is used here; TECHROLE plays no part in the result.
		List<String> techRoles = new ArrayList<String>();
		// Group names are the element names under CHANGEGROUPS; an unknown name leads straight to
		// the null return.
		Group group = getInstance(context).groupFromNameMap.get(groupName);
		if (group != null) {
			StringList srTechRoles = group.getSrTechRole();
			if (srTechRoles != null && !srTechRoles.isEmpty()) {
				for (int j = 0; j < srTechRoles.size(); j++) {
					String srTechRole = (String) srTechRoles.get(j);
					if (srTechRole != null && !srTechRole.isEmpty()) {
						// Each non-empty entry is translated through
						// PropertyUtil.getSchemaProperty and kept only if the translation is
						// non-empty, so untranslatable roles drop out silently.
						srTechRole = PropertyUtil.getSchemaProperty(context,
								srTechRole);
						if (srTechRole != null && !srTechRole.isEmpty()) {
							techRoles.add(srTechRole);
						}
					}
				}
				// Null, not an empty list, is returned when the group is unknown, has no
				// SRTECHROLE, or none of its entries translate. For SRTECHROLE role_a,role_b where
				// only role_a translates, to A, the result is [A].
				if (!techRoles.isEmpty()) {
					return techRoles;
				}
			}
		}
		return null;
	}

	/**
	 * Get the policy state frozen from the policy
	 * 
	 * @param context : the context
	 * @param policyName : the policy
	 * @return the frozen state
	 * @throws Exception if operation fails
	 */
	public static String getECMFrozenFromPolicy(Context context,
			String policyName) throws Exception {
		String policyState;
		String cachedPolicyState = getInstance(context).frozenFromPolicyMap
				.get(policyName);
		// The cached value may come from the XML FROZEN attribute or from an earlier call; NA
		// means the policy was already found to have no frozen state and maps to null.
		if (cachedPolicyState != null) {
			if (cachedPolicyState.equals("NA")) {
				return null;
			} else {
				return cachedPolicyState;
			}
		}

		// Two-step read: the first policy property names a key, and a second property of that name
		// on the same policy gives the state; if the second read is empty the first value is used
		// as is. For example, a first read of s1 and a second read of Frozen caches Frozen, while
		// an empty second read caches s1.
		String stateFrozen = PropertyUtil.getSchemaProperty(context,
				"policy", policyName,
				"IPML.ChangeManagementStateFrozen");
		// NA is the default so that an absent property is cached as well and later calls skip both
		// reads.
		policyState = "NA";
		if (stateFrozen != null && !stateFrozen.isEmpty()) {
			String stateFrozenSchema = PropertyUtil.getSchemaProperty(context,
					"policy", policyName, stateFrozen);
			if (stateFrozenSchema == null || stateFrozenSchema.isEmpty()) {
				policyState = stateFrozen;
			} else {
				policyState = stateFrozenSchema;
			}
		}

		// The object under the cache key is read again, given the new entry and set back under the
		// same key, so the answer is shared with later callers of this cached instance.
		ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
				.getCacheObject(context,
						"ECM_CONFIGURATION_SCHEMA");
		instance.frozenFromPolicyMap.put(policyName, policyState);
		CacheUtil.setCacheObject(context,
				"ECM_CONFIGURATION_SCHEMA", instance);
		// NA stays internal; callers see null for a policy with no frozen state.
		if (policyState.equals("NA")) {
			return null;
		} else {
			return policyState;
		}
	}

	/**
	 * Get the ECM policy approve flag
	 * 
	 * @param context : the context
	 * @param policyName : the policy
	 * @return the policy approve flag
	 * @throws Exception if operation fails
	 */
	public static String getECMApproveFromPolicy(Context context,
			String policyName) throws Exception {
		String stateFrozen;
		String policyState;
		// Same cache-then-two-step pattern as getECMFrozenFromPolicy, using approveFromPolicyMap,
		// which the XML APPROVE attribute may have filled first.
		String cachedPolicyState = getInstance(context).approveFromPolicyMap
				.get(policyName);
		if (cachedPolicyState != null) {
			if (cachedPolicyState.equals("NA")) {
				return null;
			} else {
				return cachedPolicyState;
			}
		}

		// The approved-state property supplies the key for the second read; as with frozen, an
		// empty second read keeps the key itself as the state.
		stateFrozen = PropertyUtil.getSchemaProperty(context, "policy",
				policyName,
				"IPML.ChangeManagementStateApproved");
		policyState = "NA";
		if (stateFrozen != null && !stateFrozen.isEmpty()) {
			String stateFrozenSchema = PropertyUtil.getSchemaProperty(context,
					"policy", policyName, stateFrozen);
			if (stateFrozenSchema == null || stateFrozenSchema.isEmpty()) {
				policyState = stateFrozen;
			} else {
				policyState = stateFrozenSchema;
			}
		}

		ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
				.getCacheObject(context,
						"ECM_CONFIGURATION_SCHEMA");
		// NA or the resolved state is cached per policy; a later call returns it without any
		// property read.
		instance.approveFromPolicyMap.put(policyName, policyState);
		CacheUtil.setCacheObject(context,
				"ECM_CONFIGURATION_SCHEMA", instance);
		if (policyState.equals("NA")) {
			return null;
		} else {
			return policyState;
		}
	}

	/**
	 * Get the ECM policy released flag
	 * 
	 * @param context : the context
	 * @param policyName : the policy
	 * @return the policy released flag
	 * @throws Exception if operation fails
	 */
	public static String getECMReleaseFromPolicy(Context context,
			String policyName) throws Exception {
		String stateFrozen;
		String policyState;
		// Same pattern for the release state, with releaseFromPolicyMap possibly filled from the
		// XML RELEASE attribute.
		String cachedPolicyState = getInstance(context).releaseFromPolicyMap
				.get(policyName);
		if (cachedPolicyState != null) {
			if (cachedPolicyState.equals("NA")) {
				return null;
			} else {
				return cachedPolicyState;
			}
		}

		// The release-state property is read only on a cache miss; its value is then used as the
		// name of a second property on the same policy.
		stateFrozen = PropertyUtil.getSchemaProperty(context, "policy",
				policyName,
				"IPML.ChangeManagementStateRelease");
		policyState = "NA";
		if (stateFrozen != null && !stateFrozen.isEmpty()) {
			String stateFrozenSchema = PropertyUtil.getSchemaProperty(context,
					"policy", policyName, stateFrozen);
			if (stateFrozenSchema == null || stateFrozenSchema.isEmpty()) {
				policyState = stateFrozen;
			} else {
				policyState = stateFrozenSchema;
			}
		}

		ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
				.getCacheObject(context,
						"ECM_CONFIGURATION_SCHEMA");
		// Caching NA here means a policy without a release state answers null on every later call
		// without touching the schema.
		instance.releaseFromPolicyMap.put(policyName, policyState);
		CacheUtil.setCacheObject(context,
				"ECM_CONFIGURATION_SCHEMA", instance);
		if (policyState.equals("NA")) {
			return null;
		} else {
			return policyState;
		}
	}

	/**
	 * Get the ECM policy obsolete flag
	 * 
	 * @param context : the context
	 * @param policyName : the policy name
	 * @return the flag
	 * @throws Exception if operation fails
	 */
	public static String getECMObsoleteFromPolicy(Context context,
			String policyName) throws Exception {
		String stateFrozen;
		String policyState;
		// Same pattern for the obsolete state, with obsoleteFromPolicyMap possibly filled from the
		// XML OBSOLETE attribute.
		String cachedPolicyState = getInstance(context).obsoleteFromPolicyMap
				.get(policyName);
		if (cachedPolicyState != null) {
			if (cachedPolicyState.equals("NA")) {
				return null;
			} else {
				return cachedPolicyState;
			}
		}

		// The obsolete-state property gives the key for the second read; an empty first read
		// leaves NA in place.
		stateFrozen = PropertyUtil.getSchemaProperty(context, "policy",
				policyName,
				"IPML.ChangeManagementStateObsolete");
		policyState = "NA";
		if (stateFrozen != null && !stateFrozen.isEmpty()) {
			String stateFrozenSchema = PropertyUtil.getSchemaProperty(context,
					"policy", policyName, stateFrozen);
			if (stateFrozenSchema == null || stateFrozenSchema.isEmpty()) {
				policyState = stateFrozen;
			} else {
				policyState = stateFrozenSchema;
			}
		}

		ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
				.getCacheObject(context,
						"ECM_CONFIGURATION_SCHEMA");
		// The result, NA included, is cached per policy so the reads run at most once per policy
		// while the instance stays cached.
		instance.obsoleteFromPolicyMap.put(policyName, policyState);
		CacheUtil.setCacheObject(context,
				"ECM_CONFIGURATION_SCHEMA", instance);
		if (policyState.equals("NA")) {
			return null;
		} else {
			return policyState;
		}
	}

	/**
	 * Get the policy proposed required state
	 * 
	 * @param context : the context
	 * @param policyName : the policy name
	 * @return the proposed required state
	 * @throws Exception if operation fails
	 */
	public static String getECMProposedRequiredStateFromPolicy(Context context,
			String policyName) throws Exception {
		String stateFrozen;
		String policyState;
		// Same pattern for the proposed-required state, with prsFromPolicyMap possibly filled from
		// the XML PROPOSED_REQUIRED_STATE attribute.
		String cachedPolicyState = getInstance(context).prsFromPolicyMap
				.get(policyName);
		if (cachedPolicyState != null) {
			if (cachedPolicyState.equals("NA")) {
				return null;
			} else {
				return cachedPolicyState;
			}
		}

		// The property named here supplies the key for the second read on the same policy, exactly
		// as in the other state getters.
		stateFrozen = PropertyUtil.getSchemaProperty(context, "policy",
				policyName,
				"IPML.ChangeManagementProposedRequieredState");
		policyState = "NA";
		if (stateFrozen != null && !stateFrozen.isEmpty()) {
			String stateFrozenSchema = PropertyUtil.getSchemaProperty(context,
					"policy", policyName, stateFrozen);
			if (stateFrozenSchema == null || stateFrozenSchema.isEmpty()) {
				policyState = stateFrozen;
			} else {
				policyState = stateFrozenSchema;
			}
		}

		ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
				.getCacheObject(context,
						"ECM_CONFIGURATION_SCHEMA");
		// NA is cached for a policy without this state and returned to callers as null.
		instance.prsFromPolicyMap.put(policyName, policyState);
		CacheUtil.setCacheObject(context,
				"ECM_CONFIGURATION_SCHEMA", instance);
		if (policyState.equals("NA")) {
			return null;
		} else {
			return policyState;
		}
	}

	/**
	 * Does the policy supports the revise and config option
	 * 
	 * @param context : the context
	 * @param policyName : the policy name
	 * @return true if the policy supports the revise and config
	 * @throws Exception if operation fails
	 */
	public static boolean getECMReviseAndConfigFromPolicy(Context context,
			String policyName) throws Exception {
		_log.trace("getECMReviseAndConfigFromPolicy start");
		String stateFrozen;
		String policyState;
		// A cached entry may be the raw XML attribute or the YES/NO this method stored earlier.
		String cachedPolicyState = getInstance(context).racFromPolicyMap
				.get(policyName);
		_log.trace("cachedRac is {}", cachedPolicyState);
		if (cachedPolicyState != null) {
			// The match is exact, so only an upper-case YES gives true; any other cached value,
			// including a lower-case one from the XML, gives false.
			if (cachedPolicyState.equals("YES")) {
				return true;
			} else {
				return false;
			}
		}

		// NO is the default, so a missing or empty property is cached as a negative answer.
		policyState = "NO";
		stateFrozen = PropertyUtil.getSchemaProperty(context, "policy",
				policyName, "IPML.ChangeManagementReviseAndConfig");
		// The property read ignores case, and the result is normalized to YES or NO before
		// caching, so values this method stores always pass the exact check above.
		if (stateFrozen != null && !stateFrozen.isEmpty()
				&& stateFrozen.equalsIgnoreCase("YES")) {
			policyState = "YES";
		}

		ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
				.getCacheObject(context,
						"ECM_CONFIGURATION_SCHEMA");
		// The normalized flag is stored per policy, so later calls answer from the map alone.
		instance.racFromPolicyMap.put(policyName, policyState);
		CacheUtil.setCacheObject(context,
				"ECM_CONFIGURATION_SCHEMA", instance);
		_log.trace("racValue is {}", policyState);
		if (policyState.equals("YES")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * get the allowed types for proposed relationship
	 * 
	 * @param context : the context
	 * @return the list
	 * @throws Exception if operation fails
	 */
	public static StringList getAllowedTypesForProposed(Context context)
			throws Exception {
		// Returns the list itself, not a copy, so it grows as isTypeAllowedForProposed records new
		// types, and a caller that changes it changes the cached state.
		return getInstance(context).allowedTypesProposed;
	}

	/**
	 * Is the type supports the parent checks
	 * 
	 * @param context : the context
	 * @param type : the type to check
	 * @return true if the type supports the parent checks
	 * @throws Exception if operation fails
	 */
	public static boolean isTypeSupportingParentChecks(Context context,
			String type) throws Exception {
		// A listed type answers false without a property read; the list may have been filled from
		// the XML even when the attribute value was not No.
		if (getInstance(context).typesNotSupportingParentChecks.contains(type)) {
			return false;
		}
		// Only the type's own property counts here; unlike the allowed checks, no parent is
		// consulted.
		String supportParentChecks = PropertyUtil
				.getSchemaProperty(
						context,
						"type",
						type,
						"IPML.ChangeManagementSupportParentChecks");
		// Only a case-insensitive No turns checks off and is cached; any other value or no
		// property returns true without caching, so that property is read again on each such call.
		if (supportParentChecks != null && !supportParentChecks.isEmpty()
				&& supportParentChecks.equalsIgnoreCase("No")) {
			ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance.typesNotSupportingParentChecks.add(type);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA", instance);
			return false;
		}
		return true;
	}

	/**
	 * is this type allowed for the proposed relationship
	 * 
	 * @param context : the context
	 * @param type : the type
	 * @return true if this type is allowed
	 * @throws Exception if operation fails
	 */
	public static boolean isTypeAllowedForProposed(Context context, String type)
			throws Exception {
		// The type is compared first, so it must not be null; PPRContext and NLVTest are answered
		// by name before any list or property is consulted.
		if (type.equals("PPRContext")) {
			return false;
		}
		if (type.equals("NLVTest")) {
			return true;
		}
		// Allowed is checked before forbidden, so a type present in both lists answers true.
		ECMConfigurationDataSchema instance = getInstance(context);
		if (instance.allowedTypesProposed.contains(type)) {
			return true;
		}
		if (instance.forbiddenTypesProposed.contains(type)) {
			return false;
		}
		String result;
		int numberOfElements;
		int elementIndex;

		// A Yes or No on the type itself decides and is cached; any other value falls through to
		// the parent, just as a missing property does.
		result = PropertyUtil.getSchemaProperty(context, "type", type,
				"IPML.ChangeManagementSupport");
		if (result != null && !result.isEmpty()) {
			if (result.equalsIgnoreCase("Yes")) {
				ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA");
				instance2.allowedTypesProposed.add(type);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance2);
				return true;
			}
			if (result.equalsIgnoreCase("No")) {
				ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA");
				instance2.forbiddenTypesProposed.add(type);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance2);
				return false;
			}
		}
		// With no decision on the type, the answer is inherited from its parent, recursively, and
		// cached for this type too. For example, if C has no property and its parent B says Yes, B
		// and then C are added to the allowed list and true is returned.
		String parent = UICache.getParentTypeName(context, type);
		_log.trace("Parent type is : {}", parent);
		// A root type with no decision is forbidden; the literal string null is treated like a
		// missing parent.
		if (parent == null || parent.isEmpty() || parent.equals("null")) {
			ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance2.forbiddenTypesProposed.add(type);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA",
					instance2);
			return false;
		}

		// The recursion climbs one level per call and stops at the first type that is already
		// listed, carries a Yes or No, or has no parent.
		if (isTypeAllowedForProposed(context, parent)) {
			ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance2.allowedTypesProposed.add(type);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA",
					instance2);
			return true;
		}
		ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
				.getCacheObject(context,
						"ECM_CONFIGURATION_SCHEMA");
		instance2.forbiddenTypesProposed.add(type);
		CacheUtil.setCacheObject(context,
				"ECM_CONFIGURATION_SCHEMA", instance2);
		return false;
	}

	/**
	 * get the forbidden types for proposed relationship
	 * 
	 * @param context : the context
	 * @return the list
	 * @throws Exception if operation fails
	 */
	public static StringList getForbiddenTypesForProposed(Context context)
			throws Exception {
		// Returns the list itself; it holds types denied by property, by inheritance from a denied
		// ancestor, or by reaching the root undecided.
		return getInstance(context).forbiddenTypesProposed;
	}

	/**
	 * get the allowed types for referential relationship
	 * 
	 * @param context : the context
	 * @return the list
	 * @throws Exception if operation fails
	 */
	public static StringList getAllowedTypesForReferential(Context context)
			throws Exception {
		// Returns the list itself, which holds types named by the XML, allowed by property, or
		// allowed by inheritance.
		return getInstance(context).allowedTypesReferential;
	}

	/**
	 * is this type allowed for the referential relationship
	 * 
	 * @param context : the context
	 * @param type : the type
	 * @return true if this type is allowed
	 * @throws Exception if operation fails
	 */
	public static boolean isTypeAllowedForReferential(Context context,
			String type) throws Exception {
		// Same inheritance scheme as isTypeAllowedForProposed, with no types decided by name up
		// front; only the referential property is read.
		ECMConfigurationDataSchema instance = getInstance(context);
		if (instance.allowedTypesReferential.contains(type)) {
			return true;
		}
		if (instance.forbiddenTypesReferential.contains(type)) {
			return false;
		}
		String result;
		int numberOfElements;
		int elementIndex;

		// A case-insensitive Yes or No on the type decides and is cached; any other value is
		// treated as no decision and the parent is asked.
		result = PropertyUtil
				.getSchemaProperty(
						context,
						"type",
						type,
						"IPML.ChangeManagementReferential");
		if (result != null && !result.isEmpty()) {
			if (result.equalsIgnoreCase("Yes")) {
				ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA");
				instance2.allowedTypesReferential.add(type);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance2);
				return true;
			}
			if (result.equalsIgnoreCase("No")) {
				ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA");
				instance2.forbiddenTypesReferential.add(type);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance2);
				return false;
			}
		}
		// Undecided types take their parent's answer; a root type without a decision is forbidden
		// and cached as such.
		String parent = UICache.getParentTypeName(context, type);
		_log.trace("Parent type is : {}", parent);
		// The string null from the parent lookup counts as no parent, so the walk ends there with
		// a forbidden answer.
		if (parent == null || parent.isEmpty() || parent.equals("null")) {
			ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance2.forbiddenTypesReferential.add(type);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA",
					instance2);
			return false;
		}

		if (isTypeAllowedForReferential(context, parent)) {
			ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance2.allowedTypesReferential.add(type);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA",
					instance2);
			return true;
		}
		ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
				.getCacheObject(context,
						"ECM_CONFIGURATION_SCHEMA");
		instance2.forbiddenTypesReferential.add(type);
		CacheUtil.setCacheObject(context,
				"ECM_CONFIGURATION_SCHEMA", instance2);
		return false;
	}

	/**
	 * get the forbidden types for referential relationship
	 * 
	 * @param context : the context
	 * @return the list
	 * @throws Exception if operation fails
	 */
	public static StringList getForbiddenTypesForReferential(Context context)
			throws Exception {
		return getInstance(context).forbiddenTypesReferential;
	}

	/**
	 * get the allowed types for context relationship
	 * 
	 * @param context : the context
	 * @return the list
	 * @throws Exception if operation fails
	 */
	public static StringList getAllowedTypesForContext(Context context)
			throws Exception {
		// Returns the list itself; entries come from the XML, from the type-property query, and
		// from decisions made by isTypeAllowedForContext.
		return getInstance(context).allowedTypesContext;
	}

	/**
	 * is this type allowed for the context relationship
	 * 
	 * @param context : the context
	 * @param type : the type
	 * @return true if this type is allowed
	 * @throws Exception if operation fails
	 * */

	public static boolean isTypeAllowedForContext(Context context, String type)
			throws Exception {
		// Same inheritance scheme as isTypeAllowedForReferential, reading the context property
		// instead.
		ECMConfigurationDataSchema instance = getInstance(context);
		if (instance.allowedTypesContext.contains(type)) {
			return true;
		}
		if (instance.forbiddenTypesContext.contains(type)) {
			return false;
		}
		String result;
		int numberOfElements;
		int elementIndex;

		// Only Yes and No, in any case, decide at this level; anything else leaves the decision to
		// the parent.
		result = PropertyUtil
				.getSchemaProperty(
						context,
						"type",
						type,
						"IPML.ChangeManagementContext");
		if (result != null && !result.isEmpty()) {
			if (result.equalsIgnoreCase("Yes")) {
				ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA");
				instance2.allowedTypesContext.add(type);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance2);
				return true;
			}
			if (result.equalsIgnoreCase("No")) {
				ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA");
				instance2.forbiddenTypesContext.add(type);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance2);
				return false;
			}
		}
		String parent = UICache.getParentTypeName(context, type);
		_log.trace("Parent type is : {}", parent);
		// Reaching the root undecided forbids the type, and the answer is cached so the walk is
		// not repeated.
		if (parent == null || parent.isEmpty() || parent.equals("null")) {
			ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance2.forbiddenTypesContext.add(type);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA",
					instance2);
			return false;
		}

		if (isTypeAllowedForContext(context, parent)) {
			ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance2.allowedTypesContext.add(type);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA",
					instance2);
			return true;
		}
		ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
				.getCacheObject(context,
						"ECM_CONFIGURATION_SCHEMA");
		instance2.forbiddenTypesContext.add(type);
		CacheUtil.setCacheObject(context,
				"ECM_CONFIGURATION_SCHEMA", instance2);
		return false;
	}

	/**
	 * get the forbidden types for context relationship
	 * 
	 * @param context : the context
	 * @return the list
	 * @throws Exception if operation fails
	 */
	public static StringList getForbiddenTypesForContext(Context context)
			throws Exception {
		// Returns the list itself, including types forbidden through an ancestor or through
		// reaching the root.
		return getInstance(context).forbiddenTypesContext;
	}

	/**
	 * Finds the group for a type by walking up its ancestors: a cached TYPE entry wins, then a
	 * cached entry for the policy, then the type's group property, then the parent's answer. The
	 * result is cached on each type along the walk, under TYPE when the type itself has the
	 * property and under the policy otherwise, so a later call for a child stops at the first
	 * cached ancestor. Returns NA, never null, when no ancestor has the property.
	 */
	private static String getECMGroupPropertyOnTypeHierachy(Context context,
			String type, String policyName) throws Exception {

		_log.trace("type is : {}", type);
		_log.trace("policy is : {}", policyName);
		HashMap<String, String> policyAndGroupMap = getInstance(context).groupFromTypePolicyMap
				.get(type);

		if (policyAndGroupMap != null) {
			_log.trace("policyAndGroupMap is not null");
			// A group found on the type itself applies to every policy, which is why it is checked
			// before the policy entry.
			String propertyGroupOnType = policyAndGroupMap
					.get("TYPE");
			_log.trace("typeGroup is : {}", propertyGroupOnType);
			if (propertyGroupOnType != null) {
				return propertyGroupOnType;
			}
			// This entry may come from the XML GROUP attribute, from an earlier walk, or be NA
			// from a walk that reached the root.
			String cachedGroupForPolicy = policyAndGroupMap.get(policyName);
			_log.trace("typeGroup is : {}", cachedGroupForPolicy);
			if (cachedGroupForPolicy != null) {
				return cachedGroupForPolicy;
			}
		}

		String propertyGroupOnType = PropertyUtil
				.getSchemaProperty(context, "type", type,
						"IPML.ChangeManagementGroupType");
		_log.trace("propertyGroupOnType : {} for type {}", propertyGroupOnType,
				type);
		if (propertyGroupOnType == null || propertyGroupOnType.isEmpty()) {

			String parent = UICache.getParentTypeName(context, type);
			_log.trace("Parent type is : {}", parent);
			// Reaching the root records NA for this type and policy, so the same walk is not
			// repeated.
			if (parent == null || parent.isEmpty() || parent.equals("null")) {
				if (policyAndGroupMap != null) {
					ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
							.getCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA");
					instance.groupFromTypePolicyMap.get(type).put(policyName,
							"NA");
					CacheUtil
							.setCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA",
									instance);
					return "NA";
				} else {
					// No per-type map exists yet, so one is created and put into the cached map
					// before the entry is added.
					HashMap<String, String> policyAndGroupMap2 = new HashMap<String, String>();
					ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
							.getCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA");
					instance.groupFromTypePolicyMap.put(type,
							policyAndGroupMap2);
					instance.groupFromTypePolicyMap.get(type).put(policyName,
							"NA");
					CacheUtil
							.setCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA",
									instance);
					return "NA";
				}

			}

			// Each recursive call handles one ancestor; the parent's answer, NA included, is
			// cached for this type under the policy.
			String parentGroup = getECMGroupPropertyOnTypeHierachy(context,
					parent, policyName);
			_log.trace("parentGroup type is : {}", parentGroup);
			if (policyAndGroupMap != null) {
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.groupFromTypePolicyMap.get(type).put(policyName,
						parentGroup);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return parentGroup;
			} else {
				HashMap<String, String> policyAndGroupMap2 = new HashMap<String, String>();
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.groupFromTypePolicyMap.put(type, policyAndGroupMap2);
				instance.groupFromTypePolicyMap.get(type).put(policyName,
						parentGroup);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return parentGroup;
			}

		} else {
			// The value is stored under TYPE rather than the policy, since it holds for every
			// policy of this type.
			if (policyAndGroupMap != null) {
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.groupFromTypePolicyMap.get(type).put(
						"TYPE", propertyGroupOnType);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return propertyGroupOnType;
			} else {
				HashMap<String, String> policyAndGroupMap2 = new HashMap<String, String>();
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.groupFromTypePolicyMap.put(type, policyAndGroupMap2);
				instance.groupFromTypePolicyMap.get(type).put(
						"TYPE", propertyGroupOnType);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return propertyGroupOnType;
			}
		}
	}

	/**
	 * Get the group
	 * 
	 * @param context : the context
	 * @param type : the type
	 * @param policyName : the policy name
	 * @return the group for the type and the policy name
	 * @throws Exception if operation fails
	 */
	public static String getECMGroupFromTypeAndPolicy(Context context,
			String type, String policyName) throws Exception {

		_log.trace("type is : {}", type);
		_log.trace("policy is : {}", policyName);
		// This map reference is taken once at entry; the branches below test it only to decide
		// whether a new per-type map must be created in the cached object.
		HashMap<String, String> policyAndGroupMap = getInstance(context).groupFromTypePolicyMap
				.get(type);

		// Only a real cached group short-circuits; a cached NA falls through so the hierarchy and
		// the policy's own group property are tried again.
		if (policyAndGroupMap != null) {
			_log.trace("policyAndGroupMap is not null");
			String cachedGroupForPolicy = policyAndGroupMap.get(policyName);
			_log.trace("cachedGroupForPolicy is : {}", cachedGroupForPolicy);
			if (cachedGroupForPolicy != null
					&& !cachedGroupForPolicy.equalsIgnoreCase("NA")) {
				if (cachedGroupForPolicy
						.equalsIgnoreCase("NA")) {
					return null;
				} else {
					return cachedGroupForPolicy;
				}
			}
		}

		_log.trace("group not found in cache... additional query needed!");
		// The type hierarchy comes first, and a group found on the type or any ancestor is cached
		// under this policy and returned. For example, with B a child of A, A carrying group G1
		// and nothing cached, the walk stores TYPE to G1 for A and the policy to G1 for B, and the
		// call returns G1.
		String groupOnTypeName = getECMGroupPropertyOnTypeHierachy(context,
				type, policyName);
		_log.trace("groupOnTypeName is : {}", groupOnTypeName);
		// Only when the whole hierarchy gave NA is the policy's own group property read.
		if (!groupOnTypeName.equalsIgnoreCase("NA")) {
			if (policyAndGroupMap != null) {
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.groupFromTypePolicyMap.get(type).put(policyName,
						groupOnTypeName);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				if (groupOnTypeName.equalsIgnoreCase("NA")) {
					return null;
				} else {
					return groupOnTypeName;
				}
			} else {
				HashMap<String, String> policyAndGroupMap2 = new HashMap<String, String>();
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.groupFromTypePolicyMap.put(type, policyAndGroupMap2);
				instance.groupFromTypePolicyMap.get(type).put(policyName,
						groupOnTypeName);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);

				if (groupOnTypeName.equalsIgnoreCase("NA")) {
					return null;
				} else {
					return groupOnTypeName;
				}
			}
		}

		// The policy group is the last resort, reached only when no type in the chain names a
		// group.
		String groupOnPolicyName = PropertyUtil
				.getSchemaProperty(context, "policy", policyName,
						"IPML.ChangeManagementGroupPolicy");
		_log.trace("groupOnPolicyName is : {}", groupOnPolicyName);
		// An absent policy group is cached as NA and reported as null.
		if (groupOnPolicyName == null || groupOnPolicyName.isEmpty()) {
			groupOnPolicyName = "NA";
		}
		// The entry for this type and policy is overwritten with the policy's answer, replacing
		// any NA the hierarchy walk just stored.
		if (policyAndGroupMap != null) {
			ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance.groupFromTypePolicyMap.get(type).put(policyName,
					groupOnPolicyName);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA", instance);
			if (groupOnPolicyName.equalsIgnoreCase("NA")) {
				return null;
			} else {
				return groupOnPolicyName;
			}
		} else {
			HashMap<String, String> policyAndGroupMap2 = new HashMap<String, String>();
			ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance.groupFromTypePolicyMap.put(type, policyAndGroupMap2);
			instance.groupFromTypePolicyMap.get(type).put(policyName,
					groupOnPolicyName);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA", instance);
			if (groupOnPolicyName.equalsIgnoreCase("NA")) {
				return null;
			} else {
				return groupOnPolicyName;
			}
		}
	}

	/**
	 * Finds an ordering list for a type the same way as the group: cached TYPE entry, cached
	 * policy entry, the type's own property, then the parent. An empty list stands for nothing
	 * found and is cached under the policy when the walk reaches the root, so the method returns
	 * an empty list, never null, in that case.
	 */
	private static StringList getECMReleaseOrderPropertyOnTypeHierachy(
			Context context, String type, String policyName) throws Exception {

		HashMap<String, StringList> policyAndReleaseOrderMap = getInstance(
				context).releaseOrderFromTypePolicyMap.get(type);

		if (policyAndReleaseOrderMap != null) {
			StringList propertyReleaseOrderOnType = policyAndReleaseOrderMap
					.get("TYPE");
			if (propertyReleaseOrderOnType != null) {
				return propertyReleaseOrderOnType;
			}
			StringList cachedReleaseOrderForPolicy = policyAndReleaseOrderMap
					.get(policyName);
			if (cachedReleaseOrderForPolicy != null) {
				return cachedReleaseOrderForPolicy;
			}
		}

		// The type-level ordering property is read only when nothing is cached for the type under
		// TYPE or the policy.
		String propertyReleaseOrderOnType = PropertyUtil
				.getSchemaProperty(context, "type", type,
						"IPML.ChangeManagementReleaseOrderingType");
		if (propertyReleaseOrderOnType == null
				|| propertyReleaseOrderOnType.isEmpty()) {

			String parent = UICache.getParentTypeName(context, type);
			_log.trace("Parent type is : {}", parent);
			if (parent == null || parent.isEmpty() || parent.equals("null")) {

				// A fresh empty list is cached at the root so later walks for this type and policy
				// stop here.
				StringList releaseOrderStringList = new StringList();
				if (policyAndReleaseOrderMap != null) {
					ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
							.getCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA");
					instance.releaseOrderFromTypePolicyMap.get(type).put(
							policyName, releaseOrderStringList);
					CacheUtil
							.setCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA",
									instance);
					return releaseOrderStringList;
				} else {
					HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
					ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
							.getCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA");
					instance.releaseOrderFromTypePolicyMap.put(type,
							policyAndReleaseOrderMap2);
					instance.releaseOrderFromTypePolicyMap.get(type).put(
							policyName, releaseOrderStringList);
					CacheUtil
							.setCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA",
									instance);
					return releaseOrderStringList;
				}
			}

			// The parent's list, empty or not, is cached for this type under the policy; the same
			// list object is shared by both map entries.
			StringList parentgroup = getECMReleaseOrderPropertyOnTypeHierachy(
					context, parent, policyName);
			if (policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.releaseOrderFromTypePolicyMap.get(type).put(
						policyName, parentgroup);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return parentgroup;
			} else {
				HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.releaseOrderFromTypePolicyMap.put(type,
						policyAndReleaseOrderMap2);
				instance.releaseOrderFromTypePolicyMap.get(type).put(
						policyName, parentgroup);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return parentgroup;
			}

		} else {
			// Each |-separated entry is split on commas and its first field replaced by what
			// PropertyUtil.getSchemaProperty returns for it; entries whose first field comes back
			// null or empty are dropped, and the rest are rejoined with commas. For example,
			// a,1|b,2 where a translates to A and b to nothing gives [A,1].
			StringList translatedReleaseOrder = FrameworkUtil.split(
					propertyReleaseOrderOnType, "|");
			StringList propertyReleaseOrderOnTypeStringList = new StringList();

			for (Iterator<?> iterator = translatedReleaseOrder.iterator(); iterator
					.hasNext();) {
				String releaseOrderElement = (String) iterator.next();
				String[] releaseOrderElementParts = releaseOrderElement
						.split(",");
				releaseOrderElementParts[0] = PropertyUtil.getSchemaProperty(
						context, releaseOrderElementParts[0]);

				if (UIUtil
						.isNotNullAndNotEmpty(releaseOrderElementParts[0])) {
					propertyReleaseOrderOnTypeStringList
							.addElement(FrameworkUtil.join(
									releaseOrderElementParts, ","));
				}
			}

			// A list read from the type's own property is stored under TYPE, so it serves every
			// policy and every child that reaches this type in its walk.
			if (policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.releaseOrderFromTypePolicyMap.get(type).put(
						"TYPE",
						propertyReleaseOrderOnTypeStringList);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return propertyReleaseOrderOnTypeStringList;
			} else {
				HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.releaseOrderFromTypePolicyMap.put(type,
						policyAndReleaseOrderMap2);
				instance.releaseOrderFromTypePolicyMap.get(type).put(
						"TYPE",
						propertyReleaseOrderOnTypeStringList);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return propertyReleaseOrderOnTypeStringList;
			}
		}
	}

	/**
	 * Get the release ECM order
	 * 
	 * @param context : the context
	 * @param type : the type
	 * @param policyName : the policy
	 * @return the release ECM order
	 * @throws Exception if operation fails
	 */
	public static StringList getECMReleaseOrderFromTypeAndPolicy(
			Context context, String type, String policyName) throws Exception {

		// The per-type map is read once here; a cached list counts as a hit only when it is
		// non-empty.
		HashMap<String, StringList> policyAndReleaseOrderMap = getInstance(
				context).releaseOrderFromTypePolicyMap.get(type);

		if (policyAndReleaseOrderMap != null) {
			StringList cachedReleaseOrderForPolicy = policyAndReleaseOrderMap
					.get(policyName);
			if (cachedReleaseOrderForPolicy != null
					&& !cachedReleaseOrderForPolicy.isEmpty()) {
				// An empty cached list may be left by a hierarchy walk, so the lookup goes on.
				if (cachedReleaseOrderForPolicy.isEmpty()) {
					return null;
				} else {
					return cachedReleaseOrderForPolicy;
				}
			}
		}

		_log.trace("release order not found in cache... additional query needed!");
		StringList releaseOrderOnTypeName = getECMReleaseOrderPropertyOnTypeHierachy(
				context, type, policyName);

		// A non-empty hierarchy answer is cached under the policy and returned; an empty one sends
		// the lookup on to the policy's own ordering property.
		if (!releaseOrderOnTypeName.isEmpty()) {
			if (policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.releaseOrderFromTypePolicyMap.get(type).put(policyName,
						releaseOrderOnTypeName);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				if (releaseOrderOnTypeName.isEmpty()) {
					return null;
				} else {
					return releaseOrderOnTypeName;
				}
			} else {
				HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.releaseOrderFromTypePolicyMap.put(type,
						policyAndReleaseOrderMap2);
				instance.releaseOrderFromTypePolicyMap.get(type).put(policyName,
						releaseOrderOnTypeName);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);

				if (releaseOrderOnTypeName.isEmpty()) {
					return null;
				} else {
					return releaseOrderOnTypeName;
				}
			}
		}

		// The policy fallback parses the same |-and-comma format; the result, empty or not, is
		// cached under this policy, replacing the empty list the hierarchy walk left. When both
		// sources are empty, each later call reads the policy property again, since an empty entry
		// never counts as a hit.
		String releaseOrderOnPolicyNameString = PropertyUtil.getSchemaProperty(
				context, "policy", policyName,
				"IPML.ChangeManagementReleaseOrderingPolicy");
		StringList releaseOrderOnPolicyName = new StringList();
		if (releaseOrderOnPolicyNameString != null
				&& !releaseOrderOnPolicyNameString.isEmpty()) {

			StringList translatedReleaseOrder = FrameworkUtil.split(
					releaseOrderOnPolicyNameString, "|");
			for (Iterator<?> iterator = translatedReleaseOrder.iterator(); iterator
					.hasNext();) {
				String releaseOrderElement = (String) iterator.next();
				String[] releaseOrderElementParts = releaseOrderElement
						.split(",");
				releaseOrderElementParts[0] = PropertyUtil.getSchemaProperty(
						context, releaseOrderElementParts[0]);
				if (UIUtil
						.isNotNullAndNotEmpty(releaseOrderElementParts[0])) {
					releaseOrderOnPolicyName.addElement(FrameworkUtil.join(
							releaseOrderElementParts, ","));
				}
			}
		}
		if (policyAndReleaseOrderMap != null) {
			ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance.releaseOrderFromTypePolicyMap.get(type).put(policyName,
					releaseOrderOnPolicyName);
			CacheUtil
					.setCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA",
							instance);
			// An empty list is cached but reported as null, so callers must treat null as no
			// ordering.
			if (releaseOrderOnPolicyName.isEmpty()) {
				return null;
			} else {
				return releaseOrderOnPolicyName;
			}
		} else {
			HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
			ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance.releaseOrderFromTypePolicyMap.put(type,
					policyAndReleaseOrderMap2);
			instance.releaseOrderFromTypePolicyMap.get(type).put(policyName,
					releaseOrderOnPolicyName);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA", instance);
			if (releaseOrderOnPolicyName.isEmpty()) {
				return null;
			} else {
				return releaseOrderOnPolicyName;
			}
		}
	}

	/**
	 * Obsolete-order counterpart of getECMReleaseOrderPropertyOnTypeHierachy, with the same cache
	 * keys, sentinels and parent walk over obsoleteOrderFromTypePolicyMap.
	 */
	private static StringList getECMObsoleteOrderPropertyOnTypeHierachy(
			Context context, String type, String policyName) throws Exception {

		HashMap<String, StringList> policyAndReleaseOrderMap = getInstance(
				context).obsoleteOrderFromTypePolicyMap.get(type);

		if (policyAndReleaseOrderMap != null) {
			StringList propertyReleaseOrderOnType = policyAndReleaseOrderMap
					.get("TYPE");
			if (propertyReleaseOrderOnType != null) {
				return propertyReleaseOrderOnType;
			}
			StringList cachedReleaseOrderForPolicy = policyAndReleaseOrderMap
					.get(policyName);
			if (cachedReleaseOrderForPolicy != null) {
				return cachedReleaseOrderForPolicy;
			}
		}

		// The type's obsolete-ordering property is read only after both cache keys for this type
		// missed.
		String propertyReleaseOrderOnType = PropertyUtil.getSchemaProperty(
				context, "type", type,
				"IPML.ChangeManagementObsoleteOrderingType");
		if (propertyReleaseOrderOnType == null
				|| propertyReleaseOrderOnType.isEmpty()) {

			String parent = UICache.getParentTypeName(context, type);
			_log.trace("Parent type is : {}", parent);
			if (parent == null || parent.isEmpty() || parent.equals("null")) {

				// An empty list records that no type in the chain has an obsolete ordering, ending
				// later walks for this type and policy.
				StringList obsoleteOrderStringList = new StringList();
				if (policyAndReleaseOrderMap != null) {
					ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
							.getCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA");
					instance.obsoleteOrderFromTypePolicyMap.get(type).put(
							policyName, obsoleteOrderStringList);
					CacheUtil
							.setCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA",
									instance);
					return obsoleteOrderStringList;
				} else {
					HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
					ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
							.getCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA");
					instance.obsoleteOrderFromTypePolicyMap.put(type,
							policyAndReleaseOrderMap2);
					instance.obsoleteOrderFromTypePolicyMap.get(type).put(
							policyName, obsoleteOrderStringList);
					CacheUtil
							.setCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA",
									instance);
					return obsoleteOrderStringList;
				}
			}

			StringList parentgroup = getECMObsoleteOrderPropertyOnTypeHierachy(
					context, parent, policyName);
			if (policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.obsoleteOrderFromTypePolicyMap.get(type).put(
						policyName, parentgroup);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return parentgroup;
			} else {
				HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.obsoleteOrderFromTypePolicyMap.put(type,
						policyAndReleaseOrderMap2);
				instance.obsoleteOrderFromTypePolicyMap.get(type).put(
						policyName, parentgroup);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return parentgroup;
			}

		} else {
			// Same translation as for release orders: entries split on |, first comma field
			// translated, untranslatable entries dropped, the rest rejoined and stored under TYPE.
			StringList translatedReleaseOrder = FrameworkUtil.split(
					propertyReleaseOrderOnType, "|");
			StringList propertyReleaseOrderOnTypeStringList = new StringList();

			for (Iterator<?> iterator = translatedReleaseOrder.iterator(); iterator
					.hasNext();) {
				String releaseOrderElement = (String) iterator.next();
				String[] releaseOrderElementParts = releaseOrderElement
						.split(",");
				releaseOrderElementParts[0] = PropertyUtil.getSchemaProperty(
						context, releaseOrderElementParts[0]);
				if (UIUtil
						.isNotNullAndNotEmpty(releaseOrderElementParts[0])) {
					propertyReleaseOrderOnTypeStringList
							.addElement(FrameworkUtil.join(
									releaseOrderElementParts, ","));
				}
			}

			if (policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.obsoleteOrderFromTypePolicyMap.get(type).put(
						"TYPE",
						propertyReleaseOrderOnTypeStringList);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return propertyReleaseOrderOnTypeStringList;
			} else {
				HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.obsoleteOrderFromTypePolicyMap.put(type,
						policyAndReleaseOrderMap2);
				instance.obsoleteOrderFromTypePolicyMap.get(type).put(
						"TYPE",
						propertyReleaseOrderOnTypeStringList);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return propertyReleaseOrderOnTypeStringList;
			}
		}
	}

	/**
	 * Get the obsolete ECM order
	 * 
	 * @param context : the context
	 * @param type : the type
	 * @param policyName : the policy name
	 * @return the obsolete ECM order
	 * @throws Exception if operation fails
	 */
	public static StringList getECMObsoleteOrderFromTypeAndPolicy(
			Context context, String type, String policyName) throws Exception {

		// Obsolete-order counterpart of getECMReleaseOrderFromTypeAndPolicy: type hierarchy first,
		// then the policy's obsolete-ordering property, with null returned for an empty result.
		HashMap<String, StringList> policyAndReleaseOrderMap = getInstance(
				context).obsoleteOrderFromTypePolicyMap.get(type);

		if (policyAndReleaseOrderMap != null) {
			StringList cachedReleaseOrderForPolicy = policyAndReleaseOrderMap
					.get(policyName);
			if (cachedReleaseOrderForPolicy != null
					&& !cachedReleaseOrderForPolicy.isEmpty()) {
				if (cachedReleaseOrderForPolicy.isEmpty()) {
					return null;
				} else {
					return cachedReleaseOrderForPolicy;
				}
			}
		}

		_log.trace("obsolete order not found in cache... additional query needed!");
		StringList releaseOrderOnTypeName = getECMObsoleteOrderPropertyOnTypeHierachy(
				context, type, policyName);

		// Only a non-empty hierarchy answer ends the lookup; an empty one leads to the policy
		// property below.
		if (!releaseOrderOnTypeName.isEmpty()) {
			if (policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.obsoleteOrderFromTypePolicyMap.get(type).put(
						policyName, releaseOrderOnTypeName);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				if (releaseOrderOnTypeName.isEmpty()) {
					return null;
				} else {
					return releaseOrderOnTypeName;
				}
			} else {
				HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.obsoleteOrderFromTypePolicyMap.put(type,
						policyAndReleaseOrderMap2);
				instance.obsoleteOrderFromTypePolicyMap.get(type).put(
						policyName, releaseOrderOnTypeName);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);

				if (releaseOrderOnTypeName.isEmpty()) {
					return null;
				} else {
					return releaseOrderOnTypeName;
				}
			}
		}

		// The policy's obsolete ordering is parsed and cached under this policy whether or not it
		// yields entries.
		String releaseOrderOnPolicyNameString = PropertyUtil.getSchemaProperty(
				context, "policy", policyName,
				"IPML.ChangeManagementObsoleteOrderingPolicy");
		StringList releaseOrderOnPolicyName = new StringList();
		if (releaseOrderOnPolicyNameString != null
				&& !releaseOrderOnPolicyNameString.isEmpty()) {

			StringList translatedReleaseOrder = FrameworkUtil.split(
					releaseOrderOnPolicyNameString, "|");
			for (Iterator<?> iterator = translatedReleaseOrder.iterator(); iterator
					.hasNext();) {
				String releaseOrderElement = (String) iterator.next();
				String[] releaseOrderElementParts = releaseOrderElement
						.split(",");
				releaseOrderElementParts[0] = PropertyUtil.getSchemaProperty(
						context, releaseOrderElementParts[0]);
				if (UIUtil
						.isNotNullAndNotEmpty(releaseOrderElementParts[0])) {
					releaseOrderOnPolicyName.addElement(FrameworkUtil.join(
							releaseOrderElementParts, ","));
				}
			}
		}
		if (policyAndReleaseOrderMap != null) {
			ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance.obsoleteOrderFromTypePolicyMap.get(type).put(policyName,
					releaseOrderOnPolicyName);
			CacheUtil
					.setCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA",
							instance);
			if (releaseOrderOnPolicyName.isEmpty()) {
				return null;
			} else {
				return releaseOrderOnPolicyName;
			}
		} else {
			HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
			ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance.obsoleteOrderFromTypePolicyMap.put(type,
					policyAndReleaseOrderMap2);
			instance.obsoleteOrderFromTypePolicyMap.get(type).put(policyName,
					releaseOrderOnPolicyName);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA", instance);
			if (releaseOrderOnPolicyName.isEmpty()) {
				return null;
			} else {
				return releaseOrderOnPolicyName;
			}
		}
	}

	/**
	 * Change-assessment counterpart of the ordering walks, with the same TYPE key, empty-list
	 * sentinel and parent recursion over changeAssessmentFromTypePolicyMap.
	 */
	private static StringList getECMChangeAssessmentPropertyOnTypeHierachy(
			Context context, String type, String policyName) throws Exception {

		HashMap<String, StringList> policyAndReleaseOrderMap = getInstance(
				context).changeAssessmentFromTypePolicyMap.get(type);

		if (policyAndReleaseOrderMap != null) {
			StringList propertyReleaseOrderOnType = policyAndReleaseOrderMap
					.get("TYPE");
			if (propertyReleaseOrderOnType != null) {
				return propertyReleaseOrderOnType;
			}
			StringList cachedReleaseOrderForPolicy = policyAndReleaseOrderMap
					.get(policyName);
			if (cachedReleaseOrderForPolicy != null) {
				return cachedReleaseOrderForPolicy;
			}
		}

		// The type-level change-assessment property is tried before the parent; a non-empty value
		// is parsed and stored under TYPE.
		String propertyReleaseOrderOnType = PropertyUtil.getSchemaProperty(
				context, "type", type,
				"IPML.ChangeManagementChangeAssessmentType");
		if (propertyReleaseOrderOnType == null
				|| propertyReleaseOrderOnType.isEmpty()) {

			// The parent chain is walked only when the type has no change-assessment property of
			// its own.
			String parentType = UICache.getParentTypeName(context, type);
			_log.trace("Parent type is : {}", parentType);
			if (parentType == null || parentType.isEmpty()
					|| parentType.equals("null")) {

				StringList changeAssessmentStringList = new StringList();
				if (policyAndReleaseOrderMap != null) {
					ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
							.getCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA");
					instance.changeAssessmentFromTypePolicyMap.get(type).put(
							policyName, changeAssessmentStringList);
					CacheUtil
							.setCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA",
									instance);
					return changeAssessmentStringList;
				} else {
					HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
					ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
							.getCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA");
					instance.changeAssessmentFromTypePolicyMap.put(type,
							policyAndReleaseOrderMap2);
					instance.changeAssessmentFromTypePolicyMap.get(type).put(
							policyName, changeAssessmentStringList);
					CacheUtil
							.setCacheObject(
									context,
									"ECM_CONFIGURATION_SCHEMA",
									instance);
					return changeAssessmentStringList;
				}
			}

			StringList parentgroup = getECMChangeAssessmentPropertyOnTypeHierachy(
					context, parentType, policyName);
			if (policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.changeAssessmentFromTypePolicyMap.get(type).put(
						policyName, parentgroup);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return parentgroup;
			} else {
				HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.changeAssessmentFromTypePolicyMap.put(type,
						policyAndReleaseOrderMap2);
				instance.changeAssessmentFromTypePolicyMap.get(type).put(
						policyName, parentgroup);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return parentgroup;
			}

		} else {
			// Entries are split on |, the first comma field of each translated through
			// PropertyUtil, and entries whose first field does not translate are dropped.
			StringList translatedReleaseOrder = FrameworkUtil.split(
					propertyReleaseOrderOnType, "|");
			StringList propertyReleaseOrderOnTypeStringList = new StringList();

			for (Iterator<?> iterator = translatedReleaseOrder.iterator(); iterator
					.hasNext();) {
				String releaseOrderElement = (String) iterator.next();
				String[] releaseOrderElementParts = releaseOrderElement
						.split(",");
				releaseOrderElementParts[0] = PropertyUtil.getSchemaProperty(
						context, releaseOrderElementParts[0]);
				if (UIUtil
						.isNotNullAndNotEmpty(releaseOrderElementParts[0])) {
					propertyReleaseOrderOnTypeStringList
							.addElement(FrameworkUtil.join(
									releaseOrderElementParts, ","));
				}
			}

			if (policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.changeAssessmentFromTypePolicyMap.get(type).put(
						"TYPE",
						propertyReleaseOrderOnTypeStringList);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return propertyReleaseOrderOnTypeStringList;
			} else {
				HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.changeAssessmentFromTypePolicyMap.put(type,
						policyAndReleaseOrderMap2);
				instance.changeAssessmentFromTypePolicyMap.get(type).put(
						"TYPE",
						propertyReleaseOrderOnTypeStringList);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				return propertyReleaseOrderOnTypeStringList;
			}
		}
	}

	/**
	 * Get the change assessment ECM order
	 * 
	 * @param context : the context
	 * @param type : the type
	 * @param policyName : the policy name
	 * @return the change assessment ECM order
	 * @throws Exception if operation fails
	 */
	public static StringList getECMChangeAssessmentFromTypeAndPolicy(
			Context context, String type, String policyName) throws Exception {

		// Change-assessment lookup: cached non-empty list, then the type hierarchy, then the
		// policy's change-assessment property, with an empty result reported as null.
		HashMap<String, StringList> policyAndReleaseOrderMap = getInstance(
				context).changeAssessmentFromTypePolicyMap.get(type);

		if (policyAndReleaseOrderMap != null) {
			StringList cachedReleaseOrderForPolicy = policyAndReleaseOrderMap
					.get(policyName);
			if (cachedReleaseOrderForPolicy != null
					&& !cachedReleaseOrderForPolicy.isEmpty()) {
				if (cachedReleaseOrderForPolicy.isEmpty()) {
					return null;
				} else {
					return cachedReleaseOrderForPolicy;
				}
			}
		}

		_log.trace("change assessment not found in cache... additional query needed!");
		StringList releaseOrderOnTypeName = getECMChangeAssessmentPropertyOnTypeHierachy(
				context, type, policyName);

		// A non-empty list from the type or an ancestor is cached under this policy and returned
		// without reading the policy property.
		if (!releaseOrderOnTypeName.isEmpty()) {
			if (policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.changeAssessmentFromTypePolicyMap.get(type).put(
						policyName, releaseOrderOnTypeName);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);
				if (releaseOrderOnTypeName.isEmpty()) {
					return null;
				} else {
					return releaseOrderOnTypeName;
				}
			} else {
				HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
				ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance.changeAssessmentFromTypePolicyMap.put(type,
						policyAndReleaseOrderMap2);
				instance.changeAssessmentFromTypePolicyMap.get(type).put(
						policyName, releaseOrderOnTypeName);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance);

				if (releaseOrderOnTypeName.isEmpty()) {
					return null;
				} else {
					return releaseOrderOnTypeName;
				}
			}
		}

		// Policy fallback, parsed like the type values; its result replaces the empty list cached
		// by the walk for this type and policy.
		String releaseOrderOnPolicyNameString = PropertyUtil.getSchemaProperty(
				context, "policy", policyName,
				"IPML.ChangeManagementChangeAssessmentPolicy");
		StringList releaseOrderOnPolicyName = new StringList();
		if (releaseOrderOnPolicyNameString != null
				&& !releaseOrderOnPolicyNameString.isEmpty()) {

			StringList translatedReleaseOrder = FrameworkUtil.split(
					releaseOrderOnPolicyNameString, "|");
			for (Iterator<?> iterator = translatedReleaseOrder.iterator(); iterator
					.hasNext();) {
				String releaseOrderElement = (String) iterator.next();
				String[] releaseOrderElementParts = releaseOrderElement
						.split(",");
				releaseOrderElementParts[0] = PropertyUtil.getSchemaProperty(
						context, releaseOrderElementParts[0]);
				if (UIUtil
						.isNotNullAndNotEmpty(releaseOrderElementParts[0])) {
					releaseOrderOnPolicyName.addElement(FrameworkUtil.join(
							releaseOrderElementParts, ","));
				}
			}
		}
		if (policyAndReleaseOrderMap != null) {
			ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance.changeAssessmentFromTypePolicyMap.get(type).put(
					policyName, releaseOrderOnPolicyName);
			CacheUtil
					.setCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA",
							instance);
			if (releaseOrderOnPolicyName.isEmpty()) {
				return null;
			} else {
				return releaseOrderOnPolicyName;
			}
		} else {
			HashMap<String, StringList> policyAndReleaseOrderMap2 = new HashMap<String, StringList>();
			ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance.changeAssessmentFromTypePolicyMap.put(type,
					policyAndReleaseOrderMap2);
			instance.changeAssessmentFromTypePolicyMap.get(type).put(
					policyName, releaseOrderOnPolicyName);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA", instance);
			if (releaseOrderOnPolicyName.isEmpty()) {
				return null;
			} else {
				return releaseOrderOnPolicyName;
			}
		}
	}

	/**
	 * Get the additional checks
	 * 
	 * @param context : the context
	 * @return the map of additional checks
	 * @throws Exception if operation fails
	 */
	public static HashMap<String, HashMap<String, List<PackageMethod>>> getAdditionalChecks(
			Context context) throws Exception {
		// Returns the map itself. Outer keys are translated type names from CHECKS; inner keys are
		// the operation names Delete, NewVersion, NewMinorVersion, ChangeStatus, Create, Modify,
		// None and NewEvolution.
		return getInstance(context).additionalChecks;
	}

	/**
	 * Get the additional checks cache
	 * 
	 * @param context : the context
	 * @return the map of additional checks cache
	 * @throws Exception if operation fails
	 */
	public static HashMap<String, HashMap<String, List<ObjectMethod>>> getAdditionalChecksCache(
			Context context) throws Exception {
		// Returns the map itself, so changes a caller makes persist while this instance stays
		// cached.
		return getInstance(context).additionalChecksCache;
	}

	public static ObjectMethod getMirroredSynchroObjectMethod(Context context)
			throws Exception {
		// Both fields stay null until setMirrorObjectMethod has succeeded on the cached instance.
		return getInstance(context).cachedMirrorObjectImplementation;
	}

	/**
	 * Loads the mirrored object retrieval method and stores it in the cached instance
	 * 
	 * @param context : the context
	 */
	public static void setMirrorObjectMethod(Context context) {
		// The class is looked up by name at run time, so this code has no compile-time dependency
		// on it.
		try {
			// build the object
			Class<?> classLoaded = Class
					.forName("com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities");
			// The instance is created through the no-argument constructor; a class without one
			// fails here and ends in the catch below.
			Object checkInstance = classLoaded.newInstance();

			// The method must be public and take exactly Context, List and Map, as getMethod
			// matches the parameter types exactly.
			Method method = classLoaded.getMethod("retrieveMirroredObjectIds",
					Context.class, List.class, Map.class);
			// Access is forced so the stored Method can be invoked later without an access check
			// failing.
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}

			// The object already held under the cache key is written rather than obtained through
			// getInstance, so this relies on the instance being cached beforehand.
			ECMConfigurationDataSchema instance = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance.cachedMirrorObjectImplementation.methodeName = method;
			instance.cachedMirrorObjectImplementation.object = checkInstance;
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA", instance);

		} catch (Exception e) {
			// Any failure, including a missing class or method, is printed to standard output and
			// swallowed; the stored pair then keeps its earlier values.
			System.out.println("Unable to load object method for change and synchro"
							+ e.getMessage());
		}
		return;
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @throws Exception
	 */
	private ECMConfigurationDataSchema(Context context) throws Exception {
		// The XML is loaded before the type-property query so that loadSchemaData, which checks
		// for duplicates, does not add a type the ALLOWEDTYPES section already listed again; the
		// fixed realized lists depend on neither.
		loadECMConfigurationXML(context);
		loadSchemaData(context);
		setDefaultIgnoredObjectTypesInRealized();
		setDefaultIgnoredrelationshipTypesInRealized();
	}

	/**
	 * Object types that isObjectTypeAllowedForRealized answers false for at once, added as literal
	 * names without translation. A child type with no realized property of its own inherits that
	 * false through the parent walk.
	 */
	private void setDefaultIgnoredObjectTypesInRealized() {
		/**
		 * PLM
		 */
		forbiddenObjectTypesRealized.add("PLMCfgEffectivity");
		forbiddenObjectTypesRealized.add("PLMCfgContext");
		forbiddenObjectTypesRealized.add("PLMCfgStaticMapping");
		forbiddenObjectTypesRealized.add("PLMCfgInstanceEffectivity");

		/**
		 * Variant
		 */
		forbiddenObjectTypesRealized.add("VPMCfgEffectivity");
		forbiddenObjectTypesRealized.add("VPMCfgApplicability");
		forbiddenObjectTypesRealized.add("VPMCfgContext");
		forbiddenObjectTypesRealized.add("VPMCfgInstanceConfiguration");

		/**
		 * Impact
		 */
		forbiddenObjectTypesRealized.add("PLMChgAttachment");
		forbiddenObjectTypesRealized.add("PLMChgMAO");
		forbiddenObjectTypesRealized.add("PLMChgNamedEff");
		forbiddenObjectTypesRealized.add("PLMChgPeer");
		forbiddenObjectTypesRealized.add("PLMChgProductInput");
		forbiddenObjectTypesRealized.add("PLMChgTaskInput");
		forbiddenObjectTypesRealized.add("PLMChgFamilyInput");
		forbiddenObjectTypesRealized.add("PLMCfgNamedEffectivity");
		forbiddenObjectTypesRealized.add("Change");

		/**
		 * Resource
		 */
		forbiddenObjectTypesRealized.add("PLMDesignAction");
		forbiddenObjectTypesRealized.add("PLMMaintenanceAction");
		forbiddenObjectTypesRealized.add("PLMManufacturingAction");
		forbiddenObjectTypesRealized.add("PLMSignoffAction");
		forbiddenObjectTypesRealized.add("PLMDocumentationAction");
		forbiddenObjectTypesRealized.add("PLMTaskAction");
		forbiddenObjectTypesRealized.add("PLMDesignChildAction");
		forbiddenObjectTypesRealized.add("PLMMaintChildAction");
		forbiddenObjectTypesRealized.add("PLMMfgChildAction");
		forbiddenObjectTypesRealized.add("PLMSignoffChildAction");
		forbiddenObjectTypesRealized.add("PLMDocChildAction");

		// Classification
		forbiddenObjectTypesRealized.add("ENOCLG_KeywordValueRepresentation");
		forbiddenObjectTypesRealized.add("ENOCLG_KeywordReference");
		forbiddenObjectTypesRealized.add("ENOCLG_Item");

		// OSSC

		forbiddenObjectTypesRealized.add("PLMBOMSyncRequest");
		forbiddenObjectTypesRealized.add("PLMBOMSyncInput");
		forbiddenObjectTypesRealized.add("ENOFLD_FolderConnection");

		// PDU
		forbiddenObjectTypesRealized.add("CATComponentsFamilyProxyToElement");
		forbiddenObjectTypesRealized
				.add("CATComponentsFamilyRepresentation");
		forbiddenObjectTypesRealized
				.add("CATComponentsFamilyReference");
		forbiddenObjectTypesRealized
				.add("CATComponentsFamilyGenericConnection");
		forbiddenObjectTypesRealized.add("PLMDocConnection");
		forbiddenObjectTypesRealized.add("LPPrivateRepReference");

		// PPR
		forbiddenObjectTypesRealized.add("DELFmiProcessPrerequisitePort");
		forbiddenObjectTypesRealized.add("PLMDELPPRProcessCnx");
		forbiddenObjectTypesRealized.add("PLMDELPPRSystemCnx");
		forbiddenObjectTypesRealized.add("PLMWspFavoriteConnection");
		forbiddenObjectTypesRealized.add("PLMWspSpecUnderWspRef");

		// PPR Flow
		forbiddenObjectTypesRealized.add("DELFmiProcessImplementCnx");
		forbiddenObjectTypesRealized.add("DELFmiProcessPrecedencePort");
		forbiddenObjectTypesRealized.add("DELFmiProcessPrecedenceCnx");
		forbiddenObjectTypesRealized.add("DELFmiProcessPrereqMaterializationCnx");
		forbiddenObjectTypesRealized.add("DELFmiProcessPrerequisiteCnx");
		forbiddenObjectTypesRealized.add("DELFmiProcessPrerequisiteCnxCust");
		forbiddenObjectTypesRealized.add("DELFmiProcessPrerequisitePort");
		forbiddenObjectTypesRealized.add("DELFmiProcessExpositionCnx");
		forbiddenObjectTypesRealized.add("DELLmiCandidateResourcesCnx");
		forbiddenObjectTypesRealized.add("DELLmiDetailedMaterialPathCnx");
		forbiddenObjectTypesRealized.add("DELLmiDocRepReference");
		forbiddenObjectTypesRealized.add("DELLmiImplCnx");
		forbiddenObjectTypesRealized.add("DELLmiMaterialPathCnx");
		forbiddenObjectTypesRealized.add("DELLmiProdSystemExposedOpPort");
		forbiddenObjectTypesRealized.add("DELLmiProdSystemIOPort");
		forbiddenObjectTypesRealized.add("DELLmiTimeConstraintCnx");

		// Others
		forbiddenObjectTypesRealized.add("CATMpgReference");
		forbiddenObjectTypesRealized.add("CATMpgRepresentation");
		forbiddenObjectTypesRealized.add("Schema_Log");
		forbiddenObjectTypesRealized.add("XCADAssemblyRepReference");
		forbiddenObjectTypesRealized.add("PPRContext");
		forbiddenObjectTypesRealized.add("PLMWspFavorite");
	}

	/**
	 * Relationship types that isRelationshipTypeAllowedForRealized answers false for without
	 * reading any property.
	 */
	private void setDefaultIgnoredrelationshipTypesInRealized() {
		forbiddenRelationshipTypesRealized.add("ENOCLG_KeywordInstance");
		forbiddenRelationshipTypesRealized.add("ENOCLG_ClassInstance");
		forbiddenRelationshipTypesRealized.add("ENOCLG_KeywordValueRepInstance");
		forbiddenRelationshipTypesRealized.add("ENOFLD_FolderInstance");
		forbiddenRelationshipTypesRealized.add("LPPrivateRepInstance");
		forbiddenRelationshipTypesRealized.add("CATMpgRepInstance");
		forbiddenRelationshipTypesRealized.add("XCADAssemblyRepInstance");
	}

	/**
	 * One query lists every type with its three change-management properties, so types decided by
	 * property are in the lists before any per-type lookup runs.
	 */
	private void loadSchemaData(Context context) throws Exception {
		_log.trace("Start loadShemaData");

		String selectSupport = "property[IPML.ChangeManagementSupport].value";
		String selectReferential = "property[IPML.ChangeManagementReferential].value";
		String selectContext = "property[IPML.ChangeManagementContext].value";

		// The MQL command takes the type pattern * and three select clauses through $1 to $4 and
		// asks for JSON output, which is an array.
		String queryRet = MqlUtil.mqlCommand(context,
				"list type $1 select $2 $3 $4 json", new String[] { "*",
						selectSupport, selectReferential, selectContext });
		// wrap the returned array so it can be read as a JSON object
		String jsonString = "{\"kernelReturn\":" + queryRet + "}";

		_log.trace("queryRet is : {}", jsonString);
		StringReader queryRetReader = new StringReader(jsonString);

		// The string-length limit read by the Johnzon provider is set to the whole payload length,
		// so a large listing is not rejected by the reader's default limit.
		Map<String, Integer> config = new HashMap<String, Integer>();
		config.put("org.apache.johnzon.max-string-length",
				jsonString.length());

		JsonReaderFactory factory = Json.createReaderFactory(config);

		JsonReader jsonReader = factory.createReader(queryRetReader);

		JsonObject jsonObject = jsonReader.readObject();

		jsonReader.close();

		// The array under kernelReturn has one object per type, with name and selectdata members.
		JsonArray jsonArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(
				jsonObject, "kernelReturn");
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject jsonElement = jsonArray.getJsonObject(i);

			String nameCurrentType = ChangeActionJsonUtil
					.getStringFromInputJsonObject(jsonElement, "name");
			JsonObject objectSelectDataCurrentType = ChangeActionJsonUtil
					.getObjectFromInputJsonObject(jsonElement, "selectdata");
			// Types without selectdata are skipped; empty values are turned into null so that only
			// non-empty values are compared below.
			if (objectSelectDataCurrentType != null
					&& !objectSelectDataCurrentType.isEmpty()) {
				String proposedString = ChangeActionJsonUtil
						.getStringFromInputJsonObject(
								objectSelectDataCurrentType, selectSupport);
				// After this step a value is either null or non-empty, which the three blocks
				// below rely on.
				if (proposedString != null && proposedString.isEmpty()) {
					proposedString = null;
				}
				String referentialString = ChangeActionJsonUtil
						.getStringFromInputJsonObject(
								objectSelectDataCurrentType, selectReferential);
				if (referentialString != null && referentialString.isEmpty()) {
					referentialString = null;
				}
				String contextString = ChangeActionJsonUtil
						.getStringFromInputJsonObject(
								objectSelectDataCurrentType, selectContext);
				if (contextString != null && contextString.isEmpty()) {
					contextString = null;
				}

				if (proposedString != null) {

					// A case-insensitive YES adds the type to the allowed list and NO to the
					// forbidden one; any other value is ignored and left to the lazy lookup. The
					// contains checks keep entries already added from the XML from being
					// duplicated.
					if (proposedString.equalsIgnoreCase("YES")
							&& !allowedTypesProposed
									.contains(nameCurrentType)) {
						allowedTypesProposed.add(nameCurrentType);
					} else if (proposedString.equalsIgnoreCase("NO")
							&& !forbiddenTypesProposed
									.contains(nameCurrentType)) {
						forbiddenTypesProposed.add(nameCurrentType);
					}

				}
				if (referentialString != null) {
					if (referentialString.equalsIgnoreCase("YES")
							&& !allowedTypesReferential
									.contains(nameCurrentType)) {
						allowedTypesReferential.add(nameCurrentType);
					} else if (referentialString.equalsIgnoreCase("NO")
							&& !forbiddenTypesReferential
									.contains(nameCurrentType)) {
						forbiddenTypesReferential.add(nameCurrentType);
					}
				}
				if (contextString != null) {
					if (contextString.equalsIgnoreCase("YES")
							&& !allowedTypesContext.contains(nameCurrentType)) {
						allowedTypesContext.add(nameCurrentType);
					} else if (contextString.equalsIgnoreCase("NO")
							&& !forbiddenTypesContext
									.contains(nameCurrentType)) {
						forbiddenTypesContext.add(nameCurrentType);
					}
				}
			}
		}

		_log.trace("End loadShemaData");
		return;
	}

	/**
	 * Loads the configuration XML into a DOM and back into a in memory readable
	 * object
	 * 
	 * @param context
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	private void loadECMConfigurationXML(Context context) throws Exception {

		_log.trace("Start loadECMConfigurationXML");
		synchronized (this._lock) {
			// The configuration is the content of the page object ECMConfig; an empty or missing
			// page leaves every map as initialised, and the constructor goes on to the type query.
			String ccffileContent = MqlUtil.mqlCommand(context,
					"print page $1 select $2 dump",
					new String[] { "ECMConfig", "content" });

			// Everything from parsing to the last section runs only for a non-empty page.
			if (!UIUtil.isNullOrEmpty(ccffileContent)) {

				// DOCTYPE declarations are refused and external entities are not loaded, so the
				// page must be plain XML without a DTD.
				SAXBuilder builder = new SAXBuilder();
				builder.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
				builder.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				builder.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);

				Document dom = builder.build(new StringReader(ccffileContent));

				// Namespace with an empty prefix, added to the first XPath only.
				Namespace nameSpaceECMConfigurationFileDTD = Namespace
						.getNamespace("",
								"http://www.calnera.com/schemas/ccf");

				XPath xpath;
				Element selectedNode = null;

				// isModeLight stays true unless the environment variable ECM_LoadECMConfig is set
				// to no in any case; when false, the ALLOWEDTYPES and CHANGETYPES sections are
				// skipped, while CHANGEGROUPS and CHECKS are always read.
				boolean isModeLight = true;

				if (System.getenv("ECM_LoadECMConfig") != null) {
					if (System
							.getenv("ECM_LoadECMConfig")
							.equalsIgnoreCase("no")) {
						isModeLight = false;
					}
				}

				/**
				 * ALLOWEDTYPES
				 */

				if (isModeLight) {

					/**
					 * CONTEXT
					 */
					xpath = XPath.newInstance("/ECM/ALLOWEDTYPES/CONTEXT");
					xpath.addNamespace(nameSpaceECMConfigurationFileDTD);
					if (xpath != null) {
						selectedNode = (Element) xpath.selectSingleNode(dom);
						// Each child's NAME attribute is passed to
						// ChangeActionUtil.getPropertyOnlyIfExistingByList, and whatever list it
						// returns is appended without a duplicate check.
						if (selectedNode != null) {
							for (Iterator<?> i2 = selectedNode.getChildren()
									.iterator(); i2.hasNext();) {
								Element iElement = null;
								iElement = (Element) i2.next();
								if (iElement != null) {
									List<String> filteredTypes = ChangeActionUtil
											.getPropertyOnlyIfExistingByList(
													context,
													iElement.getAttributeValue("NAME"));
									allowedTypesContext.addAll(filteredTypes);
								}
							}
						}
					}

					/**
					 * REFERENTIAL
					 */
					xpath = XPath.newInstance("/ECM/ALLOWEDTYPES/REFERENTIAL");
					// REFERENTIAL children are handled like CONTEXT, filling the referential
					// allowed list.
					if (xpath != null) {
						selectedNode = (Element) xpath.selectSingleNode(dom);
						if (selectedNode != null) {
							for (Iterator<?> i2 = selectedNode.getChildren()
									.iterator(); i2.hasNext();) {
								Element iElement = null;
								iElement = (Element) i2.next();
								if (iElement != null) {
									List<String> filteredTypes = ChangeActionUtil
											.getPropertyOnlyIfExistingByList(
													context,
													iElement.getAttributeValue("NAME"));
									allowedTypesReferential
											.addAll(filteredTypes);
								}
							}
						}
					}

					/**
					 * PROPOSED
					 */
					xpath = XPath.newInstance("/ECM/ALLOWEDTYPES/PROPOSED");
					// PROPOSED children are handled the same way, filling the proposed allowed
					// list.
					if (xpath != null) {
						selectedNode = (Element) xpath.selectSingleNode(dom);
						if (selectedNode != null) {
							for (Iterator<?> i2 = selectedNode.getChildren()
									.iterator(); i2.hasNext();) {
								Element iElement = null;
								iElement = (Element) i2.next();
								if (iElement != null) {
									List<String> filteredTypes = ChangeActionUtil
											.getPropertyOnlyIfExistingByList(
													context,
													iElement.getAttributeValue("NAME"));
									allowedTypesProposed.addAll(filteredTypes);
								}
							}
						}
					}

				}

				/**
				 * CHANGE GROUPS
				 */
				xpath = XPath
						.newInstance("/ECM/CHANGEGROUPS");
				// Change groups are read in both modes, since getECMReviewerRoleListFromGroup
				// depends on them.
				if (xpath != null) {
					selectedNode = (Element) xpath.selectSingleNode(dom);
					if (selectedNode != null) {
						for (Iterator<?> i2 = selectedNode.getChildren()
								.iterator(); i2.hasNext();) {
							Element iElement = null;
							iElement = (Element) i2.next();
							if (iElement != null) {

								// RTO is kept as the raw attribute string; TECHROLE and SRTECHROLE
								// are split on commas and stay null when absent or empty.
								String rto = iElement
										.getAttributeValue("RTO");

								StringList techRole = null;
								if (iElement
										.getAttributeValue("TECHROLE") != null
										&& !iElement
												.getAttributeValue(
														"TECHROLE")
												.isEmpty()) {
									techRole = FrameworkUtil
											.split(iElement
													.getAttributeValue("TECHROLE"),
													",");
								}

								StringList srTechRole = null;
								if (iElement
										.getAttributeValue("SRTECHROLE") != null
										&& !iElement
												.getAttributeValue(
														"SRTECHROLE")
												.isEmpty()) {
									srTechRole = FrameworkUtil
											.split(iElement
													.getAttributeValue("SRTECHROLE"),
													",");
								}

								// The group holds the split lists as built here, without
								// translating any role name; translation happens when
								// getECMReviewerRoleListFromGroup reads them.
								Group currentChangeGroup = new Group(rto,
										techRole, srTechRole);
								// Groups are keyed by the element's own name, so two children with
								// the same element name leave only the later group.
								groupFromNameMap.put(iElement.getName(),
										currentChangeGroup);

							}
						}
					}
				}

				/**
				 * CHANGE TYPES
				 */

				if (isModeLight) {

					// Each child element is named after a type and its name is translated through
					// PropertyUtil.getSchemaProperty; a child that does not translate is skipped,
					// except one named POLICIES, which is filed under the key IRPC.
					xpath = XPath
							.newInstance("/ECM/CHANGETYPES");
					_log.trace("Parsing CHANGETYPES...");
					if (xpath != null) {
						selectedNode = (Element) xpath.selectSingleNode(dom);
						if (selectedNode != null) {
							for (Iterator<?> i2 = selectedNode.getChildren()
									.iterator(); i2.hasNext();) {
								Element iElement = null;
								iElement = (Element) i2.next();
								if (iElement != null) {
									String typeString = iElement.getName();
									typeString = PropertyUtil.getSchemaProperty(
											context, typeString);

									// The POLICIES child is kept even though its name does not
									// translate, because it is handled by the key assigned just
									// below.
									if (UIUtil.isNullOrEmpty(typeString)
											&& !iElement

													.getName()
													.equals("POLICIES")) {
										_log.trace("Type is not found in DB continue...");
										continue;
									}

									// For POLICIES the translated type name is replaced by IRPC,
									// so its policies land in the per-type maps under that key.
									if (iElement

											.getName()
											.equals("POLICIES")) {

										typeString = "IRPC";
									}

									// The POLICY children are selected with an absolute XPath
									// built from the child's element name, so every child with
									// that name contributes its POLICY elements.
									xpath = XPath
											.newInstance("/ECM/CHANGETYPES/"
													+ iElement.getName()
													+ "/POLICY");

									List<Element> allCurrentPolicies = xpath
											.selectNodes(dom);

									for (Element policy : allCurrentPolicies) {
										String nameAttribute = policy
												.getAttributeValue("NAME");
										// Policy names are translated too; under IRPC the raw NAME
										// is kept whether or not it translates, elsewhere an
										// untranslated policy is skipped.
										String schemaPolicyName = PropertyUtil
												.getSchemaProperty(context,

														nameAttribute);
										// If we are in ignored policies, don't check, just continue
										if (UIUtil.isNullOrEmpty(schemaPolicyName)
												&& !typeString

														.equals("IRPC")) {
											_log.trace("Policy is not found in DB continue...");
											continue;
										}

										// Under IRPC the untranslated NAME becomes the map key, so
										// lookups for those policies must use the name as written
										// in the XML.
										if (typeString.equals("IRPC")) {
											schemaPolicyName = nameAttribute;
										}

										// Now iterating all attributes
										for (Attribute attribute : (List<Attribute>) policy
												.getAttributes()) {
											String schemaAttributeKey = attribute
													.getName();
											String schemaAttributeValue = attribute
													.getValue();

											// GROUP values are stored as given, per type and
											// policy; a later entry for the same pair replaces an
											// earlier one.
											if (schemaAttributeKey
													.equals("GROUP")) {
												// We store the value from the attribute into the value
												if (groupFromTypePolicyMap
														.get(typeString) == null) { // We have to create
													// it
													HashMap<String, String> policyAndGroupMap = new HashMap<String, String>();
													policyAndGroupMap.put(
															schemaPolicyName,
															schemaAttributeValue);
													groupFromTypePolicyMap.put(
															typeString,
															policyAndGroupMap);
												} else { // We only have to add the new mapping
													groupFromTypePolicyMap
															.get(typeString)
															.put(schemaPolicyName,
																	schemaAttributeValue);
												}
												// Out of all cases, we have to process next node
											} else if (schemaAttributeKey
													.equals("RELEASE")) {
												// State attributes are keyed by policy alone and
												// only the first value met is kept, so when several
												// types list the same policy the first in document
												// order decides. The value is tried as a policy
												// property name: RELEASE s2 with a property s2 of
												// value Release stores Release, and with no such
												// property stores s2.
												if (releaseFromPolicyMap
														.get(schemaPolicyName) == null) { // We have
													// to
													// create
													// it
													String stateString = PropertyUtil
															.getSchemaProperty(
																	context,
																	"policy",
																	schemaPolicyName,
																	schemaAttributeValue);
													if (stateString != null
															&& !stateString
																	.isEmpty()) { // It was a schema
														// conversion, so
														// we took the one
														// from the DB
														releaseFromPolicyMap
																.put(schemaPolicyName,
																		stateString);
													} else { // Else we keep the value from the
														// attribute (which is likely to be a macro)
														releaseFromPolicyMap
																.put(schemaPolicyName,
																		schemaAttributeValue);
													}
												}
												// Out of all cases, we have to process next node
											} else if (schemaAttributeKey
													.equals("OBSOLETE")) {
												// OBSOLETE follows the RELEASE rule: first value per
												// policy wins, translated through the policy
												// property when one exists.
												if (obsoleteFromPolicyMap
														.get(schemaPolicyName) == null) { // We have to
													// create it
													String stateString = PropertyUtil
															.getSchemaProperty(
																	context,
																	"policy",
																	schemaPolicyName,
																	schemaAttributeValue);
													if (stateString != null
															&& !stateString
																	.isEmpty()) { // It was a schema
														// conversion, so
														// we took the one
														// from the DB
														obsoleteFromPolicyMap
																.put(schemaPolicyName,
																		stateString);
													} else { // Else we keep the value from the
														// attribute (which is likely to be a macro)
														obsoleteFromPolicyMap
																.put(schemaPolicyName,
																		schemaAttributeValue);
													}
												}
												// Out of all cases, we have to process next node
											} else if (schemaAttributeKey
													.equals("FROZEN")) {
												// FROZEN follows the same first-wins,
												// property-then-raw rule, filling the map read by
												// getECMFrozenFromPolicy.
												if (frozenFromPolicyMap
														.get(schemaPolicyName) == null) { // We have to
													// create it
													String stateString = PropertyUtil
															.getSchemaProperty(
																	context,
																	"policy",
																	schemaPolicyName,
																	schemaAttributeValue);
													if (stateString != null
															&& !stateString
																	.isEmpty()) { // It was a schema
														// conversion, so
														// we took the one
														// from the DB
														frozenFromPolicyMap
																.put(schemaPolicyName,
																		stateString);
													} else { // Else we keep the value from the
														// attribute (which is likely to be a macro)
														frozenFromPolicyMap
																.put(schemaPolicyName,
																		schemaAttributeValue);
													}
												}
												// Out of all cases, we have to process next node
											} else if (schemaAttributeKey
													.equals("APPROVE")) {
												// APPROVE follows the same rule, filling the map
												// read by getECMApproveFromPolicy.
												if (approveFromPolicyMap
														.get(schemaPolicyName) == null) { // We have to
													// create it
													String stateString = PropertyUtil
															.getSchemaProperty(
																	context,
																	"policy",
																	schemaPolicyName,
																	schemaAttributeValue);
													if (stateString != null
															&& !stateString
																	.isEmpty()) { // It was a schema
														// conversion, so
														// we took the one
														// from the DB
														approveFromPolicyMap
																.put(schemaPolicyName,
																		stateString);
													} else { // Else we keep the value from the
														// attribute (which is likely to be a macro)
														approveFromPolicyMap
																.put(schemaPolicyName,
																		schemaAttributeValue);
													}
												}
												// Out of all cases, we have to process next node
											} else if (schemaAttributeKey
													.equals("PROPOSED_REQUIRED_STATE")) {
												// PROPOSED_REQUIRED_STATE follows the same rule,
												// filling the map read by
												// getECMProposedRequiredStateFromPolicy.
												if (prsFromPolicyMap
														.get(schemaPolicyName) == null) { // We have to
													// create it
													String stateString = PropertyUtil
															.getSchemaProperty(
																	context,
																	"policy",
																	schemaPolicyName,
																	schemaAttributeValue);
													if (stateString != null
															&& !stateString
																	.isEmpty()) { // It was a schema
														// conversion, so
														// we took the one
														// from the DB
														prsFromPolicyMap
																.put(schemaPolicyName,
																		stateString);
													} else { // Else we keep the value from the
														// attribute (which is likely to be a macro)
														prsFromPolicyMap
																.put(schemaPolicyName,
																		schemaAttributeValue);
													}
												}
												// Out of all cases, we have to process next node
											} else if (schemaAttributeKey
													.equals("RELEASEORDER")) {
												// RELEASEORDER is parsed with the same |-and-comma
												// translation as the lazy lookups and stored per
												// type and policy; unlike the state maps, a later
												// value for the same pair overwrites.
												StringList translatedReleaseOrder = FrameworkUtil
														.split(schemaAttributeValue,
																"|");
												StringList translatedSchemaReleaseOrder = new StringList();
												for (Iterator<?> iterator = translatedReleaseOrder
														.iterator(); iterator
														.hasNext();) {
													String releaseOrderElement = (String) iterator
															.next();
													String[] releaseOrderElementParts = releaseOrderElement
															.split(",");
													releaseOrderElementParts[0] = PropertyUtil
															.getSchemaProperty(
																	context,
																	releaseOrderElementParts[0]);
													if (UIUtil
															.isNotNullAndNotEmpty(releaseOrderElementParts[0])) {
														translatedSchemaReleaseOrder
																.addElement(FrameworkUtil
																		.join(releaseOrderElementParts,
																				","));
													}
												}

												if (releaseOrderFromTypePolicyMap
														.get(typeString) == null) { // We have to
													// create it
													HashMap<String, StringList> policyAndReleaseOrderMap = new HashMap<String, StringList>();
													policyAndReleaseOrderMap
															.put(schemaPolicyName,
																	translatedSchemaReleaseOrder);
													releaseOrderFromTypePolicyMap
															.put(typeString,
																	policyAndReleaseOrderMap);
												} else { // We only have to add the new mapping
													releaseOrderFromTypePolicyMap
															.get(typeString)
															.put(schemaPolicyName,
																	translatedSchemaReleaseOrder);
												}
												// Out of all cases, we have to process next node
											} else if (schemaAttributeKey
													.equals("OBSOLETEORDER")) {
												// OBSOLETEORDER is parsed and stored like
												// RELEASEORDER, in the obsolete-order map.
												StringList translatedObsoleteOrder = FrameworkUtil
														.split(schemaAttributeValue,
																"|");
												StringList translatedSchemaObsoleteOrder = new StringList();
												for (Iterator<?> iterator = translatedObsoleteOrder
														.iterator(); iterator
														.hasNext();) {
													String obsoleteOrderElement = (String) iterator
															.next();
													String[] obsoleteOrderElementParts = obsoleteOrderElement
															.split(",");
													obsoleteOrderElementParts[0] = PropertyUtil
															.getSchemaProperty(
																	context,
																	obsoleteOrderElementParts[0]);
													if (UIUtil
															.isNotNullAndNotEmpty(obsoleteOrderElementParts[0])) {
														translatedSchemaObsoleteOrder
																.addElement(FrameworkUtil
																		.join(obsoleteOrderElementParts,
																				","));
													}
												}

												if (obsoleteOrderFromTypePolicyMap
														.get(typeString) == null) { // We have to
													// create it
													HashMap<String, StringList> policyAndReleaseOrderMap = new HashMap<String, StringList>();
													policyAndReleaseOrderMap
															.put(schemaPolicyName,
																	translatedSchemaObsoleteOrder);
													obsoleteOrderFromTypePolicyMap
															.put(typeString,
																	policyAndReleaseOrderMap);
												} else { // We only have to add the new mapping
													obsoleteOrderFromTypePolicyMap
															.get(typeString)
															.put(schemaPolicyName,
																	translatedSchemaObsoleteOrder);
												}
												// Out of all cases, we have to process next node
											} else if (schemaAttributeKey
													.equals("CHANGE_ASSESSMENT")) {
												// CHANGE_ASSESSMENT is parsed and stored like
												// RELEASEORDER, in the change-assessment map.
												StringList translatedChangeAssessment = FrameworkUtil
														.split(schemaAttributeValue,
																"|");
												StringList translatedSchemaChangeAssessment = new StringList();
												for (Iterator<?> iterator = translatedChangeAssessment
														.iterator(); iterator
														.hasNext();) {
													String changeAssessmentElement = (String) iterator
															.next();
													String[] changeAssessmentElementParts = changeAssessmentElement
															.split(",");
													changeAssessmentElementParts[0] = PropertyUtil
															.getSchemaProperty(
																	context,
																	changeAssessmentElementParts[0]);
													if (UIUtil
															.isNotNullAndNotEmpty(changeAssessmentElementParts[0])) {
														translatedSchemaChangeAssessment
																.addElement(FrameworkUtil
																		.join(changeAssessmentElementParts,
																				","));
													}
												}

												if (changeAssessmentFromTypePolicyMap
														.get(typeString) == null) { // We have to
													// create it
													HashMap<String, StringList> policyAndChangeAssessmentMap = new HashMap<String, StringList>();
													policyAndChangeAssessmentMap
															.put(schemaPolicyName,
																	translatedSchemaChangeAssessment);
													changeAssessmentFromTypePolicyMap
															.put(typeString,
																	policyAndChangeAssessmentMap);
												} else { // We only have to add the new mapping
													changeAssessmentFromTypePolicyMap
															.get(typeString)
															.put(schemaPolicyName,
																	translatedSchemaChangeAssessment);
												}
												// Out of all cases, we have to process next node
											} else if (schemaAttributeKey
													.equals("SUPPORTREVISEANDCONFIG")) {
												_log.trace(
														"attributeKey is {}",
														schemaAttributeKey);
												_log.trace(
														"policyName is {}",
														schemaPolicyName);
												_log.trace(
														"attributeValue is {}",
														schemaAttributeValue);

												// The flag is stored raw, first value per policy
												// wins; getECMReviseAndConfigFromPolicy later
												// requires it to read exactly YES.
												if (racFromPolicyMap
														.get(schemaPolicyName) == null) { // We have
													// to
													// create
													// it
													racFromPolicyMap
															.put(schemaPolicyName,
																	schemaAttributeValue);
												}
												// Out of all cases, we have to process next node
											} else if (schemaAttributeKey
													.equals("SUPPORTPARENTCHECK")) {
												_log.trace(
														"attributeKey is {}",
														schemaAttributeKey);
												_log.trace(
														"policyName is {}",
														schemaPolicyName);
												_log.trace(
														"attributeValue is {}",
														schemaAttributeValue);

												// The attribute's value is not examined: its
												// presence alone puts the type on the
												// no-parent-checks list.
												if (!typesNotSupportingParentChecks
														.contains(typeString)) {
													typesNotSupportingParentChecks
															.add(typeString);
												}
												// Out of all cases, we have to process next node
											}
										}
									}
								}
							}
						}
					}

				}

				/**
				 * ADDITIONAL CHECKS
				 */
				xpath = XPath
						.newInstance("/ECM/CHECKS");
				// Additional checks are read in both modes.
				if (xpath != null) {
					selectedNode = (Element) xpath.selectSingleNode(dom);
					if (selectedNode != null) {
						for (Iterator<?> i2 = selectedNode.getChildren()
								.iterator(); i2.hasNext();) {

							Element iElement = null;
							iElement = (Element) i2.next();
							if (iElement != null) {
								// TYPE is translated, while ACTION, OPERATION, CLASS and METHOD
								// are taken as written.
								String typeAlias = PropertyUtil
										.getSchemaProperty(
												context,
												iElement.getAttributeValue("TYPE"));
								String actionAlias = iElement
										.getAttributeValue("ACTION");
								String operationAlias = iElement
										.getAttributeValue("OPERATION");
								String javaFileAlias = iElement
										.getAttributeValue("CLASS");
								String javaMethodAlias = iElement
										.getAttributeValue("METHOD");

								// An entry missing any of the five values, or whose type does not
								// translate, is skipped without a log line.
								if (typeAlias == null || typeAlias.isEmpty()
										|| actionAlias == null
										|| actionAlias.isEmpty()
										|| operationAlias == null
										|| operationAlias.isEmpty()
										|| javaFileAlias == null
										|| javaFileAlias.isEmpty()
										|| javaMethodAlias == null
										|| javaMethodAlias.isEmpty()) {
									continue;
								}

								// Each operation key gets its own ArrayList copy of this
								// one-element list, so later appends to one key leave the others
								// unchanged, though all of them share the same PackageMethod
								// object.
								List<PackageMethod> methodList = new ArrayList<PackageMethod>();
								PackageMethod currentPackageMethod = new PackageMethod();
								currentPackageMethod.className = javaFileAlias;
								currentPackageMethod.methodName = javaMethodAlias;
								methodList.add(currentPackageMethod);

								HashMap<String, List<PackageMethod>> actionToOperations = additionalChecks
										.get(typeAlias);
								// First check for this type: a new operation map is filled and
								// stored. An ACTION other than DELETE or ADD, or an ADD whose
								// OPERATION is neither ALL nor REVISE, still stores an empty map
								// for the type.
								if (actionToOperations == null) {
									actionToOperations = new HashMap<String, List<PackageMethod>>();
									if (actionAlias

											.equals("DELETE")) {
										actionToOperations
												.put("Delete",
														new ArrayList<PackageMethod>(
																methodList));
									} else if (actionAlias

											.equals("ADD")) {

										// ALL registers the check under all seven operation keys,
										// from NewVersion through NewEvolution.
										if (operationAlias

												.equals("ALL")) {
											actionToOperations
													.put("NewVersion",
															new ArrayList<PackageMethod>(
																	methodList));
											actionToOperations
													.put("NewMinorVersion",
															new ArrayList<PackageMethod>(
																	methodList));
											actionToOperations
													.put("ChangeStatus",
															new ArrayList<PackageMethod>(
																	methodList));
											actionToOperations
													.put("Create",
															new ArrayList<PackageMethod>(
																	methodList));
											actionToOperations
													.put("Modify",
															new ArrayList<PackageMethod>(
																	methodList));
											actionToOperations
													.put("None",
															new ArrayList<PackageMethod>(
																	methodList));
											actionToOperations
													.put("NewEvolution",
															new ArrayList<PackageMethod>(
																	methodList));

										} else if (operationAlias

												.equals("REVISE")) {
											// REVISE registers the check only under the two
											// version keys.
											actionToOperations
													.put("NewVersion",
															new ArrayList<PackageMethod>(
																	methodList));
											actionToOperations
													.put("NewMinorVersion",
															new ArrayList<PackageMethod>(
																	methodList));

										}
									}
									additionalChecks.put(typeAlias,
											actionToOperations);

								} else {
									// Later checks for a known type append to existing lists or
									// create missing ones, with the same key sets; other actions
									// or operations add nothing. For type T, an ADD REVISE entry
									// C1.m1 then a DELETE entry C2.m2 give NewVersion [C1.m1],
									// NewMinorVersion [C1.m1] and Delete [C2.m2].
									if (actionToOperations != null) {

										if (actionAlias

												.equals("DELETE")) {
											// Checks accumulate in document order, so the Delete
											// list runs in the order the entries appear under
											// CHECKS.
											List<PackageMethod> listForProcessDeleted = actionToOperations
													.get("Delete");
											if (listForProcessDeleted == null) {
												actionToOperations
														.put("Delete",
																new ArrayList<PackageMethod>(
																		methodList));
											} else {
												listForProcessDeleted
														.add(currentPackageMethod);
											}
										} else if (actionAlias

												.equals("ADD")) {
											if (operationAlias

													.equals("ALL")) {
												if (actionToOperations
														.get("NewVersion") == null) {
													actionToOperations
															.put("NewVersion",
																	new ArrayList<PackageMethod>(
																			methodList));
												} else {
													actionToOperations
															.get("NewVersion")
															.add(currentPackageMethod);
												}
												if (actionToOperations
														.get("NewMinorVersion") == null) {
													actionToOperations
															.put("NewMinorVersion",
																	new ArrayList<PackageMethod>(
																			methodList));
												} else {
													actionToOperations
															.get("NewMinorVersion")
															.add(currentPackageMethod);
												}
												if (actionToOperations
														.get("ChangeStatus") == null) {
													actionToOperations
															.put("ChangeStatus",
																	new ArrayList<PackageMethod>(
																			methodList));
												} else {
													actionToOperations
															.get("ChangeStatus")
															.add(currentPackageMethod);
												}
												if (actionToOperations
														.get("Create") == null) {
													actionToOperations
															.put("Create",
																	new ArrayList<PackageMethod>(
																			methodList));
												} else {
													actionToOperations
															.get("Create")
															.add(currentPackageMethod);
												}
												if (actionToOperations
														.get("Modify") == null) {
													actionToOperations
															.put("Modify",
																	new ArrayList<PackageMethod>(
																			methodList));
												} else {
													actionToOperations
															.get("Modify")
															.add(currentPackageMethod);
												}
												if (actionToOperations
														.get("None") == null) {
													actionToOperations
															.put("None",
																	new ArrayList<PackageMethod>(
																			methodList));
												} else {
													actionToOperations
															.get("None")
															.add(currentPackageMethod);
												}
												if (actionToOperations
														.get("NewEvolution") == null) {
													actionToOperations
															.put("NewEvolution",
																	new ArrayList<PackageMethod>(
																			methodList));
												} else {
													actionToOperations
															.get("NewEvolution")
															.add(currentPackageMethod);
												}
											} else if (operationAlias

													.equals("REVISE")) {
												// For REVISE only the two version lists are extended
												// or created; the other five keys are left as they
												// are.
												if (actionToOperations
														.get("NewVersion") == null) {
													actionToOperations
															.put("NewVersion",
																	new ArrayList<PackageMethod>(
																			methodList));
												} else {
													actionToOperations
															.get("NewVersion")
															.add(currentPackageMethod);
												}
												if (actionToOperations
														.get("NewMinorVersion") == null) {
													actionToOperations
															.put("NewMinorVersion",
																	new ArrayList<PackageMethod>(
																			methodList));
												} else {
													actionToOperations
															.get("NewMinorVersion")
															.add(currentPackageMethod);
												}

											}
										}
									}
								}

							}

						}
					}
				}
			}
		}
		_log.trace("End loadECMConfigurationXML");
	}

	/**
	 * Same inheritance walk as the isTypeAllowedFor methods, but reaching the root without a Yes
	 * or No allows the type instead of forbidding it.
	 */
	public static boolean isObjectTypeAllowedForRealized(Context context,
			String type) throws Exception {
		ECMConfigurationDataSchema instance = getInstance(context);
		// The allowed list starts empty and only grows through this method; the forbidden list
		// also holds the fixed names from the constructor.
		if (instance.allowedObjectTypesRealized.contains(type)) {
			return true;
		}
		if (instance.forbiddenObjectTypesRealized.contains(type)) {
			return false;
		}
		String result;
		int numberOfElements;
		int elementIndex;

		result = PropertyUtil
				.getSchemaProperty(
						context,
						"type",
						type,
						"IPML.ChangeManagementRealized");
		// A case-insensitive Yes or No on the type decides and is cached; any other value counts
		// as no decision.
		if (result != null && !result.isEmpty()) {
			if (result.equalsIgnoreCase("Yes")) {
				ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA");
				instance2.allowedObjectTypesRealized.add(type);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance2);
				return true;
			}
			if (result.equalsIgnoreCase("No")) {
				ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA");
				instance2.forbiddenObjectTypesRealized.add(type);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance2);
				return false;
			}
		}
		// An undecided type takes its parent's answer, so a type below a fixed forbidden name is
		// forbidden too.
		String parent = UICache.getParentTypeName(context, type);
		_log.trace("Parent type is : {}", parent);
		// The root default is allow, the opposite of the proposed, referential and context checks.
		if (parent == null || parent.isEmpty() || parent.equals("null")) {
			ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance2.allowedObjectTypesRealized.add(type);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA",
					instance2);
			return true;

		}
		// The recursion stops at the first listed or decided ancestor or at the root, and the
		// answer is cached for each type it passed through.
		if (isObjectTypeAllowedForRealized(context, parent)) {
			ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance2.allowedObjectTypesRealized.add(type);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA",
					instance2);
			return true;
		}

		ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
				.getCacheObject(context,
						"ECM_CONFIGURATION_SCHEMA");
		instance2.forbiddenObjectTypesRealized.add(type);
		CacheUtil.setCacheObject(context,
				"ECM_CONFIGURATION_SCHEMA", instance2);

		return false;

	}

	/**
	 * Relationships are decided without any parent walk: only a case-insensitive No forbids, while
	 * any other value or a missing property allows, and every answer is cached.
	 */
	public static boolean isRelationshipTypeAllowedForRealized(Context context,
			String relName) throws Exception {
		ECMConfigurationDataSchema instance = getInstance(context);

		if (instance.allowedRelationshipTypesRealized.contains(relName)) {
			return true;
		}
		if (instance.forbiddenRelationshipTypesRealized.contains(relName)) {
			return false;
		}

		// Read only when the relationship is in neither list; the answer below is cached either
		// way.
		String result = PropertyUtil
				.getSchemaProperty(
						context,
						"relationship",
						relName,
						"IPLM.ChangeManagementRealized");
		// Any non-empty value other than No, such as Yes or an unrelated string, falls into the
		// allowed branch.
		if (result != null && !result.isEmpty()) {

			if (result.equalsIgnoreCase("No")) {

				ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance2.forbiddenRelationshipTypesRealized.add(relName);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance2);
				return false;
			} else {

				ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(context,
								"ECM_CONFIGURATION_SCHEMA");
				instance2.allowedRelationshipTypesRealized.add(relName);
				CacheUtil
						.setCacheObject(
								context,
								"ECM_CONFIGURATION_SCHEMA",
								instance2);
				return true;
			}
		} else {
			ECMConfigurationDataSchema instance2 = (ECMConfigurationDataSchema) CacheUtil
					.getCacheObject(context,
							"ECM_CONFIGURATION_SCHEMA");
			instance2.allowedRelationshipTypesRealized.add(relName);
			CacheUtil.setCacheObject(context,
					"ECM_CONFIGURATION_SCHEMA",
					instance2);
			return true;
		}
	}
}
