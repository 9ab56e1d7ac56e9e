/*
 * Turns a list of business-object or relationship ids into a JSON document shaped by a named mask.
 * fillUpAllItemsData selects every schema property of the mask in one batch query, then
 * fillUpEachItemData turns each returned row into a JSON object, field by field. A field may
 * become an image-link array, a computed value, a formatted or translated string, or a nested
 * document; the nested document comes from calling fillUpAllItemsData again with another mask.
 * Separate helpers translate a mask's field labels, caching bundles per corpus in a map the caller
 * owns. Others format dates by the user's preferences and choose a default mask name from a type
 * name.
 */
package com.lanvebex.enovia.xapps.maskinfra;

import com.lanvebex.enovia.xapps.registry.admin.ENOXRestInfraRegistryManager;
import com.lanvebex.enovia.xapps.translation.ENOXCommonResourceBundle;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

public class ENOXMaskInfra {

	/**
	 * Fetches the mask definition from the registry manager. A null result becomes an exception,
	 * so callers always get a non-null array.
	 */
	public static JsonArray getMaskDictionary(Context context,String sMaskName) throws Exception{
		
		ENOXRestInfraRegistryManager infraManager =  ENOXRestInfraRegistryManager.getInfraManager();
		JsonArray returnMaskDictionary = infraManager.getMaskDictionary(context, sMaskName);
		
		if(returnMaskDictionary == null){
			throw new Exception("Mask definition not found for this Mask :"+sMaskName);
		}
		return returnMaskDictionary;
		
	}
	
	/**
	 * Works the same way as getMaskDictionary, but returns the translation file path registered
	 * for a corpus.
	 */
	public static String getTranslationResource(Context context,String sCorpusName) throws Exception{
		
		ENOXRestInfraRegistryManager infraManager =  ENOXRestInfraRegistryManager.getInfraManager();
		String returnTranslationFilePath = infraManager.getTranslationResource(context, sCorpusName);
		
		if(returnTranslationFilePath == null){
			throw new Exception("Transaltion File  not found for corpus : "+sCorpusName);
		}
		return returnTranslationFilePath;
		
	}
	
	
	/**
	 * Returns {"totalItems": n, "member": [...]} for the ids. busOrRel true means the ids are
	 * business objects and false means relationships. totalItems is the number of ids passed in,
	 * which can differ from the number of rows the query returns.
	 */
	public static JsonObjectBuilder fillUpAllItemsData(Context context,StringList emxObjList,ENOXMask oMask,boolean busOrRel) throws Exception{
		ENOXJsonObjectOutput oMaskOutput = new ENOXJsonObjectOutput();
		oMaskOutput.addToBuilder("totalItems",emxObjList.size());
		
		ENOXJsonArrayOutput oJsonArray = new ENOXJsonArrayOutput();
		StringList oSelectList = new StringList(oMask.getMaskSchemaProperties());
		// physicalid is the key for computed properties and image lookups, and cestamp feeds the
		// optional CE stamp.
		oSelectList.addElement("physicalid");
		oSelectList.addElement("cestamp");
		// type is read after the field loop to decide whether the CE stamp may be added.
		oSelectList.addElement("type");
		
		if(busOrRel){
			Map fileImageDataMap = null;
			// File data is fetched only for business objects whose mask has a files property.
			// Otherwise the map stays null, and fillUpImageInfo then yields empty arrays.
			if(oMask.hasFilesProperty()){
				fileImageDataMap= ENOXMaskStream.getFileData(context,emxObjList,oMask);
				
			}
			
			BusinessObjectWithSelectList oBOWSLList = BusinessObject.getSelectBusinessObjectData(context, emxObjList.toArray(new String[emxObjList.size()]), oSelectList, false);
			// Fetch-once computed properties are loaded for the whole id list before the per-row
			// loop. This runs ahead of the getComputedPropertyData calls made for each row.
			if(oMask.getFetchOnceComputedPropertyFields().size()>0){
				ENOXMaskComputedProperties.fetchAllComputedPropertiesData(context,emxObjList,oMask);
			}
			for(BusinessObjectWithSelect oBusSelect:oBOWSLList){
				JsonObjectBuilder returnBusUnitOutput = fillUpEachItemData(context,oBusSelect,null,oMask,fileImageDataMap);
				oJsonArray.addToBuilder(returnBusUnitOutput);
				
			}
		}else{// relationship ids

			RelationshipWithSelectList oRelWithSelectList = Relationship.getSelectRelationshipData(context, emxObjList.toArray(new String[emxObjList.size()]), oSelectList, false);
			if(oMask.getFetchOnceComputedPropertyFields().size()>0){
				ENOXMaskComputedProperties.fetchAllComputedPropertiesData(context,emxObjList,oMask);
			}
			for(Iterator itnew = oRelWithSelectList.iterator();itnew.hasNext();){

				RelationshipWithSelect oRelSelect = (RelationshipWithSelect)itnew.next();
				// No file map is passed for relationship rows, so any file-format field on a
				// relationship comes out as an empty array.
				JsonObjectBuilder returnRelUnitOutput = fillUpEachItemData(context,null,oRelSelect,oMask,null);
				oJsonArray.addToBuilder(returnRelUnitOutput);

			}
		}

		oMaskOutput.addToBuilder("member",oJsonArray.getBuilder());
		return oMaskOutput.getBuilder();

	}
	
