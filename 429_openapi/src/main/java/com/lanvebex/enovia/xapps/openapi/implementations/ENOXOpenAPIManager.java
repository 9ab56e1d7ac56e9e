package com.lanvebex.enovia.xapps.openapi.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Singleton Manager. Provides access to OpenAPIs & OpenAPI internal data files (masks...) */
public final class ENOXOpenAPIManager  {	
    
	private static final ENOXOpenAPIManager _openAPI_Manager = new ENOXOpenAPIManager();	
	/**
	 * Caches keyed by corpus name, filled once per corpus and never refreshed; a failed header
	 * read is cached as null, so a missing file is not retried. Synchronized maps with unsynchronized
	 * check-then-put: concurrent first calls may build the same entry twice.
	 */
	private static Map<String, JsonObject> _map_openAPIForTypes = Collections.synchronizedMap(new HashMap<>());
	private static Map<String, JsonObject> _map_openAPIForHeader = Collections.synchronizedMap(new HashMap<>());
	static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();	
	
	/**
	 * Private constructor of ENOXOpenAPIManager. As Singleton.
	 */
	private ENOXOpenAPIManager() {
	}
	
	/** @return the ENOXOpenAPIManager singleton */
	public static ENOXOpenAPIManager getOpenAPIManager() {
	    return _openAPI_Manager;
    }

	/**
	 * Yields an IENOXOpenAPI object for the given Corpus if an associated OpenAPI be found
	 * Returns null otherwise
	 * @param aContext
	 * @param aCorpus
	 * @return IENOXOpenAPI or null
	 * @throws ENOXException
	 */
    public IENOXOpenAPI getOpenAPI(ENOXContext aContext, String aCorpus) throws ENOXException {
		IENOXOpenAPI result = null;
		try {
		    // ENOXException passes through unchanged; any other failure is wrapped as a translated
		    // 500 error.
		    result = ENOCorpusRegistryManager.getRegistryManager().getOpenAPI(aContext, aCorpus);
		}catch(ENOXException e){
			throw e;
		}	
		catch(Exception e){
			throw new ENOXException(500, _internalResourceBundle.getTranslation(aContext, "CRS.common.InternalError",new String[] {}),e);
		}	
		return result;
    }
    
    
	/**
	 * Yield OpenAPI title
	 * @param context
	 * @param aCorpus
	 * @return title
	 * @throws ENOXException
	 */
	public String getOpenAPITitle(ENOXContext context, String aCorpus) throws ENOXException {
	    // Falls back to the corpus name when the header is missing or has no title.
	    String title = aCorpus;
	    JsonObject joHeader = getOpenAPIForHeaderFileName(context, aCorpus);
	    if (joHeader != null && joHeader.containsKey(ENOXOpenAPIConstants.OPENAPI_TITLE)) {
	    	title = joHeader.getString(ENOXOpenAPIConstants.OPENAPI_TITLE);	    	
	    }
	    return title;
	}
	
	/**
	 * Yield OpenAPI version
	 * @param context
	 * @param aCorpus
	 * @return version
	 * @throws ENOXException
	 */
	public String getOpenAPIVersion(ENOXContext context, String aCorpus) throws ENOXException {
	    // Default version is "1.0" when the header does not give one.
	    String version = "1.0";
	    JsonObject joHeader = getOpenAPIForHeaderFileName(context, aCorpus);
	    if (joHeader != null && joHeader.containsKey(ENOXOpenAPIConstants.OPENAPI_VERSION)) {
	    	version = joHeader.getString(ENOXOpenAPIConstants.OPENAPI_VERSION);	    	
	    }
	    return version;
	}
	
	/**
	 * Yield OpenAPI description (displayed as is on Help links)
	 * @param context
	 * @param aCorpus
	 * @return description
	 * @throws ENOXException
	 */
	public String getOpenAPIDescription(ENOXContext context, String aCorpus) throws ENOXException {
	    String description = aCorpus + " REST APIs.";
	    JsonObject joHeader = getOpenAPIForHeaderFileName(context, aCorpus);
	    if (joHeader != null && joHeader.containsKey(ENOXOpenAPIConstants.OPENAPI_DESCRIPTION)) {
	    	description = joHeader.getString(ENOXOpenAPIConstants.OPENAPI_DESCRIPTION);	    	
	    }	    
	    return description;
	}
	
