package com.lanvebex.enovia.contacts.services;

import com.lanvebex.enovia.contacts.ContactsException;
import com.lanvebex.enovia.contacts.componentframework.Service;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**This service describes the main contact operations : create, get info, delete
 */
public interface ContactService extends Service {
	/**This operation retrieves all contacts in the database.
	 * @param context the context
	 * @param selects the select to use. If null or empty, the default select used are id, name, type, revision.
	 * @param where the where clause to add.
	 * @return the list of the maps containing the selects
	 * @throws ContactsException
	 */
	public List<Map<?,?>> getContacts(Context context, StringList selects, String where) throws ContactsException;
	
	/**Get all the contacts related to a parent object.
	 * @param context The Context
	 * @param parent the parent object
	 * @param busSelects the business selects
	 * @param busWhere the where clause
	 * @param relSelects the list of rel selects
	 * @param relWhere the relationship where clause
	 * @return the list of the contacts
	 * @throws ContactsException in case of error
	 */
	public List<Map<?,?>> getContactsOfParent(Context context, DomainObject parent, StringList busSelects, String busWhere, StringList relSelects, String relWhere) throws ContactsException;
	
	/** This operation allows to delete one or more contacts from database.
	 * @param context the context
	 * @param contactIds ids of contacts to delete
	 * @throws ContactsException in case of error
	 */
	public void deleteContact(Context context, List<String> contactIds) throws ContactsException;
	
	/** This operation allows to create a contact in the database.
	 * @param context the context
	 * @param type the type (or subtype) that is used for the contact to create
	 * @param attributeMap the map containing the name (key) and values (value) of the attributes to set
	 * @return the created Contact object id
	 * @throws ContactsException in case of error
	 */
	public String createContact(Context context, String type, Map<?,?> attributeMap) throws ContactsException;
	
	
	/**This operation allows to add one or more contacts to the main object (parent)
	 * @param context
	 * @param parent the parent object on which Contacts need to be connected
	 * @param contactIds the list of contacts Ids to be connected on parent object
	 * @return the map of the created connections
	 * @throws ContactsException
	 */
	public Map<?,?> addContactsToParent(Context context, DomainObject parent, List<String> contactIds) throws ContactsException ;
	
	/**This operation allows to remove one or more contacts to the main object (parent)
	 * @param context
	 * @param parent the parent object
	 * @param contactIds the list of deletable
	 * @throws ContactsException
	 */
	public void removeContactsFromParent(Context context, DomainObject parent, List<String> contactIds) throws ContactsException ;
}
