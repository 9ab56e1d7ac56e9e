package com.lanvebex.enovia.xapps.services.ER.util;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Utility class for ER search operations which handles type hierarchy and URI-based filtering.
 * Provides methods to retrieve query types based on meta types and public/private resource URI matching.
 * 
 */
public class ENOXERSearchUtil {

  /** Corpus registry manager instance */
  private static ENOCorpusRegistryManager corpusRegistry = null;
  /** Public dictionary instance for type resolution */
  private static IPLMDictionaryPublicItf dictionaryPublic = null;
  /** CRS service instance for cache management */
  private static IENOXCRS xCRS = null;

  /** Cache key for type-symbolic name mappings */
  private static final String TYPE_AND_SYMBOLIC_NAME_CACHE = "TYPE_AND_SYMBOLIC_NAME_CACHE";
  /** Cache key for type-URI mappings */
  private static final String TYPE_AND_URI_CACHE = "TYPE_AND_URI_CACHE";
  /** Cache key for types with same URI as parent type */
  private static final String SAME_URI_CACHE = "SAME_URI_CACHE";
  /** Cache key for types with no URI specified */
  private static final String NO_URI_CACHE = "NO_URI_CACHE";
  /** Cache key for types with different URI but compatible (superclass) */
  private static final String DIFFERENT_URI_OK_CACHE = "DIFFERENT_URI_OK_CACHE";
  /** Cache key for types with different URI and incompatible superclass */
  private static final String DIFFERENT_URI_KO_CACHE = "DIFFERENT_URI_KO_CACHE";

