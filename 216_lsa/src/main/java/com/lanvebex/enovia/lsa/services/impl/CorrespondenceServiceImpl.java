/*
 * Creates, finds, deletes and relinks Correspondence objects. A correspondence hangs from a parent
 * over the Correspondence relationship and points to one contact over the Contact relationship.
 * Each creation path first requires non-empty source, communicator, method and date attributes,
 * then autonames the object, sets its attributes and connects it inside one transaction. The
 * two-object and policy-aware create overloads connect the parent and the contact, but the
 * policy-only overload creates a bare object. Other methods swap the linked contact, switch the
 * object's policy by a localized mode label, and query related parents or all correspondences.
 * Failures are wrapped in LSAException.
 */
package com.lanvebex.enovia.lsa.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.services.CorrespondenceService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

public class CorrespondenceServiceImpl extends AbstractService implements CorrespondenceService {

	/**
	 * Returns the correspondences linked to parentObj. With no selectables or relSelects given, it
	 * uses id, type, name and revision, plus the connection id.
	 */
	@Override
	public List<Map <?, ?> > getCorrespondences(Context ctx, DomainObject parentObj, StringList selectables, 
			String where, StringList relSelects, String relWhere) throws LSAException
			{
		try
		{

			Helper.ensureNotNull(parentObj, "parentObj");


			if(Helper.isNullOrEmpty(selectables))
				selectables = Helper.stringList ("id", "type", 
						"name", "revision");

			if(Helper.isNullOrEmpty(relSelects))
				relSelects = Helper.stringList ("id[connection]");

			return QueryUtil.getRelatedObjects(ctx, parentObj,
					"relationship_Correspondence",
					"type_Correspondence",
					selectables,
					relSelects, 
					false, 
					true, 
					(short) 0,
					where, relWhere);
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}        
			}

	/**
	 * Deletes all given correspondence objects in one call. It does not check their state, unlike
	 * the contact deletion.
	 */
	@Override
	public void delete(Context ctx, List<String> corrIds) throws LSAException {

		try
		{
			// Ensure that we have something to delete
			Helper.ensureNotEmpty(corrIds, "contact ids");
			String []contactIdArray = corrIds.toArray(new String[corrIds.size()]);
			DomainObject.deleteObjects(ctx, contactIdArray);
		}
		catch(Exception ex)
		{
			throw new LSAException(ex);
		}
	}

	/**
	 * Creates a correspondence under the parent doc with the default correspondence policy and
	 * links it to doCont. It returns the new id. Both the parent and the contact are required.
	 */
	@Override
	public String create(Context ctx, DomainObject doc, DomainObject doCont, Map <?, ?>attributes) throws LSAException      
	{
		try
		{
			Helper.ensureNotNull(doc, "parentObj");
			Helper.ensureNotNull(doCont, "contactObj");
			Helper.ensureNotNull(attributes, "attributeMap");

			String corrSource=(String) attributes.get(PropertyUtil.getSchemaProperty(ctx, "attribute_CorrespondenceSource"));
			Helper.ensureNotEmpty(corrSource, "Correspondence Source");


			String corrComm=(String) attributes.get(PropertyUtil.getSchemaProperty(ctx, "attribute_CorrespondenceCommunicator"));
			Helper.ensureNotEmpty(corrComm, "Correspondence Communicator");

			String crrMethod=(String) attributes.get(PropertyUtil.getSchemaProperty(ctx, "attribute_CorrespondenceMethod"));
			Helper.ensureNotEmpty(crrMethod, "Correspondence Method");


			String crrDate=(String) attributes.get(PropertyUtil.getSchemaProperty(ctx, "attribute_CorrespondenceDate"));
			Helper.ensureNotEmpty(crrDate, "Correspondence Date");


			// The relationship types are resolved before the transaction begins, so a failed
			// schema lookup never opens a transaction.
			DomainObject doCorrespondance = DomainObject.newInstance(ctx);
			RelationshipType CorrespondenceRelType = new RelationshipType(PropertyUtil.getSchemaProperty(ctx, "relationship_Correspondence"));
			RelationshipType CorrespondenceToContRelType = new RelationshipType(PropertyUtil.getSchemaProperty(ctx, "relationship_Contact"));

			ContextUtil.startTransaction(ctx, true);

			try
			{
				String corId = Helper.autoName(ctx, "type_Correspondence", "policy_Correspondence");

				doCorrespondance.setId(corId);
				doCorrespondance.setAttributeValues(ctx, attributes);

				// From the parent object (document or part to the correspondance object)
				doCorrespondance.addFromObject(ctx, CorrespondenceRelType, doc.getId(ctx));

				//Add the Contact To the Correspondance.
				doCorrespondance.addToObject(ctx,CorrespondenceToContRelType,doCont.getId(ctx));

				ContextUtil.commitTransaction(ctx);
				return corId;
			}
			catch (Exception exp)
			{
				// Aborting undoes the object and any connection already made, so the create is
				// all-or-nothing.
				ContextUtil.abortTransaction(ctx);
				throw new LSAException(exp);
			}
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}        
	}

