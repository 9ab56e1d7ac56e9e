/*
 * Checked exception pairing a warning message with the identifier of its object, which is set only
 * at construction.
 */
package com.lanvebex.enovia.unifiedchange.ecmreport;

public class ECMWarningException extends Exception 
{
    private static final long serialVersionUID = 1L;
    private String   _objectId = null;
    
    public ECMWarningException ( String objectId, String message ) 
    {
        super ( message );
        
        _objectId = objectId;
    }

    public String getObjectId ( )
    {
        return _objectId;
    }
}
