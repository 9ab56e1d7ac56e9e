package com.lanvebex.enovia.xapps.rest.masks;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXStreamFileData;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.rest.requests.ENOCorpusRequest;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ENOXMaskInfra {

	
	static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

	
	public static ENOXJsonObjectBuilder fillUpAllItemsData(ENOCorpusRequest corpusRequest, ENOXMask theMask, List<String> theObjectIds)throws ENOXException
	{
	
		ENOXContext xContext = corpusRequest.getXContext();
		List<String> objectIds = ENOXMiscTools.getUniqueValues(theObjectIds);
		ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
		builder.add("totalItems", objectIds.size());
		if(theMask.getFetchOnceComputedPropertyFields().size()>0)
			ENOXMaskComputedProperties.fetchAllComputedPropertiesData(corpusRequest, theMask, theObjectIds);
		ENOXJsonArrayBuilder memberBuilder=new ENOXJsonArrayBuilder();
		if (theMask.onlyComputedFields()) {
			for (String objectId : objectIds) {
				ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
				for (ENOXField field : theMask.getMaskFields()) {
					Object computedData=null;					
					computedData = ENOXMaskComputedProperties.getComputedPropertyData(corpusRequest, theMask, field, objectId);
					if(ENOXMiscTools.isObjectNullOrEmpty(computedData))
						continue;
					if (field.isApplyMask() && !field.isFieldHasFormat()) {
						item.add(field.getFieldKey(), getRecursiveMaskData(corpusRequest, computedData, field.getMaskToApply()));
					}
					else {
						item.add(field.getFieldKey(), computedData);
					}
				}
				memberBuilder.add(item);
			}
		}
		else {
			IENOXCRS crsInterface=ENOXCRSFactory.getXCRS(xContext);
			crsInterface.setMultivalueAsTable(corpusRequest.getAttributeMVA());
			String uidSelectableKey=crsInterface.getObjectUIDSelectableKey();
			//fetch the streamed file data of all objects in one call
			Map<String, List<ENOXStreamFileData>> objectIdToFileStreamingInformationMap=null;
            if(theMask.hasFilesProperty())
            	objectIdToFileStreamingInformationMap = crsInterface.getFileData(xContext, objectIds, theMask.getFileFormats());
            else
            	objectIdToFileStreamingInformationMap = Collections.<String,List<ENOXStreamFileData>>emptyMap();

			List<String> selectables = theMask.getMaskSchemaProperties();
			selectables.add(uidSelectableKey);
			selectables.add(crsInterface.getObjectTypeSelectableKey());
			Map<String, Map<String, Object>> objectsData=crsInterface.getObjectFromSelects(xContext, objectIds, selectables);			
			for (String objectId : objectIds) {
				Map<String, Object> objectSelectables = objectsData.get(objectId);
				memberBuilder.add(fillUpEachItemData(corpusRequest,crsInterface, objectSelectables, theMask,objectIdToFileStreamingInformationMap.get((String)objectSelectables.get(uidSelectableKey))));
			}
		}
		builder.add("member", memberBuilder);
		return builder;
	}
	@SuppressWarnings("unchecked")
	private static ENOXJsonObjectBuilder fillUpEachItemData(ENOCorpusRequest corpusRequest, IENOXCRS crsInterface, Map<String, Object> objectSelectables,ENOXMask theMask,List<ENOXStreamFileData> objectIdToFileStreamingInformationList) throws ENOXException
	{
		ENOXContext xContext = corpusRequest.getXContext();
		ENOXJsonObjectBuilder builder =new ENOXJsonObjectBuilder();
		List<ENOXField> maskFields = theMask.getMaskFields();
		String objectId=(String)objectSelectables.get(crsInterface.getObjectUIDSelectableKey());
		for (ENOXField field : maskFields) 
		{
			//Collection field members will be fetched by getting the field data for collection field.
			if(field.isCollectionFieldMember())
				continue;
			if(field.isCollectionField())
			{
				ENOXJsonObjectBuilder collectionFieldBuilder=new ENOXJsonObjectBuilder();
				for (ENOXField collectionMemberField : field.getCollectionFieldMembersList()) {
					Object fieldData = getFieldData(corpusRequest, objectId, objectSelectables, objectIdToFileStreamingInformationList, theMask, collectionMemberField);
					if(!ENOXMiscTools.isObjectNullOrEmpty(fieldData))
					{
						collectionFieldBuilder.add(collectionMemberField.getFieldKey(), fieldData);
					}
				}
				if(!collectionFieldBuilder.isEmpty())
				{
					builder.add(field.getFieldKey(),collectionFieldBuilder);
				}
			}
			else
			{
				Object fieldData = getFieldData(corpusRequest, objectId, objectSelectables, objectIdToFileStreamingInformationList, theMask, field);
				if(ENOXMiscTools.isObjectNullOrEmpty(fieldData))
					continue;
				if (field.isApplyMask() && !field.isFieldHasFormat()) 
				{
					builder.add(field.getFieldKey(), getRecursiveMaskData(corpusRequest, fieldData, field.getMaskToApply()));
				}
				else
				{
					builder.add(field.getFieldKey(), fieldData);
				}
			}
		}
		Map<String, String> additionalAttributesWildCard = getAdditionalMaskOutput(xContext,crsInterface,objectSelectables); 
		if (null!=additionalAttributesWildCard) {
			for (String additionalKey : additionalAttributesWildCard.keySet()) {
				builder.add(additionalKey, additionalAttributesWildCard.get(additionalKey));
			}
		}
		return builder;
	}
	private static ENOXJsonObjectBuilder getRecursiveMaskData(ENOCorpusRequest corpusRequest, Object objectId, String maskName) throws ENOXException 
	{
		//if the input is a List, all its values are used to get data.
		List<String> objectIds=new ArrayList<String>();
		if(objectId instanceof List<?>)
			((List<?>) objectId).forEach(id -> objectIds.add((String)id));
		else
			objectIds.add((String)objectId);
		return ENOXMaskInfra.fillUpAllItemsData(corpusRequest, new ENOXMask(corpusRequest.getXContext(), maskName), objectIds);
	}
	private static Object getFieldData(ENOCorpusRequest corpusRequest, String objectId, Map<String, Object> objectSelectables,
			List<ENOXStreamFileData> objectIdToFileStreamingInformationList, ENOXMask theMask, ENOXField field) throws ENOXException {
		ENOXContext xContext = corpusRequest.getXContext();
		Object fieldValue = null;
		IENOXCRS crsInterface=ENOXCRSFactory.getXCRS(xContext);
		if(!ENOXMiscTools.isNullOrEmpty(field.getFileFormat()))
		{
			fieldValue = fillUpImageInfo(objectId,objectIdToFileStreamingInformationList,field);
		}
		else if(field.isComputedProperty())
		{
			fieldValue=ENOXMaskComputedProperties.getComputedPropertyData(corpusRequest, theMask, field, objectId);
		}
		else
		{
			//For non computed properties, Object value will be fetched from already fetched data based on schema property.
			fieldValue = objectSelectables.get(field.getSchemaProperty());
		}
		if(ENOXMiscTools.isObjectNullOrEmpty(fieldValue))
			return fieldValue;
		if(field.isFieldHasFormat() && !field.isComputedProperty())
		{
			String formatName = field.getFormatName();
			if(fieldValue instanceof List<?> list)
			{
				List<Object> out = new ArrayList<Object>(list.size());
				for(Object item : list)
				{
					if(!ENOXMiscTools.isNullOrEmpty((String)item))
					{
						if(((String)item).contains("\u0007") || ((String)item).contains("\\u0007"))
							return fieldValue;
						out.add(crsInterface.getFormattedValue(xContext, objectId, formatName, (String)item));
					}
				}
				return out;
			}
			else
			{
				return crsInterface.getFormattedValue(xContext, objectId, formatName, (String)fieldValue);
			}
		}	
		else
		{
			return fieldValue;
		}
	}
	private static ENOXJsonArrayBuilder fillUpImageInfo(String objectId,
			List<ENOXStreamFileData> objectIdToFileStreamingInformationList,
			ENOXField field) throws ENOXException {
		ENOXJsonArrayBuilder arrayBuilder=new ENOXJsonArrayBuilder();
		if (null != objectIdToFileStreamingInformationList && objectIdToFileStreamingInformationList.size() > 0)
		{
			for (ENOXStreamFileData streamInfo:objectIdToFileStreamingInformationList)
			{
				ENOXJsonObjectBuilder imageinfo = new ENOXJsonObjectBuilder();
				imageinfo.add("url", streamInfo.getFileURL());
				imageinfo.add("mimeType", streamInfo.getFileFormat());
				imageinfo.add("fileName", streamInfo.getFileName());
				arrayBuilder.add( imageinfo );
			}
		}		
		return arrayBuilder;
	}
	private static Map<String, String> getAdditionalMaskOutput(ENOXContext xContext,IENOXCRS crsInterface,Map<String, Object> objectSelectables)
			throws ENOXException {
		
		ENOCorpusRegistryManager manager = ENOCorpusRegistryManager.getRegistryManager();
		String objectTypeInput =  (String)objectSelectables.get(crsInterface.getObjectTypeSelectableKey());
		Map<String,String> additionalSelects = new HashMap<String,String>();
		if(!ENOXMiscTools.isNullOrEmpty(objectTypeInput))
		{
			String current3DBOMType=ENOXMiscTools.getCurrent3DBOMType(xContext);
			if(!ENOXMiscTools.isNullOrEmpty(current3DBOMType) && manager.isCEstampActivated(xContext, current3DBOMType))
			{
				String cestamp=(String)objectSelectables.get("cestamp");
				if(!ENOXMiscTools.isNullOrEmpty(cestamp))
					additionalSelects.put("cestamp", cestamp);
			}
		}
		return additionalSelects;
	}
}
