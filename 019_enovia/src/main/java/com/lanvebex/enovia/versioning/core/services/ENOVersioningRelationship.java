package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a relationship
 */
public class ENOVersioningRelationship implements Comparable<ENOVersioningRelationship> {
    
    protected String             _physicalId   = null;
    protected String             _logicalId  = null;
    protected String             _majorId   = null;
    protected String             _type         = null;
    protected String             _to           = null;
    protected String             _from         = null;
    protected String             _owner        = null;
    protected String             _locker       = null;
    protected String             _creationDate = null;
    protected String             _modifyDate   = null;
    protected String             _cestamp      = null;
   
    /**
     * This can be null. getAttributeValues then returns null, and setAttributeValues stores the
     * caller's map without copying it.
     */
    protected Map<String,ENOVersioningAttribute>   _attributeValueMap = null;
    
    public static final String TO_NAME = "to";
    public static final String FROM_NAME = "from";

    /**
     * Class Constructor for a relationship
     * @param physicalId - physicalId of relationship
     */
    public ENOVersioningRelationship(String physicalId) {
        _physicalId = physicalId;
    }

    /**
     * Class Constructor for a relationship
     * @param type the relationship type
     * @param physicalId - physicalId of relationship
     */
    public ENOVersioningRelationship(String type,
                                       String physicalId) {
        _type         = type;
        _physicalId = physicalId;
    }

    /**
     * Get the relationship physicalId
     * @return the physicalId
     */
    public String getPhysicalId() {
        return _physicalId;
    }

    /**
     * Get the from information
     * @return the ( from ) rel
     */
    public String getObjectIdFrom() {
        return _from;
    }

    /**
     * Set the from information
     * @param iRelFrom the ( from ) rel
     */
    public void SetObjectIdFrom(String iRelFrom) {
        _from = iRelFrom;
    }

    /**
     * Get the to information
     * @return the ( to ) rel
     */
    public String getObjectIdTo() {
        return _to;
    }

    /**
     * Set the to information
     * @param iRelTo the ( to ) rel
     */
    public void SetObjectIdTo(String iRelTo) {
        _to = iRelTo;
    }
    /**
     * Get the relationship creation Date
     * @return the creation Date
     */
    public String getCreationDate() {
        return _creationDate;
    }

    /**
     * Get the relationship logical Id instance
     * @return the logicalId
     */
    public String getLogicalId() {
       return _logicalId;
    }

    /**
     * Set the relationship logical Id instance
     * @param iLogicalId the logical Id on the relationship
     */
    public void setLogicalId(String iLogicalId) {
        _logicalId = iLogicalId;
    }

    /**
     * Get the major Id value on this instance
     * @return the major Id of the relationship
     */
    public String getMajorId() {
       return _majorId;
    }

    /**
     * Set the major Id of this relationship instance
     * @param iMajorId the major Id on the relationship
     */
    public void setMajorId(String iMajorId) {
        _majorId = iMajorId;
    }

    /**
     * Get the relationship type
     * @return the type
     */
    public String getType() {
        return _type;
    }

    /***
     * Sets the type on the relationship instance
     * @param iTypeValue the type value to set
     */
    public void setType(String iTypeValue) {
        _type = iTypeValue;
    }

    /**
     * Get the relationship owner
     * @return the owner (user)
     */
    public String getOwner() {
        return _owner;
    }

    /**
     * Sets the owner on the relationship instance
     * @param iOwnerValue the user owner of the relationship
     */
    public void setOwner(String iOwnerValue) {
        _owner = iOwnerValue;
    }

    /**
     * Get the relationship locker user
     * @return the locker ( user/if locked )
     */
    public String getLocker() {
        return _locker;
    }

    /**
     * Sets the locker user on the relationship instance
     * @param iLockerValue the user locker of the relationship
     */
    public void setLocker(String iLockerValue) {
       _locker = iLockerValue;
    }

    /***
     * Set the relationship creation date
     * @param iRelationCreationDate - relationship creation date
     */
    public void setCreationDate(String iRelationCreationDate) {
        // Both date setters store the ISO 8601 form from
        // ENOVersioningVersion.TransformDateToISO8601, so the getters never return the raw input.
        _creationDate = ENOVersioningVersion.TransformDateToISO8601(iRelationCreationDate);
    }

    /***
     * Get the relationship  modification date
     * @return String - the relationship modification date
     */
    public String getModificationDate() {
      return _modifyDate;
    }

    /**
     * Sets the instance CESTAMP value
     * @param iInstanceCESTAMP the instance CESTAMP
     */
    public void setCESTAMP(String iInstanceCESTAMP) {
        _cestamp = iInstanceCESTAMP;
    }
    
    /**
     * Get the instance CESTAMP Value
     * @return the CESTAMP
     */
    public String getCESTAMP() {
        return _cestamp;
    }

    /**
     * Set the relationship modification date
     * @param iRelationModificationDate - the relationship modification date
     */
    public void setModificationDate(String iRelationModificationDate) {
        _modifyDate = ENOVersioningVersion.TransformDateToISO8601(iRelationModificationDate);
    }
    
