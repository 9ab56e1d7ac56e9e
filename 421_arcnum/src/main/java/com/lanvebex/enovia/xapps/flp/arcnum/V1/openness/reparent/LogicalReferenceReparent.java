/*
 * Tracks one reparented logical reference: its old instance IDs, the new ones once known, and its
 * architecture number info, which is rewritten to the new instance IDs when they are set.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.reparent;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfo;

import java.util.List;

import matrix.db.Context;

public class LogicalReferenceReparent {

  private String referenceId;
  private List<String> oldInstanceIds;
  private List<String> newInstanceIds;
  private ArchitectureNumberInfo architectureInfo;
  
  public LogicalReferenceReparent(String referenceId, List<String> oldInstanceIds, ArchitectureNumberInfo architectureInfo) {
    this.referenceId = referenceId;
    this.oldInstanceIds = oldInstanceIds;
    this.architectureInfo = architectureInfo;
  }

  public String getReferenceId() {
    return referenceId;
  }

  public List<String> getOldInstanceIds() {
    return oldInstanceIds;
  }

  public List<String> getNewInstanceIds() {
    return newInstanceIds;
  }

  /**
   * Stores the IDs first, then, only when architecture info exists, replaces it with the result of
   * updateInstanceIDsOnReparent; getArchitectureInfo reflects the new IDs only after this call.
   */
  public void setNewInstanceIds(Context context, List<String> newInstanceIds) throws ENOXException {
    this.newInstanceIds = newInstanceIds;
    if (architectureInfo != null)
      architectureInfo = ArchitectureNumberInfo.updateInstanceIDsOnReparent(context, architectureInfo, newInstanceIds);
  }

  public ArchitectureNumberInfo getArchitectureInfo() {
    return architectureInfo;
  }
  
  
}
