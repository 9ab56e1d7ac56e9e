/* Stand-in for the platform's engine adapter: an engine that builds the runner of each request a servlet hands it. */
package com.lanvebex.i3dx.engineadapter.itf;

import com.lanvebex.i3dx.engineadapter.base.I3DXContext;
import com.lanvebex.i3dx.engineadapter.base.I3DXRequest;
import com.lanvebex.i3dx.engineadapter.base.I3DXResponse;

public interface I3DXIEngine {

    boolean ping(I3DXContext context);

    I3DXIRequestRunner buildRequestRunner(I3DXContext context, I3DXRequest request, I3DXResponse response);
}
