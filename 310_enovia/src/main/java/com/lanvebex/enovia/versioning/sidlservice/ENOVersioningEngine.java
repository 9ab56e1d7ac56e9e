/*
 * Engine adapter entry point that hands each incoming request to a new ENOVersioningRequestRunner,
 * along with the URL information given at construction.
 */
package com.lanvebex.enovia.versioning.sidlservice;

import com.lanvebex.i3dx.engineadapter.base.I3DXContext;
import com.lanvebex.i3dx.engineadapter.base.I3DXRequest;
import com.lanvebex.i3dx.engineadapter.base.I3DXResponse;
import com.lanvebex.i3dx.engineadapter.itf.I3DXIEngine;
import com.lanvebex.i3dx.engineadapter.itf.I3DXIRequestRunner;

public class ENOVersioningEngine implements I3DXIEngine {

  /**
   * Shared by every runner this engine builds, and the runner dispatches on it.
   */
  private final String _urlInfo;

  /**
   * Simple constructor including the arguments transmitted to the servlet
   * as parameters
   */
  public ENOVersioningEngine(final String iUrlInfo) {
    _urlInfo = iUrlInfo;
  }

  @Override
  public boolean ping(final I3DXContext iContext) {
    return true;
  }

  @Override
  public I3DXIRequestRunner buildRequestRunner(final I3DXContext iContext, final I3DXRequest iRequest,
      final I3DXResponse iResponse) {
    // Builds a new runner for each call, so a runner holds only the one request, response and
    // context it was given.
    return new ENOVersioningRequestRunner(iContext, iRequest, iResponse, _urlInfo);
  }
}