	/**
	 * Works like the create above, but the caller supplies the policy, and doc may be null, which
	 * gives a correspondence linked only to its contact.
	 */
	@Override
	public String create(Context ctx, DomainObject doc, DomainObject doCont, String symPolicy, Map <?, ?>attributes) throws LSAException      
	{
		try
		{
			Helper.ensureNotNull(doCont, "contactObj");
			Helper.ensureNotNull(symPolicy, "symPolicy");
			Helper.ensureNotNull(attributes, "attributeMap");

			String corrSource=(String) attributes.get(PropertyUtil.getSchemaProperty(ctx, "attribute_CorrespondenceSource"));
			Helper.ensureNotEmpty(corrSource, "Correspondence Source");


			String corrComm=(String) attributes.get(PropertyUtil.getSchemaProperty(ctx, "attribute_CorrespondenceCommunicator"));
			Helper.ensureNotEmpty(corrComm, "Correspondence Communicator");

			String crrMethod=(String) attributes.get(PropertyUtil.getSchemaProperty(ctx, "attribute_CorrespondenceMethod"));
			Helper.ensureNotEmpty(crrMethod, "Correspondence Method");


			String crrDate=(String) attributes.get(PropertyUtil.getSchemaProperty(ctx, "attribute_CorrespondenceDate"));

			Helper.ensureNotEmpty(crrDate, "Correspondence Date");

			DomainObject doCorrespondance = DomainObject.newInstance(ctx);
			RelationshipType CorrespondenceRelType = new RelationshipType(PropertyUtil.getSchemaProperty(ctx, "relationship_Correspondence"));
			RelationshipType CorrespondenceToContRelType = new RelationshipType(PropertyUtil.getSchemaProperty(ctx, "relationship_Contact"));

			ContextUtil.startTransaction(ctx, true);

			try
			{
				// symPolicy goes straight to autoName, so it must be a symbolic policy name that
				// autoName accepts, as "policy_Correspondence" is.
				String corId = Helper.autoName(ctx, "type_Correspondence", symPolicy);

				doCorrespondance.setId(corId);
				doCorrespondance.setAttributeValues(ctx, attributes);

				// From the parent object (document or part to the correspondance object), if one is given
				if(null != doc )
				{
					doCorrespondance.addFromObject(ctx, CorrespondenceRelType, doc.getId(ctx));
				}

				//Add the Contact To the Correspondance.
				doCorrespondance.addToObject(ctx,CorrespondenceToContRelType,doCont.getId(ctx));

				ContextUtil.commitTransaction(ctx);
				return corId;
			}
			catch (Exception exp)
			{
				ContextUtil.abortTransaction(ctx);
				throw new LSAException(exp);
			}
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}        
	}

