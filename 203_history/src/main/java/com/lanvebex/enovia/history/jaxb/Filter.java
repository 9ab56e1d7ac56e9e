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
@XmlType(name = "", propOrder = { "name", "active", "traverseForewards", "traverseBackwards", "targetType",
		"queryStatement", "visibleUserList", "creationInfo", "modificationInfo", "hidden", "propertyList" })
@XmlRootElement(name = "filter")
public class Filter {

	// name, targetType and queryStatement are the required elements. A filter missing any of them
	// fails schema validation.
	@XmlElement(required = true)
	protected String name;
	// Active and Hidden are presence-style element objects, and null means the element is omitted.
	protected Active active;
	// The spelling "traverseForewards" is the XML element name itself. Renaming this field changes
	// the element name, because FIELD access maps names directly.
	protected TraverseForewards traverseForewards;
	protected TraverseBackwards traverseBackwards;
	@XmlElement(required = true)
	protected String targetType;
	// A nested element object rather than a string, so the statement text lives inside
	// QueryStatement.
	@XmlElement(required = true)
	protected QueryStatement queryStatement;
	// Optional user restriction. null simply omits the element and says nothing about which users
	// see the filter.
	protected VisibleUserList visibleUserList;
	protected CreationInfo creationInfo;
	protected ModificationInfo modificationInfo;
	protected Hidden hidden;
	// Last in propOrder, so it is marshalled after hidden regardless of when it is set.
	protected PropertyList propertyList;

	/** Gets the value of the name property. */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
     *
	 */
	public void setName(String value) {
		this.name = value;
	}

	/** Gets the value of the active property. */
	public Active getActive() {
		return active;
	}

	/**
	 * Sets the value of the active property.
     *
	 */
	public void setActive(Active value) {
		this.active = value;
	}

	/** Gets the value of the traverseForewards property. */
	public TraverseForewards getTraverseForewards() {
		return traverseForewards;
	}

	/**
	 * Sets the value of the traverseForewards property.
     *
	 */
	public void setTraverseForewards(TraverseForewards value) {
		this.traverseForewards = value;
	}

	/** Gets the value of the traverseBackwards property. */
	public TraverseBackwards getTraverseBackwards() {
		return traverseBackwards;
	}

	/**
	 * Sets the value of the traverseBackwards property.
     *
	 */
	public void setTraverseBackwards(TraverseBackwards value) {
		this.traverseBackwards = value;
	}

	/** Gets the value of the targetType property. */
	public String getTargetType() {
		return targetType;
	}

	/**
	 * Sets the value of the targetType property.
     *
	 */
	public void setTargetType(String value) {
		this.targetType = value;
	}

	/** Gets the value of the queryStatement property. */
	public QueryStatement getQueryStatement() {
		return queryStatement;
	}

	/**
	 * Sets the value of the queryStatement property.
     *
	 */
	public void setQueryStatement(QueryStatement value) {
		this.queryStatement = value;
	}

	/** Gets the value of the visibleUserList property. */
	public VisibleUserList getVisibleUserList() {
		return visibleUserList;
	}

	/**
	 * Sets the value of the visibleUserList property.
     *
	 */
	public void setVisibleUserList(VisibleUserList value) {
		this.visibleUserList = value;
	}

	/** Gets the value of the creationInfo property. */
	public CreationInfo getCreationInfo() {
		return creationInfo;
	}

	/**
	 * Sets the value of the creationInfo property.
     *
	 */
	public void setCreationInfo(CreationInfo value) {
		this.creationInfo = value;
	}

	/** Gets the value of the modificationInfo property. */
	public ModificationInfo getModificationInfo() {
		return modificationInfo;
	}

	/**
	 * Sets the value of the modificationInfo property.
     *
	 */
	public void setModificationInfo(ModificationInfo value) {
		this.modificationInfo = value;
	}

	/** Gets the value of the hidden property. */
	public Hidden getHidden() {
		return hidden;
	}

	/**
	 * Sets the value of the hidden property.
     *
	 */
	public void setHidden(Hidden value) {
		this.hidden = value;
	}

	/** Gets the value of the propertyList property. */
	public PropertyList getPropertyList() {
		return propertyList;
	}

	/**
	 * Sets the value of the propertyList property.
     *
	 */
	public void setPropertyList(PropertyList value) {
		this.propertyList = value;
	}

}
