/*
 * Builds a JSON object of an object's customer attributes: its type attributes sit at the top
 * level, and each deployed deployment extension and each deployed attribute group gets its own
 * nested object keyed by its name. buildCustomerAttributesJson drives the work and calls
 * buildAttributeJson for each attribute list. buildAttributeJson writes single-value attributes as
 * strings and hands multi-value ones to buildMultiValueAttributeJson, which returns a JSON array.
 */
package com.lanvebex.enovia.changeorder.caawebservice.jsonutilsto;

import com.lanvebex.enovia.unifiedchange.changedata.ECMCustomizedObject;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.util.Iterator;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.util.StringList;

public class AttributesCAAToJsonUtils {
	public static ChangeJsonObjectBuilder buildCustomerAttributesJson(ECMCustomizedObject ecmObject) throws Exception{
		
		ChangeJsonObjectBuilder customerAttributesBuilder = new ChangeJsonObjectBuilder();
		
		// Type attributes are appended into this builder itself, so they become top-level keys
		// rather than a nested object.
		customerAttributesBuilder.append(buildAttributeJson(ecmObject.getTypeAttributes()));	
		
		//Adding Deployment Extensions of Object
		for(ECMCustomizedObject.DeploymentExtension deploymentExtension : (List<ECMCustomizedObject.DeploymentExtension>) (List) ecmObject.getDeploymentExtensions()){
			// Extensions that are not deployed are left out of the output entirely, not written as
			// empty objects.
			if(!deploymentExtension.getIsDeployed())
				continue;
			customerAttributesBuilder.add(deploymentExtension.getName(), buildAttributeJson(deploymentExtension.getAttributes()));
		}
		//adding customer Attributes group
		for(ECMCustomizedObject.AttributeGroup attributeGroup : (List<ECMCustomizedObject.AttributeGroup>) (List) ecmObject.getAttributeGroups()){
			if(!attributeGroup.getIsDeployed())
				continue;
			customerAttributesBuilder.add(attributeGroup.getName(), buildAttributeJson(attributeGroup.getAttributes()));
		}
		return customerAttributesBuilder;
	}
	
	/**
	 * Keys are attribute names, so the object has one entry per attribute in the list; an empty
	 * list gives an empty object.
	 */
	private static ChangeJsonObjectBuilder buildAttributeJson(AttributeList attributes){
		ChangeJsonObjectBuilder attributesDataJsonBuilder = new ChangeJsonObjectBuilder();
			
		for (Iterator iterator = attributes.iterator(); iterator.hasNext();) {
			Attribute attributesValue = (Attribute) iterator.next();
			//multi value
			if(attributesValue.isMultiVal()){
				attributesDataJsonBuilder.add(attributesValue.getName(), buildMultiValueAttributeJson(attributesValue));
			}
			//Single value
			else{
				attributesDataJsonBuilder.add(attributesValue.getName(), attributesValue.getValue());
			}
		}
		return attributesDataJsonBuilder;
	}
	
	private static  ChangeJsonArrayBuilder buildMultiValueAttributeJson(Attribute attribute){
		StringList attributeMultiValues = attribute.getValueList();
		ChangeJsonArrayBuilder jsonArray = new ChangeJsonArrayBuilder();
		// Values are copied in the iteration order of the StringList, so the array keeps the
		// stored order.
		for (Iterator iterator = attributeMultiValues.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			jsonArray.add(string);
		}
		return jsonArray;
	}

}
