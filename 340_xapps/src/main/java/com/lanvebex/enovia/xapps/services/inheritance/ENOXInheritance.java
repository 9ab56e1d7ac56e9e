package com.lanvebex.enovia.xapps.services.inheritance;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * See ENOInheritance
 */
public class ENOXInheritance {

	/**
	 * One named logger is shared by all inheritance updates, so debug output can be switched on
	 * for this area alone.
	 */
	final static private XLogger _loggerInheritance = XLoggerFactory.getXLogger("ENOCorpusINHERITANCE");

    /**
     * Static counter used only to tag log lines with the nesting depth; it is not restored if
     * updateCorpusDataInfo throws.
     */
    private static int _s_current_call = 0 ;

	/**
	 * Static and shared across calls and threads; filled by updateCorpusDataInfo and emptied at
	 * the end of updateInfoWithInheritedTypes.
	 */
	private static Set<String> _already_managed_typesSet = new HashSet<>();

	/**
	 * Method to update the ancestors information of the given types
	 *
	 * @param aContext context to access the database
	 * @param aCorpusName corpus name
	 * @param aTypesList list of modified types
	 *
	 * @throws com.lanvebex.enovia.xapps.exception.ENOXException
	 */
	public static void updateAncestorTypeInfo(ENOXContext aContext, String aCorpusName, Set<String> aTypesList) throws ENOXException {

		ENOCorpusRegistryManager lRegManager = ENOCorpusRegistryManager.getRegistryManager();

		// Shared across all types in the list, so a common ancestor is processed once per call,
		// not once per child.
		HashSet l_already_managed = new HashSet();

		for (String lTypeName : aTypesList) {

			// Types with no parent are skipped outright; the variable only serves as a presence
			// check.
			String aRootTypeName = lRegManager.getInheritedMetaParentType(aContext, lTypeName);
			if (null != aRootTypeName) {
				internalUpdateAncestors(aContext, lRegManager, lTypeName, l_already_managed);
				_loggerInheritance.debug("EXI.updateAncestorTypeInfo after internalUpdateAncestors of {} already_managed={}", lTypeName, l_already_managed.toString());
			}
		}

    }

    /**
     * Recurses to the root first so that the parent's ancestor set is stored before the child's is
     * computed from it; for A under B under C, C is handled, then B gets {C}, then A gets {B, C}.
     */
    private static void internalUpdateAncestors(ENOXContext aContext, ENOCorpusRegistryManager lRegManager, String lTypeName, Set<String> already_managed) throws ENOXException {

        // Already handled types return at once, which also stops the recursion if the same type is
        // reached twice.
        if (!already_managed.contains(lTypeName)) {
            String aParentTypeName = lRegManager.getInheritedMetaParentType(aContext, lTypeName);
            if (null != aParentTypeName) {
                internalUpdateAncestors(aContext, lRegManager, aParentTypeName, already_managed);
                // now all ancestors for parent are there
                Set<String> l_ancestors = ENOXInheritedDataAccess.getAncestors(aContext, aParentTypeName);
                // A parent with no stored ancestors (a root) is treated as an empty set.
                if (null == l_ancestors) {
                    l_ancestors = new HashSet();
                }
                l_ancestors.add(aParentTypeName);
                ENOXInheritedDataAccess.addInheritanceMetaTypeInfo(aContext, lTypeName, ENOXInheritanceConstants.ANCESTOR_TYPES, l_ancestors);
            }
            // Marked even when there is no parent, so roots are not looked up again.
            already_managed.add(lTypeName);
        }

    }


