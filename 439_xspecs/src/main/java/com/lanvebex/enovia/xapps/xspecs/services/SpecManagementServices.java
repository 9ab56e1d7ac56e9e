package com.lanvebex.enovia.xapps.xspecs.services;

import com.lanvebex.enovia.raw_materials.factory.RawMaterials;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOObject;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOUtil;
import com.lanvebex.enovia.xapps.xspecs.common.exception.XspecException;
import com.lanvebex.enovia.xapps.xspecs.common.util.XSRResourceBundle;
import com.lanvebex.enovia.xapps.xspecs.common.util.XSpecAdminUtil;
import com.lanvebex.enovia.xapps.xspecs.common.util.XspecUtil;
import com.lanvebex.enovia.xapps.xspecs.constants.ModelerConstants;
import com.lanvebex.enovia.xapps.xspecs.context.SpecContext;
import com.lanvebex.enovia.xapps.xspecs.form_builder.CreateSpecUIForm;
import com.lanvebex.enovia.xapps.xspecs.form_builder.model.RangeList;
import com.lanvebex.enovia.xapps.xspecs.form_builder.model.UIFormControlElement;
import com.lanvebex.enovia.xapps.xspecs.form_builder.model.UIFormGroup;
import com.lanvebex.enovia.xapps.xspecs.interfaces.ISpecManagementUtil;
import com.lanvebex.enovia.xapps.xspecs.interfaces.XspecFactory;
import com.lanvebex.enovia.xapps.xspecs.schema.XSpecsSchema;
import com.lanvebex.enovia.xapps.xspecs.util.ModelerUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweTypeItf;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.IKweValueItf;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.itf.IPrdReferenceFactory;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Services for the specification create forms, reports and items
 *
 */
public class SpecManagementServices implements ISpecManagementUtil {

	/**
	 * Returns two groups in order: the visible details group, then the hidden content group.
	 */
	public JsonArrayBuilder buildCreateTechSpecForm() throws Exception {
		JsonArrayBuilder buildJsonArray = Json.createArrayBuilder();
		
		List<UIFormControlElement> detailsGroupField = CreateSpecUIForm.getDetailsGroupFieldSetting(SpecContext.get());
		
		UIFormGroup detailsGroup = new UIFormGroup();
		detailsGroup.setGroupLabel(XSRResourceBundle.getProperty("enoXSpecs.group_lable.details"));
		detailsGroup.setVisible(true);
		detailsGroup.setUiFormElement(detailsGroupField);
		JsonObjectBuilder buildJsonDetailsGroupArray = CreateSpecUIForm.buildUIFormGroupInJson(detailsGroup);
		
		JsonObjectBuilder buildJsonContentGroupArray = CreateSpecUIForm.getContentGroupFieldSetting(SpecContext.get());
		
		buildJsonArray.add(buildJsonDetailsGroupArray);
		buildJsonArray.add(buildJsonContentGroupArray);
		return buildJsonArray;
	}
	
	public JsonArrayBuilder buildCreateEngItemForm() throws Exception {
		List<UIFormControlElement> detailsGroupField = CreateSpecUIForm.getEngItemDetailsGroupFieldSetting(SpecContext.get());
		return CreateSpecUIForm.buildJsonField(detailsGroupField);		
	}
	

	/**
	 * Function to get the required JsonObject which ultimately get used to build
	 * the create UI form for CAT Report
	 * 
	 * @return object builder containing the form fields and the template info for creating the CAT Report
	 * @throws Exception throws when error occurs
	 */
	public JsonObjectBuilder buildCreateSpecReportForm(String itemPid) throws Exception {
		String type = new DAOObject(itemPid).getInfo("type");
		JsonArray buildJsonArrays = getApplicableTemplates(type);
		HashMap<String, String> map = new HashMap<>();
		// Labels become map keys, so two templates with the same label keep only the last id.
		buildJsonArrays.forEach(truck -> {
			JsonObject truckObj = truck.asJsonObject();
			map.put(XspecUtil.string(truckObj, "labelItem"), XspecUtil.string(truckObj, "valueItem"));
		});
		JsonObjectBuilder builder = Json.createObjectBuilder();
		builder.add("fields", getSpecReportFieldSetting(SpecContext.get(), map));
		builder.add("templateInfo", buildJsonArrays);
		
		return builder;
		
	}

