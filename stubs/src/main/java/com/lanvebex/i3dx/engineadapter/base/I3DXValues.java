/* Stand-in for the platform's engine adapter: the multi-valued map behind request parameters and headers (headers by any case of their name). */
package com.lanvebex.i3dx.engineadapter.base;

import java.util.List;
import java.util.TreeMap;

import com.lanvebex.i3dx.engineadapter.itf.I3DXIMultiValuedMap;

class I3DXValues extends TreeMap<String, List<Object>> implements I3DXIMultiValuedMap {

    private static final long serialVersionUID = 1L;

    I3DXValues(boolean anyCase) {
        super(anyCase ? String.CASE_INSENSITIVE_ORDER : null);
    }
}
