/*
 * Service contract for contact objects. It covers querying contacts by where clause or through
 * their link to a parent object, creating and deleting them, and adding contacts to or removing
 * them from a parent.
 */
package com.lanvebex.enovia.lsa.services;

import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.componentframework.Service;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface ContactService extends Service {

	/**
	 * busSelects chooses the fields in each result map, and whereClause filters the contacts.
	 */
	public List<Map<?, ?>> getContacts(Context context, StringList busSelects, String whereClause)
			throws LSAException;

	public List<Map<?, ?>> getContactsOfParent(Context context, DomainObject parentObject, StringList busSelects,
			String relPattern, StringList relSelect, String typePattern) throws LSAException;

	public void deleteContact(Context context, List<String> objectIdList) throws LSAException;

	/**
	 * Returns a String that the implementation builds from the attribute and the user details map.
	 */
	public String createContact(Context context, String attribute, Map<?, ?> userDetails) throws LSAException;

	/**
	 * Unlike removeContactsFromParent, this returns a map, whose contents the implementation
	 * defines.
	 */
	public Map<?, ?> addContactsToParent(Context context, DomainObject objSource, List<String> contactOrgTuples)
			throws LSAException;

	public void removeContactsFromParent(Context context, DomainObject source, List<String> objectIds)
			throws LSAException;

}
