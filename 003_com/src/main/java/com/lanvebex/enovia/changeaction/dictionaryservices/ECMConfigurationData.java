/*
 * Parses the ECM configuration XML, read from the ECMConfig page or passed in, into in-memory
 * tables and keeps the result as one shared object in the platform cache under
 * "ECM_CONFIGURATION_MIGRATED". getInstance returns that cached object, or builds a new one
 * through loadECMConfigurationXML. The loader fills, in order, role lists in the cache,
 * allowed-type lists, change groups, custom attributes, per-policy settings and state lists, and
 * per-type check methods. Policy settings are wrapped in AffectedItems and stored under the pseudo
 * type "POLICIES", where static helpers such as getAutoApprovalValue look them up. Getters hand
 * out the live maps and lists, not copies, and reloadECMCache drops the cache entry so the next
 * getInstance rebuilds from the page.
 */
package com.lanvebex.enovia.changeaction.dictionaryservices;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkException;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Get the data from the ECM Configuration.
 */

public class ECMConfigurationData {

	/**
	 * These names double as attribute names on a POLICIES child element and as keys in the
	 * per-policy settings map built by loadECMConfigurationXML; PROPOSED_REQUIRED_STATE is also
	 * tested by name in getStateValueFromConfigItems.
	 */
	public static final String MACRO_STATE_APPROVE = "APPROVE";
	public static final String MACRO_STATE_RELEASE = "RELEASE";
	public static final String MACRO_STATE_OBSOLETE = "OBSOLETE";
	public static final String MACRO_STATE_FROZEN = "FROZEN";
	public static final String PROPOSED_REQUIRED_STATE = "PROPOSED_REQUIRED_STATE";

	/**
	 * Maps a type name to a map from policy name to AffectedItems. Each subtype of a configured type
	 * keeps its own inner map, to which the type's policies are added.
	 */
	private HashMap affectedItems = new HashMap();
	/**
	 * Maps "type:policy" to a group name; the loader only produces keys for type "POLICIES" and
	 * the names returned by getSubTypes, so policy "P1" with GROUP="G1" yields "POLICIES:P1" ->
	 * "G1".
	 */
	private HashMap groupByItems = new HashMap();
	/**
	 * Group name to Group; filled from the CHANGEGROUPS children and, for a policy without a GROUP
	 * attribute, under that policy's own name.
	 */
	private HashMap groups = new HashMap();
	/**
	 * Type name to allowed policy list, read by getAllowedPolicyList, which returns null for a
	 * type with no entry.
	 */
	private HashMap allowedTypePoliciesAll = new HashMap();
	private StringList policies = new StringList();
	private StringList policiesActual = new StringList();
	private StringList customChangePolicies = new StringList();
	private StringList types = new StringList();
	private StringList typesActual = new StringList();
	/**
	 * Policy name to its state names, as split on commas from the policy state query in
	 * loadECMConfigurationXML; read by getAllStates.
	 */
	private HashMap policyStates = new HashMap();
	/**
	 * CUSTOM_ATTRIBUTES child element name to that element's raw ATTRIBUTES string; a later child
	 * with the same name overwrites the earlier one.
	 */
	private HashMap interfaceAttributes = new HashMap();
	/**
	 * Each CustomChange is held under two keys, "type:policy" and the configured type name, so
	 * iterating this map visits every entry twice.
	 */
	private HashMap customChanges = new HashMap();
	private StringList customTypeNames = new StringList();
	private StringList customRelNames = new StringList();
	private StringList processedInterfaces = new StringList();
	private StringList slRevisionablePolicyStates = new StringList();
	/**
	 * Guards one whole load of the configuration; it belongs to the instance, so it only
	 * serializes loads into the same object.
	 */
	private Object _lock = new Object();
	private StringList allowedTypeReferentials = new StringList();
	private StringList allowedTypeContext = new StringList();
	private StringList allowedTypeProposed = new StringList();

	private static final Map ECMConfigTenentDataMap = new LinkedHashMap();

	/**
	 * Resolved type name to operation name (such as "Delete" or "For Revise") to the class and
	 * method pairs configured under /ECM/CHECKS, in document order.
	 */
	private HashMap<String, HashMap<String, List<PackageMethod>>> additionalChecks = new HashMap<String, HashMap<String, List<PackageMethod>>>();
	/**
	 * The getter returns this map itself, so any entry a caller stores is seen by every later
	 * caller of the cached instance.
	 */
	private HashMap<String, HashMap<String, List<ObjectMethod>>> additionalChecksCache = new HashMap<String, HashMap<String, List<ObjectMethod>>>();
	/**
	 * Starts with both fields null and is filled only when setMirrorObjectMethod succeeds.
	 */
	private ObjectMethod cachedMirrorObjectImplementation = new ObjectMethod();
 
	/**
	 * Class and method names as configured for a check, kept as plain strings without being
	 * loaded.
	 */
	public static final class PackageMethod {
		public String className = null;
		public String methodName = null;
	}

	/**
	 * A resolved reflective Method together with the object it is meant to be invoked on.
	 */
	public static final class ObjectMethod {
		public Method methodeName = null;
		public Object object = null;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing ECMConfigurationData;
	 * setCustomChangeAttributes creates a throwaway one for that.
	 */
	public class CustomChange {
		private String _createJPO = null;
		private String _cancelJPO = null;
		private String _type = null;
		private String _policy = null;
		private String _customRel = null;
		private String _customChangeLastPendingState = null;
		private String _customChangeReleaseState = null;
		private String _customChangeApprovedState = null;
		private String _customChangeCancelledState = null;
		private String _customChangeRTORel = null;
		private String _customChangeRTODirection = null;
		private String _customChangeRTOSelectExp = null;
		private StringList _customChangeRTODetails = null;