	/**
	 * Replaces the contact linked to corrObj. It reads the currently linked contact id,
	 * disconnects that contact if there is one, and then connects contactObj.
	 */
	@Override
	public void updateContact(Context ctx, DomainObject corrObj, DomainObject contactObj) throws LSAException
	{

		try
		{
			Helper.ensureNotNull(corrObj, "Correspondence");
			Helper.ensureNotNull(contactObj, "Contact");

			RelationshipType CorrespondenceContactRel = new RelationshipType(PropertyUtil.getSchemaProperty(ctx, "relationship_Contact"));

			String selectable = "from["+CorrespondenceContactRel.getName()+"].to.id";
			// Only one id is queried, so the first map in the result belongs to corrObj.
			Map <?, ?> mapResult = (Map<?, ?>) QueryUtil.getInfo(ctx, new String[]{corrObj.getId(ctx)}, 
					Helper.stringList(selectable)).get(0);

			String currContactId = (String) mapResult.get(selectable);

			// disconnect whatever Contact is already connected
			if(!Helper.isNullOrEmpty(currContactId))
				corrObj.disconnect(ctx, CorrespondenceContactRel, true, new DomainObject(currContactId));

			// connect the new Contact
			corrObj.addToObject(ctx, CorrespondenceContactRel, contactObj.getId(ctx));
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}     
	}

	/**
	 * Switches the correspondence's policy by mode. A mode that matches the localized public
	 * label, ignoring case, gets the correspondence policy, and one that matches the confidential
	 * label gets the confidential policy.
	 */
	@Override
	public void updateMode(Context ctx, DomainObject docObj, String sMode) throws LSAException
	{
		// These checks run outside the try, so their exceptions are not wrapped again.
		Helper.ensureNotNull(docObj, "correspondence");
		Helper.ensureNotNull(sMode, "sMode");

		String sPublicMode = Helper.getI18NString(ctx, Helper.StringResource.LSA, "LSACommonFramework.Range.CorrespondenceModePublic");
		String sConfidentialMode = Helper.getI18NString(ctx, Helper.StringResource.LSA, "LSACommonFramework.Range.CorrespondenceModeConfidential");
		String publicModePolicy = PropertyUtil.getSchemaProperty(ctx, "policy_Correspondence");
		String confidentialModePolicy = PropertyUtil.getSchemaProperty(ctx, "policy_ConfidentialCorrespondence");


		try
		{
			// sMode is compared against the localized labels, not the policy names. Any value that
			// matches neither label leaves the policy unchanged and raises no error.
			if(sPublicMode.equalsIgnoreCase(sMode))
			{
				docObj.setPolicy(ctx, publicModePolicy);
			}

			else if(sConfidentialMode.equalsIgnoreCase(sMode))
			{
				docObj.setPolicy(ctx, confidentialModePolicy);
			}
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}          

	}

	/**
	 * Creates a correspondence with no parent or contact link, under the given policy. Its work
	 * runs inside Helper.runInTransaction.
	 */
	@Override
	public String create(Context ctx, String symPolicy, Map <?, ?>attributes) throws LSAException {
		try
		{
			Helper.ensureNotEmpty(symPolicy, "symPolicy");
			Helper.ensureNotEmpty(attributes, "attributeMap");

			String corrSource=(String) attributes.get(PropertyUtil.getSchemaProperty(ctx, "attribute_CorrespondenceSource"));
			Helper.ensureNotEmpty(corrSource, "Correspondence Source");


			String corrComm=(String) attributes.get(PropertyUtil.getSchemaProperty(ctx, "attribute_CorrespondenceCommunicator"));
			Helper.ensureNotEmpty(corrComm, "Correspondence Communicator");

			String crrMethod=(String) attributes.get(PropertyUtil.getSchemaProperty(ctx, "attribute_CorrespondenceMethod"));
			Helper.ensureNotEmpty(crrMethod, "Correspondence Method");


			String crrDate=(String) attributes.get(PropertyUtil.getSchemaProperty(ctx, "attribute_CorrespondenceDate"));
			Helper.ensureNotEmpty(crrDate, "Correspondence Date");

			// The trailing arguments arrive as params in this order: attributes is params[0] and
			// symPolicy is params[1]. Reordering them would break the casts inside run.
			return (String) Helper.runInTransaction(ctx, new Helper.Callable() {

				@Override
				public Object run(Context ctx, Object... params) throws LSAException{
					Map <?, ?> attributes = (Map<?, ?>) params[0];
					String symPolicy = (String)params[1];

					String objectId = "";
					try {
						DomainObject doObject = DomainObject.newInstance(ctx);							
						String objId = Helper.autoName(ctx, "type_Correspondence", symPolicy);

						doObject.setId(objId);
						doObject.setAttributeValues(ctx, attributes);
						// The id is returned out of the callable and cast to String, so run must
						// keep returning the autonamed id.
						return objId;

					}catch(Exception ex) {
						throw new LSAException(ex);
					}
				}
			}, attributes, symPolicy);
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}        
	}

