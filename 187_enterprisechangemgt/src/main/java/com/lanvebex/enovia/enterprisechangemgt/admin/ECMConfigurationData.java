/*
 * Loads the change-management configuration from the XML content of the database page "ECMConfig"
 * and keeps it in memory. The XML becomes lookup tables: type to policy to settings, groups,
 * custom changes, interface attributes, policy state lists and allowed policies per type. One
 * instance is cached under "ECM_CONFIGURATION". getInstance builds that instance on a cache miss,
 * and reloadECMCache removes the entry and builds it again. Static helpers repeat the reload on
 * other app servers through an HTTP GET, or on RMI servers through a fresh Context.
 * createOrModifyInterface keeps an interface's attributes in line with the configured list.
 */
package com.lanvebex.enovia.enterprisechangemgt.admin;

import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.CacheManager;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.jdom.Attribute;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import com.calnera.jdom.Namespace;
import com.calnera.jdom.input.SAXBuilder;
import com.calnera.jdom.xpath.XPath;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Every getter below hands out the live collection held in a field, not a copy, so a caller that
 * modifies a returned map or list changes the cached configuration for every later reader.
 */
public class ECMConfigurationData {
	/**
	 * Key is the schema type name, value is a map from schema policy name to an AffectedItems;
	 * each subtype of a configured type gets its own entry pointing at the same AffectedItems
	 * objects.
	 */
	private HashMap affectedItems = new HashMap(); // Map of MAP (Type -> map of
													// policy -> setting
													// data)
	private HashMap groupByItems = new HashMap(); // Map (Type:Policy -> Group)
	/**
	 * Filled from the CHANGEGROUPS section, and also from each policy without a GROUP setting,
	 * where the key is the schema policy name; a later put with the same name replaces the earlier
	 * Group.
	 */
	private HashMap groups = new HashMap(); // GroupName -> GroupObject

	/**
	 * A configured type and each of its subtypes map to the very same StringList of schema policy
	 * names, so a change through one key is seen through all of them.
	 */
	private HashMap allowedTypePoliciesAll = new HashMap(); // Type -> All
															// Policies
	private StringList policies = new StringList(); // 'list' of all policies

	/**
	 * Filled in step with the policies list: the XML name goes there and the resolved schema name
	 * here, in the same order. A policy listed under several types appears several times.
	 */
	private StringList policiesActual = new StringList(); // 'list' of all
															// policy schema
															// names
	private StringList customChangePolicies = new StringList(); // 'list'
																// of
																// custom
																// change
																// policies
	private StringList types = new StringList(); // 'list' of all types
	/**
	 * Schema names of the configured types, kept index-aligned with types; a type whose name does
	 * not resolve is added to neither list.
	 */
	private StringList typesActual = new StringList(); // 'list' of all types

	/**
	 * Schema policy name mapped to that policy's state names, split on commas from the output of
	 * "print policy ... select state dump".
	 */
	private HashMap policyStates = new HashMap(); // contains a map of policy
													// -> states
	private HashMap interfaceAttributes = new HashMap(); // store
															// interface
															// attributes
	private HashMap customChanges = new HashMap(); // stores type:policy and
													// custom change name ->
													// CustomChange
	private StringList customTypeNames = new StringList(); // stores the
															// Custom
															// type
															// names
	private StringList customRelNames = new StringList(); // stores the
															// Custom
															// Rel names
	private StringList processedInterfaces = new StringList();

	private StringList slRevisionablePolicyStates = new StringList();

	/**
	 * Serializes loadECMConfigurationXML on this one instance.
	 */
	private Object _lock = new Object(); // lock for this object
	private final static Map ECMConfigTenentDataMap = new LinkedHashMap();
	
	/**
	 * Builds an empty instance, used as the outer object for creating AffectedItems, Group and
	 * CustomChange, and by reloadECMCache to reach resetAffectedItems.
	 */
	private ECMConfigurationData() {
	}

	/**
	 * Parses the configuration during construction, so getInstance only stores an object whose
	 * tables are already filled.
	 */
	private ECMConfigurationData(Context context) throws Exception {
		loadECMConfigurationXML(context);
	}

	/**
	 * Returns the cached instance when there is one; on a miss it builds a new instance from the
	 * XML under the class lock and stores it, so the page is parsed once per cache lifetime.
	 */
	public static ECMConfigurationData getInstance(Context context)
			throws Exception {
		ECMConfigurationData oECMConfigurationData = (ECMConfigurationData) CacheUtil
				.getCacheObject(context,
						"ECM_CONFIGURATION");
		if (oECMConfigurationData == null) {
			synchronized (ECMConfigurationData.class) {
				oECMConfigurationData = new ECMConfigurationData(context);
				CacheUtil.setCacheObject(context,
						"ECM_CONFIGURATION",
						oECMConfigurationData);
			}
		}
		return oECMConfigurationData;
	}

	// Clears out the cached ECMConfigurationData and loads it again
	public static void reloadECMCache(Context context) throws Exception {
		// The throwaway instance matters only because resetAffectedItems removes the cache entry.
		// That removal must come first, or getInstance would return the old object instead of
		// parsing again.
		new ECMConfigurationData().resetAffectedItems(context);
		getInstance(context);
	}

	/**
	 * Each collection is replaced by a new empty one rather than cleared, so a caller still
	 * holding a collection obtained earlier keeps seeing the old contents.
	 */
	private void resetAffectedItems(Context context) throws Exception {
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
		CacheUtil.removeCacheObject(context,
				"ECM_CONFIGURATION");
	}