		public CustomChange(String sType, String sPolicy, String sCustomRel, String sCreateJPO,
		        String sCustomChangeLastPendingState, String sCustomChangeApprovedState,
		        String sCustomChangeReleaseState, StringList sCustomChangeRTODetails, String sCancelJPO,
		        String sCustomChangeCancelledState) {
			_type = sType;
			_policy = sPolicy;
			_customRel = sCustomRel;
			_createJPO = sCreateJPO;
			_customChangeLastPendingState = sCustomChangeLastPendingState;

			_customChangeRTOSelectExp = "";
			_customChangeReleaseState = sCustomChangeReleaseState;
			_customChangeApprovedState = sCustomChangeApprovedState;
			_cancelJPO = sCancelJPO;
			_customChangeCancelledState = sCustomChangeCancelledState;

			// Two details mean relationship name and direction; one detail is taken as a ready
			// select expression; null or any other count leaves the expression empty. Example:
			// ("R", "from") gives "to[R].from.id", ("R", "to") gives "from[R].to.id"; the
			// direction test ignores case.
			if (sCustomChangeRTODetails != null)
				if (sCustomChangeRTODetails.size() == 2) {
					_customChangeRTORel = (String) sCustomChangeRTODetails.get(0);
					_customChangeRTODirection = (String) sCustomChangeRTODetails.get(1);
					if ("from".equalsIgnoreCase(_customChangeRTODirection)) {
						_customChangeRTOSelectExp = "to[" + _customChangeRTORel + "].from.id";
					} else {
						_customChangeRTOSelectExp = "from[" + _customChangeRTORel + "].to.id";
					}
				} else if (sCustomChangeRTODetails.size() == 1) {
					_customChangeRTOSelectExp = (String) sCustomChangeRTODetails.get(0);
				}
		}

		public String getPolicy() {
			return _policy;
		}

		public String getCustomChangeReleaseState() {
			return _customChangeReleaseState;
		}

		public String getCustomChangeApprovedState() {
			return _customChangeApprovedState;
		}

	}

	/**
	 * Wraps the settings map of one configured policy; setAffectedItems shares the same instance
	 * between the "POLICIES" entry and each name returned by getSubTypes.
	 */
	public class AffectedItems {
		private String _sType = null;
		private String _sPolicy = null;
		private Map<String, String> _settingsMap = null;

		/**
		 * Private, yet callable from ECMConfigurationData because Java lets an enclosing class
		 * reach the private members of its inner classes. The map is kept by reference, not
		 * copied.
		 */
		private void setAffectedItems(Context context, String sType, String sPolicy, Map memberSettings) {

			_sType = sType;

			_sPolicy = sPolicy;

			_settingsMap = memberSettings;
		}

		public Map getConfigSettings() {
			return _settingsMap;

		}
	}

	/**
	 * Holds the three role-related attribute values of a change group exactly as read from the
	 * XML, without resolving them.
	 */
	public class Group {
		private String _sRTO = null;
		private String _sTechRole = null;
		private String _sSrTechRole = null;

		public Group(String sRTO, String sTechRole, String sSrTechRole) {
			_sRTO = sRTO;
			_sTechRole = sTechRole;
			_sSrTechRole = sSrTechRole;
		}

		public String getRTO() {
			return _sRTO;
		}

		public String getTechRole() {
			return _sTechRole;
		}

		public String getSrTechRole() {
			return _sSrTechRole;
		}
	}

	/**
	 * Also serves as the throwaway enclosing instance needed to create AffectedItems, Group and
	 * CustomChange objects; all of its tables start empty.
	 */
	private ECMConfigurationData() {
		// default constructor used for resetting
	}

	/**
	 * Loads the configuration at once, so a constructed instance is either fully populated or the
	 * constructor throws.
	 */
	private ECMConfigurationData(Context context, String configFileContent) throws Exception {
		loadECMConfigurationXML(context, configFileContent);
	}

	public static ECMConfigurationData getInstance(Context context) throws ChangeActionException {
		return getInstance(context, null);
	}

	/**
	 * With configFileContent null the XML is read from the ECMConfig page. The content is only
	 * used when nothing is cached, so a cached instance is returned unchanged even if other
	 * content is passed. Any failure, including XML parse errors or a missing ROLEADMINISTRATION
	 * element, comes out as ChangeActionException with the cause attached.
	 */
	public static ECMConfigurationData getInstance(Context context, String configFileContent)
	        throws ChangeActionException {
		try {
			ECMConfigurationData data = (ECMConfigurationData) CacheUtil.getCacheObject(context,
			        "ECM_CONFIGURATION_MIGRATED");

			// The cache lookup runs outside the lock; only building and storing the object happen
			// under the class lock.
			if (data == null) {
				synchronized (ECMConfigurationData.class) {
					data = new ECMConfigurationData(context, configFileContent);
					CacheUtil.setCacheObject(context, "ECM_CONFIGURATION_MIGRATED", data);
				}
			}

			return data;
		} catch (Exception ex) {
			throw new ChangeActionException("Unable to get instance of ECMConfigurationData : " + ex.getMessage(), ex);
		}
	}

	/**
	 * The reset runs on an empty temporary instance only for its side effect of removing the cache
	 * entry; getInstance then rebuilds from the ECMConfig page. The previously cached object is
	 * not cleared, so callers still holding it keep the old data.
	 */
	public static void reloadECMCache(Context context) throws Exception {
		ECMConfigurationData emptyObj = new ECMConfigurationData();
		emptyObj.resetAffectedItems(context);
		getInstance(context);
	}

	/**
	 * Replaces the parsed tables with fresh empty ones and removes the cache entry so the next
	 * getInstance builds anew. The allowed-type lists, check maps and mirror method are not
	 * touched; on a new instance, where loadECMConfigurationXML calls this first, they are still
	 * empty.
	 */
	public void resetAffectedItems(Context context) throws Exception {
		affectedItems = new HashMap();
		groupByItems = new HashMap();
		groups = new HashMap();
		allowedTypePoliciesAll = new HashMap();
		policies = new StringList();
		policiesActual = new StringList();
		customChangePolicies = new StringList();
		types = new StringList();
		typesActual = new StringList();
		policyStates = new HashMap();
		interfaceAttributes = new HashMap();
		processedInterfaces = new StringList();
		slRevisionablePolicyStates = new StringList();
		customChanges = new HashMap();
		customTypeNames = new StringList();
		customRelNames = new StringList();
		CacheUtil.removeCacheObject(context, "ECM_CONFIGURATION_MIGRATED");
	}

