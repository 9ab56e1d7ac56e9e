package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "formatRef", "fileList" })
@XmlRootElement(name = "folder")
public class Folder {

	// Required. Only fileList may be left out.
	@XmlElement(required = true)
	protected String formatRef;
	// A null value omits the whole fileList element, which differs from an empty FileList that
	// still writes a count.
	protected FileList fileList;

	/** Gets the value of the formatRef property. */
	public String getFormatRef() {
		return formatRef;
	}

	/**
	 * Sets the value of the formatRef property.
     *
	 */
	public void setFormatRef(String value) {
		this.formatRef = value;
	}

	/** Gets the value of the fileList property. */
	public FileList getFileList() {
		return fileList;
	}

	/**
	 * Sets the value of the fileList property.
     *
	 */
	public void setFileList(FileList value) {
		this.fileList = value;
	}

}
