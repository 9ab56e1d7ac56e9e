/*
 * Error type with an optional message and five public String fields that both constructors leave
 * null.
 */
package com.lanvebex.enovia.unifiedchange.ecmreport;

public class ECMInstanceNotFixedError extends ECMError {
    public ECMInstanceNotFixedError() 
    {
        // Passes a null message to ECMError.
        super(null);
    }
    
    public ECMInstanceNotFixedError(String aMessage) 
    {
        super(aMessage);
   
    }
  
    public String relPhysicalId;
    public String relToPhysicalId;
    public String relFromType;
    public String relFromName;
    public String relFromRevision;
   
   
}
