/*
 * Builds pieces of the generated OpenAPI description: a name with colons made safe, a one-entry
 * servers array, and two lookups over the corpus registry that relate types to the content and
 * extension types they link to. Both lookups merge a type's content links with its extension
 * links. One inverts that relation across every type in a corpus's ID card files; the other keeps
 * only links that point into a different corpus.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Helper methods used when generating the OpenAPI description.
 */
public class ENOXOpenAPITools {
	
	/**
	 * Replaces every colon, so "X:Y" becomes "X_Y".
	 */
	public static String setStringDefinition(String name) {
		return name.replace(":", "_");
	}
	
	/**
	 * Returns an array holding one server whose url is the template {3DSpace}, resolved through a
	 * variable of the same name with a fixed default URL.
	 */
	public static ENOXJsonArrayBuilder getOpenAPIServers(String descriptor) {
		ENOXJsonArrayBuilder oServersBuilder=new ENOXJsonArrayBuilder();
		String url = "https://3DEXPERIENCE_3DSpace";
		ENOXJsonObjectBuilder oURLVarBuilder = new ENOXJsonObjectBuilder();
		oURLVarBuilder.add("default", url);
		oURLVarBuilder.add("description", "URL of the 3DSpace service");
		ENOXJsonObjectBuilder oVarBuilder = new ENOXJsonObjectBuilder();
		oVarBuilder.add("3DSpace",oURLVarBuilder);		
		ENOXJsonObjectBuilder oServerBuilder = new ENOXJsonObjectBuilder();
		oServerBuilder.add("url", "{3DSpace}");
		oServerBuilder.add("variables", oVarBuilder);
		oServersBuilder.add(oServerBuilder);
		return oServersBuilder;
	}

	// Maps each linked (content or extension) type to the corpus types that link to it
	public static Map<String, Set<String>> getExtensionAndParentTypeSet(ENOXContext context, String corpusName)throws ENOXException {
		Map<String, Set<String>> oResult=new HashMap();	
		ENOCorpusRegistryManager oRM=ENOCorpusRegistryManager.getRegistryManager();		
		Set<String> oIDCardFiles = oRM.getCorpusRegistry(corpusName).getTypeIDCardFileNames(context.getVersion());
		for(String sIDCardFileName : oIDCardFiles) {
			JsonObject oTypeIDCard = null;
			try {
				// Each ID card is a class-path JSON resource whose top-level keys are the corpus's
				// types. Any failure opening or parsing it is printed, and that file is skipped.
				oTypeIDCard = Json.createReader(oRM.getClass().getClassLoader().getResourceAsStream(sIDCardFileName)).readObject();
			}catch(Exception e) {
				System.out.println("ERROR: TYPE ID CARD FILE " + sIDCardFileName + " ASSOCIATED TO CORPUS " + corpusName + " HAS NOT BEEN FOUND ");
				continue;
			}	
			for(String sParentType : oTypeIDCard.keySet()) {
				Set<String> oExtensions = oRM.getContentLinks(context, sParentType);
				// Extension links are added into the set returned for content links, so one loop
				// covers both kinds.
				oExtensions.addAll(oRM.getExtensionLinks(context, sParentType));
				for(String sExtension : oExtensions) {
					Set<String> oTypes = oResult.get(sExtension);
					// The first parent seen for a linked type creates its set and later parents
					// add to it, so if A and B both link to E the result holds E -> {A, B}.
					if(oTypes==null || oTypes.isEmpty()) {
						oTypes = new HashSet();
					}
					oTypes.add(sParentType);
					oResult.put(sExtension, oTypes);
				}					
			}
		}
		return oResult;
	}
	
	public static LinkedHashSet<String> getOtherCorpusAggreegatedTypesSet(ENOXContext context, String type) throws ENOXException {
		LinkedHashSet<String> oResult = new LinkedHashSet();
		ENOCorpusRegistryManager oRM=ENOCorpusRegistryManager.getRegistryManager();
		Set<String> oExtensions = oRM.getContentLinks(context, type);
		oExtensions.addAll(oRM.getExtensionLinks(context, type));
		// The corpus is the prefix before the first colon; a type or linked type without a colon
		// makes substring throw StringIndexOutOfBoundsException.
		String corpus = type.substring(0, type.indexOf(":"));
		for(String extension : oExtensions) {
			String extensionCorpus = extension.substring(0, extension.indexOf(":"));
			// A link is kept only when both prefixes are non-empty and differ, so type "c1:T"
			// linking to "c2:U" and "c1:V" yields only "c2:U".
			if(!ENOXMiscTools.isNullOrEmpty(corpus) && !ENOXMiscTools.isNullOrEmpty(extensionCorpus) && !corpus.equals(extensionCorpus)) {
				oResult.add(extension);
			}			
		}
		return oResult;
	}
}
