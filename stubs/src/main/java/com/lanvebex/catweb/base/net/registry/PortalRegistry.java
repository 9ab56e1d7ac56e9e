/* Stand-in for the desktop client framework's registry of MIME types (file extensions, their editors and icons):
 * the stand-in client has none registered, so no extension is supported and no type is found (null). */
package com.lanvebex.catweb.base.net.registry;

public class PortalRegistry {

    public static String[] getSupportedExtensions() {
        return new String[0];
    }

    public static PortalMIMETypes getMIMETypesForExtension(String extension) {
        return null;
    }

    public static PortalMIMETypes getMIMETypesForType(String type) {
        return null;
    }

    public static String getIconPathForExtension(String extension) {
        return null;
    }
}
