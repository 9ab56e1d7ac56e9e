/*
 * Decides what an OpenAPI caller may see from a visibility level, ordered here as PRIVATE (sees
 * most), then PROTECTED, then PUBLIC. A type's own level comes from whether ENOXOpenAPIManager
 * reports masks or fields for it at PUBLIC or PROTECTED. getLeastVisible lowers a starting level
 * to the weakest type in a set. getExtensionVisibility combines that masks-or-fields check with
 * the extension lists in the type's corpus OpenAPI descriptor, and getVisibilityDescription turns
 * a level into a label suffix.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.implementations.ENOXOpenAPIManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.Set;

public class ENOXOpenAPIVisibility {

	/**
	 * The first argument is the caller's authorized level. PRIVATE sees every API, PROTECTED every
	 * API that is not PRIVATE, and PUBLIC only PUBLIC or external APIs, so PROTECTED with an
	 * external API gives true; any other authorized level gives false.
	 */
	public static boolean isProcedureVisible(Visibility eAuthorizedVisibility, Visibility eAPIVisibility) {
		boolean bVisible = false;
		switch(eAuthorizedVisibility) {
			case PRIVATE :
				bVisible=true;
				break;
			case PROTECTED:
				if(!eAPIVisibility.equals(ENOXCommonConstants.Visibility.PRIVATE)) {
					bVisible=true;
				}
				break;
			case PUBLIC:
				if(eAPIVisibility.equals(ENOXCommonConstants.Visibility.PUBLIC) || eAPIVisibility.equals(ENOXCommonConstants.Visibility.external)) {
					bVisible=true;
				}
				break;
			default: 
				bVisible=false;				
		}		
		return bVisible;
	}
	
	public static Visibility getTypeVisibility(ENOXContext context, String sType) throws ENOXException {
		ENOXCommonConstants.Visibility eVisibility = Visibility.PRIVATE;
		ENOXOpenAPIManager oOpenAPI = ENOXOpenAPIManager.getOpenAPIManager();
		// PUBLIC is tested before PROTECTED, so a type with definitions at both levels is PUBLIC,
		// and a type with none at either stays PRIVATE.
		if(oOpenAPI.getOpenAPIMasks(context, sType, Visibility.PUBLIC).size() > 0 || oOpenAPI.getOpenAPIFields(context, sType, Visibility.PUBLIC).size()  > 0) {
			eVisibility = Visibility.PUBLIC;
		}
		else if(oOpenAPI.getOpenAPIMasks(context, sType, Visibility.PROTECTED).size() > 0 || oOpenAPI.getOpenAPIFields(context, sType, Visibility.PROTECTED).size()  > 0) {
			eVisibility = Visibility.PROTECTED;
		}
		return eVisibility;
	}
	
	public static Visibility getLeastVisible(ENOXContext context, Set<String> sSet, Visibility _eVisibility) throws ENOXException {
		Visibility eVisibility = _eVisibility;
		ENOXOpenAPIManager oOpenAPI = ENOXOpenAPIManager.getOpenAPIManager();
		for(String sType : sSet) {
			// Once PRIVATE is reached nothing can lower the level further, so the loop stops; an
			// empty set returns the starting level unchanged.
			if(Visibility.PRIVATE==eVisibility) {
				break;
			}
			// Null, empty and ANY_AUTHORIZED_TYPES entries are skipped and do not change the
			// result.
			if(null!=sType && sType.length()!=0 && !"ANY_AUTHORIZED_TYPES".equals(sType)) {
				if(oOpenAPI.getOpenAPIMasks(context, sType, Visibility.PUBLIC).size() > 0 || oOpenAPI.getOpenAPIFields(context, sType, Visibility.PUBLIC).size()  > 0) {
					// a public type keeps the current visibility
				}
				else if(oOpenAPI.getOpenAPIMasks(context, sType, Visibility.PROTECTED).size() > 0 || oOpenAPI.getOpenAPIFields(context, sType, Visibility.PROTECTED).size()  > 0) {
					// A protected type lowers PUBLIC to PROTECTED but leaves PROTECTED or PRIVATE
					// as they are, so starting at PUBLIC over {public A, protected B} gives
					// PROTECTED.
					if(Visibility.PUBLIC==eVisibility) {
						eVisibility=Visibility.PROTECTED;
					}
				}
				else {
					eVisibility=Visibility.PRIVATE;
					break;
				}
			}
		}
		return eVisibility;
	}
	
	public static String getVisibilityDescription(ENOXContext context, Visibility _eMax, Visibility _eMin) {
		String visibilityDescriptinon = "";
		// A suffix is produced only when the maximum level is not PUBLIC, and it names the minimum
		// level, so max PROTECTED with min PRIVATE gives " (PRIVATE)".
		if(_eMax != Visibility.PUBLIC) {
			switch(_eMin) {
			case PRIVATE :
				visibilityDescriptinon = " (PRIVATE)";
				break;
			case PROTECTED :
				visibilityDescriptinon = " (PROTECTED)";
				break;
			case PUBLIC :
				visibilityDescriptinon = " (PUBLIC)";
				break;
			default :
				visibilityDescriptinon = "";
			
			}	
		}
			return visibilityDescriptinon;
	}

	public static boolean getExtensionVisibility(ENOXContext context, Visibility visibility, String type, String extension) throws ENOXException {
		// private access sees every extension
		if(visibility.equals(ENOXCommonConstants.Visibility.PRIVATE)) {
			return true;
		}
		ENOXOpenAPIManager oOpenAPI = ENOXOpenAPIManager.getOpenAPIManager();
		boolean hasDefinitions =  oOpenAPI.getOpenAPIMasks(context, type, visibility).size() > 0  ||  oOpenAPI.getOpenAPIFields(context, type, visibility).size()  > 0; 
		boolean bCanBeAdded = false;
		// The descriptor is looked up by the type's corpus prefix before the first colon and is
		// keyed by full type name; a type without a colon makes substring throw.
		JsonObject openApiObject = oOpenAPI.getOpenAPIForTypeFileNames(context, type.substring(0, type.indexOf(":")));
		if(openApiObject.containsKey(type)) {
			JsonObject openApi = openApiObject.getJsonObject(type);
			ENOXJsonArrayBuilder extensions = new ENOXJsonArrayBuilder();
			if(openApi.containsKey("PUBLICExtensions")) {				
				JsonArray oPublicExtensions =(JsonArray) openApi.get("PUBLICExtensions");
				for(int i = 0; i<oPublicExtensions.size();i++) {
					extensions.add(oPublicExtensions.getString(i));
				}	
			}
			// PUBLIC callers are matched only against PUBLICExtensions, while PROTECTED callers
			// are matched against both lists.
			if(visibility.equals(ENOXCommonConstants.Visibility.PROTECTED)) {
				if(openApi.containsKey("PROTECTEDExtensions")) {
					JsonArray protectedExtensions = (JsonArray) openApi.get("PROTECTEDExtensions");

					for(int i = 0; i<protectedExtensions.size();i++) {
						extensions.add(protectedExtensions.getString(i));
					}				
				}
			}
			JsonArray jsonArray = ENOXMiscTools.getJsonArray(extensions);
			for(int i = 0; i<jsonArray.size();i++) {
				bCanBeAdded = extension.equals(jsonArray.getString(i)); 
				if(bCanBeAdded) {
					break;
				}
			}				
		}
		//do not allow extension if the type has no masks or fields
		bCanBeAdded = hasDefinitions && bCanBeAdded;		
		return bCanBeAdded; 
	}	
}
