package com.lanvebex.enovia.downloadpackage.services.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for the DownloadPackage element; fields are bound directly, and propOrder fixes the
 * order of child elements when written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DownloadPackageType", propOrder = { "typePattern", "relationshipPattern", "direction", "exportName", "versionDocPolicy", "expandProgram", "table", "refreshChannelCommand",
		"refreshFrameCommand", "_package" })
public class DownloadPackageType {

	// Optional type pattern selecting the objects this configuration applies to.
	@XmlElement(name = "TypePattern")
	protected String typePattern;
	// Optional relationship pattern used to expand from the selected object.
	@XmlElement(name = "RelationshipPattern")
	protected String relationshipPattern;
	// Optional expansion direction along the relationship pattern.
	@XmlElement(name = "Direction")
	protected String direction;
	// Optional export name for the generated package.
	@XmlElement(name = "ExportName")
	protected String exportName;
	// Optional policy used when collecting versioned documents.
	@XmlElement(name = "VersionDocPolicy")
	protected String versionDocPolicy;
	// Optional program name used to expand instead of the patterns.
	@XmlElement(name = "ExpandProgram")
	protected String expandProgram;
	// Required; unmarshalling does not enforce this, so a missing Table element still yields null.
	@XmlElement(name = "Table", required = true)
	protected String table;
	// Optional command refreshed in the channel after the download.
	@XmlElement(name = "RefreshChannelCommand")
	protected String refreshChannelCommand;
	// Optional command refreshed in the frame after the download.
	@XmlElement(name = "RefreshFrameCommand")
	protected String refreshFrameCommand;
	// Required nested Package element; the leading underscore avoids the Java keyword, and the XML
	// name stays "Package".
	@XmlElement(name = "Package", required = true)
	protected PackageType _package;

	/**
	 * Gets the value of the typePattern property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTypePattern() {
		return typePattern;
	}

	/**
	 * Sets the value of the typePattern property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTypePattern(String value) {
		this.typePattern = value;
	}

	/**
	 * Gets the value of the relationshipPattern property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelationshipPattern() {
		return relationshipPattern;
	}

	/**
	 * Sets the value of the relationshipPattern property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRelationshipPattern(String value) {
		this.relationshipPattern = value;
	}

	/**
	 * Gets the value of the direction property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDirection() {
		return direction;
	}

	/**
	 * Sets the value of the direction property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDirection(String value) {
		this.direction = value;
	}

	/**
	 * Gets the value of the exportName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExportName() {
		return exportName;
	}

	/**
	 * Sets the value of the exportName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setExportName(String value) {
		this.exportName = value;
	}

	/**
	 * Gets the value of the versionDocPolicy property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersionDocPolicy() {
		return versionDocPolicy;
	}

	/**
	 * Sets the value of the versionDocPolicy property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersionDocPolicy(String value) {
		this.versionDocPolicy = value;
	}

	/**
	 * Gets the value of the expandProgram property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExpandProgram() {
		return expandProgram;
	}

	/**
	 * Sets the value of the expandProgram property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setExpandProgram(String value) {
		this.expandProgram = value;
	}

	/**
	 * Gets the value of the table property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTable() {
		return table;
	}

	/**
	 * Sets the value of the table property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTable(String value) {
		this.table = value;
	}

	/**
	 * Gets the value of the refreshChannelCommand property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRefreshChannelCommand() {
		return refreshChannelCommand;
	}

	/**
	 * Sets the value of the refreshChannelCommand property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRefreshChannelCommand(String value) {
		this.refreshChannelCommand = value;
	}

	/**
	 * Gets the value of the refreshFrameCommand property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRefreshFrameCommand() {
		return refreshFrameCommand;
	}

	/**
	 * Sets the value of the refreshFrameCommand property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRefreshFrameCommand(String value) {
		this.refreshFrameCommand = value;
	}

	/**
	 * Gets the value of the package property.
	 * 
	 * @return possible object is {@link PackageType }
	 * 
	 */
	public PackageType getPackage() {
		return _package;
	}

	/**
	 * Sets the value of the package property.
	 * 
	 * @param value
	 *            allowed object is {@link PackageType }
	 * 
	 */
	public void setPackage(PackageType value) {
		this._package = value;
	}

}
