/*
 * Implements the contact operations on top of QueryUtil, Helper and the domain object API, and is
 * created and initialized by ContactsComponent through the service registry of AbstractComponent.
 * Reads, creation and deletion work on Contact objects directly, while add and remove work on
 * Contact relationships from a parent object. Every method catches any failure, including a
 * ContactsException it throws itself, and rethrows it wrapped in a new ContactsException. Only
 * createContact opens an explicit transaction.
 */
package com.lanvebex.enovia.contacts.services.impl;

import com.lanvebex.enovia.contacts.ContactsException;
import com.lanvebex.enovia.contacts.Helper;
import com.lanvebex.enovia.contacts.QueryUtil;
import com.lanvebex.enovia.contacts.componentframework.AbstractService;
import com.lanvebex.enovia.contacts.services.ContactService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.mxType;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**This Service implements the main operation on contact objects 
 */
public class ContactServiceImpl extends AbstractService implements ContactService {

	/**{@inheritDoc}
	 */
	@Override
	public void deleteContact(Context context, List<String> contactIds) throws ContactsException {
		try{
			// The Active state name of the Contact policy is resolved first, because a contact
			// whose current state equals it blocks the whole delete.
			String activeState = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_Contact"), "state_Active");
			Helper.ensureNotEmpty(contactIds, "contact ids");
			// Only "current" is selected, so containsValue on each result map tests that state;
			// every id is checked before anything is deleted, so one active contact means no
			// contact is deleted.
			List<Map<?,?>> contactList = QueryUtil.getInfo(context, contactIds.toArray(new String[contactIds.size()]), Helper.stringList("current"));
			for(Map<?,?> contact:contactList){
				if(contact.containsValue(activeState)) {
					throw new ContactsException(Helper.getI18NString(context, Helper.StringResource.CONTACTS, "enoContacts.Message.CanNotDeleteActiveObjects"));
				}
			}
			// All ids are deleted in a single call, and only after every contact passed the state
			// check.
			DomainObject.deleteObjects(context, contactIds.toArray(new String[contactIds.size()]));
		} catch (Exception e) {
			throw new ContactsException(e);
		}
	}	
	
	/**{@inheritDoc}
	 */
	@Override
	public List<Map<?, ?>> getContacts(Context context, StringList selects, String where) throws ContactsException {
		try{
			if (null == selects || 0 == selects.size())
				selects = Helper.stringList(DomainConstants.SELECT_ID, DomainConstants.SELECT_TYPE, DomainConstants.SELECT_NAME, DomainConstants.SELECT_REVISION);
			// The caller's where clause is passed to QueryUtil unchanged, together with the
			// symbolic type name.
			return QueryUtil.findObjects(context, "type_Contact", where, selects);
		} catch (Exception e) {
			throw new ContactsException(e);
		}
	}
	
	/**{@inheritDoc}
	 */
	@Override
	public String createContact(Context context, String type, Map<?, ?> attributeMap) throws ContactsException {
		String contactObjectId = null;
		boolean transactionStarted = false;
		try{
			//for Type
			if(Helper.isNullOrEmpty(type) || !mxType.isOfParentType(context, type, PropertyUtil.getSchemaProperty(context, "type_Contact"))) {
				throw new IllegalArgumentException("type");				
			}
			if(null == attributeMap || 0 == attributeMap.size()){
				throw new IllegalArgumentException("attributeMap");
			}
			String contactFirstName = PropertyUtil.getSchemaProperty(context, "attribute_FirstName");
			String contactLastName =  PropertyUtil.getSchemaProperty(context, "attribute_LastName");
			String contactCompanyName = PropertyUtil.getSchemaProperty(context, "attribute_BusinessorAgency");
			
			// The map keys must be the resolved attribute names for first name, last name and
			// business or agency; if any of the three is missing, creation stops before a
			// transaction is started.
			if(!attributeMap.containsKey(contactFirstName) || !attributeMap.containsKey(contactLastName) || !attributeMap.containsKey(contactCompanyName)){
				throw new ContactsException("One of the mandatory attribute is absent");
			}
			DomainObject contactDO = DomainObject.newInstance(context);
			type = PropertyUtil.getAliasForAdmin(context, DomainConstants.SELECT_TYPE, type, true);
			
			// The transaction opens only after all validation has passed, and the flag is set
			// right after it, so the catch block aborts only a transaction that was actually
			// started.
			ContextUtil.startTransaction(context, true);
			transactionStarted = true;
			String policy = "policy_Contact";
			// Helper.autoName returns the new object's id, and the attributes are set on that id
			// inside the same transaction, so the abort below also covers a failure in
			// setAttributeValues.
			contactObjectId = Helper.autoName(context, type, policy);			
			contactDO.setId(contactObjectId);
			
			// For Attributes
			contactDO.setAttributeValues(context, attributeMap);
			
			ContextUtil.commitTransaction(context);
		}
		catch(Exception e) {
			// The transaction started above is aborted on this path.
			if (transactionStarted) {
				try {
					// A failure while aborting is ignored, so the original exception is still the
					// one rethrown.
					ContextUtil.abortTransaction(context);
				} catch (Exception abortException) {
				}
			}
			throw new ContactsException(e);
		}
		// This line is reached only after the commit succeeded.
		return contactObjectId;
	}

