/*
 * Holds one BOM entry's attributes in a private map, filled once from the constructor's map by
 * copying its entries, and reads values by attribute name.
 */
package com.lanvebex.enovia.bom.modeler.dvo;

import com.lanvebex.enovia.bom.modeler.interfaces.dvo.IBOM;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;

import java.util.HashMap;
import java.util.Map;

public class BOM implements IBOM {

	private Map<String, String> attributeMap;
	
	public BOM(Map<String, String> partAttributeMap) {
		if(partAttributeMap != null)
			getAttributeMap().putAll(partAttributeMap);
	}
	
	public Map<String, String> getAttributeMap() {
		if (attributeMap == null) {
			attributeMap = new HashMap<String, String>();
		}
		return attributeMap;
	}

	public String getAttributeValue(String key) {
		String value = PartMgtUtil.getStringValue(getAttributeMap(), key);
		// Falls back to the selectable form, so a key Quantity that is missing or empty is looked
		// up again as attribute[Quantity].
		if(BOMMgtUtil.isNullOrEmpty(value)) {
			value = PartMgtUtil.getStringValue(getAttributeMap(), "attribute[" + key + "]");
		}
		return value;
	}
	
	

}