  /**
   * Retrieves a set of BE types which will be utilized by the search method. The method will take care of checking the public and
   * private URIs to ensure that they are consistent.
   * 
   * @param context
   *            CRS context
   * @param metaType
   *            meta type to search on
   * @return the BE types to search on
   */
  public synchronized Set<String> getSearchQueryTypesPUBLIC(ENOXContext context, String metaType) throws ENOXException {
    // The registry, dictionary and CRS handles are static fields reassigned on every call; the
    // private helpers read them, so this must run before any helper is used.
    synchronized (ENOXERSearchUtil.class) {
    try {
      Context bbContext = (Context) context.getContext();
      corpusRegistry = ENOCorpusRegistryManager.getRegistryManager();
      dictionaryPublic = (new IPLMDictionaryPublicFactory()).getDictionary();
      xCRS = ENOXCRSFactory.getXCRS(context);
      // Types returned for the search request
      Set<String> matchingSearchTypes = new HashSet<>();
      boolean isRelationship = false;

      // The registry may return a symbolic name such as "type_X" or "relationship_X", which is
      // resolved to the schema name below; a relationship name also switches derivative lookup to
      // relationships.
      String beType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(context, metaType);
      beType = beType != null && beType.indexOf("type_") > -1 ? PropertyUtil.getSchemaProperty(bbContext, beType) : beType;
      if (beType != null && beType.indexOf("relationship_") > -1) {
        beType = PropertyUtil.getSchemaProperty(bbContext, beType);
        isRelationship = true;
      }
      // When the meta type maps to no BE type, the meta type itself is used as the type name.
      String type = ENOXMiscTools.isNullOrEmpty(beType) ? metaType : beType;
      // Parent URI comes from the registry first, then the dictionary, then a built modeler URI,
      // so it is never empty and the equals calls below cannot fail on null.
      String resourceURIParent = getPublicResourceURI(context, bbContext, type, metaType);
      String resourceURIPrivate = getPublicResourceURI(bbContext, type);
      // Normalised to "" so the equals comparisons in the URI check never see null.
      resourceURIPrivate = ENOXMiscTools.isNullOrEmpty(resourceURIPrivate) ? "" : resourceURIPrivate;
      // Registry classes of the meta type sharing the parent public URI
      List<String> typeName = getClassesTypesPUBLIC(context, bbContext, metaType, resourceURIParent);
      List<String> firstLevelTypes = new ArrayList<>();
      // A "virtual_" type is not searched itself, but its registry classes still are.
      if (!type.contains("virtual_"))
        firstLevelTypes.add(type);
      firstLevelTypes.addAll(typeName);
      // First step, take all the available types (derivatives available) on BE
      Map<String, StringList> typeAndDerivativesList = getTypeAndSubTypesList(context, bbContext, firstLevelTypes,
              isRelationship);
      // Retrieves the type to symbolic name cache (even if it is not filled)
      Map<String, String> typeAndSymbolicNameCache = getTypeAndSymbolicNameCache(context, bbContext, typeAndDerivativesList);

      // Retrieves the cache content
      Map<String, String> typeAndURICache = (Map<String, String>) xCRS.getCacheObject(context, TYPE_AND_URI_CACHE);
      // These lists are shared through the CRS cache across calls and meta types, so a type
      // classified once for the same parent and private URIs is never classified again here.
      List<String> sameURICache = (List<String>) xCRS.getCacheObject(context, SAME_URI_CACHE);
      List<String> noURICache = (List<String>) xCRS.getCacheObject(context, NO_URI_CACHE);
      List<String> differentURIOKCache = (List<String>) xCRS.getCacheObject(context, DIFFERENT_URI_OK_CACHE);
      List<String> differentURIKOCache = (List<String>) xCRS.getCacheObject(context, DIFFERENT_URI_KO_CACHE);

      typeAndURICache = typeAndURICache == null ? new HashMap<String, String>() : typeAndURICache;
      sameURICache = sameURICache == null ? new ArrayList<String>() : sameURICache;
      noURICache = noURICache == null ? new ArrayList<String>() : noURICache;
      differentURIOKCache = differentURIOKCache == null ? new ArrayList<String>() : differentURIOKCache;
      differentURIKOCache = differentURIKOCache == null ? new ArrayList<String>() : differentURIKOCache;

      // Keep only the types of "firstLevelTypes" and their derivatives that fit
      for (String initialtype : firstLevelTypes) {
        // Checks if it is not an abstract type
        IPLMDictionaryPublicEntityItf entityItf = dictionaryPublic.getClass(bbContext, initialtype);
        // Abstract top-level types are skipped, but their derivatives are still examined below.
        if (entityItf != null && !entityItf.isAbstract(bbContext)) {
          matchingSearchTypes.add(initialtype);
        }
        // Check all the derivative types (sub-types) of the BE type
        StringList derivatives = typeAndDerivativesList.get(initialtype);
        // Assumes getDerivatives returned a list for every first-level type; a null entry would
        // throw here.
        for (Iterator iterator = derivatives.listIterator(); iterator.hasNext();) {
          // The public resource URI of the sub-type is checked against the top level type
          String typeToCheck = (String) iterator.next();
          // Only types not yet in the cache for these parent and private URIs are evaluated
          String verdictKey = resourceURIParent + "|" + resourceURIPrivate + "|" + typeToCheck;
          if (!typeAndURICache.containsKey(verdictKey)) {
            // Type is not present in the cache, it is necessary to lookup the URI value
            // from its parent and store it. NOTE: we use the public version to check this
            // being aligned with the concept
            String URIValue = getPublicResourceURI(bbContext, typeToCheck);
            // The type is recorded even when its URI is null, so a type without URI is not looked
            // up again on later calls.
            typeAndURICache.put(verdictKey, URIValue);
            // Types without any URI are not used for the search
            if (ENOXMiscTools.isNullOrEmpty(URIValue)) {
              noURICache.add(verdictKey);
            } else {
              // Different URI, unless the private URI differs from the parent one and matches the type one
              if (!resourceURIParent.equals(URIValue)
                      && (resourceURIParent.equals(resourceURIPrivate) || !resourceURIPrivate.equals(URIValue))) {
                String symbolicNameType = typeAndSymbolicNameCache.get(typeToCheck);
                // The registry is queried by symbolic name, so the symbolic name cache must
                // already hold every derivative.
                Set<String> listMetatypes = corpusRegistry.getMetaTypesFromBEType(context, symbolicNameType);
                // No meta type registered for the BE type
                if (listMetatypes == null) {
                  differentURIKOCache.add(verdictKey);
                  // case if the public interface is the same that its parent is declared as
                  // parent class in the registry, it is OK
                } else {
                  // With several meta types a type can land in both the OK and KO lists; the OK
                  // list wins in the check below.
                  for (String aMetatype : listMetatypes) {
                    String metaTypeToCheck = corpusRegistry.getMetaParentType(context, aMetatype);
                    if (!ENOXMiscTools.isNullOrEmpty(metaTypeToCheck)
                            && resourceURIParent.indexOf(metaTypeToCheck) != -1) {
                      differentURIOKCache.add(verdictKey);
                    } else {
                      differentURIKOCache.add(verdictKey);
                    }
                  }
                }
              } else {
                // case type has the same parent URI, it is OK
                sameURICache.add(verdictKey);
              }
            }
          }
          // if it provides results, add it to the list
          if (sameURICache.contains(verdictKey) || differentURIOKCache.contains(verdictKey)) {
            // Evaluated even for cached types, so classification from earlier calls still feeds
            // this result.
            matchingSearchTypes.add(typeToCheck);
          }
        }
      }
      // The caches are written back only after the whole loop; any exception before this leaves
      // the shared cache unchanged.
      xCRS.setCacheObject(context, TYPE_AND_URI_CACHE, typeAndURICache);
      xCRS.setCacheObject(context, SAME_URI_CACHE, sameURICache);
      xCRS.setCacheObject(context, NO_URI_CACHE, noURICache);
      xCRS.setCacheObject(context, DIFFERENT_URI_OK_CACHE, differentURIOKCache);
      xCRS.setCacheObject(context, DIFFERENT_URI_KO_CACHE, differentURIKOCache);
      return matchingSearchTypes;
    } catch (Exception ex) {
      // Every failure, including a translated ENOXExceptionER, is rewrapped as a 500 with the
      // cause's message.
      throw new ENOXException(500, ex.getMessage(), ex);
    }
    }
  }

