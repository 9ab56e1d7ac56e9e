package com.lanvebex.enovia.changerequest.interfaces;

import matrix.db.Context;

/**
 * The interface represents a context item and its related object information.
 */
@Deprecated
public interface IImpactBasis
{
  /**
   * Retrieves the physical id of underlying object or relationship instance.
   *  
   * @return A string representing the physical id of the object/relationship instance.
   *  
   */
  public String getPhysicalId();
  
  /**
   * Retrieves the logical id of this object or relationship instance.
   *  
   * @return A string representing the logical id of the object/relationship instance.
   *  
   */
  public String getLogicalId();
  
  /**
   * Retrieves the major id of this object or relationship instance.
   *  
   * @return A string representing the major id of the object/relationship instance.
   *  
   */
  public String getMajorId();
  
  /**
   * Retrieves the structure type of the impact basis.
   * 
   * @return The structure type. 
   */
  public String getType();
  
  /**
   * Returns if the impact basis is an object or relationship.
   *  
   * @return An enum specifying if the impact basis is an object or relationship.
   */
  public PointedElementKindOf getKindOf();
   
  /**
   * Retrieves the reason for the impact.
   * 
   * @return The reason. 
   */
  public String getWhy();
   
  /**
   * <p>Checks if this impact basis still exists.</p>
   * 
   * @param context context.
   *  
   * @return true if the underlying business object or the relationship still exists, otherwise false.
   */
  public boolean objectExists(Context context) throws Exception;
 
}