	/**
	 * Walks the Correspondence relationship from the correspondence to linked Submission or
	 * Submission Master Record objects. The direction flags are the reverse of getCorrespondences,
	 * and the level is 1. No relationship data is selected.
	 */
	@Override
	public List<Map <?, ?> > getRelatedContextObjects(Context ctx, DomainObject doObj, StringList strLstSelect, String strWhere) throws LSAException
	{

		Helper.ensureNotNull(doObj, "correspondence");
		if(Helper.isNullOrEmpty(strLstSelect))
			strLstSelect = Helper.stringList("id", "type", "name", "revision");

		try
		{	

			return QueryUtil.getRelatedObjects(ctx,doObj,
					"relationship_Correspondence",
					"type_Submission,type_SubmissionMasterRecord",
					strLstSelect,
					Helper.stringList(), true,false, (short) 1,strWhere, "");        			
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}           
	}

	/**
	 * Searches every Correspondence object with the caller's where clause unchanged. Unlike
	 * getContacts, it adds no vault filter.
	 */
	@Override
	public List<Map <?, ?> > getCorrespondences(Context ctx, StringList selectables, String where) throws LSAException {
		try
		{
			if(Helper.isNullOrEmpty(selectables))
				selectables = Helper.stringList("id", "type", 
						"name", "revision");

			return QueryUtil.findObjects(ctx,
					"type_Correspondence",
					where,
					selectables);
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}
	}

	/**
	 * Uses the same logic as updateContact: it disconnects the currently linked contact, if any,
	 * and then connects the given one.
	 */
	@Override
	public void updateCorrespondenceContact(Context ctx,DomainObject correspondence, DomainObject contact) throws LSAException {
		try
		{
			Helper.ensureNotNull(correspondence, "Correspondence");
			Helper.ensureNotNull(contact, "Contact");

			RelationshipType CorrespondenceContactRel = new RelationshipType(PropertyUtil.getSchemaProperty(ctx, "relationship_Contact"));

			String selectable = "from["+CorrespondenceContactRel.getName()+"].to.id";
			Map <?, ?> mapResult = (Map<?, ?>) QueryUtil.getInfo(ctx, new String[]{correspondence.getId(ctx)}, 
					Helper.stringList(selectable)).get(0);

			// As in updateContact, this disconnects only when a contact
			// is connected.
			String currContactId = (String) mapResult.get(selectable);
			// disconnect whatever Contact is already connected
			if(!Helper.isNullOrEmpty(currContactId))
				correspondence.disconnect(ctx, CorrespondenceContactRel, true, new DomainObject(currContactId));
			// connect the Contact
			correspondence.addToObject(ctx, CorrespondenceContactRel, contact.getId(ctx));
		}
		catch (Exception exp)
		{
			throw new LSAException(exp);
		}     

	}
	/**
	 * Links each related item to the correspondence over the Related Items relationship, inside
	 * one transaction.
	 */
	@Override
	public void addRelatedItems(Context ctx, DomainObject correspondence, List<String> relatedItems) throws LSAException
	{
		Helper.ensureNotNull(correspondence, "correspondence");
		Helper.ensureNotEmpty(relatedItems, "related items");

		Helper.runInTransaction(ctx, new Helper.Callable() {
			@Override
			public Object run(Context ctx, Object... params) throws LSAException{

				try
				{
					// The callable uses the captured correspondence and relatedItems directly. The
					// trailing arguments passed to runInTransaction are not read.
					String relAircraft = PropertyUtil.getSchemaProperty(ctx,"relationship_RelatedItems");
					String[] objectIds = relatedItems.toArray(new String[relatedItems.size()]);
					correspondence.addRelatedObjects(ctx, new RelationshipType (relAircraft), true, objectIds);
					return null;
				}
				catch (Exception exp)
				{
					throw new LSAException(exp);
				}
			}
		}, correspondence,relatedItems);
	}
}
