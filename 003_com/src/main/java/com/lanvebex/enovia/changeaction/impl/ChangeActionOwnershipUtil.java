/*
 * Adds or removes an ownership entry that links a person to a business object under a given
 * ownership name. Adding looks up the person's object by name and creates the entry with the given
 * ownership and access. Removing reads the object's entries for that ownership name through an MQL
 * print, finds the first entry that belongs to the person, and deletes it. Both methods throw when
 * the person or the entry cannot be found.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.StringTokenizer;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Public class that manages all the ownership operations on a ChangeAction.
 */
public class ChangeActionOwnershipUtil 
{
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	public static void addOwnerShipToBo(Context iContext,BusinessObject bo, String personName, String aAccess, String aOwnerShip) throws Exception {

		_log.trace("Entering addOwnerShipToBo");
		
		String personName1 = personName;
		
		BusinessObject p = ChangeActionUtil.getPersonObjectFromName(iContext, personName1);
		
		// A name with no matching person object stops the call here, before any ownership is
		// created.
		if (p==null) {
			
			throw new Exception ("Person not found");
			
			
		}
		
		String personId = p.getObjectId();
		
		_log.trace("Adding ownership to person: {}, id: {}", personName1,personId);
	
		// The ownership name comes before the access value here, which is the reverse of this
		// method's parameter order.
		DomainAccess.createObjectOwnership(iContext, bo.getObjectId(), personId, aOwnerShip, aAccess);
		
		ChangeAction._log.trace("Exiting addOwnerShipToBo");

		


}
	
public static void removeOwnerShipToBo(Context iContext,BusinessObject bo, String personName, String aOwnerShip) throws Exception {

		ChangeAction._log.trace("Entering removeOwnerShipToBo");
	
		// This id is used only in the trace message. The delete further down is keyed on the entry
		// read from the object.
		String personId = PersonUtil.getPersonObjectID(iContext, personName);
			
		// The first two fields are wildcards, so every entry under this ownership name matches
		// whatever its other values are.
		String selectable = "ownership["+"*|"+"*|"+aOwnerShip+"]";
		
		String mqlCommand = "print bus $1 select $2 dump $3 ";

		// The entries are dumped as one string separated by '#'. Each entry is then split on '|'
		// into a type field and a person field.
		String result = MqlUtil.mqlCommand(iContext, mqlCommand,false,new String[] {bo.getObjectId(iContext),selectable,"#"});
		
		ChangeAction._log.trace("MQL result is {}",result);
		
		String delimiter = "|";
		
		StringTokenizer stringTokenizer = new StringTokenizer(result, "#");
		
		boolean personFound = false;
		
		String ownerShipType = null;
		String ownerShipPerson = null;
			
		
		// Stops at the first matching entry. ownerShipType and ownerShipPerson keep that entry's
		// values for the delete that follows.
		while (personFound==false && stringTokenizer.hasMoreElements()) {
			
			
			String line = (String) stringTokenizer.nextElement();
			
			ChangeAction._log.trace("Processing line : {}",line);

			StringTokenizer innerStringTokenizer = new StringTokenizer(line,delimiter);
			
			if (innerStringTokenizer.hasMoreElements()) {
				
				ownerShipType = (String) innerStringTokenizer.nextElement();
				
			}
			
			// If an entry has no second field, ownerShipPerson keeps the previous entry's value,
			// and on the first entry it stays null.
			if (innerStringTokenizer.hasMoreElements()) {
				
				ownerShipPerson = (String) innerStringTokenizer.nextElement();
				
			}
			
			// Drops the last four characters before comparing. For example, "jdoe_PRJ" becomes
			// "jdoe", which matches the name "jdoe". A person field shorter than four characters
			// throws StringIndexOutOfBoundsException.
			if (ownerShipPerson.substring(0, ownerShipPerson.length()-4).equals(personName)) {
				
				String lineToBeRemoved = line;
				
				personFound = true;
				
			}
			
		}
		
		if (personFound==false) {
			
			// Also thrown when the result is empty, because the loop then never runs.
			throw new ChangeActionException(personName+" is not a follower of the CA");
			
		}
		
		ChangeAction._log.trace("Removing person {}.{}.{} with id {}",personName,ownerShipType,ownerShipPerson,personId);
		
		// The delete passes the full person field from the matched entry, not the shortened name
		// used in the comparison.
		DomainAccess.deleteObjectOwnership(iContext, bo.getObjectId(), ownerShipType, ownerShipPerson, aOwnerShip);
		
	}
	
}
