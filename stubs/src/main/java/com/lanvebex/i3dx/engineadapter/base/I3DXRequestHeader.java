/* Stand-in for the platform's engine adapter: the headers of a request or of a response, by any case of their name. */
package com.lanvebex.i3dx.engineadapter.base;

import com.lanvebex.i3dx.engineadapter.itf.I3DXIMultiValuedMap;

public class I3DXRequestHeader {

    private final I3DXIMultiValuedMap list = new I3DXValues(true);

    public I3DXIMultiValuedMap getList() {
        return list;
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
