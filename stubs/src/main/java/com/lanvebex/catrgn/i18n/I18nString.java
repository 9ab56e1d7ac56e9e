/* Stand-in for the report generator's translatable string: a key in a named string resource. */
package com.lanvebex.catrgn.i18n;

public class I18nString {

    private final String key;
    private final String resource;

    public I18nString(String key, String resource) {
        this.key = key;
        this.resource = resource;
    }

    @Override
    public String toString() {
        return resource + ":" + key;
    }
}
