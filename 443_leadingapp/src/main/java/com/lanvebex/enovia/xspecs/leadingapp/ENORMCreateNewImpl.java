/*
 * Creates raw material objects for a generic creation framework and can link a new one under a
 * parent object. For the Raw_Material family, getListofTypes offers the concrete raw material
 * subtypes. createProxyForUIinitialization adds a mandatory dimension field to the form. It is a
 * free choice of unit type if no domain attributes are passed, or a usage field if some are.
 * createNew and insertNew both build the object through createRM, which reads that dimension
 * field. insertNew then decodes the pipe-separated usage value and makes a continuous quantity
 * instance under the parent, through a reflectively loaded implementation.
 */
package com.lanvebex.enovia.xspecs.leadingapp;

import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewAttribute;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.raw_materials.dto.BaseNode;
import com.lanvebex.enovia.raw_materials.dto.Dimension;
import com.lanvebex.enovia.raw_materials.factory.RawMaterials;
import com.lanvebex.enovia.raw_materials.mdl.util.RMModelerUtil;
import com.lanvebex.enovia.spec_admin.factory.SpecAdminstrationFactory;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Framework adapter whose methods each fetch the context from the inherited newContext rather than
 * holding state of their own.
 */
public class ENORMCreateNewImpl extends ENONewApplicationAdapter {

	/**
	 * Returns the selectable subtypes for a family; any family name other than Raw_Material yields
	 * an empty list.
	 */
	public List<ENONewType> getListofTypes(String strFamilyTypeInternalName, boolean isChangeAction) throws ENONewAppException {
		Context context =	newContext.getContext();
		List<ENONewType> uiTypeList = new ArrayList<>();
		try {
			if(strFamilyTypeInternalName.equalsIgnoreCase("Raw_Material")) {
				List<Map<String, String>> lstTypes = RawMaterials.getQueryInstance().getRawMaterialSubTypeList(context);
				List<?> applicableTypeList  = (List<?>) SpecAdminstrationFactory.getModelerInstance("RawMaterial").getAdminConfiguration(context, "").get("applicableTypes");
				
				// Keeps only subtypes whose dbName matches none of the configured applicable
				// types; each element of that configuration list is cast to BaseNode.
				List<Map<String, String>> lstSubTypes = lstTypes.stream().filter(subTypeMap -> applicableTypeList.stream().noneMatch(applicableTypeNode
						-> ((BaseNode)applicableTypeNode).getDbName().equals(subTypeMap.get("dbName")))).collect(Collectors.toList());
				
				for(Map<String, String> rmSubtype : lstSubTypes) {
					String strSymbType =  rmSubtype.get("dbName");
					String strTypeLabel =  rmSubtype.get("nlsLabel");
					boolean isAbstract =	Boolean.parseBoolean(rmSubtype.get("abstract"));
					// A missing abstract flag parses as false, so such a subtype is offered.
					if(isAbstract)	continue;
					uiTypeList.add(new ENONewType(strSymbType, strTypeLabel, "", "SpecificationManagement" ));
				}
			}
			}catch(Exception e) {
				// Every failure, including a failed cast or a null configuration entry, surfaces
				// as the same GET_SUBTYPE error.
				throw new ENONewAppException(ENONewAppException.ErrorCode.GET_SUBTYPE,"Failed" , "Failed to load", "Please contact admin");
			}
		return uiTypeList;
	}
	
	/**
	 * Builds the default proxy, then appends the dimension field to its volatile attributes.
	 */
	@Override
	public ENONewBOProxy createProxyForUIinitialization(ENONewType type, ENONewOptions options) throws ENONewAppException {

		Context context = newContext.getContext();
		HashMap<String, Object> params=options.getParam();

		ENONewBOProxy proxy = super.createProxyForUIinitialization(type, options);
		try{
			// Failures are only printed; the proxy is still returned, in that case without the
			// dimension field, since the field is added as the last step.
			setVolatileAttributes(context, proxy, params);
		}catch(Exception e){
			e.printStackTrace();
		}
		return proxy;
	}

	/**
	 * Creates a standalone raw material and answers with its physical id; any failure becomes a
	 * MODELER_CREATE error.
	 */
	public JsonObject createNew(ENONewType type, ENONewBOProxy object, ENONewOptions options)
			throws ENONewAppException {
			try {	
				String sRawMatId 	=	createRM(type, object, options);
				JsonObject jsonObj = Json.createObjectBuilder().add("physicalid", sRawMatId).build();
				return jsonObj;
			}catch(Exception e) {
				e.printStackTrace();
				throw new ENONewAppException(ENONewAppException.ErrorCode.MODELER_CREATE, null, null, null);
			}
	}

