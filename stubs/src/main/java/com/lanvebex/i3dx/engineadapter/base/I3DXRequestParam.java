/* Stand-in for the platform's engine adapter: the request's parameters (those of its query string). */
package com.lanvebex.i3dx.engineadapter.base;

import com.lanvebex.i3dx.engineadapter.itf.I3DXIMultiValuedMap;

public class I3DXRequestParam {

    private final I3DXIMultiValuedMap list = new I3DXValues(false);

    public I3DXIMultiValuedMap getList() {
        return list;
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