  /**
   * Retrieves the classes types defined on the registry, filtered on the ones having the provided public resource URI.
   * 
   * @param context
   * @param bbContext
   * @param metaParentType
   * @param matchingPublicInterface
   * @return
   * @throws ENOXException
   */
  private List<String> getClassesTypesPUBLIC(ENOXContext context, Context bbContext, String metaParentType, String matchingPublicInterface) throws ENOXException {
    List<String> returnList = new ArrayList<>();
    // Comma separated list of classes defined for the corpus type
    String classesForType = corpusRegistry.getClassesTypes(context, metaParentType);
    if (classesForType != null) {
      // Blank entries from doubled or trailing commas are skipped below.
      String[] typesToCheck = classesForType.split(",");
      for (int i = 0; i < typesToCheck.length; i++) {
        String typeToCheck = typesToCheck[i].trim();
        if ("".equals(typeToCheck)) {
          continue;
        }
        // translate only if the type is a symbolic name
        typeToCheck = (typeToCheck.startsWith("type_") || typeToCheck.startsWith("relationship_"))
                ? PropertyUtil.getSchemaProperty(bbContext, typeToCheck)
                : typeToCheck;
        // A null child URI never equals the parent URI, so classes without a resolvable URI are
        // dropped.
        String resourceURIChild = getPublicResourceURI(bbContext, typeToCheck);
        // only the check if it is the same that the parent
        if (matchingPublicInterface.equals(resourceURIChild)) {
          returnList.add(typeToCheck);
        }
      }
    }
    return returnList;
  }

  /**
   * Retrieves the list of sub-types for the provided types.
   * 
   * @param context
   * @param bbContext
   * @param typesToCheck
   * @return
   * @throws ENOXException
   */
  private Map<String, StringList> getTypeAndSubTypesList(ENOXContext context, Context bbContext, List<String> typesToCheck, boolean isRelationship) throws ENOXException {
    Map<String, StringList> typeAndDerivativesList = new HashMap<>();
    for (String aTypeToRetrieve : typesToCheck) {
      // Derivatives are stored keyed by the parent, without the parent itself in the list.
      StringList listDerivatives = (StringList) ENOXERKernelTools.getDerivatives(bbContext, aTypeToRetrieve, false, isRelationship);
      // Put the parent with the derivatives
      typeAndDerivativesList.put(aTypeToRetrieve, listDerivatives);
    }
    return typeAndDerivativesList;
  }

