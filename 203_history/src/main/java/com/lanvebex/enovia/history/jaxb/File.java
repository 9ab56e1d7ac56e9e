/*
 * JAXB binding for a file element whose children are kept in one mixed content list, in document
 * order, rather than as separate fields. Store, disk, content, mode, ownership, size and location
 * children arrive wrapped in JAXBElement, while the ctime, mtime, atime and stime children bind to
 * their own classes Ctime, Mtime, Atime and Stime. Code reads or builds the element by walking or
 * appending to the list from getContent.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "content" })
@XmlRootElement(name = "file")
public class File {

	// Element references keep each child's element name alongside its value; every child is
	// optional, and the shared list itself places no limit on their order or repetition.
	@XmlElementRefs({ @XmlElementRef(name = "storeFilename", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "storeRef", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "storeFileAlias", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "storeFileChecksum", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "storeFileId", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "ctime", type = Ctime.class, required = false),
			@XmlElementRef(name = "mtime", type = Mtime.class, required = false),
			@XmlElementRef(name = "atime", type = Atime.class, required = false),
			@XmlElementRef(name = "stime", type = Stime.class, required = false),
			@XmlElementRef(name = "diskFilename", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "fileContent", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "mode", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "uid", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "gid", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "size", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "locationRef", type = JAXBElement.class, required = false) })
	protected List<Object> content;

	/**
	 * Gets the value of the content property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link JAXBElement }
	 * {@link Ctime }
	 * {@link Mtime }
	 * {@link Atime }
	 * {@link Stime }
	 */
	public List<Object> getContent() {
		// Created on first access so an element with no children gives an empty, modifiable list
		// instead of null; the live field is returned, so anything added here is marshalled.
		if (content == null) {
			content = new ArrayList<Object>();
		}
		return this.content;
	}

}