	/**
	 * Function to get the required JsonObject which ultimately get used to build
	 * the create UI form for Specification CAT Report
	 * 
	 * @param map template labels mapped to template ids
	 * @return JSON array of the form fields
	 * @throws Exception throws when error occurs
	 */
	private JsonArrayBuilder getSpecReportFieldSetting(Context context, Map<String, String> map) throws Exception {
		List<UIFormControlElement> specGroup = CreateSpecUIForm.getSpecReportFieldSetting(context);
		for (UIFormControlElement specGroupField : specGroup) {
			// Only the Template field gets the template choices; the loop stops after it.
			if (!"template".equalsIgnoreCase(specGroupField.getName())) {
				continue;
			}
			// With no templates the field keeps its empty range list.
			if (null != map && !map.isEmpty()) {
				List<RangeList> rangeList = new ArrayList<>();
				map.entrySet().forEach(entrySet -> {
					RangeList range = new RangeList();
					range.setLabel(entrySet.getKey());
					range.setValue(entrySet.getValue());
					rangeList.add(range);
				});
				specGroupField.setRangeList(rangeList);
			}
			break;
		}		
		return CreateSpecUIForm.buildJsonField(specGroup);
	}
	
	public JsonArray getApplicableTemplates(String type) throws Exception {
		JsonArray arr = getTemplates(type);
		JsonArrayBuilder builder = Json.createArrayBuilder();
		arr.forEach(truck -> {
			JsonObject truckObj = truck.asJsonObject();
			JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
			// The title is read as a string; a missing or empty title falls back to the name.
			if (XspecUtil.isNotNullAndNotEmpty(truckObj.getString("title", ""))) {
				objectBuilder.add("labelItem", XspecUtil.string(truckObj, "title"));
			} else {
				objectBuilder.add("labelItem", XspecUtil.string(truckObj, "name"));

			}
			String valueItem = XspecUtil.string(truckObj, "id");
			// Keeps only the second part of an id with a colon, e.g. "a:b:c" gives "b".
			if (valueItem.contains(":")) {
				String[] array = valueItem.split(":");
				valueItem = array[1];				
			}
			objectBuilder.add("valueItem", valueItem);
			objectBuilder.add("revision", XspecUtil.string(truckObj, "revision"));
			objectBuilder.add("name", XspecUtil.string(truckObj, "name"));
			objectBuilder.add("description", XspecUtil.string(truckObj, "description"));
			builder.add(objectBuilder);
		});
		return builder.build();
	}

	/**
	 * Function to get the form Templates for the given type
	 * 
	 * @return Output of CAT Template Info
	 * @throws Exception throws when error occurs
	 */
	private JsonArray getTemplates(String type) throws Exception {
		return new XSRCATReportServices().getTemplatesForInputs(type);
	}
	
	/**
	 * This method is used to get the physical id of the Associated Spec Report for a given object.
	 * @param objectId non null physicalid of the object. 
	 * @return physical id of the associated Spec Report (CATReport).
	 * @throws XspecException
	 */
	@Override
	public String getAssociatedSpecReport(String objectId) throws XspecException 
	{
		try 
		{
			// Selects the physical id of the object at the from end of the specification report
			// relation.
			String strQuery = "to[".concat(XSpecsSchema.REL_SPECIFICATION_REPORT.get()).concat("].from.physicalid");
			return new DAOObject(objectId).getInfo(strQuery);
		}
		catch (Exception e) 
		{
			throw new XspecException(e);
		}
		
	}
	
