/*
 * Sets attribute values that belong to a named business interface, and attaches an interface to an
 * object. setAttributeValuesToInterface rejects null attribute names first. It then collects the
 * interface's attribute names from the context's vault and walks the map's keys. A key that is not
 * on the interface stops the walk with an error. A valid key with a non-null value is written in
 * its own transaction. addBusinessInterface attaches an interface only when no interface of that
 * name is already present. Both methods turn failures into LSAException.
 */
package com.lanvebex.enovia.lsa.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.services.InterfaceAttributesService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AttributeType;
import matrix.db.AttributeTypeList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class contains methods to add and set Interface and their attributes.
 * 
 */
public class InterfaceAttributesServiceImpl extends AbstractService implements InterfaceAttributesService{

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.lsa.services.InterfaceAttributesService#setAttributeValuesToInterface(matrix.db.Context, com.calnera.apps.domain.DomainObject, java.lang.String, java.util.Map)
	 */
	@Override
	public void setAttributeValuesToInterface(Context context, DomainObject dObject, String strInterface, Map mapOfAttributeNameAndValue) throws LSAException {

		StringList defaultFormValueList = null;

		try{

			Helper.ensureNotNull(dObject, "DomainObject");
			Helper.ensureNotNull(strInterface, "symbolic Interface Name");
			Helper.ensureNotNull(mapOfAttributeNameAndValue, "mapOfAttributeNameAndValue");
			Helper.ensureNotEmpty(strInterface, "symbolic Interface Name");

			//--> Attribute names given in the map
			Set AllAttributeNames = mapOfAttributeNameAndValue.keySet();
			// A null key is reported and thrown before the interface is looked up, so nothing is
			// written.
			if(AllAttributeNames.contains(null)){
				messageIfAttributeNameIsNull(context, AllAttributeNames);
			}


			//--> List of all attributes for an interface
			BusinessInterface businessinterface = new BusinessInterface(strInterface, context.getVault());
			AttributeTypeList attributeTypeListForInterface = businessinterface.getAttributeTypes(context);

			List attributesNotOnInterface = new ArrayList(); 
			Iterator itr = mapOfAttributeNameAndValue.keySet().iterator(); 

			//verify attribute on interface and collect error list	

			Iterator attributeTypeListItr = attributeTypeListForInterface.iterator();

			StringList listOfAttributeNames = new StringList();
			while(attributeTypeListItr.hasNext()) 
			{
				AttributeType attributeType = (AttributeType) attributeTypeListItr.next();
				// Valid names come from AttributeType.toString(), and keys must match that text
				// exactly.
				listOfAttributeNames.add(attributeType.toString());
			}

			while(itr.hasNext()) 
			{
				String alignedAttributeName = (String) itr.next();
				// The first unknown key makes messageIfInvalidAttributeNames throw, because the
				// list now holds one entry. Keys visited earlier in the map's iteration order have
				// already been committed and stay set.
				if(!listOfAttributeNames.contains(alignedAttributeName)){
					attributesNotOnInterface.add(alignedAttributeName);
					messageIfInvalidAttributeNames(context, strInterface, attributeTypeListForInterface, attributesNotOnInterface);

				} 

				if (listOfAttributeNames.contains(alignedAttributeName)) {
					// Each attribute is set in its own transaction; a failure aborts only that one
					// and is then rethrown, ending the loop.
					ContextUtil.startTransaction(context, true);
					try {  
						String alignedAttributeValue = (String) mapOfAttributeNameAndValue.get(alignedAttributeName);
						// A null value writes nothing, but the empty transaction is still
						// committed.
						if(null != alignedAttributeValue) {
							if (!attributesNotOnInterface.contains(alignedAttributeName)) {
								dObject.setAttributeValue(context, alignedAttributeName, alignedAttributeValue);
							}
						} 

						ContextUtil.commitTransaction(context);
					} catch (Exception ee) {
						ContextUtil.abortTransaction(context);
						throw ee;
					}

				}

			} // while 

		}catch(Exception e){
			// Only the exception's message text is carried into the new LSAException.
			throw new LSAException(e.getLocalizedMessage());
		}

	}

	/**
	 * error message:no attribute name given
	 * @param context
	 * @param arrayOfAttributeNames
	 * @throws LSAException
	 */
	private void messageIfAttributeNameIsNull(Context context, Set<String> arrayOfAttributeNames)
	throws LSAException {

		// Sends the error label key, with the set's string form appended, to mqlError, then throws
		// with the same set in the message.
		Helper.mqlError(context, Helper.StringResource.LSA,"emxLSACommonFramework.error.label.NullAttributesNames" + arrayOfAttributeNames);
		throw new LSAException("Attribute name/names found null!!! Attribute List is: " + arrayOfAttributeNames);

	}

	/**
	 * error message: list of attribute not found on interface
	 * @param context
	 * @param symbolicInterfaceName
	 * @param attributeTypeList
	 * @param arrayOfAttributeNames
	 * @throws LSAException
	 */
	private void messageIfInvalidAttributeNames(Context context, String symbolicInterfaceName, AttributeTypeList attributeTypeList, List<String> arrayOfAttributeNames) 
	throws LSAException {

		// Throws only when at least one invalid name has been collected; with an empty list it
		// does nothing.
		if (!arrayOfAttributeNames.isEmpty()) {
			Helper.mqlError(context, Helper.StringResource.LSA,"emxLSACommonFramework.error.label.InvalidAttributesNames" + arrayOfAttributeNames);
			throw new LSAException("Attributes not on interface:\n" + arrayOfAttributeNames);	

		}

	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.lsa.services.InterfaceAttributesService#addBusinessInterface(matrix.db.Context, com.calnera.apps.domain.DomainObject, matrix.db.BusinessInterface)
	 */
	@Override
	public void addBusinessInterface(Context context, DomainObject dObject, BusinessInterface bInterface) throws LSAException{

		try {

			Helper.ensureNotNull(dObject, "DomainObject");
			Helper.ensureNotNull(bInterface, "bInterface");

			BusinessInterfaceList businessInterfaceList = dObject.getBusinessInterfaces(context);
			List biList = new ArrayList();

			for (Iterator itr = businessInterfaceList.iterator(); itr.hasNext();)
			{
				BusinessInterface objB1 = (BusinessInterface)itr.next();
				biList.add(objB1.getName());
			}
			// Interfaces are compared by name, so calling this again with an interface already
			// present leaves the object unchanged.
			if (!biList.contains(bInterface.getName())) { 
				dObject.addBusinessInterface(context, bInterface);
			}
		}
		catch (Exception e)
		{
			// Any failure in the try block, including from reading the current interfaces, is
			// reported with this same "not allowed on type" message.
			throw new LSAException("Interface: " + bInterface.getName()  
					+ " not allowed on type: " + dObject.getTypeName());
		}

	}

}
