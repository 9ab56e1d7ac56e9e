package com.lanvebex.enovia.uielements.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * This class is used for storing fieldslist
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldsAdmin", propOrder = {
"field"
})
public class FieldsAdmin {

	// Marked required in the schema; the list is still null until first access.
	@XmlElement(required = true)
	protected List<FieldAdmin> field;

	/**
	 * Gets the value of the field property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getField().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FieldAdmin }
	 * 
	 * 
	 * @return
	 *         returns reference to List<FieldAdmin>
	 */
	public List<FieldAdmin> getField() {
		// Builds the list lazily so that this getter never returns null.
		if (null == field) {
			field = new ArrayList<FieldAdmin>();
		}
		return this.field;
	}

	/**
	 * This method is used for setting the value to the list field
	 */
	public void setField(FieldAdmin fieldAdmin) {
		// Appends one field per call rather than replacing the list.
		if (this.field == null) {
			this.field = new ArrayList<FieldAdmin>();
		}
		this.field.add(fieldAdmin);
	}

}