	/**
	 * This mehod is used to get the GLS CAT Report.
	 * @param objectId objectId non null physicalid of the object
	 * @return FileName, Content and GeneratedTime for GLS Cat Report.
	 * @throws XspecException
	 */
	@Override
	public JsonObjectBuilder getAssociatedGLSSpecReport(String objectId) throws XspecException {
		String fileName = null;
		String generatedTime = null;
		String content = null;
		try {
			StringList stlSelble = StringList.create("name", "revision", "format.file.modified.generic");
			Map<?, ?> mApGLSSpecReport = new DAOObject(objectId).getInfo(stlSelble);
			if (null != mApGLSSpecReport) {
				String name = (String)mApGLSSpecReport.get("name"); 
				String revision = (String)mApGLSSpecReport.get("revision");
				// The file name is built as name-2-Rev<revision>.pdf, e.g. "R1", "A" gives
				// "R1-2-RevA.pdf".
				fileName = name.concat("-").concat("2").concat("-Rev").concat(revision).concat(".pdf");
				generatedTime = (String)mApGLSSpecReport.get("format.file.modified.generic");
			}
			JsonObjectBuilder job = Json.createObjectBuilder();
			// If the object info is null, the file name stays null and the download is asked with
			// null.
			content = DAOUtil.downloadFile(objectId, fileName);
			job.add("fileContent", content);
			job.add("fileName", fileName);
			job.add("generatedTime", generatedTime);
			return job;
		} catch (Exception e) {
			throw new XspecException(e);
		}		
	}
	
	/**
	 * This method is used to return the boolean features configured for specifications.
	 * @return An object builder with following Key pair values: 
	 * isSpecTemplateOptional - true / false
	 * isProductSpecOptional - true / false
	 * showProductSpecSubtypes - true / false
	 * plus the FPBOM configuration entries
	 * 
	 * @throws Exception In case of any exceptions.
	 */
	public JsonObjectBuilder getSpecAdminConfig() throws Exception
	{
		JsonObjectBuilder job = Json.createObjectBuilder();
		Map<String, Boolean> configMap;
		
		boolean isSpecTemplateOptional = XSpecAdminUtil.isSpecTemplateOptional();
		job.add("isSpecTemplateOptional", isSpecTemplateOptional);
		
		boolean showProductSpecSubTypes = XSpecAdminUtil.isProductSpecCreateOptional();
		job.add("isProductSpecOptional", showProductSpecSubTypes);
		
		boolean showProductSubTypesOncreate = XSpecAdminUtil.showProductSubTypesOncreate();
		job.add("showProductSpecSubtypes", showProductSubTypesOncreate);
		
		// Each FPBOM entry is added as its own boolean key beside the three fixed keys.
		configMap = XSpecAdminUtil.getFPBOMConfiguration();
		configMap.forEach((key, value) -> {
			job.add(key, value.booleanValue());
		});
		
		return job;
	}
	
