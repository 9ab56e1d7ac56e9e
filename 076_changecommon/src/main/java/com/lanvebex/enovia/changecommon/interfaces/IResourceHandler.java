package com.lanvebex.enovia.changecommon.interfaces;

/**
 * A generic ResourceHandler
 */
public interface IResourceHandler {

    /**
     * @return the physical id, null if not available
     */
    @Deprecated
    public String getPhysicalId();

    /**
     * Get the Resource URI
     *
     * @return a valid URI
     */
    public String getURI();

    /**
     * Get the type of the resource
     *
     * @return V6 type name
     */

    public String getType();

    /**
     * Get the resource environment
     *
     * @return "OP" if on-premise, NewMIB tenant (or null) if not
     */
    public String getEnvironment();

    /**
     * Get the V3D service the resource is bound to.
     *
     * @return 3DSpace or 6WTags or ...
     */

    public String getService();

    /**
     * get the resource handler as a IBusinessObjectHandler
     *
     * @return this as a IBusinessObjectHandler
     * @throws ClassCastException if not a business object
     */
    public IBusinessObjectHandler getAsBusinessObjectHandler() throws ClassCastException;

    /**
     * get the resource handler as a IRelationshipHandler
     *
     * @return this as a IRelationshipHandler
     * @throws ClassCastException if not a relationship
     */
    public IRelationshipHandler getAsRelationshipHandler() throws ClassCastException;

    /**
     * get the resource point element type, 3DSpace, NewMIB or CSD
     *
     */
    public PointedElementType getPointedElementType();

}
