package com.lanvebex.enovia.versioning.util;

/**
 * Internal representation of delegate action on relationship ends
 */
public class DelegateReplaceInfo
{
  /**
   * Fields prefixed i are inputs set by the caller; fields prefixed o are outputs, left null until
   * filled in.
   */
  public String iRelToUpdatePid = null;
  public String iExpectedToPid = null;
  public boolean iRevised;

  public String oReplacingRelPid = null;
  public Exception oException = null;
}