    public Map<String,ENOVersioningAttribute>   getAttributeValues() {
        return _attributeValueMap;
    }
        
    public void setAttributeValues(Map<String,ENOVersioningAttribute>  iAttributeValueMap) {
        _attributeValueMap = iAttributeValueMap;
    }
    
    /**
     * Adds the attributes selected by the flag bits, then the attribute value map, to the given map
     * (a new map when null)
     */
    public Map<String,ENOVersioningAttribute> fillAttributes(Map<String,ENOVersioningAttribute> iAttributeMap, int iFlag) {
        
        // When the caller passes a map, entries are added into it and the same instance is
        // returned. Keys already present are overwritten.
        Map<String,ENOVersioningAttribute>  theAttrMap = iAttributeMap;
        if (iAttributeMap==null) {
           theAttrMap = new HashMap<>();
        }
         
        // Flag bits select the groups: 1 adds type, owner, cestamp and locker; 0x40 adds to and
        // from; 2 adds logicalId and majorId. For example, iFlag 0x43 adds all three groups. Null
        // or empty fields are always skipped.
        if ((iFlag&1)!=0) {
                        
            if ( _type!=null && !_type.isEmpty() )
               theAttrMap.put("type", new ENOVersioningAttribute((short) 1, _type));
                
            if ( _owner!=null && !_owner.isEmpty() )
                theAttrMap.put("owner", new ENOVersioningAttribute((short) 1, _owner));
            
            if ( _cestamp!=null && !_cestamp.isEmpty() )
                theAttrMap.put("cestamp", new ENOVersioningAttribute((short) 5, _cestamp));
                            
            if ( _locker!=null && !_locker.isEmpty() )
                theAttrMap.put("locker", new ENOVersioningAttribute((short) 1, _locker));
        }
        
        if ((iFlag&0x40)!=0) {
                        
            if ( _to!=null && !_to.isEmpty() )
               theAttrMap.put("to", new ENOVersioningAttribute((short) 1, _to));
                
            if ( _from!=null && !_from.isEmpty() )
                theAttrMap.put("from", new ENOVersioningAttribute((short) 1, _from));
        }

        if ((iFlag&2)!=0) {
                        
            if ( _logicalId!=null && !_logicalId.isEmpty() )
                theAttrMap.put("logicalId", new ENOVersioningAttribute((short) 6, _logicalId));
            
            if ( _majorId!=null && !_majorId.isEmpty() )
                theAttrMap.put("majorId", new ENOVersioningAttribute((short) 6, _majorId));
        }
          
        // The attribute value map is merged last, so its entries replace any built-in field with
        // the same key, such as "type".
        if (_attributeValueMap!=null)
            theAttrMap.putAll(_attributeValueMap);
        
        return theAttrMap;
    }
    
    /**
     * Default form of relationship attribute values in JSon formatted string
     * 
     * @return Relationship attribute JSon string
     */
    public String getAttributesAsJson() {
       
        StringBuilder ret = new StringBuilder();
         
        // Each field is written with a leading comma, so a non-empty result starts with "," and is
        // meant to be appended after other JSON members. Values are not escaped, so a quote inside
        // one breaks the JSON.
        if ( _type!=null && !_type.isEmpty() )
                ret.append(",").append("\"").append("type").append("\"").append(":").append("\"").append(_type).append("\"");
            
        if ( _logicalId!=null && !_logicalId.isEmpty() )
                ret.append(",").append("\"").append("logicalId").append("\"").append(":").append("\"").append(_logicalId).append("\"");
            
        if ( _majorId!=null && !_majorId.isEmpty() )
                ret.append(",").append("\"").append("majorId").append("\"").append(":").append("\"").append(_majorId).append("\"");
        
        if ( _owner!=null && !_owner.isEmpty() )
                ret.append(",").append("\"").append("owner").append("\"").append(":").append("\"").append(_owner).append("\"");
            
        if ( _locker!=null && !_locker.isEmpty() )
                ret.append(",").append("\"").append("locker").append("\"").append(":").append("\"").append(_locker).append("\"");
               
        if ( _cestamp!=null && !_cestamp.isEmpty() )
                ret.append(",").append("\"").append("cestamp").append("\"").append(":").append("\"").append(_cestamp).append("\"");

        if ( _to!=null && !_to.isEmpty() )
                ret.append(",").append("\"").append("to").append("\"").append(":").append("\"").append(_to).append("\"");
        
        if ( _from!=null && !_from.isEmpty() )
                ret.append(",").append("\"").append("from").append("\"").append(":").append("\"").append(_from).append("\"");
        
        return ret.toString();
    }

    /**
     * Compares this object with the specified object for order.  Returns a
     * negative integer, zero, or a positive integer as this object is less
     * than, equal to, or greater than the specified object.
     * @param o Object to be compared with the (relationship as compared to)
     * @return the comparison of the physicalIds
     */
    @Override public int compareTo(ENOVersioningRelationship o) {
        // Orders by physicalId only. A relationship with a null physicalId, on either side, throws
        // NullPointerException. Because equals is not overridden, this ordering is not consistent
        // with equals.
        return _physicalId.compareTo(o.getPhysicalId());
    }
}
