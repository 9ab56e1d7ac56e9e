/*
 * Manages contact records: deleting them, searching for them, creating them and linking or
 * unlinking them to a parent object over the Contact relationship. Searches add a vault filter
 * drawn from the user's default search selection unless that selection is "ALL_VAULTS". Creation
 * validates its input before it opens a transaction, and removal checks every requested contact
 * before it disconnects any of them. Every failure reaches the caller as an LSAException, and
 * checked exceptions are wrapped into one.
 */
package com.lanvebex.enovia.lsa.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.services.ContactService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.mxType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ContactServiceImpl extends AbstractService implements ContactService {

	/**
	 * Deletes the given contact objects in a single deleteObjects call, but only after checking
	 * all of them, so one active contact stops the whole batch and nothing is deleted.
	 */
	@Override
	@SuppressWarnings ("unchecked")
	public void deleteContact (Context ctx, List<String> contactIds) throws LSAException {

		try
		{
			// Ensure that we have something to delete
			Helper.ensureNotEmpty(contactIds, "contact ids");
			String []contactIdArray = contactIds.toArray(new String[contactIds.size()]);

			// active contacts cannot be deleted
			for (Map contact : QueryUtil.getInfo(ctx, contactIdArray, 
					Helper.stringList("current"))) 
			{
				// The check looks for "Active" among all values in the returned info map, not only
				// under the "current" key.
				if (contact.containsValue("Active"))
					throw new LSAException(Helper.getI18NString(ctx, Helper.StringResource.LSA, "LSACommonFramework.Message.ConNotDeleteActiveObjects"));
			}
			
			DomainObject.deleteObjects(ctx, contactIdArray);
		}
		catch(Exception ex)
		{
			// LSAExceptions raised inside the try, including the active-contact message, are
			// caught here too and wrapped in another LSAException.
			throw new LSAException(ex);
		}
	}
	
	/**
	 * Finds Contact objects that match an optional where clause. With no selectables given, it
	 * returns id, type, name and revision.
	 */
	@Override
	public List<Map <?, ?> > getContacts(Context ctx, StringList selectables, String where) throws LSAException
	{
		try
		{
			if(Helper.isNullOrEmpty(where))
				where = "";

			if(Helper.isNullOrEmpty(selectables))
				selectables = Helper.stringList("id", "type", 
						"name", "revision");

			String strResult = "";

			strResult = PersonUtil.getSearchDefaultSelection(ctx);
			String vaultOption = PersonUtil.getSearchVaults(ctx, false, strResult);
			// The vault filter is skipped when the default selection is "ALL_VAULTS" or the vault
			// list is empty. For example, where "name == X" with vaults "V1,V2" becomes "name ==
			// X&& vault matchlist 'V1,V2' ','".
			if(!strResult.equals("ALL_VAULTS") && vaultOption.length() > 0) {
				if("".equals(where))
					where = "vault matchlist '" + vaultOption + "' ','";
				else
					where = where + "&& vault matchlist '" + vaultOption + "' ','";
			}
			return QueryUtil.findObjects(ctx,
					"type_Contact",
					where,
					selectables);
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}
	}

	/**
	 * Creates a Contact, or a subtype of it, with an autonamed id and the given attributes, and
	 * returns the new object id. A null or empty type falls back to the Contact type.
	 */
	@Override
	public String createContact(Context ctx, String type, Map <?, ?> attributes) throws LSAException
	{
		try
		{
			if(Helper.isNullOrEmpty(type))
				type = PropertyUtil.getSchemaProperty(ctx, "type_Contact");

			if(!mxType.isOfParentType(ctx, type, PropertyUtil.getSchemaProperty(ctx, "type_Contact")))
				throw new IllegalArgumentException("type");

			if(attributes == null || attributes.size() == 0)
				throw new IllegalArgumentException("attributeMap");
			// The keys are schema attribute names resolved at run time, so the map must be keyed
			// by real attribute names rather than symbolic ones.
			if (!attributes.containsKey (PropertyUtil.getSchemaProperty(ctx, "attribute_FirstName")) ||
         !attributes.containsKey(PropertyUtil.getSchemaProperty(ctx, "attribute_LastName")) ||
         !attributes.containsKey(PropertyUtil.getSchemaProperty(ctx, "attribute_BusinessorAgency")))
      {
         throw new LSAException ("One of the mandatory attribute is absent");
      }

			DomainObject doCont = DomainObject.newInstance(ctx);

			String aliasForType = PropertyUtil.getAliasForAdmin(ctx, "type",
					type, true);

			// The transaction opens only after all validation has passed, so a rejected request
			// leaves no transaction to clean up.
			ContextUtil.startTransaction(ctx, true);

			try
			{	

				String contId = Helper.autoName(ctx, aliasForType, "policy_Contact");

				doCont.setId(contId);

				doCont.setAttributeValues(ctx, attributes);
        ContextUtil.commitTransaction(ctx);
				return contId;
			}
			catch (Exception exp)
			{
				// Aborting undoes the autonamed object and any attributes already set, so a
				// failure leaves no half-built contact behind.
				ContextUtil.abortTransaction(ctx);
				throw new LSAException(exp);
			}
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}        
	}

	@Override
	public List<Map <?, ?> > getContactsOfParent(Context ctx, DomainObject parentObj, StringList selectables, 
			String where, StringList relSelects, String relWhere) throws LSAException
			{
		try
		{
			/*
			 *   This routine returns the CONTACTS on the specified 'parentObj' matching the selectables and where clause.
			 */


			Helper.ensureNotNull(parentObj, "parentObj");


			// Returns the contacts linked to parentObj over the Contact relationship. The defaults
			// are the same basic selectables as getContacts, plus the connection id and name.
			if(Helper.isNullOrEmpty(selectables))
				selectables = Helper.stringList ("id", "type", 
						"name", "revision");

			if(Helper.isNullOrEmpty(relSelects))
				relSelects = Helper.stringList ("id[connection]", "name[connection]");

			String strResult = "";

			strResult = PersonUtil.getSearchDefaultSelection(ctx);
			String vaultOption = PersonUtil.getSearchVaults(ctx, false, strResult);
			// This uses the same vault filter as getContacts, but it tests the caller's where
			// clause with isNullOrEmpty, so a null where clause also gets a vault-only filter.
			if(!strResult.equals("ALL_VAULTS") && vaultOption.length() > 0){
				if(Helper.isNullOrEmpty(where))
					where = "vault matchlist '" + vaultOption + "' ','";
				else
					where = where + "&& vault matchlist '" + vaultOption + "' ','";
			}

			return QueryUtil.getRelatedObjects(ctx, parentObj,
					PropertyUtil.getSchemaProperty(ctx,"relationship_Contact"),
					PropertyUtil.getSchemaProperty(ctx,"type_Contact"),
					selectables,
					relSelects, Boolean.valueOf(false), Boolean.valueOf(true), (short) 0,
					where, relWhere);
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}        
			}

	/**
	 * Connects parentObject to each contact id over the Contact relationship and returns the map
	 * that DomainRelationship.connect produces.
	 */
	@Override
	public Map<?, ?> addContactsToParent(Context ctx, DomainObject parentObject, List<String> contactIds) throws LSAException
	{
		try
		{
			Helper.ensureNotNull(parentObject, "submission");
			Helper.ensureNotEmpty(contactIds, "contactIds");

			return DomainRelationship.connect(ctx, parentObject, 
					PropertyUtil.getSchemaProperty(ctx, "relationship_Contact"), 
					true, contactIds.toArray(new String[contactIds.size()]));
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}
	}

	/**
	 * Disconnects the requested contacts from the parent. It refuses any contact that is not
	 * connected to the parent, or whose Primary Complaint Contact attribute on the connection is
	 * not "No".
	 */
	@Override
	@SuppressWarnings ("unchecked")
	public void removeContactsFromParent(Context ctx, DomainObject parentObject, List<String> contactIds) throws LSAException
	{
		try
		{
			Helper.ensureNotNull(parentObject, "parent");
			Helper.ensureNotEmpty(contactIds, "contactIds");

			List<Map> relatedContacts = (List)
					QueryUtil.getRelatedObjects(ctx, parentObject,
							"relationship_Contact",
							"type_Contact",
							Helper.stringList("id"), Helper.stringList("id[connection]")
							, Boolean.valueOf(false), Boolean.valueOf(true), (short) 0, "", "");

			Map <String, String > mContId = new HashMap<String, String> (relatedContacts.size());
			List<String> relIds = new StringList (relatedContacts.size());
			String PrimaryComplaintContactAttr[] = new String[relatedContacts.size()];
			String RelConIdArr[] = new String[relatedContacts.size()];
			Map<String,String> mPrimCont = new HashMap<String, String> (relatedContacts.size());

			int i=0;
			// Builds two lookups keyed by contact id: one gives the connection id, the other gives
			// that connection's Primary Complaint Contact value. The loop reads one attribute per
			// related contact.
			for (Map<String, String> mapContact : relatedContacts)
			{
				mContId.put(mapContact.get("id"), 
						mapContact.get("id[connection]"));

				RelConIdArr[i]=mapContact.get("id[connection]");
				DomainRelationship doConnection = new DomainRelationship(RelConIdArr[i]);
				PrimaryComplaintContactAttr[i]= doConnection.getAttributeValue(ctx, PropertyUtil.getSchemaProperty(ctx, "attribute_PrimaryComplaintContact"));
				mPrimCont.put(mapContact.get("id"),PrimaryComplaintContactAttr[i]);
				i++;
			}

			// All requested ids are checked before anything is disconnected. For example, if A is
			// connected with "No" and B with "Yes", the request [A] removes A's connection, while
			// [A, B] throws and removes nothing.
			for (String contactId : contactIds)
			{
				String isPrimaryComplaintContact = mPrimCont.get(contactId);
				if (mContId.containsKey(contactId) && isPrimaryComplaintContact.equalsIgnoreCase("No"))
				{
					relIds.add(mContId.get(contactId));
				}else {
					throw new LSAException(Helper.getI18NString(ctx, Helper.StringResource.LSA, "LSACommonFramework.Message.PrimaryContactNotDeleted"));

				}
			}

			// Only connection ids collected above reach this point, so the contact objects
			// themselves are kept.
			DomainRelationship.disconnect(ctx, relIds.toArray(new String[relIds.size()]));
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);		
		}
	}
}
