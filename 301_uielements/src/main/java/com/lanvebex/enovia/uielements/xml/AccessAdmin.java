/*
 * Binds the access of a UI element to four lists of names: user, role, group and association. JAXB
 * reads and writes the fields directly, and writes the elements in that order. Each getter creates
 * its list on first call and returns the live list, so callers add names through it, since there
 * are no setters.
 */
package com.lanvebex.enovia.uielements.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The access of a UI element: the users, roles, groups and associations it is shown to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "accessAdmin", propOrder = { "user", "role", "group", "association" })
public class AccessAdmin {

	// Stays null until its getter runs or unmarshalling meets a user element. A null list writes
	// no elements.
	protected List<String> user;
	protected List<String> role;
	protected List<String> group;
	protected List<String> association;

	public List<String> getUser() {
		if (user == null) {
			user = new ArrayList<String>();
		}
		return user;
	}

	public List<String> getRole() {
		if (role == null) {
			role = new ArrayList<String>();
		}
		return role;
	}

	public List<String> getGroup() {
		if (group == null) {
			group = new ArrayList<String>();
		}
		return group;
	}

	public List<String> getAssociation() {
		if (association == null) {
			association = new ArrayList<String>();
		}
		return association;
	}
}