	/**
	 * This method is used to create Raw Material,  EngItem along with Specification Report.
	 * @param jsonInput
	 * @return
	 * @throws Exception In case of any exceptions.
	 */
	public JsonObjectBuilder createPhysicalProduct(JsonObject jsonInput) throws Exception
	{
		JsonObjectBuilder job = Json.createObjectBuilder();
		String productPID = null;
		
		String strTypeName = ModelerUtil.getValue(jsonInput, ModelerConstants.TYPE);
		String strItemTitle = ModelerUtil.getValue(jsonInput, ModelerConstants.TITLE);
		
		// Type and title are both required for any product.
		if(ModelerUtil.isNullOrEmpty(strTypeName) || ModelerUtil.isNullOrEmpty(strItemTitle))
			ModelerUtil.throwMdlException("", ModelerConstants.MAND_ERROR);
		
		String templateName = ModelerUtil.getValue(jsonInput, ModelerConstants.TEMPLATE);
		
		// A template is required only when templates are not optional.
		if(!XSpecAdminUtil.isSpecTemplateOptional() && ModelerUtil.isNullOrEmpty(templateName))
			ModelerUtil.throwMdlException("", ModelerConstants.MAND_TEMPLATE);
		
		String strDescription = ModelerUtil.getValue(jsonInput, ModelerConstants.DESCRIPTION);
		
	
		// Raw material types and their subtypes go through the raw material command; all other
		// types are created as an engineering item.
		if(DAOUtil.isKindOfType(strTypeName, ModelerConstants.TYPE_RAW_MATERIAL))
		{
			productPID = createRawMaterial(strTypeName, strItemTitle, strDescription, jsonInput);
								
		}
		else
		{			
			Map<String, Object> objectMap = ModelerUtil.getValueMap(jsonInput, "attributes");
			
			productPID = createEngItem(SpecContext.get(),strTypeName, strItemTitle, strDescription, objectMap);
						
			if(ModelerUtil.isNotNullAndNotEmpty(productPID))
			{
				DAOObject itemObject = new DAOObject(productPID);
				
				// Extensions are applied before attributes are set, so attributes that belong to
				// an extension can be written. Any failure is reported as a single extension
				// error.
				Set<String> addExtensions = ModelerUtil.getValueSet(jsonInput, "additionalExtensions");
				if(ModelerUtil.isNotNullAndNotEmpty(addExtensions))
				{
					try
					{
						for(String addExtension : addExtensions)
						{
							if(ModelerUtil.isNotNullAndNotEmpty(addExtension))
								itemObject.applyInterface(addExtension);
						}
					}
					catch(Exception e)
					{
						ModelerUtil.throwMdlException("", ModelerConstants.EXTENSION_ERROR);
					}
					
					
				}
				
				itemObject.setAttributeValuesFromMap(objectMap);
			}
							
		}
		
		// The report is created only when a template name is given, and it is linked to the new
		// product.
		if(XspecUtil.isNotNullAndNotEmpty(templateName))
		{
			JsonObjectBuilder reportInput = Json.createObjectBuilder();
			reportInput.add(ModelerConstants.INPUT_ITEM_ID, productPID);
			reportInput.add(ModelerConstants.TEMPLATE, templateName);
			
			try
			{
				String specReportPID = XspecFactory.getSpecReportInstance().createSpecReport(reportInput.build());
				job.add(ModelerConstants.SPEC_PID, specReportPID);
			}
			catch(Exception e)
			{
				// A failed connect is turned into an invalid input error; any other failure
				// is thrown on as it is.
				if(e.getMessage() != null && e.getMessage().contains("connect business object failed"))
					ModelerUtil.throwMdlException("", ModelerConstants.INVALID_INPUT);
				throw e;
			}	
			
		}
		
		// The product id is always returned, even when no report was made.
		job.add(ModelerConstants.PRODUCT_PID, productPID);
		
		return job;		
	}
	
	/**
	 * This method is used to create Raw Material.
	 * @param strTypeName Type - To create Raw Material
	 * @param strItemTitle Title/Name of Raw Material
	 * @param strDescription Description of Raw Material
	 * @param jsonInput Input JSON Object with all the attributes
	 * @return Physical ID of Raw Material
	 * @throws Exception
	 */
	
	private String createRawMaterial(String strTypeName, String strItemTitle, String strDescription, JsonObject jsonInput) throws Exception
	{
		
		String unitOfMeasure = "";
		// The material id is passed on as the dimension argument.
		String dimension = ModelerUtil.getValue(jsonInput, "materialPID");
		
		Set<String> dimensionValues = ModelerUtil.getValueSet(jsonInput, "rmDimensions");
		
		Set<String> classifications = ModelerUtil.getValueSet(jsonInput, "rmClassification");
		
		Set<String> intefaces = ModelerUtil.getValueSet(jsonInput, "rmAdditionalExtensions");
		
		Map<String, Object> objectMap = ModelerUtil.getValueMap(jsonInput, "rmAttributes");
		
		return RawMaterials.getCommandInstance().createRawMaterial(SpecContext.get(), strTypeName, strItemTitle, strDescription, dimensionValues, classifications, intefaces, objectMap, dimension);		
		
	}
	
