/*
 * Declares the single-implementation hook run on logical instance reparenting: one call says
 * whether the architecture number must be updated, the other post-processes the listed reparented
 * references of a project.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.reparent;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;

import java.util.List;

import matrix.db.Context;

public interface IdsLogicalInstanceReparent extends IdsflSingleImplementation {

  public boolean enforceArchitectureNumberUpdateOnReparent(Context context) throws ENOXException;

  public void reparentLogicalInstancesPostProcess(Context context, String projectId, List<LogicalReferenceReparent> listLogicalReferenceReparent) throws ENOXException;
  
}