	/**{@inheritDoc}
	 */
	@Override
	public List<Map<?, ?>> getContactsOfParent(Context context,DomainObject parent, StringList busSelects, String busWhere, StringList relSelects, String relWhere) throws ContactsException {
		try{
			Helper.ensureNotNull(parent, "parentObj");
			Helper.ensureNotNull(busSelects, "busSelects");
			Helper.ensureNotNull(relSelects, "relSelects");
			String searchVault = "";
			// The user's default search selection and the vaults it maps to are read so that
			// related contacts can be limited by vault.
			String searchOptionSlected = PersonUtil.getSearchDefaultSelection(context);
			searchVault = PersonUtil.getSearchVaults(context, false, searchOptionSlected);
			String busWhereBasedOnVaultPattern = getBusWhereBasedOnVaultPattern(searchOptionSlected, searchVault, busWhere);
			// Relationship and type names are resolved from their symbolic names here; each result
			// map holds the busSelects and relSelects values of one related contact.
			return QueryUtil.getRelatedObjects(context, parent, PropertyUtil.getSchemaProperty(context, "relationship_Contact"), PropertyUtil.getSchemaProperty(context, "type_Contact"), busSelects, relSelects, false, true, (short)0, busWhereBasedOnVaultPattern, relWhere);
		} catch (Exception e) {
			throw new ContactsException(e);
		}
	}
	
	/*
	 * Returns vault building expression based on vault  option selected
	 */
	private String getBusWhereBasedOnVaultPattern(String vaultSelection, String vaults, String busWhere){
		// Example: with a selection other than ALL_VAULTS, vaults "V1,V2" and busWhere "", the
		// result is "vault matchlist 'V1,V2' ','"; with busWhere "a==b" it is "a==b&& vault
		// matchlist 'V1,V2' ','". ALL_VAULTS or an empty vault string leaves busWhere unchanged.
		if (!vaultSelection.equals("ALL_VAULTS")){
			if (vaults.length() > 0){
				if("".equals(busWhere)){
					busWhere = "vault matchlist '"  + vaults + "' ','" ;
				} else {
					busWhere += "&& vault matchlist '"  + vaults + "' ','" ;
				}
			}
		}
		return busWhere;
	}

		/**
		 * Connects every id in one call, with the parent object as one end; the returned map comes
		 * straight from DomainRelationship.connect.
		 */
		@Override
		public Map<?, ?> addContactsToParent(Context context, DomainObject submission, List<String> contactIds) throws ContactsException {
			try
			{
				Helper.ensureNotNull(submission, "submission");
				Helper.ensureNotEmpty(contactIds, "contactIds");
				return DomainRelationship.connect(context, submission, PropertyUtil.getSchemaProperty(context, "relationship_Contact"), true, contactIds.toArray(new String[contactIds.size()]));
			} catch (Exception e) {
				throw new ContactsException(e);
			}
	}
	/*
	 * remove the contacts from relationship.But while deletion of contacts as primary contact,
	 * it will not allow to delete those contacts.Primary contact attribute should get unchecked first for the contact and then it should be deleted
	 */
		@Override
		public void removeContactsFromParent(Context context, DomainObject parent, List<String> contactIds) throws ContactsException {
		try
		{
				Helper.ensureNotNull(parent, "parent");
				Helper.ensureNotEmpty(contactIds, "contactIds");
				// All contacts connected to the parent are read with their connection ids, not
				// only the requested ones, so that the maps below can look up any requested id.
				List<Map<?, ?>> contactMapList = QueryUtil.getRelatedObjects(context, parent, "relationship_Contact", "type_Contact", Helper.stringList(DomainConstants.SELECT_ID), Helper.stringList("id[connection]"), false, true, (short)0, "", "");
				Map<String, String> contactIdVsConnectionIdMap = new HashMap<String, String>(contactMapList.size());
				StringList connectionIdList = new StringList(contactMapList.size());
				String contactConnIdArray[] = new String[contactMapList.size()];
				String contactPriContactVal[] = new String[contactMapList.size()];
				Map<String, String> contactIdVsPriContactValMap = new HashMap<String, String>(contactMapList.size());
				int index = 0;
				for (Map<?, ?> contactMap : contactMapList) {
				contactIdVsConnectionIdMap.put((String)contactMap.get(DomainConstants.SELECT_ID), (String) contactMap.get("id[connection]"));
				contactConnIdArray[index] = (String) contactMap.get("id[connection]");		
				//fetching the primary contact attribute from relationship
				contactPriContactVal[index] = new DomainRelationship(contactConnIdArray[index]).getAttributeValue(context, PropertyUtil.getSchemaProperty(context,"attribute_PrimaryComplaintContact"));	
				contactIdVsPriContactValMap.put((String)contactMap.get(DomainConstants.SELECT_ID), contactPriContactVal[index]);
				index++;
				}
				//set the iterator to differentiate between primary and non-primary
			    for (Iterator<String> selectedIterator = contactIds.iterator(); selectedIterator.hasNext(); ) 
			    {
			        String contactId = selectedIterator.next();	
			        String contactPriVal = contactIdVsPriContactValMap.get(contactId);
		
					 // A requested contact flagged "Yes" (in any case) throws before the
					 // disconnect, so no connection is removed at all, not even those of
					 // non-primary ids seen earlier.
					 if(contactIdVsConnectionIdMap.containsKey(contactId) && UIUtil.isNotNullAndNotEmpty(contactPriVal) && contactPriVal.equalsIgnoreCase("Yes"))
					{
						throw new ContactsException(Helper.getI18NString(context, Helper.StringResource.CONTACTS, "enoContacts.Message.PrimaryContactNotDeleted"));
					} 
					else
					{
						connectionIdList.add(contactIdVsConnectionIdMap.get(contactId));
					}
			    }
				// All collected connection ids are disconnected in a single call.
				DomainRelationship.disconnect(context, connectionIdList.toArray(new String[connectionIdList.size()]));
				
	} catch (Exception e) {
		throw new ContactsException(e);
	}
}
}
