/* Stand-in for the desktop client framework's portal URL (an address that opens an object in a catlet): its named
 * arguments (those of the address's query, name=value joined by &, URL-encoded). */
package com.lanvebex.catweb.base.net.url;

import java.util.LinkedHashMap;
import java.util.Map;

public class PortalURL {

    private final Map<String, String> arguments = new LinkedHashMap<>();

    public PortalURL() {
    }

    public PortalURL(String url) throws java.net.MalformedURLException {
        java.net.URL parsed = new java.net.URL(url);
        protocol = parsed.getProtocol();
        file = parsed.getFile();
        username = parsed.getUserInfo();
        String query = parsed.getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            arguments.put(java.net.URLDecoder.decode(name, java.nio.charset.StandardCharsets.UTF_8),
                    java.net.URLDecoder.decode(value, java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    private String dataOrigin;

    /** An address of its parts; its path names the object (the data origin) and the arguments are named strings. */
    public PortalURL(String protocol, String host, int port, String path, String query, String ref, String userInfo,
            java.util.Hashtable args) throws java.net.MalformedURLException {
        dataOrigin = path;
        this.host = host;
        this.port = port;
        this.protocol = protocol;
        this.file = query == null ? path : path + "?" + query;
        this.username = userInfo;
        if (args != null) {
            args.forEach((name, value) -> arguments.put(String.valueOf(name), String.valueOf(value)));
        }
    }

    /** The path of the address, which names the object it opens (null where it was made of a URL text). */
    public String getDataOrigin() {
        return dataOrigin;
    }

    public void setArgument(String name, String value) {
        arguments.put(name, value);
    }

    /** The value of the named argument, null where the URL has none. */
    public String getValueOfArgument(String name) {
        return arguments.get(name);
    }

    private String protocol;
    private String file;
    private String username;
    private String host;
    private int port = -1;

    /** The address as text: protocol://host[:port]/path, then its arguments (name=value, URL-encoded). */
    public String getURL() {
        StringBuilder url = new StringBuilder(protocol).append("://").append(host == null ? "" : host);
        if (port >= 0) {
            url.append(':').append(port);
        }
        url.append('/').append(file == null ? "" : file);
        char separator = file != null && file.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> argument : arguments.entrySet()) {
            url.append(separator).append(java.net.URLEncoder.encode(argument.getKey(), java.nio.charset.StandardCharsets.UTF_8))
                    .append('=').append(java.net.URLEncoder.encode(argument.getValue(), java.nio.charset.StandardCharsets.UTF_8));
            separator = '&';
        }
        return url.toString();
    }

    public String getProtocol() {
        return protocol;
    }

    /** The path and query of the address. */
    public String getFile() {
        return file;
    }

    public String getUsername() {
        return username;
    }

    /** The arguments, each as name=value. */
    public String[] getArgumentList() {
        return arguments.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toArray(String[]::new);
    }

    /** The command the address names: the stand-in's addresses name none. */
    public String getCommandName() {
        return null;
    }

    /** The content type of the address's data: none on the stand-in. */
    public String getContentType() {
        return null;
    }

    /** The file extension of the address's data: none on the stand-in. */
    public String getDataExtension() {
        return null;
    }

    /** The MIME type of the data the URL points to: none known. */
    public String getMIMEType() {
        return null;
    }
}
