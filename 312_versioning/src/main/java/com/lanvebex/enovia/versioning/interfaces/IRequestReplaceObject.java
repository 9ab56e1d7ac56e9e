package com.lanvebex.enovia.versioning.interfaces;

/**
 * An interface to set/get query parameters / status in the service.
 * 
 */
public interface IRequestReplaceObject extends IRequestStatus {

    /**
     * Source and target ids of the replacement; both are set through the setters before the
     * request is run.
     */
    public String getSourceId();

    public void setSourceId(String sourceId);

    public String getTargetId();

    public void setTargetId(String targetId);
    
    /**
     * The reference type of this element
     * 
     * @return the reference type
     */
    @Override
    public char getType();
    
}
