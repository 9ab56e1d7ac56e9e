/*
 * Holds an item's reference ID, instance ID and optional architecture number, built from JSON or
 * from explicit values, written back to JSON and ordered by architecture number.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.itemization.info;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonObject;

public class Item implements Comparable<Item> {

  private String referenceId;
  private String instanceId;
  private String architectureNumber;
  
  
  /**
   * The JSON form carries no architecture number, so items built here have it null and getOutput
   * writes them without that key.
   */
  public static Item newInstance(JsonObject jsonObject) {
    return newInstance(jsonObject.getString("referenceID"), jsonObject.getString("instanceID"), null);
  }

  public static Item newInstance(String referenceID, String instanceID, String architectureNumber) {
    Item item = new Item();
    item.referenceId = referenceID;
    item.instanceId = instanceID;
    item.architectureNumber = architectureNumber;
    return item;
  }
  
  public String REF_id() {
    return referenceId;
  }

  public String INS_id() {
    return instanceId;
  }

  public String getArchitectureNumber() {
    return architectureNumber;
  }

  public ENOXJsonObjectBuilder getOutput() {
    ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
    jsonObjectBuilder.add("instanceID", instanceId);
    jsonObjectBuilder.add("referenceID", referenceId);
    if (!ENOXMiscTools.isNullOrEmpty(architectureNumber)) {
      jsonObjectBuilder.add("ArchitectureNumber", architectureNumber);
    }
    return jsonObjectBuilder;
  }

  /**
   * Plain String order by UTF-16 code unit, so "A10" sorts before "A9"; both items must carry a
   * non-null architecture number, otherwise this throws NullPointerException.
   */
  @Override
  public int compareTo(Item otherItem) {
    //order by architecture number alphanumeric
    return this.architectureNumber.compareTo(otherItem.architectureNumber);
  }

  @Override
  public int hashCode() {
    return instanceId.hashCode();
  }
}