	/**
	 * Exactly one of oBusUnit and oRelUnit is non-null, and every lookup reads from whichever one
	 * is set. Each field lands under its field key. A field whose value is null or empty is left
	 * out of the object entirely, unless it is a file-format field.
	 */
	@SuppressWarnings("unchecked")
	private static JsonObjectBuilder fillUpEachItemData(Context context,BusinessObjectWithSelect oBusUnit,RelationshipWithSelect oRelUnit,ENOXMask oMask,Map<String,Map<String,ENOXMaskStream.ImageData>> fileImageDataMap) throws Exception{
		ENOXJsonObjectOutput oOutput = new ENOXJsonObjectOutput();
		List<ENOXField> fields = oMask.getMaskFields();
		String maskName = oMask.getMaskName();
		ENOXMask oNewMask = null;
		
		for(ENOXField field:fields){

			// physicalid is the key both for the image map and for the computed-property lookup.
			String physicalId = oBusUnit!=null?oBusUnit.getSelectData("physicalid"):oRelUnit.getSelectData("physicalid");

			// A field with a file format always becomes an array of {url, mimeType, fileName}
			// entries, whatever its other settings.
			if(!ENOXMiscTools.isNullOrEmpty(field.getFileFormat())){
				JsonArrayBuilder imageInfo = ENOXMaskStream.fillUpImageInfo(physicalId,fileImageDataMap,field);
				oOutput.addToBuilder(field.getFieldKey(), imageInfo);
			}else{
				Object objValue = null;
				if(field.isComputedProperty()){
					objValue = ENOXMaskComputedProperties.getComputedPropertyData(context, physicalId, oMask, field);
				}else{
					// The list form is fetched so that multi-valued selectables arrive as a
					// StringList. The selectable has any '|' filter removed first.
					objValue = oBusUnit!=null?oBusUnit.getSelectDataList(trimSelectable(field.getSchemaProperty())):oRelUnit.getSelectDataList(trimSelectable(field.getSchemaProperty()));
				}

				if(objValue!=null&& !ENOXMiscTools.isObjectNullOrEmpty(objValue)){
					if(field.isFieldHasFormat()){
						// Formatted fields take the single-value string of the same selectable.
						// The list fetched above was used only for the emptiness check.
						String rawData = oBusUnit!=null?oBusUnit.getSelectData(trimSelectable(field.getSchemaProperty())):oRelUnit.getSelectData(trimSelectable(field.getSchemaProperty()));

						Object formattedValue = getFormattedValue(context, field,physicalId,rawData);
						oOutput.addToBuilder(field.getFieldKey(), formattedValue);

					}else{
						// The value is treated as ids of related items. The target mask is loaded
						// and fillUpAllItemsData recurses, so the field holds a nested
						// {totalItems, member} object. isAppliesToBus chooses whether those ids
						// are read as objects or relationships.
						if(field.isApplyMask()){

							String sMaskName = field.getMaskToApply();
							JsonArray jsonMaskArray = getMaskDictionary(context, sMaskName);
							oNewMask = new ENOXMask(context,jsonMaskArray);
							oNewMask.set_maskName(sMaskName);
							StringList sObjectIdList;
							// A single id string is wrapped in a one-element list so the recursive
							// call gets a uniform input.
							if(objValue instanceof String){
								sObjectIdList = new StringList((String)objValue);

							}else{
								sObjectIdList = (StringList)objValue;

							}
							
							JsonObjectBuilder object = fillUpAllItemsData(context, sObjectIdList, oNewMask,field.isAppliesToBus());
							oOutput.addToBuilder(field.getFieldKey(), object);



						}else{
							// A one-element list is output as a plain string. Several elements are
							// comma-joined, so ["A","B"] becomes "A,B". An empty list adds
							// nothing.
							if(objValue instanceof StringList){
								StringList strlist = (StringList)objValue;
								if(!strlist.isEmpty()){
									oOutput.addToBuilder(field.getFieldKey(), strlist.size()==1?strlist.get(0):strlist.join(","));

								}
							}else{
								oOutput.addToBuilder(field.getFieldKey(), objValue);
							}

						}

					}
				}
			}

		}
		// CE stamp is added when it is activated for the current 3DBOM environment
		ENOXRestInfraRegistryManager infraManager =  ENOXRestInfraRegistryManager.getInfraManager();
		
		String objType = oBusUnit!=null?oBusUnit.getSelectData("type"):oRelUnit.getSelectData("type");
		String selectable = oBusUnit!=null?"type":"relationship";
		// The stamp is added only when the row has a non-empty type, a current environment is
		// found, and the registry reports the stamp as activated for that environment.
		if(!objType.isEmpty() && !selectable.isEmpty()){
			String environment = ENOXMiscTools.getCurrent3DBOMType(context);
			if(!ENOXMiscTools.isNullOrEmpty(environment) && infraManager.isCEstampActivated(context, environment)){
				oOutput.addToBuilder("cestamp", oBusUnit!=null?oBusUnit.getSelectData("cestamp"):oRelUnit.getSelectData("cestamp"));		  
			}
		}
		
		return oOutput.getBuilder();
	}
	