	/**
	 * Registers one policy's settings under sType and under every name getSubTypes returns for it,
	 * and records the policy's group for each "type:policy" pair. The loader calls it with sType
	 * "POLICIES". A later call for the same type and policy replaces the earlier AffectedItems.
	 */
	private void setAffectedItems(Context context, String sType, String sPolicy, Map memberSettings) throws Exception {

		// A throwaway instance supplies the enclosing object that AffectedItems and Group require;
		// its own tables are never read.
		ECMConfigurationData ccd = new ECMConfigurationData();

		AffectedItems affectedItems = ccd.new AffectedItems();

		affectedItems.setAffectedItems(context, sType, sPolicy, memberSettings);

		HashMap types = null;

		HashMap policies;

		// Reusing the existing inner map keeps policies registered earlier for the same type in
		// place.
		if (this.affectedItems.containsKey(sType)) {
			policies = (HashMap) this.affectedItems.get(sType);
		} else {
			policies = new HashMap();
		}
		policies.put(sPolicy, affectedItems);
		this.affectedItems.put(sType, policies);

		String sGroupName = "";
		sGroupName = (String) memberSettings.get("GROUP");
		// Without a GROUP setting the policy forms its own group named after it. Because
		// CHANGEGROUPS is loaded before POLICIES, such a policy replaces any change group of the
		// same name. With GROUP set, only the mapping is recorded, and the Group of that name
		// comes from CHANGEGROUPS alone.
		if (UIUtil.isNullOrEmpty(sGroupName)) {
			sGroupName = sPolicy;
			groups.put(sGroupName, ccd.new Group((String) memberSettings.get("RTO"),
			        (String) memberSettings.get("TECHROLE"), (String) memberSettings.get("SRTECHROLE")));
		}
		groupByItems.put(sType + ":" + sPolicy, sGroupName);

		// A failing query throws FrameworkException out of this method and aborts the whole load.
		StringList sl = getSubTypes(context, sType);
		for (Iterator typesItr = sl.iterator(); typesItr.hasNext();) {
			String sSubType = (String) typesItr.next();
			groupByItems.put(sSubType + ":" + sPolicy, sGroupName);

			// Looks up sSubType, so each subtype keeps its own policy map and sType's policy is
			// added to it.
			if (this.affectedItems.containsKey(sSubType)) {
				policies = (HashMap) this.affectedItems.get(sSubType);
			} else {
				policies = new HashMap();
			}
			policies.put(sPolicy, affectedItems);
			this.affectedItems.put(sSubType, policies);
		}
	}

	/**
	 * Replaces any group already stored under sName.
	 */
	public void setGroups(String sName, String sRTO, String sTechRole, String sSrTechRole) {
		ECMConfigurationData ccd = new ECMConfigurationData();
		Group group = ccd.new Group(sRTO, sTechRole, sSrTechRole);
		groups.put(sName, group);
	}

	/**
	 * The same CustomChange is stored under "type:policy" and under sECMConfigCATypeName so it can
	 * be found by either; existing entries under those keys are replaced.
	 */
	public void setCustomChangeAttributes(String sECMConfigCATypeName, String sType, String sPolicy,
	        String sCustomRel, String sCreateJPO, String sCustomChangeLastPendingState, String sCustomChangeApprovedState,
	        String sCustomChangeReleaseState, StringList sCustomChageRTORel, String sCancelJPO,
	        String sCustomChangeCancelledState) {
		ECMConfigurationData ccd = new ECMConfigurationData();

		CustomChange customChange = ccd.new CustomChange(sType, sPolicy, sCustomRel, sCreateJPO,
		        sCustomChangeLastPendingState, sCustomChangeApprovedState, sCustomChangeReleaseState, sCustomChageRTORel,
		        sCancelJPO, sCustomChangeCancelledState);
		customChanges.put(sType + ":" + sPolicy, customChange);
		customChanges.put(sECMConfigCATypeName, customChange);
	}

	/**
	 * Runs the type listing query selecting name and derivative with "|" as the dump separator,
	 * then splits the whole output on "|" into one flat list of names.
	 */
	public StringList getSubTypes(Context context, String sType) throws FrameworkException {
		String command = "list type $1 select $2 $3 dump $4";
		StringList commandResults = FrameworkUtil.split(
		        MqlUtil.mqlCommand(context, command, new String[] { sType, "name", "derivative", "|" }), "|");
		return commandResults;
	}

	/**
	 * Returns the live two-level map (type, then policy, then AffectedItems) that
	 * getAutoApprovalValue, getStateValueFromConfigItems and getRelsForPromotionOrder read.
	 */
	public HashMap getAllConfigItems(Context context) {
		return affectedItems;
	}

	public HashMap<String, HashMap<String, List<PackageMethod>>> getAdditionalChecks(Context context) {
		return additionalChecks;
	}

	public HashMap<String, HashMap<String, List<ObjectMethod>>> getAdditionalChecksCache(Context context) {
		return additionalChecksCache;
	}

	/**
	 * Returns the holder itself; its fields stay null until setMirrorObjectMethod has succeeded
	 * once.
	 */
	public ObjectMethod getMirroredSynchroObjectMethod(Context context) {
		return cachedMirrorObjectImplementation;
	}