	/**
	 * Resolves the symbolic type and policy to schema names, wraps the settings in an
	 * AffectedItems, and registers it under the type and every subtype. For example, type T with
	 * policy P and no GROUP gives affectedItems[T][P], group "P" built from
	 * RTO/TECHROLE/SRTECHROLE, and groupByItems "T:P" -> "P".
	 */
	private void setAffectedItems(Context context, String type, String policy, Map config)
			throws Exception {
		String schemaType = (String) PropertyUtil.getSchemaProperty(context,
				type);
		String schemaPolicy = (String) PropertyUtil.getSchemaProperty(context,
				policy);
		// The AffectedItems is bound to a fresh outer instance rather than this one; it reads no
		// outer fields, so only the three values set next matter.
		ECMConfigurationData ecmCD = new ECMConfigurationData();

		AffectedItems affectedItems = ecmCD.new AffectedItems();
		affectedItems.setAffectedItems(context, schemaType, schemaPolicy, config);

		// Reusing the existing policy map lets several policies of one type build up in one map; a
		// second entry for the same policy replaces the first.
		HashMap policyMap = null;
		if (this.affectedItems.containsKey(schemaType)) {
			policyMap = (HashMap) this.affectedItems.get(schemaType);
		} else {
			policyMap = new HashMap();
		}
		policyMap.put(schemaPolicy, affectedItems);
		this.affectedItems.put(schemaType, policyMap);

		// With a GROUP setting no Group object is created here; only the name is recorded, and
		// Group objects for named groups come from the CHANGEGROUPS section through setGroups.
		String groupName = "";
		groupName = (String) config.get("GROUP");
		if (UIUtil.isNullOrEmpty(groupName)) {
			groupName = schemaPolicy;

			ECMConfigurationData ecmCD2 = new ECMConfigurationData();
			groups.put(groupName, ecmCD2.new Group((String) config.get("RTO"),
					(String) config.get("TECHROLE"), (String) config
							.get("SRTECHROLE")));
		}
		// Keys have the form "schemaType:schemaPolicy", which is what getGroupName rebuilds for
		// lookups.
		groupByItems.put(schemaType + ":" + schemaPolicy, groupName);

		// Also place Subtypes into the map:
		StringList slSubTypes = getSubTypes(context, schemaType);
		// Each subtype gets the same group name and the same AffectedItems instance as the parent
		// type, so the settings are shared, not copied.
		Iterator typesItr = slSubTypes.iterator();
		while (typesItr.hasNext()) {
			String type_Sub = (String) typesItr.next();
			groupByItems.put(type_Sub + ":" + schemaPolicy, groupName);
			HashMap policyMap_Sub = null;
			// The lookup is on the subtype, so each subtype keeps its own policy map and the
			// parent's policy is added to it as an entry.
			if (this.affectedItems.containsKey(type_Sub)) {
				policyMap_Sub = (HashMap) this.affectedItems.get(type_Sub);
			} else {
				policyMap_Sub = new HashMap();
			}
			policyMap_Sub.put(schemaPolicy, affectedItems);
			this.affectedItems.put(type_Sub, policyMap_Sub);
		}

	}

	/**
	 * Type names exactly as written in the XML, in document order, holding only types whose schema
	 * name resolved.
	 */
	public StringList getTypes(Context context) {
		return this.types;
	}

	public StringList getPolicies(Context context) {
		return this.policies;
	}

	/**
	 * Resolved schema type names, at the same positions as in getTypes.
	 */
	public StringList getTypesActual(Context context) {
		return this.typesActual;
	}

	/**
	 * Resolved schema policy names, at the same positions as in getPolicies.
	 */
	public StringList getPoliciesActual(Context context) {
		return this.policiesActual;
	}

	/**
	 * XML policy names, not schema names, of POLICY entries that carry a CUSTOMCHANGE attribute,
	 * whatever its value.
	 */
	public StringList getcustomChangePolicies(Context context) {
		return this.customChangePolicies;
	}

	/**
	 * Registers a group by name from the CHANGEGROUPS section; a repeated name replaces the
	 * earlier Group.
	 */
	public void setGroups(String group, String rto, String techrole,
			String srtechrole) {
		ECMConfigurationData ecmCD2 = new ECMConfigurationData();
		Group _group = ecmCD2.new Group(rto, techrole, srtechrole);
		groups.put(group, _group);
	}

	// custom changes
	public void setCustomChangeAttributes(String custChangeTitle, String type,
			String policy, String customRel, String createJPO,
			String lastPendingState, String releaseState, StringList rtoDetails, String cancelJPO,
			String cancelState) {

		// The same CustomChange is stored under two keys, "type:policy" and the element name. For
		// example, element CC1 with type T and policy P gives keys "T:P" and "CC1", and a title
		// equal to some "type:policy" text would overwrite that entry.
		ECMConfigurationData ecmCD2 = new ECMConfigurationData();
		CustomChange ccg = ecmCD2.new CustomChange(type, policy, customRel,
				createJPO, lastPendingState, releaseState, rtoDetails, cancelJPO, cancelState);
		customChanges.put(type + ":" + policy, ccg);
		customChanges.put(custChangeTitle, ccg);
	}

	public StringList getSubTypes(Context context, String type)
			throws FrameworkException {
		// The query selects the type's derivatives and dumps them with "|" as separator, which is
		// then split into the list of derived type names.
		String slTypesSubA = MqlUtil.mqlCommand(context,
				"list type $1 select $2 $3 dump $4", new String[] { type,
						"name", "derivative", "|" });
		StringList slSubTypes = FrameworkUtil.split(slTypesSubA, "|");
		return slSubTypes;
	}

	/**
	 * Live map of schema type -> (schema policy -> AffectedItems), including subtype entries.
	 */
	public HashMap getAllConfigItems(Context context) {
		return this.affectedItems;
	}

	public HashMap getGroups(Context context) {
		return this.groups;
	}

	// custom changes
	public HashMap getCustomChanges(Context context) {
		return this.customChanges;
	}

	// custom changes
	public StringList getCustomChangeTypeNames(Context context) {
		return this.customTypeNames;
	}

	// custom changes
	public StringList getCustomChangeRelNames(Context context) {
		return this.customRelNames;

	}

	public HashMap getGroupByItems(Context context) {
		return groupByItems;
	}

	/**
	 * Both arguments must be schema names, because the keys are stored as
	 * "schemaType:schemaPolicy"; a combination that is not configured returns null.
	 */
	public String getGroupName(Context context, String type, String policy) throws FrameworkException {
		String groupName = (String) groupByItems.get(type + ":" + policy);
		return groupName;
	}

	/**
	 * Takes a key already in the "schemaType:schemaPolicy" form.
	 */
	public String getGroupName(Context context, String configKey) throws FrameworkException {
		String groupName = (String) groupByItems.get(configKey);
		return groupName;
	}

	public HashMap getPolicyStateMap(Context context) {
		return policyStates;
	}

	public HashMap getInterfaceAttributeMap(Context context) {
		return interfaceAttributes;
	}

	/**
	 * Returns null for a type that is neither configured nor a subtype of a configured type.
	 */
	public StringList getAllowedPolicyList(Context context, String type)
			throws Exception {
		return (StringList) allowedTypePoliciesAll.get(type);
	}

	public StringList getRevisionalblePolicyStates(Context context)
			throws Exception {
		return slRevisionablePolicyStates;
	}

