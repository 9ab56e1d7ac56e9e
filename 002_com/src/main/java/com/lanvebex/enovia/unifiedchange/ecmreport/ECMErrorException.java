/*
 * Checked exception that carries the failing object's identifier alongside its message; only the
 * constructor sets the identifier.
 */
package com.lanvebex.enovia.unifiedchange.ecmreport;

public class ECMErrorException extends Exception 
{
    private static final long serialVersionUID = 1L;
    private String   _objectId = null;
    
    public ECMErrorException ( String objectId, String message ) 
    {
        super ( message );
        
        _objectId = objectId;
    }

    public String getObjectId ( )
    {
        return _objectId;
    }
}
