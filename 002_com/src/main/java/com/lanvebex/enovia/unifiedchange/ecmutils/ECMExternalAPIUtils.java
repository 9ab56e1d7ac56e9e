package com.lanvebex.enovia.unifiedchange.ecmutils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;

public class ECMExternalAPIUtils
{
	protected static final org.slf4j.ext.XLogger _log = org.slf4j.ext.XLoggerFactory.getXLogger ( "ChangeCommon" );

	
	/**
     * Looks up an attribute by name in the given list
     * @param attributes an attribute matrix object list
     * @param attributeName the attributeName to be found
     * @return the found attribute. If it does not exist a new empty attribute is created with the attributeName; null if attributeName is null
     */
	public static Attribute getAttributeFromList(AttributeList attributes, String attributeName)
	{
	    _log.trace("getAttributeFromList start");

		if (attributeName == null)
            return null;

        // A null attribute list raises NullPointerException; the first attribute with a matching
        // name wins.
        for (Iterator i = attributes.iterator(); i.hasNext(); )
        {
            Attribute attribute      = (Attribute)(i.next());
            AttributeType attributeType = attribute.getAttributeType ( );
            String attributeTypeName = attributeType.getName();
        	_log.trace("attributeName : {}",attributeTypeName);
            String attributeValue = attribute.getValue();
        	_log.trace("attributeValue : {}",attributeValue);

            if (attributeName.equals(attributeTypeName))
            {
                return  attribute;
            }
        }
	    _log.trace("getAttributeFromList end");

        // The new attribute is not added to the list; callers must add it themselves if they want
        // it stored.
        return new Attribute( new AttributeType(attributeName) , "");
    }
	
	
	/**
	 * Return true if all the new attribute names are defined with a non-empty value in the Matrix Attribute List
	 * @param newAttributeNames the new attribute names to be added
	 */
	public static boolean checkAttributesAreDefined(AttributeList attributesOfParent,String...newAttributeNames) 
	{
	    _log.trace("checkAttributesAreDefined start");
	    
	    // Duplicate names collapse to one entry; with no names given the result is true at once.
	    Set<String> attributeNameToBeDefined = new HashSet<String>(Arrays.asList(newAttributeNames));
    	_log.trace("attributeNameToBeDefined : {}",attributeNameToBeDefined );

		// Stops as soon as every name has been found, skipping the rest of the list.
		for (Iterator i = attributesOfParent.iterator(); i.hasNext()&& !attributeNameToBeDefined.isEmpty(); )
        {
            Attribute attribute      = (Attribute)(i.next());
            AttributeType attributeType = attribute.getAttributeType ( );
            String attributeName = attributeType.getName();
        	_log.trace("attributeName : {}",attributeName);
            String attributeValue = attribute.getValue();
        	_log.trace("attributeValue : {}",attributeValue);

            // An attribute present with an empty or null value counts as undefined, so a later
            // duplicate with a value can still satisfy it.
            if (attributeNameToBeDefined.contains(attributeName)
            		&&
            		( attributeValue != null && !attributeValue.isEmpty() )
            	)
            {
            	attributeNameToBeDefined.remove(attributeName);
            }
        }
        _log.trace("checkAttributesAreDefined end");
        return attributeNameToBeDefined.isEmpty();
	}
	
	/**
	 * Initialize The AttributeList if it was never done with the attributeName and an empty value
	 */
	public static void initializeAttribute(AttributeList attributesOfParent, String newAttributeName) 
	{
		initializeAttribute(attributesOfParent,newAttributeName,"");
	}
	
	/**
	 * Initialize The AttributeList if it was never done with the attributeName and a defined value
	 */
	public static void initializeAttribute(	AttributeList attributesOfParent, String newAttributeName, String newAttributeValue) 
	{
		_log.trace("initializeAttribute start : {}, {}",newAttributeName,newAttributeValue);

		// An attribute present but empty also triggers the add, so the list may then hold two
		// attributes with this name.
		if ( attributesOfParent.isEmpty() || ( !checkAttributesAreDefined(attributesOfParent,newAttributeName)  ) )
	    {
			attributesOfParent.add ( new Attribute ( newAttributeName , newAttributeValue));
			_log.trace("initializeAttribute end : {}, {}",newAttributeName,newAttributeValue);
	    }
	}
	
}
