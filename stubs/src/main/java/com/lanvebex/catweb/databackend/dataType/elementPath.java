/* Stand-in for the desktop client framework's entry of a driver's action menu: its label and kind. */
package com.lanvebex.catweb.databackend.dataType;

public class elementPath {

    /** The kind of an entry that opens nothing below it. */
    public static final int Leaf = 0;

    private final String name;
    private final int kind;

    public elementPath(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }
}