	/**
	 * Adds fieldKey to translated label entries to returnObj and returns it. A field that applies
	 * or reuses another mask is not translated itself; instead the target mask's fields are
	 * translated recursively into the same returnObj. translationResourceMap is shared across
	 * those recursive calls, so each corpus bundle is loaded once.
	 */
	@SuppressWarnings("unchecked")
	public static JsonObjectBuilder getI18nKey(Context context,JsonArray jsonArray,Map<String,ResourceBundle> translationResourceMap,JsonObjectBuilder returnObj,String sCurrentMaskName) throws Exception{
		
		ENOXField field ;
		String language = context.getSession().getLanguage();
		JsonArray jsonMaskArray; 
		
		for(int i=0;i<jsonArray.size();i++){
			field = new ENOXField(jsonArray.getJsonObject(i));
			
			if(field.isApplyMask() || field.isReuseMask()){
				
				String sMaskName = field.getMaskToApply();
				// A mask that names itself is skipped, which avoids recursing straight back into
				// the definition being processed.
				if(!sCurrentMaskName.equals(sMaskName)){
					 jsonMaskArray = getMaskDictionary(context, sMaskName);
					 returnObj = getI18nKey(context,jsonMaskArray,translationResourceMap,returnObj,sMaskName);
				}
				continue;
				
			}
			
			// A field with a null or empty label contributes nothing.
			if( field.getFieldLabel()!=null && !field.getFieldLabel().isEmpty()){
				String corpusName = field.getCorpusName();
				String resultValue = null;
				ResourceBundle oResourceBundle;
				
					if(translationResourceMap.containsKey(corpusName)){
						oResourceBundle = translationResourceMap.get(corpusName);
						
					}else{
						// On a cache miss, the bundle is loaded in the session language and stored
						// under the corpus name for later fields.
						String sTranslationFilePath = getTranslationResource(context,corpusName);
						oResourceBundle = EnoviaResourceBundle.getBundle(context, sTranslationFilePath,language);
						translationResourceMap.put(corpusName, oResourceBundle);
						
					}
					// When the label key is missing from the bundle, the catch puts the common
					// "key not found" text under the field key, so one bad label does not fail the
					// whole call.
					try{
						resultValue = oResourceBundle.getString(field.getFieldLabel());
						returnObj.add(field.getFieldKey(), resultValue);
					}catch (Exception e) {
						
						ResourceBundle xAppBundle = ENOXCommonResourceBundle.getXCommonTranslationBundle(context);
						resultValue = xAppBundle.getString("ENOXERInfra.ENOXApplicationI18nKeyNotFound");
						returnObj.add(field.getFieldKey(), resultValue);
						
				}
			}
			
		}
		
		return returnObj;
	}
	
