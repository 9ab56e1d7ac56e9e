package com.calnera.fcs.mcs;

import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.fcs.FcsContext;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A file URL that is good until a date ("expires", milliseconds since 1970); without that key it never
 * expires.
 */
public class FileURLDatePolicy
  extends FileURLPolicy
{
  private static final long serialVersionUID = 1L;
  /**
   * 0 stands for "no end date", so 0 cannot itself be used as an end date.
   */
  private long expires = 0L;
  
  protected FileURLDatePolicy() {}
  
  public FileURLDatePolicy(HashMap<String, String> params)
  {
    String value = (String)params.get("expires");
    if (value != null) {
      // A value that is no number throws NumberFormatException.
      this.expires = Long.parseLong(value);
    }
  }
  
  protected HashMap<String, String> compact()
  {
    HashMap<String, String> params = new HashMap();
    // Without a date the key is left out; reading those params back gives 0 again.
    if (this.expires != 0L) {
      params.put("expires", Long.toString(this.expires));
    }
    return params;
  }
  
  public void validate(FcsContext ctx)
    throws Exception
  {
    // The URL is refused only strictly after expires; at that very millisecond it is still good.
    if ((this.expires != 0L) && (System.currentTimeMillis() > this.expires)) {
      throw new FcsException("The file URL expired on " + new Date(this.expires));
    }
  }
  
  // Legacy URLs carry the end date alone, 0 for none.
  public void addLegacyValue(List<Serializable> values)
    throws Exception
  {
    values.add(Long.valueOf(this.expires));
  }
}
