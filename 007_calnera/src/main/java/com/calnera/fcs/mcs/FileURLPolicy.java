/*
 * Serializable base for file URL policies that travel as string maps. export takes the subclass's
 * compact() map and adds the class name and the attachment flag. parse reads "name" to build one
 * of three known subclasses and then restores the flag, so the two methods round-trip.
 */
package com.calnera.fcs.mcs;

import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.fcs.FcsContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public abstract class FileURLPolicy
  implements Serializable
{
  /**
   * False, meaning inline, until setAttachmentMode is called.
   */
  protected boolean attachment = false;
  
  protected abstract HashMap<String, String> compact();
  
  public abstract void validate(FcsContext paramFcsContext) throws Exception;
  
  public abstract void addLegacyValue(List<Serializable> paramList) throws Exception;
  
  public HashMap<String, String> export()
  {
    HashMap<String, String> params = compact();
    // These keys are written after compact(), so they override any subclass keys with the same
    // names.
    params.put("name", getClass().getCanonicalName());
    params.put("attachment", Boolean.toString(this.attachment));
    return params;
  }
  
  public static FileURLPolicy parse(HashMap<String, String> params)
    throws Exception
  {
    String className = params.get("name");
    FileURLPolicy urlPolicy;
    // A map without "name" makes this equals call throw NullPointerException.
    if (className.equals(FileURLDurationPolicy.class.getCanonicalName()))
    {
      urlPolicy = new FileURLDurationPolicy(params);
    }
    else
    {
      if (className.equals(FileURLDefaultPolicy.class.getCanonicalName()))
        urlPolicy = new FileURLDefaultPolicy();
      else if (className.equals(FileURLDatePolicy.class.getCanonicalName())) {
        urlPolicy = new FileURLDatePolicy(params);
      } else
        throw new FcsException("Unknow " + FileURLPolicy.class.getSimpleName() + " " + className); }
    // parseBoolean gives false for a missing value or anything other than a case-insensitive
    // "true".
    urlPolicy.attachment = Boolean.parseBoolean(params.get("attachment"));
    return urlPolicy;
  }
  
  public void setAttachmentMode()
  {
    this.attachment = true;
  }
  
  public void setInlineMode()
  {
    this.attachment = false;
  }
  
  public boolean isAttachmentMode() {
    return this.attachment;
  }
}