  /**
   * Retrieves the map containing the symbolic names of the provided Business Objects types.
   * 
   * @param context
   * @param bbContext
   * @param typeAndDerivativesList
   * @return
   * @throws ENOXException
   */
  private Map<String, String> getTypeAndSymbolicNameCache(ENOXContext context, Context bbContext, Map<String, StringList> typeAndDerivativesList) throws ENOXException {
    try {
      Map<String, String> typeAndSymbolicNameCache = (Map<String, String>) xCRS.getCacheObject(context, TYPE_AND_SYMBOLIC_NAME_CACHE);
      typeAndSymbolicNameCache = typeAndSymbolicNameCache == null ? new HashMap<String, String>() : typeAndSymbolicNameCache;
      Set<String> listTypesToCheck = new HashSet<>();
      listTypesToCheck.addAll(typeAndDerivativesList.keySet());
      for (StringList stringList : typeAndDerivativesList.values()) {
        // Top-level types and all their derivatives form the set to resolve.
        if (stringList != null && !stringList.isEmpty())
          listTypesToCheck.addAll(stringList);
      }
      // If inner cache empty
      if (typeAndSymbolicNameCache.isEmpty()) {
        // calculate the symbolic names using framework util
        for (String initialtype : listTypesToCheck) {
          // Types without an alias map to their own name, so the lookup below never yields null
          // for a listed type.
          String symbolicName = FrameworkUtil.getAliasForAdmin(bbContext, "type", initialtype, true);
          // If it has no corresponding symbolic name, will take the type name
          symbolicName = ENOXMiscTools.isNullOrEmpty(symbolicName) ? initialtype : symbolicName;
          typeAndSymbolicNameCache.put(initialtype, symbolicName);
        }
        xCRS.setCacheObject(context, TYPE_AND_SYMBOLIC_NAME_CACHE, typeAndSymbolicNameCache);
      } else if (typeAndSymbolicNameCache.size() != listTypesToCheck.size()) {
        // If cache is filled its necessary to check the difference between the input
        // cache and the new one (and fill it)
        Set<String> listDifferentTypes = listTypesToCheck;
        listDifferentTypes.removeAll(typeAndSymbolicNameCache.keySet());
        for (String initialtype : listDifferentTypes) {
          String symbolicName = FrameworkUtil.getAliasForAdmin(bbContext, "type", initialtype, true);
          // If it has no corresponding symbolic name, will take the type name
          symbolicName = ENOXMiscTools.isNullOrEmpty(symbolicName) ? initialtype : symbolicName;
          typeAndSymbolicNameCache.put(initialtype, symbolicName);
        }
        xCRS.setCacheObject(context, TYPE_AND_SYMBOLIC_NAME_CACHE, typeAndSymbolicNameCache);

      }
      return typeAndSymbolicNameCache;
    } catch (Exception e) {
      throw new ENOXException(500, e.getMessage(), e);
    }
  }

  /**
   * Retrieves the URI for the class from the registry, then from the dictionary. If none is found, a default modeler URI is
   * built from the namespace of the meta type.
   * 
   * @param context
   * @param bbContext
   * @param aBEType
   * @param myBEType
   * @return
   * @throws ENOXException
   */
  private String getPublicResourceURI(ENOXContext context, Context bbContext, String aBEType, String myBEType) throws ENOXException {
    try {
      String matchingPublicInterface = corpusRegistry.getPublicResourceURI(context, myBEType);

      if (ENOXMiscTools.isNullOrEmpty(matchingPublicInterface)) {
        matchingPublicInterface = this.getPublicResourceURI(bbContext, aBEType);

        if (ENOXMiscTools.isNullOrEmpty(matchingPublicInterface)) {
          // Take the namespace prefix of the meta type
          String namespace_state = myBEType.substring(0, myBEType.indexOf(":"));
          // Example: meta type "ns:Part" with version 1 gives
          // "/resources/v1/modeler/ns/ns:Part/{pid}".
          matchingPublicInterface = "/resources/v" + context.getVersion() + "/modeler/" + namespace_state + "/" + myBEType + "/{pid}";
        }
      }
      return matchingPublicInterface;
    } catch (Exception ex) {
      throw new ENOXExceptionER(bbContext, ex);
    }

  }

  /**
   * Retrieves the URI of the first OOTB class in the hierarchy of the type. If it is not listed it will return null
   * 
   * @param context
   * @param aBEType
   * @return
   * @throws ENOXException
   */
  private String getPublicResourceURI(Context context, String aBEType) throws ENOXException {
    try {
      IPLMDictionaryPublicEntityItf dictionaryPublicEntityItf = dictionaryPublic.getClass(context, aBEType);
      // Walks up the parents until an OOTB class; its URI stands for the custom type. Returns null
      // when the class is unknown or no ancestor is OOTB.
      while (dictionaryPublicEntityItf != null && !dictionaryPublicEntityItf.isOOTB(context)) {
        dictionaryPublicEntityItf = dictionaryPublicEntityItf.getParent(context);
      }
      String matchingPublicInterface = dictionaryPublicEntityItf != null ? dictionaryPublicEntityItf.getPublicResourceURI(context) : null;
      return matchingPublicInterface;
    } catch (Exception ex) {
      throw new ENOXExceptionER(context, ex);
    }
  }
}
