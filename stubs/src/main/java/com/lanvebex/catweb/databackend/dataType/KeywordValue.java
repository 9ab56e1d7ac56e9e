/* Stand-in for the desktop client framework's registry parameter of a driver: a keyword and its value. */
package com.lanvebex.catweb.databackend.dataType;

public class KeywordValue {

    private final String keyword;
    private final String value;

    public KeywordValue(String keyword, String value) {
        this.keyword = keyword;
        this.value = value;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getValue() {
        return value;
    }
}
