package com.lanvebex.enovia.changerequest.interfaces;

import matrix.db.Context;

/**
 * A context item is identified by physical, logical and major ids and may be either an object or a
 * relationship, as reported by getKindOf.
 */
@Deprecated
public interface IContextItem
{
  /**
   * Retrieves the physical id of structure object instance that forms this part of context.
   *  
   * @return A string representing the physical id of the structure object instance.
   *  
   */
  public String getPhysicalId();
  
  /**
   * Retrieves the logical id of this object or relationship instance.
   *  
   * @return A string representing the logical id of the structure object instance.
   *  
   */
  public String getLogicalId();
  
  /**
   * Retrieves the major id of this object or relationship instance.
   *  
   * @return A string representing the major id of the structure object instance.
   *  
   */
  public String getMajorId();
  
  /**
   * Retrieves the structure type of the context item.
   * 
   * @return The structure type. 
   */
  public String getType();
  
  /**
   * Returns if the context item is an object or relationship.
   *  
   * @return An enum specifying if the context item is an object or relationship.
   */
  public PointedElementKindOf getKindOf();
  
  /**
   * <p>Checks if this context item still exists.</p>
   * 
   * @param context context.
   *  
   * @return true if the underlying business object or the relationship still exists, otherwise false.
   */
  public boolean objectExists(Context context) throws Exception;
 
}