	/**
	 * Yields a set of Business Type names for which Masks (Complete or Limited based on public/protected/private visibility) have been
	 * declared using an Attribute DB Name
	 * 
	 * @param context
	 * @param aCorpus
	 * @param visibility
	 * @return Set of Type names
	 * @throws ENOXException
	 */
	public Set<String> getOpenAPI3DBOMTypesForMasks(ENOXContext context, String aCorpus, ENOXCommonConstants.Visibility visibility) throws ENOXException {
	    // Only keys containing ":" count as types; other top-level keys in the merged files are
	    // skipped. Each wider visibility includes every type the narrower one would, plus types
	    // carrying only protected or private masks.
	    Set<String> result = new HashSet<>();
	    JsonObject joAllTypes = getOpenAPIForTypeFileNames(context, aCorpus);
	    ENOCorpusRegistryManager corpusTypesRegistryManager = ENOCorpusRegistryManager.getRegistryManager();
	    for (String typeKey : joAllTypes.keySet()) {
			// Only if type is declared with its full name (type:domain qualified) in OpenAPI Json
			if (typeKey.contains(":")  && joAllTypes.containsKey(typeKey)) {
			    JsonObject joCurrentType = joAllTypes.getJsonObject(typeKey);
			    // Public status comes from the corpus registry, not from the JSON, so a public
			    // type is listed for every visibility even without any mask key.
			    boolean toBePublic = corpusTypesRegistryManager.isPublic(context, typeKey);
			    switch (visibility) {
				case PUBLIC:
				    // We only take Type that are declared as public
				    if (toBePublic)
					result.add(typeKey);
				    // else it is irrelevant
				    break;
				case PROTECTED:
				    // We take if explicitly Public and/or Protected Masks associated
				    // If not public in description but Protected Masks, assume meant Protected !
				    if (toBePublic || joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_PROTECTED_MASKS))
					result.add(typeKey);
				    break;
				case PRIVATE:
				    // We take if either explicitly public and/or protected or just private masks
				    if (toBePublic || joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_PROTECTED_MASKS)  || joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_PRIVATE_MASKS))
					result.add(typeKey);
				    break;
				default:
					// Just in case
				    break;
			    }
			}
		}	 
	    return result;
	}
	
	/**
	 * Yields the short description the Business Type aType part of aCorpus
	 * @param context
	 * @param aType
	 * @return description
	 * @throws ENOXException
	 */
	public String getOpenAPI3DBOMTypeSummary(ENOXContext context, String aType) throws ENOXException {
	    // Returns the type name itself when no summary is declared.
	    String summary = aType;
	    // aType must contain ":"; otherwise indexOf returns -1 and substring throws. The part
	    // before the first ":" is the corpus, e.g. "ABC:Part" reads corpus "ABC".
	    String corpus = aType.substring(0, aType.indexOf(":"));
	    JsonObject joAllTypes = getOpenAPIForTypeFileNames(context, corpus);
	    if (joAllTypes.containsKey(aType)) {
		JsonObject joCurrentType = joAllTypes.getJsonObject(aType);
		if (joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_SUMMARY))
		    summary = joCurrentType.getString(ENOXOpenAPIConstants.OPENAPI_SUMMARY);
	    }
	    return summary;
	}
	
	
	/**
	 * Yields the long (HTML) description the Business Type aType part of aCorpus
	 * @param context
	 * @param aType
	 * @return description
	 * @throws ENOXException
	 */
	public String getOpenAPI3DBOMTypeDescription(ENOXContext context, String aType) throws ENOXException {
	    // Returns an empty string, not null, when the type or its description is absent.
	    String description = "";
	    String corpus = aType.substring(0, aType.indexOf(":"));
	    JsonObject joAllTypes = getOpenAPIForTypeFileNames(context, corpus);
	    if (joAllTypes.containsKey(aType)) {			
			JsonObject joCurrentType = joAllTypes.getJsonObject(aType);
			if (joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_DESCRIPTION))
				description = joCurrentType.getString(ENOXOpenAPIConstants.OPENAPI_DESCRIPTION);
		}
	    return description;
	}
	
	
	/**
	 * Yields the set of Attribute DB Name names (extended with suffix for CE) to be used when OSL request must necessarily comply
	 * with explicit or default Public/Protectioted/Private mask
	 * @param context
	 * @param aType
	 * @param aVisibility
	 * @return Set of extended DB Names
	 * @throws ENOXException
	 */
	public Set<String> getOpenAPIMasks(ENOXContext context, String aType, ENOXCommonConstants.Visibility aVisibility) throws ENOXException {
	    // Entries accumulate into a set, so a name listed in several tiers appears once. An
	    // unknown type yields an empty set.
	    Set<String> result = new HashSet<>();
	    String corpus = aType.substring(0, aType.indexOf(":"));
	    JsonObject joAllTypes = getOpenAPIForTypeFileNames(context, corpus);
	    if (joAllTypes.containsKey(aType)) {			
			JsonObject joCurrentType = joAllTypes.getJsonObject(aType);
			if (joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_PUBLIC_MASKS)) {
			    // The cast requires the mask value to be a JSON array of strings; any other shape
			    // throws ClassCastException.
			    JsonArray ja = (JsonArray) joCurrentType.get(ENOXOpenAPIConstants.OPENAPI_PUBLIC_MASKS);
			    for(int i=0; i<ja.size(); i++) {
			    	result.add(ja.getString(i));
				}
			}
			// Protected?
			if ((aVisibility.equals(ENOXCommonConstants.Visibility.PROTECTED) || aVisibility.equals(ENOXCommonConstants.Visibility.PRIVATE)) && joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_PROTECTED_MASKS)) {
			    JsonArray ja = (JsonArray) joCurrentType.get(ENOXOpenAPIConstants.OPENAPI_PROTECTED_MASKS);
			    for(int i=0; i<ja.size(); i++) {
					result.add(ja.getString(i));
			    }
			}
			
			// Private?
			if (aVisibility.equals(ENOXCommonConstants.Visibility.PRIVATE) && joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_PRIVATE_MASKS)) {
			    JsonArray ja = (JsonArray) joCurrentType.get(ENOXOpenAPIConstants.OPENAPI_PRIVATE_MASKS);
			    for(int i=0; i<ja.size(); i++) {
					result.add(ja.getString(i));
			    }
			}
		}
	    return result;
	}
	
	
	/**
	 * Yields the Json Object read from the header file of the corpus' OpenAPI, only if not already read & in cache ; reads and stores it in cache otherwise
	 * @param context
	 * @param corpusName
	 * @return Json representation of the header file contents, or null if the file cannot be read
	 * @throws ENOXException
	 */
	private JsonObject getOpenAPIForHeaderFileName(ENOXContext context, String corpusName) throws ENOXException {
		JsonObject result = null;
		final String EMPTY_STRING = "";

		// Read the header file only if not already in cache
		if(!_map_openAPIForHeader.containsKey(corpusName)) {
			// getOpenAPI may return null for an unregistered corpus; no header is available then.
			IENOXOpenAPI openAPI = this.getOpenAPI(context, corpusName);
			if (openAPI == null)
				return null;
			String fileName = openAPI.getHeaderFileName(context.getVersion());
			try {
				// getResourceAsStream returns null for a missing file; the resulting failure in
				// createReader or readObject lands in the catch, leaving result null.
				InputStream maskInputStream = getClass().getClassLoader().getResourceAsStream(fileName);
				JsonReader jsonReader = Json.createReader(maskInputStream);
				result = jsonReader.readObject();	
			}
			catch(Exception ex){
				System.out.println("ERROR: MASK FILE "+fileName+" ASSOCIATED TO CORPUS "+corpusName+" HAS NOT BEEN FOUND ");
			}	
			// Stored even when null so the file is read at most once per corpus.
			_map_openAPIForHeader.put(corpusName, result);
		}
		else
			result = _map_openAPIForHeader.get(corpusName);

		return result;
	}
	
	
	/**
	 * Yields the Json Object build by merging all mask files associated to the corpus' OpenAPI, only if not already built & in cache ; builds and store it in cache otherwise
	 * Provides access to Corpus' business types description
	 * @param context
	 * @param corpusName
	 * @return Json representation of all mask files contents
	 * @throws ENOXException
	 */
	public JsonObject getOpenAPIForTypeFileNames(ENOXContext context, String corpusName) throws ENOXException {
		JsonObject result = null;
		final String EMPTY_STRING = "";

		// Read and merge all type mask files only if not already in cache
		if(!_map_openAPIForTypes.containsKey(corpusName)) {
			ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();

			// Files are merged in the order returned; when two files share a top-level key the
			// builder's add behaviour decides which wins, and no per-type content is merged.
			IENOXOpenAPI openAPI = this.getOpenAPI(context, corpusName);
			if (openAPI == null)
				return ENOXMiscTools.getJsonObject(jsonObjectBuilder);
			for (String fileName : openAPI.getTypeFileNames(context.getVersion())) {

				JsonObject jsonObject = null;
				// Merge files, if existence (remember, any mask file may be missing in a corpus)
				try {				
					// The stream and reader are not closed here.
					InputStream maskInputStream = getClass().getClassLoader().getResourceAsStream(fileName);
					JsonReader jsonReader = Json.createReader(maskInputStream);
					jsonObject = jsonReader.readObject();
				}catch(Exception ex){
					System.out.println("ERROR: MASK FILE "+fileName+" ASSOCIATED TO CORPUS "+corpusName+" HAS NOT BEEN FOUND ");
					// A missing or unreadable file is skipped so the remaining files still merge;
					// if all fail, an empty object is cached.
					continue;
				}

				for (String key : jsonObject.keySet()) 
					jsonObjectBuilder.add(key, jsonObject.get(key));
			}
			// The merged object is cached per corpus regardless of context version, so later calls
			// with another version get the first version's files.
			result = ENOXMiscTools.getJsonObject(jsonObjectBuilder);
			_map_openAPIForTypes.put(corpusName, result);
		}
		else
			result = _map_openAPIForTypes.get(corpusName);
		return result;
	}
	
	
	/**
	 * Yields the set of fields (as OSL path) to be used on requests based on public/protected/private visibility
	 * @param context
	 * @param aType
	 * @param aVisibility
	 * @return Set of duplets  of DB names fields
	 * @throws ENOXException
	 */
	public Set<String>  getOpenAPIFields(ENOXContext context, String aType, ENOXCommonConstants.Visibility aVisibility) throws ENOXException {
		Set<String> result = new HashSet<>();
		// Same "corpus:name" precondition as the mask lookup; a type without ":" throws.
		String corpus = aType.substring(0, aType.indexOf(":"));
		JsonObject joAllTypes = getOpenAPIForTypeFileNames(context, corpus);
		if (joAllTypes.containsKey(aType)) {			
			JsonObject joCurrentType = joAllTypes.getJsonObject(aType);
			// Public fields
			if (joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_PUBLIC_FIELDS)) {
				// Field tiers mirror the mask tiers: PUBLIC always, PROTECTED for protected or
				// private, PRIVATE only for private.
				JsonArray ja = (JsonArray) joCurrentType.get(ENOXOpenAPIConstants.OPENAPI_PUBLIC_FIELDS);
				for(int i=0; i<ja.size(); i++) {
					result.add(ja.getString(i));
				}
			}
			// Protected fields
			if ((aVisibility.equals(ENOXCommonConstants.Visibility.PROTECTED) || aVisibility.equals(ENOXCommonConstants.Visibility.PRIVATE)) && joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_PROTECTED_FIELDS)) {
				JsonArray ja = (JsonArray) joCurrentType.get(ENOXOpenAPIConstants.OPENAPI_PROTECTED_FIELDS);
				for(int i=0; i<ja.size(); i++) {
					result.add(ja.getString(i));
				}
			}

			// Private fields
			if (aVisibility.equals(ENOXCommonConstants.Visibility.PRIVATE) && joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_PRIVATE_FIELDS)) {
				JsonArray ja = (JsonArray) joCurrentType.get(ENOXOpenAPIConstants.OPENAPI_PRIVATE_FIELDS);
				for(int i=0; i<ja.size(); i++) {
					result.add(ja.getString(i));
				}
			}
		}

		return result;
	}
	
	
	/**
	 * Yields a set of Business Type names for which list of fields (Complete or Minimum set of field based on public/protected/private visibility) have been
	 * declared using an Attribute DB Name
	 * @param context
	 * @param aCorpusName
	 * @param aVisibility
	 * @return Set of Type names
	 * @throws ENOXException
	 */
	public Set<String> getOpenAPI3DBOMTypesForFields(ENOXContext context, String aCorpusName, ENOXCommonConstants.Visibility aVisibility) throws ENOXException {
		Set<String> result = new HashSet<>();
		JsonObject joAllTypes = this.getOpenAPIForTypeFileNames(context, aCorpusName);
	    ENOCorpusRegistryManager corpusTypesRegistryManager = ENOCorpusRegistryManager.getRegistryManager();

	    // Same selection rule as for masks, but driven by the field keys instead of the mask keys.
	    for (String typeKey : joAllTypes.keySet()) {
	    	// Only if type is declared with its full name (type:domain qualified) in OpenAPI Json
	    	if (typeKey.contains(":")  && joAllTypes.containsKey(typeKey)) {
	    		JsonObject joCurrentType = joAllTypes.getJsonObject(typeKey);
	    		boolean toBePublic = corpusTypesRegistryManager.isPublic(context, typeKey);

	    		switch (aVisibility) {
	    		case PUBLIC:
	    			// We only take Type that are declared as public
	    			if (toBePublic)
	    				result.add(typeKey);
	    			// else it is irrelevant
	    			break;
	    		case PROTECTED:

	    			// We take if explicitly Public and/or Protected Fields Masks associated
	    			// If not public in description but Protected Fields Masks, assume meant Protected !
	    			if (toBePublic || joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_PROTECTED_FIELDS))
	    				result.add(typeKey);
	    			break;
	    		case PRIVATE:
	    			// We take if either explicitly public and/or protected or just private Fields Masks
	    			if (toBePublic || joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_PROTECTED_FIELDS)  || joCurrentType.containsKey(ENOXOpenAPIConstants.OPENAPI_PRIVATE_FIELDS))
	    				result.add(typeKey);
	    			break;
	    		default:
		    		// Just in case
		    		break;
	    		}
	    	}
	    }	 
	    return result;
	}
	
}
