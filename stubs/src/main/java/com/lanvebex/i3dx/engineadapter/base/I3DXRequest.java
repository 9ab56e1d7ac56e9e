/* Stand-in for the platform's engine adapter: a request (method, parameters, headers), read as the stream of its body. */
package com.lanvebex.i3dx.engineadapter.base;

import java.io.IOException;
import java.io.InputStream;

public class I3DXRequest extends InputStream {

    private final String method;
    private final I3DXRequestParam args = new I3DXRequestParam();
    private final I3DXRequestHeader header = new I3DXRequestHeader();
    private final InputStream body;

    I3DXRequest(String method, InputStream body) {
        this.method = method;
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public I3DXRequestParam getArgs() {
        return args;
    }

    public I3DXRequestHeader getHeader() {
        return header;
    }

    @Override
    public int read() throws IOException {
        return body.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return body.read(buffer, offset, length);
    }
}
