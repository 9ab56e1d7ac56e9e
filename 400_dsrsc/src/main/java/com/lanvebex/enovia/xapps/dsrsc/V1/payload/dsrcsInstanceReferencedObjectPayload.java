/*
 * Holds the referenced-object part as four optional strings: identifier, source, type and
 * relativePath. Jackson reads and writes them under those JSON names through the annotated
 * accessors. It serves as the referencedObject of an instance payload and as each entry of
 * objectReferences in the locate payload. Unset fields stay null, and NON_NULL leaves them out of
 * the output.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.payload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class dsrcsInstanceReferencedObjectPayload 
{	
	private String _sID	= null;
	/**
	 * The key fields are final with literal values, which makes them constants the annotations may
	 * use; without final the annotations would not compile.
	 */
	private final String _sIDKey	= "identifier";
	private String _sSource = null;
	private final String _sSourceKey	= "source";
	private String _sType = null;
	private final String _sTypeKey	= "type";
	private String _sRelativePath = null;
	private final String _sRelativePathKey	= "relativePath";
	
		public dsrcsInstanceReferencedObjectPayload()
		{
			super();
		}
		
		
		@JsonProperty(_sIDKey)
		public String getIdentifier() 
		{
			return this._sID;
		}
		@JsonProperty(_sIDKey)
		public void setIdentifier(String id) 
		{
			this._sID = id;
		}
		
		@JsonProperty(_sSourceKey)
		public String getSource() 
		{
			return this._sSource;
		}
		@JsonProperty(_sSourceKey)
		public void setSource(String source) 
		{
			this._sSource = source;
		}
		
		@JsonProperty(_sTypeKey)
		public String getType() 
		{
			return this._sType;
		}
		@JsonProperty(_sTypeKey)
		public void setType(String dstype) 
		{
			this._sType = dstype;
		}
		
		@JsonProperty(_sRelativePathKey)
		public String getRelativePath() 
		{
			return this._sRelativePath;
		}
		@JsonProperty(_sRelativePathKey)
		public void setRelativePath(String relativepath) 
		{
			this._sRelativePath = relativepath;
		}
		
	
}
