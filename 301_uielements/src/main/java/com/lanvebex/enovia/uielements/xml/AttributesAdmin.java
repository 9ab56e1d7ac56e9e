package com.lanvebex.enovia.uielements.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * This class is used for storing attributes list
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "attributesAdmin", propOrder = {
"attribute"
})
public class AttributesAdmin {

	@XmlElement(required = true)
	protected List<AttributeAdmin> attribute;

	/**
	 * Gets the value of the attribute property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getAttribute().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link AttributeAdmin }
	 * 
	 * 
	 * @return
	 *         returns reference to List<AttributeAdmin>
	 */
	public List<AttributeAdmin> getAttribute() {
		// The list is created lazily, so this getter never returns null and callers may add to it
		// directly.
		if (attribute == null) {
			attribute = new ArrayList<AttributeAdmin>();
		}
		return attribute;
	}

	/**
	 * This method is used for setting the value to the list attribute
	 */
	public void setAttribute(AttributeAdmin attributeAdmin) {
		// Despite its name this setter appends one entry and never replaces the list; calling it
		// twice gives two entries.
		if (this.attribute == null) {
			this.attribute = new ArrayList<AttributeAdmin>();
		}
		this.attribute.add(attributeAdmin);
	}

}
