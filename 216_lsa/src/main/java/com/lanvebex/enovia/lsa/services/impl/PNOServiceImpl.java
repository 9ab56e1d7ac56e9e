/*
 * Reassigns ownership and primary organization for a batch of objects. Both methods first require
 * that every id is non-blank and that all the objects share one type. changeAssignment checks that
 * the given object is a Person. It then sets the attribute map and the owner on every object
 * inside one transaction. setPrimaryOrganization decides on an organization name and changes each
 * object whose current organization differs from it. Each change is a separate MQL command outside
 * any transaction started here.
 */
package com.lanvebex.enovia.lsa.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.services.PNOService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This class contains the implementation of methods to change ownership 
 * and primary organization of Object(s). 
 * 
 */
public class PNOServiceImpl extends AbstractService implements PNOService{

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.lsa.services.PNOService#changeAssignment(matrix.db.Context, com.calnera.apps.domain.DomainObject, java.util.Map, java.lang.String)
	 */
	@Override
	public void changeAssignment(Context context, DomainObject personObject, Map<String, String> attribute,
			String...objectIds) throws LSAException {
		try {
			Helper.ensureNotNull(personObject, Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Common.NullOwnerError"));
			// getTypeKindOf returns a map, and the object counts as a Person if any of its values
			// is TRUE.
			boolean isTypePerson = Helper.getTypeKindOf(context, personObject, "type_Person").containsValue(Boolean.TRUE);
			if(!isTypePerson){
				throw new LSAException(Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Common.InvalidPerson"));
			}
			String ownerName = personObject.getInfo(context, DomainObject.SELECT_NAME);		
			Helper.ensureNotNull(attribute, Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Common.NullAttributeMapError"));

			
			// Every attribute value is checked for null before any object is touched, so a null
			// value fails with no partial write.
			Collection<String> attributeValueSet = attribute.values();
			for (String attributeValue : attributeValueSet) {
				Helper.ensureNotNull(attributeValue, Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Common.NullAttributeMapValueError"));
			}
			
			Helper.ensureAllNotBlank(objectIds, Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Common.NullDomainObjectError"));		
						
			List objectInfo = QueryUtil.getInfo(context, objectIds, Helper.stringList(DomainObject.SELECT_TYPE));
			String strObjectInfo = "";
			HashSet typeSet = new HashSet();
			
			for (Iterator iterator = objectInfo.iterator(); iterator.hasNext();) {
				Map objectInfoMap = (Map) iterator.next();
				typeSet.add((String)objectInfoMap.get(DomainObject.SELECT_TYPE));				
			}
			
			// All ids must resolve to one type. Example: two objects of type A and one of type B
			// give a set of size 2 and are rejected.
			if (typeSet.size()>1) {
				//Selected objects are of different type
				throw new LSAException(Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Common.DifferentTypeError"));
			}
			
			// Attribute and owner updates for all ids share this transaction, so a failure on any
			// object aborts the changes to every object.
			ContextUtil.startTransaction(context, true); 
			try {
				for (String stringObjectId : objectIds) {
					DomainObject domainObject = DomainObject.newInstance(context, stringObjectId); 
					domainObject.setAttributeValues(context, attribute); 
					//setting ownership of all selected Objects to given Person Object
					domainObject.setOwner(context, ownerName); 
				}
				ContextUtil.commitTransaction(context);
			} catch (Exception exception) {
				ContextUtil.abortTransaction(context);
				// This exception is wrapped a second time by the outer catch.
				throw new LSAException(exception);
			}

		} catch (Exception e) {
			throw new LSAException(e);
		}	

	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.lsa.services.PNOService#setPrimaryOrganization(matrix.db.Context, com.calnera.apps.domain.DomainObject, java.lang.String)
	 */
	@Override
	public void setPrimaryOrganization(Context context,
			DomainObject organizationObject, String... objectIds)throws LSAException {
		try{
			String strOrganization = new String();
			// Organization choice: if an organization object is given and exists, its name is
			// used. Otherwise the user's company name is used, but only when the default security
			// context is null or empty. In any other case strOrganization stays empty and no
			// object is changed.
			if(null != organizationObject && organizationObject.exists(context)){
				boolean isTypeOrganization = Helper.getTypeKindOf(context, organizationObject, "type_Organization").containsValue(Boolean.TRUE);
				if(!isTypeOrganization){
					throw new LSAException(Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Common.InvalidOrganizationError"));
				}
				strOrganization = organizationObject.getInfo(context, DomainObject.SELECT_NAME);
			}else{
				if(Helper.isNullOrEmpty(PersonUtil.getDefaultSecurityContext(context))){
					DomainObject company = DomainObject.newInstance(context, PersonUtil.getUserCompanyId(context));
					strOrganization = company.getInfo(context, DomainObject.SELECT_NAME);
				}
			}

			Helper.ensureAllNotBlank(objectIds, Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Common.NullDomainObjectError"));
			
			List objectInfo = QueryUtil.getInfo(context, objectIds, Helper.stringList(DomainObject.SELECT_TYPE));
			HashSet typeSet = new HashSet();
			
			for (Iterator iterator = objectInfo.iterator(); iterator.hasNext();) {
				Map objectInfoMap = (Map) iterator.next();
				typeSet.add((String)objectInfoMap.get(DomainObject.SELECT_TYPE));				
			}
			
			if (typeSet.size()>1) {
				//Selected objects are of different type
				throw new LSAException(Helper.getI18NString(context, Helper.StringResource.LSA,"LSACommonFramework.Common.DifferentTypeError"));
			}
			// Objects are modified one by one with no transaction here, so changes made before a
			// failing id remain.
			for (String stringObjectId : objectIds) {
				DomainObject domainObject = DomainObject.newInstance(context, stringObjectId);
				String strOld = domainObject.getInfo(context, DomainObject.SELECT_ORGANIZATION);
				
				// Skips objects whose organization already matches, ignoring case, and does
				// nothing when no organization name was chosen.
				if(!Helper.isNullOrEmpty(strOrganization) && !(strOrganization.equalsIgnoreCase(strOld))){
					// The object id and organization name are passed as separate arguments that
					// fill $1 and $2.
					MqlUtil.mqlCommand(context, "mod bus $1 organization $2", true, new String[] { stringObjectId, strOrganization });
				}
			}

		}catch(Exception e){
			throw new LSAException(e);
		}
	}
}