    /**
	 * Method to update information about inheritance
	 * Most of the job is done in update the content info and update extension info though
	 *
	 * @param aContext context to access the database
	 * @param aCorpusName corpus name
	 * @param aMasksList List of modified masks
	 * @param aTypesList list of modified types
	 *
	 * @throws com.lanvebex.enovia.xapps.exception.ENOXException
	 */
	public static void updateCorpusDataInfo(ENOXContext aContext, String aCorpusName, Set<String> aMasksList, Set<String> aTypesList) throws ENOXException {

		// Incremented for logging only; see the static declaration.
		_s_current_call++;

		// Here get all inheritance related data for the types to manage
		_loggerInheritance.debug("EXI.updateCorpusDataInfo({}) IN with {} corpus {} types and {} masks ", new Object[]{_s_current_call, aCorpusName, aTypesList.size(), aMasksList.size()});

		// this map will contain for a given ancestor meta type, the list of metatypes inheriting it ...
		Map<String, Set<String>> lMapInheritingByMetaType = new HashMap();
		// for contents
		Map<String, Set<String>> lMapContentsInheritingByMetaType = new HashMap();
		// for extensions
		Map<String, Set<String>> lMapExtensionsInheritingByMetaType = new HashMap();

		ENOCorpusRegistryManager  lRegManager = ENOCorpusRegistryManager.getRegistryManager();

		// Builds three maps from ancestor to inheriting types: all kinds, content ancestors and
		// extension ancestors.
		for (String lTypeName : aTypesList) {

			// hack to avoid a loop
			if (_already_managed_typesSet.contains(lTypeName)) {
				// A type seen earlier (in this call or in a nested one before the set is cleared)
				// is skipped, which prevents infinite re-entry.
				continue;
			} else {
				_already_managed_typesSet.add(lTypeName);
			}

			// Get list of ancestors (among others)
			Set<String> lAncestorsSet = ENOXInheritedDataAccess.getAncestors(aContext, lTypeName);

			// Only types whose mode equals EXPLICIT contribute; "none", "implicit" or null are
			// ignored.
			String inheritanceMode = lRegManager.getInheritanceMode(aContext, lTypeName);

			// consider only 'explicit' inheritance for now
			if (ENOXInheritanceConstants.EXPLICIT.equals(inheritanceMode)) {

				// Types without stored ancestors contribute nothing.
				if (null != lAncestorsSet) {

					for (String anAncestor : lAncestorsSet) {

						// store type as inheritor of this ancestor
						Set<String> lInheritingTypes = null;
						
						
						if (lMapInheritingByMetaType.containsKey(anAncestor)) {
							lInheritingTypes = lMapInheritingByMetaType.get(anAncestor);
						} else {
							lInheritingTypes = new HashSet<String>();
						}
						if (null != lInheritingTypes) {
							lInheritingTypes.add(lTypeName);
							lMapInheritingByMetaType.put(anAncestor, lInheritingTypes);
						}
						
						_loggerInheritance.debug("EXI.updateCorpusDataInfo({}) dealing with parent update for {} inheriting from {} ", new Object[]{_s_current_call, lTypeName, anAncestor});

						// An ancestor that is neither content nor extension is recorded only in
						// the general map.
						if (ENOXCommonConstants.KindOfMetaType.content == lRegManager.getKindOfType(aContext,anAncestor)) {

							Set<String> lContentInheritingTypes = null;

							if (lMapContentsInheritingByMetaType.containsKey(anAncestor)) {
								lContentInheritingTypes = lMapContentsInheritingByMetaType.get(anAncestor);
							} else {
								lContentInheritingTypes = new HashSet<String>();
							}
							if (null != lContentInheritingTypes) {
								lContentInheritingTypes.add(lTypeName);
								lMapContentsInheritingByMetaType.put(anAncestor, lContentInheritingTypes);
							}

						} else if (ENOXCommonConstants.KindOfMetaType.extension == lRegManager.getKindOfType(aContext, anAncestor)) {

							Set<String> lExtensionInheritingTypes = null;

							if (lMapExtensionsInheritingByMetaType.containsKey(anAncestor)) {
								lExtensionInheritingTypes = lMapExtensionsInheritingByMetaType.get(anAncestor);
							} else {
								lExtensionInheritingTypes = new HashSet<String>();
							}
							if (null != lExtensionInheritingTypes) {
								lExtensionInheritingTypes.add(lTypeName);
								lMapExtensionsInheritingByMetaType.put(anAncestor, lExtensionInheritingTypes);
							}

						}
					}
				}
			}
		}

		// Now we know for each ancestor which type is inheriting
		// pass the info to tag TNR
		updateInfoWithInheritedTypes(aContext, lMapInheritingByMetaType, lMapContentsInheritingByMetaType, lMapExtensionsInheritingByMetaType);

		_loggerInheritance.debug("EXI.updateCorpusDataInfo({}) OUT with {} types and {} masks ", new Object[]{_s_current_call, aTypesList.size(), aMasksList.size()});

		_s_current_call--;
	}


