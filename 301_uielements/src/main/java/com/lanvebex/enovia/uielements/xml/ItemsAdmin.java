package com.lanvebex.enovia.uielements.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * This class is used for storing item list
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itemsAdmin", propOrder = {
"item"
})
public class ItemsAdmin {

	// Marked required in the schema; the list stays null until first access.
	@XmlElement(required = true)
	protected List<ItemAdmin> item;

	/**
	 * Gets the value of the item property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getItem().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ItemAdmin }
	 * 
	 * 
	 * @return
	 *         returns reference to List<ItemAdmin>
	 */
	public List<ItemAdmin> getItem() {
		// Builds the list lazily so that this getter never returns null.
		if (null == item) {
			item = new ArrayList<ItemAdmin>();
		}
		return this.item;
	}
	/**
	 * This method is used for setting the value to the list item
	 */
	public void setItem(ItemAdmin itemAdmin) {
		// Appends one item per call instead of replacing the list.
		if (this.item == null) {
			this.item = new ArrayList<ItemAdmin>();
		}
		this.item.add(itemAdmin);
	}
	
}
