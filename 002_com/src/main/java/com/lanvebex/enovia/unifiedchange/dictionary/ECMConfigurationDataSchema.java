/*
 * Holds the change-management configuration as one object kept in a shared cache under the key
 * ECM_CONFIGURATION_SCHEMA, which getInstance builds from an XML page, from listed schema
 * properties and from built-in type lists. Static lookups answer per-type or per-policy questions:
 * state names, change groups, release, obsolete and assessment orderings, and which types may be
 * proposed, referenced, used as context or realized. Each lookup checks the cached maps and lists
 * first, then reads schema properties, and for types walks up the parent chain. Each answer found
 * this way is written into the cached object, which is then stored back, so later calls hit the
 * cache; negative answers are often kept too, as the NA marker or an empty list. clearCache drops
 * everything, so the next call rebuilds the object and forgets every lazily cached answer.
 */
package com.lanvebex.enovia.unifiedchange.dictionary;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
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
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ECMConfigurationDataSchema {
	
	/** Macro state **/
	public static final String MACRO_STATE_APPROVE = "APPROVE";
	public static final String MACRO_STATE_RELEASE = "RELEASE";
	public static final String MACRO_STATE_OBSOLETE = "OBSOLETE";
	public static final String MACRO_STATE_FROZEN = "FROZEN";

	/** Operation Types **/
	public static final String XOperationTypeNoneName = "None";
	/**
	 * These seven names are the operation keys of additionalChecks. A CHECKS entry with ACTION ADD
	 * and OPERATION ALL is registered under each of them, one with OPERATION REVISE only under
	 * NewVersion and NewMinorVersion, and ACTION DELETE uses the separate key Delete.
	 */
	public static final String XOperationTypeCreateName = "Create";
	public static final String XOperationTypeNewEvolutionName = "NewEvolution";
	public static final String XOperationTypeNewMinorVersionName = "NewMinorVersion";
	public static final String XOperationTypeNewVersionName = "NewVersion";
	public static final String XOperationTypeModifyName = "Modify";
	public static final String XOperationTypeChangeStatusName = "ChangeStatus";
	
	public enum MacroState {
		FROZEN,
		APPROVED,
		RELEASE,
		OBSOLETE,
		PROPOSED_REQUIRED
	}
	
	/**
	 * Answer of getProposedTypePermission. UNKNOWN means that no hard-coded name matched and that
	 * neither the type nor any ancestor carries the support property; the root of that chain is
	 * then recorded in unknownTypesProposed.
	 */
	public enum TypePermission {
		ALLOWED,
		FORBIDDEN,
		UNKNOWN,
	}

	
	/**
	 * Proposed-change permission lists, wrapped as synchronized lists because lookups append to
	 * them lazily. They are filled from the PROPOSED element of the XML page, from the
	 * support-property listing in loadSchemaData, from the PointerForbiddenType defaults and from
	 * later lookups. getProposedTypePermission checks the allowed list first, so a type present in
	 * both allowed and forbidden reads as ALLOWED.
	 */
	private List<String> allowedTypesProposed = Collections.synchronizedList(new ArrayList<>());
	private List<String> forbiddenTypesProposed = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Holds root types whose whole chain had no support property; only
	 * loadProposedTypePermissionWithInheritance adds to it.
	 */
	private List<String> unknownTypesProposed = Collections.synchronizedList(new ArrayList<>());
	
	/**
	 * Referential decisions per type name. isTypeAllowedForReferential checks the allowed list
	 * first, so a name in both lists reads as allowed, and lookups append to either list as
	 * answers are found.
	 */
	private StringList allowedTypesReferential = new StringList(); 
	private StringList forbiddenTypesReferential = new StringList();

	
	/**
	 * Context decisions, kept like the referential lists but with the opposite default at a root
	 * type: a chain with no decision anywhere ends as forbidden here.
	 */
	private StringList allowedTypesContext = new StringList(); 
	private StringList forbiddenTypesContext = new StringList();
	
	/**
	 * Maps a type name to a map of policy name to group name. Besides real policy names, an inner
	 * map may hold the key TYPE, the group found on the type or its ancestors, with NA meaning
	 * none was found. Entries from the generic POLICIES element sit under the type key IRPC.
	 */
	private HashMap<String, HashMap<String, String>> groupFromTypePolicyMap = new HashMap();
	/**
	 * Each of these per-policy maps stores a resolved state name, or NA once a property lookup
	 * found nothing; the getters turn NA into null. Keys are policy names only, so the first XML
	 * entry for a policy wins across all types.
	 */
	private HashMap<String, String> frozenFromPolicyMap = new HashMap();
	private HashMap<String, String> approveFromPolicyMap = new HashMap();
	private HashMap<String, String> releaseFromPolicyMap = new HashMap();
	private HashMap<String, String> obsoleteFromPolicyMap = new HashMap();
	private HashMap<String, String> prsFromPolicyMap = new HashMap();
	/**
	 * Revise-and-configure flag per policy: YES or NO from the property lookup, or the raw
	 * SUPPORTREVISEANDCONFIG attribute text when the XML set it first.
	 */
	private HashMap<String, String> racFromPolicyMap = new HashMap();
	
	/**
	 * {Type Name, {Policy Name, StringList representing Release Order details} }
	 * 
	 */
	private HashMap<String, HashMap<String, StringList>> releaseOrderFromTypePolicyMap = new HashMap();
	
	/**
	 * Same shape as releaseOrderFromTypePolicyMap: per type, a policy name or the key TYPE mapped
	 * to a list of name,kind entries, where an empty list records that nothing was found.
	 */
	private HashMap<String, HashMap<String, StringList>> obsoleteOrderFromTypePolicyMap = new HashMap();
	
	/**
	 * Change-assessment entries in the same shape, filled from CHANGE_ASSESSMENT attributes and
	 * from type or policy properties.
	 */
	private HashMap<String, HashMap<String, StringList>> changeAssessmentFromTypePolicyMap = new HashMap();
	
	//hashmap on key type, inner map keyed by operation name with value of list of methods to call then
	private HashMap<String, HashMap<String, List<PackageMethod>>>  additionalChecks = new HashMap();
	/**
	 * This class creates the map empty and only hands out the live instance through
	 * getAdditionalChecksCache; no method here adds to it.
	 */
	private HashMap<String, HashMap<String, List<ObjectMethod>>>  additionalChecksCache = new HashMap();

	/**
	 * Holder for the reflected mirror method and the object to call it on; both fields stay null
	 * until setMirrorObjectMethod succeeds on the cached instance.
	 */
	private ObjectMethod cachedMirrorObjectImplementation = new ObjectMethod();
	
	/**
	 * Per-instance lock, taken only around the XML load in loadECMConfigurationXML.
	 */
	private Object _lock = new Object();
	// This is the list of the valid group
	private HashMap<String, Group> groupFromNameMap = new HashMap();
	
	// This contains internal ids (like POA) not having dimensions to check for now
	private StringList typesNotSupportingParentChecks = new StringList();
	
	/**
	 * Three tiers read by getObjectTypeAllowedForRealizedChangeProperty: forced yields 2, allowed
	 * 1 and forbidden 0. The lists are checked in that order, so a name in more than one list gets
	 * the highest tier.
	 */
	private StringList allowedForcedObjectTypesRealized = new StringList(); //yes
	private StringList allowedObjectTypesRealized = new StringList(); //default choice
	private StringList forbiddenObjectTypesRealized = new StringList(); //no
	
	
	
	/**
	 * Relationship tiers with the same 2, 1, 0 meaning, read by
	 * getRelationshipTypeAllowedForRealizedChangeProperty.
	 */
	private StringList allowedForcedRelationshipTypesRealized = new StringList(); //yes
	private StringList allowedRelationshipTypesRealized = new StringList(); //default choice
	private StringList forbiddenRelationshipTypesRealized = new StringList(); //no
	
	/**
	 * Cached answers of the CustomerExposition check for object types, filled lazily; the
	 * programmer list is checked first.
	 */
	private StringList programmerObjectTypes = new StringList();
	private StringList notProgrammerObjectTypes = new StringList();
	
	/**
	 * Same cache for relationship names, filled by
	 * isRelationshipTypeAllowedForRealizedCustomerExpositionProperty.
	 */
	private StringList programmerRelationshipTypes = new StringList();
	private StringList notProgrammerRelationshipTypes = new StringList();
	
	/**
	 * One child of the CHANGEGROUPS element, stored in groupFromNameMap under the element's name.
	 * As an inner class, each Group keeps a reference to the instance that parsed it. Either role
	 * list is null when its attribute was missing or empty.
	 */
	public class Group {
		
		private String _sRTO = null;
		private StringList _sTechRole = null;
		private StringList _sSrTechRole = null;
		/**
		 * Constructor for a Group
		 * @param iRTO
		 * @param iTechRole
		 * @param iSrTechRole
		 */
		
		public Group(String iRTO, StringList iTechRole, StringList iSrTechRole){
			_sRTO = iRTO;
			_sTechRole = iTechRole;
			_sSrTechRole = iSrTechRole;
		}
		
		public String getRTO () {
			return _sRTO;
		}
		
		public StringList getTechRole () {
			return _sTechRole;
		}
		
		public StringList getSrTechRole () {
			return _sSrTechRole;
		}
	}
	
	/**
	 * One CHECKS entry as two plain names; nothing here loads the class or resolves the method.
	 */
	public static final class PackageMethod {
		public String className = null;
		public String methodName = null;
	}

	/**
	 * A resolved Method together with the object to invoke it on, as set by setMirrorObjectMethod.
	 */
	public static final class ObjectMethod {
		public Method methodeName = null;
		public Object object = null;
	}



	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	
	/**
	 * Load or give access to the configuration of the enovia unified change
	 * @throws Exception
	 * @return
	 */
	public static ECMConfigurationDataSchema getInstance(Context iCont) throws Exception {
		_log.trace("Starting getInstance for ECMConfigurationDataSchema");
		try {
			// A cache hit returns the shared instance as is. Only a miss runs the constructor,
			// which reads the XML page, lists schema properties and sets the built-in defaults.
			ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
			if(enoviaUnifiedChangeConfigSchema == null) {
				_log.trace("Configuration file is not instanciated yet, we have to build it...");
				// Construction and the store into the cache run under the class-wide lock.
				synchronized (ECMConfigurationDataSchema.class) {
					enoviaUnifiedChangeConfigSchema = new ECMConfigurationDataSchema(iCont);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeConfigSchema);
				}
			}
			return enoviaUnifiedChangeConfigSchema;
		} catch (Exception e) {
			// Any failure, including an XML page that cannot be parsed, is rethrown with a generic
			// message and the original exception as cause.
			throw new Exception("Unable to get instance of ECMConfigurationDataSchema : "+e.getMessage(),e);
		}
	}
	
	
	public static void clearCache(Context iCont) throws Exception {
		// Drops the shared instance; the next getInstance rebuilds it, losing every answer the
		// lookup methods cached lazily.
		CacheUtil.removeCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	}
	
	/**
	 * Return the list of the reviewer roles of a group
	 * @param iCont
	 * @param iGroupName
	 * @return
	 * @throws Exception
	 */
	public static List<String> getECMReviewerRoleListFromGroup (Context iCont, String iGroupName) throws Exception {
		// Resolves each SRTECHROLE entry of the named group as a symbolic schema name and keeps
		// those that resolve to a non-empty value. Null, not an empty list, comes back when the
		// group is unknown, has no SRTECHROLE attribute, or none of its roles resolve. Results are
		// not cached.
		List<String> _oReviewerList = new ArrayList<String>();
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		Group cdtoGroup = enoviaUnifiedChangeConfigSchema.groupFromNameMap.get(iGroupName);
		if(cdtoGroup != null) {
			StringList schemaReviewerRoleList = cdtoGroup.getSrTechRole();
			if (schemaReviewerRoleList != null && !schemaReviewerRoleList.isEmpty()) {
				for (int i = 0; i < schemaReviewerRoleList.size(); i++) {
					String schemaRole = (String)schemaReviewerRoleList.get(i);
					if (schemaRole != null && !schemaRole.isEmpty()) {
						String attRole = PropertyUtil.getSchemaProperty(iCont, schemaRole);
						if (attRole != null && !attRole.isEmpty()) {
							_oReviewerList.add(attRole);
						}
					}
				}
				if (!_oReviewerList.isEmpty()) {
					return _oReviewerList;
				}
			}
		}
		
	    return null;
	}
		
	public static String getECMFrozenFromPolicy(Context iCont, String iPolicyName) throws Exception{
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// A cached value is either a state name or NA, the marker for a policy already looked up
		// without result; both skip the property reads below.
		String cacheFrozenStateName = enoviaUnifiedChangeConfigSchema.frozenFromPolicyMap.get(iPolicyName);
		if(cacheFrozenStateName != null) {
			if (cacheFrozenStateName.equals("NA")) {
				return null;
			} else {
				return cacheFrozenStateName;
			}
		}
		//Default value
		String propertyFrozenOnPolicy = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicyName, "IPML.ChangeManagementStateFrozen");
		
		// Two-step resolution. The frozen-state property on the policy gives a symbolic state
		// name, which is then read as a property of the same policy. For a property value S whose
		// lookup yields R, R is stored; if that lookup is empty, S itself is stored; if the first
		// property is missing, NA is stored.
		String _oFrozenState = "NA";
		if (propertyFrozenOnPolicy != null && !propertyFrozenOnPolicy.isEmpty()  ) {
			String realStateDB = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicyName, propertyFrozenOnPolicy);
			if(realStateDB != null && !realStateDB.isEmpty() ) {
				_oFrozenState =  realStateDB;
			} else {
				_oFrozenState =  propertyFrozenOnPolicy;
			}
		}
		// Re-fetches the cached instance and stores it back, so the answer survives for later
		// calls. This relies on the cache still holding the instance that getInstance provided
		// above.
		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
		enoviaUnifiedChangeLocalCache.frozenFromPolicyMap.put(iPolicyName, _oFrozenState);
		CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);	
		if (_oFrozenState.equals("NA")) {
			return null;
		} else {
			return _oFrozenState;
		}
	}
	
	public static String getECMApproveFromPolicy(Context iCont, String iPolicyName) throws Exception{
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// Same cache rule as getECMFrozenFromPolicy: NA is a known miss and returns null. Policies
		// with an APPROVE attribute in the XML are already present here.
		String cacheApproveStateName = enoviaUnifiedChangeConfigSchema.approveFromPolicyMap.get(iPolicyName);
		if(cacheApproveStateName != null) {
			if(cacheApproveStateName.equals("NA")) {
				return null;
			} else {
				return cacheApproveStateName;
			}
		}
		//Default value
		String propertyApproveOnPolicy = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicyName, "IPML.ChangeManagementStateApproved");
		// Resolved like the frozen state, starting from the approved-state property: symbolic name
		// first, then its lookup on the same policy, with NA when the property is missing.
		String _oApproveState = "NA";
		
		if (propertyApproveOnPolicy != null && !propertyApproveOnPolicy.isEmpty()  ) {
			String realStateDB = PropertyUtil.getSchemaProperty(iCont, "policy",iPolicyName, propertyApproveOnPolicy);
			if(realStateDB != null && !realStateDB.isEmpty() ) {
				_oApproveState = realStateDB;
			} else {
				_oApproveState =  propertyApproveOnPolicy;
			}
		} 
		
		// Writes the answer back, NA included, so the next call for this policy is served from the
		// map without property reads.
		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
		enoviaUnifiedChangeLocalCache.approveFromPolicyMap.put(iPolicyName, _oApproveState);
		CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
		if (_oApproveState.equals("NA")) {
			return null;
		} else {
			return _oApproveState;
		}
	}
	
	public static String getECMReleaseFromPolicy(Context iCont, String iPolicyName) throws Exception{
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// Release states loaded from the XML RELEASE attribute are already here, so for those
		// policies no property is read.
		String cacheReleaseStateName = enoviaUnifiedChangeConfigSchema.releaseFromPolicyMap.get(iPolicyName);
		if(cacheReleaseStateName != null) {
			if(cacheReleaseStateName.equals("NA")) {
				return null;
			} else {
				return cacheReleaseStateName;
			}
		}
		//Default value
		String propertyReleaseOnPolicy = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicyName, "IPML.ChangeManagementStateRelease");
		
		// Same two-step resolution from the release-state property. A value that does not resolve
		// as a policy property is kept verbatim; an absent property becomes NA.
		String _oReleaseState = "NA";
		if (propertyReleaseOnPolicy != null && !propertyReleaseOnPolicy.isEmpty()  ) {
			String realStateDB = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicyName, propertyReleaseOnPolicy);
			if(realStateDB != null && !realStateDB.isEmpty() ) {
				_oReleaseState =  realStateDB;
			} else {
				_oReleaseState =  propertyReleaseOnPolicy;
			}
		} 
		
		// Write-back into the shared cached object so later callers in any context sharing this
		// cache see the answer.
		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
		enoviaUnifiedChangeLocalCache.releaseFromPolicyMap.put(iPolicyName, _oReleaseState);
		CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
		if(_oReleaseState.equals("NA")) {
			return null;
		} else {
			return _oReleaseState;
		}
	}
	
	public static String getECMObsoleteFromPolicy(Context iCont, String iPolicyName) throws Exception{
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// Served from the map for policies with an XML OBSOLETE attribute or an earlier lookup.
		String cacheObsoleteStateName = enoviaUnifiedChangeConfigSchema.obsoleteFromPolicyMap.get(iPolicyName);
		if(cacheObsoleteStateName != null) {
			if(cacheObsoleteStateName.equals("NA")) {
				return null;
			} else {
				return cacheObsoleteStateName;
			}
		}
		//Default value
		String propertyObsoleteOnPolicy = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicyName, "IPML.ChangeManagementStateObsolete");
		
		// Two-step resolution from the obsolete-state property, as for the frozen state; NA when
		// the property is absent.
		String _oObsoleteState = "NA";
		if (propertyObsoleteOnPolicy != null && !propertyObsoleteOnPolicy.isEmpty()  ) {
			String realStateDB = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicyName, propertyObsoleteOnPolicy);
			if(realStateDB != null && !realStateDB.isEmpty() ) {
				_oObsoleteState =  realStateDB;
			} else {
				_oObsoleteState =  propertyObsoleteOnPolicy;
			}
		}
		// Caches the answer, NA included, in the shared instance.
		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
		enoviaUnifiedChangeLocalCache.obsoleteFromPolicyMap.put(iPolicyName, _oObsoleteState);
		CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);	
		if(_oObsoleteState.equals("NA")) {
			return null;
		} else {
			return _oObsoleteState;
		}
	}
	
	public static String getECMProposedRequiredStateFromPolicy(Context iCont, String iPolicyName) throws Exception{
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// Filled up front from PROPOSED_REQUIRED_STATE attributes in the XML, otherwise lazily
		// below.
		String cacheProposedRequiredStateName = enoviaUnifiedChangeConfigSchema.prsFromPolicyMap.get(iPolicyName);
		if(cacheProposedRequiredStateName != null) {
			if(cacheProposedRequiredStateName.equals("NA")) {
				return null;
			} else {
				return cacheProposedRequiredStateName;
			}
		}
		//Default value
		String propertyProposedRequiredStateOnPolicy = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicyName, "IPML.ChangeManagementProposedRequieredState");
		
		// Resolved in two steps like the other states; with no property the policy is cached as NA
		// and null is returned.
		String _oProposedRequiredState = "NA";
		if (propertyProposedRequiredStateOnPolicy != null && !propertyProposedRequiredStateOnPolicy.isEmpty()  ) {
			String realStateDB = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicyName, propertyProposedRequiredStateOnPolicy);
			if(realStateDB != null && !realStateDB.isEmpty() ) {
				_oProposedRequiredState =  realStateDB;
			} else {
				_oProposedRequiredState =  propertyProposedRequiredStateOnPolicy;
			}
		} 
		// Write-back so the next call for this policy is answered from prsFromPolicyMap.
		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
		enoviaUnifiedChangeLocalCache.prsFromPolicyMap.put(iPolicyName, _oProposedRequiredState);
		CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);	
		if(_oProposedRequiredState.equals("NA")) {
			return null;
		} else {
			return _oProposedRequiredState;
		}
	}
	
	public static boolean getECMReviseAndConfigFromPolicy(Context iCont, String iPolicyName) throws Exception{
		_log.trace("getECMReviseAndConfigFromPolicy start");
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// The map holds YES or NO from an earlier lookup, or the raw XML attribute text. Any
		// cached value other than exactly YES, such as Yes from the XML, yields false.
		String cacheRACValue = enoviaUnifiedChangeConfigSchema.racFromPolicyMap.get(iPolicyName);
		_log.trace("cachedRac is {}",cacheRACValue);
		if(cacheRACValue != null) {
			if(cacheRACValue.equals("YES")) {
				return true;
			}
			return false;
		}
		//default value
		String _oRACValue = "NO";
		// Only a property equal to YES, ignoring case, caches YES; a missing, empty or different
		// value caches NO, so the next call for this policy reads the map.
		String specificRevConfigPropOnPolicy = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicyName, "IPML.ChangeManagementReviseAndConfig");
		if (specificRevConfigPropOnPolicy != null && !specificRevConfigPropOnPolicy.isEmpty() && specificRevConfigPropOnPolicy.equalsIgnoreCase("YES")) {
			_oRACValue = "YES";
		}
		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
		enoviaUnifiedChangeLocalCache.racFromPolicyMap.put(iPolicyName, _oRACValue);
		CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);	
		_log.trace("racValue is {}", _oRACValue);
		if(_oRACValue.equals("YES")) {
			return true;
		}
		return false;
	}
	
	public static boolean isTypeSupportingParentChecks (Context iCont, String iTypeName) throws Exception {
		
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// Only negative answers are cached. A type in typesNotSupportingParentChecks returns false
		// at once: POA from the constructor, any type given SUPPORTPARENTCHECK in the XML, or one
		// found below. A true result reads the property again on every call.
		boolean cacheSupportingParentChecksNames = enoviaUnifiedChangeConfigSchema.typesNotSupportingParentChecks.contains(iTypeName);
		if (cacheSupportingParentChecksNames) {
			return false;
		}
		
		// Only the value No, in any case, turns checks off. There is no parent walk, so a subtype
		// does not inherit a parent's No.
		String schemaProperty = PropertyUtil.getSchemaProperty(iCont, "type", iTypeName, "IPML.ChangeManagementSupportParentChecks");
		if (schemaProperty != null && !schemaProperty.isEmpty()  ) {
			if(schemaProperty.equalsIgnoreCase("No")){
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.typesNotSupportingParentChecks.add(iTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				return false;
			}
		} 
		return true;
	}
	
	/**
	 * Instance method, so callers reach it through getInstance. Lookups here update this object's
	 * lists, and loadProposedTypePermission stores this object back into the cache.
	 */
	public TypePermission getProposedTypePermission(matrix.db.Context iCont, String iTypeName) throws Exception {
		// Two names are decided before any list or property is checked: PPRContext is always
		// forbidden and NLVTest always allowed.
		if(iTypeName.equals("PPRContext")) {
			return TypePermission.FORBIDDEN;
		} else if(iTypeName.equals("NLVTest")) {
			return TypePermission.ALLOWED;
		}
		// Cached lists are checked in the order allowed, forbidden, unknown; a miss in all three
		// falls through to the property and parent lookups.
		if(allowedTypesProposed.contains(iTypeName)) {
			return TypePermission.ALLOWED;
		} else if(forbiddenTypesProposed.contains(iTypeName)) {
			return TypePermission.FORBIDDEN;
		} else if(unknownTypesProposed.contains(iTypeName)) {
			return TypePermission.UNKNOWN;
		}
		return loadProposedTypePermission(iCont,iTypeName);
	}
	
	private TypePermission loadProposedTypePermission(matrix.db.Context iCont, String iTypeName) throws Exception {
		TypePermission _oLoadedTypePermission = null;
		
		// The type's own property decides first. Null from it means no Yes or No was set, and only
		// then is the parent chain consulted.
		_oLoadedTypePermission = loadProposedTypePermissionWithProperty(iCont, iTypeName);
	
		if(_oLoadedTypePermission == null)
		{	
		_oLoadedTypePermission = loadProposedTypePermissionWithInheritance(iCont, iTypeName);
		}
		// Stores this instance back under the shared key, so the lists changed here and during the
		// recursion stay visible to later calls. It writes this object rather than re-fetching the
		// cached one.
		CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", this);
	    return _oLoadedTypePermission;
	}
	
	private TypePermission loadProposedTypePermissionWithProperty(matrix.db.Context iCont, String iTypeName)
	{
		final String CHANGE_MANAGEMENT_SUPPORT_PROPERTY_KEY = "IPML.ChangeManagementSupport";
		final String YES = "Yes";
		final String NO = "No";
		
		// Yes and No are matched ignoring case and recorded in the matching list; any other or
		// missing value returns null and records nothing.
		String _oChangeManagementSupportPropertyValue = PropertyUtil.getSchemaProperty(iCont, "type", iTypeName, CHANGE_MANAGEMENT_SUPPORT_PROPERTY_KEY);
		
		if (_oChangeManagementSupportPropertyValue != null && !_oChangeManagementSupportPropertyValue.isEmpty())
		{
			if(_oChangeManagementSupportPropertyValue.equalsIgnoreCase(YES))
			{
				allowedTypesProposed.add(iTypeName);
				return TypePermission.ALLOWED;
			} 
			else if (_oChangeManagementSupportPropertyValue.equalsIgnoreCase(NO))
			{
				forbiddenTypesProposed.add(iTypeName);
				return TypePermission.FORBIDDEN;
			}	
		} 		

		return null;
		}
	
	
	private TypePermission loadProposedTypePermissionWithInheritance(matrix.db.Context iCont, String iTypeName) throws Exception
	{
		
		
		// Asks the database for the type's derived type, that is its parent; the text null or an
		// empty result means the type has no parent.
		String _oParentType = MqlUtil.mqlCommand(iCont, "list type $1 select derived dump",true, iTypeName);
		_log.trace("Parent type is : {}", _oParentType);
		
	    
	    if ((_oParentType != null) && !(_oParentType.isEmpty() || _oParentType.equals("null")))
	    {
	    	// The parent's answer is returned as is, and the child is not added to any list, so a
	    	// later call for the child repeats this step. Recursion goes through
	    	// getProposedTypePermission, so the hard-coded names and cached lists also apply to
	    	// ancestors.
	    	return getProposedTypePermission(iCont,_oParentType);
	    } 
	    else
	    {
	    	// Reached only at the root of the chain, so the root name, not the type originally
	    	// asked about, is recorded as UNKNOWN. For child C under root R with no property on
	    	// either, R is stored as UNKNOWN and C returns UNKNOWN without being stored.
	    	unknownTypesProposed.add(iTypeName);
	    	return TypePermission.UNKNOWN;
	    } 
	}
	
	/**
	 * Returns a copy of the types allowed for proposed changes
	 * @param iCont
	 * @return
	 * @throws Exception
	 */
	public static List<String> getAllowedTypesForProposed(Context iCont) throws Exception{
		// Copies the list, so callers get a snapshot and cannot change the cached one; entries
		// that later lookups add do not appear in it.
		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = getInstance(iCont);
		return new ArrayList<String>(enoviaUnifiedChangeLocalCache.allowedTypesProposed);
	}
	
	/**
	 * Returns a copy of the types forbidden for proposed changes
	 * @param iCont
	 * @return
	 * @throws Exception
	 */
	public static List<String> getForbiddenTypesForProposed(Context iCont) throws Exception{
		// Snapshot copy, as in getAllowedTypesForProposed, which already includes the
		// PointerForbiddenType defaults.
		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = getInstance(iCont);
		return new ArrayList<String>(enoviaUnifiedChangeLocalCache.forbiddenTypesProposed);
	}
	
	/**
	 * Returns the live list held by the cached instance, not a copy; changes made by the caller
	 * alter later referential answers.
	 */
	public static StringList getAllowedTypesForReferential(Context iCont) throws Exception {
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		return enoviaUnifiedChangeConfigSchema.allowedTypesReferential;
	}
	
	public static boolean isTypeAllowedForReferential(Context iCont, String iType) throws Exception {

		_log.trace("isTypeAllowedForReferential type: {}",iType);
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// Cached answers come first, allowed before forbidden. The forbidden list starts with
		// built-in defaults such as Change, Task and Person, so those are refused before any
		// property is read.
		if(enoviaUnifiedChangeConfigSchema.allowedTypesReferential.contains(iType)) {
			return true;
		}else if(enoviaUnifiedChangeConfigSchema.forbiddenTypesReferential.contains(iType)) {
			return false;
		} else { //We will need additional research
			final String YES = "Yes";
			final String NO = "No";
			String typePropertyOnType = null;
			// Yes or No, in any case, decides and is cached; any other or missing value continues
			// to the parent.
			typePropertyOnType = PropertyUtil.getSchemaProperty(iCont, "type", iType, "IPML.ChangeManagementReferential");
			_log.trace("property is {}", typePropertyOnType);
			if (typePropertyOnType != null && !typePropertyOnType.isEmpty()) {
				if(typePropertyOnType.equalsIgnoreCase(YES)){
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCache.allowedTypesReferential.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
					return true;
				}else if(typePropertyOnType.equalsIgnoreCase(NO)){
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCache.forbiddenTypesReferential.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
					return false;
				}
			} 
			// Parent lookup through the derived selection; the text null or an empty result marks
			// a root type.
			String _oParentTypeName = MqlUtil.mqlCommand(iCont, "list type $1 select derived dump",true, iType);
			_log.trace("Parent type is : {}", _oParentTypeName);
			if((_oParentTypeName != null) && !(_oParentTypeName.isEmpty() || _oParentTypeName.equals("null"))) {
				// The parent's answer, computed and cached recursively, is copied to this type.
				// For C under B under root A, with no property anywhere and nothing cached, A is
				// allowed by the root rule, B and C inherit allowed, and all three are cached.
				if(isTypeAllowedForReferential(iCont, _oParentTypeName)) {
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCache.allowedTypesReferential.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
					return true;
				}else {
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCache.forbiddenTypesReferential.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
					return false;
				}
			} else {
				// A root type with no decision is allowed, and cached as such.
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.allowedTypesReferential.add(iType);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				return true;
			}
			
		}
	}
	
	/**
	 * Live list of the cached instance, including the constructor defaults.
	 */
	public static StringList getForbiddenTypesForReferential(Context iCont) throws Exception {
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		return enoviaUnifiedChangeConfigSchema.forbiddenTypesReferential;
	}
	
	/**
	 * Live list, not a copy.
	 */
	public static StringList getAllowedTypesForContext(Context iCont) throws Exception {
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		return enoviaUnifiedChangeConfigSchema.allowedTypesContext;
	}
	
	public static boolean isTypeAllowedForContext(Context iCont, String iType) throws Exception{
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// Cached answers first, allowed before forbidden, as in the referential check.
		if(enoviaUnifiedChangeConfigSchema.allowedTypesContext.contains(iType)) {
			return true;
		}else if(enoviaUnifiedChangeConfigSchema.forbiddenTypesContext.contains(iType)) {
			return false;
		} else { //We will need additional research
			final String YES = "Yes";
			final String NO = "No";
			String typePropertyOnType = null;
			// Yes or No, ignoring case, decides; anything else walks to the parent.
			typePropertyOnType = PropertyUtil.getSchemaProperty(iCont, "type", iType, "IPML.ChangeManagementContext");
			if (typePropertyOnType != null && !typePropertyOnType.isEmpty()) {
				if(typePropertyOnType.equalsIgnoreCase(YES)){
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCache.allowedTypesContext.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
					return true;
				}else if(typePropertyOnType.equalsIgnoreCase(NO)){
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCache.forbiddenTypesContext.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
					return false;
				}
			} 
			String _oParentTypeName = MqlUtil.mqlCommand(iCont, "list type $1 select derived dump",true, iType);
			_log.trace("Parent type is : {}", _oParentTypeName);
			if((_oParentTypeName != null) && !(_oParentTypeName.isEmpty() || _oParentTypeName.equals("null"))) {
				// Inherits the parent's answer recursively and caches it for this type.
				if(isTypeAllowedForContext(iCont, _oParentTypeName)) {
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCache.allowedTypesContext.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
					return true;
				}else {
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCache.forbiddenTypesContext.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
					return false;
				}
			} else {
				// Unlike the referential check, a root type with no decision is forbidden here, so
				// a chain with no property anywhere is refused as context.
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.forbiddenTypesContext.add(iType);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				return false;
			}
			
		}
	}
	
	/**
	 * Live list, not a copy, like getForbiddenTypesForReferential.
	 */
	public static StringList getForbiddenTypesForContext(Context iCont) throws Exception {
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		return enoviaUnifiedChangeConfigSchema.forbiddenTypesContext;
	}
	
	private static String getECMGroupPropertyOnTypeHierachy(Context iCont, String iType) throws Exception {
		
		_log.trace("getECMGroupPropertyOnTypeHierachy type: {}",iType);
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// Returns the text NA rather than null when no group is found;
		// getECMGroupFromTypeAndPolicy turns that into a policy lookup.
		HashMap<String,String> policyAndGroupMap = enoviaUnifiedChangeConfigSchema.groupFromTypePolicyMap.get(iType);
		_log.trace("policyAndGroupMap : {}",policyAndGroupMap);
	    if(policyAndGroupMap != null) {
	    	String groupOnTypeName = policyAndGroupMap.get("TYPE"); //special key TYPE means on type, get the fastest the better
	    	_log.trace("typeGroup is : {}",groupOnTypeName);
		    if(groupOnTypeName != null) {
			    return groupOnTypeName;
			}
	    }
	    
	    // A non-empty group property on the type wins over any ancestor's. It is cached under the
	    // inner key TYPE, and the type's inner map is created when absent.
	    String propertyGroupOnType = PropertyUtil.getSchemaProperty(iCont, "type", iType, "IPML.ChangeManagementGroupType");
	    _log.trace("propertyGroupOnType : {} for type {}",propertyGroupOnType, iType);
	    if (propertyGroupOnType != null && !propertyGroupOnType.isEmpty()) {
	    	if(policyAndGroupMap != null) {
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.get(iType).put("TYPE", propertyGroupOnType);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				return propertyGroupOnType;
	    	} else {
	    		HashMap<String,String> newPolicyAndGroupMap = new HashMap<String,String>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.put(iType, newPolicyAndGroupMap);
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.get(iType).put("TYPE", propertyGroupOnType);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return propertyGroupOnType;
	    	}
	    }
	    
	    // No group property on this type, so the search moves to the parent returned by the
	    // derived selection.
	    String _oParentTypeName = MqlUtil.mqlCommand(iCont, "list type $1 select derived dump",true, iType);
		_log.trace("Parent type is : {}", _oParentTypeName);
		if ((_oParentTypeName != null) && !(_oParentTypeName.isEmpty() || _oParentTypeName.equals("null"))) {
			// The ancestor's result, NA included, is copied to this type's TYPE key, so each type
			// on the chain is cached after one walk.
			String parentGroup = getECMGroupPropertyOnTypeHierachy(iCont, _oParentTypeName);
			_log.trace("parentGroup type is : {}",parentGroup);
			if(policyAndGroupMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.get(iType).put("TYPE", parentGroup);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return parentGroup;
	    	} else {
	    		HashMap<String,String> newPolicyAndGroupMap = new HashMap<String,String>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.put(iType, newPolicyAndGroupMap);
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.get(iType).put("TYPE", parentGroup);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return parentGroup;
	    	}
			
		}else {
			// A root with no group property: NA is cached under TYPE, so the walk is not repeated
			// for this type.
			if(policyAndGroupMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.get(iType).put("TYPE", "NA");
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return "NA";
	    	} else {
	    		HashMap<String,String> newPolicyAndGroupMap = new HashMap<String,String>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.put(iType, newPolicyAndGroupMap);
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.get(iType).put("TYPE", "NA");
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return "NA";
	    	}
		}
		
		
	}
	
	public static String getECMGroupFromTypeAndPolicy(Context iCont, String iType, String iPolicy) throws Exception {
		_log.trace("getECMGroupFromTypeAndPolicy type: {}, policy: {}",iType, iPolicy);
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		HashMap<String,String> policyAndGroupMap = enoviaUnifiedChangeConfigSchema.groupFromTypePolicyMap.get(iType);
		if(policyAndGroupMap != null) {
			_log.trace("policyAndGroupMap is not null");
		    // A per-policy entry comes from the XML GROUP attribute or an earlier call; NA in any
		    // letter case returns null.
		    String cachedGroupForPolicy = policyAndGroupMap.get(iPolicy);
		    _log.trace("cachedGroupForPolicy is : {}",cachedGroupForPolicy);
		    if(cachedGroupForPolicy != null) {
		    	if(cachedGroupForPolicy.equalsIgnoreCase("NA")){
		    		return null;
		    	}else {
		    		return cachedGroupForPolicy;
		    	}
		    } //else goto properties
		}
		_log.trace("group not found in cache... additional query needed!");
	    // The type hierarchy is consulted before the policy property, so a group found on the type
	    // or an ancestor overrides the policy's own group. For type T whose parent carries group
	    // G, and policy P carrying group H, G is returned and cached under T and P.
	    String groupOnTypeName = getECMGroupPropertyOnTypeHierachy(iCont, iType);
	    _log.trace("groupOnTypeName is : {}",groupOnTypeName);
	    // A type-level group is cached under this policy too, so the next call for the same pair
	    // stops at the map.
	    if(!groupOnTypeName.equalsIgnoreCase("NA")) {
		    if(policyAndGroupMap != null) {
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.get(iType).put(iPolicy, groupOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if(groupOnTypeName.equalsIgnoreCase("NA")) {
		    		return null;
		    	}else {
		    		return groupOnTypeName;
		    	}
	    	} else {
	    		HashMap<String,String> newPolicyAndGroupMap = new HashMap<String,String>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.put(iType, newPolicyAndGroupMap);
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.get(iType).put(iPolicy, groupOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if(groupOnTypeName.equalsIgnoreCase("NA")) {
		    		return null;
		    	}else {
		    		return groupOnTypeName;
		    	}
	    	}
	    } else {
		    //at this stage, group is not found on type, checking policy
		    String specificGroupOnPolicy = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicy, "IPML.ChangeManagementGroupPolicy");
		    _log.trace("groupOnPolicyName is : {}",specificGroupOnPolicy);
		    // A missing or empty policy property becomes NA and is cached under the policy, so the
		    // next call for the pair returns null from the map without reading properties.
		    if(specificGroupOnPolicy == null || specificGroupOnPolicy.isEmpty() ) {
		    	specificGroupOnPolicy = "NA";
		    }
		    if(policyAndGroupMap != null) {
		    	ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.get(iType).put(iPolicy, specificGroupOnPolicy);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if(specificGroupOnPolicy.equalsIgnoreCase("NA")) {
		    		return null;
		    	}else {
		    		return specificGroupOnPolicy;
		    	}
	    	} else {
	    		HashMap<String,String> newPolicyAndGroupMap = new HashMap<String,String>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.put(iType, newPolicyAndGroupMap);
	    		enoviaUnifiedChangeLocalCache.groupFromTypePolicyMap.get(iType).put(iPolicy, specificGroupOnPolicy);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if(specificGroupOnPolicy.equalsIgnoreCase("NA")) {
		    		return null;
		    	}else {
		    		return specificGroupOnPolicy;
		    	}
	    	}
	    }
	}
	
	private static StringList getECMReleaseOrderPropertyOnTypeHierachy(Context iCont, String iType) throws Exception {

		_log.trace("getECMReleaseOrderPropertyOnTypeHierachy type: {}",iType);
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// The inner key TYPE holds the type-level list found on the type or an ancestor. An empty
		// list there means the walk found nothing, and it is returned without walking again.
		HashMap<String,StringList> policyAndReleaseOrderMap = enoviaUnifiedChangeConfigSchema.releaseOrderFromTypePolicyMap.get(iType);
		_log.trace("policyAndReleaseOrderMap : {}", policyAndReleaseOrderMap);
	    if(policyAndReleaseOrderMap != null) {
	    	StringList releaseOrderOnTypeName = policyAndReleaseOrderMap.get("TYPE"); //special key TYPE means on type, get the fastest the better
		    if(releaseOrderOnTypeName != null) {
			    return releaseOrderOnTypeName;
			}
	    }
	    
	    String propertyReleaseOrderOnType = PropertyUtil.getSchemaProperty(iCont, "type", iType, "IPML.ChangeManagementReleaseOrderingType");
	    _log.trace("propertyReleaseOrderOnType : {}",propertyReleaseOrderOnType);
	    if (propertyReleaseOrderOnType != null && !propertyReleaseOrderOnType.isEmpty()) {
	    	StringList newReleaseOrderOnTypeName = new StringList();
	    	// The property is a list of name,kind entries separated by the pipe sign. For
	    	// X,call|Y,calc|Z, X,call is kept as written because its kind is call. Y is resolved
	    	// as a symbolic schema name, giving for instance Y2,calc, or the entry is dropped when
	    	// Y resolves empty. Z has no kind and is dropped.
	    	StringList releaseOrderList = FrameworkUtil.split(propertyReleaseOrderOnType, "|");
	    	_log.trace("releaseOrderList : {}", releaseOrderList);
			for (Iterator iterator = releaseOrderList.iterator(); iterator.hasNext();) {
				
				String realizedChange = (String) iterator.next();
				String[] relDtls1 = realizedChange.split(",");
				// Entries with fewer than two comma-separated parts are skipped; extra parts are
				// kept and rejoined with commas.
				if(relDtls1 != null && (relDtls1.length >=2) ) {
					_log.trace("relDtls1[0] : {}",relDtls1[0]);
					_log.trace("relDtls1[1] : {}",relDtls1[1]);
					// Call entries keep their first part unresolved; every other kind has its
					// first part replaced by the resolved schema name.
					if(!relDtls1[1].equals("call")) {
						relDtls1[0] = PropertyUtil.getSchemaProperty(iCont, relDtls1[0]);
					}
					if (UIUtil.isNotNullAndNotEmpty(relDtls1[0])){
						newReleaseOrderOnTypeName.addElement(FrameworkUtil.join(relDtls1, ","));
					}
				}
			}
	    	// Cached under TYPE, creating the inner map when this type has none yet.
	    	if(policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.get(iType).put("TYPE", newReleaseOrderOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return newReleaseOrderOnTypeName;
	    	} else {
	    		HashMap<String,StringList> newPolicyAndReleaseOrderMap = new HashMap<String,StringList>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.put(iType, newPolicyAndReleaseOrderMap);
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.get(iType).put("TYPE", newReleaseOrderOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return newReleaseOrderOnTypeName;
	    	}
	    }
	    
	    String _oParentTypeName = MqlUtil.mqlCommand(iCont, "list type $1 select derived dump",true, iType);
		_log.trace("Parent type is : {}", _oParentTypeName);
		if ((_oParentTypeName != null) && !(_oParentTypeName.isEmpty() || _oParentTypeName.equals("null"))) {
			// Recursion caches the list on each ancestor. The same list object is then stored for
			// this type too, so the types on the chain share it.
			StringList parentTypeReleaseOrder = getECMReleaseOrderPropertyOnTypeHierachy(iCont, _oParentTypeName);
			if(policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.get(iType).put("TYPE", parentTypeReleaseOrder);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return parentTypeReleaseOrder;
	    	} else {
	    		HashMap<String,StringList> newPolicyAndReleaseOrderMap = new HashMap<String,StringList>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.put(iType, newPolicyAndReleaseOrderMap);
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.get(iType).put("TYPE", parentTypeReleaseOrder);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return parentTypeReleaseOrder;
	    	}
			
		}else {
			// A root with no ordering property caches an empty list, which
			// getECMReleaseOrderFromTypeAndPolicy reports as null.
			StringList emptyList = new StringList();
			if(policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.get(iType).put("TYPE", emptyList);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return emptyList;
	    	} else {
	    		HashMap<String,StringList> newPolicyAndReleaseOrderMap = new HashMap<String,StringList>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.put(iType, newPolicyAndReleaseOrderMap);
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.get(iType).put("TYPE", emptyList);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return emptyList;
	    	}
		}
	}
	
	public static StringList getECMReleaseOrderFromTypeAndPolicy(Context iCont, String iType, String iPolicy) throws Exception {

		_log.trace("getECMReleaseOrderFromTypeAndPolicy type: {}, policy : {}",iType, iPolicy);
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		HashMap<String,StringList> policyAndReleaseOrderMap = enoviaUnifiedChangeConfigSchema.releaseOrderFromTypePolicyMap.get(iType);
		_log.trace("policyAndReleaseOrderMap : {}", policyAndReleaseOrderMap);
		if(policyAndReleaseOrderMap != null) {
			StringList cachedReleaseOrderForPolicy = policyAndReleaseOrderMap.get(iPolicy);
			// An empty cached list is a recorded miss and returns null.
			if(cachedReleaseOrderForPolicy != null) {
				if(cachedReleaseOrderForPolicy.isEmpty()){
					return null;
				}else {
					return cachedReleaseOrderForPolicy;
				}
			} //else goto properties
		}
		_log.trace("release order not found in cache... additional query needed!");
		// The type chain is tried first. A non-empty type-level list wins over the policy property
		// and is cached under this policy as well.
		StringList releaseOrderOnType = getECMReleaseOrderPropertyOnTypeHierachy(iCont, iType);
		_log.trace("releaseOrderOnType : {}",releaseOrderOnType);
		if (!releaseOrderOnType.isEmpty()) {
			if(policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.get(iType).put(iPolicy, releaseOrderOnType);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if(releaseOrderOnType.isEmpty()) {
					return null;
		    	}else {
		    		return releaseOrderOnType;
		    	}
	    	} else {
	    		HashMap<String,StringList> newPolicyAndReleaseOrderMap = new HashMap<String,StringList>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.put(iType, newPolicyAndReleaseOrderMap);
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.get(iType).put(iPolicy, releaseOrderOnType);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if(releaseOrderOnType.isEmpty()) {
					return null;
		    	}else {
		    		return releaseOrderOnType;
		    	}
	    	}
		} else {
			// The policy property is read only when the type chain found nothing, and it is parsed
			// with the same name,kind rules as the type property.
			String specificReleaseOrderOnPolicy = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicy, "IPML.ChangeManagementReleaseOrderingPolicy");
			_log.trace("releaseOrderPolicy : {}",specificReleaseOrderOnPolicy);
			StringList newReleaseOrderOnTypeName = new StringList();
			if(specificReleaseOrderOnPolicy != null && !specificReleaseOrderOnPolicy.isEmpty() ) {
				StringList releaseOrderList = FrameworkUtil.split(specificReleaseOrderOnPolicy, "|");
		    	_log.trace("releaseOrderList : {}", releaseOrderList);
				for (Iterator iterator = releaseOrderList.iterator(); iterator.hasNext();) {
					
					String realizedChange = (String) iterator.next();
					String[] relDtls1 = realizedChange.split(",");
					if(relDtls1 != null && (relDtls1.length >=2) ) {
						_log.trace("relDtls1[0] : {}",relDtls1[0]);
						_log.trace("relDtls1[1] : {}",relDtls1[1]);
						if(!relDtls1[1].equals("call")) {
							relDtls1[0] = PropertyUtil.getSchemaProperty(iCont, relDtls1[0]);
						}
						if (UIUtil.isNotNullAndNotEmpty(relDtls1[0])){
							newReleaseOrderOnTypeName.addElement(FrameworkUtil.join(relDtls1, ","));
						}
					}
				}
			}  
			// The list is cached even when empty, so a policy without an ordering answers null
			// from the map next time.
			if(policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.get(iType).put(iPolicy, newReleaseOrderOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if(newReleaseOrderOnTypeName.isEmpty()) {
					return null;
		    	}else {
		    		return newReleaseOrderOnTypeName;
		    	}
	    	} else {
	    		HashMap<String,StringList> newPolicyAndReleaseOrderMap = new HashMap<String,StringList>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.put(iType, newPolicyAndReleaseOrderMap);
	    		enoviaUnifiedChangeLocalCache.releaseOrderFromTypePolicyMap.get(iType).put(iPolicy, newReleaseOrderOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if(newReleaseOrderOnTypeName.isEmpty()) {
					return null;
		    	}else {
		    		return newReleaseOrderOnTypeName;
		    	}
	    	}
		}
	}
	
	private static StringList getECMObsoleteOrderPropertyOnTypeHierachy(Context iCont, String iType)
			throws Exception {

		_log.trace("getECMObsoleteOrderPropertyOnTypeHierachy type: {}",iType);
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// The inner key TYPE caches the type-level obsolete ordering, an empty list meaning the
		// walk found none.
		HashMap<String, StringList> policyAndObsoleteOrderMap = enoviaUnifiedChangeConfigSchema.obsoleteOrderFromTypePolicyMap
				.get(iType);
		_log.trace("policyAndObsoleteOrderMap : {}", policyAndObsoleteOrderMap);
		if (policyAndObsoleteOrderMap != null) {
			StringList obsoleteOrderOnTypeName = policyAndObsoleteOrderMap.get("TYPE"); // special key TYPE means on
																						// type, get the fastest the
																						// better
			if (obsoleteOrderOnTypeName != null) {
				return obsoleteOrderOnTypeName;
			}
		}

		// Entries use the same pipe-separated name,kind format as the release order and are cached
		// per type under TYPE.
		String propertyObsoleteOrderOnType = PropertyUtil.getSchemaProperty(iCont, "type", iType,
				"IPML.ChangeManagementObsoleteOrderingType");
		_log.trace("policyAndObsoleteOrderMap : {}", policyAndObsoleteOrderMap);
		if (propertyObsoleteOrderOnType != null && !propertyObsoleteOrderOnType.isEmpty()) {
			StringList obsoleteOrderList = FrameworkUtil.split(propertyObsoleteOrderOnType, "|");
			StringList newObsoleteOrderOnTypeName = new StringList();
			for (Iterator iterator = obsoleteOrderList.iterator(); iterator.hasNext();) {

				String realizedChange = (String) iterator.next();
				String[] relDtls1 = realizedChange.split(",");
				// Unlike the release order, every entry's first part is resolved, kind call
				// included, and an entry with a single part is kept when its name resolves.
				relDtls1[0] = PropertyUtil.getSchemaProperty(iCont, relDtls1[0]);

				if (UIUtil.isNotNullAndNotEmpty(relDtls1[0])) {
					newObsoleteOrderOnTypeName.addElement(FrameworkUtil.join(relDtls1, ","));
				}
			}
			if (policyAndObsoleteOrderMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.get(iType).put("TYPE",
						newObsoleteOrderOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				return newObsoleteOrderOnTypeName;
			} else {
				HashMap<String, StringList> newObsoleteOrderMapOnTypeName = new HashMap<String, StringList>();
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.put(iType,
						newObsoleteOrderMapOnTypeName);
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.get(iType).put("TYPE",
						newObsoleteOrderOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				return newObsoleteOrderOnTypeName;
			}
		}

		String _oParentTypeName = MqlUtil.mqlCommand(iCont, "list type $1 select derived dump", true, iType);
		_log.trace("Parent type is : {}", _oParentTypeName);
		if ((_oParentTypeName != null) && !(_oParentTypeName.isEmpty() || _oParentTypeName.equals("null"))) {
			// Each ancestor caches its own list during the recursion, and this type stores the
			// ancestor's result.
			StringList parentTypeObsoleteOrder = getECMObsoleteOrderPropertyOnTypeHierachy(iCont, _oParentTypeName);
			if (policyAndObsoleteOrderMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.get(iType).put("TYPE",
						parentTypeObsoleteOrder);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				return parentTypeObsoleteOrder;
			} else {
				HashMap<String, StringList> newObsoleteOrderMapOnTypeName = new HashMap<String, StringList>();
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.put(iType,
						newObsoleteOrderMapOnTypeName);
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.get(iType).put("TYPE",
						parentTypeObsoleteOrder);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				return parentTypeObsoleteOrder;
			}

		} else {
			// A root with no property: an empty list records the miss under TYPE.
			StringList emptyList = new StringList();
			if (policyAndObsoleteOrderMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.get(iType).put("TYPE", emptyList);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				return emptyList;
			} else {
				HashMap<String, StringList> newObsoleteOrderMapOnTypeName = new HashMap<String, StringList>();
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.put(iType, newObsoleteOrderMapOnTypeName);
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.get(iType).put("TYPE", emptyList);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				return emptyList;
			}
		}
	}
	
	public static StringList getECMObsoleteOrderFromTypeAndPolicy(Context iCont, String iType, String iPolicy)
			throws Exception {

		_log.trace("getECMObsoleteOrderFromTypeAndPolicy type: {}, policy : {}",iType, iPolicy);
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		HashMap<String, StringList> policyAndObsoleteOrderMap = enoviaUnifiedChangeConfigSchema.obsoleteOrderFromTypePolicyMap
				.get(iType);
		_log.trace("policyAndObsoleteOrderMap : {}", policyAndObsoleteOrderMap);
		if (policyAndObsoleteOrderMap != null) {
			StringList cachedObsoleteOrderForPolicy = policyAndObsoleteOrderMap.get(iPolicy);
			// An empty cached list marks a pair already looked up without result and returns null.
			if (cachedObsoleteOrderForPolicy != null) {
				if (cachedObsoleteOrderForPolicy.isEmpty()) {
					return null;
				} else {
					return cachedObsoleteOrderForPolicy;
				}
			} // else goto properties
		}
		_log.trace("obsolete order not found in cache... additional query needed!");
		// Type chain first; the policy obsolete-ordering property is read only if the chain gave
		// an empty list.
		StringList obsoleteOrderOnType = getECMObsoleteOrderPropertyOnTypeHierachy(iCont, iType);
		if (!obsoleteOrderOnType.isEmpty()) {
			if (policyAndObsoleteOrderMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.get(iType).put(iPolicy,
						obsoleteOrderOnType);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if (obsoleteOrderOnType.isEmpty()) {
					return null;
				} else {
					return obsoleteOrderOnType;
				}
			} else {
				HashMap<String, StringList> newPolicyAndObsoleteOrderMap = new HashMap<String, StringList>();
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.put(iType, newPolicyAndObsoleteOrderMap);
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.get(iType).put(iPolicy,
						obsoleteOrderOnType);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if (obsoleteOrderOnType.isEmpty()) {
					return null;
				} else {
					return obsoleteOrderOnType;
				}
			}
		} else {
			String specificObsoleteOrderOnPolicy = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicy,
					"IPML.ChangeManagementObsoleteOrderingPolicy");
			StringList newObsoleteOrderOnTypeName = new StringList();
			// Parsed like the type property: the first part is always resolved, and entries that
			// do not resolve are dropped.
			if (specificObsoleteOrderOnPolicy != null && !specificObsoleteOrderOnPolicy.isEmpty()) {
				StringList obsoleteOrderOnPolicyList = FrameworkUtil.split(specificObsoleteOrderOnPolicy, "|");
				for (Iterator iterator = obsoleteOrderOnPolicyList.iterator(); iterator.hasNext();) {

					String realizedChange = (String) iterator.next();
					String[] relDtls1 = realizedChange.split(",");
					relDtls1[0] = PropertyUtil.getSchemaProperty(iCont, relDtls1[0]);

					if (UIUtil.isNotNullAndNotEmpty(relDtls1[0])) {
						newObsoleteOrderOnTypeName.addElement(FrameworkUtil.join(relDtls1, ","));
					}
				}
			}
			// Cached under the policy even when empty, marking the pair as looked up.
			if (policyAndObsoleteOrderMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.get(iType).put(iPolicy,
						newObsoleteOrderOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if (newObsoleteOrderOnTypeName.isEmpty()) {
					return null;
				} else {
					return newObsoleteOrderOnTypeName;
				}
			} else {
				HashMap<String, StringList> newPolicyAndObsoleteOrderMap = new HashMap<String, StringList>();
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema) CacheUtil
						.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.put(iType, newPolicyAndObsoleteOrderMap);
				enoviaUnifiedChangeLocalCache.obsoleteOrderFromTypePolicyMap.get(iType).put(iPolicy,
						newObsoleteOrderOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if (newObsoleteOrderOnTypeName.isEmpty()) {
					return null;
				} else {
					return newObsoleteOrderOnTypeName;
				}
			}
		}
	}
	
	private static StringList getECMChangeAssessmentPropertyOnTypeHierachy(Context iCont, String iType) throws Exception {
		
		_log.trace("getECMChangeAssessmentPropertyOnTypeHierachy type: {}",iType);
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		// Reads changeAssessmentFromTypePolicyMap; its TYPE key caches the type-level list found
		// on the type or an ancestor.
		HashMap<String,StringList> policyAndReleaseOrderMap = enoviaUnifiedChangeConfigSchema.changeAssessmentFromTypePolicyMap.get(iType);
		_log.trace("policyAndChangeAssessmentMap : {}",policyAndReleaseOrderMap);
	    if(policyAndReleaseOrderMap != null) {
	    	StringList changeAssessmentOnTypeName = policyAndReleaseOrderMap.get("TYPE"); //special key TYPE means on type, get the fastest the better
		    if(changeAssessmentOnTypeName != null) {
			    return changeAssessmentOnTypeName;
			}
	    }
	    
	    String propertyChangeAssessmentOnType = PropertyUtil.getSchemaProperty(iCont, "type", iType, "IPML.ChangeManagementChangeAssessmentType");
	    _log.trace("propertyChangeAssessmentOnType : {}",propertyChangeAssessmentOnType);
	    // Each pipe-separated entry has its first part resolved as a schema name, call or not, and
	    // is dropped when that resolves empty.
	    if (propertyChangeAssessmentOnType != null && !propertyChangeAssessmentOnType.isEmpty()) {
	    	StringList changeAssessmentList = FrameworkUtil.split(propertyChangeAssessmentOnType, "|");
	    	StringList newchangeAssessmentOnTypeName = new StringList();
			for (Iterator iterator = changeAssessmentList.iterator(); iterator.hasNext();) {
				
				String realizedChange = (String) iterator.next();
				String[] relDtls1 = realizedChange.split(",");
				relDtls1[0] = PropertyUtil.getSchemaProperty(iCont, relDtls1[0]);
						
				if (UIUtil.isNotNullAndNotEmpty(relDtls1[0])){
					newchangeAssessmentOnTypeName.addElement(FrameworkUtil.join(relDtls1, ","));
				}
			}
	    	if(policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.get(iType).put("TYPE", newchangeAssessmentOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return newchangeAssessmentOnTypeName;
	    	} else {
	    		HashMap<String,StringList> newPolicyAndReleaseOrderMap = new HashMap<String,StringList>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.put(iType, newPolicyAndReleaseOrderMap);
	    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.get(iType).put("TYPE", newchangeAssessmentOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		return newchangeAssessmentOnTypeName;
	    	}
		} else {
			 // Without a type property the walk continues to the parent. Each ancestor caches its
			 // own list, and this type stores the ancestor's result.
			 String _oParentTypeName = MqlUtil.mqlCommand(iCont, "list type $1 select derived dump",true, iType);
			 _log.trace("Parent type is : {}", _oParentTypeName);
			 if ((_oParentTypeName != null) && !(_oParentTypeName.isEmpty() || _oParentTypeName.equals("null"))) {
				 StringList parentTypeChangeAssessment = getECMChangeAssessmentPropertyOnTypeHierachy(iCont, _oParentTypeName);
				 if(policyAndReleaseOrderMap != null) {
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
		    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.get(iType).put("TYPE", parentTypeChangeAssessment);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
		    		return parentTypeChangeAssessment;
		    	} else {
		    		HashMap<String,StringList> newPolicyAndReleaseOrderMap = new HashMap<String,StringList>();
		    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
		    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.put(iType, newPolicyAndReleaseOrderMap);
		    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.get(iType).put("TYPE", parentTypeChangeAssessment);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
		    		return parentTypeChangeAssessment;
		    	}
				
			}else {
				// A root without the property caches an empty list under TYPE.
				StringList emptyList = new StringList();
				if(policyAndReleaseOrderMap != null) {
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
		    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.get(iType).put("TYPE", emptyList);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
		    		return emptyList;
		    	} else {
		    		HashMap<String,StringList> newPolicyAndReleaseOrderMap = new HashMap<String,StringList>();
		    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
		    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.put(iType, newPolicyAndReleaseOrderMap);
		    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.get(iType).put("TYPE", emptyList);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
		    		return emptyList;
		    	}
			}
		}
	}
	
	public static StringList getECMChangeAssessmentFromTypeAndPolicy(Context iCont, String iType, String iPolicy) throws Exception {
		
		_log.trace("getECMChangeAssessmentFromTypeAndPolicy type: {}, policy : {}",iType, iPolicy);
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		HashMap<String,StringList> policyAndReleaseOrderMap = enoviaUnifiedChangeConfigSchema.changeAssessmentFromTypePolicyMap.get(iType);
		_log.trace("policyAndChangeAssessmentMap : {}",policyAndReleaseOrderMap);
		if(policyAndReleaseOrderMap != null) {
			StringList cachedChangeAssesmentForPolicy = policyAndReleaseOrderMap.get(iPolicy);
			// A known miss, stored as an empty list, returns null.
			if(cachedChangeAssesmentForPolicy != null) {
				if(cachedChangeAssesmentForPolicy.isEmpty()){
					return null;
				}else {
					return cachedChangeAssesmentForPolicy;
				}
		    } //else goto properties
		}
		_log.trace("change assessment not found in cache... additional query needed!");
		// Type chain first; a non-empty type-level list is also cached under this policy.
		StringList changeAssessmentOnType = getECMChangeAssessmentPropertyOnTypeHierachy(iCont, iType);
		if(!changeAssessmentOnType.isEmpty()) {
			if(policyAndReleaseOrderMap != null) {
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.get(iType).put(iPolicy, changeAssessmentOnType);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
	    		if(changeAssessmentOnType.isEmpty()) {
					return null;
		    	}else {
		    		return changeAssessmentOnType;
		    	}
	    	} else {
	    		HashMap<String,StringList> newPolicyAndReleaseOrderMap = new HashMap<String,StringList>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.put(iType, newPolicyAndReleaseOrderMap);
	    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.get(iType).put(iPolicy, changeAssessmentOnType);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if(changeAssessmentOnType.isEmpty()) {
					return null;
		    	}else {
		    		return changeAssessmentOnType;
		    	}
	    	}
		} else {
			// Falls back to the policy change-assessment property only when the type chain gave
			// nothing.
			String specificChangeAssessmentOnPolicy = PropertyUtil.getSchemaProperty(iCont, "policy", iPolicy, "IPML.ChangeManagementChangeAssessmentPolicy");
			StringList newChangeAssessmentOnTypeName = new StringList();
			if(specificChangeAssessmentOnPolicy != null && !specificChangeAssessmentOnPolicy.isEmpty() ) {
				StringList changeAssesmetOnPolicyList = FrameworkUtil.split(specificChangeAssessmentOnPolicy, "|");
				for (Iterator iterator = changeAssesmetOnPolicyList.iterator(); iterator.hasNext();) {
					
					String realizedChange = (String) iterator.next();
					String[] relDtls1 = realizedChange.split(",");
					relDtls1[0] = PropertyUtil.getSchemaProperty(iCont, relDtls1[0]);
							
					if (UIUtil.isNotNullAndNotEmpty(relDtls1[0])){
						newChangeAssessmentOnTypeName.addElement(FrameworkUtil.join(relDtls1, ","));
					}
				}
			}  
			// Cached under the policy even when empty, so the next call returns null from the map.
			if(policyAndReleaseOrderMap != null) {
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.get(iType).put(iPolicy, newChangeAssessmentOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if(newChangeAssessmentOnTypeName.isEmpty()) {
					return null;
		    	}else {
		    		return newChangeAssessmentOnTypeName;
		    	}
	    	} else {
	    		HashMap<String,StringList> newPolicyAndReleaseOrderMap = new HashMap<String,StringList>();
	    		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
	    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.put(iType, newPolicyAndReleaseOrderMap);
	    		enoviaUnifiedChangeLocalCache.changeAssessmentFromTypePolicyMap.get(iType).put(iPolicy, newChangeAssessmentOnTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
				if(newChangeAssessmentOnTypeName.isEmpty()) {
					return null;
		    	}else {
		    		return newChangeAssessmentOnTypeName;
		    	}
	    	}
		}
	}
	
	public static HashMap<String, HashMap<String, List<PackageMethod>> > getAdditionalChecks(Context iCont) throws Exception {
		// Returns the live map loaded from the CHECKS element. It is keyed by type, then by
		// operation key (Delete or one of the seven operation names), and holds class and method
		// names in XML order.
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		return enoviaUnifiedChangeConfigSchema.additionalChecks;
	}
	
	public static HashMap<String, HashMap<String, List<ObjectMethod>> > getAdditionalChecksCache(Context iCont) throws Exception {
		// Live map, shared by every caller of the cached instance.
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		return enoviaUnifiedChangeConfigSchema.additionalChecksCache;
	}
	
	public static ObjectMethod getMirroredSynchroObjectMethod (Context iCont) throws Exception {
		// Returns the holder as cached; methodeName and object are null unless
		// setMirrorObjectMethod has run on this cached instance.
		ECMConfigurationDataSchema enoviaUnifiedChangeConfigSchema = getInstance(iCont);
		return enoviaUnifiedChangeConfigSchema.cachedMirrorObjectImplementation;
	}
	
	public static void setMirrorObjectMethod(Context iCont) {
		// Loads the named class by reflection, creates it with its no-argument constructor, and
		// looks up a public method taking a Context, a List and a Map. The results are written
		// into the cached instance, so an instance must already be cached. Any failure, including
		// a missing class or an empty cache, is printed to standard output and otherwise ignored,
		// leaving the holder unchanged.
		try {
			final String packageName = "com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities";
			final String methodName = "retrieveMirroredObjectIds";
			Class myClass = null;
			Object _mzObj = null;
			Method mirror = null;
			Class[] arrayOfClass = { Context.class, List.class, Map.class };
			myClass = Class.forName(packageName);
			_mzObj = myClass.newInstance();
			mirror = myClass.getMethod(methodName, arrayOfClass);
			if(!mirror.isAccessible()) {
				mirror.setAccessible(true);
			}
			
			ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
			enoviaUnifiedChangeLocalCache.cachedMirrorObjectImplementation.methodeName = mirror;
			enoviaUnifiedChangeLocalCache.cachedMirrorObjectImplementation.object = _mzObj;
			CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCache);
		} catch(Exception e){
			System.out.println("Unable to load object method for change and synchro"+e.getMessage());
		}
	}
	
	
	// ---Private Methods---
	private ECMConfigurationDataSchema(Context iCont) throws Exception{
		// We need to load xml file into HashMaps
		loadECMConfigurationXML(iCont);
		// Runs after the XML load, so schema-property types are appended to lists already holding
		// XML entries; the contains checks in loadSchemaData keep them from repeating.
		loadSchemaData(iCont);
		// Defaults are added after both loads. Nothing else fills the realized lists at
		// construction, so these defaults start as their only content.
		setDefaultIgnoredObjectTypesInRealized();
		setDefaultIgnoredrelationshipTypesInRealized();
		// POA is recorded as not supporting parent checks without any property read.
		typesNotSupportingParentChecks.add("POA");
		setDefaultIgnoredObjectTypesInReferentials();
		// Every PointerForbiddenType constant adds its database type name to the forbidden
		// proposed list, after the XML and property loads. A name already allowed there stays
		// allowed, since the allowed list is checked first.
		setDefaultForbiddenTypeInProposed();
	}
	
	private void setDefaultIgnoredObjectTypesInReferentials() {
		// Each default is added only when absent. A default already marked Yes in the referential
		// property also stays in the allowed list, and because isTypeAllowedForReferential checks
		// allowed first, such a type reads as allowed.
		if(!forbiddenTypesReferential.contains("Change")) {
			forbiddenTypesReferential.add("Change");	
		}
		if(!forbiddenTypesReferential.contains("Abstract Change Analysis")) {
			forbiddenTypesReferential.add("Abstract Change Analysis");
		}
		if(!forbiddenTypesReferential.contains("Proposed Activity")) {
			forbiddenTypesReferential.add("Proposed Activity");
		}
		if(!forbiddenTypesReferential.contains("Realized Activity")) {
			forbiddenTypesReferential.add("Realized Activity");
		}
		if(!forbiddenTypesReferential.contains("Task")) {
			forbiddenTypesReferential.add("Task");	
		}
		if(!forbiddenTypesReferential.contains("Route")) {
			forbiddenTypesReferential.add("Route");	
		}
		if(!forbiddenTypesReferential.contains("Country")) {
			forbiddenTypesReferential.add("Country");	
		}
		if(!forbiddenTypesReferential.contains("Person")) {
			forbiddenTypesReferential.add("Person");	
		}
		if(!forbiddenTypesReferential.contains("Business Role")) {
			forbiddenTypesReferential.add("Business Role");	
		}
		if(!forbiddenTypesReferential.contains("Business Unit")) {
			forbiddenTypesReferential.add("Business Unit");	
		}
		if(!forbiddenTypesReferential.contains("Company")) {
			forbiddenTypesReferential.add("Company");	
		}
		if(!forbiddenTypesReferential.contains("Security Context")) {
			forbiddenTypesReferential.add("Security Context");	
		}
	}
	
	private void setDefaultIgnoredObjectTypesInRealized() {
		// Every name here makes getObjectTypeAllowedForRealizedChangeProperty return 0 before any
		// property is read. A Yes property on one of these types therefore has no effect, and a
		// subtype without its own decision inherits the refusal.
		forbiddenObjectTypesRealized.add("PLMCfgEffectivity");
		forbiddenObjectTypesRealized.add("PLMCfgContext");
		forbiddenObjectTypesRealized.add("PLMCfgStaticMapping");
		forbiddenObjectTypesRealized.add("PLMCfgInstanceEffectivity");
		forbiddenObjectTypesRealized.add("VPMCfgEffectivity");
		forbiddenObjectTypesRealized.add("VPMCfgApplicability");
		forbiddenObjectTypesRealized.add("VPMCfgContext");
		forbiddenObjectTypesRealized.add("VPMCfgInstanceConfiguration");

		forbiddenObjectTypesRealized.add("PLMChgAttachment");
		forbiddenObjectTypesRealized.add("PLMChgMAO");
		forbiddenObjectTypesRealized.add("PLMChgNamedEff");
		forbiddenObjectTypesRealized.add("PLMChgPeer");
		forbiddenObjectTypesRealized.add("PLMChgProductInput");
		forbiddenObjectTypesRealized.add("PLMChgTaskInput");
		forbiddenObjectTypesRealized.add("PLMChgFamilyInput");

		forbiddenObjectTypesRealized.add("PLMCfgNamedEffectivity");
		forbiddenObjectTypesRealized.add("Change");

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

		forbiddenObjectTypesRealized.add("ENOCLG_KeywordValueRepresentation");
		forbiddenObjectTypesRealized.add("ENOCLG_KeywordReference");
		forbiddenObjectTypesRealized.add("ENOCLG_Item");

		forbiddenObjectTypesRealized.add("PLMBOMSyncRequest");
		forbiddenObjectTypesRealized.add("PLMBOMSyncInput");

		forbiddenObjectTypesRealized.add("ENOFLD_FolderConnection");

		forbiddenObjectTypesRealized.add("CATComponentsFamilyProxyToElement");
		forbiddenObjectTypesRealized.add("CATComponentsFamilyRepresentation");
		forbiddenObjectTypesRealized.add("CATComponentsFamilyReference");
		forbiddenObjectTypesRealized.add("CATComponentsFamilyGenericConnection");

		forbiddenObjectTypesRealized.add("PLMDocConnection");

		forbiddenObjectTypesRealized.add("LPPrivateRepReference");

		forbiddenObjectTypesRealized.add("DELFmiProcessPrerequisitePort");
		forbiddenObjectTypesRealized.add("PLMDELPPRProcessCnx");
		forbiddenObjectTypesRealized.add("PLMDELPPRSystemCnx");

		forbiddenObjectTypesRealized.add("PLMWspFavoriteConnection");
		forbiddenObjectTypesRealized.add("PLMWspSpecUnderWspRef");

		forbiddenObjectTypesRealized.add("DELFmiProcessPrecedencePort");
		forbiddenObjectTypesRealized.add("DELFmiProcessPrecedenceCnx");
		forbiddenObjectTypesRealized.add("DELFmiProcessPrerequisitePort");
		forbiddenObjectTypesRealized.add("DELFmiProcessExpositionCnx");
		forbiddenObjectTypesRealized.add("DELLmiDetailedMaterialPathCnx");
		forbiddenObjectTypesRealized.add("DELLmiDocRepReference");
		forbiddenObjectTypesRealized.add("DELLmiImplCnx");
		forbiddenObjectTypesRealized.add("DELLmiMaterialPathCnx");
		forbiddenObjectTypesRealized.add("DELLmiProdSystemExposedOpPort");
		forbiddenObjectTypesRealized.add("DELLmiProdSystemIOPort");
		forbiddenObjectTypesRealized.add("CATMpgReference");
		forbiddenObjectTypesRealized.add("CATMpgRepresentation");
		forbiddenObjectTypesRealized.add("Schema_Log");
		forbiddenObjectTypesRealized.add("XCADAssemblyRepReference");
		forbiddenObjectTypesRealized.add("PPRContext");
		forbiddenObjectTypesRealized.add("PLMWspFavorite");
		forbiddenObjectTypesRealized.add("Schema");
		forbiddenObjectTypesRealized.add("PLMWspPVS");
		
		forbiddenObjectTypesRealized.add("PLMPosAbstractTableRef");
		forbiddenObjectTypesRealized.add("PLMPosAdminTableRef");
		forbiddenObjectTypesRealized.add("PLMPosApplicationRef");
		forbiddenObjectTypesRealized.add("PLMPosProjectResourceMngtRef");
		forbiddenObjectTypesRealized.add("PLMPosResourceCoreRepRef");
		forbiddenObjectTypesRealized.add("PLMPosDeliverableCnx");
		forbiddenObjectTypesRealized.add("PLMPosProxyRef");
		forbiddenObjectTypesRealized.add("PLMPosResourceCnx");
		forbiddenObjectTypesRealized.add("PLMPosResourceCoreRef");
		forbiddenObjectTypesRealized.add("PLMPosPickListRef");
		forbiddenObjectTypesRealized.add("PLMPosResourceRef");
		forbiddenObjectTypesRealized.add("PLMPosServiceRef");
		forbiddenObjectTypesRealized.add("PLMPosSettingsEnvironmentRef");
		forbiddenObjectTypesRealized.add("PLMPosSettingsRef");
		forbiddenObjectTypesRealized.add("PLMPosTableRef");
		forbiddenObjectTypesRealized.add("PLMResourceSetRepReference");
		forbiddenObjectTypesRealized.add("PLMBusinessRule");
		forbiddenObjectTypesRealized.add("PLMResourceSetSubItem");
		forbiddenObjectTypesRealized.add("PLMResourceSetSubItemCriterionValue");
		
	}

	private void setDefaultIgnoredrelationshipTypesInRealized() {
		// Names here get tier 0 before the relationship's own property is read.
		forbiddenRelationshipTypesRealized.add("ENOCLG_KeywordInstance");
		forbiddenRelationshipTypesRealized.add("ENOCLG_ClassInstance");
		forbiddenRelationshipTypesRealized.add("ENOCLG_KeywordValueRepInstance");

		forbiddenRelationshipTypesRealized.add("ENOFLD_FolderInstance");

		forbiddenRelationshipTypesRealized.add("LPPrivateRepInstance");

		forbiddenRelationshipTypesRealized.add("CATMpgRepInstance");

		forbiddenRelationshipTypesRealized.add("XCADAssemblyRepInstance");

		forbiddenRelationshipTypesRealized.add("Reference Document");
		
		forbiddenRelationshipTypesRealized.add("PLMPosAbstractTableInst");
		forbiddenRelationshipTypesRealized.add("PLMPosAdminTableInst");
		forbiddenRelationshipTypesRealized.add("PLMPosApplicationInst");
		forbiddenRelationshipTypesRealized.add("PLMPosProjectResourceMngtInst");
		forbiddenRelationshipTypesRealized.add("PLMPosServiceInst");
		forbiddenRelationshipTypesRealized.add("PLMPosSettingsEnvironmentInst");
		forbiddenRelationshipTypesRealized.add("PLMPosSettingsInst");
		forbiddenRelationshipTypesRealized.add("PLMPosTableInst");
		forbiddenRelationshipTypesRealized.add("PLMPosResourceInst");
		forbiddenRelationshipTypesRealized.add("PLMPosPickListInst");
		forbiddenRelationshipTypesRealized.add("PLMPosResourceCoreInst");
		forbiddenRelationshipTypesRealized.add("PLMResourceSet2SubItem");
		forbiddenRelationshipTypesRealized.add("PLMResourceSetSubItem2CriterionValue");
	}
	
	private void setDefaultForbiddenTypeInProposed() {
		// Iterates every constant of the enum, so adding a constant there extends this default
		// list with no change here.
		EnumSet<PointerForbiddenType> allGenerated = EnumSet.allOf(PointerForbiddenType.class);
			for( final PointerForbiddenType v: allGenerated ) {
				forbiddenTypesProposed.add(v.getDbTypeName());
			}
	}
	
	private void loadSchemaData (Context iCont) throws Exception {
		_log.trace("Start loadShemaData");
		// Each listing command names one property; its output has one line per schema element
		// carrying it.
		String proposedCommand =  "list property name $1";
		String proposedArg = "IPML.ChangeManagementSupport";
		String queryRetForProposed = MqlUtil.mqlCommand(iCont, proposedCommand, proposedArg);
		_log.trace("queryRetForProposed : {}",queryRetForProposed);
		
		String referentialCommand =  "list property name $1";
		String referentialArg = "IPML.ChangeManagementReferential";
		String queryRetForReferential = MqlUtil.mqlCommand(iCont, referentialCommand, referentialArg);
		_log.trace("queryRetForReferential : {}",queryRetForReferential);
		
		String contextCommand =  "list property name $1";
		String contextArg = "IPML.ChangeManagementContext";
		String queryRetForContext = MqlUtil.mqlCommand(iCont, contextCommand, contextArg);
		_log.trace("queryRetForContext : {}",queryRetForContext);
		
		// A null or empty listing leaves the proposed lists with only the XML entries.
		if((queryRetForProposed != null) && !(queryRetForProposed.isEmpty())) {
			// The line-break pattern matches any line-break sequence, so output with either Unix
			// or Windows line endings splits correctly.
			String[] queryRetForProposedListSeparatedByLines = queryRetForProposed.split("\\R");
			for( int i = 0; i < queryRetForProposedListSeparatedByLines.length ;i++) {
				String tmpString = queryRetForProposedListSeparatedByLines[i];
				// A line such as IPML.ChangeManagementSupport on type T value Yes is reduced to T
				// by removing the prefix and the suffix, then added to the allowed list unless
				// already present. The value match is case-sensitive, so a line ending in value
				// yes matches neither branch and is ignored.
				if((tmpString != null) && !(tmpString.isEmpty()) && tmpString.contains("IPML.ChangeManagementSupport on type") ){
					tmpString = tmpString.replaceAll("IPML.ChangeManagementSupport on type ", "");
					if((tmpString != null) && !(tmpString.isEmpty()) && tmpString.contains(" value Yes")){
						tmpString = tmpString.replaceAll(" value Yes", "");
						if((tmpString != null) && !(tmpString.isEmpty()) && !(allowedTypesProposed.contains(tmpString))) {
							allowedTypesProposed.add(tmpString);
						}
					}else if((tmpString != null) && !(tmpString.isEmpty()) && tmpString.contains(" value No")){
						tmpString = tmpString.replaceAll(" value No", "");
						if((tmpString != null) && !(tmpString.isEmpty()) && !(forbiddenTypesProposed.contains(tmpString))) {
							forbiddenTypesProposed.add(tmpString);
						}
					}
				} else if((tmpString != null) && !(tmpString.isEmpty()) && tmpString.contains("IPML.ChangeManagementSupport on relationship") ) {
					_log.trace("Relationships not taken into account for now");
				}
				
			}	
		}
		
		// Same line format for the referential property, feeding the referential lists.
		if((queryRetForReferential != null) && !(queryRetForReferential.isEmpty())) {
			String[] queryRetListSeparatedByLines = queryRetForReferential.split("\\R");
			for( int i = 0; i < queryRetListSeparatedByLines.length ;i++) {
				String tmpString = queryRetListSeparatedByLines[i];
				if((tmpString != null) && !(tmpString.isEmpty()) && tmpString.contains("IPML.ChangeManagementReferential on type") ) {
					tmpString = tmpString.replaceAll("IPML.ChangeManagementReferential on type ", "");
					if((tmpString != null) && !(tmpString.isEmpty()) && tmpString.contains(" value Yes")){
						tmpString = tmpString.replaceAll(" value Yes", "");
						if((tmpString != null) && !(tmpString.isEmpty()) && !(allowedTypesReferential.contains(tmpString))) {
							allowedTypesReferential.add(tmpString);
						}
					}else if((tmpString != null) && !(tmpString.isEmpty()) && tmpString.contains(" value No")){
						tmpString = tmpString.replaceAll(" value No", "");
						if((tmpString != null) && !(tmpString.isEmpty()) && !(forbiddenTypesReferential.contains(tmpString))) {
							forbiddenTypesReferential.add(tmpString);
						}
					}
				} else if((tmpString != null) && !(tmpString.isEmpty()) && tmpString.contains("IPML.ChangeManagementReferential on relationship") ) {
					_log.trace("Relationships not taken into account for now");
				}	
			}	
		}
		
		
		// Same line format for the context property, feeding the context lists.
		if((queryRetForContext != null) && !(queryRetForContext.isEmpty())) {
			String[] queryRetForProposedListSeparatedByLines = queryRetForContext.split("\\R");
			for( int i = 0; i < queryRetForProposedListSeparatedByLines.length ;i++) {
				String tmpString = queryRetForProposedListSeparatedByLines[i];
				if((tmpString != null) && !(tmpString.isEmpty()) && tmpString.contains("IPML.ChangeManagementContext on type") ){
					tmpString = tmpString.replaceAll("IPML.ChangeManagementContext on type ", "");
					if((tmpString != null) && !(tmpString.isEmpty()) && tmpString.contains(" value Yes")){
						tmpString = tmpString.replaceAll(" value Yes", "");
						if((tmpString != null) && !(tmpString.isEmpty()) && !(allowedTypesContext.contains(tmpString))) {
							allowedTypesContext.add(tmpString);
						}
					}else if((tmpString != null) && !(tmpString.isEmpty()) && tmpString.contains(" value No")){
						tmpString = tmpString.replaceAll(" value No", "");
						if((tmpString != null) && !(tmpString.isEmpty()) && !(forbiddenTypesContext.contains(tmpString))) {
							forbiddenTypesContext.add(tmpString);
						}
					}
				} else if((tmpString != null) && !(tmpString.isEmpty()) && tmpString.contains("IPML.ChangeManagementContext on relationship") ) {
					_log.trace("Relationships not taken into account for now");
				}
				
			}	
		}
		
		_log.trace("allowedTypesProposed : {}",allowedTypesProposed);
		_log.trace("forbiddenTypesProposed : {}",forbiddenTypesProposed);
		
		_log.trace("allowedTypesReferential : {}",allowedTypesReferential);
		_log.trace("forbiddenTypesReferential : {}",forbiddenTypesReferential);
		
		_log.trace("allowedTypesContext : {}",allowedTypesContext);
		_log.trace("forbiddenTypesContext : {}",forbiddenTypesContext);
		_log.trace("End loadShemaData");
	}
	
	private void loadECMConfigurationXML (Context iCont) throws Exception {
		_log.trace("Start loadECMConfigurationXML");
		// The per-instance lock is held for the whole parse. Each construction creates its own
		// lock, so it only orders work on this one object.
		synchronized(_lock)
		{
		// Reads the content of the page object ECMConfig. An empty result skips all XML parsing,
		// leaving groups, per-policy states and checks to the property lookups.
		String _sPlfXmlWebPage = MqlUtil.mqlCommand(iCont, "print page $1 select $2 dump", "ECMConfig", "content");
		
		if (!UIUtil.isNullOrEmpty(_sPlfXmlWebPage)) {
			SAXBuilder saxBuilder = new SAXBuilder();
			// Rejects any DOCTYPE and turns off external general and parameter entities before the
			// page content is parsed.
			saxBuilder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document docXML = saxBuilder.build(new StringReader(_sPlfXmlWebPage));
			// The default namespace is attached only to the CONTEXT expression below; the other
			// expressions are built without it.
			Namespace namespace = Namespace.getNamespace("", "http://www.calnera.com/schemas/ccf");
			XPath xpathExpr = null;
			Element element = null;
			//--We engage only if an environment variable exists.
			boolean activateProposedMechanism = false;  
			// ALLOWEDTYPES and CHANGETYPES are read only when the environment variable
			// ECM_LoadECMConfig equals yes, in any case. CHANGEGROUPS and CHECKS are read
			// regardless of the variable.
			String envValue = System.getenv("ECM_LoadECMConfig");
			if (envValue != null && envValue.equalsIgnoreCase("yes"))
			{
				activateProposedMechanism = true; 
			}
			
			if (activateProposedMechanism)
			{
				xpathExpr = XPath.newInstance("/ECM/ALLOWEDTYPES/CONTEXT");
				xpathExpr.addNamespace(namespace);
		
				if (xpathExpr != null) {
					element = (Element)xpathExpr.selectSingleNode(docXML);
				
					if (element != null) {
						Iterator<Element> iterElemList = element.getChildren().iterator();
						Element tmpElement = null;
						while (iterElemList.hasNext()) {	
						    tmpElement = (Element) iterElemList.next();
						    if ((tmpElement != null)) {
						    	//-- Here we manage simple internal name or a list of internal name, consecutively, of the same doctype. 
						    	String typeName = (String) tmpElement.getAttributeValue("NAME");
						    	if ((typeName != null) && !(typeName.isEmpty())) {
						    		// NAME may list several symbolic names separated by commas;
						    		// each is resolved on its own.
						    		String[] typeNameSet = typeName.split(",");
						    		for (String currentType: typeNameSet)
						    		{
									    	String currentSchemaType = PropertyUtil.getSchemaProperty(iCont, currentType);
									    	// A name is kept only when it resolves to something
									    	// different from itself, so an unresolved symbolic
									    	// name, or one that maps to itself, adds nothing.
									    	if ((currentSchemaType != null) && !(currentSchemaType.isEmpty()) && !(currentSchemaType.equals(currentType))) {
									    		allowedTypesContext.add(currentSchemaType);
									    	}
						    		}
						    	}
						     }
						}
				    }
				}
				// Same handling for the REFERENTIAL element, feeding allowedTypesReferential.
				xpathExpr = XPath.newInstance("/ECM/ALLOWEDTYPES/REFERENTIAL");
				
				if (xpathExpr != null) {
					element = (Element)xpathExpr.selectSingleNode(docXML);
				
					if (element != null) {
						Iterator<Element> iterElemList = element.getChildren().iterator();
						Element tmpElement = null;
						while (iterElemList.hasNext()) {	
						    tmpElement = (Element) iterElemList.next();
						    if ((tmpElement != null)) {
						    	//-- Here we manage simple internal name or a list of internal name, consecutively, of the same doctype. 
						    	String typeName = (String) tmpElement.getAttributeValue("NAME");
						    	if ((typeName != null) && !(typeName.isEmpty())) {
						    		String[] typeNameSet = typeName.split(",");
						    		for (String currentType: typeNameSet)
						    		{
						    			String currentSchemaType = PropertyUtil.getSchemaProperty(iCont, currentType);
									    	if ((currentSchemaType != null) && !(currentSchemaType.isEmpty()) && !(currentSchemaType.equals(currentType))) {
									    		allowedTypesReferential.add(currentSchemaType);
									    	}
						    		}
						    	}
						     }
						}
				    }
				}
				// Same handling for PROPOSED, feeding allowedTypesProposed.
				xpathExpr = XPath.newInstance("/ECM/ALLOWEDTYPES/PROPOSED");
				if (xpathExpr != null) {
					element = (Element)xpathExpr.selectSingleNode(docXML);
					
					if (element != null) {
						Iterator<Element> iterElemList = element.getChildren().iterator();
						Element tmpElement = null;
						while (iterElemList.hasNext()) {	
						    tmpElement = (Element) iterElemList.next();
						    if ((tmpElement != null)) {
						    	//-- Here we manage simple internal name or a list of internal name, consecutively, of the same doctype. 
						    	String typeName = (String) tmpElement.getAttributeValue("NAME");
						    	if ((typeName != null) && !(typeName.isEmpty())) {
						    		String[] typeNameSet = typeName.split(",");
						    		for (String currentType: typeNameSet)
						    		{
						    			String currentSchemaType = PropertyUtil.getSchemaProperty(iCont, currentType);
									    	if ((currentSchemaType != null) && !(currentSchemaType.isEmpty()) && !(currentSchemaType.equals(currentType))) {
									    		allowedTypesProposed.add(currentSchemaType);
									    	}
						    		}
						    	}
						     }
						}
				    }
				}
			}
			
			// Parsed on every load: each child element of CHANGEGROUPS becomes a Group keyed by
			// its element name, later read by getECMReviewerRoleListFromGroup.
			xpathExpr = XPath.newInstance("/ECM/CHANGEGROUPS");
					if (xpathExpr != null) {
						element = (Element)xpathExpr.selectSingleNode(docXML);
					
						if (element != null) {
							Iterator<Element> iterElemList = element.getChildren().iterator();
							Element tmpElement = null;
							while (iterElemList.hasNext()) {	
							    tmpElement = (Element) iterElemList.next();
							    if ((tmpElement != null)) {
							    	
							    	String _sRTO = tmpElement.getAttributeValue("RTO");
							    	StringList _sTechRole = null;
							    	// TECHROLE and SRTECHROLE are comma lists; an absent or empty
							    	// attribute leaves the list null rather than empty.
							    	if(tmpElement.getAttributeValue("TECHROLE") != null && !tmpElement.getAttributeValue("TECHROLE").isEmpty()) {
							    		_sTechRole = FrameworkUtil.split(tmpElement.getAttributeValue("TECHROLE"), ",");
							    	}
							    	StringList _sSrTechRole = null;
							    	if(tmpElement.getAttributeValue("SRTECHROLE") != null && !tmpElement.getAttributeValue("SRTECHROLE").isEmpty()) {
							    		_sSrTechRole = FrameworkUtil.split(tmpElement.getAttributeValue("SRTECHROLE"), ",");
							    	}
							    	Group grp = new Group(_sRTO,_sTechRole, _sSrTechRole);
							    	// A later child with the same element name replaces the
							    	// earlier group.
							    	this.groupFromNameMap.put(tmpElement.getName(), grp);
							    }
							}
						}
					}
					
				
			if (activateProposedMechanism){
						xpathExpr = XPath.newInstance("/ECM/CHANGETYPES");
						_log.trace("Parsing CHANGETYPES...");
						if (xpathExpr != null) {
							element = (Element)xpathExpr.selectSingleNode(docXML);
							
							if (element != null) {
								Iterator<Element> iterElemList = element.getChildren().iterator();
								Element tmpElement = null;
								while (iterElemList.hasNext()) {	
								    tmpElement = (Element) iterElemList.next();
								    if ((tmpElement != null)) {
								    	// The child element's name is a symbolic type name. A
								    	// child whose name resolves empty is skipped, except the
								    	// generic POLICIES child.
								    	String typeName = tmpElement.getName();
								    	String typeRealName = PropertyUtil.getSchemaProperty(iCont, typeName);
								    	if (UIUtil.isNullOrEmpty(typeRealName) && !typeName.equals("POLICIES")) {
								    		_log.trace("Type is not found in DB continue...");
								    		// It means that we are not able to find internal names and consequently attributes. We discard the current type
											  continue;
										   }
								    	//--Case of generic definition for all change doctypes.
								    	if (typeName.equals("POLICIES")) {
								    		// Entries under POLICIES are stored under the type key
								    		// IRPC.
								    		typeRealName = "IRPC";
								    		}
								    	
								    	// Policies are selected by an absolute path built from the
								    	// element name, so every POLICY child under that type
								    	// element is visited.
								    	List<Element> pListElem = XPath.newInstance("/ECM/CHANGETYPES/" + typeName + "/POLICY").selectNodes(docXML);
								    	for (Element policElement: pListElem) {
								    		List<Attribute> policyAttributeList = (List)policElement.getAttributes();
								    		String policyName = (String) policElement.getAttributeValue("NAME");
								    		String policyRealName = PropertyUtil.getSchemaProperty(iCont, policyName);
								    		// Under a real type, a policy whose NAME does not
								    		// resolve is skipped; under POLICIES, the unresolved
								    		// NAME is used as given.
								    		if ((UIUtil.isNullOrEmpty(policyRealName)) && !(typeRealName.equals("IRPC"))) {
									    		_log.trace("Policy is not found in DB continue...");
									    		// It means that we are not able to find internal names and consequently attributes. We discard the current policy
												  continue;
											}
								    		//--Case of generic definition for Generic Policiy
								    		if (typeRealName.equals("IRPC")) {
								    			policyRealName = policyName;
									    	}
								    		// Each attribute of the POLICY element is dispatched
								    		// by name; attributes not listed below, NAME among
								    		// them, are ignored.
								    		for (Attribute  tmpAtt: policyAttributeList) {
								    			String attributeKey = (String) tmpAtt.getName();
								    			String attributeValue = (String) tmpAtt.getValue();
								    			// GROUP is stored per type and policy; a later value
								    			// for the same pair overwrites the earlier one.
								    			if(attributeKey.equals("GROUP")){
								    				if(groupFromTypePolicyMap.get(typeRealName) == null){
								    					HashMap<String,String> groupFromPolicyMap = new HashMap<String,String>();
									    				groupFromPolicyMap.put(policyRealName, attributeValue);	
									    				groupFromTypePolicyMap.put(typeRealName, groupFromPolicyMap);
									    			} else {
									    				groupFromTypePolicyMap.get(typeRealName).put(policyRealName,attributeValue);
									    			}
								    			} else if (attributeKey.equals("RELEASE")){
								    				// The state is resolved as a property of the policy,
								    				// falling back to the attribute text. Only the first
								    				// value seen for a policy is kept, whichever type
								    				// listed it.
								    				if(releaseFromPolicyMap.get(policyRealName) == null){
								    					String realStateDB = PropertyUtil.getSchemaProperty(iCont, "policy", policyRealName, attributeValue);
								    					 if(realStateDB != null && !realStateDB.isEmpty()){
								    						releaseFromPolicyMap.put(policyRealName, realStateDB);
												        }else{
												        	releaseFromPolicyMap.put(policyRealName, attributeValue);
												        }
								    				}	   				
								    			} else if (attributeKey.equals("OBSOLETE")) {
								    				// The obsolete, frozen, approved and
								    				// proposed-required states follow the same
								    				// first-wins, resolve-or-keep rule.
								    				if(obsoleteFromPolicyMap.get(policyRealName) == null){
								    					String realStateDB = PropertyUtil.getSchemaProperty(iCont, "policy", policyRealName, attributeValue);
									    				 if(realStateDB != null && !realStateDB.isEmpty()){
									    					 obsoleteFromPolicyMap.put(policyRealName, realStateDB);
													        }else{
													        	obsoleteFromPolicyMap.put(policyRealName, attributeValue);
													        }
								    				}
								    			} else if (attributeKey.equals("FROZEN")) {
								    				if(frozenFromPolicyMap.get(policyRealName) == null){
								    					String realStateDB = PropertyUtil.getSchemaProperty(iCont, "policy", policyRealName, attributeValue);
								    					if(realStateDB != null && !realStateDB.isEmpty()){
								    						frozenFromPolicyMap.put(policyRealName, realStateDB);
												        }else{
												        	frozenFromPolicyMap.put(policyRealName, attributeValue);
												        }
								    				}
								    			} else if (attributeKey.equals("APPROVE")) {
								    				if(approveFromPolicyMap.get(policyRealName) == null){
								    					String realStateDB = PropertyUtil.getSchemaProperty(iCont, "policy", policyRealName, attributeValue);
								    					if(realStateDB != null && !realStateDB.isEmpty()){
								    						approveFromPolicyMap.put(policyRealName, realStateDB);
												        }else{
												        	approveFromPolicyMap.put(policyRealName, attributeValue);
												        }
								    				}
								    			} else if (attributeKey.equals("PROPOSED_REQUIRED_STATE")) {
								    				if(prsFromPolicyMap.get(policyRealName) == null){
								    					String realStateDB = PropertyUtil.getSchemaProperty(iCont, "policy", policyRealName, attributeValue);
								    					if(realStateDB != null && !realStateDB.isEmpty()){
								    						prsFromPolicyMap.put(policyRealName, realStateDB);
												        }else{
												        	prsFromPolicyMap.put(policyRealName, attributeValue);
												        }
								    				}
								    			} else if (attributeKey.equals("RELEASEORDER")) {
								    				//XPTO,call|NLS_Specs,calcul|CALL_METHOD,call
								    				StringList releaseOrderOnTypeList = FrameworkUtil.split(attributeValue, "|");
								    				// Every entry's first part is resolved as a schema
								    				// name here, call entries included, and entries
								    				// whose name does not resolve are dropped.
								    				StringList releaseOrderNameList = new StringList();
								    				for (Iterator iterator = releaseOrderOnTypeList.iterator(); iterator.hasNext();) {
														String realizedChange = (String) iterator.next();
														String[] relDtls1 = realizedChange.split(",");
														relDtls1[0] = PropertyUtil.getSchemaProperty(iCont, relDtls1[0]);
														if (UIUtil.isNotNullAndNotEmpty(relDtls1[0])){
															releaseOrderNameList.addElement(FrameworkUtil.join(relDtls1, ","));
														}
													}
								    				// Stored per type and policy; a later RELEASEORDER
								    				// for the same pair overwrites the list.
								    				if(releaseOrderFromTypePolicyMap.get(typeRealName) == null){
								    					HashMap<String,StringList> releaseOrderOnPolicyMap = new HashMap<String,StringList>();
								    					releaseOrderOnPolicyMap.put(policyRealName, releaseOrderNameList);	
								    					releaseOrderFromTypePolicyMap.put(typeRealName, releaseOrderOnPolicyMap);
									    			} else {
									    				releaseOrderFromTypePolicyMap.get(typeRealName).put(policyRealName,releaseOrderNameList);
									    			}
								    			} else if (attributeKey.equals("OBSOLETEORDER")){
								    				// Case of Obsolete order one layer below
								    				// XPTO,call|NLS_Specs,calcul|CALL_METHOD,call
								    				StringList obsoleteOrderOnTypeList = FrameworkUtil.split(attributeValue, "|");
								    				// Parsed like RELEASEORDER, into the obsolete-order
								    				// map.
								    				StringList obsoleteOrderNameList = new StringList();
								    				for (Iterator iterator = obsoleteOrderOnTypeList.iterator(); iterator.hasNext();) {
								    					String realizedChange = (String) iterator.next();
														String[] relDtls1 = realizedChange.split(",");
														relDtls1[0] = PropertyUtil.getSchemaProperty(iCont, relDtls1[0]);
														if (UIUtil.isNotNullAndNotEmpty(relDtls1[0])){
															obsoleteOrderNameList.addElement(FrameworkUtil.join(relDtls1, ","));
														}
													}
								    				if(obsoleteOrderFromTypePolicyMap.get(typeRealName) == null){
								    					HashMap<String,StringList> obsoleteOrderOnPolicyMap = new HashMap<String,StringList>();
								    					obsoleteOrderOnPolicyMap.put(policyRealName, obsoleteOrderNameList);	
								    					obsoleteOrderFromTypePolicyMap.put(typeRealName, obsoleteOrderOnPolicyMap);
									    			} else {
									    				obsoleteOrderFromTypePolicyMap.get(typeRealName).put(policyRealName,obsoleteOrderNameList);
									    			}
								    			} else if (attributeKey.equals("CHANGE_ASSESSMENT")){
								    				// Parsed the same way, into the change-assessment
								    				// map.
								    				StringList assessmentOnTypeList = FrameworkUtil.split(attributeValue, "|");
								    				StringList assessmentOnTypeNameList = new StringList();
								    				for (Iterator iterator = assessmentOnTypeList.iterator(); iterator.hasNext();) {
								    					String realizedChange = (String) iterator.next();
														String[] relDtls1 = realizedChange.split(",");
														relDtls1[0] = PropertyUtil.getSchemaProperty(iCont, relDtls1[0]);
														if (UIUtil.isNotNullAndNotEmpty(relDtls1[0])){
															assessmentOnTypeNameList.addElement(FrameworkUtil.join(relDtls1, ","));
														}
													}
								    				if(changeAssessmentFromTypePolicyMap.get(typeRealName) == null){
								    					HashMap<String,StringList> assessmentOnPolicyMap = new HashMap<String,StringList>();
								    					assessmentOnPolicyMap.put(policyRealName, assessmentOnTypeNameList);	
								    					changeAssessmentFromTypePolicyMap.put(typeRealName, assessmentOnPolicyMap);
									    			} else {
									    				changeAssessmentFromTypePolicyMap.get(typeRealName).put(policyRealName,assessmentOnTypeNameList);
									    			}
								    			} else if (attributeKey.equals("SUPPORTREVISEANDCONFIG")){
								    				_log.trace("attributeKey is {}",attributeKey);
								    				_log.trace("policyName is {}",policyRealName);
								    				_log.trace("attributeValue is {}",attributeValue);  
								    				// The raw attribute text is stored, and the first
								    				// value per policy wins;
								    				// getECMReviseAndConfigFromPolicy later treats only
								    				// exactly YES as true.
								    				if(racFromPolicyMap.get(policyRealName)==null) {
								    					racFromPolicyMap.put(policyRealName, attributeValue);
								    				}
								    			} else if (attributeKey.equals("SUPPORTPARENTCHECK")){
								    				_log.trace("attributeKey is {}",attributeKey);
								    				_log.trace("policyName is {}",policyRealName);
								    				_log.trace("attributeValue is {}",attributeValue);  
								    				// The type is marked as not supporting parent
								    				// checks, whatever the attribute's value is.
								    				if(!typesNotSupportingParentChecks.contains(typeRealName)) {
								    					typesNotSupportingParentChecks.add(typeRealName);
								    				}
								    			}
								    		} // End of policy attributes
								    	} // End of types policy loop
								   } // End of test on ChangeTypes
								 }// End of loop on changes Type
							   } // End of local element
					        }	// End of if => load CHANGETYPES			
			}
			// CHECKS is parsed on every load, independent of the environment variable.
			xpathExpr = XPath.newInstance("/ECM/CHECKS");
			
			if (xpathExpr != null) {
				element = (Element)xpathExpr.selectSingleNode(docXML);
			
				if (element != null) {
					Iterator<Element> iterCheckList = element.getChildren().iterator();
					Element tmpElement = null;
					while (iterCheckList.hasNext()) {	
					    tmpElement = (Element) iterCheckList.next();
					    if ((tmpElement != null)) {
					    	// TYPE is resolved as a symbolic name. An entry is used only when the
					    	// resolved type and the four other attributes are all non-empty.
					    	String type = PropertyUtil.getSchemaProperty(iCont, tmpElement.getAttributeValue("TYPE"));
					    	String action = tmpElement.getAttributeValue("ACTION");
					    	String operation = tmpElement.getAttributeValue("OPERATION");
					    	String methodCallClass = tmpElement.getAttributeValue("CLASS");
					    	String methodCallFunction = tmpElement.getAttributeValue("METHOD");
					    	if (type != null && !type.isEmpty() 
					    			&& action != null && !action.isEmpty()
					    			&& operation != null && !operation.isEmpty()
					    			&& methodCallClass != null && !methodCallClass.isEmpty()
					    			&& methodCallFunction != null && !methodCallFunction.isEmpty() )
					    	{
					    		// Each operation key receives a fresh copy of this one-element
					    		// list, so later appends to one key do not show under another,
					    		// while the PackageMethod object itself is shared by all keys.
					    		List<PackageMethod> packageMethodList = new ArrayList<PackageMethod>();
					    		PackageMethod pkgMethod = new PackageMethod();
					    		pkgMethod.className = methodCallClass;
					    		pkgMethod.methodName = methodCallFunction; 
					    		packageMethodList.add(pkgMethod);
					    		HashMap<String, List<PackageMethod>> methodMap = additionalChecks.get(type);
					    		if(methodMap == null) {
					    			HashMap<String, List<PackageMethod>> operationMap = new HashMap<String, List<PackageMethod>>();
					    			// DELETE goes under the key Delete, whatever OPERATION says.
					    			if(action.equals("DELETE")){
					    				operationMap.put("Delete", new ArrayList<PackageMethod>(packageMethodList));					    				
					    			} else if (action.equals("ADD")){
					    				if (operation.equals("ALL")){
					    					operationMap.put(XOperationTypeNewVersionName, new ArrayList<PackageMethod>(packageMethodList));
					    					operationMap.put(XOperationTypeNewMinorVersionName, new ArrayList<PackageMethod>(packageMethodList));
					    					operationMap.put(XOperationTypeChangeStatusName, new ArrayList<PackageMethod>(packageMethodList));
					    					operationMap.put(XOperationTypeCreateName, new ArrayList<PackageMethod>(packageMethodList));
					    					operationMap.put(XOperationTypeModifyName, new ArrayList<PackageMethod>(packageMethodList));
					    					operationMap.put(XOperationTypeNoneName, new ArrayList<PackageMethod>(packageMethodList));
					    					operationMap.put(XOperationTypeNewEvolutionName, new ArrayList<PackageMethod>(packageMethodList));
					    				} else if (operation.equals("REVISE")){
					    					operationMap.put(XOperationTypeNewVersionName, new ArrayList<PackageMethod>(packageMethodList));
					    					operationMap.put(XOperationTypeNewMinorVersionName, new ArrayList<PackageMethod>(packageMethodList));
					    				}
					    			}
					    			// The map is stored for the type even when the action or
					    			// operation matched no branch, leaving an empty map that later
					    			// entries for the type fill.
					    			additionalChecks.put(type, operationMap);
					    		} else {
					    			if(methodMap != null) {
						    			if(action.equals("DELETE")){
							    			if(methodMap.get("Delete") == null) {
							    				methodMap.put("Delete", new ArrayList<PackageMethod>(packageMethodList));
							    			} else {
							    				methodMap.get("Delete").add(pkgMethod);
							    			}						    				
							    		} else if (action.equals("ADD")){
							    			// Appends to the existing lists. For type T with a
							    			// first entry ADD REVISE m1 and a second entry ADD ALL
							    			// m2, NewVersion and NewMinorVersion become [m1, m2]
							    			// and the other five keys [m2].
							    			if (operation.equals("ALL")){
							    				if(methodMap.get(XOperationTypeNewVersionName) == null) {
							    					methodMap.put(XOperationTypeNewVersionName, new ArrayList<PackageMethod>(packageMethodList));
							    				} else {
							    					methodMap.get(XOperationTypeNewVersionName).add(pkgMethod);
							    				}
							    				if(methodMap.get(XOperationTypeNewMinorVersionName) == null) {
							    					methodMap.put(XOperationTypeNewMinorVersionName, new ArrayList<PackageMethod>(packageMethodList));
							    				} else {
							    					methodMap.get(XOperationTypeNewMinorVersionName).add(pkgMethod);
							    				}
							    				if(methodMap.get(XOperationTypeChangeStatusName) == null) {
							    					methodMap.put(XOperationTypeChangeStatusName, new ArrayList<PackageMethod>(packageMethodList));
							    				} else {
							    					methodMap.get(XOperationTypeChangeStatusName).add(pkgMethod);
							    				}
							    				if(methodMap.get(XOperationTypeCreateName) == null) {
							    					methodMap.put(XOperationTypeCreateName, new ArrayList<PackageMethod>(packageMethodList));
							    				} else {
							    					methodMap.get(XOperationTypeCreateName).add(pkgMethod);
							    				}
							    				if(methodMap.get(XOperationTypeModifyName) == null) {
							    					methodMap.put(XOperationTypeModifyName, new ArrayList<PackageMethod>(packageMethodList));
							    				} else {
							    					methodMap.get(XOperationTypeModifyName).add(pkgMethod);
							    				}
							    				if(methodMap.get(XOperationTypeNoneName) == null) {
							    					methodMap.put(XOperationTypeNoneName, new ArrayList<PackageMethod>(packageMethodList));
							    				} else {
							    					methodMap.get(XOperationTypeNoneName).add(pkgMethod);
							    				}
							    				if(methodMap.get(XOperationTypeNewEvolutionName) == null) {
							    					methodMap.put(XOperationTypeNewEvolutionName, new ArrayList<PackageMethod>(packageMethodList));
							    				} else {
							    					methodMap.get(XOperationTypeNewEvolutionName).add(pkgMethod);
							    				}
							    			} else if (operation.equals("REVISE")){
							    				if(methodMap.get(XOperationTypeNewVersionName) == null) {
							    					methodMap.put(XOperationTypeNewVersionName, new ArrayList<PackageMethod>(packageMethodList));
							    				} else {
							    					methodMap.get(XOperationTypeNewVersionName).add(pkgMethod);
							    				}
							    				if(methodMap.get(XOperationTypeNewMinorVersionName) == null) {
							    					methodMap.put(XOperationTypeNewMinorVersionName, new ArrayList<PackageMethod>(packageMethodList));
							    				} else {
							    					methodMap.get(XOperationTypeNewMinorVersionName).add(pkgMethod);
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
		}
		_log.trace("End loadECMConfigurationXML");
	}

	
	/**
	 * check if an type is allowed for realized change
	 * @param iCont
	 * @param iType
	 * @return
	 * @throws Exception
	 */
	public static boolean isObjectTypeAllowedForRealized(Context iCont, String iType) throws Exception {
		_log.trace("isObjectTypeAllowedForRealized start for {}",iType);
		//Allowed = 				2 / Yes,		1 / empty
		//Forbidden = 				0 / No
		int objectAllowanceForRealized = getObjectTypeAllowedForRealizedChangeProperty(iCont, iType);
		_log.trace("objectAllowanceForRealized : {}",objectAllowanceForRealized);
		// Tier 2, or the name Alternate Reference, allows at once and tier 0 refuses. Tier 1,
		// meaning no decision on the type or inherited from such a chain, is settled by the
		// CustomerExposition check.
		if((objectAllowanceForRealized == 2) || iType.equals("Alternate Reference")) {
			return true;
		} else if (objectAllowanceForRealized == 0) {
			return false;
		} else { 
			//additional research on customer exposure
			if(!isObjectTypeAllowedForRealizedCustomerExpositionProperty(iCont, iType)) {
				return false;
			}
			return true;
		}
	}
	
	/**
	 * check if a relationship name is allowed for realized change
	 * @param iCont
	 * @param iName
	 * @return
	 * @throws Exception
	 */
	public static boolean isRelationshipTypeAllowedForRealized(Context iCont, String iName) throws Exception {
		_log.trace("isRelationshipTypeAllowedForRealized start for {}",iName);
		//Allowed = 				2 / Yes,		1 / empty
		//Forbidden = 				0 / No
		int objectAllowanceForRealized = getRelationshipTypeAllowedForRealizedChangeProperty(iCont, iName);
		_log.trace("relationshipAllowanceForRealized : {}",objectAllowanceForRealized);
		// Tier 2 allows and tier 0 refuses; tier 1 depends on the exposition check below.
		if((objectAllowanceForRealized == 2) ) {
			return true;
		} else if (objectAllowanceForRealized == 0) {
			return false;
		} else { 
			//additional research on customer exposure
			if(!iName.equals("hasSemanticVersion")) {
				// hasSemanticVersion skips the exposition check, so at tier 1 it is always
				// allowed.
				if(!isRelationshipTypeAllowedForRealizedCustomerExpositionProperty(iCont, iName)) {
					return false;
				}	
			}
			return true;
		}
	}
	
	/**
	 * Hierarchical research in attribute "allowed for realized" for an object type
	 * @param iCont
	 * @param iType
	 * @return
	 * @throws Exception
	 */
	public static int getObjectTypeAllowedForRealizedChangeProperty(Context iCont, String iType) throws Exception {
		
		final String YES = "Yes";
		final String NO = "No";
		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = getInstance(iCont);
		
		// Cached tiers are checked forced, allowed, forbidden; the forbidden list already holds
		// the constructor defaults.
		if(enoviaUnifiedChangeLocalCache.allowedForcedObjectTypesRealized.contains(iType)) {
			return 2;
		} else if(enoviaUnifiedChangeLocalCache.allowedObjectTypesRealized.contains(iType)) {
			return 1;
		}else if(enoviaUnifiedChangeLocalCache.forbiddenObjectTypesRealized.contains(iType)) {
			return 0;
		} else { //We will need additional research
			String typePropertyOnType = null;
			typePropertyOnType = PropertyUtil.getSchemaProperty(iCont, "type", iType, "IPML.ChangeManagementRealized");
			// Yes gives 2 and No gives 0, ignoring case; any other non-empty value is treated like
			// a missing one, and the parent decides.
			if (typePropertyOnType != null && !typePropertyOnType.isEmpty()) {
				if(typePropertyOnType.equalsIgnoreCase(YES)){
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCacheFinal.allowedForcedObjectTypesRealized.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
					return 2;
				}else if (typePropertyOnType.equalsIgnoreCase(NO)){
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCacheFinal.forbiddenObjectTypesRealized.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
					return 0;
				}
			} 
			String _oParentTypeName = MqlUtil.mqlCommand(iCont, "list type $1 select derived dump",true, iType);
			_log.trace("Parent type is : {}", _oParentTypeName);
			if((_oParentTypeName != null) && !(_oParentTypeName.isEmpty() || _oParentTypeName.equals("null"))) {
				// The parent's tier is computed and cached recursively, then copied to this type.
				// For child C of root R, where R has Yes and C has no property, R gets 2 and C is
				// cached as forced with 2 as well.
				int parentAllowedForRealized = getObjectTypeAllowedForRealizedChangeProperty(iCont, _oParentTypeName);
				if(parentAllowedForRealized == 2){
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCacheFinal.allowedForcedObjectTypesRealized.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
					return 2;
				} else if(parentAllowedForRealized == 1) {
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCacheFinal.allowedObjectTypesRealized.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
					return 1;
				} else{
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");				
					enoviaUnifiedChangeLocalCacheFinal.forbiddenObjectTypesRealized.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
					return 0;
				}
			} else {
				// A root with no property gets the default tier 1, cached in the allowed list.
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCacheFinal.allowedObjectTypesRealized.add(iType);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
				return 1;
			}
		}
	}
	
	/**
	 * Hierarchical research in attribute "allowed for realized" for a relationship type
	 * @param iCont
	 * @param iType
	 * @return
	 * @throws Exception
	 */
	public static int getRelationshipTypeAllowedForRealizedChangeProperty(Context iCont, String iType) throws Exception {
		
		final String YES = "Yes";
		
		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = getInstance(iCont);
		
		if(enoviaUnifiedChangeLocalCache.allowedForcedRelationshipTypesRealized.contains(iType)) {
			return 2;
		} else if(enoviaUnifiedChangeLocalCache.allowedRelationshipTypesRealized.contains(iType)) {
			return 1;
		}else if(enoviaUnifiedChangeLocalCache.forbiddenRelationshipTypesRealized.contains(iType)) {
			return 0;
		} else { //We will need additional research
			String typePropertyOnType = null;
			// Relationships are not walked up any hierarchy; only the relationship's own property
			// counts.
			typePropertyOnType = PropertyUtil.getSchemaProperty(iCont, "relationship", iType, "IPML.ChangeManagementRealized");
			if (typePropertyOnType != null && !typePropertyOnType.isEmpty()) {
				// Yes gives 2; any other non-empty value, not only No, gives 0.
				if(typePropertyOnType.equalsIgnoreCase(YES)){
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCacheFinal.allowedForcedRelationshipTypesRealized.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
					return 2;
				}else {
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCacheFinal.forbiddenRelationshipTypesRealized.add(iType);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
					return 0;
				}
			} 
			// No property gives the default tier 1, which is cached.
			ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
			enoviaUnifiedChangeLocalCacheFinal.allowedRelationshipTypesRealized.add(iType);
			CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
			return 1;
		}
	}

	/**
	 * check if an object type is considered as programmer product
	 * @param iCont
	 * @param iTypeName
	 * @return
	 * @throws Exception
	 */
	public static boolean isObjectTypeAllowedForRealizedCustomerExpositionProperty(Context iCont, String iTypeName) throws Exception {
		_log.trace("isObjectTypeAllowedForRealizedCustomerExpositionProperty starts for type : {}",iTypeName);
		
		final String PROGAMMER = "Programmer";
		
		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = getInstance(iCont);
		// Cached answers first, the programmer list before the other one.
		if(enoviaUnifiedChangeLocalCache.programmerObjectTypes.contains(iTypeName)) {
			_log.trace("returns true from cache");
			return true;
		}else if(enoviaUnifiedChangeLocalCache.notProgrammerObjectTypes.contains(iTypeName)) {
			_log.trace("returns false from cache");
			return false;
		} else { //We will need additional research
			String typeCustExpositionPropOnType = null;
			typeCustExpositionPropOnType = PropertyUtil.getSchemaProperty(iCont, "type", iTypeName, "CustomerExposition");
			// Only Programmer, ignoring case, gives true; any other non-empty CustomerExposition
			// value gives false for this type.
			if (typeCustExpositionPropOnType != null && !typeCustExpositionPropOnType.isEmpty()) {
				if(typeCustExpositionPropOnType.equalsIgnoreCase(PROGAMMER)){
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCacheFinal.programmerObjectTypes.add(iTypeName);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);	
					_log.trace("returns true and added in cache");
					return true;
				}else {
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");				
					enoviaUnifiedChangeLocalCacheFinal.notProgrammerObjectTypes.add(iTypeName);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
					_log.trace("returns false and added in cache");
					return false;
				}
			} 
			String _oParentTypeName = MqlUtil.mqlCommand(iCont, "list type $1 select derived dump",true, iTypeName);
			_log.trace("Parent type is : {}", _oParentTypeName);
			if((_oParentTypeName != null) && !(_oParentTypeName.isEmpty() || _oParentTypeName.equals("null"))) {
				
				// Without the property the parent decides, and its answer is cached for this type.
				if(isObjectTypeAllowedForRealizedCustomerExpositionProperty(iCont, _oParentTypeName)) {
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCacheFinal.programmerObjectTypes.add(iTypeName);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
					_log.trace("returns true through parent and added in cache");
					return true;
				} else {
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");				
					enoviaUnifiedChangeLocalCacheFinal.notProgrammerObjectTypes.add(iTypeName);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
					_log.trace("returns false through parent and added in cache");
					return false;
				}
			} else {
				// A root with no CustomerExposition property counts as programmer, so the realized
				// check allows it.
				ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
				enoviaUnifiedChangeLocalCacheFinal.programmerObjectTypes.add(iTypeName);
				CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
				_log.trace("returns true (default) and added in cache");
				return true;
			}
		}
	}
	
	/**
	 * check if a relationship type is considered as programmer product
	 * @param iCont
	 * @param iName
	 * @return
	 * @throws Exception
	 */
	public static boolean isRelationshipTypeAllowedForRealizedCustomerExpositionProperty(Context iCont, String iName) throws Exception {
		
		final String PROGAMMER = "Programmer";
		
		ECMConfigurationDataSchema enoviaUnifiedChangeLocalCache = getInstance(iCont);
		// Cached answers first, programmer before not-programmer.
		if(enoviaUnifiedChangeLocalCache.programmerRelationshipTypes.contains(iName)) {
			return true;
		}else if(enoviaUnifiedChangeLocalCache.notProgrammerRelationshipTypes.contains(iName)) {
			return false;
		} else { //We will need additional research
			String typeCustExpositionPropOnType = null;
			typeCustExpositionPropOnType = PropertyUtil.getSchemaProperty(iCont, "relationship", iName, "CustomerExposition");
			// Only Programmer, ignoring case, is true and any other non-empty value is false;
			// there is no parent walk.
			if (typeCustExpositionPropOnType != null && !typeCustExpositionPropOnType.isEmpty()) {
				if(typeCustExpositionPropOnType.equalsIgnoreCase(PROGAMMER)){
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCacheFinal.programmerRelationshipTypes.add(iName);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
					return true;
				}else {
					ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
					enoviaUnifiedChangeLocalCacheFinal.notProgrammerRelationshipTypes.add(iName);
					CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
					return false;
				}
			} 
			// No property counts as programmer and is cached as such.
			ECMConfigurationDataSchema enoviaUnifiedChangeLocalCacheFinal = (ECMConfigurationDataSchema)CacheUtil.getCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA");
			enoviaUnifiedChangeLocalCacheFinal.programmerRelationshipTypes.add(iName);
			CacheUtil.setCacheObject(iCont, "ECM_CONFIGURATION_SCHEMA", enoviaUnifiedChangeLocalCacheFinal);
			return true;
		}
	}
}
