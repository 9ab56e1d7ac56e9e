package com.lanvebex.enovia.uielements.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * This class is used for storing columns list
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "columnsAdmin", propOrder = {
"column"
})
public class ColumnsAdmin {

	// Marked required for the schema; the Java side still begins with no list until first access.
	@XmlElement(required = true)
	protected List<ColumnAdmin> column;

	/**
	 * Gets the value of the column property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getColumn().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ColumnAdmin }
	 * 
	 * 
	 * @return
	 *         returns reference to List<ColumnAdmin>
	 */
	public List<ColumnAdmin> getColumn() {
		// Builds the list lazily so that this getter never returns null.
		if (null == column) {
			column = new ArrayList<ColumnAdmin>();
		}
		return this.column;
	}

	/**
	 * This method is used for setting the value to the list column
	 */
	public void setColumn(ColumnAdmin columnAdmin) {
		// Appends one column per call instead of replacing, so calling it again adds a duplicate.
		if (this.column == null) {
			this.column = new ArrayList<ColumnAdmin>();
		}
		this.column.add(columnAdmin);
	}

}