	/**
	 * Loads a class by name, creates it through its no-argument constructor and looks up
	 * retrieveMirroredObjectIds(Context, List, Map). Any failure is printed to standard output and
	 * swallowed, leaving the holder as it was. Both fields are assigned only after every step has
	 * succeeded, so the holder never gets a method without its object.
	 */
	public void setMirrorObjectMethod(Context context) {
		try {
			Class cl = Class
			        .forName("com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities");
			Object object = cl.newInstance();
			Method method = cl.getMethod("retrieveMirroredObjectIds", new Class[] { Context.class, java.util.List.class,
			        java.util.Map.class });
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			cachedMirrorObjectImplementation.methodeName = method;
			cachedMirrorObjectImplementation.object = object;
		} catch (Exception e) {
			System.out.println("Unable to load object method for change and synchro" + e.getMessage());
		}
	}

	public HashMap getCustomChanges(Context context) {
		return customChanges;
	}

	public StringList getCustomChangeTypeNames(Context context) {
		return customTypeNames;
	}

	public StringList getCustomChangeRelNames(Context context) {
		return customRelNames;
	}

	public HashMap getGroupByItems(Context context) {
		return groupByItems;
	}

	/**
	 * Builds the "type:policy" key; returns null if that pair was never registered.
	 */
	public String getGroupName(Context context, String sType, String sPolicy) throws FrameworkException {
		return (String) groupByItems.get(sType + ":" + sPolicy);
	}

	/**
	 * Uses the argument as the whole key, so it only matches when the caller passes a string in
	 * the stored "type:policy" form.
	 */
	public String getGroupName(Context context, String sCustomchangeType) throws FrameworkException {
		return (String) groupByItems.get(sCustomchangeType);
	}

	public HashMap getPolicyStateMap(Context context) {
		return policyStates;
	}

	public HashMap getInterfaceAttributeMap(Context context) {
		return interfaceAttributes;
	}

	/**
	 * Returns the stored list itself, or null when the type has no entry.
	 */
	public StringList getAllowedPolicyList(Context context, String sType) throws Exception {
		return (StringList) allowedTypePoliciesAll.get(sType);
	}

	public StringList getAllowedTypeForReferentials() throws Exception {
		return allowedTypeReferentials;
	}

	public StringList getAllowedTypeForContext() throws Exception {
		return allowedTypeContext;
	}

	public StringList getAllowedTypeForProposed() throws Exception {
		return allowedTypeProposed;
	}

