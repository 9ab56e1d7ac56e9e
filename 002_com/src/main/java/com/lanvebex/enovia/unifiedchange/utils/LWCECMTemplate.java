/*
 * Extends the lightweight template object to record what a caller changes on it. It records
 * attribute names that were set successfully, the name and the policy, and the knowledge types of
 * added business interfaces. Changes flow through the overridden setters into two sets, and the
 * getters hand out copies, so callers can read the record without altering it.
 */
package com.lanvebex.enovia.unifiedchange.utils;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweInstanceModifiedAttributes;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import java.util.HashSet;
import java.util.Set;

import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class LWCECMTemplate extends LWCTemplate implements IKweInstance, IKweInstanceModifiedAttributes
{
    /**
     * Names of changed attributes; because this is a set, setting the same attribute twice records
     * it once.
     */
    private Set<String> _modifiedAttributeName = new HashSet<String>();
    
    /**
     * Knowledge types of the added interfaces; this can hold null when the dictionary has no type
     * with that name.
     */
    private Set<IKweType> _addedExtensions = new HashSet<IKweType>();
    
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * ECMTemplate constructor
     * 
     * @param iContext
     * @param iId
     * @throws Exception
     */
    public LWCECMTemplate(Context iContext, String iId) throws Exception
    {
        super(iContext, iId);
    }
    
    public String getName(Context iContext)  throws Exception
    {
        // Reads the name through the same internal getter used for attributes and returns it as a
        // string.
        return getValueInternal(iContext, "name").stringValue() ;
    }

    @Override
    protected int setValueInternal(Object iContext, String iAttributeName, IKweValue iValue)
    {
        _log.trace("LWCECMTemplate setValueInternal for iAttributeName : {}", iAttributeName);
        
        int result = super.setValueInternal(iContext, iAttributeName, iValue);
        
        _log.trace("ret : {}", result);
        
        // a zero result means the value was set
        if(result == 0)
        {
            _modifiedAttributeName.add(iAttributeName);
        }
        
        return result;
    }
    
	@Override
	public void addBusinessInterface(Context iContext, BusinessInterface iInterface) throws MatrixException {
		
		_log.trace("LWCECMTemplate addBusinessInterface for iInterface named : {}", iInterface.getName());
		
		// The parent add runs first, so an interface whose add throws is never recorded.
		super.addBusinessInterface(iContext, iInterface);
		
		_addedExtensions.add(KweInterfacesServices.getKweDictionary().findType(iContext, iInterface.getName()));
	}
		
    public Set<IKweType> getAddedExtensions()
    {
    	for(IKweType extension : _addedExtensions){
    		_log.trace("LWCECMTemplate getAddedExtensions returns : {}", extension != null ? extension.getName() : null);
    	}
    	
        // Returns a copy, so changes to the returned set do not affect the record.
        return new HashSet<IKweType>(_addedExtensions);
    }

    public Set<String> getModifiedAttributeNames()
    {
    	_log.trace("LWCECMTemplate getModifiedAttributeNames returns : {}", _modifiedAttributeName);
    	
    	return new HashSet<String>(_modifiedAttributeName) ;
    }

    /**
     * Set the policy 
     */
    @Override
    public void setPolicy(String iValue)
    {
        _log.trace("LWCECMTemplate setPolicy : {}",  iValue);
        
        super.setPolicy(iValue);
        // The policy, like the name below, is recorded on every call, whether or not the value
        // actually differs.
        _modifiedAttributeName.add("policy");
    }
    
    /**
     * Set the name 
     */
    @Override
    public void setName(String iValue)
    {
    	_log.trace("LWCECMTemplate setName : {}",  iValue);
    	
        super.setName(iValue);
        _modifiedAttributeName.add("name");
    }

    /**
     * Set an attribute value from its dictionary name and Kwe value
     * @throws Exception 
     */
    public int setValueFromDictionaryAttributeNameAndKweValue(Object iContext, String iAttributeName, IKweValue iValue) throws Exception
    {
        // iValue must be non-null, because its string form is logged before the set.
        _log.trace("LWCECMTemplate setValueFromDictionaryAttributeNameAndKweValue starts with iAttributeName : {} and iValue as string : {}", iAttributeName, iValue.asString());
    	
        // Goes through the overridden setValueInternal, so a successful set is recorded like any
        // other.
        return setValueInternal(iContext, iAttributeName,iValue);
    }
}
