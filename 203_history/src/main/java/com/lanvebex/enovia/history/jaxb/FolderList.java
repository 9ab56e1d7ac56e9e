package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "folder" })
@XmlRootElement(name = "folderList")
public class FolderList {

	// Required repeated element, kept in document order.
	@XmlElement(required = true)
	protected List<Folder> folder;
	// Caller-maintained string, for example "1" for one folder. It is not validated against the
	// list.
	@XmlAttribute(name = "count", required = true)
	protected String count;

	// Lazily created live list, never null.
	public List<Folder> getFolder() {
		if (folder == null) {
			folder = new ArrayList<Folder>();
		}
		return this.folder;
	}

	/** Gets the value of the count property. */
	public String getCount() {
		return count;
	}

	/**
	 * Sets the value of the count property.
     *
	 */
	public void setCount(String value) {
		this.count = value;
	}

}
