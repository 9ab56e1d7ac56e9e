package com.lanvebex.enovia.xapps.dsrsc.V1.payload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class dsrscInstancePayload {
	
	/**
	 * The key constants must stay compile-time constants because the annotations below use them.
	 */
	private static final String 						_sRefObject 			= "referencedObject";
	/**
	 * Both payload fields belong to each instance, so every instance holds its own referenced object and
	 * attributes object. Each starts as an empty object rather than null.
	 */
	private dsrcsInstanceReferencedObjectPayload _refObject 				= new dsrcsInstanceReferencedObjectPayload();
	private static final String					    	_sAttributes 			= "attributes";
	private dsrscInstanceAttributesPayload	    _attributes 			= new dsrscInstanceAttributesPayload();

	
	
	/**
	 * This returns the JSON key itself, not the referenced object.
	 */
	public String getReferencedObjectKey()
	{	
		return _sRefObject;
	}
	
	@JsonProperty(_sRefObject)
	public dsrcsInstanceReferencedObjectPayload getReferencedObject() 
	{
		return this._refObject;
	}
	@JsonProperty(_sRefObject)
	public void setReferencedObject(dsrcsInstanceReferencedObjectPayload obj) 
	{
		this._refObject = obj;
	}

	public String getAttributesKey()
	{
		return _sAttributes;
	}
	
	@JsonProperty(_sAttributes)
	public dsrscInstanceAttributesPayload getAttributes()
	{
		return _attributes;
	}
	@JsonProperty(_sAttributes)
	public void setAttributes(dsrscInstanceAttributesPayload attributes)
	{
		this._attributes = attributes ;
	}
	
}
