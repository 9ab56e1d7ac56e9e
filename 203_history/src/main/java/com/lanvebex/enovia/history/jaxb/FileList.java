/*
 * JAXB binding for a fileList element holding file and directory children in one list, plus a
 * required count attribute kept as a string and set separately from the list.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fileOrDirectory" })
@XmlRootElement(name = "fileList")
public class FileList {

	// The element name chooses the class, file to File and directory to Directory, so readers test
	// each entry with instanceof.
	@XmlElements({ @XmlElement(name = "file", type = File.class),
			@XmlElement(name = "directory", type = Directory.class) })
	protected List<Object> fileOrDirectory;
	@XmlAttribute(name = "count", required = true)
	protected String count;

	public List<Object> getFileOrDirectory() {
		// Built on first access and returned live, so entries added through it are marshalled.
		if (fileOrDirectory == null) {
			fileOrDirectory = new ArrayList<Object>();
		}
		return this.fileOrDirectory;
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
