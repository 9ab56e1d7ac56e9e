/*
 * Derives and stores inheritance data for meta types through the registry manager and
 * ENOXInheritedDataAccess. updateAncestorTypeInfo stores an ancestor set for each type that has a
 * meta parent. It walks up the parent chain so that a parent is handled before its child.
 * updateCorpusDataInfo turns the ancestor sets of explicit-mode types into maps from each ancestor
 * to its descendants, with separate maps for ancestors of content kind and of extension kind, and
 * passes them to updateInfoWithInheritedTypes. That method records the inherited types and appends
 * missing subtypes to the content or extension link arrays of the cached type ID cards of valid
 * parent root types. A static set of already managed types is shared across calls and is emptied
 * at the end of updateInfoWithInheritedTypes.
 */
package com.lanvebex.enovia.xapps.services.inheritance;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonString;
import javax.json.JsonValue;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXInheritance {
	private static final XLogger _loggerInheritance = XLoggerFactory.getXLogger("ENOCorpusINHERITANCE");
	/**
	 * Nesting counter used only to tag log lines: raised on entry to updateCorpusDataInfo and
	 * lowered when it returns normally.
	 */
	private static int _s_current_call = 0;
	/**
	 * Types already handled by updateCorpusDataInfo. The field is static, so it is shared by every
	 * caller until updateInfoWithInheritedTypes clears it, and a type met again before then is
	 * skipped.
	 */
	private static Set<String> _already_managed_typesSet = new HashSet<String>();

	/**
	 * Only types whose inherited meta parent is not null start a walk. One treated set spans the
	 * whole loop, so ancestors shared by several input types are written once per call.
	 */
	public static void updateAncestorTypeInfo(ENOXContext context, String iWhat, Set<String> typeList) throws ENOXException {
		ENOCorpusRegistryManager rM = ENOCorpusRegistryManager.getRegistryManager();
		String metaParentType = null;
		HashSet<String> alreadyTreatedSet = new HashSet<String>();
		for (String aType : typeList) {
			metaParentType = rM.getInheritedMetaParentType(context, aType);
			if (null != metaParentType) {
				internalUpdateAncestors(context, rM, aType, alreadyTreatedSet);
				_loggerInheritance.debug("EXI.updateAncestorTypeInfo after internalUpdateAncestors of {} already_managed={}", aType,
						alreadyTreatedSet.toString());
			}
		}

	}

	/**
	 * Depth-first, so the parent's ancestor set is written before the child's set is built from
	 * it. Example: C has parent B, and B has parent A. A has no parent and is only marked. If no
	 * set is stored for A, B's set starts empty and becomes {A}. C then gets B's set plus B, which
	 * is {A, B}.
	 */
	private static void internalUpdateAncestors(ENOXContext context, ENOCorpusRegistryManager rM, String iType,
			Set<String> iAlreadyTreated) throws ENOXException {
		// Types already treated in this call are skipped, so a parent shared by several children
		// is processed once.
		if (!iAlreadyTreated.contains(iType)) {
			String parentType = rM.getInheritedMetaParentType(context, iType);
			if (null != parentType) {
				// update parent if not done before
				internalUpdateAncestors(context, rM, parentType, iAlreadyTreated);
				Set<String> parentAncestorSet = ENOXInheritedDataAccess.getAncestors(context, parentType);
				// A parent with no stored ancestors starts from an empty set, so a direct child of
				// a root type gets just {root} under the key "aT".
				if (null == parentAncestorSet) {
					parentAncestorSet = new HashSet<String>();
				}
				parentAncestorSet.add(parentType);
				ENOXInheritedDataAccess.addInheritanceMetaTypeInfo(context, iType, "aT", parentAncestorSet);
			}
			// Marked even when the type has no parent, so a root type is looked up only once per
			// call.
			iAlreadyTreated.add(iType);
		}

	}

	/**
	 * For each type, every ancestor gains the type as a descendant in the type map. The type is
	 * also added to the content map or the extension map when the registry reports the ancestor as
	 * that kind. Example: X is explicit with ancestors {P, Q}, P is of content kind and Q of
	 * neither kind. The result is type map P→{X}, Q→{X} and content map P→{X}.
	 */
	public static void updateCorpusDataInfo(ENOXContext context, String iWhat, Set<String> inputMaskSet, Set<String> inputTypeSet) throws ENOXException {
		_s_current_call++;
		_loggerInheritance.debug("EXI.updateCorpusDataInfo({}) IN with {} corpus {} types and {} masks ", _s_current_call, iWhat, inputTypeSet.size(),
				inputMaskSet.size());
		Map<String, Set<String>> inputInheritedFieldMap = new HashMap<String, Set<String>>();
		Map<String, Set<String>> inputInheritedMaskMap = new HashMap<String, Set<String>>();
		Map<String, Set<String>> inputInheritedTypeMap = new HashMap<String, Set<String>>();
		Map<String, Set<String>> inputInheritedContentMap = new HashMap<String, Set<String>>();
		Map<String, Set<String>> inputInheritedExtensionMap = new HashMap<String, Set<String>>();
		String inheritanceMode;
		Set<String> ancestorSet;
		ENOCorpusRegistryManager rM = ENOCorpusRegistryManager.getRegistryManager();
		for (String aType : inputTypeSet) {
			// Skips types seen earlier, including types from earlier calls that have not yet
			// reached the clear at the end of updateInfoWithInheritedTypes.
			if (_already_managed_typesSet.contains(aType)) {
				continue;
			}
			_already_managed_typesSet.add(aType);
			ancestorSet = ENOXInheritedDataAccess.getAncestors(context, aType);
			inheritanceMode = rM.getInheritanceMode(context, aType);

			// Any other mode, including a null mode or a null ancestor set, leaves the type out of
			// every map.
			if ("explicit".equals(inheritanceMode)) {
				if (null != ancestorSet) {
					for (String ancestorType : ancestorSet) {
						Set<String> elementTypeSet = null;

						// for Inherited type
						if (inputInheritedTypeMap.containsKey(ancestorType))
							elementTypeSet = inputInheritedTypeMap.get(ancestorType);
						else
							elementTypeSet = new HashSet<String>();

						if (null != elementTypeSet) {
							elementTypeSet.add(aType);
							inputInheritedTypeMap.put(ancestorType, elementTypeSet);
						}
						_loggerInheritance.debug("EXI.updateCorpusDataInfo({}) dealing with parent update for {} inheriting from {} ", _s_current_call, aType,
								ancestorType);
						{
							elementTypeSet = null;
							if (ENOXCommonConstants.KindOfMetaType.content == rM.getKindOfType(context, ancestorType)) {
								if (inputInheritedContentMap.containsKey(ancestorType))
									elementTypeSet = inputInheritedContentMap.get(ancestorType);
								else
									elementTypeSet = new HashSet<String>();
								if (null != elementTypeSet) {
									elementTypeSet.add(aType);
									inputInheritedContentMap.put(ancestorType, elementTypeSet);
								}
							} else if (ENOXCommonConstants.KindOfMetaType.extension == rM.getKindOfType(context, ancestorType)) {
								if (inputInheritedExtensionMap.containsKey(ancestorType))
									elementTypeSet = inputInheritedExtensionMap.get(ancestorType);
								else
									elementTypeSet = new HashSet<String>();
								if (null != elementTypeSet) {
									elementTypeSet.add(aType);
									inputInheritedExtensionMap.put(ancestorType, elementTypeSet);
								}
							}
						}

					}
				}
			}
		}
		// Called even when every map is empty, so the static managed-type set is still cleared.
		updateInfoWithInheritedTypes(context, inputInheritedTypeMap, inputInheritedContentMap, inputInheritedExtensionMap);
		_loggerInheritance.debug("EXI.updateCorpusDataInfo({}) OUT with {} types and {} masks ", _s_current_call, inputTypeSet.size(), inputMaskSet.size());
		_s_current_call--;
	}

	/**
	 * Records inherited types and adds inherited content and extension links to the cached type cards of
	 * the valid parent root types.
	 * 
	 * @param context
	 * @param typeMap
	 * @param contentMap
	 * @param extensionMap
	 * @throws ENOXException
	 */
	public static void updateInfoWithInheritedTypes(ENOXContext context, Map<String, Set<String>> typeMap, Map<String, Set<String>> contentMap,
			Map<String, Set<String>> extensionMap) throws ENOXException {
		// Null maps are tolerated. Each entry of the type map writes the ancestor's descendant set
		// under the key "iT".
		if (null != typeMap) {
			for (String aType : typeMap.keySet()) {
				ENOXInheritedDataAccess.addInheritanceMetaTypeInfo(context, aType, "iT", typeMap.get(aType));
			}
		}

		// --------------------------------------------------------
		// patch mechanism for content and extensions
		// --------------------------------------------------------
		HashMap<String, Set<String>> parentToBeUpdateHash = null;
		if (null != contentMap) {
			_loggerInheritance.debug("EXI.updateInfoWithInheritedTypes : input for content {} ", contentMap.toString());
			for (String aSuperParentType : contentMap.keySet()) {
				// Reset for each super parent type, so card patches are collected and applied one
				// super parent at a time.
				parentToBeUpdateHash = null;
				for (String aSubtype : contentMap.get(aSuperParentType)) {
					boolean validatedSubtype = false;
					Set<String> parentSet = null;
					Set<String> contentSet = null;
					boolean hasValidatedParentSet = false;
					boolean connectedToTrunk = false;
					ENOCorpusRegistryManager rManager = ENOCorpusRegistryManager.getRegistryManager();
					// The registry decides which parent root types are valid for this subtype
					// under this super parent; a null or empty answer leaves the subtype out.
					parentSet = rManager.getValidParentRootTypes(context, aSubtype, aSuperParentType);

					hasValidatedParentSet = null != parentSet && parentSet.size() > 0;
					if (hasValidatedParentSet) {
						for (String aParentType : parentSet) {
							// test if this parent type is connected to the trunk
							contentSet = rManager.getContentLinks(context, aParentType);
							// A parent whose content links, as the registry reports them, already
							// contain the subtype needs no patch. Other parents collect the
							// missing subtypes, merged per parent.
							connectedToTrunk = contentSet.contains(aSubtype);

							if (!connectedToTrunk) {
								if (null == parentToBeUpdateHash) {
									parentToBeUpdateHash = new HashMap<String, Set<String>>();
								}
								if (parentToBeUpdateHash.containsKey(aParentType))
									contentSet = parentToBeUpdateHash.get(aParentType);
								else
									contentSet = new HashSet<String>();
								if (null != contentSet) {
									contentSet.add(aSubtype);
									parentToBeUpdateHash.put(aParentType, contentSet);
								}
							}
						}
					}
				}
				if (null != parentToBeUpdateHash) {
					for (String aParentType : parentToBeUpdateHash.keySet()) {
						Map<String, JsonObject> typeIDCardMetaTypesCache = null;
						JsonObject typeIDCard = null;
						// The key appends the context version, for example
						// "CRS_METATYPE_INFORMATION_CACHE2" for version 2. The map fetched here is
						// then changed in place.
						typeIDCardMetaTypesCache = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS().getCacheObject(context,
								ENORegistryConstants.METATYPES_INFORMATION_CACHE + Integer.toString(context.getVersion()));
						if (typeIDCardMetaTypesCache != null && typeIDCardMetaTypesCache.containsKey(aParentType))
							typeIDCard = typeIDCardMetaTypesCache.get(aParentType);
						// A parent with no cached card is skipped, and the subtypes collected for
						// it are not applied in this call.
						if (null != typeIDCard) {
							JsonArray contentLinks = null;
							ENOXJsonArrayBuilder jArrayBuilder = new ENOXJsonArrayBuilder();
							if (null != typeIDCard && typeIDCard.containsKey(ENORegistryConstants.CONTENT_LINKS)) {
								contentLinks = typeIDCard.getJsonArray(ENORegistryConstants.CONTENT_LINKS);
								for (int i = 0; i < contentLinks.size(); i++) {
									jArrayBuilder.add(contentLinks.getString(i));
								}
							}
							// Holds the added types that the card's own array did not contain;
							// only these are recorded as inherited links for the parent.
							Set<String> contentOnlyAddedSet = new HashSet<String>();
							for (String aContentType : parentToBeUpdateHash.get(aParentType)) {
								// Every collected subtype is appended to the array; the membership
								// test below affects only what is recorded as added-only.
								jArrayBuilder.add(aContentType);
								// When the card had no link array, every added type is recorded
								// as only-added for that parent.
								if (null != contentLinks) {
									// the array holds JsonString values, so compare their string content
									if (contentLinks.stream().noneMatch(value -> value instanceof JsonString
											&& aContentType.equals(((JsonString) value).getString()))) {
										contentOnlyAddedSet.add(aContentType);
									}
								} else {
									contentOnlyAddedSet.add(aContentType);
								}
							}
							JsonArray jArray = ENOXMiscTools.getJsonArray(jArrayBuilder);
							ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
							// javax.json objects are immutable, so a new card is built from the
							// old entries plus the rebuilt links array, then put back into the
							// cached map under the same parent.
							for (Map.Entry<String, JsonValue> entry : typeIDCard.entrySet()) {
								builder.add(entry.getKey(), entry.getValue());

							}

							builder.add(ENORegistryConstants.CONTENT_LINKS, jArray);
							_loggerInheritance.debug("ECRM.updateContentInfoWithInheritedTypes : Update super type {} with  <{}>  ---", aParentType,
									(ENOXMiscTools.getJsonObject(builder)).toString());
							typeIDCardMetaTypesCache.put(aParentType, ENOXMiscTools.getJsonObject(builder));
							// Example: the card lists [A] and the collected set is {B}. The array
							// becomes [A, B], and {B} is recorded for the parent under the
							// contentLinks key.
							if (contentOnlyAddedSet.size() > 0) {
								ENOXInheritedDataAccess.addInheritanceMetaTypeInfo(context, aParentType, ENORegistryConstants.CONTENT_LINKS,
										contentOnlyAddedSet);
							}
						}

					}

				}
			}
		}
		
		
		
		// Same steps as the content block, using the registry's extension links and the card's
		// extensionLinks array.
		if (null != extensionMap) {
			_loggerInheritance.debug("EXI.updateInfoWithInheritedTypes : input for extensions {} ", extensionMap.toString());
			for (String aSuperParentType : extensionMap.keySet()) {
				parentToBeUpdateHash = null;
				for (String aSubtype : extensionMap.get(aSuperParentType)) {
					boolean validatedSubtype = false;
					Set<String> parentSet = null;
					Set<String> extensionSet = null;
					boolean hasValidatedParentSet = false;
					boolean connectedToTrunk = false;
					ENOCorpusRegistryManager rManager = ENOCorpusRegistryManager.getRegistryManager();
					parentSet = rManager.getValidParentRootTypes(context, aSubtype, aSuperParentType);

					hasValidatedParentSet = null != parentSet && parentSet.size() > 0;
					if (hasValidatedParentSet) {
						for (String aParentType : parentSet) {
							// test if this parent type is connected to the trunk
							extensionSet = rManager.getExtensionLinks(context, aParentType);
							connectedToTrunk = extensionSet.contains(aSubtype);

							if (!connectedToTrunk) {
								if (null == parentToBeUpdateHash) {
									parentToBeUpdateHash = new HashMap<String, Set<String>>();
								}
								if (parentToBeUpdateHash.containsKey(aParentType))
									extensionSet = parentToBeUpdateHash.get(aParentType);
								else
									extensionSet = new HashSet<String>();
								if (null != extensionSet) {
									extensionSet.add(aSubtype);
									parentToBeUpdateHash.put(aParentType, extensionSet);
								}
							}
						}
					}
				}
				if (null != parentToBeUpdateHash) {
					for (String aParentType : parentToBeUpdateHash.keySet()) {
						Map<String, JsonObject> typeIDCardMetaTypesCache = null;
						JsonObject typeIDCard = null;
						typeIDCardMetaTypesCache = (Map<String, JsonObject>) ENOXCRSFactory.getXCRS().getCacheObject(context,
								ENORegistryConstants.METATYPES_INFORMATION_CACHE + Integer.toString(context.getVersion()));
						if (typeIDCardMetaTypesCache != null && typeIDCardMetaTypesCache.containsKey(aParentType))
							typeIDCard = typeIDCardMetaTypesCache.get(aParentType);
						if (null != typeIDCard) {
							JsonArray extensionLinks = null;
							ENOXJsonArrayBuilder jArrayBuilder = new ENOXJsonArrayBuilder();
							if (null != typeIDCard && typeIDCard.containsKey(ENORegistryConstants.EXTENSION_LINKS)) {
								extensionLinks = typeIDCard.getJsonArray(ENORegistryConstants.EXTENSION_LINKS);
								for (int i = 0; i < extensionLinks.size(); i++) {
									jArrayBuilder.add(extensionLinks.getString(i));
								}
							}
							Set<String> extensionOnlyAddedSet = new HashSet<String>();
							for (String anExtensionType : parentToBeUpdateHash.get(aParentType)) {
								jArrayBuilder.add(anExtensionType);
								if (null != extensionLinks) {
									// the array holds JsonString values, so compare their string content
									if (extensionLinks.stream().noneMatch(value -> value instanceof JsonString
											&& anExtensionType.equals(((JsonString) value).getString()))) {
										extensionOnlyAddedSet.add(anExtensionType);
									}
								} else {
									extensionOnlyAddedSet.add(anExtensionType);
								}
							}
							JsonArray jArray = ENOXMiscTools.getJsonArray(jArrayBuilder);
							ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
							for (Map.Entry<String, JsonValue> entry : typeIDCard.entrySet()) {
								builder.add(entry.getKey(), entry.getValue());

							}

							builder.add(ENORegistryConstants.EXTENSION_LINKS, jArray);
							_loggerInheritance.debug("EXI.updateInfoWithInheritedTypes : Update super type {} with  <{}>  ---",
									aParentType, (ENOXMiscTools.getJsonObject(builder)).toString());
							typeIDCardMetaTypesCache.put(aParentType, ENOXMiscTools.getJsonObject(builder));
							
							// As for content, only extension types absent from the card's original
							// array are recorded.
							if (extensionOnlyAddedSet.size() > 0) {
								ENOXInheritedDataAccess.addInheritanceMetaTypeInfo(context, aParentType, ENORegistryConstants.EXTENSION_LINKS,
										extensionOnlyAddedSet);
							}
						}

					}
				}
			}
		}

		// The shared managed-type set is emptied only when the run reaches this point. If an
		// exception stops the method earlier, types stay marked and later updateCorpusDataInfo
		// calls skip them.
		_already_managed_typesSet.clear();

	}

	/**
	 * Treats the list as a path. Returns true once some type is an inherited content or extension
	 * link of the type just before it, as read through ENOXInheritedDataAccess. An empty or
	 * one-element list gives false. Example: for ["A", "B"], with B of content kind and B among
	 * A's inherited content links, the result is true.
	 */
	public static boolean isInheritanceInvolvedForTypes(ENOXContext context, List<String> types) throws ENOXException {
		boolean manageInheritanceTest = false;
		Set<String> inheritedSet = null;
		String previousType = "";
		ENOXCommonConstants.KindOfMetaType rootKind = null;
		ENOCorpusRegistryManager rManager = ENOCorpusRegistryManager.getRegistryManager();

		for (String aType : types) {
			ENOXCommonConstants.KindOfMetaType kindOfType = null;
			// previousType starts empty, so the first type is never tested. After the first match,
			// the remaining types are only stepped through, with no registry lookups.
			if (!manageInheritanceTest && previousType.length() > 0) {
				kindOfType = rManager.getKindOfType(context, aType);
				if (null != kindOfType ) {
					if (ENOXCommonConstants.KindOfMetaType.content == kindOfType) {
						inheritedSet = ENOXInheritedDataAccess.getInheritedContentLinks(context, previousType);
						if (null != inheritedSet && inheritedSet.contains(aType)) {
							manageInheritanceTest = true;
						}
					} else if (ENOXCommonConstants.KindOfMetaType.extension == kindOfType) {
						inheritedSet = ENOXInheritedDataAccess.getInheritedExtensionLinks(context, previousType);
						if (null != inheritedSet && inheritedSet.contains(aType)) {
							manageInheritanceTest = true;
						}
					}
				}
			}
			previousType = aType;
			rootKind = kindOfType;
		}
		return manageInheritanceTest;
	}



}