		/**
		 * Creates a raw material and an instance linking it under the first parent id, answering
		 * with the id and one relation entry.
		 */
		public JsonObject insertNew(ENONewType type, ENONewBOProxy object, ENONewOptions options) throws ENONewAppException {
			Context context				=	newContext.getContext();
		
			HashMap<String, Object> mapParam 	= options.getParam();
			// This runs outside the try block, so a missing or empty parentPIDs list fails without
			// being wrapped as MODELER_CREATE.
			ArrayList<String> alParentPid		= (ArrayList<String>)mapParam.get("parentPIDs");
			String sParentId			=	alParentPid.get(0);

			try {
				String sRawMatId 			= createRM(type, object, options);
				String RM_DIMENSION			=	"UsageDimension";
				String strDimension			=	"";
				String strPartMasterDimension	=	"";
				boolean isVector = false;
				List<ENONewAttribute> listAttrs = object.getVolatileAttributesList();

				for(ENONewAttribute attrs: listAttrs) {
					if(attrs.getName().equals(RM_DIMENSION)) {
						List<String> attrValuesList = attrs.getValue();
						if(attrValuesList != null && attrValuesList.size() > 0) {
							String strDimensionValue = attrValuesList.get(0);
							// For a value such as D|U1|U2|true this gives U1 as the valid unit, U2
							// as the part master unit and true for isVector; fewer than four
							// segments throws, which becomes MODELER_CREATE.
							String[] strDimensionValues = strDimensionValue.split("\\|");
							strDimension = strDimensionValues[1];
							strPartMasterDimension = strDimensionValues[2];
							isVector =	Boolean.parseBoolean(strDimensionValues[3]);
							
						}
					}
				}
				Map<String, Object> instanceParams 				=	new HashMap<String, Object>();
				// The instance is created after the raw material, because it needs the new raw
				// material id as its child.
				Map<String, Object> relCreationDetails 			=	createContQtyInst(context, sParentId, sRawMatId, strDimension, strPartMasterDimension, isVector, instanceParams);
				String 	sRelationshipId 						= 	(String)	relCreationDetails.get("instanceId");
				String 	sInstanceRelName 						= 	(String)	relCreationDetails.get("instanceTitle");
		
				
				// The answer has the form physicalid plus a relations array holding one entry with
				// fromID, toID, relationshipID and relationshipname.
				JsonObjectBuilder 	objectBuilder				=	Json.createObjectBuilder();			//Relationship creation
				JsonArrayBuilder	relationshipArrayBuilder	=	Json.createArrayBuilder();
				
				JsonObjectBuilder relJson = Json.createObjectBuilder();
				relJson.add("fromID",sParentId);
				relJson.add("toID",sRawMatId);
				relJson.add("relationshipID",sRelationshipId);
				relJson.add("relationshipname",sRelationshipId);
				
				relationshipArrayBuilder.add(relJson.build());
				objectBuilder.add("physicalid", sRawMatId);
				objectBuilder.add("relations", relationshipArrayBuilder.build());
				JsonObject inserObject	=	objectBuilder.build();
				return inserObject; 
			}catch(Exception e) {
				e.printStackTrace();
				throw new ENONewAppException(ENONewAppException.ErrorCode.MODELER_CREATE, null, null, null);
			}

		}

	/**
	 * Collects name, description and other attributes from the create parameters and the dimension
	 * from the volatile attributes, then creates the object and returns its id.
	 */
	private String createRM(ENONewType type, ENONewBOProxy object, ENONewOptions options) throws Exception {

		Context context				=	newContext.getContext();
		String 								strRawMaterialType		=	type.getType();
		String 								strRawMaterialName		=	"";
		String 								strRawMaterialDesc		=	"";
		Map<String, Object> 				mapAttributes			=	new HashMap<String, Object>();
		Set<String>		 					dimensionSet			=	new HashSet<String>();
		Set<String> 						rawmaterialGrade		=	new HashSet<String>();
		Set<String> 						rawmaterialForm			=	new HashSet<String>();

		AttributeList attrList = object.getCreateParameters().getAttributeList();
		
		// Name and description are matched case-insensitively and kept apart; every other
		// attribute goes into the map as its string value.
		for(int i=0;i<attrList.size();i++){
			String attrname=((Attribute) attrList.get(i)).getName();
			String attrvalue=((Attribute) attrList.get(i)).getValue();
			if("PLMEntity.V_Name".equalsIgnoreCase(attrname)) {
				strRawMaterialName		=	attrvalue;
			}
			else if("PLMEntity.V_description".equalsIgnoreCase(attrname)) {
				strRawMaterialDesc		=	attrvalue;
			}else {
				mapAttributes.put(attrname, attrvalue);
			}
		}
		String 						dimenionvalue			=	"";
		String RM_DIMENSION			=	"RawMaterialDimension";
		String usage_DIMENSION			=	"UsageDimension";

		List<ENONewAttribute> listAttrs = object.getVolatileAttributesList();
		// A RawMaterialDimension value is taken whole, while for UsageDimension only the first
		// pipe segment is taken, so D|U1|U2|true gives D; if both appear, the later one in the
		// list wins.
		for(ENONewAttribute attrs: listAttrs) {
			if(attrs.getName().equals(RM_DIMENSION)) {
				List<String> attrValuesList = attrs.getValue();
				if(attrValuesList != null && attrValuesList.size() > 0) {
					dimenionvalue =	 attrValuesList.get(0);}
			} else if (attrs.getName().equals(usage_DIMENSION)){
				List<String> attrValuesList = attrs.getValue();
				if(attrValuesList != null && attrValuesList.size() > 0) {
					String strDimensionValue = attrValuesList.get(0);
					String[] strDimensionValues = strDimensionValue.split("\\|");
					dimenionvalue = strDimensionValues[0];
				}
			}
		}
		// With no dimension attribute the set holds a single empty string.
		dimensionSet.add(dimenionvalue);
		// Grade and form are passed as empty sets.
		return RawMaterials.getCommandInstance().createRawMaterial(context, strRawMaterialType, strRawMaterialName, strRawMaterialDesc, dimensionSet, rawmaterialGrade, rawmaterialForm, mapAttributes, "");

	}
	
