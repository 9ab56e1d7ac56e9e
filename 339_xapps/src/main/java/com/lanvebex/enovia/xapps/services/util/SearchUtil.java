package com.lanvebex.enovia.xapps.services.util;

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

public class SearchUtil {

  private static ENOCorpusRegistryManager corpusRegistry = null;
  private static IPLMDictionaryPublicItf dictionaryPublic = null;
  private static IENOXCRS xCRS = null;
  
  /**
   * Constants defining the keys set in the cache.
   * These keys are used to store the data in the cache.
   */
  private static final String TYPE_AND_SYMBOLIC_NAME_CACHE = "TYPE_AND_SYMBOLIC_NAME_CACHE";
  
  private static final String TYPE_AND_URI_CACHE           = "TYPE_AND_URI_CACHE";
  private static final String SAME_URI_CACHE               = "SAME_URI_CACHE";
  private static final String NO_URI_CACHE                 = "NO_URI_CACHE";
  private static final String DIFFERENT_URI_OK_CACHE       = "DIFFERENT_URI_OK_CACHE";
  private static final String DIFFERENT_URI_KO_CACHE       = "DIFFERENT_URI_KO_CACHE";
  

  /**
   * Retrieves a set of types in the query model by selecting only the most adapted type for each one
   * Beware : the finding returned are based on a PUBLIC interface, so if a type is not published or fully
   * developped for Controlled search, you will not get it in your query
   * This function uses a cache.
   * 
   * @param ctx
   *            the current context
   * @param metaType
   *            the meta type
   * @return a set of object types
   * @throws ENOXException
   */
  public synchronized Set<String> getSearchQueryTypesPUBLIC(ENOXContext ctx, String metaType) throws ENOXException {
    // The method is synchronized and reassigns the shared static registry, dictionary and cache
    // handles on every call before any of the helpers use them.
    synchronized (SearchUtil.class) {
    try {
      // initializations
      Context context = (Context) ctx.getContext();
      corpusRegistry = ENOCorpusRegistryManager.getRegistryManager();
      dictionaryPublic = new IPLMDictionaryPublicFactory().getDictionary();
      xCRS = ENOXCRSFactory.getXCRS();
  
      // prepare results
      Set<String> result = new HashSet<String>();
  
      // get type name and alias information
      String beTypeProperty = corpusRegistry.getBETypeFromMetaType(ctx, metaType);
      String beType = null;
      // A value containing "type_" is treated as a schema symbolic name and resolved to the real
      // type name; otherwise the registry already returned a plain type name.
      if (beTypeProperty != null && beTypeProperty.indexOf("type_") > -1) {
          beType = PropertyUtil.getSchemaProperty(context, beTypeProperty);
      } else {
          beType = beTypeProperty;
      }
      // If the meta type has no BE type in the registry, the meta type itself is used as the root
      // type.
      String rootObjectType = (ENOXMiscTools.isNullOrEmpty(beType)) ? metaType : beType;
  
      // objects data
      String rootTypeURI = getPublicResourceURI(ctx,context, rootObjectType, metaType);
      String commonURI = getPublicResourceURI(context, rootObjectType);
      // commonURI is normalized to an empty string so the equals calls in the subtype loop cannot
      // hit a null.
      commonURI = (ENOXMiscTools.isNullOrEmpty(commonURI)) ? "" : commonURI;
  
      // handle default behavior
      List<String> classesTypes = getClassesTypesPUBLIC(ctx, context, metaType, rootTypeURI);
  
      // types to handle are the root object type and all its classes types, which are updated with its derivatives
      List<String> typesToHandle = new ArrayList<String>();
      // The root type goes first, so it is always checked and added when it is concrete, even if
      // it has no qualifying derivatives.
      typesToHandle.add(rootObjectType);
      typesToHandle.addAll(classesTypes);
      Map<String, StringList> typesData = getTypeAndSubTypesList(ctx, context, typesToHandle);
      Map<String, String> typesSymbolicNames = getTypeAndSymbolicNameCache(ctx, context, typesData);
      
      // create or load the cache which will be used to save the following data
      Map<String, String> typeAndUri                = (Map<String, String>) xCRS.getCacheObject(ctx, TYPE_AND_URI_CACHE);
      List<String>        sameUriCache              = (List<String>) xCRS.getCacheObject(ctx, SAME_URI_CACHE);
      List<String>        typesWithoutUriCache      = (List<String>) xCRS.getCacheObject(ctx, NO_URI_CACHE);
      List<String>        differentUriOkCache       = (List<String>) xCRS.getCacheObject(ctx, DIFFERENT_URI_OK_CACHE);
      List<String>        differentUriKoCache       = (List<String>) xCRS.getCacheObject(ctx, DIFFERENT_URI_KO_CACHE);
      if(typeAndUri == null) {
        typeAndUri = new HashMap<>();
      }
      if(sameUriCache == null) {
        sameUriCache = new ArrayList<>();
      }
      if(typesWithoutUriCache == null) {
        typesWithoutUriCache = new ArrayList<>();
      }
      if(differentUriOkCache == null) {
        differentUriOkCache = new ArrayList<>();
      }
      if(differentUriKoCache == null) {
        differentUriKoCache = new ArrayList<>();
      }
      
      // for each type: if the Meta Type is not abstract, add it, then depending on its URI, we add its derivatives effectively dedicated to it
      for (String type : typesToHandle) {
        IPLMDictionaryPublicEntityItf typeInfo = (IPLMDictionaryPublicEntityItf) dictionaryPublic.getClass(context, type);
        
        // Only concrete types are returned; abstract ones still contribute their derivatives
        // through the loop below.
        if (!typeInfo.isAbstract(context)) {
          result.add(type);
        }
        
        StringList subTypes = typesData.get(type);
        String subTypeUri;
        // typesData maps every entry of typesToHandle, because it was built from that same list.
        for (Iterator iterator = subTypes.iterator(); iterator.hasNext();) {
          String subType = (String) iterator.next();
          // if the Meta Type URI is the same as the current well known Type URI, then its adapted
          // if this derivative is already known for this root, then do not process it again
          String verdictKey = rootTypeURI + "|" + commonURI + "|" + subType;
          if(!typeAndUri.containsKey(verdictKey)) {
        	  subTypeUri = getPublicResourceURI(context, subType);
        	  typeAndUri.put(verdictKey, subTypeUri);
        	  // ---- No URI case
        	  if(ENOXMiscTools.isNullOrEmpty(subTypeUri)) {
        		  typesWithoutUriCache.add(verdictKey);
        	  }
        	  // ---- Same URI case : keep the current ORG aspect
              else if(rootTypeURI.equals(subTypeUri) || (!rootTypeURI.equals(commonURI) && commonURI.equals(subTypeUri))) {
            	  sameUriCache.add(verdictKey);
              }
              // ---- Default case : need to check that :
              // - it refers always the same abstract type
              // - if not, add in a list (only computed once) of types that are not adapted to search XEL
              else {
            	  String subTypeSymbolicName = typesSymbolicNames.get(subType);
  				  Set<String> subTypeMetaTypes = corpusRegistry.getMetaTypesFromBEType(ctx, subTypeSymbolicName);
            	  // A BE type with no registered meta types cannot be mapped back to a meta type,
            	  // so the subtype is recorded as not adapted.
            	  if(subTypeMetaTypes == null) {
            		  differentUriKoCache.add(verdictKey);
            	  }
            	  else {
            		  for (String teubeMetaType : subTypeMetaTypes) {
	        	        String parentMetaType = corpusRegistry.getMetaParentType(ctx, teubeMetaType);
    	            	// allow inheritance from common types like awl:product
	            		if(!ENOXMiscTools.isNullOrEmpty(parentMetaType) && rootTypeURI.indexOf(parentMetaType) != -1) {
	        	          differentUriOkCache.add(verdictKey);
	            			continue;
	            		}
            	        // One subtype can land in both the OK and KO lists when it has several
            	        // meta types with different parents; only the OK list decides inclusion
            	        // below.
            	        differentUriKoCache.add(verdictKey);
            	        }
            	  }
              }
          }

          // ---- URI cases OK case : same URI or accepted URI extension : add it
          if(sameUriCache.contains(verdictKey) || differentUriOkCache.contains(verdictKey)) {
        	  result.add(subType);
          }
        }
      }
      
      // we ensure that every information are put within the cache
      xCRS.setCacheObject(ctx, TYPE_AND_URI_CACHE, typeAndUri);
      xCRS.setCacheObject(ctx, SAME_URI_CACHE, sameUriCache);
      xCRS.setCacheObject(ctx, NO_URI_CACHE, typesWithoutUriCache);
      xCRS.setCacheObject(ctx, DIFFERENT_URI_OK_CACHE, differentUriOkCache);
      xCRS.setCacheObject(ctx, DIFFERENT_URI_KO_CACHE, differentUriKoCache);
      
      return result;
    } catch (Exception e) {
      // Every failure, including a missing dictionary class or registry entry, is rethrown as an
      // ENOXException with code 500.
      throw new ENOXException(500, e.getMessage(), e);
    }
    }
  }

