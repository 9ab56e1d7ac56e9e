/* Stand-in for the platform's engine adapter: a request that failed, with the HTTP code to answer. */
package com.lanvebex.i3dx.engineadapter.exception;

public class I3DXException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int httpReturnCode;

    public I3DXException(int httpReturnCode, String message) {
        super(message);
        this.httpReturnCode = httpReturnCode;
    }

    public int getHttpReturnCode() {
        return httpReturnCode;
    }
}