	/**
	 * Method to store the inheriting types and to add the inherited content and extension links
	 * to the cached meta type information of the root types
	 *
	 * @param aContext a ENO context
	 * @param aInheritingTypesByAncestor
	 * @param aContentsInheritingTypesByAncestor
	 * @param aExtensionsInheritingTypesByAncestor
	 * @throws ENOXException
	 */
	public static void updateInfoWithInheritedTypes(ENOXContext aContext,
													Map<String, Set<String>> aInheritingTypesByAncestor,
													Map<String, Set<String>> aContentsInheritingTypesByAncestor,
													Map<String, Set<String>> aExtensionsInheritingTypesByAncestor ) throws ENOXException {

			// Each ancestor gets the set of types inheriting it stored under TYPES_INHERITING.
			if (null != aInheritingTypesByAncestor) {

				for (String lAncestorTypeName : aInheritingTypesByAncestor.keySet()) {
					// get list of types inheriting
					Set<String> lInheritedTypesSet = aInheritingTypesByAncestor.get(lAncestorTypeName);

					ENOXInheritedDataAccess.addInheritanceMetaTypeInfo(aContext, lAncestorTypeName, ENOXInheritanceConstants.TYPES_INHERITING, lInheritedTypesSet);

				}
			}

			////////////////////////////////////////////
			/// Content links inheritance
			///

			if (null != aContentsInheritingTypesByAncestor) {

				_loggerInheritance.debug("EXI.updateInfoWithInheritedTypes : input for content {} ", aContentsInheritingTypesByAncestor.toString());

				// for each ancestor with contents inheritors
				for (String lContentAncestorTypeName : aContentsInheritingTypesByAncestor.keySet()) {
					// get list of types inheriting
					// iterate on types inheriting
					Map<String, Set<String>> lRootTypeForInheriting = null;

					// For each inheritor, collects the root types that should gain a content link
					// to it but do not have one yet.
					for (String lInheritingTypeName : aContentsInheritingTypesByAncestor.get(lContentAncestorTypeName)) {

						boolean lHasParentRelationship = false;

						// is inheriting type aware of it
						ENOCorpusRegistryManager lRegManager = ENOCorpusRegistryManager.getRegistryManager();

						Set<String> lSetRootTypes = lRegManager.getValidParentRootTypes(aContext, lInheritingTypeName, lContentAncestorTypeName);

						// Null and empty results both mean no valid parent root, so the inheritor
						// is skipped.
						lHasParentRelationship = ((null != lSetRootTypes) && lSetRootTypes.size() > 0);

						if (lHasParentRelationship) {
							// if so
							// iterate on links for the parent
							for (String lContentRootTypeName : lSetRootTypes) {

								// check link does not exist yet
								Set<String> lChildren = lRegManager.getContentLinks(aContext, lContentRootTypeName);

								// getContentLinks is assumed non-null here; a null result would
								// throw.
								if (!lChildren.contains(lInheritingTypeName)) {

									// link does not exist  Add it in map
									if (null == lRootTypeForInheriting) {
										lRootTypeForInheriting = new HashMap<String, Set<String>>();
									}
									Set<String> lInheritingTypeOrExistingLinksSet = null;

									if (lRootTypeForInheriting.containsKey(lContentRootTypeName)) {
										lInheritingTypeOrExistingLinksSet = lRootTypeForInheriting.get(lContentRootTypeName);
									} else {
										lInheritingTypeOrExistingLinksSet = new HashSet<String>();
									}

									if (null != lInheritingTypeOrExistingLinksSet) {
										lInheritingTypeOrExistingLinksSet.add(lInheritingTypeName);
										lRootTypeForInheriting.put(lContentRootTypeName, lInheritingTypeOrExistingLinksSet);
									}

								}

							}
						}

					}

					// Now we have a map containing : for a root type, the list of new contents to add

					// add the links
					if (null!=lRootTypeForInheriting){
							// Rewrites the cached meta type JSON for each root, appending the new
							// inherited content links.
							for (String arootTypeForInheriting :lRootTypeForInheriting.keySet()) {
								//content links for each root type
								Set<String> linksToInheritedTypeOnRootSet = lRootTypeForInheriting.get(arootTypeForInheriting);
								//Update the meta type information embeded TNR
								{
									// get the cached meta type information and re-add it with the modified content links
									JsonObject jsonInfos = null;
									// Cache key depends on the API version, so each version keeps
									// its own meta type information.
									Map<String, JsonObject> mdAccess =
										(Map)ENOXCRSFactory.getXCRS(aContext).getCacheObject(aContext, "CRS_METATYPE_INFORMATION_CACHE" + Integer.toString(aContext.getVersion()));

									if (mdAccess != null && mdAccess.containsKey(arootTypeForInheriting)) {
										// There is some existing metainfo, if not case of root declaration with no previous children
										jsonInfos = mdAccess.get(arootTypeForInheriting);
									}

									// A root absent from the cache is skipped, so no link is added
									// for it.
									if (jsonInfos != null) {// at least native is there

										JsonArray actualContents = null;
										ENOXJsonArrayBuilder arrayBuilder = new ENOXJsonArrayBuilder();

										if (jsonInfos != null && jsonInfos.containsKey("contentLinks")) {
											actualContents = jsonInfos.getJsonArray("contentLinks");

											// keep the existing content links
											for (int i = 0; i < actualContents.size(); i++) {
												// Existing links are copied first to keep their
												// order ahead of the new ones.
												arrayBuilder.add(actualContents.getString(i));
											}
										}

										Set<String> li_newlyInherited_SetFormm = new HashSet<String>();

										for (String alinktoInheritedCandidateType : linksToInheritedTypeOnRootSet) {

											arrayBuilder.add(alinktoInheritedCandidateType);


											if (null == actualContents || !actualContents.contains(alinktoInheritedCandidateType)) {
												// Only links absent from the existing array are
												// recorded as newly inherited; when the root had no
												// contentLinks array every link is recorded.
												li_newlyInherited_SetFormm.add(alinktoInheritedCandidateType);
											}
										}


										JsonArray contentsListJson = ENOXMiscTools.getJsonArray(arrayBuilder);

										ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();

										// JsonObject is immutable, so a new object is built from
										// all old entries and contentLinks is then added again
										// with the merged array.
										for (Map.Entry<String,JsonValue> entry  : jsonInfos.entrySet()){
											builder.add(entry.getKey(),  entry.getValue());
										}
										builder.add("contentLinks", contentsListJson);

										_loggerInheritance.debug("ECRM.updateContentInfoWithInheritedTypes : Update super type {} with  <{}>  ---", arootTypeForInheriting, ENOXMiscTools.getJsonObject(builder).toString());

										// Replaces the cached entry in place; this relies on the
										// cache map being writable.
										mdAccess.put(arootTypeForInheriting, ENOXMiscTools.getJsonObject(builder)); // Or replace


										if (li_newlyInherited_SetFormm.size() > 0) {
											// Persists only the links that did not exist before,
											// under the "contentLinks" key.
											ENOXInheritedDataAccess.addInheritanceMetaTypeInfo(aContext, arootTypeForInheriting, "contentLinks", li_newlyInherited_SetFormm);
										}
									}
								}
							}
					}

               }
            }

	        ////////////////////////////////////////////
    		/// Extension links inheritance
    		///

    		if (null != aExtensionsInheritingTypesByAncestor) {
				_loggerInheritance.debug("EXI.updateInfoWithInheritedTypes : input for extensions {} ", aExtensionsInheritingTypesByAncestor.toString());

				// for each ancestor with extension inheritors
				for (String lExtensionAncestorTypeName : aExtensionsInheritingTypesByAncestor.keySet()) {
					// get list of types inheriting
					// iterate on types inheriting
					Map<String, Set<String>> lRootTypeForInheriting = null;

					// Same flow as for contents, applied to extension links.
					for (String lInheritingTypeName : aExtensionsInheritingTypesByAncestor.get(lExtensionAncestorTypeName)) {

						boolean lHasParentRelationship = false;

						// is inheriting type aware of it
						// Get the list of root parents
						ENOCorpusRegistryManager lRegManager = ENOCorpusRegistryManager.getRegistryManager();
						Set<String> lSetRootTypes = lRegManager.getValidParentRootTypes(aContext, lInheritingTypeName, lExtensionAncestorTypeName);
						lHasParentRelationship = ((null != lSetRootTypes) && lSetRootTypes.size() > 0);

						if (lHasParentRelationship) {
							// if so
							// iterate on links for the parent
							for (String lContentRootTypeName : lSetRootTypes) {

								// check link does not exist yet
								Set<String> lChildren = lRegManager.getExtensionLinks(aContext, lContentRootTypeName);

								// getExtensionLinks is assumed non-null here.
								if (!lChildren.contains(lInheritingTypeName)) {

									// link does not exist  Add it in map
									if (null == lRootTypeForInheriting) {
										lRootTypeForInheriting = new HashMap<String, Set<String>>();
									}

									Set<String> lInheritingTypeOrExistingLinksSet = null;

									if (lRootTypeForInheriting.containsKey(lContentRootTypeName)) {
										lInheritingTypeOrExistingLinksSet = lRootTypeForInheriting.get(lContentRootTypeName);
									} else {
										lInheritingTypeOrExistingLinksSet = new HashSet<String>();
									}

									if (null != lInheritingTypeOrExistingLinksSet) {
										lInheritingTypeOrExistingLinksSet.add(lInheritingTypeName);
										lRootTypeForInheriting.put(lContentRootTypeName, lInheritingTypeOrExistingLinksSet);
									}

								}

							}
						}

					}

					// Now we have a map containing : for a root type, the list of new extensions to add

					// add the links
					if (null != lRootTypeForInheriting) {
						for (String arootTypeForInheriting : lRootTypeForInheriting.keySet()) {
							//extension links for each root type
							Set<String> linksToInheritedTypeOnRootSet = lRootTypeForInheriting.get(arootTypeForInheriting);
							//Update the meta type information embeded TNR
							{
								// get the cached meta type information and re-add it with the modified extension links
								JsonObject jsonInfos = null;
                                // Same version-dependent cache key as for content links.
                                Map<String, JsonObject> mdAccess
                                        = (Map)ENOXCRSFactory.getXCRS(aContext).getCacheObject(aContext, "CRS_METATYPE_INFORMATION_CACHE" + Integer.toString(aContext.getVersion()));

								if (mdAccess != null && mdAccess.containsKey(arootTypeForInheriting)) {
									// There is some existing metainfo, if not case of root declaration with no previous children
									jsonInfos = mdAccess.get(arootTypeForInheriting);
								}

								if (jsonInfos != null) {// at least native is there

									JsonArray jsonExtensionsList = null;
									ENOXJsonArrayBuilder arrayBuilder = new ENOXJsonArrayBuilder();

									if (jsonInfos != null && jsonInfos.containsKey("extensionLinks")) {
										jsonExtensionsList = jsonInfos.getJsonArray("extensionLinks");
										// keep the existing extension links
										for (int i = 0; i < jsonExtensionsList.size(); i++) {
											arrayBuilder.add(jsonExtensionsList.getString(i));
										}
									}

									Set<String> li_newlyInherited_SetFormm = new HashSet<String>();

									for (String alinktoInheritedCandidateType : linksToInheritedTypeOnRootSet) {

										arrayBuilder.add(alinktoInheritedCandidateType);

										if (null == jsonExtensionsList || !jsonExtensionsList.contains(alinktoInheritedCandidateType)) {
											// As for contents, when the root had no extensionLinks
											// array every link is recorded.
											li_newlyInherited_SetFormm.add(alinktoInheritedCandidateType);
										}
									}


									JsonArray jsonExtensions = ENOXMiscTools.getJsonArray(arrayBuilder);

									ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();

									for (Map.Entry<String, JsonValue> entry : jsonInfos.entrySet()) {
										builder.add(entry.getKey(), entry.getValue());
									}
									builder.add("extensionLinks", jsonExtensions);

									_loggerInheritance.debug("EXI.updateInfoWithInheritedTypes : Update super type {} with  <{}>  ---", arootTypeForInheriting, ENOXMiscTools.getJsonObject(builder).toString());
                                    // Replaces the cached entry with the merged extension links.
                                    mdAccess.put(arootTypeForInheriting, ENOXMiscTools.getJsonObject(builder)); // Or replace

									if (li_newlyInherited_SetFormm.size() > 0) {
										ENOXInheritedDataAccess.addInheritanceMetaTypeInfo(aContext, arootTypeForInheriting, "extensionLinks", li_newlyInherited_SetFormm);
									}
								}
							}
						}


					}


				}
			}

        // clear the update tracking set
		_already_managed_typesSet.clear();
	}


