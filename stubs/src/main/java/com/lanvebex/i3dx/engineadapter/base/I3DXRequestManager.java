/*
 * Stand-in for the platform's engine adapter request manager: for each request a servlet hands it, the user logs in
 * with HTTP basic authentication (a Context on the in-memory Store), the engine builds the request's runner, the
 * runner runs, and its answer (code, headers, body) is sent.
 */
package com.lanvebex.i3dx.engineadapter.base;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.lanvebex.i3dx.engineadapter.exception.I3DXException;
import com.lanvebex.i3dx.engineadapter.itf.I3DXIEngine;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import matrix.db.Context;
import matrix.util.MatrixException;

public class I3DXRequestManager {

    /** The environments of the manager: the stand-in logs every request's user in whatever the environment. */
    public enum EnvType {
        ODTWithContext, ODTWithoutContext
    }

    public I3DXRequestManager(HttpServlet servlet) {
    }

    public void setEnv(EnvType env, String user) {
    }

    public void doPostExecute(I3DXIEngine engine, HttpServletRequest request, HttpServletResponse response, boolean withTransaction)
            throws I3DXException, IOException {
        Context context = login(request.getHeader("Authorization"));
        try {
            I3DXRequest i3dxRequest = new I3DXRequest(request.getMethod(), request.getInputStream());
            for (String name : Collections.list(request.getHeaderNames())) {
                for (String value : Collections.list(request.getHeaders(name))) {
                    i3dxRequest.getHeader().getList().add(name, value);
                }
            }
            if (request.getQueryString() != null) {
                for (String pair : request.getQueryString().split("&")) {
                    int equal = pair.indexOf('=');
                    String name = java.net.URLDecoder.decode(equal < 0 ? pair : pair.substring(0, equal), StandardCharsets.UTF_8);
                    String value = equal < 0 ? "" : java.net.URLDecoder.decode(pair.substring(equal + 1), StandardCharsets.UTF_8);
                    i3dxRequest.getArgs().getList().add(name, value);
                }
            }
            I3DXResponse i3dxResponse = new I3DXResponse();
            engine.buildRequestRunner(new I3DXContext(context), i3dxRequest, i3dxResponse).execute();
            response.setStatus(i3dxResponse.getReturnCode());
            for (Map.Entry<String, List<Object>> header : i3dxResponse.getHeader().entrySet()) {
                for (Object value : header.getValue()) {
                    response.addHeader(header.getKey(), String.valueOf(value));
                }
            }
            response.getOutputStream().write(i3dxResponse.getBody());
        } finally {
            try {
                context.shutdown();
            } catch (MatrixException e) {
                // the session ends with the request anyway
            }
        }
    }

    private static Context login(String authorization) throws I3DXException {
        try {
            if (authorization != null && authorization.startsWith("Basic ")) {
                String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = credentials.indexOf(':');
                if (colon >= 0 && !matrix.db.Store.get().isPerson(credentials.substring(0, colon))) {
                    // a request logs in as a person (the platform's agent login is in-process only)
                    throw new I3DXException(HttpServletResponse.SC_UNAUTHORIZED, "Login failed for user '" + credentials.substring(0, colon) + "'");
                }
                if (colon >= 0) {
                    return new Context("", credentials.substring(0, colon), credentials.substring(colon + 1));
                }
            }
        } catch (MatrixException | IllegalArgumentException e) {
            throw new I3DXException(HttpServletResponse.SC_UNAUTHORIZED, e.getMessage());
        }
        throw new I3DXException(HttpServletResponse.SC_UNAUTHORIZED, "Not authenticated");
    }
}