	/**
	 * Resets every table, reads the page content and parses it. The sections are then processed in
	 * a fixed order: CHANGEGROUPS, CUSTOM_ATTRIBUTES, CUSTOMCHANGE, the built-in change policy
	 * states, CHANGETYPES, and last ROLEADMINISTRATION. With an empty page nothing is loaded and
	 * the instance stays empty.
	 */
	private void loadECMConfigurationXML(Context context) throws Exception {
		synchronized (_lock) {
			// Starting from empty tables keeps a reload from merging with older data; this call
			// also removes the cached object.
			resetAffectedItems(context);

			String ecmConfigXML = MqlUtil.mqlCommand(context,
					"print page $1 select $2 dump", new String[] { "ECMConfig",
							"content" });
			if (!UIUtil.isNullOrEmpty(ecmConfigXML)) {
				SAXBuilder builder = new SAXBuilder();
				// With these features set, a configuration page that contains a DOCTYPE
				// declaration is rejected by the parser and the whole load throws.
				builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
				builder.setFeature("http://xml.org/sax/features/external-general-entities",false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = builder.build(new StringReader(ecmConfigXML));
				String myNamespaceURI = "http://www.calnera.com/schemas/ccf";
				Namespace ns = Namespace.getNamespace("", myNamespaceURI);
				// Types and Policy
				XPath.newInstance(
						"/ECM/CHANGETYPES").addNamespace(ns);
				// Process Execution
				String JPO = "";
				String Method = "";
				String RouteTemplate = "";
				String RouteTemplateTask = "";
				String mcLink = "";
				String mlItem = "";
				String mcIrAffItemIntId = "";
				String mcIrAffItemMasterIntID = "";
				String mcIrAffItemDerivedIntID = "";

				HashMap CONNECT_WITH_ITEM_DETAILS_INTERFACE_ATTRIBUTES = new HashMap();

				// Attributes with these names hold a state name that is resolved against the
				// policy being processed, not stored raw.
				StringList slReleaseActions = new StringList();
				slReleaseActions.addElement("RELEASE");
				slReleaseActions.addElement("OBSOLETE");
				slReleaseActions.addElement("APPROVE");

				StringList slCurrentStates = null;

				// Custom Groups
				List listChangeGroups = ((Element) XPath.newInstance(
						"/ECM/CHANGEGROUPS").selectSingleNode(doc))
						.getChildren();
				// The CHANGEGROUPS element must exist, since its node is cast and its children
				// read without a null check. Each child's element name is the group name, and its
				// RTO, TECHROLE and SRTECHROLE attributes form the Group.
				for (Iterator changeGroupItr = listChangeGroups.iterator(); changeGroupItr
						.hasNext();) {
					Element eachGroup = (Element) changeGroupItr.next();
					if (eachGroup != null) {
						String sGroupName = eachGroup.getName();
						String sRTO = eachGroup.getAttributeValue("RTO");
						String sTechRole = eachGroup
								.getAttributeValue("TECHROLE");
						String sSRTechRole = eachGroup
								.getAttributeValue("SRTECHROLE");
						this.setGroups(sGroupName, sRTO, sTechRole, sSRTechRole);
					}
				}

				// Custom Attributes
				XPath xPathExpression = null;
				Element aCustomAttributesNode = null;
				List listCustomAttributes = null;
				xPathExpression = XPath
						.newInstance("/ECM/CUSTOM_ATTRIBUTES");
				// CUSTOM_ATTRIBUTES is optional. Each child maps its element name to the raw
				// ATTRIBUTES string, which is not resolved here.
				if (xPathExpression != null) {
					aCustomAttributesNode = (Element) xPathExpression
							.selectSingleNode(doc);
					if (aCustomAttributesNode != null) {
						listCustomAttributes = aCustomAttributesNode
								.getChildren();
						for (Iterator CustomAttributesItr = listCustomAttributes
								.iterator(); CustomAttributesItr.hasNext();) {
							Element eachCustomAttributes = (Element) CustomAttributesItr
									.next();
							if (eachCustomAttributes != null) {
								this.interfaceAttributes.put(
										eachCustomAttributes.getName(),
										eachCustomAttributes
												.getAttributeValue("ATTRIBUTES"));
							}

						}
					}
				}
				// Custom Change
				XPath xPath_Custom = null;
				List list_Custom = null;
				Element customNode = null;
				String sCustomType = "";
				String sCustomPolicy = "";
				String sCustomRel = "";
				String sCustomCreateProgram = "";
				String sCustomChangePSC = "";
				String sCustomChangeRS = "";
				String sCustomCancelProgram = "";
				String sCustomChangePCS = "";
				StringList slCustomChangeRTODetails = new StringList();
				xPath_Custom = XPath
						.newInstance("/ECM/CUSTOMCHANGE");
				// CUSTOMCHANGE is optional. For each child, any of TYPE, POLICY, RELATIONSHIP,
				// LASTPENDING, RELEASE or CANCEL that is given but fails to resolve makes continue
				// skip that whole entry.
				if (xPath_Custom != null) {
					customNode = (Element) xPath_Custom
							.selectSingleNode(doc);
					if (customNode != null) {
						list_Custom = customNode
								.getChildren();
						for (Iterator customListItr = list_Custom.iterator(); customListItr
								.hasNext();) {
							Element eachCustomAttributes = (Element) customListItr
									.next();
							if (eachCustomAttributes != null) {
								// An absent TYPE attribute leaves the value null, and that null is
								// passed on into the CustomChange.
								sCustomType = eachCustomAttributes
										.getAttributeValue("TYPE");
								if (UIUtil.isNotNullAndNotEmpty(sCustomType)) {
									sCustomType = (String) PropertyUtil
											.getSchemaProperty(context,
													sCustomType);
									if (UIUtil.isNullOrEmpty(sCustomType)) {
										continue;
									}
									customTypeNames.addElement(sCustomType);
								}

								sCustomPolicy = eachCustomAttributes
										.getAttributeValue("POLICY");
								if (UIUtil.isNotNullAndNotEmpty(sCustomPolicy)) {
									sCustomPolicy = (String) PropertyUtil
											.getSchemaProperty(context,
													sCustomPolicy);
									if (UIUtil.isNullOrEmpty(sCustomPolicy)) {
										continue;
									}

									// print policy states
									String slPolicyState = MqlUtil
											.mqlCommand(
													context,
													"print policy $1 select $2 dump",
													new String[] { sCustomPolicy,
															"state" });
									StringList slPolicyStatesC = FrameworkUtil
											.split(slPolicyState, ",");
									policyStates.put(sCustomPolicy,
											slPolicyStatesC);
								}

								sCustomRel = eachCustomAttributes
										.getAttributeValue("RELATIONSHIP");
								if (UIUtil.isNotNullAndNotEmpty(sCustomRel)) {
									sCustomRel = (String) PropertyUtil
											.getSchemaProperty(context,
													sCustomRel);
									if (UIUtil.isNullOrEmpty(sCustomRel)) {
										continue;
									}
									customRelNames.addElement(sCustomRel);
								}

								sCustomCreateProgram = eachCustomAttributes
										.getAttributeValue("CREATEJPO");
								sCustomCancelProgram = eachCustomAttributes
										.getAttributeValue("CANCELJPO");
								sCustomChangePSC = eachCustomAttributes
										.getAttributeValue("LASTPENDING");
								// LASTPENDING, RELEASE and CANCEL are state symbolic names,
								// resolved through the four-argument lookup against the already
								// resolved custom policy.
								if (UIUtil.isNotNullAndNotEmpty(sCustomChangePSC)) {
									sCustomChangePSC = (String) PropertyUtil
											.getSchemaProperty(context, "policy",
													sCustomPolicy, sCustomChangePSC);
									if (UIUtil.isNullOrEmpty(sCustomChangePSC)) {
										continue;
									}
								}

								sCustomChangeRS = eachCustomAttributes
										.getAttributeValue("RELEASE");
								if (UIUtil.isNotNullAndNotEmpty(sCustomChangeRS)) {
									sCustomChangeRS = (String) PropertyUtil
											.getSchemaProperty(context, "policy",
													sCustomPolicy, sCustomChangeRS);
									if (UIUtil.isNullOrEmpty(sCustomChangeRS)) {
										continue;
									}
								}

								sCustomChangePCS = eachCustomAttributes
										.getAttributeValue("CANCEL");
								if (UIUtil.isNotNullAndNotEmpty(sCustomChangePCS)) {
									sCustomChangePCS = (String) PropertyUtil
											.getSchemaProperty(context, "policy",
													sCustomPolicy, sCustomChangePCS);
									if (UIUtil.isNullOrEmpty(sCustomChangePCS)) {
										continue;
									}
								}

								String sCustomRTORel = eachCustomAttributes
										.getAttributeValue("RTO");
								slCustomChangeRTODetails.clear();
								if (UIUtil.isNotNullAndNotEmpty(sCustomRTORel)) {
									// The form "rel|direction" resolves the relationship and keeps
									// the direction. For "r|from", split gives [r, from], add(0,
									// R) gives [R, r, from], and remove(1) gives [R, from].
									// Without "|", the single value is kept as is, and
									// CustomChange uses it as a select expression.
									if (sCustomRTORel.indexOf("|") != -1) {
										slCustomChangeRTODetails = FrameworkUtil
												.split(sCustomRTORel, "|");
										sCustomRTORel = (String) PropertyUtil
												.getSchemaProperty(context,
														(String) slCustomChangeRTODetails
																.get(0));
										slCustomChangeRTODetails.add(0,
												sCustomRTORel);
										slCustomChangeRTODetails.remove(1);
									} else {
										slCustomChangeRTODetails.addElement(sCustomRTORel);
									}
								}
								this.setCustomChangeAttributes(eachCustomAttributes.getName(),
										sCustomType, sCustomPolicy,
										sCustomRel, sCustomCreateProgram,
										sCustomChangePSC, sCustomChangeRS,
										slCustomChangeRTODetails, sCustomCancelProgram,
										sCustomChangePCS);
							}
						}
					}
				}

				// The states of these built-in change policies and of "Change Template" are loaded
				// whatever the XML configures.
				slCurrentStates = FrameworkUtil
						.split(MqlUtil.mqlCommand(context,
								"print policy $1 select $2 dump",
								new String[] {
										ChangeConstants.POLICY_CHANGE_ACTION,
										"state" }), ",");
				this.policyStates.put(ChangeConstants.POLICY_CHANGE_ACTION,
						slCurrentStates);

				slCurrentStates = FrameworkUtil
						.split(MqlUtil.mqlCommand(context,
								"print policy $1 select $2 dump",
								new String[] {
										ChangeConstants.POLICY_FORMAL_CHANGE,
										"state" }), ",");
				this.policyStates.put(ChangeConstants.POLICY_FORMAL_CHANGE,
						slCurrentStates);

				slCurrentStates = FrameworkUtil
						.split(MqlUtil.mqlCommand(context,
								"print policy $1 select $2 dump",
								new String[] {
										ChangeConstants.POLICY_FASTTRACK_CHANGE,
										"state" }), ",");
				this.policyStates.put(
						ChangeConstants.POLICY_FASTTRACK_CHANGE,
						slCurrentStates);

				slCurrentStates = FrameworkUtil
						.split(MqlUtil.mqlCommand(context,
								"print policy $1 select $2 dump",
								new String[] {
										ChangeConstants.POLICY_CHANGE_REQUEST,
										"state" }), ",");
				this.policyStates.put(ChangeConstants.POLICY_CHANGE_REQUEST,
						slCurrentStates);

				slCurrentStates = FrameworkUtil
						.split(MqlUtil.mqlCommand(context,
								"print policy $1 select $2 dump",
								new String[] { "Change Template", "state" }),
								",");
				this.policyStates.put("Change Template", slCurrentStates);

				// CHANGETYPES must exist, like CHANGEGROUPS. Each child's element name is a type
				// symbolic name, and types that do not resolve are skipped.
				for (Iterator typeItr = ((Element) XPath.newInstance(
						"/ECM/CHANGETYPES").selectSingleNode(doc)).getChildren().iterator(); typeItr
						.hasNext();) {
					Element typeElement = (Element) typeItr.next();
					if (typeElement != null) {
						System.out.println(typeElement.getName());
						String typeName = typeElement.getName();
						String schemaTypeName = (String) PropertyUtil
								.getSchemaProperty(context, typeName);
						if (UIUtil.isNullOrEmpty(schemaTypeName)) {
							continue;
						}
						types.addElement(typeName);
						typesActual.addElement(schemaTypeName);

						// A type may have several POLICY elements; each one's NAME is a
						// comma-separated list of policy names, and all of them share that
						// element's attribute settings.
						xPathExpression = XPath.newInstance(
								"/ECM/CHANGETYPES/" + typeElement.getName()
								+ "/POLICY");
						List list = xPathExpression.selectNodes(doc);

						Attribute thisAttribute = null;
						StringList allowedPolicies = new StringList();
						HashMap policyAttributes = new HashMap();
						String policiesCommaSeparated = "";
						for (Iterator listItr = list.iterator(); listItr
								.hasNext();) {
							Element object = (Element) listItr.next();
							policiesCommaSeparated = object
									.getAttributeValue("NAME");
							StringList policies = FrameworkUtil.split(
									policiesCommaSeparated, ",");
							for (Iterator iterator = policies.iterator(); iterator
									.hasNext();) {
								// A fresh map for each policy name keeps the settings of policies
								// from the same element separate, because state-valued attributes
								// are resolved per policy.
								policyAttributes = new HashMap();
								String policyName = (String) iterator.next();
								String schemaPolicyName = (String) PropertyUtil
										.getSchemaProperty(context, policyName);
								if (UIUtil.isNullOrEmpty(schemaPolicyName)) {
									continue;
								}
								slCurrentStates = FrameworkUtil
										.split(MqlUtil.mqlCommand(context,
												"print policy $1 select $2 dump",
												new String[] {
													schemaPolicyName, "state" }),
													",");

								policyStates.put(schemaPolicyName,
										slCurrentStates);

								List listAttributes = object.getAttributes();
								Iterator attributesItr = listAttributes
								.iterator();
								while (attributesItr.hasNext()) {
									thisAttribute = (Attribute) attributesItr
									.next();
									String name = thisAttribute.getName();

									// The whole attribute value is resolved as one state name of
									// this policy, and the resolved name is what gets stored.
									if (slReleaseActions.contains(name)) {
										StringList slTaskNames = FrameworkUtil
										.split(object
												.getAttributeValue(name),
												",");
										String configActionValue = "";
										String configActionTSValue = object
										.getAttributeValue(name);
										configActionValue = (String) PropertyUtil
										.getSchemaProperty(context,
												"policy",
												schemaPolicyName,
												configActionTSValue);
										policyAttributes.put(
												name,
												configActionValue);
									} else if ("RELEASEORDER"
											.equalsIgnoreCase(name)
											|| "CHANGE_ASSESSMENT"
											.equalsIgnoreCase(name)) {
										StringList slRelationshipTaskNamesSchemaTaskNames = FrameworkUtil
										.split(object
												.getAttributeValue(name),
												"|");
										StringList releaseConfig = new StringList();

										Iterator aTypeConfigItr = slRelationshipTaskNamesSchemaTaskNames
										.iterator();
										String sAllowedTypesInARelConfig[];
										while (aTypeConfigItr.hasNext()) {
											String sTaskThen = (String) aTypeConfigItr
											.next();
											sAllowedTypesInARelConfig = sTaskThen
											.split(",");
											sAllowedTypesInARelConfig[0] = PropertyUtil
											.getSchemaProperty(
													context,
													sAllowedTypesInARelConfig[0]);
											if (UIUtil
													.isNotNullAndNotEmpty(sAllowedTypesInARelConfig[0])) {
												releaseConfig
												.addElement(FrameworkUtil
														.join(sAllowedTypesInARelConfig,
																","));
											}
										}
										policyAttributes
										.put(name, releaseConfig);
									} else {
										policyAttributes.put(name,
												object.getAttributeValue(name));
									}
								}
								// The mere presence of a CUSTOMCHANGE attribute marks the policy,
								// whatever its value.
								if (policyAttributes
										.containsKey("CUSTOMCHANGE")) {
									customChangePolicies
									.addElement(policyName);
								}
								allowedPolicies
								.addElement(schemaPolicyName);
								this.policies.addElement(policyName);
								policiesActual.addElement(schemaPolicyName);

								// The symbolic names are passed on, and setAffectedItems resolves
								// them to schema names again itself.
								setAffectedItems(context,
										typeElement.getName(), policyName,
										policyAttributes);
							}
						}
						// Only policies that resolved are in the list; subtypes receive the same
						// list object.
						allowedTypePoliciesAll.put(schemaTypeName,
								allowedPolicies);
						// Also add subtypes into the allowed type policies:
						StringList slTypesSubA = getSubTypes(context, schemaTypeName);
						Iterator typesItr1 = slTypesSubA.iterator();
						while (typesItr1.hasNext()) {
							String type_Sub = (String) typesItr1.next();
							allowedTypePoliciesAll.put(type_Sub,
									allowedPolicies);
						}
					}
				}

				// ROLEADMINISTRATION must exist; its two comma-separated role lists are resolved
				// and cached by setRoles.
				Element roleInfo = (Element) ((XPath) XPath
						.newInstance("/ECM/ROLEADMINISTRATION"))
						.selectSingleNode(doc);
				setRoles(context, roleInfo
						.getAttributeValue("CHANGE_COORDINATOR_ROLES"),
						roleInfo
								.getAttributeValue("CHANGE_ADMINISTRATOR_ROLES"));
			}
		}
	}

	/**
	 * Runs at most once per interface name on this instance, tracked in processedInterfaces. It
	 * resolves the configured attribute names, then either creates the interface on the change
	 * affected item relationship or adds and removes attributes until the interface matches the
	 * configuration.
	 */
	public void createOrModifyInterface(Context context, String _sInterfaceName)
			throws Exception {
		try {
			if (processedInterfaces.contains(_sInterfaceName)) {
				return;
			} else {
				String _sInterfaceAttributes1 = ECMAdmin.getInterfaceAttributes(context,
						_sInterfaceName);
				// An empty result from "list interface" means the interface does not exist yet,
				// which decides between the create and modify branches.
				String _sExpandRelInterface = MqlUtil.mqlCommand(context,
						"list interface $1", new String[] { _sInterfaceName });

				StringList sInterfaceAttributes = FrameworkUtil.split(
						_sInterfaceAttributes1, ",");
				String PMCItemEXpandInterfaceAttributes = "";
				StringList sPMCItemEXpandInterfaceAttributes_ES = new StringList();
				StringBuffer sPMCItemEXpandInterfaceAttributes_B = new StringBuffer();

				int iCount = 0;
				for (Iterator iterator = sInterfaceAttributes.iterator(); iterator
				.hasNext();) {
					iCount++;
					String sChangeAttr = (String) iterator.next();

					// Process Attributes for prefixes if any
					sChangeAttr = (String) PropertyUtil.getSchemaProperty(
							context, sChangeAttr);

					sPMCItemEXpandInterfaceAttributes_B.append(sChangeAttr
							+ ",");
					sPMCItemEXpandInterfaceAttributes_ES.addElement(sChangeAttr);

				}

				if (UIUtil.isNullOrEmpty(_sExpandRelInterface)) {
					// interface does not exist yet: create it on the change
					// affected item relationship

					ContextUtil.startTransaction(context, true);

					List slAddInterface_args = new ArrayList();
					slAddInterface_args.add(_sInterfaceName);
					slAddInterface_args
					.add(ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM);
					String[] sInterfaceAttributesReturn = new String[iCount];

					String sPMCItemEXpandInterfaceAttributes_Array[] = null;
					// String.split drops the trailing empty piece, so "a,b," becomes ["a","b"] and
					// the array length equals the number of attributes.
					sPMCItemEXpandInterfaceAttributes_Array = sPMCItemEXpandInterfaceAttributes_B
					.toString().split(",");

					String queryString = "";

					StringBuffer addInterfaceSB = new StringBuffer();
					addInterfaceSB.append("add interface $1 relationship ");
					addInterfaceSB.append("$2 attribute ");

					// Placeholders start at $3 because $1 and $2 are the interface and
					// relationship. With two attributes the command is "add interface $1
					// relationship $2 attribute $3,$4" with arguments [name, rel, a, b].
					for (int i = 3; i < sPMCItemEXpandInterfaceAttributes_Array.length + 3; i++) {
						if (i == 3) {
							queryString = "$" + i;

							slAddInterface_args
							.add(sPMCItemEXpandInterfaceAttributes_Array[i - 3]);
						} else {
							queryString = queryString + "," + "$" + i;

							slAddInterface_args
							.add(sPMCItemEXpandInterfaceAttributes_Array[i - 3]);
						}
					}
					addInterfaceSB.append(queryString);
					MqlUtil.mqlCommand(context, addInterfaceSB.toString(),
							slAddInterface_args);
					// The commit runs only after the add command succeeds; any exception goes to
					// the catch block, which aborts.
					ContextUtil.commitTransaction(context);
				} else {
					// if it is modified add only the attrinutes which are
					// missing and remove the attributes which are
					// originally from interface but not specified in
					// configuration XML.

					String sAttributesAction = "";
					String sAttributesToRemove = "";

					StringList slExistingAttrs = FrameworkUtil
							.split(MqlUtil.mqlCommand(context,
									"print interface $1 select attribute dump",
									new String[] { _sInterfaceName }), ",");

					// Attributes are changed only when the counts differ or some configured
					// attribute is missing from the interface.
					if ((slExistingAttrs.size() != sPMCItemEXpandInterfaceAttributes_ES
							.size())
							|| (!slExistingAttrs
							.containsAll(sPMCItemEXpandInterfaceAttributes_ES))) {
						// attributes on the interface which are not configured
						StringList slRemoveAttrs = new StringList(slExistingAttrs);
						slRemoveAttrs
						.removeAll(sPMCItemEXpandInterfaceAttributes_ES);
						StringBuffer sAddAttributeSBB = new StringBuffer();
						System.out.println("Remove Attributes :: "
								+ slRemoveAttrs);
						if (!slRemoveAttrs.isEmpty()) {
							for (Iterator sRemoveAttrIterator = slRemoveAttrs
									.iterator(); sRemoveAttrIterator.hasNext();) {
								sAddAttributeSBB
								.append("\""
										+ (String) sRemoveAttrIterator
										.next() + "\""
								+ ",");
							}
						}
						// configured attributes which are missing on the
						// interface
						StringList sPMCItemEXpandInterfaceAttributes_SlAdd = new StringList(
								sPMCItemEXpandInterfaceAttributes_ES);
						// sRemoveAttributeSBB collects the attributes to add (configured but not
						// present). For example, existing [a, b] and configured [b, c] give an add
						// of "\"c\"" and a remove of "\"a\"".
						sPMCItemEXpandInterfaceAttributes_SlAdd
						.removeAll(slExistingAttrs);
						StringBuffer sRemoveAttributeSBB = new StringBuffer();
						System.out.println("Add Attributes :: "
								+ sPMCItemEXpandInterfaceAttributes_SlAdd);
						if (!sPMCItemEXpandInterfaceAttributes_SlAdd.isEmpty()) {
							for (Iterator sRemoveAttrIterator = sPMCItemEXpandInterfaceAttributes_SlAdd
									.iterator(); sRemoveAttrIterator.hasNext();) {
								sRemoveAttributeSBB
								.append("\""
										+ (String) sRemoveAttrIterator
										.next() + "\""
								+ ",");
							}

						}

						// Add missing attributes
						sAttributesAction = sRemoveAttributeSBB.toString();
						int stringLenth = sAttributesAction.length();
						if (sAttributesAction.length() > 0) {
							// Remove the last comma
							sAttributesAction = sAttributesAction.substring(0,
									stringLenth - 1);
							MqlUtil.mqlCommand(
									context,
									"mod interface $1 add attribute $2",
									true,
									new String[] { _sInterfaceName,
											sAttributesAction });
						}

						// Remove attributes no longer configured
						sAttributesToRemove = sAddAttributeSBB.toString();
						stringLenth = sAttributesToRemove.length();
						if (sAttributesToRemove.length() > 0) {
							// Remove the last comma
							sAttributesAction = sAttributesToRemove.substring(0,
									stringLenth - 1);
							MqlUtil.mqlCommand(
									context,
									"mod interface $1 remove attribute $2",
									true,
									new String[] { _sInterfaceName,
											sAttributesAction });
						}
					}
				}
				// The interface is marked as done only after success, so a call that failed will
				// run again next time.
				processedInterfaces.addElement(_sInterfaceName);
			}
		} catch (Exception ex) {
			// Any failure aborts the transaction, prints the trace and is rethrown to the caller.
			ContextUtil.abortTransaction(context);
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Holds one type/policy configuration. The settings map is the attribute map built from the
	 * POLICY element: most values are Strings, but RELEASEORDER and CHANGE_ASSESSMENT hold
	 * StringLists.
	 */
	public class AffectedItems {
		private String _sType = null;
		private String _sPolicy = null;
		private Map<String,String> _settingsMap = null;

		/**
		 * Must be called before the getters that read settings, because the map stays null until
		 * then.
		 */
		private void setAffectedItems(Context context, String type, String policy,Map settings) {
			this._sType = type;
			this._sPolicy = policy;
			this._settingsMap = settings;
		}

		public String getPolicy() {
			return this._sPolicy;
		}

		// used for getting group
		public String getGroupName() {
			// Raw GROUP setting, or null when the policy has none.
			return this._settingsMap.get("GROUP");
		}

		// get the configuration settings
		public Map getConfigSettings() {
			return this._settingsMap;
		}

		/**
		 * Splits the GROUP setting on commas and resolves each part to a schema name; for "g1,g2"
		 * it returns two resolved names, and with no GROUP setting an empty list.
		 */
		public StringList getExpandRelActual(Context context) {
			String group = this._settingsMap.get("GROUP");
			StringList _expandRelList = new StringList();
			if(UIUtil.isNotNullAndNotEmpty(group)) {
				StringList slExpandRel = FrameworkUtil.split(group, ",");
				for (Iterator iterator = slExpandRel.iterator(); iterator.hasNext();) {
					String relName = (String) iterator.next();
					_expandRelList.addElement(PropertyUtil.getSchemaProperty(context, relName));
				}
			}
			return _expandRelList;
		}
	}

	/**
	 * Holds the RTO, TECHROLE and SRTECHROLE values of a group exactly as read from the
	 * configuration, without resolving them.
	 */
	public class Group {
		private String _sRTO = null;
		private String _sTechRole = null;
		private String _sSrTechRole = null;

		public Group(String rto, String techrole, String srtechrole) {
			this._sRTO = rto;
			this._sTechRole = techrole;
			this._sSrTechRole = srtechrole;
		}

		public String getRTO() {
			return this._sRTO;
		}

		public String getTechRole() {
			return this._sTechRole;
		}

		public String getSrTechRole() {
			return this._sSrTechRole;
		}

	}

	public class CustomChange {

		private String _createJPO = null; // JPO configured for create
		private String _cancelJPO = null; // JPO configured for cancel
		private String _type = null; // change type
		private String _policy = null;// change policy
		private String _customRel = null; // custom Rel name
		private String _customChangeLastPendingState = null; // last pending
		// state
		private String _customChangeReleaseState = null; // release state
		private String _customChangeCancelledState = null; // cancelled state
		private String _customChangeRTORel = null;
		private String _customChangeRTODirection = null;
		private String _customChangeRTOSelectExp = null;
		private StringList _customChangeRTODetails = null;
		/**
		 * The RTO detail list decides the select expression. [R, from] gives "to[R].from.id". [R,
		 * x], for any other direction, gives "from[R].to.id". A single entry is used verbatim, and
		 * any other size leaves it as an empty string.
		 */
		public CustomChange(String tType, String tPolicy, String sCustomRel,
				String sCustomCreateProgram, String sCustomChangePSC,
				String sCustomChangeRS, StringList slCustomChangeRTODetails,
				String sCustomCancelProgram, String sCustomChangePCS) {
			this._type = tType;
			this._policy = tPolicy;
			this._customRel = sCustomRel;
			this._createJPO = sCustomCreateProgram;
			this._customChangeLastPendingState = sCustomChangePSC;
			this._customChangeRTOSelectExp = "";
			this._customChangeReleaseState = sCustomChangeRS;
			this._cancelJPO = sCustomCancelProgram;
			this._customChangeCancelledState = sCustomChangePCS;

			// RTO details are either "relationship|direction" or a select
			// expression
			if (slCustomChangeRTODetails != null) {
				if (slCustomChangeRTODetails.size() == 2) {
					this._customChangeRTORel = (String) slCustomChangeRTODetails
							.get(0);
					this._customChangeRTODirection = (String) slCustomChangeRTODetails
							.get(1);
					if ("from".equalsIgnoreCase(this._customChangeRTODirection)) {
						this._customChangeRTOSelectExp = "to["
							+ this._customChangeRTORel + "].from.id";
					} else {
						this._customChangeRTOSelectExp = "from["
							+ this._customChangeRTORel + "].to.id";
					}
				} else if (slCustomChangeRTODetails.size() == 1) {
					this._customChangeRTOSelectExp = (String) slCustomChangeRTODetails
							.get(0);
				}
			}

		}

		public String getCreateJPO() {
			return this._createJPO;
		}

		public String getCancelJPO() {
			return this._cancelJPO;
		}

		public String getType() {
			return this._type;
		}

		public String getPolicy() {
			return this._policy;
		}

		public String getCustomRel() {
			return this._customRel;
		}

		public String getCustomChangeRTORel() {
			return this._customChangeRTORel;

		}

		public String getCustomChangeRTORelDirection() {
			return this._customChangeRTODirection;
		}

		public String getCustomChangeRTOSelectExpression() {
			return this._customChangeRTOSelectExp;
		}

		public String getCustomChangeLastPendingState() {
			return this._customChangeLastPendingState;
		}

		public String getCustomChangeReleaseState() {
			return this._customChangeReleaseState;

		}

		public String getCustomChangeCancelState() {
			return this._customChangeCancelledState;
		}
	}

	/**
	 * This method to make a remote call to all app servers to reload ECM
	 * cache
	 *
	 * @param context
	 * @param pageContext
	 * @return list of servers on which the reload failed
	 * @throws FrameworkException
	 */
	public static StringList resetRemoteAPPServerCache(Context context,
			PageContext pageContext) throws FrameworkException {
		// Each non-empty server base gets an HTTP GET to the reload JSP. A non-200 reply puts the
		// server on the returned list, but an exception stops the loop and is rethrown as
		// FrameworkException. With no server list, only this server reloads.
		StringList slFailedServersList = new StringList();

		try {
			// get list of all appservers
			String _sServers[] = CacheManager.getAppServerList(context);

			if ((_sServers != null) && (_sServers.length != 0)) {
				DebugUtil.debug("resetRemoteAPPServerCache: Initializing Cache reset in Multiple Application Server environment");
				String serverURL = "";

				for (int i = 0; i < _sServers.length; i++) {
					String _sServer = _sServers[i];

					if ((_sServer != null) && (_sServer.length() != 0)) {
						// add URL
						serverURL = _sServer
								+ "/enterprisechangemgt/ECMReloadRemoteAppServerCache.jsp";

						DebugUtil.debug("resetRemoteAPPServerCache: Connecting URL : "
								+ serverURL);

						// run the refresh script
						boolean bFlag = runRemoteURL(context, pageContext,
								serverURL);

						if (bFlag == false) {
							slFailedServersList.add(_sServer);
						}
						DebugUtil
						.debug("resetRemoteAPPServerCache: Connect URL status: "
								+ bFlag);
					}
				}
				DebugUtil
				.debug("Completed Cache reset in Multiple app server environment");
			} else {
				DebugUtil
				.debug("Initializing Cache reset in Single App Server environment");
				// Only this branch reloads locally; the multi-server branch relies entirely on the
				// remote calls.
				resetAPPServerCache(context);
			}
		} catch (Exception ex) {
			DebugUtil.debug("resetRemoteAPPServerCache: Failed to reset cache on remote app server : "
					+ ex.toString());
			throw new FrameworkException(ex);
		}
		DebugUtil
		.debug("resetRemoteAPPServerCache: Completed remote app sever Cache reset.");
		return slFailedServersList;
	}

	/**
	 * Reset Cache on APPServer. Clears cached data and loads a new cache
	 * object
	 *
	 * @param context
	 * @throws Exception
	 */
	public static void resetAPPServerCache(Context context) throws Exception {
		// Same effect as reloadECMCache: the cached object is dropped and built again from the
		// page.
		reloadECMCache(context);
	}

	/**
	 *
	 * Reset RMI Server Cache by getting list of all RMI or Gateway servers and
	 * reloading the cache on each of them. If there is no server list the
	 * cache is reloaded on this server.
	 *
	 * @param context
	 * @throws FrameworkException
	 */

	public static void resetRMIServerCache(Context context)
			throws FrameworkException {
		// Reloads on every RMI server in the list by connecting with the current user's
		// credentials. A failure on one server ends the loop, and the remaining servers are not
		// reloaded.
		try {
			// get list of all RMI servers
			String _sServers[] = CacheManager.getRMIServerList(context);

			if ((_sServers != null) && (_sServers.length != 0)) {
				DebugUtil
				.debug("Initializing Cache reset in Multiple gateway RMI environment");
				String serverURL = "";

				for (int i = 0; i < _sServers.length; i++) {
					String _sServer = _sServers[i];

					if ((_sServer != null) && (_sServer.length() != 0)) {
						// refresh RMI cache
						resetRMIServerCache(context, _sServer);
					}
				}
				DebugUtil
				.debug("Completed Cache reset in Multiple gateway RMI environment");
			} else {
				DebugUtil
				.debug("Initializing Cache reset in Single RMI or RIP environment");
				// A null server name makes the helper reload on the current context.
				resetRMIServerCache(context, null);
			}
		} catch (Exception e) {
			DebugUtil.debug("Failed to reset cache on RMI server : " + e.toString());
			throw new FrameworkException(e);
		}
		
		DebugUtil.debug("Completed RMI Cache reset.");
	}

	/**
	 *
	 * Reset RMI Server Cache on this server or other remote server. if ServerName passed is null 
	 * or empty String than it resets cache on this server, else connect to 
	 * remote RMI server and get Context from there and reload the cache there.
	 *  
	 *
	 * @param context
	 * @param _sServer
	 * @throws Exception
	 */
	private static void resetRMIServerCache(Context context, String _sServer)
	throws Exception {
		Context remoteContext =null;
		try {
			// A remote Context is connected with the caller's user and password; with no server
			// name, the caller's own context is used instead.
			if ((_sServer != null) && (_sServer.length() != 0)) {
				// get remote context
				remoteContext = new Context("", _sServer);
				remoteContext.setUser(context.getUser());
				remoteContext.setPassword(context.getPassword());
				remoteContext.connect();
			} else {
				_sServer = "";	
				remoteContext = context;
			}
			
			DebugUtil.debug("Reseting cache in RMI server : " + _sServer);

			// reset cache
			reloadECMCache(remoteContext);

			return;
		}

		catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}

	}
	
	/**
	 * This method runs the given URL, passing on the Cookie header of the
	 * current request.
	 *
	 * @param context
	 * @param pageContext
	 * @param URL
	 * @return boolean
	 * @throws FrameworkException
	 */
	static boolean runRemoteURL(Context context, PageContext pageContext,
			String URL) throws FrameworkException {
		// The incoming request's Cookie header is forwarded, so the remote request carries the
		// same cookies as the current request.
		String sCookie = ((HttpServletRequest) pageContext.getRequest())
		.getHeader("Cookie");

		return runRemoteURL(context, URL, sCookie, null, null);
	}

	/**
	 * This method runs the URL through a java.net.HttpURLConnection. The
	 * cookie and one additional header are set on the request; the header
	 * name defaults to "AdminProperty". Returns true if the response code is
	 * 200.
	 *
	 * @param context
	 * @param URL
	 * @param Cookie
	 * @param headerName
	 * @param headerValue
	 * @return boolean
	 * @throws FrameworkException
	 */
	static boolean runRemoteURL(Context context, String URL, String Cookie,
			String headerName, String headerValue) throws FrameworkException {
		// A null cookie or header value becomes empty, and a null header name becomes
		// "AdminProperty". Only response code 200 returns true; other codes return false, and
		// connection errors are wrapped in FrameworkException.
		boolean bFlag = false;
		HttpURLConnection remoteURL = null;
		try {
			if (Cookie == null) {
				Cookie = "";
			}
			if (headerValue == null) {
				headerValue = "";
			}
			if (headerName == null) {
				headerName = "AdminProperty";
			}

			URL url = new URL(URL);
			remoteURL = (HttpURLConnection) url.openConnection();
			remoteURL.setRequestMethod("GET");
			remoteURL.setRequestProperty("Cookie", Cookie);
			remoteURL.setRequestProperty(headerName, headerValue);
			remoteURL.connect();

			DebugUtil.debug("CacheManager:runRemoteURL: Response status for URL : "
					+ URL + " : " + remoteURL.getResponseCode());
			if (remoteURL.getResponseCode() == 200) {
				bFlag = true;
				DebugUtil.debug("CacheManager:runRemoteURL: completed connect URL : "
						+ URL);
			}
		} catch (Exception e) {
			DebugUtil.debug("CacheManager:runRemoteURL: Failed to run URL : " + URL);
			throw new FrameworkException(e);
		} finally {
			// The connection is always disconnected; an error during disconnect is also rethrown
			// as FrameworkException.
			try {
				// disconnect the connection
				remoteURL.disconnect();
			} catch (Exception e) {
				DebugUtil.debug("CacheManager:runRemoteURL: Failed to disconnect from URL connection : "
						+ URL);
				throw new FrameworkException(e);
			}
		}

		return bFlag;
	}

	/**
	 * Splits each comma list, resolves each role name to its schema name and caches the two lists
	 * under separate keys. For example, "r1,r2" caches two resolved names.
	 */
	private void setRoles(Context context, String sChangeCoordinatorRoles,
			String sChangeAdministratorRoles) throws FrameworkException {
		StringList slChangeCoordinatorRoles = new StringList();
		StringList slChangeAdministratorRoles = new StringList();
		// resolve the configured change coordinator roles
		StringList slCoordinatorRoles = FrameworkUtil.split(
				sChangeCoordinatorRoles, ",");
		String sRole = null;
		for (int i = 0; i < slCoordinatorRoles.size(); i++) {
			sRole = (String) PropertyUtil.getSchemaProperty(context,
					slCoordinatorRoles.get(i).toString());
			slChangeCoordinatorRoles.add(sRole);
		}
		// The role lists are kept in CacheUtil, not in fields, so resetAffectedItems does not
		// clear them; the next load overwrites them.
		CacheUtil.setCacheObject(context,
				"ECM_CHANGE_COORDINATOR_ROLE_LIST",
				slChangeCoordinatorRoles);
		StringList slAdministratorRoles = FrameworkUtil.split(
				sChangeAdministratorRoles, ",");
		for (int i = 0; i < slAdministratorRoles.size(); i++) {
			sRole = (String) PropertyUtil.getSchemaProperty(context,
					slAdministratorRoles.get(i).toString());
			slChangeAdministratorRoles.add(sRole);
		}
		CacheUtil.setCacheObject(context,
				"ECM_ ADMINISTRATOR_ROLE_LIST",
				slChangeAdministratorRoles);
	}

	/**
	 * Reads the list cached by setRoles under the same key text; it is null until a load has run.
	 */
	public StringList getChangeAdministrationRoles(Context context)
	throws FrameworkException {
		return (StringList) CacheUtil.getCacheObject(context,
				"ECM_ ADMINISTRATOR_ROLE_LIST");
	}

	/**
	 * Reads the coordinator list cached by setRoles; it is null until a load has run.
	 */
	public StringList getChangeCoordinatorRoles(Context context)
	throws FrameworkException {
		return (StringList) CacheUtil.getCacheObject(context,
				"ECM_CHANGE_COORDINATOR_ROLE_LIST");
	}
}
