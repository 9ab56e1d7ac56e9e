/*
 * Describes an item affected by a change through three identifiers, its type, kind and why text,
 * and the change analyses associated with it; only objectExists takes a Context and declares
 * Exception.
 */
package com.lanvebex.enovia.changerequest.interfaces;

import java.util.List;

import matrix.db.Context;

/**
 * @deprecated
 */
@Deprecated
public interface IAffectedItem {

  public String getPhysicalId();

  public String getLogicalId();

  public String getMajorId();

  public String getType();

  public PointedElementKindOf getKindOf();

  public String getWhy();

  public List<IChangeAnalysis> getAssociatedChangeAnalysises();

  public boolean objectExists(Context context) throws Exception;

}
