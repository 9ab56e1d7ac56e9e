/*
 * Converts attribute values into dictionary-attribute to knowledge-value tables for PLM updates.
 * getAttributeList resolves each "Interface.Attribute" key through the public dictionary and wraps
 * its value according to the attribute's primitive type. getInstanceAttrToUpdate wraps one string
 * as the value of the VPMInstance relationship's PLMInstance.PLM_ExternalID attribute. The class
 * keeps no state between calls.
 */
package com.lanvebex.enovia.cont_quantity.mdl.util;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.Pair;

public class PLMConverterUtil{

	/**
	 * For Double and Integer attributes the map value must already be a String and is passed as a
	 * string value; Boolean attributes need a Boolean. Other types go through Objects.toString,
	 * which keeps null as null. An unknown interface or attribute leaves a null attribute, which
	 * fails at getPrimitive. Every failure is rethrown wrapped in a plain Exception.
	 */
	public Hashtable<IPLMDictionaryPublicAttributeItf, Object> getAttributeList(Context ctx, Map<String, Object> contqntyAttr) throws Exception {

		Hashtable<IPLMDictionaryPublicAttributeItf, Object> nhtbAttributes = new Hashtable<>();
		try {

			IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();
			Pair<IPLMDictionaryPublicAttributeItf, IPLMDictionaryPublicInterfaceItf> att = null;
			String strPrimitiveType = null;
			for (Map.Entry<String, Object> entry : contqntyAttr.entrySet()) {

				att = getDictionaryAttribute(ctx, entry.getKey());
				IPLMDictionaryPublicAttributeItf dicAttr = att.getKey();

				strPrimitiveType = dicAttr.getPrimitive(ctx);
				IKweValue kweValue = null;
				if (strPrimitiveType.equals("Double") || strPrimitiveType.equals("Integer")) {
					kweValue = kweValueFactory.createString(ctx, (String) entry.getValue());
				} else if (strPrimitiveType.equals("Boolean")) {
					kweValue = kweValueFactory.createBoolean(ctx, (Boolean) entry.getValue());
				} else {
					kweValue = kweValueFactory.createString(ctx, Objects.toString(entry.getValue(), null));
				}
				nhtbAttributes.put(dicAttr, kweValue);
			}
		} catch (Exception e) {
			throw new Exception(e);
		}
		return nhtbAttributes;
	}

	private Pair<IPLMDictionaryPublicAttributeItf, IPLMDictionaryPublicInterfaceItf> getDictionaryAttribute(Context cntx, String fullyQualifiedNameToExport) throws Exception
	{
		try {
			IPLMDictionaryPublicFactory fac = new IPLMDictionaryPublicFactory();
			IPLMDictionaryPublicItf dictionaryItf = fac.getDictionary();

			// String.substring is inclusive for the first position
			String interfName = fullyQualifiedNameToExport.substring(0, fullyQualifiedNameToExport.indexOf("."));
			String attrInternalName = fullyQualifiedNameToExport.substring(fullyQualifiedNameToExport.indexOf(".") + 1,
					fullyQualifiedNameToExport.length());

			IPLMDictionaryPublicInterfaceItf interfItf = dictionaryItf.getInterface(cntx, interfName);
			// An unknown interface gives a pair of two nulls instead of throwing.
			return Pair.make((interfItf != null ? interfItf.getAttribute(cntx, attrInternalName) : null), interfItf);
		} catch (MatrixException e) {
			throw new Exception(e);
		}
	}

	/**
	 * Returns an empty table when the external-id attribute cannot be resolved.
	 */
	public Hashtable<IPLMDictionaryPublicAttributeItf, Object> getInstanceAttrToUpdate(Context context, String contqnty_instance) throws Exception {
		Hashtable<IPLMDictionaryPublicAttributeItf, Object> nhtbAttributes = new Hashtable<>();
		IPLMDictionaryPublicAttributeItf instaceAttr = getInstanceAttribute(context);
		if (instaceAttr != null) {
			IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();
			nhtbAttributes.put(instaceAttr,  kweValueFactory.createString(context, contqnty_instance));
		}
		return nhtbAttributes;
	}

	private IPLMDictionaryPublicAttributeItf getInstanceAttribute(Context cntx) throws Exception {

		IPLMDictionaryPublicFactory fac = new IPLMDictionaryPublicFactory();
		IPLMDictionaryPublicItf dictionaryItf = fac.getDictionary();
		String relationshipName = "VPMInstance";
		List allAttributes = dictionaryItf.getRelationClass(cntx, relationshipName, true).getAttributes(cntx, true);
		IPLMDictionaryPublicAttributeItf plmAttr = null;
		for (int i = 0; i < allAttributes.size(); i++) {
			plmAttr = (IPLMDictionaryPublicAttributeItf) allAttributes.get(i);
			// Stops at the first attribute whose full name matches PLMInstance.PLM_ExternalID,
			// ignoring case.
			if (plmAttr.getFullName(cntx).equalsIgnoreCase("PLMInstance.PLM_ExternalID")) {
				break;
			}
		}
		return plmAttr;
	}

}
