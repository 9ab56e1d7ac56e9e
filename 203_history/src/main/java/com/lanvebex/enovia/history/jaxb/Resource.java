/*
 * Binds a <resource> element carrying admin properties, a MIME type, optional creation and
 * modification info and the file content as one string, plus an optional id attribute. JAXB fills
 * the fields directly and writes the children in propOrder; the id is written as an attribute, not
 * a child, which is why it is left out of that list.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "mimeType", "creationInfo", "modificationInfo", "fileContent" })
@XmlRootElement(name = "resource")
public class Resource {

	@XmlElement(required = true)
	protected AdminProperties adminProperties;
	@XmlElement(required = true)
	protected String mimeType;
	protected CreationInfo creationInfo;
	protected ModificationInfo modificationInfo;
	// fileContent is held as plain text and nothing in this class decodes or transforms it.
	@XmlElement(required = true)
	protected String fileContent;
	@XmlAttribute(name = "id")
	protected String id;

	public AdminProperties getAdminProperties() {
		return adminProperties;
	}

	public void setAdminProperties(AdminProperties value) {
		this.adminProperties = value;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String value) {
		this.mimeType = value;
	}

	public CreationInfo getCreationInfo() {
		return creationInfo;
	}

	public void setCreationInfo(CreationInfo value) {
		this.creationInfo = value;
	}

	public ModificationInfo getModificationInfo() {
		return modificationInfo;
	}

	public void setModificationInfo(ModificationInfo value) {
		this.modificationInfo = value;
	}

	public String getFileContent() {
		return fileContent;
	}

	public void setFileContent(String value) {
		this.fileContent = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

}
