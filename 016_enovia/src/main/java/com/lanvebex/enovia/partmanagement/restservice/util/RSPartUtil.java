/*
 * Gives static helpers for the REST part services. postHttpRequest opens a connection through
 * getURLConnection, writes the body, and returns the response text. getTypeIconProperty resolves
 * the icon URL for an object's type.
 */
package com.lanvebex.enovia.partmanagement.restservice.util;

import com.lanvebex.SNResourceServices.SNResourceServices.SNIconSize;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class RSPartUtil {
    public static URLConnection getURLConnection(URL url, Map<String, String> headerMap) throws Exception {
        URLConnection urlConnection = url.openConnection();
        // headerMap must not be null, because its key set is read directly. An entry with a null
        // or empty value is skipped, so no header is sent for it.
        for (String key : headerMap.keySet()) {
            if (PartMgtUtil.isNotNullAndNotEmpty(headerMap.get(key))) {
                urlConnection.setRequestProperty(key, headerMap.get(key));
            }
        }
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(false);
        // doOutput has to be set before connect(), or postHttpRequest's later getOutputStream call
        // would fail.
        urlConnection.setDoOutput(true);
        // The connection is already open when it is returned, so callers cannot add request
        // headers after this point.
        urlConnection.connect();
        return urlConnection;
    }

    public static String postHttpRequest(String urlConn, String parameter, Map<String, String> headerMap) throws Exception {
        URLConnection conn = getURLConnection(new URL(urlConn), headerMap);
        DataOutputStream send = new DataOutputStream(conn.getOutputStream());
        // The body is sent as UTF-8 bytes, so non-Latin-1 text is kept intact.
        send.write(parameter.getBytes(StandardCharsets.UTF_8));
        send.flush();
        send.close();
        InputStream is = conn.getInputStream();
        StringBuilder response = new StringBuilder();
        // The response is decoded with the platform default charset. Lines are joined with no
        // separators, so a reply of "a", newline, "b" comes back as "ab".
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = in.readLine()) != null) {
            response.append(line);
        }
        return response.toString();
    }

    public static String getTypeIconProperty(Context context, String objectId, String iconSizeProperty) throws MatrixException {
        // A null or empty id is rejected before any icon lookup happens.
        if(PartMgtUtil.isNullOrEmpty(objectId)) {
            throw new MatrixException("Object Id cannot be NULL/Empty to fetch CGR URL");
        }

        SNIconSize snIconSize;

        // Only "large", in any letter case, selects LARGE; null, empty, or any other value such as
        // "medium" falls back to SMALL.
        if(PartMgtUtil.isNotNullAndNotEmpty(iconSizeProperty) && "large".equalsIgnoreCase(iconSizeProperty)) {
            snIconSize = SNIconSize.LARGE;
        } else {
            snIconSize = SNIconSize.SMALL;
        }

        String typeIconPathUrl = com.lanvebex.SNResourceServices.SNResourceServices.getTypeIconProperty(context, objectId, snIconSize);

        // A null or empty lookup result becomes "" at the return below, so callers never get null.
        if(PartMgtUtil.isNotNullAndNotEmpty(typeIconPathUrl)) {
            return typeIconPathUrl;
        }

        return "";
    }
}