	/**
	 * Appends one mandatory dimension field whose kind depends on whether domain attributes were
	 * passed in params.
	 */
	private void setVolatileAttributes(Context context, ENONewBOProxy object, HashMap<String, Object> params) throws ENONewAppException, Exception
	{
		List<ENONewAttribute> listAttrs = object.getVolatileAttributesList();
		
		if(listAttrs == null) {
			listAttrs = new ArrayList<>();
		}
		
		boolean isUsageAttr	=	false;
		ENONewAttribute newAttr	= null;

		// Any domain attribute means the object is created in a usage context
		List<JsonObject> AllAttribues =	(List<JsonObject>) params.get("domainAttributes");
		for(int i=0;i<AllAttribues.size();i++){
			JsonObject jsonObj=	 AllAttribues.get(i);
			isUsageAttr			=	true;
			break;
		}
		
		ENONewAttribute usageDimensionAttr	=	new ENONewAttribute("UsageDimension");
		
		if(isUsageAttr) {
			newAttr = new ENONewAttribute("UsageDimension");
			newAttr.setType("UsageDimension");
			newAttr.setNls(RMModelerUtil.getRMNLSValue(context, "eno.rawmaterial.field.Usage"));
		}else {
			newAttr = new ENONewAttribute("RawMaterialDimension");
			StringList strListDbNames = new StringList();
			StringList strListNLSLabels = new StringList();
			// Database names and labels are added in the same order, so each label stays at the
			// same index as its name.
			List<Dimension> lstDimensions = RawMaterials.getQueryInstance().getAllUOMTypes(context);

			for(int i=0;i<lstDimensions.size();i++) {
				Dimension oDimension = lstDimensions.get(i);
				strListDbNames.add(oDimension.getDbName());
				strListNLSLabels.add(oDimension.getNlsLabel());
			}
			newAttr.setAuthorizedValues(strListDbNames);
			newAttr.setAuthorizedValuesNls(strListNLSLabels);
			newAttr.setNls(RMModelerUtil.getRMNLSValue(context, "eno.rawmaterial.field.UsageDim"));
			// Defaults to the first unit type; with no unit types this get throws, and the caller
			// only prints it.
			newAttr.setValue(new StringList((String) strListDbNames.get(0)));
		}
		
		// Both variants share the same form position and are mandatory.
		newAttr.setPositionGroup(6);
		newAttr.setPositionUI(4);
		newAttr.setLocalPreference(false);
		newAttr.setSortedOptions(false);
		newAttr.setMandatory(true);
		
		listAttrs.add(newAttr);
		// Writes the list back, since a new list is created here when the proxy had none.
		object.setVolatileAttributesList(listAttrs);
	}
	
	/**
	 * Calls createContQuantityInstance on a fresh ContinuousQuantityImpl found by reflection, and
	 * returns its result map, which insertNew reads for instanceId and instanceTitle.
	 */
	private static Map<String, Object> createContQtyInst(Context context,
			String strParentId, String strChildId, String sValidUnitOfMeasure,
			String sUnitOfMeasureinPartMaster, Boolean sisVector,
			Map<?, ?> instanceParams) throws Exception {
		String implClass = "com.lanvebex.enovia.cont_quantity.mdl.implementations.ContinuousQuantityImpl";
		// The class is looked up by name on each call; if it cannot be found, the exception
		// reaches insertNew and becomes MODELER_CREATE.
		Class<?> cls = Class.forName(implClass);
		Object instance = cls.getDeclaredConstructor().newInstance();
		// prepare the parameters
		Class<?>[] paramTypes = { Context.class, String.class, String.class, String.class, String.class, Boolean.class, Map.class };
		// invoke the method
		Method m = instance.getClass().getDeclaredMethod("createContQuantityInstance", paramTypes);
		List<Object> args2 = new ArrayList<>();
		args2.add(context);
		args2.add(strParentId);
		args2.add(strChildId);
		args2.add(sValidUnitOfMeasure);
		args2.add(sUnitOfMeasureinPartMaster);
		args2.add(sisVector);
		args2.add(instanceParams);
		// The unchecked cast assumes the target method returns a map keyed by strings.
		@SuppressWarnings("unchecked")
		Map<String, Object> result = (Map<String, Object>) m.invoke(instance, args2.toArray());
		return result;
	}
	
	
}
