/* Stand-in for the platform's engine adapter: the answer a runner builds (code, headers, body), sent once the runner is done. */
package com.lanvebex.i3dx.engineadapter.base;

import java.io.ByteArrayOutputStream;

import com.lanvebex.i3dx.engineadapter.itf.I3DXIMultiValuedMap;

public class I3DXResponse {

    private int returnCode = 200;
    private final I3DXRequestHeader header = new I3DXRequestHeader();
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    int getReturnCode() {
        return returnCode;
    }

    public I3DXIMultiValuedMap getHeader() {
        return header.getList();
    }

    public void write(byte[] bytes) {
        body.write(bytes, 0, bytes.length);
    }

    byte[] getBody() {
        return body.toByteArray();
    }

    /** Ends the answer: it is sent once the runner is done. */
    public void close() {
    }
}
