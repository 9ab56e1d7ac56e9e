/* Stand-in for the platform's engine adapter: the names of the headers it answers. */
package com.lanvebex.i3dx.engineadapter.util;

public final class I3DXHttpHeadderContent {

    /** The header that carries the message of a failed request. */
    public static final String RES_HEADER_ERROR = "x-i3dx-error";

    private I3DXHttpHeadderContent() {
    }
}
