/*
 * JAXB binding for the impacted-items XML, which has a root ImpactedItems holding ControlItem
 * elements, each holding AllowedItem elements. XML attributes map onto the protected fields. The
 * @XmlTransient fields are not read from XML; NCAllowedItems fills them after unmarshalling with
 * resolved names and the lookup key.
 */
package com.lanvebex.enovia.lsa.ncr.services.admin.impacteditems;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)      
@XmlType(name = "", propOrder = {
    "controlItem"
})
@XmlRootElement(
        name="ImpactedItems")

public class ImpactedItems {
	@XmlElement(
	        name="ControlItem")
 protected List<ControlItem> controlItem;

	// Creates the list on first access, so callers get an empty list instead of null when the XML
	// has no ControlItem elements.
	public List<ControlItem> getControlItem() {
		if (controlItem == null) {
			controlItem = new ArrayList<ControlItem>();
		}
		return controlItem;
	}


@XmlAccessorType(XmlAccessType.FIELD)      
@XmlType(name = "", propOrder = {
    "allowedItem"
})
public static class ControlItem{
	@XmlElement(name = "AllowedItem", required = true)
	protected List<AllowedItem> allowedItem;
	@XmlAttribute(name = "type")
	protected String type;
	@XmlAttribute(name = "policy")
	protected String policy;
	@XmlAttribute(name = "reviewstate")
	protected String reviewstate;
	@XmlAttribute(name = "releasestate")
	protected String releasestate;
	// Set by NCAllowedItems.getControlItem to the "type@policy" key of the lookup that returned
	// this object.
	@XmlTransient
	private String userType;
	// Real names resolved from the symbolic attributes; they stay null until NCAllowedItems sets
	// them.
	@XmlTransient
	private String resolvedType;
	@XmlTransient
	private String resolvedPolicy;
	@XmlTransient
	private String resolvedReviewState;
	@XmlTransient
	private String resolvedReleaseState;
	
	// Also lazily created, so iteration in NCAllowedItems works even when the list was never
	// unmarshalled.
	public List<AllowedItem> getAllowedItem() {
		if (allowedItem == null) {
			allowedItem = new ArrayList<ControlItem.AllowedItem>();
		}
		return allowedItem;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String value) {
		this.policy = value;
	}

	public String getReviewState() {
		return reviewstate;
	}

	public void setReviewState(String value) {
		this.reviewstate = value;
	}

	public String getReleaseState() {
		return releasestate;
	}

	public void setReleaseState(String value) {
		this.releasestate = value;
	}
	
	public String getResolvedType() {
		return resolvedType;
	}

	public void setResolvedType(String value) {
		this.resolvedType = value;
	}

	public String getResolvedPolicy() {
		return resolvedPolicy;
	}

	public void setResolvedPolicy(String value) {
		this.resolvedPolicy = value;
	}

	public String getResolvedReviewState() {
		return resolvedReviewState;
	}

	public void setResolvedReviewState(String value) {
		this.resolvedReviewState = value;
	}
	public String getResolvedReleaseState() {
		return resolvedReleaseState;
	}

	public void setResolvedReleaseState(String value) {
		this.resolvedReleaseState = value;
	}
	
	public void setUserType(String value) {
		this.userType = value;
	}
	
	public String getUserType() {
		return this.userType;
	}
	
	@XmlAccessorType(XmlAccessType.FIELD)      
	@XmlType(name = "", propOrder = {
	    "value"
	})
	public static class AllowedItem{
		// Text content of the AllowedItem element; NCAllowedItems does not read it.
		@XmlValue
		protected String value;
		@XmlAttribute(name = "type")
		protected String type;
		@XmlAttribute(name = "policy")
		protected String policy;
		@XmlAttribute(name = "releasestate")
		protected String releasestate;
		@XmlAttribute(name = "isControlItemRequired")
		protected String isControlItemRequired;
		
		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
		
		public String getType() {
			return type;
		}

		public void setType(String value) {
			this.type = value;
		}

		public String getPolicy() {
			return policy;
		}

		public void setPolicy(String value) {
			this.policy = value;
		}

		public String getReleaseState() {
			return releasestate;
		}

		public void setReleaseState(String value) {
			this.releasestate = value;
		}
		
		// A missing attribute reads as "no", so NCAllowedItems treats it as not required unless
		// the caller forces it.
		public String getIsControlItemRequired() {
			if (null == isControlItemRequired) {
				return "no";
			} else {
				return this.isControlItemRequired;
			}
		}

		public void setIsControlItemRequired(String value) {
			this.isControlItemRequired = value;
		}

		
	}
}
}
