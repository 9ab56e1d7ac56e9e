/* Stand-in for the platform's bundled XML document model (jdom): an XML namespace (prefix and URI). */
package com.calnera.jdom;

public final class Namespace {

    private final String prefix;
    private final String uri;

    private Namespace(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }

    public static Namespace getNamespace(String prefix, String uri) {
        // A null prefix stays null, where JDOM turns it into an empty one.
        return new Namespace(prefix, uri);
    }

    public String getPrefix() {
        return prefix;
    }

    public String getURI() {
        return uri;
    }
}