  /**
   * Retrieve the Meta data types classes types Related to the meta type put as a parameter and the specified URI
   * 
   * @param ctx the current context
   * @param context the context
   * @param metaType the meta type (eg acmed:device)
   * @param metaTypeURI a URI to filter coming classes (like awl/examples/ids/device or awl/examples/ods/device)
   * @return a list of classes type strings 
   * @throws ENOXException
   */
  private List<String> getClassesTypesPUBLIC(ENOXContext ctx, Context context, String metaType, String metaTypeURI) throws ENOXException {
		// get list of classes type strings
		List<String> result = new ArrayList<String>();
		String classesTypesString = corpusRegistry.getClassesTypes(ctx, metaType);
		if(classesTypesString != null) {
			// The registry returns a comma-separated list; entries are trimmed and blank ones
			// skipped, so "a, ,b" yields a and b.
			String[] classesTypes = classesTypesString.split(",");
			for (int i = 0; i < classesTypes.length; i++) {
				String classesType = classesTypes[i].trim();
				
				if(!"".equals(classesType)) {
					String classesTypeProperty = classesType;
					// Symbolic names are resolved to real admin names before the dictionary
					// lookup, which works on type names.
					if (classesType.startsWith("type_") || classesType.startsWith("relationship_")) {
						// Introspect the type name
						classesTypeProperty = PropertyUtil.getSchemaProperty(context, classesType);
					}
					
					String classesTypeMetaTypeURI = getPublicResourceURI(context, classesTypeProperty);
					// Only classes whose dictionary URI equals the root URI exactly are kept; a
					// null URI never matches.
					if(metaTypeURI.equals(classesTypeMetaTypeURI)) {
						result.add(classesTypeProperty);
					}
				}
			}
		}
		return result;
	}
  