	/**
	 * Every section is optional except ROLEADMINISTRATION: a missing section just leaves its table
	 * empty. Sections are read in a fixed order that matters for groups (see setAffectedItems).
	 * Holding _lock keeps a second load into this instance from interleaving with the reset and
	 * refill.
	 */
	private void loadECMConfigurationXML(Context context, String configFileContent) throws Exception {
		synchronized (_lock) {
			// Clears earlier data first so a reload starts empty; this also removes the cache
			// entry, which getInstance sets again after construction.
			resetAffectedItems(context);
			String configXMLContent = null;
			if (configFileContent == null) {
				String page = "ECMConfig";
				configXMLContent = MqlUtil.mqlCommand(context, "print page $1 select $2 dump",
				        new String[] { page, "content" });
			} else {
				System.out.println("Info ODT : building from given input");
				configXMLContent = configFileContent;
			}
			// A null or empty page leaves every table empty and the role lists uncached; no error
			// is raised.
			if (!UIUtil.isNullOrEmpty(configXMLContent)) {
				SAXBuilder builder = new SAXBuilder();
				// Doctype declarations are rejected and external entities are not resolved, so
				// parsing reads only the given string.
				builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = builder.build(new StringReader(configXMLContent));
				// The default namespace is registered only on the ROLEADMINISTRATION XPath; the
				// other XPaths below are built without it.
				Namespace anotherNS = Namespace.getNamespace("", "http://www.calnera.com/schemas/ccf");

				XPath changeManagerXPath = XPath.newInstance("/ECM/ROLEADMINISTRATION");
				changeManagerXPath.addNamespace(anotherNS);
				// If the element is missing this is null and the next line throws
				// NullPointerException, which fails the whole load.
				Element installerElem = (Element) changeManagerXPath.selectSingleNode(doc);

				setRoles(context, installerElem.getAttributeValue("CHANGE_COORDINATOR_ROLES"),
				        installerElem.getAttributeValue("CHANGE_ADMINISTRATOR_ROLES"));

				// set REFERENTIAL types
				XPath allowedTypesXPath = XPath.newInstance("/ECM/ALLOWEDTYPES/REFERENTIAL");
				// Each child's NAME is resolved through
				// ChangeActionUtil.getPropertyOnlyIfExistingByList and every resulting name is
				// appended; duplicates across children are kept. The CONTEXT and PROPOSED sections
				// below follow the same pattern into their own lists.
				if (allowedTypesXPath != null) {
					Element allowedTypesElem = (Element) allowedTypesXPath.selectSingleNode(doc);

					if (allowedTypesElem != null) {
						for (java.util.Iterator allowedTypesItr = allowedTypesElem.getChildren()
						        .iterator(); allowedTypesItr.hasNext();) {

							Element allowedType = null;
							allowedType = (Element) allowedTypesItr.next();
							if (allowedType != null) {
								List listOfTypes = ChangeActionUtil.getPropertyOnlyIfExistingByList(context,
								        allowedType.getAttributeValue("NAME"));
								allowedTypeReferentials.addAll(listOfTypes);
							}
						}
					}
				}

				// set CONTEXT types
				XPath allowedContextTypesXPath = XPath.newInstance("/ECM/ALLOWEDTYPES/CONTEXT");
				if (allowedContextTypesXPath != null) {
					Element allowedTypesElem = (Element) allowedContextTypesXPath.selectSingleNode(doc);

					if (allowedTypesElem != null) {
						for (java.util.Iterator allowedTypesItr = allowedTypesElem.getChildren()
						        .iterator(); allowedTypesItr.hasNext();) {

							Element allowedType = null;
							allowedType = (Element) allowedTypesItr.next();
							if (allowedType != null) {
								List listOfTypes = ChangeActionUtil.getPropertyOnlyIfExistingByList(context,
								        allowedType.getAttributeValue("NAME"));
								allowedTypeContext.addAll(listOfTypes);
							}
						}
					}
				}

				// set PROPOSED types
				XPath allowedProposedTypesXPath = XPath.newInstance("/ECM/ALLOWEDTYPES/PROPOSED");
				if (allowedProposedTypesXPath != null) {
					Element allowedTypesElem = (Element) allowedProposedTypesXPath.selectSingleNode(doc);

					if (allowedTypesElem != null) {
						for (java.util.Iterator allowedTypesItr = allowedTypesElem.getChildren()
						        .iterator(); allowedTypesItr.hasNext();) {

							Element allowedType = null;
							allowedType = (Element) allowedTypesItr.next();
							if (allowedType != null) {
								List listOfTypes = ChangeActionUtil.getPropertyOnlyIfExistingByList(context,
								        allowedType.getAttributeValue("NAME"));
								allowedTypeProposed.addAll(listOfTypes);
							}
						}
					}
				}

				// Each child's element name is the group name and its RTO, TECHROLE and SRTECHROLE
				// attributes are stored as given; a repeated name keeps the last child.
				XPath groupsXPath = XPath.newInstance("/ECM/CHANGEGROUPS");
				if (groupsXPath != null) {
					Element groupElem = (Element) groupsXPath.selectSingleNode(doc);
					if (groupElem != null) {
						for (java.util.Iterator groupItr = groupElem.getChildren().iterator(); groupItr.hasNext();) {
							Element group = null;
							group = (Element) groupItr.next();
							if (group != null) {
								String RTO = group.getAttributeValue("RTO");
								String TECHROLE = group.getAttributeValue("TECHROLE");
								String SRTECHROLE = group.getAttributeValue("SRTECHROLE");

								setGroups(group.getName(), RTO, TECHROLE, SRTECHROLE);
							}
						}
					}
				}
				// Load custom attributes
				XPath customAttributesXPath = XPath.newInstance("/ECM/CUSTOM_ATTRIBUTES");
				if (customAttributesXPath != null) {
					Element cusAttributesElem = (Element) customAttributesXPath.selectSingleNode(doc);
					if (cusAttributesElem != null) {
						for (java.util.Iterator cusAtrItr = cusAttributesElem.getChildren().iterator(); cusAtrItr
						        .hasNext();) {
							Element customAttribute = null;
							customAttribute = (Element) cusAtrItr.next();
							if (customAttribute != null) {
								interfaceAttributes.put(customAttribute.getName(),
								        customAttribute.getAttributeValue("ATTRIBUTES"));
							}
						}
					}
				}

				// ECM/POLICIES configuration
				XPath policiesXPath = XPath.newInstance("/ECM/POLICIES");
				// For each policy child, NAME is resolved to the actual policy name and the child
				// is skipped when that yields nothing. The policy's states are queried and each
				// recognised attribute is copied into memberSettings; other attributes, including
				// NAME, are not kept.
				if (policiesXPath != null) {
					Element policiesElem = (Element) policiesXPath.selectSingleNode(doc);
					if (policiesElem != null) {
						for (java.util.Iterator policiesItr = policiesElem.getChildren().iterator(); policiesItr
						        .hasNext();) {
							Element policy = null;
							policy = (Element) policiesItr.next();

							if (policy != null) {
								String sPolicy = PropertyUtil.getSchemaProperty(context, policy.getAttributeValue("NAME"));
								if (UIUtil.isNullOrEmpty(sPolicy)) {
									continue;
								}

								// The state query output is split on commas into the policy's
								// state list, in the order the query returned them.
								StringList sCommandResults = FrameworkUtil.split(
								        MqlUtil.mqlCommand(context, "print policy $1 select $2 dump", new String[] { sPolicy, "state" }), ",");
								policyStates.put(sPolicy, sCommandResults);

								List attributes = policy.getAttributes();
								// A fresh map per policy, afterwards held by reference inside its
								// AffectedItems.
								Map memberSettings = new HashMap();
								for (java.util.Iterator attsItr = attributes.iterator(); attsItr.hasNext();) {
									String attName = ((Attribute) attsItr.next()).getName();
									String attValue = policy.getAttributeValue(attName);
									if (attName.equals("GROUP")) {
										memberSettings.put(attName, attValue);
									} else if (attName.equals("RELEASE")) {
										// State attributes are resolved against the policy; when
										// resolution gives null or empty, the raw configured value
										// is kept. Example: RELEASE="state_X" resolving to
										// "Released" is stored as "Released", while an
										// unresolvable value stays "state_X".
										String sResultRELEASE = PropertyUtil.getSchemaProperty(context, "policy", sPolicy, attValue);
										if (sResultRELEASE != null && !sResultRELEASE.isEmpty()) {
											memberSettings.put(attName, sResultRELEASE);
										} else {
											memberSettings.put(attName, attValue);
										}
									} else if (attName.equals("OBSOLETE")) {
										String sResultOBSOLETE = PropertyUtil.getSchemaProperty(context, "policy", sPolicy, attValue);
										if (sResultOBSOLETE != null && !sResultOBSOLETE.isEmpty()) {
											memberSettings.put(attName, sResultOBSOLETE);
										} else {
											memberSettings.put(attName, attValue);
										}
									} else if (attName.equals("FROZEN")) {
										String sResultFROZEN = PropertyUtil.getSchemaProperty(context, "policy", sPolicy, attValue);
										if (sResultFROZEN != null && !sResultFROZEN.isEmpty()) {
											memberSettings.put(attName, sResultFROZEN);
										} else {
											memberSettings.put(attName, attValue);
										}
									} else if (attName.equals("APPROVE")) {
										String sResultAPPROVE = PropertyUtil.getSchemaProperty(context, "policy", sPolicy, attValue);
										if (sResultAPPROVE != null && !sResultAPPROVE.isEmpty()) {
											memberSettings.put(attName, sResultAPPROVE);
										} else {
											memberSettings.put(attName, attValue);
										}
									} else if (attName.equals("AUTOAPPROVAL")) {
										memberSettings.put(attName, attValue);
									} else if (attName.equals("PROPOSED_REQUIRED_STATE")) {
										String sResultPROPOSED_REQUIRED_STATE = PropertyUtil.getSchemaProperty(context,
										        "policy", sPolicy, attValue);
										if (sResultPROPOSED_REQUIRED_STATE != null
										        && !sResultPROPOSED_REQUIRED_STATE.isEmpty()) {
											memberSettings.put(attName, sResultPROPOSED_REQUIRED_STATE);
										} else {
											memberSettings.put(attName, attValue);
										}
									} else if (attName.equals("RELEASEORDER")) {
										// Entries separated by "|" each start with a symbolic name
										// followed by comma-separated parts. The first token is
										// resolved and the entry is kept, rejoined with commas,
										// only when it resolves. Example: "relA,1|relB,2" with
										// relA resolving to "Rel A" and relB to nothing gives
										// ["Rel A,1"].
										StringList result = FrameworkUtil.split(attValue, "|");
										StringList retval = new StringList();
										for (Iterator iterPromotionOrders = result.iterator(); iterPromotionOrders.hasNext();) {
											String sResult = (String) iterPromotionOrders.next();
											String splitArray[] = sResult.split(",");
											splitArray[0] = PropertyUtil.getSchemaProperty(context, splitArray[0]);
											if (UIUtil.isNotNullAndNotEmpty(splitArray[0])) {
												retval.addElement(FrameworkUtil.join(splitArray, ","));
											}
										}
										memberSettings.put(attName, retval);
									} else if (attName.equals("CHANGE_ASSESSMENT")) {
										// Same parsing as RELEASEORDER, stored as a StringList
										// under CHANGE_ASSESSMENT.
										StringList result = FrameworkUtil.split(attValue, "|");
										StringList retval = new StringList();
										for (Iterator iterRiskQuestions = result.iterator(); iterRiskQuestions.hasNext();) {
											String sResult = (String) iterRiskQuestions.next();
											String splitArray[] = sResult.split(",");
											splitArray[0] = PropertyUtil.getSchemaProperty(context, splitArray[0]);
											if (UIUtil.isNotNullAndNotEmpty(splitArray[0])) {
												retval.addElement(FrameworkUtil.join(splitArray, ","));
											}
										}
										memberSettings.put(attName, retval);
									} else if(attName.equals("CUSTOM_ATTRIBUTES")) {
										memberSettings.put(attName, attValue);
									}
									else if(attName.equals("SUPPORTREVISEANDCONFIG")) {
										memberSettings.put(attName, attValue);
									}
								}
							 // Registered under the pseudo type "POLICIES", which the static
							 // lookup helpers use as their fallback key.
							 setAffectedItems(context, "POLICIES", sPolicy, memberSettings);
						  }	
						}
					}
				}

				// ECM/CHECKS configuration
				XPath checksXPath = XPath.newInstance("/ECM/CHECKS");
				// Each CHECKS child names a type, action, operation and class/method pair; it is
				// used only when all five are non-empty after TYPE is resolved. DELETE, ADD, ALL
				// and REVISE are matched case-sensitively, and any other value adds nothing.
				if (checksXPath != null) {
					Element checksElem = (Element) checksXPath.selectSingleNode(doc);
					if (checksElem != null) {
						for (java.util.Iterator checkItr = checksElem.getChildren().iterator(); checkItr.hasNext();) {
							Element check = null;
							check = (Element) checkItr.next();

							if (check != null) {
								String sType = PropertyUtil.getSchemaProperty(context, check.getAttributeValue("TYPE"));
								String sAction = check.getAttributeValue("ACTION");
								String sOperation = check.getAttributeValue("OPERATION");
								String sClass = check.getAttributeValue("CLASS");
								String sMethod = check.getAttributeValue("METHOD");

								// ACTION=ADD, OPERATION=ALL, CLASS=XX, METHOD=YY

								if (sType != null && !sType.isEmpty() && sAction != null && !sAction.isEmpty()
								        && sOperation != null && !sOperation.isEmpty() && sClass != null
								        && !sClass.isEmpty() && sMethod != null && !sMethod.isEmpty()) {

									// A one-element list is copied into each operation slot, so
									// every operation gets its own ArrayList while all share the
									// same PackageMethod object; a later append to one operation
									// does not show in the others.
									List array = new ArrayList();
									PackageMethod pm = new PackageMethod();
									pm.className = sClass;
									pm.methodName = sMethod;
									array.add(pm);

									HashMap<String, List<PackageMethod>> typeOperations = additionalChecks
									        .get(sType); // type may occur several times in configuration
									// First check for this type: a new operation map is stored
									// even when action or operation matched nothing, which leaves
									// an empty map for the type. ALL fills twelve operation names,
									// REVISE four, DELETE only "Delete".
									if (typeOperations == null) {
										typeOperations = new HashMap<String, List<PackageMethod>>();
										// ACTION is DELETE or ADD
										if (sAction.equals("DELETE")) {
											typeOperations.put("Delete", new ArrayList<PackageMethod>(array)); // new ArrayList to get a new instance of array
										} else if (sAction.equals("ADD")) {
											// OPERATION is ALL, REVISE
											if (sOperation.equals("ALL")) {
												typeOperations.put("NewVersion",
														new ArrayList<PackageMethod>(array));
												typeOperations.put("NewMinorVersion",
												        new ArrayList<PackageMethod>(array));
												typeOperations.put("ChangeStatus",
														new ArrayList<PackageMethod>(array));
												typeOperations.put("Create", new ArrayList<PackageMethod>(array));
												typeOperations.put("Modify", new ArrayList<PackageMethod>(array));
												typeOperations.put("None", new ArrayList<PackageMethod>(array));
												typeOperations.put("NewEvolution",
														new ArrayList<PackageMethod>(array));
												typeOperations.put("For Major Revise",
														new ArrayList<PackageMethod>(array));
												typeOperations.put("For Revise",
														new ArrayList<PackageMethod>(array));
												typeOperations.put("For Obsolescence",
														new ArrayList<PackageMethod>(array));
												typeOperations.put("For Release",
														new ArrayList<PackageMethod>(array));
												typeOperations.put("For Update",
														new ArrayList<PackageMethod>(array));

											} else if (sOperation.equals("REVISE")) {
												typeOperations.put("NewVersion",
														new ArrayList<PackageMethod>(array));
												typeOperations.put("NewMinorVersion",
														new ArrayList<PackageMethod>(array));
												typeOperations.put("For Major Revise",
														new ArrayList<PackageMethod>(array));
												typeOperations.put("For Revise",
														new ArrayList<PackageMethod>(array));
											}
										}
										additionalChecks.put(sType, typeOperations);
									}
									else if (typeOperations != null) {
										// A later check for a type already seen appends to each
										// operation's list, or creates it if absent. Example:
										// ADD/REVISE checks M1 then M2 give NewVersion [M1, M2]; a
										// further ADD/ALL check M3 gives NewVersion [M1, M2, M3]
										// and Create [M3].
										if (sAction.equals("DELETE")) {
											List<PackageMethod> ll = typeOperations.get("Delete");
											if (ll == null) {
												typeOperations.put("Delete", new ArrayList<PackageMethod>(array));
											} else {
												ll.add(pm);
											}
										} else if (sAction.equals("ADD")) {
											if (sOperation.equals("ALL")) {
												if (typeOperations.get("NewVersion") == null) {
													typeOperations.put("NewVersion",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("NewVersion").add(pm);
												}
												if (typeOperations.get("NewMinorVersion") == null) {
													typeOperations.put("NewMinorVersion",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("NewMinorVersion").add(pm);
												}
												if (typeOperations.get("ChangeStatus") == null) {
													typeOperations.put("ChangeStatus",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("ChangeStatus").add(pm);
												}
												if (typeOperations.get("Create") == null) {
													typeOperations.put("Create", new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("Create").add(pm);
												}
												if (typeOperations.get("Modify") == null) {
													typeOperations.put("Modify", new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("Modify").add(pm);
												}
												if (typeOperations.get("None") == null) {
													typeOperations.put("None", new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("None").add(pm);
												}
												if (typeOperations.get("NewEvolution") == null) {
													typeOperations.put("NewEvolution",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("NewEvolution").add(pm);
												}
												if (typeOperations.get("For Major Revise") == null) {
													typeOperations.put("For Major Revise",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("For Major Revise").add(pm);
												}
												if (typeOperations.get("For Revise") == null) {
													typeOperations.put("For Revise",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("For Revise").add(pm);
												}
												if (typeOperations.get("For Obsolescence") == null) {
													typeOperations.put("For Obsolescence",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("For Obsolescence").add(pm);
												}
												if (typeOperations.get("For Release") == null) {
													typeOperations.put("For Release",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("For Release").add(pm);
												}
												if (typeOperations.get("For Update") == null) {
													typeOperations.put("For Update",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("For Update").add(pm);
												}

											} else if (sOperation.equals("REVISE")) {
												if (typeOperations.get("NewVersion") == null) {
													typeOperations.put("NewVersion",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("NewVersion").add(pm);
												}
												if (typeOperations.get("NewMinorVersion") == null) {
													typeOperations.put("NewMinorVersion",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("NewMinorVersion").add(pm);
												}
												if (typeOperations.get("For Major Revise") == null) {
													typeOperations.put("For Major Revise",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("For Major Revise").add(pm);
												}
												if (typeOperations.get("For Revise") == null) {
													typeOperations.put("For Revise",
															new ArrayList<PackageMethod>(array));
												} else {
													typeOperations.get("For Revise").add(pm);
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

	/**
	 * Looks the policy up under the given type and falls back to the "POLICIES" map only when the
	 * type has no map at all; null means neither exists. The result is true only for a
	 * case-insensitive "true", and a policy missing from the chosen map, or lacking AUTOAPPROVAL,
	 * gives false. Example: type "T" absent, policy "P" with AUTOAPPROVAL="TRUE" gives true.
	 */
	@SuppressWarnings({ "rawtypes" })
	public static Boolean getAutoApprovalValue(Context ctx, Map configItemsMap, String type, String policy)
	        throws Exception {
		Map curMap = (HashMap) configItemsMap.get(type);
		if (curMap == null) {
			curMap = (Map) configItemsMap.get("POLICIES");
			if (curMap == null) {
				return null;
			}
		}
		ECMConfigurationData.AffectedItems ai = (ECMConfigurationData.AffectedItems) curMap.get(policy);
		if (ai != null) {
			return "true".equalsIgnoreCase((String) ai.getConfigSettings().get("AUTOAPPROVAL"));
		} else {
			return false;
		}
	}

	/**
	 * Uses the same type-then-"POLICIES" lookup; returns null when no map or no AffectedItems is
	 * found, otherwise the stored setting as it is, so a null or empty value is passed back
	 * unchanged. Settings stored as StringList, such as RELEASEORDER or CHANGE_ASSESSMENT, make
	 * the String cast throw ClassCastException.
	 */
	@SuppressWarnings({ "rawtypes" })
	public static String getStateValueFromConfigItems(Map configItemsMap, String type, String policy,
	        String attributeName) {
		Map curMap = (Map) configItemsMap.get(type);
		if (curMap == null) {
			curMap = (Map) configItemsMap.get("POLICIES");
			if (curMap == null) {
				return null;
			}
		}

		ECMConfigurationData.AffectedItems ai = (ECMConfigurationData.AffectedItems) curMap.get(policy);
		if (ai == null) {
			return null;
		}
		String attributeValue = (String) ai.getConfigSettings().get(attributeName);
		if (attributeValue != null && !attributeValue.isEmpty() || PROPOSED_REQUIRED_STATE.equals(attributeName)) {
			return attributeValue;
		}
		return attributeValue;
	}

	/**
	 * Each comma-separated symbolic role name is resolved, and the two resolved lists go into the
	 * platform cache under separate keys instead of onto this object. A name that does not resolve
	 * adds whatever getSchemaProperty returns for it.
	 */
	private void setRoles(Context context, String sChangeCoordinator, String sChangeDelegateCoordinator)
	        throws FrameworkException {
		StringList changeCoordinatorRoles = new StringList();
		StringList changeDelegateCoordinatorRoles = new StringList();
		StringList simpleValue = FrameworkUtil.split(sChangeCoordinator, ",");
		for (int i = 0; i < simpleValue.size(); i++) {
			changeCoordinatorRoles.add(PropertyUtil.getSchemaProperty(context, simpleValue.get(i).toString()));
		}
		CacheUtil.setCacheObject(context, "ECM_CHANGE_COORDINATOR_ROLE_LIST", changeCoordinatorRoles);

		StringList simpleValue2 = FrameworkUtil.split(sChangeDelegateCoordinator, ",");
		for (int i = 0; i < simpleValue2.size(); i++) {
			changeDelegateCoordinatorRoles.add(PropertyUtil.getSchemaProperty(context, simpleValue2.get(i).toString()));
		}
		CacheUtil.setCacheObject(context, "ECM_ ADMINISTRATOR_ROLE_LIST", changeDelegateCoordinatorRoles);
	}

	/**
	 * Looks the policy up only in the "POLICIES" map of the cached configuration. An unknown
	 * policy gives an empty list, while a known policy without RELEASEORDER gives null. Any
	 * failure, including one from getInstance, is rethrown as ChangeActionException.
	 */
	public static StringList getRelsForPromotionOrder(Context ctx, String type, String policy)
	        throws ChangeActionException {
		try {
			Map<String, ECMConfigurationData.AffectedItems> curMap = null;
			ECMConfigurationData.AffectedItems ai = null;

			curMap = (HashMap<String, ECMConfigurationData.AffectedItems>) getInstance(ctx).getAllConfigItems(ctx)
			        .get("POLICIES");
			if (curMap != null) {
				ai = curMap.get(policy);
			}

			if (ai == null) {
				return new StringList();
			}

			return (StringList) ai.getConfigSettings().get("RELEASEORDER");
		} catch (Exception e) {
			throw new ChangeActionException(e);
		}
	}

	/**
	 * This convenience method will provide the mapping of change POLICY names with
	 * the corresponding RELEASE STATE; this will encompass referenceable CAs and
	 * all configurable Change types and subtypes.
	 *
	 * @param context
	 * @return HashMap
	 * @throws Exception
	 */
	public static HashMap getReleasePolicyStates(Context context) throws Exception {
		// The fixed entries are keyed by the property keys themselves, not by resolved policy
		// names; their values are the resolved Complete states of those policies.
		HashMap retVals = new HashMap();
		retVals.put("policy_ChangeAction", PropertyUtil.getSchemaProperty(context, "policy",
		        ChangeActionUtil.getProperty(context, "policy_ChangeAction"), "state_Complete"));
		retVals.put("policy_FormalChange", PropertyUtil.getSchemaProperty(context, "policy",
		        ChangeActionUtil.getProperty(context, "policy_FormalChange"), "state_Complete"));
		// Custom changes are stored under two keys each, so each is visited twice and the second
		// visit writes the same pair again. Two custom changes sharing a policy keep the release
		// state of the one visited last, in HashMap order.
		HashMap cachedCustomChangeMap = ECMConfigurationData.getInstance(context).getCustomChanges(context);
		for (Iterator iter = cachedCustomChangeMap.keySet().iterator(); iter.hasNext();) {
			ECMConfigurationData.CustomChange customChange = (ECMConfigurationData.CustomChange) cachedCustomChangeMap
			        .get((String) iter.next());
			retVals.put(customChange.getPolicy(), customChange.getCustomChangeReleaseState());
		}
		return retVals;
	}

	/**
	 * This convenience method will provide the mapping of change POLICY names with
	 * the corresponding APPROVED STATE; this will encompass referenceable CAs and
	 * all configurable Change types and subtypes.
	 *
	 * @param context
	 * @return HashMap
	 * @throws Exception
	 */
	public static HashMap getApprovedPolicyStates(Context context) throws Exception {
		HashMap retVals = new HashMap();
		retVals.put("policy_ChangeAction", PropertyUtil.getSchemaProperty(context, "policy",
		        ChangeActionUtil.getProperty(context, "policy_ChangeAction"), "state_Approved"));
		// Same double visit as in getReleasePolicyStates; only the change action policy gets a
		// fixed entry here.
		HashMap cachedCustomChangeMap = ECMConfigurationData.getInstance(context).getCustomChanges(context);
		for (Iterator iter = cachedCustomChangeMap.keySet().iterator(); iter.hasNext();) {
			ECMConfigurationData.CustomChange customChange = (ECMConfigurationData.CustomChange) cachedCustomChangeMap
			        .get((String) iter.next());
			retVals.put(customChange.getPolicy(), customChange.getCustomChangeApprovedState());
		}
		return retVals;
	}

	/**
	 * Convenience method for retrieving ALL states for a given policy
	 *
	 * @param context
	 * @param policy
	 * @return the states of the policy
	 * @throws Exception
	 */
	public static StringList getAllStates(Context context, String policy) throws Exception {
		// A null policy gives an empty list, while a policy that the configuration never loaded
		// gives null from the map lookup.
		StringList allStates = new StringList();

		if (policy != null) {
			allStates = (StringList) getInstance(context).getPolicyStateMap(context).get(policy);
		}
		return allStates;

	}

}
