/*
 * Wraps an I3DXBOProxy together with a major order, a minor order and a code that callers set
 * after construction. The request writes no JSON, and validate returns the inherited status
 * without checking anything.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.interfaces.IRequestUpdateProxy;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.i3dx.kwe.I3DXBOProxy;

import matrix.db.Context;

public class UpdateProxyRequest extends CommonVersionRequest implements IRequestUpdateProxy
{


  /**
   * Both orders start at -1 and the code at null, and they keep these values until a setter is
   * called.
   */
  private int         _majororder  = -1;
  private int         _minororder  = -1;
  private String      _code        = null;
  private I3DXBOProxy _proxy       = null;

  /**
   * Creates a request wrapping the given proxy.
   * 
   * @param vproxy
   */
  public UpdateProxyRequest(I3DXBOProxy vproxy)
  {
    super();
    _proxy = vproxy;
  }

  /**
   * setOrder and getOrder read and write the same field as the major-order accessors.
   */
  public void setOrder(int m)
  {
    _majororder = m;
  }

  public void setMajorOrder(int m)
  {
    _majororder = m;
  }

  public void setMinorOrder(int m)
  {
    _minororder = m;
  }

  public int getOrder()
  {
    return _majororder;
  }

  public int getMajorOrder()
  {
    return _majororder;
  }

  public int getMinorOrder()
  {
    return _minororder;
  }

  public void setCode(String c)
  {
    _code = c;
  }

  public String getCode()
  {
    return _code;
  }

  public I3DXBOProxy getProxy()
  {
    return _proxy;
  }

  @Override
  public void writeJson(Context context, JsonWriter jsonWriter, ENOVersioningOptions options, ENOVersioningCache cache, boolean serviceFailed) throws ENOVersioningException
  {
    // Nothing is written for a proxy update request
  }

  @Override
  public String getRequestName()
  {
    return "UpdateProxyRequest";
  }

  @Override
  public Status validate(Context context)
  {
    return _status;
  }

}
