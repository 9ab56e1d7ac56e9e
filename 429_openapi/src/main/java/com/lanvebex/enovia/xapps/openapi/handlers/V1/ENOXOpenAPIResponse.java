package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.implementations.ENOXOpenAPIManager;
import com.lanvebex.enovia.xapps.openapi.implementations.ENOXOpenAPIStatusCode;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ENOXOpenAPIResponse{
	static ENOInternalResourceHandler 	_internalResourceBundle = new ENOInternalResourceHandler();
		
	/**
	 * Builds the OpenAPI responses of an endpoint.
	 * If the type contains a ":" the 200 response references the masks and fields of the type as an array
	 * of oneOf components, followed by the other status codes.
	 * If the type is "default" the standard and custom status codes are returned.
	 * Otherwise the type names a class method returning the response of each status code.
	 * @param xcontext
	 * @param nameReceivedAnnotation
	 * @param viewType
	 * @param selected
	 * @param type
	 * @param xssoAuth
	 * @return ENOXJsonObjectBuilder
	 * @throws ENOXException
	 */
	public static ENOXJsonObjectBuilder getResponses(ENOXContext xcontext,String nameReceivedAnnotation, ENOXCommonConstants.Visibility viewType, String selected,String type,boolean xssoAuth) throws ENOXException {
		// The kind of response depends on type: a type containing ":" gives mask and field
		// references, "default" gives the status-code lists, and anything else is treated as
		// "Class.method" and called by reflection.
		ENOXJsonObjectBuilder responses = new ENOXJsonObjectBuilder();
		ENOCorpusRegistryManager corpusRegistryManager = ENOCorpusRegistryManager.getRegistryManager();
		
		ENOXOpenAPIManager openAPIManager = ENOXOpenAPIManager.getOpenAPIManager();

		Map<Integer,String> customStatusCode = new HashMap<>();
		Set<Integer> standardStatusCode = new HashSet<>();

		IENOXOpenAPI openAPI = openAPIManager.getOpenAPI(xcontext, nameReceivedAnnotation);
		// These replace the empty collections created above; custom status codes carry their own
		// descriptions.
		customStatusCode 	= openAPI.getOpenAPICustomStatusCode();
		standardStatusCode 	= openAPI.getOpenAPIStandardStatusCode();

		
		if(type.contains(":")){
			/*
			 * We are looking for a response having an object reference since the type contains a ":".
			 * We will build an array that may contain several objects reference: one for the default Mask of the type.
			 * If the Type has some Mask defined then we will add them to the array.  
			 * We will also insert the fields that have to be inserted in the response thanks to configuration.
			 * In addition we will take into account the CE STAMP value of the type
			 * The response status is then added to the modified responses.
			 */
			String ceStampSuffixe = corpusRegistryManager.isCEstampActivated(xcontext, type)?"_WithCEStamp":"";
			/*
			 * Gestion du default mask en fonction du type selectioné
			 */
			String defaultMask ;
			// The fallback default mask depends on the kind of type: root, content, or extension
			// for anything else.
			if(ENOXCommonConstants.KindOfMetaType.root.equals(corpusRegistryManager.getKindOfType(xcontext, type))){
				defaultMask = ENOXCRSFactory.getXCRS(xcontext).getDefaultMask(xcontext, ENOXCommonConstants.KindOfMetaType.root);
			}else if(ENOXCommonConstants.KindOfMetaType.content.equals(corpusRegistryManager.getKindOfType(xcontext, type))) {
				defaultMask = ENOXCRSFactory.getXCRS(xcontext).getDefaultMask(xcontext, ENOXCommonConstants.KindOfMetaType.content);
			}else {
				defaultMask = ENOXCRSFactory.getXCRS(xcontext).getDefaultMask(xcontext, ENOXCommonConstants.KindOfMetaType.extension);
			}
			/*
			 * recherche dans le registre du default mask defini pour le type 
			 */
			String registryDefaultMask = ENOCorpusRegistryManager.getRegistryManager().getDefaultMask(xcontext,type);
			LinkedHashSet<String> masks = new LinkedHashSet<>();
			// A mask defined in the registry takes priority over the kind-based default, and it
			// goes first in the oneOf list.
			masks.add((ENOXMiscTools.isNullOrEmpty(registryDefaultMask)?defaultMask:registryDefaultMask)+ceStampSuffixe);

			Set<String> openAPIMasks = openAPIManager.getOpenAPIMasks(xcontext, type, viewType);

			for (Iterator<String> iterator = openAPIMasks.iterator(); iterator.hasNext();) {
				String string = iterator.next();
				// The suffix is added before the set insert, so a type mask equal to the default
				// mask is not listed twice.
				masks.add(string+ceStampSuffixe);
			}
			ENOXJsonArrayBuilder arrayOfRef = new ENOXJsonArrayBuilder();

			for (String string : masks) {
				ENOXJsonObjectBuilder schema1 = new ENOXJsonObjectBuilder();
				// Mask references come before field references in the oneOf array.
				schema1.add("$ref", ENOXOpenAPITools.setStringDefinition("#/components/schemas/"+ENOXOpenAPITools.setStringDefinition(string)));
				arrayOfRef.add(schema1);
			}

			Set<String> openAPIFields = openAPIManager.getOpenAPIFields(xcontext,type,viewType);

			/*
			 * We have to delete unexpected fields such as Programs name (dsmveno:SupportedTypes) and
			 * the customer attributes names (dsmveno:CustomerAttributes).
			 */
			if(openAPIFields.contains("dsmveno:SupportedTypes")) {
				// This removes from the set returned by the manager, so the removal affects that
				// set if it is shared rather than a copy.
				openAPIFields.remove("dsmveno:SupportedTypes");
			}
			if(openAPIFields.contains("dsmveno:CustomerAttributes")) {
				openAPIFields.remove("dsmveno:CustomerAttributes");
			}
            					
			for (String string : openAPIFields) {
				ENOXJsonObjectBuilder schema1 = new ENOXJsonObjectBuilder();
				schema1.add("$ref", ENOXOpenAPITools.setStringDefinition("#/components/schemas/"+ENOXOpenAPITools.setStringDefinition(string)));
				arrayOfRef.add(schema1);
			}
			
			ENOXJsonObjectBuilder oneOfRef = new ENOXJsonObjectBuilder();
			oneOfRef.add("oneOf", arrayOfRef);

			ENOXJsonObjectBuilder schemaData = new ENOXJsonObjectBuilder();

			schemaData.add("schema",oneOfRef);
			ENOXJsonObjectBuilder contentsBuilder = new ENOXJsonObjectBuilder();
			contentsBuilder.add("application/json",schemaData);

			ENOXJsonObjectBuilder data200 = new ENOXJsonObjectBuilder();
			data200.add("description","Request successful.");
			data200.add("content", contentsBuilder);

			responses.add("200",data200);
			/*Add the status codes other than 200*/
			updateResponseAbove200StatusCode(xssoAuth,standardStatusCode, customStatusCode, responses);
		}else {
			/*
			 * "default" returns the standard and custom status codes; any other type names a class method giving the responses.
			 */
			if(type.equals("default")){
				updateResponseWithStatusCodes(xssoAuth,standardStatusCode, customStatusCode, responses,true);
			}else{
				try {
					// "%1" in the type is replaced by the context version; for example,
					// "pkg.V%1.Cls.get" becomes "pkg.V2.Cls.get" for version 2.
					String oldEndPointName = type.replace("%1",Integer.toString(xcontext.getVersion()));
					String pck = oldEndPointName.substring(0, oldEndPointName.lastIndexOf("."));
					String method = oldEndPointName.substring(oldEndPointName.lastIndexOf(".")+1, oldEndPointName.length());
					// Everything before the last "." is the class name and everything after it is
					// a no-argument method; the class needs a public no-argument constructor.
					Class<?> mocma = Class.forName(pck);
					Object obj1 = mocma.getDeclaredConstructor().newInstance();
					/*
					 * Dynamic call to a method giving as an argument a method name.
					 */
					Method met	= mocma.getDeclaredMethod(method); 
					// The invoked method must return a Map whose keys are numeric status-code
					// strings; a non-numeric key makes parseInt throw, and the whole call then
					// fails with a 500.
					Map<String,ENOXJsonObjectBuilder> listOfStatusCodeAndResponse = (Map) met.invoke(obj1);
					Set<String> statusCodes = listOfStatusCodeAndResponse.keySet();

					for (String code : statusCodes) {
						ENOXJsonObjectBuilder contentsBuilder = new ENOXJsonObjectBuilder();
						contentsBuilder.add("application/json", listOfStatusCodeAndResponse.get(code));

						ENOXJsonObjectBuilder dataCode = new ENOXJsonObjectBuilder();
						// A code missing from map_status_code gets a null description.
						dataCode.add("description",ENOXOpenAPIStatusCode.map_status_code.get(Integer.parseInt(code)));
						dataCode.add("content", contentsBuilder);
						responses.add(code,dataCode);
					}
				}catch(Exception e) {
					e.printStackTrace();
					// Any reflection or parsing failure is reported as an internal error with
					// status 500; the cause is attached and also printed.
					throw new ENOXException(500,_internalResourceBundle.getTranslation(xcontext, "CRS.common.InternalError",  new String[] {} ),e);
				}
			}
		}
		return responses;
	}

	private static void updateResponseWithStatusCodes(boolean xssoAuth,Set<Integer> standardStatusCode,Map<Integer,String> customStatusCode, 
			ENOXJsonObjectBuilder responses,boolean isCode200Add) {
		// Custom codes are added after the standard ones, so a custom description replaces the
		// standard description for the same code.
		Map<Integer,String> allStatusCode = new HashMap<>();

		for (Iterator iterator = standardStatusCode.iterator(); iterator.hasNext();) {
			Integer integer = (Integer) iterator.next();
			allStatusCode.put(integer,ENOXOpenAPIStatusCode.map_status_code.get(integer));
		}
		
		for (Iterator iterator = customStatusCode.keySet().iterator(); iterator.hasNext();) {
			Integer integer = (Integer) iterator.next();
			allStatusCode.put(integer,customStatusCode.get(integer));
		}
		
		for (Iterator iterator = allStatusCode.keySet().iterator(); iterator.hasNext();) {
			Integer key = (Integer) iterator.next();
			// Auto-unboxing of the Integer key makes == compare values here, so the 200 and 403
			// checks work.
			if(isCode200Add==false && key==200)
				continue;
			// 403 is documented only when xssoAuth is true.
			if(key==403 && xssoAuth==false)
				continue;
			
			ENOXJsonObjectBuilder dataCode = new ENOXJsonObjectBuilder();
			dataCode.add("description",allStatusCode.get(key));
			ENOXJsonObjectBuilder dataDefinition = new ENOXJsonObjectBuilder();					
			ENOXJsonObjectBuilder schema = getStandardResponseSchema(key);

			dataDefinition.add("schema", schema);
			ENOXJsonObjectBuilder contentsBuilder = new ENOXJsonObjectBuilder();
			contentsBuilder.add("application/json",dataDefinition);

			dataCode.add("content", contentsBuilder);

			responses.add(String.valueOf(key),dataCode);
		}
	}
	/**
	 * This method adds the responses of all status codes except 200
	 * @param xssoAuth
	 * @param standardStatusCode
	 * @param customStatusCode
	 * @param responses
	 */
	private static void updateResponseAbove200StatusCode(boolean xssoAuth,Set<Integer> standardStatusCode,Map<Integer,String> customStatusCode, 
			ENOXJsonObjectBuilder responses) {

		updateResponseWithStatusCodes(xssoAuth,standardStatusCode, customStatusCode, responses, false);
	}
	/**
	 * A generic error body: an integer "status" whose example is the code itself, and a string
	 * "message".
	 */
	public static ENOXJsonObjectBuilder getStandardResponseSchema(int key) {
		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		
		ENOXJsonObjectBuilder statusCodeDefinitin00 = new ENOXJsonObjectBuilder();
		ENOXJsonObjectBuilder statusCodeDefinitin01 = new ENOXJsonObjectBuilder();
		ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();

		statusCodeDefinitin00.add("type", "integer");
		statusCodeDefinitin00.add("example", key);

		statusCodeDefinitin01.add("type", "string");
		statusCodeDefinitin01.add("example", "My message");

		properties.add("status", statusCodeDefinitin00);
		properties.add("message", statusCodeDefinitin01);
		schema.add("properties", properties);
		return schema;
	}
}