	/**
	 * Parses value with the system date pattern, then re-renders it in the context locale, the
	 * user's date-style preference and the user's time zone. An empty value or "#DENIED!" yields
	 * "". format selects "date", "time" or "datetime", matched case-insensitively.
	 */
	public static String getFormattedDate(Context context,String value,String format) throws Exception{
		DateFormat formatter = null;
		
		Locale locale = context.getLocale();
		// The parser is cached on the context under KEY_ENOVIA_DATE and reused on later calls. It
		// is created and stored even when value turns out to be empty.
		SimpleDateFormat sdformat = (SimpleDateFormat)ContextUtil.getAttribute(context,"KEY_ENOVIA_DATE");
		if(sdformat == null){
			sdformat = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat());
			ContextUtil.setAttribute(context,"KEY_ENOVIA_DATE",sdformat);
		}

		if(ENOXMiscTools.isNullOrEmpty(value) || "#DENIED!".equals(value)){
			return "";
		}

		Date date = sdformat.parse(value);
		int dateFormatStyle = PersonUtil.getPreferenceDateFormatValue(context);
		
		if("date".equalsIgnoreCase(format)){
			formatter = java.text.DateFormat.getDateInstance(dateFormatStyle,locale);

		}else if("time".equalsIgnoreCase(format)){
			formatter = java.text.DateFormat.getTimeInstance(dateFormatStyle,locale);

		}else if("datetime".equalsIgnoreCase(format)){
			formatter = java.text.DateFormat.getDateTimeInstance(dateFormatStyle,dateFormatStyle,locale);

		}
		String timezone = PersonUtil.getActualTimeZonePreference(context);
		// The user's time-zone preference is used when set; otherwise the session's time zone
		// applies.
		formatter.setTimeZone(java.util.TimeZone.getTimeZone(ENOXMiscTools.isNullOrEmpty(timezone)?context.getSession().getTimezone():timezone));

