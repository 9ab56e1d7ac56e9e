/*
 * Binds an assignment XML element with three optional text children: groupRef, roleRef and
 * category. Field access lets JAXB read and write these fields directly, and propOrder fixes their
 * output order. The accessors only get and set.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "groupRef", "roleRef", "category" })
@XmlRootElement(name = "assignment")
public class Assignment {

	protected String groupRef;
	protected String roleRef;
	protected String category;

	public String getGroupRef() {
		return groupRef;
	}

	public void setGroupRef(String value) {
		this.groupRef = value;
	}

	public String getRoleRef() {
		return roleRef;
	}

	public void setRoleRef(String value) {
		this.roleRef = value;
	}

	public String getCategory() {
		return category;
	}


	public void setCategory(String value) {
		this.category = value;
	}

}
