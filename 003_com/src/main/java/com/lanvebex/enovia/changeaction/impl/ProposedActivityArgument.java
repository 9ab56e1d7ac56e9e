/*
 * Wraps one change-action operand that may be a business object, a relationship, a plain String or
 * a FakeArgument placeholder, held in a single Object field and read back through type-checked
 * getters that return null when the kind does not match. The two static converters map between
 * this wrapper and the resource handler types. A placeholder becomes a handler from its stored ids
 * and path type alone, while a live business object or relationship is described through the
 * database context. Going the other way, each handler kind maps onto one constructor of this
 * class.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicBusinessObjectOrRelationship;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.UndefinedHandler;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Deprecated
public class ProposedActivityArgument implements IOperationArgument,IBusinessObjectOrRelationshipObject, IPublicBusinessObjectOrRelationship {
	/**
	 * The logger is obtained for the ChangeAction class, so anything logged here appears under
	 * that category.
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Holds one of FakeArgument, String, BusinessObject or Relationship, or null; only the Object
	 * constructor checks the kind at run time.
	 */
	protected Object _argument = null;
	/**
	 * Type and physical id are set by the typed and copy constructors; the Object constructor
	 * leaves both null, so getType and getPhysicalid then return null even when a wrapped
	 * FakeArgument carries its own values.
	 */
	protected String _type = null;
	protected String _pid = null;

	public ProposedActivityArgument(BusinessObject bo, String type, String phid){
		_argument = bo ;
		_type = type ;
		_pid = phid ;
	}
	public ProposedActivityArgument(Relationship rel, String type, String phid){
		_argument = rel ;
		_type = type ;
		_pid = phid ;
	}
	/**
	 * Copies per kind: a FakeArgument or BusinessObject goes through its copy constructor, a
	 * Relationship is rebuilt from its name, and a String is shared since it is immutable; a null
	 * source leaves argument, type and id all null.
	 */
	public ProposedActivityArgument(ProposedActivityArgument obj) throws Exception{
		if(obj != null && obj._argument != null){
			if(obj._argument instanceof FakeArgument){
				_argument = new FakeArgument((FakeArgument)((FakeArgument)obj._argument));
			} else if(obj._argument instanceof String){
				_argument = (String)obj._argument ;
			} else if(obj._argument instanceof BusinessObject){
				_argument = new BusinessObject((BusinessObject)obj._argument);
			} else if(obj._argument instanceof Relationship){
				_argument = new Relationship(((Relationship)obj._argument).getName());
			}
		} else {
			_argument = null ;
		}
		if(obj != null){
			_type = obj._type ;
			_pid = obj._pid ;
		}
	}
	/**
	 * Accepts null or one of the four supported kinds; anything else, e.g. an Integer, throws
	 * ChangeActionException before any field is set.
	 */
	public ProposedActivityArgument(Object argument) throws ChangeActionException{
		if(argument != null && (!(argument instanceof FakeArgument)) && (!(argument instanceof String)) && (!(argument instanceof BusinessObject)) && (!(argument instanceof Relationship)) ){
			throw new ChangeActionException("Incompatible type");
		}
		_argument = argument ;
	}
	public FakeArgument getFakeArgument(){
		if(_argument != null && _argument instanceof FakeArgument){
			return (FakeArgument)_argument ;
		}
		return null ;
	}
	/**
	 * Each call builds a new Relationship from the stored one's name rather than returning the
	 * stored instance.
	 */
	public Relationship getArgumentAsRelationship(){
		if(_argument != null && _argument instanceof Relationship){
			return new Relationship(((Relationship)_argument).getName());
		}
		return null ;
	}
	public String getArgumentAsString(){
		if(_argument != null && _argument instanceof String){
			return (String)_argument ;
		}
		return null ;
	}
	/**
	 * Each call returns a new BusinessObject made with the copy constructor, not the stored
	 * reference.
	 */
	public BusinessObject getArgumentAsBusinessObject(){
		if(_argument != null && _argument instanceof BusinessObject){
			return new BusinessObject((BusinessObject)_argument);
		}
		return null ;
	}
	public boolean isArgumentNull(){
		if(_argument == null ){
			return true ;
		}
		return false ;
	}
	/**
	 * Tries the kinds in order: a business object gives its object id, a relationship its name, a
	 * placeholder its _pid; a String argument or null gives null.
	 */
	public String getId(){
		BusinessObject bo = getArgumentAsBusinessObject();
		if(bo != null)
			return bo.getObjectId();
		Relationship rel = getArgumentAsRelationship();
		if(rel != null)
			return rel.getName() ;
		FakeArgument fake = getFakeArgument();
		if(fake != null)
			return fake._pid ;
		return null ;
	}
	public String getType(){
		return _type ;
	}
	public String getPhysicalid(){
		return _pid ;
	}
	
	/**
	 * Checks the placeholder's path type first, then the live object; a placeholder with a path
	 * type other than 0, 1 or 2 falls through to the live-object checks, and if neither a business
	 * object nor a relationship comes back the result is null.
	 */
	public static ResourceHandler convertToResourcePointer(Context context, IBusinessObjectOrRelationshipObject obj) throws Exception{
    	if(obj == null) return null ;
    	    	
    	if(obj.getFakeArgument()!=null && obj.getFakeArgument()._pathConstantType == 1){
    		//it was a business object that was deleted    		
    		FakeArgument f = obj.getFakeArgument();
   
    		// Built from stored fields only, without the context; here the physical id goes to
    		// setURI, whereas the relationship branch uses setPhysicalId.
    		return new BusinessObjectHandler.Builder().setURI(f._pid).setType(f._type).setLogicalId(f._lid).setMajorId(f._mid).setUpdateStamp(f._ceStamp).build();
    	}else if(obj.getFakeArgument()!=null && obj.getFakeArgument()._pathConstantType == 2){
    		//it was a relationship that was deleted
    		FakeArgument f = obj.getFakeArgument();
    		
    		return new RelationshipHandler.Builder().setPhysicalId(f._pid).setType(f._type).setLogicalId(f._lid).setMajorId(f._mid).setUpdateStamp(f._ceStamp).build();
    	}else if(obj.getFakeArgument()!=null && obj.getFakeArgument()._pathConstantType == 0){
    		//it was a resource that was deleted
    		FakeArgument f = obj.getFakeArgument();
    		// The undefined handler takes the stamp through setCeStamp rather than setUpdateStamp.
    		return new UndefinedHandler.Builder().setURI(f._pid).setType(f._type).setLogicalId(f._lid).setMajorId(f._mid).setCeStamp(f._ceStamp).build();
    	}else{    	
    		if(obj.getArgumentAsBusinessObject()!=null){
    			BusinessObject bo = obj.getArgumentAsBusinessObject();

    			// Live objects are described by setGlobalInfo through the context instead of from
    			// stored fields.
    			return new BusinessObjectHandler.Builder().setGlobalInfo(context, bo).build();
    		}else if(obj.getArgumentAsRelationship()!=null){
    			Relationship rel = obj.getArgumentAsRelationship();

    			return new RelationshipHandler.Builder().setGlobalInfo(context, rel).build();
    		}
    	}

    	return null;    	
    }
	
	/**
	 * Business object and relationship handlers map to the typed constructors and an undefined
	 * handler to a path-type-0 placeholder; a null resource, any other handler kind or any
	 * exception gives null, and no path-type-1 or 2 placeholder is produced here.
	 */
	public static IBusinessObjectOrRelationshipObject convertFromResourcePointer(ResourceHandler resource){
		try{
			if(resource == null)
				return null;
			if(resource instanceof BusinessObjectHandler){
				BusinessObjectHandler busRsc = (BusinessObjectHandler)resource;
				return new ProposedActivityArgument(busRsc.getBusinessObject(), busRsc.getType(), busRsc.getPhysicalId());
			}if(resource instanceof RelationshipHandler){
				RelationshipHandler relRsc = (RelationshipHandler)resource;
				return new ProposedActivityArgument(relRsc.getRelationship(), relRsc.getType(), relRsc.getPhysicalId());
			}else if(resource instanceof UndefinedHandler){
				UndefinedHandler undefinedHandler = (UndefinedHandler)resource;
				// This wrapper goes through the Object constructor, so its own type and physical
				// id stay null and those values live only inside the FakeArgument.
				return new ProposedActivityArgument(new FakeArgument(undefinedHandler.getPhysicalId(), undefinedHandler.getLogicalId(), undefinedHandler.getMajorId(), undefinedHandler.getType(), undefinedHandler.getCeStamp(), 0));
			}
		}catch(Exception ex){
			return null;
		}
		return null; 
	}
}
