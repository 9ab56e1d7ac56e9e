package com.lanvebex.enovia.uielements.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * This class is used for storing child details
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "childsAdmin", propOrder = {
"child"
})
public class ChildsAdmin {

	// The element is marked required in the schema, but an empty list is still allowed here.
	@XmlElement(required = true)
	protected List<ChildAdmin> child;

	/**
	 * Gets the value of the child property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getChild().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ChildAdmin }
	 * 
	 * 
	 * @return
	 *         returns reference to List<ChildAdmin>
	 */
	public List<ChildAdmin> getChild() {
		// Builds the list on first access, so callers always receive the live list, never null.
		if (null == child) {
			child = new ArrayList<ChildAdmin>();
		}

		return this.child;
	}

	/**
	 * This method is used for setting the value to the list child
	 */
	public void setChild(ChildAdmin childAdmin) {
		// Appends one child per call rather than replacing the list, so repeated calls build up
		// entries.
		if (this.child == null) {
			this.child = new ArrayList<ChildAdmin>();
		}
		this.child.add(childAdmin);
	}

}
