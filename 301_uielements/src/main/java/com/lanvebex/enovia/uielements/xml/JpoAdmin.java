package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This class is for storing jpo details
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jpoAdmin", propOrder = {
		"description",
		"execute"
})
public class JpoAdmin {

	// The description passes through AdaptorCDATA, so it is written inside a CDATA section and
	// read back trimmed.
	@XmlJavaTypeAdapter(AdaptorCDATA.class)
	protected String						description;
	// Execute is a child element written after the description, as propOrder fixes.
	protected ExecuteAdmin					execute;
	@XmlAttribute(name = "name")
	protected String						name;
	@XmlAttribute(name = "type")
	protected TypeAdmin						type;
	@XmlAttribute(name = "hidden")
	protected Boolean						hidden;
	@XmlAttribute(name = "pooled")
	protected Boolean						pooled;
	@XmlAttribute(name = "forceInstall")
	protected Boolean						forceInstall;

	/**
	 * This method is used for getting the description property string value.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * This method is used for setting the description property string value.
	 */

	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * This method is used for getting the ExecuteAdmin Reference
	 */

	public ExecuteAdmin getExecute() {
		return execute;
	}

	/**
	 * This method is used for setting the ExecuteAdmin Reference
	 */

	public void setExecute(ExecuteAdmin value) {
		this.execute = value;
	}

	/**
	 * This method is used for getting the name property string value.
	 */

	public String getName() {
		return name;
	}

	/**
	 * This method is used for setting the name property string value.
	 */

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * This method is used for getting the type property value, JAVA by default.
	 */

	public TypeAdmin getType() {
		// When the type is absent, JAVA is returned but not stored, so the attribute stays unset
		// when marshalled.
		if (null == type) {
			return TypeAdmin.JAVA;
		} else {
			return type;
		}
	}

	/**
	 * This method is used for setting the type property value.
	 */

	public void setType(TypeAdmin value) {
		this.type = value;
	}

	/**
	 * This method is used for getting the hidden property boolean value.
	 */
	public boolean isHidden() {
		// An absent hidden attribute reads as false and the field stays null, so marshalling
		// leaves the attribute out.
		if (null == hidden) {
			return false;
		} else {
			return hidden;
		}
	}

	/**
	 * This method is used for setting the hidden property boolean value.
	 */

	public void setHidden(Boolean value) {
		this.hidden = value;
	}

	/**
	 * This method is used for getting the pooled property boolean value
	 */
	public boolean isPooled() {
		// An absent pooled attribute reads as false without changing the field.
		if (null == pooled) {
			return false;
		} else {
			return pooled;
		}
	}

	/**
	 * This method is used for setting the pooled property boolean value
	 */

	public void setPooled(Boolean value) {
		this.pooled = value;
	}

	/**
	 * This method is used for getting the forceInstall property boolean value
	 */
	public boolean isForceInstall() {
		// An absent forceInstall attribute reads as false, which differs from
		// ExecuteAdmin.isImmediate, where absence means true.
		if (null == forceInstall) {
			return false;
		} else {
			return forceInstall;
		}
	}

	/**
	 * This method is used for setting the forceInstall property boolean value
	 */

	public void setForceInstall(Boolean value) {
		this.forceInstall = value;
	}
}