		return formatter.format(date);
	}
	
	
	/**
	 * Dispatches on the field's format name, compared in lower case. The admin kinds (type,
	 * attribute, policy, relationship, interface, vault) translate value through the admin i18n
	 * lookup for that kind. The date kinds go through getFormattedDate. Any other format name
	 * returns value unchanged.
	 */
	private static Object getFormattedValue(Context context,ENOXField field,String objId,String value) throws Exception{

		String formatName = field.getFormatName();
		Object formattedValue = null;
		String language = context.getSession().getLanguage();

		switch (formatName.toLowerCase()) {
		case "type":
			formattedValue = EnoviaResourceBundle.getAdminI18NString(context, "Type", value,language);
			break;

		case "attribute":
			formattedValue = EnoviaResourceBundle.getAdminI18NString(context, "Attribute", value,language);
			break;

		case "policy":
			formattedValue = EnoviaResourceBundle.getAdminI18NString(context, "Policy", value,language);
			break;

		case "relationship":
			formattedValue = EnoviaResourceBundle.getAdminI18NString(context, "Relationship", value,language);
			break;

		case "interface":
			formattedValue = EnoviaResourceBundle.getAdminI18NString(context, "Interface", value,language);
			break;

		case "vault":
			formattedValue = EnoviaResourceBundle.getAdminI18NString(context, "Vault", value,language);
			break;

		case "state":
			// State names are translated per policy, so the object's policy is read first with an
			// extra query by objId.
			DomainObject currentXXXObject = DomainObject.newInstance(context, objId);
			String policy = currentXXXObject.getInfo(context,"policy");
			formattedValue = EnoviaResourceBundle.getMXI18NString(context, value, policy, language, "State");
			break;

		case "date":
			formattedValue = getFormattedDate(context,value,"date");
			break;
		case "time":
			formattedValue = getFormattedDate(context,value,"time");
			break;
		case "datetime":
			formattedValue = getFormattedDate(context,value,"datetime");
			break;
		case "fullname":
			formattedValue =  PersonUtil.getFullName(context, value);
			break;
		case "boolean":
			// "true" in any letter case gives true; anything else, including null, gives false.
			formattedValue = new Boolean(("true".equalsIgnoreCase(value))? true:false);
			break;
		default:
			formattedValue = value;
		}
		
		return formattedValue;
	}
	
	
	/**
	 * Removes a "|..." filter before the closing bracket. For example, "attribute[X|a==b]" becomes
	 * "attribute[X]". The regex stops at the "]" that closes the filter, skipping one level of
	 * brackets inside it, so a path after the filter is kept.
	 */
	private static String trimSelectable(String sSelectable){
		
		if(sSelectable.contains("|")){
			// If no closing "]" follows the "|", nothing matches and the selectable is only
			// trimmed.
			sSelectable = sSelectable.replaceAll("\\|(?:[^\\[\\]]|\\[[^\\[\\]]*\\])*\\]","]").trim();
		}
		return sSelectable;
	}
	
	/**
	 * Maps a type name, matched exactly and case-sensitively, to a mask name. Both requirement
	 * types share one mask, and any unlisted name falls back to the default bus mask.
	 */
	public static String getMaskNameBasedonERType(String sERType){
		String maskName = "";
		
		 switch(sERType){
			case "RFLPLMFunctionalReference" :
				maskName = "dsmvfct:FctItemVersionBasicMask.Common";
				break;
			case "RFLPLMFunctionalInstance" :
				maskName = "dsmvfct:FctInstanceMask.Common";
				break;
			case "RFLPLMFlowReference" :
				maskName = "dsmvfct:FctFlowMask.Common";
				break;
			case "RFLPLMFlowExpositionInstance" :
				maskName = "dsmvfct:FctInterfaceMask.Common";
				break;
			case "RFLVPMLogicalReference" :
				maskName = "dsmvlog:LogItemVersionBasicMask.Common";
				break;
			case "RFLVPMLogicalInstance" :
				maskName = "dsmvlog:LogInstanceMask.Common";
				break;
			case "RFLVPMSystemTypeReference" :
				maskName = "dsmvlog:LogFlowMask.Common";
				break;
			case "RFLVPMSystemTypeExpositionInstance" :
				maskName = "dsmvlog:LogInterfaceMask.Common";
				break;
			case "Requirement" :
				maskName = "dsmveno:DefaultErBusMask";
				break;
			case "Requirement Specification" :
				maskName = "dsmveno:DefaultErBusMask";
				break;
			default:
			
				maskName = "dsmveno:DefaultBusMask";
				break;
		}
		
		return maskName;
		
	}


}
