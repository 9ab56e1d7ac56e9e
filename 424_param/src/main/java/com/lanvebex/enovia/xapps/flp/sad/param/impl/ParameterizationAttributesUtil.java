/*
 * Builds a map from attribute admin names to localized labels for a reference type. getAttributes
 * asks the public dictionary for the type's class; when one is found and the type is not
 * LPAbstractReference, it gathers the class's attributes plus those of qualifying extension
 * interfaces, otherwise it lists the attributes of the LPAbstractReference business type through
 * the matrix API. Both paths keep only string or integer attributes that are single-line,
 * single-valued, not hidden and not on a fixed ignore list, and label them through NLS. Any
 * failure is wrapped in an ENOXExceptionER.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import matrix.db.AttributeType;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.DerivableType;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ParameterizationAttributesUtil {
	
	/**
	 * Compared by exact equality with AttributeType.getName, so an entry must match that name
	 * character for character, including any prefix.
	 */
	private static final List<String>	TYPE_ATTR_IGNORE_LIST = StringList.create(new String[]{"PLMEntity.PLM_ExternalID","V_description", "ArchitectureExtension.V_ArchitectureNumber"});
	/**
	 * Compared with the lowercased data type, so entries must be lowercase; a type reported as
	 * "Integer" passes as "integer".
	 */
	private static final List<String>	TYPE_ATTR_DATA_TYPES_ALLOWED	= StringList.create(new String[]{"string","integer"});


	public static Map<String,String> getAttributes(Context context, String referenceType) throws ENOXException{
		
		try {
			Map<String,String> attributeList;
			// A null class from the dictionary sends a type other than LPAbstractReference to the
			// MQL path below.
			IPLMDictionaryPublicClassItf xPClass = new IPLMDictionaryPublicFactory().getDictionary().getClass(context, referenceType);
			//Use LPAbstractReference MQL only when referenceType is "LPAbstractReference", otherwise call it wrongly for an extension of this Type
			if (!"LPAbstractReference".equals(referenceType)) {
				if (xPClass != null) {
					attributeList = getAttributesFromDict(context, (IPLMDictionaryPublicEntityItf) xPClass);
				} else {
					attributeList = getAbstractReferenceAttributesFromMQL(context);
				}

			} else {
				attributeList = getAbstractReferenceAttributesFromMQL(context);
			}
			return attributeList;

		} catch (Exception e) {
			// Catching Exception means dictionary, matrix and NLS errors alike reach the caller as
			// ENOXExceptionER.
			throw new ENOXExceptionER(context, e);
		}
	}
	
	private static Map<String,String> getAbstractReferenceAttributesFromMQL(Context context) throws ENOXException, MatrixException {
		 
		// A HashMap, so entry order here is unspecified, unlike the sorted map of the dictionary
		// path.
		Map<String,String> attributes = new HashMap<String,String>();
		 
		// The type name is fixed here; the caller's referenceType is not passed in.
		BusinessType busType = new BusinessType("LPAbstractReference", context.getVault());
		DerivableType dType = (DerivableType) busType;
		Iterator it = dType.getAttributeTypes(context).iterator();
		while (it.hasNext()) {
			AttributeType aType = (AttributeType) it.next();
			// only keep attributes not excluded 
			if (isValidAttribute(context, aType)) {
				String adminKey = aType.getName();
				String label = NLS.getAdminAttributeString(context, adminKey);
				attributes.put(adminKey, label);
			}
		}
		
		return attributes;

	}

	@SuppressWarnings("unchecked")
	private static Map<String,String> getAttributesFromDict(Context context, IPLMDictionaryPublicEntityItf dict) throws ENOXException, MatrixException {

		// A TreeMap keeps entries sorted by admin name, and a name reached twice, say from the
		// class and from an interface, ends up as one entry.
		Map<String,String> attributes = new TreeMap<String,String>();
		
		List<IPLMDictionaryPublicAttributeItf> xPAttributeList = new ArrayList<>();
		xPAttributeList.addAll(dict.getAttributes(context, true));
		// The raw List cast only reinterprets the element type of the returned list, which is why
		// the method suppresses unchecked warnings.
		List<IPLMDictionaryPublicInterfaceItf> xPInterfaceList = (List<IPLMDictionaryPublicInterfaceItf>) (List) dict.getExtendingInterfaces(context, true);
		
		for (IPLMDictionaryPublicInterfaceItf xPInterface : xPInterfaceList) {
			xPAttributeList.addAll(getExtensionAttributes(context, xPInterface));

		}
		
		for(IPLMDictionaryPublicAttributeItf attribute : xPAttributeList) {
			String adminKey = attribute.getFullName(context);

			// Built from the full name so isValidAttribute can read the data type and flags for
			// that attribute.
			AttributeType aType = new AttributeType(adminKey);
			
			// Don't keep basic attributes nor attributes excluded 
			if (!(attribute.isBasicAttribute()) && isValidAttribute(context, aType)) {
				
				String label = NLS.getAdminAttributeString(context, adminKey);
				attributes.put(adminKey, label);
			}
		}
		
		return attributes;
	}

	private static List<IPLMDictionaryPublicAttributeItf> getExtensionAttributes(Context context, IPLMDictionaryPublicInterfaceItf extension) throws ENOXException, MatrixException {
		final boolean isOotbInterface = extension.isOOTBInterface(context);
		final boolean isAbstract = extension.isAbstract(context);
		final boolean isSpecialization = extension.isSpecializationInterface(context);
		final boolean isCustomer = extension.isCustomerInterface(context);
		final boolean isAutomaticDeployment = extension.isAutomaticDeploymentInterface(context);
		// Attributes come only from interfaces that are neither OOTB nor abstract and are a
		// specialization, customer or automatic-deployment interface; any other interface
		// contributes none.
		if (!isOotbInterface && !isAbstract && (isSpecialization || isCustomer || isAutomaticDeployment)) {
			final List<IPLMDictionaryPublicAttributeItf> attributesList = extension.getAttributes(context, true);
			// A null attribute list becomes an empty list, so the caller's addAll is never handed
			// null.
			return null == attributesList ? Collections.emptyList() : attributesList;
		}
		return Collections.emptyList();
	}

	private static boolean isValidAttribute(Context context, AttributeType aType) throws ENOXException, MatrixException {
		
		// Example: a visible, single-line, single-valued string attribute named V_description is
		// still rejected by the ignore list, while the same attribute under another name is kept.
		String dataType = aType.getDataType(context);
		String adminKey = aType.getName();
		boolean isMultiLine = aType.isMultiLine();
		boolean isMultiValue = aType.isMultiVal();
		boolean isHidden = aType.isHidden();
		return TYPE_ATTR_DATA_TYPES_ALLOWED.contains(dataType.toLowerCase())
				&& !TYPE_ATTR_IGNORE_LIST.contains(adminKey)&& !isMultiLine && !isMultiValue && !isHidden;
	}

	
}
