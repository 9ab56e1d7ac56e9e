/* Stand-in for the desktop framework's text formats of a file read from the server (the line ends it converts). */
package com.lanvebex.catweb.base.catlet.model;

public class AsciiFormatIDL {

    /** No conversion: the bytes as they are. */
    public static final int ASCII_NONE = 0;
}
