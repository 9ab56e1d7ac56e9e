package com.calnera.fcs.mcs;

import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.fcs.FcsContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A file URL that is good for a time ("duration", milliseconds) from the moment it was made
 * ("start", milliseconds since 1970). Both keys are required.
 */
public class FileURLDurationPolicy
  extends FileURLPolicy
{
  private static final long serialVersionUID = 1L;
  private final long start;
  private final long duration;
  
  public FileURLDurationPolicy(HashMap<String, String> params)
  {
    // Both keys are required; a missing or non-numeric one throws NumberFormatException.
    this.start = Long.parseLong(params.get("start"));
    this.duration = Long.parseLong(params.get("duration"));
  }
  
  protected HashMap<String, String> compact()
  {
    HashMap<String, String> params = new HashMap();
    params.put("start", Long.toString(this.start));
    params.put("duration", Long.toString(this.duration));
    return params;
  }
  
  public void validate(FcsContext ctx)
    throws Exception
  {
    // Good while the time since start is at most duration: start 1000, duration 500 is good until
    // 1500 and refused from 1501. A clock before start is never refused.
    if (System.currentTimeMillis() - this.start > this.duration) {
      throw new FcsException("The file URL expired " + this.duration + " ms after it was made");
    }
  }
  
  // Legacy URLs carry the end date alone.
  public void addLegacyValue(List<Serializable> values)
    throws Exception
  {
    // Start 1000 and duration 500 give the end date 1500; a date policy with that date looks the
    // same.
    values.add(Long.valueOf(this.start + this.duration));
  }
}