  private Map<String, StringList> getTypeAndSubTypesList(ENOXContext ctx, Context context, List<String> types) throws ENOXException {
    Map<String, StringList> typesData = new HashMap<String, StringList>();
    for (String type : types) {
      // Each type maps to its derivative list; the two false flags are passed unchanged to
      // getDerivatives.
      typesData.put(type, (StringList) ENOXERKernelTools.getDerivatives(context, type, false, false));
    }
    return typesData;
  }
  
  /**
   * Retrieve a map between a string type and its symbolic name, for each derivative of the types in parameters. It builds a cache if it does not exist or if
   * elements have been added since the last search. It allows to calculate once this value, and then reuse it if possible.
   * 
   * @param ctx            the current context
   * @param context        the current matrix context
   * @param typesData      the derivatives for each type
   * @return cache         the map between type names and alias names
   * @throws ENOXException
   */
  private Map<String, String> getTypeAndSymbolicNameCache(ENOXContext ctx, Context context, Map<String, StringList> typesData) throws ENOXException {
	  
	try {
		// we retrieve the possible cache, or we create it
	  	Map<String, String> cache = (Map<String, String>) xCRS.getCacheObject(ctx, TYPE_AND_SYMBOLIC_NAME_CACHE);
		if(cache == null) {
			cache = new HashMap<>();
		}
		
		// we are searching for all the sub types present in the previous map
		Set<String> allTypes = new HashSet<>();
		// The key set covers the root types themselves, not only their derivatives.
		allTypes.addAll(typesData.keySet());
		for(StringList derivatives : typesData.values()) {
			if(derivatives != null && !derivatives.isEmpty()) {
				allTypes.addAll(derivatives);
			}
		}
		
		// if the previous cache is empty, then we calculate all the symbolic names.
		// if a new item for the search is not in the previous cache, then we need to recalculate a new cache
		if(cache.isEmpty()) {
			for(String metaType : allTypes) {
				String symbolicName = FrameworkUtil.getAliasForAdmin(context, "type", metaType, true);
				// When no alias exists, the type name itself is stored as the symbolic name, so
				// every lookup for a known type returns a non-null value.
				cache.put(metaType, !ENOXMiscTools.isNullOrEmpty(symbolicName) ? symbolicName : metaType);
			}
			// we save the cache
			xCRS.setCacheObject(ctx, TYPE_AND_SYMBOLIC_NAME_CACHE, cache);
		}
		// we know that the cache is full, but maybe a new type appeared
		else if(cache.size() != allTypes.size()) {
			// Only the types not yet cached get an alias lookup; existing entries are kept as they
			// are.
			allTypes.removeAll(cache.keySet());
			for(String metaType : allTypes) {
				String symbolicName = FrameworkUtil.getAliasForAdmin(context, "type", metaType, true);
				cache.put(metaType, !ENOXMiscTools.isNullOrEmpty(symbolicName) ? symbolicName : metaType);
			}
			// we save the updated cache
			xCRS.setCacheObject(ctx, TYPE_AND_SYMBOLIC_NAME_CACHE, cache);
		}
		// otherwise, the cache don't need to be updated, we keep it unchanged
		
		// we return the final map
		return cache;
	}
	catch(Exception ex) {
		throw new ENOXException(500, ex.getMessage(), ex);
	}
  }
  