	/**
	 * Check mx info to know if there is inheritance involved in the provided list
	 *
	 * @param aContext ENOCorpus context
	 * @param alistOfTypesSorted the list of types to check
	 * @return true if there is in the meta mxinfo inheritance involved
	 */
	public static boolean isInheritanceInvolvedForTypes(ENOXContext aContext,List<String> alistOfTypesSorted) throws ENOXException {

		// True as soon as one adjacent pair (previous, current) shows the current type inherited
		// by the previous one; for [R, C], C counts if it is in R's inherited content or extension
		// links.
		boolean lRes = false;

		// An empty string marks the first element, which has no predecessor and is only
		// remembered.
		String l_previousType = "";

		ENOCorpusRegistryManager lRegManager = ENOCorpusRegistryManager.getRegistryManager();

		for (String aTypeName : alistOfTypesSorted)   {

			if (!lRes) {

				if (l_previousType.length() > 0) {

					// A type of unknown kind (null) never sets the result.
					ENOXCommonConstants.KindOfMetaType lKind = lRegManager.getKindOfType(aContext,aTypeName);

					if (null != lKind) {

						if (ENOXCommonConstants.KindOfMetaType.content == lKind) {
							Set<String> l_content_children = ENOXInheritedDataAccess.getInheritedContentLinks(aContext, l_previousType);
							if (null != l_content_children) {
								if (l_content_children.contains(aTypeName)) {
									lRes = true;
								}
							}
						} else if (ENOXCommonConstants.KindOfMetaType.extension == lKind) {
							Set<String> l_extension_children = ENOXInheritedDataAccess.getInheritedExtensionLinks(aContext, l_previousType);
							if (null != l_extension_children) {
								if (l_extension_children.contains(aTypeName)) {
									lRes = true;
								}
							}
						}
					}
				}
				l_previousType = aTypeName;
			} else {
				// Stops at the first match.
				break;
			}

		}

		return lRes;
	}

}
