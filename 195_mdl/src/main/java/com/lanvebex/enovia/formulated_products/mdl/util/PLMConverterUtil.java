/*
 * Converts attribute name/value pairs into PLM dictionary attribute handles mapped to
 * IKweValueFactory values. getAttributeList resolves each "Interface.attribute" key through the
 * dictionary and wraps its value according to the attribute's primitive type.
 * getInstanceAttrToUpdate builds a one-entry table that sets the VPMInstance external ID
 * attribute. Each helper fetches the dictionary anew, and the class keeps no state.
 */
package com.lanvebex.enovia.formulated_products.mdl.util;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.Pair;

public class PLMConverterUtil 
{
	public Hashtable<IPLMDictionaryPublicAttributeItf, Object> getAttributeList(Context ctx, Map<String, Object> attrs) throws Exception {
		Hashtable<IPLMDictionaryPublicAttributeItf, Object> attrHash = new Hashtable<> ();
		try {
			Pair<IPLMDictionaryPublicAttributeItf, IPLMDictionaryPublicInterfaceItf> attribute;
			Object value;

			IKweValueFactory valueFactory = KweInterfacesServices.getKweValueFactory();
			for (Map.Entry<String, Object> entry : attrs.entrySet()) {
				attribute = getDictionaryAttribute(ctx, entry.getKey());
				IPLMDictionaryPublicAttributeItf attr = attribute.getKey();
				String primType = attr.getPrimitive(ctx);
				value = null;

				// Double and Integer values are passed on as strings, so the map value must
				// already be a String; any other type fails the cast and is rethrown wrapped.
				if (primType.equals("Double") || primType.equals("Integer")) {
					value = valueFactory.createString(ctx, (String) entry.getValue());
				} else if (primType.equals("Boolean")) {
					// Boolean attributes need a Boolean value in the map.
					value = valueFactory.createBoolean(ctx, (Boolean) entry.getValue());
				} else {
					// Any other primitive type is stored as a string value.
					value = valueFactory.createString(ctx, Objects.toString(entry.getValue(), null));
				}
				attrHash.put(attr, value);
			}	
		}catch (Exception e) {
			// Every failure, including casts, leaves as a plain Exception wrapping the cause, so
			// no partial table is returned.
			throw (new Exception(e));
		}
		return attrHash;
	}

	private Pair<IPLMDictionaryPublicAttributeItf, IPLMDictionaryPublicInterfaceItf> getDictionaryAttribute(Context ctx, String name) throws Exception {
		try {
			IPLMDictionaryPublicItf dict = new IPLMDictionaryPublicFactory().getDictionary();
			// Splits at the first dot: "PLMInstance.PLM_ExternalID" gives interface "PLMInstance"
			// and attribute "PLM_ExternalID"; a name without a dot makes substring throw.
			String interfaceName = name.substring(0, name.indexOf("."));
			String attributeName = name.substring(name.indexOf(".")+1, name.length());
			IPLMDictionaryPublicInterfaceItf interfaceItf = dict.getInterface(ctx, interfaceName);
			// An unknown interface yields a null attribute in the pair rather than an error.
			IPLMDictionaryPublicAttributeItf filterAttribute = (interfaceItf != null) ? interfaceItf.getAttribute(ctx, attributeName) : null;
			return Pair.make(filterAttribute, interfaceItf);	
		}catch (MatrixException e) {
			throw (new Exception(e));
		}
	}

	public Hashtable<IPLMDictionaryPublicAttributeItf, Object> getInstanceAttrToUpdate(Context ctx, final String value) throws Exception {
		Hashtable<IPLMDictionaryPublicAttributeItf, Object> attrHash = new Hashtable<> ();
		Object kwe;
		IPLMDictionaryPublicAttributeItf instanceExtName = getInstanceAttribute(ctx);
		IKweValueFactory valueFactory = KweInterfacesServices.getKweValueFactory();
		// A null result happens only when the relation class has no attributes; the table is then
		// returned empty.
		if(instanceExtName != null) {
			kwe = valueFactory.createString(ctx, value);
			attrHash.put(instanceExtName, kwe);
		}
		return attrHash;
	}

	// Stops at the external ID attribute; otherwise the last attribute scanned is returned
	private IPLMDictionaryPublicAttributeItf getInstanceAttribute(Context ctx) throws Exception {
		IPLMDictionaryPublicItf dict = new IPLMDictionaryPublicFactory().getDictionary();
		IPLMDictionaryPublicAttributeItf instanceExtName = null;
		List<?> attributes = dict.getRelationClass(ctx, "VPMInstance", true).getAttributes(ctx, true);
		for (int index = 0; index < attributes.size(); index++) {
			instanceExtName = (IPLMDictionaryPublicAttributeItf) attributes.get(index);
			// Matching ignores case, so any casing of the full name stops the scan.
			if(instanceExtName.getFullName(ctx).equalsIgnoreCase("PLMInstance.PLM_ExternalID"))
			{
				break;
			}
		}
		return instanceExtName;
	}

}