  /**
   * Get the Well Know Type URI of the interface related to the Type from the Corpus Registry
   *
   * @param ctx
   *            the ENOXContext context
   * @param context
   *            the context
   * @param objectType
   *            the type of the object (eg awl:carModel) 
   * @param metaType
   *            the meta type (eg com:4f1e82a200925122853b0064)
   * @return the public resource URI
   * @throws ENOXException
   */
  private String getPublicResourceURI(ENOXContext ctx, Context context, String objectType, String metaType) throws ENOXException {
    try {
      // try to find the URI based on the meta type 1st
      String resourceURI = corpusRegistry.getPublicResourceURI(ctx, metaType);
      if (ENOXMiscTools.isNullOrEmpty(resourceURI)) {
        // if not found, then find the URI thanks to the object type
        resourceURI = getPublicResourceURI(context, objectType);
        // in the worst case, if no URI available, for this type, then let's create a common one
        if (ENOXMiscTools.isNullOrEmpty(resourceURI)) {
          // This fallback expects the meta type to contain a colon. For example, a meta type of
          // "com:x" at version 1 gives "/resources/v1/modeler/com/com:x/{pid}".
          String metaTypeExtension = metaType.substring(0, metaType.indexOf(":"));
          // create URI with a {pid} placeholder instead of an actual object id
          resourceURI = "/resources/v" + ctx.getVersion() + "/modeler/" + metaTypeExtension + "/" + metaType + "/{pid}";
        }
      }
      return resourceURI;
    } catch (Exception ex) {
      throw new ENOXExceptionER(context,ex);
    }
  }

  /**
   * Get the Well Know Type URI of the interface related to the Type from the Dictionary Public
   *
   * @param context
   *            the context
   * @param metaType 
   *            the meta type from which the Type will be retrieved for Dictionary Public use, as this services uses the Type names and not the Meta Types
   * @return the public resource URI
   * @throws ENOXException
   */
  private String getPublicResourceURI(Context context, String metaType) throws ENOXException {
    try {
      // get the URI from the nearest type/interface
      IPLMDictionaryPublicEntityItf mType = (IPLMDictionaryPublicEntityItf) dictionaryPublic.getClass(context, metaType);
      // Custom types are skipped by walking up the parents to the nearest out-of-the-box type,
      // whose URI is then used; null is returned when no ancestor qualifies.
      while (mType != null && !mType.isOOTB(context)) {
        mType = mType.getParent(context);
      }
      return ((mType != null) ? mType.getPublicResourceURI(context) : null);
    } catch (Exception ex) {
      throw new ENOXExceptionER(context,ex);
    }
  }

}
