/*
 * Turns a customized object's attributes into one nested JSON object. The type's own attributes go
 * in first, then each deployed deployment extension and each deployed attribute group becomes a
 * sub-object under its own name. buildAttributeJson maps each attribute name either to its single
 * value or, for multi-value attributes, to an array built by buildMultiValueAttributeJson.
 */
package com.lanvebex.enovia.changerequest.caawebservice.jsonutilsto;

import com.lanvebex.enovia.unifiedchange.changedata.ECMCustomizedObject;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.util.Iterator;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.util.StringList;

/**
 * JSON builders for object and extensions attributes 
 */
public class AttributesCAAToJsonUtils {

	/**
	 * Entry point to build the object and extensions attributes
	 * @param customizedObject The object to process
	 * @return
	 * @throws Exception
	 */
	public static ChangeJsonObjectBuilder buildCustomerAttributesJson(ECMCustomizedObject customizedObject) throws Exception{
		ChangeJsonObjectBuilder builder =new ChangeJsonObjectBuilder();
		
		// Type attributes are passed to append, not stored under a named key the way the
		// extensions and groups below are.
		builder.append(buildAttributeJson(customizedObject.getTypeAttributes()));
								
		for (ECMCustomizedObject.DeploymentExtension deploymentExtension: customizedObject.getDeploymentExtensions()) {
			// Extensions that are not deployed are skipped entirely, so their names never appear
			// as keys.
			if(!deploymentExtension.getIsDeployed()) {
				continue;
			}
			builder.add(deploymentExtension.getName(), 
					buildAttributeJson(deploymentExtension.getAttributes()));
		}
		
		for (ECMCustomizedObject.AttributeGroup attributeGroup: customizedObject.getAttributeGroups()) {
			if(!attributeGroup.getIsDeployed()) {
				continue;
			}
			builder.add(attributeGroup.getName(), 
					buildAttributeJson(attributeGroup.getAttributes()));
		}
		return builder;
	}
	
	private static ChangeJsonObjectBuilder buildAttributeJson(AttributeList list) {
		ChangeJsonObjectBuilder builder = new ChangeJsonObjectBuilder();
		
		Iterator<Attribute> iter = list.iterator();
		while (iter.hasNext()) {
			Attribute att = iter.next();
			// A multi-value attribute becomes a JSON array, even with one value; any other
			// attribute becomes a plain string.
			if (att.isMultiVal()) {
				builder.add(att.getName(), buildMultiValueAttributeJson(att));
			} else {
				builder.add(att.getName(), att.getValue());
			}
		}
		
		return builder;
	}
	
	private static ChangeJsonArrayBuilder buildMultiValueAttributeJson(Attribute attribute) {
		StringList attListStr = attribute.getValueList();
		ChangeJsonArrayBuilder attArrayBuilder = new ChangeJsonArrayBuilder();
		for (Iterator itr = attListStr.iterator(); itr.hasNext();) 
		{ 
			// The cast is needed because the iterator is raw; the values are assumed to be
			// strings.
			String value = (String)itr.next();
			attArrayBuilder.add(value);
		}
		return attArrayBuilder;
	}

	
}