	/**
	 * This method is used to create Eng Item.
	 * @param context MQL Context.
	 * @param typeName Type - To create Eng Item
	 * @param name Name of the Eng Item
	 * @param description Description of the Eng Item
	 * @param attributesMap Key: Symbolic name of attribute, Value: Current value of attribute.
	 * @return Physical ID of newly created EngItem.
	 * @throws Exception
	 */
	public String createEngItem(Context context, String typeName, String name, String description, Map<String, Object> attributesMap) throws Exception
	{
		IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
		IPrdReferenceFactory refFactory = ProductBrowseProvider.getReferenceFactory();
		// Title and description are set through the dictionary attributes V_Name and V_description
		// of the given type.
		IPLMDictionaryPublicClassItf classicProduct = dico.getClass( context, typeName);
		
		IPLMDictionaryPublicAttributeItf pTitle = classicProduct.getAttribute( context, "V_Name");
		IPLMDictionaryPublicAttributeItf pDescription = classicProduct.getAttribute( context, "V_description");
		
		
		// Item title and description
		Hashtable<IKweTypeItf, IKweValueItf> hPropertyValues = new Hashtable<IKweTypeItf, IKweValueItf>();	
		
		IKweValueFactory valFactory = KweInterfacesServices.getKweValueFactory();

		hPropertyValues.put(pTitle, valFactory.createString(context, name));
		hPropertyValues.put(pDescription, valFactory.createString(context, description));
		
		// The reference is created with only title and description; other attributes are set later
		// by the caller.
		IOxIdentifiable prdRef = (IOxIdentifiable) refFactory.createProductReferenceFromType( context, null, classicProduct, null, hPropertyValues, null);
		
		return prdRef.getOxid().getPhysicalid();
		
	}
	
	public JsonArrayBuilder getDimensionTypesInfo(List<String> dimensionTypesList) throws Exception
	{
		JsonArrayBuilder jsonArrBuilder = Json.createArrayBuilder();
		
		
		try
		{
			StringList sellables = new StringList();
			sellables.addElement(ModelerConstants.PHYSICALID);
			sellables.addElement(ModelerConstants.ATTR_DIMENSION_TYPE);
			
			// Reads the physical id and dimension type of every given object in one query.
			List<Map<String ,String>> attrInfoList = (List<Map<String, String>>) (List) DAOObject.getObjectsInfo(dimensionTypesList, sellables);
			
			for(Map<String, String> attrInfo : attrInfoList)
			{
				String objectId = attrInfo.get(ModelerConstants.PHYSICALID); 
				
				JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
				
				// Rows without a physical id are skipped, so the result may have fewer entries
				// than the input.
				if(XspecUtil.isNotNullAndNotEmpty(objectId))
				{
					JsonObjectBuilder builder = Json.createObjectBuilder();
					String dimTypeVal = "";
					boolean hasValue = false;
					
					for(Map.Entry<?,?> entry : attrInfo.entrySet())
					{
						if(entry.getKey() instanceof String)
						{
							String key = (String)entry.getKey(); 
							// The key is found by substring match, since the returned select key
							// may differ from the requested text.
							if(key.contains(ModelerConstants.ATTRIBUTE) && key.contains(ModelerConstants.V_DimensionType))
							{
								dimTypeVal = (String)entry.getValue();
								if(XspecUtil.isNotNullAndNotEmpty(dimTypeVal))
									hasValue = true;
								break;
							}
						}
					}
					
					// Each entry is keyed by object id; hasDimension is false when the dimension
					// type is empty.
					builder.add(ModelerConstants.HAS_DIMENSION, hasValue);
					builder.add(ModelerConstants.DIMENSION, dimTypeVal);
					jsonObjectBuilder.add(objectId, builder);
					jsonArrBuilder.add(jsonObjectBuilder);
				}
			}
			
			return jsonArrBuilder;
			
		}
		catch(Exception ex)
		{
			throw new XspecException(ex);
		}
		
	}


	
}
