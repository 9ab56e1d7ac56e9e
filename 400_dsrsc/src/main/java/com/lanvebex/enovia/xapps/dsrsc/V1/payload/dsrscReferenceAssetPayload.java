/*
 * Holds one reference asset as two optional strings, identifier and serialNumber, which Jackson
 * binds under those keys through the annotated accessors. It is the element type of the
 * ReferenceItems list in the serial-number payload; unset fields stay null and are left out of the
 * output.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.payload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class dsrscReferenceAssetPayload 
{

	private String _sID	= null;
	private final String _sIDKey	= "identifier";
	private String _sSerialNumber = null;
	private final String _sSerialNumberKey	= "serialNumber";
	
		public dsrscReferenceAssetPayload()
		{
			super();
		}
		
		@JsonProperty(_sIDKey)
		public String getIdentifier() 
		{
			return this._sID;
		}
				
		@JsonProperty(_sIDKey)
		public void  setIdentifier (String sID) 
		{
			this._sID = sID;
		}
		
		@JsonProperty(_sSerialNumberKey)
		public String getSerialNumber() 
		{
			return this._sSerialNumber;
		}
				
		@JsonProperty(_sSerialNumberKey)
		public void  setSerialNumber (String sSN) 
		{
			this._sSerialNumber = sSN;
		}

}
