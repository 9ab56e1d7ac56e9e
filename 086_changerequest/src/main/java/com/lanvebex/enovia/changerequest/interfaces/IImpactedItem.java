package com.lanvebex.enovia.changerequest.interfaces;

import matrix.db.Context;

/**
 * The interface represents the impacted item.
 * The impacted item can either be an object or a relationship instance.
 */
@Deprecated
public interface IImpactedItem
{
  /**
   * Retrieves the physical id of underlying object/relationship.
   *  
   * @return A string representing the physical id of the object/relationship instance.
   *  
   */
  public String getPhysicalId();
  
  /**
   * Retrieves the logical id of this object or relationship.
   *  
   * @return A string representing the logical id of the object or relationship.
   *  
   */
  public String getLogicalId();
  
  /**
   * Retrieves the major id of this object or relationship.
   *  
   * @return A string representing the major id of the object/relationship instance.
   *  
   */
  public String getMajorId();
  
  /**
   * Retrieves the structure type of the impacteditem.
   * 
   * @return The structure type. 
   */
  public String getType();
  
  /**
   * Returns if the impacted item is an object or relationship.
   *  
   * @return An enum specifying if the impacteditem is an object or relationship.
   */
  public PointedElementKindOf getKindOf();
   
  /**
   * Retrieves the reason for why the impacteditem is being impacted.
   * 
   * @return The reason for impacted item. 
   */
  public String getWhy();
   
  /**
   * <p>Checks if this object/relationship still exists.</p>
   * 
   * @param context context.
   *  
   * @return true if the underlying business object or the relationship still exists, otherwise false.
   */
  public boolean objectExists(Context context) throws Exception;
  
  /**
   * @return The impact status of this item. 
   */
  public ImpactedItemStatus getImpactedItemStatus();
  
  /**
   * Every impacted item reports exactly one of these two states through getImpactedItemStatus.
   */
  public enum ImpactedItemStatus {IMPACTED, NOTIMPACTED};
}
