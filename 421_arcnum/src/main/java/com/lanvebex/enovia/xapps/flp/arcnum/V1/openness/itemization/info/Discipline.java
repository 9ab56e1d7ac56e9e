/*
 * Holds a discipline's reference and instance IDs read from a JSON object and writes them back out
 * under the same two keys.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.itemization.info;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonObject;

public class Discipline {

  private String referenceId;
  private String instanceId;
  
  /**
   * Both keys must be present as JSON strings; jakarta getString throws otherwise, so a partial
   * object fails here rather than yielding null IDs.
   */
  public static Discipline newInstance(JsonObject jsonObject) {
    Discipline discipline = new Discipline();
    discipline.referenceId = jsonObject.getString("referenceID");
    discipline.instanceId = jsonObject.getString("instanceID");
    return discipline;
  }

  public String REF_id() {
    return referenceId;
  }

  public String INS_id() {
    return instanceId;
  }

  public ENOXJsonObjectBuilder getOutput() {
    ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
    jsonObjectBuilder.add("instanceID", instanceId);
    jsonObjectBuilder.add("referenceID", referenceId);
    return jsonObjectBuilder;
  } 
  
  @Override
  public int hashCode() {
    return instanceId.hashCode();
  }
}
