package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.catweb.base.util.CommonSupport;

/**
 * The configuration parameters of the document director client: the
 * parameters the client was launched with (for example Size, the megabytes
 * of a vault document read into memory).
 */
public class CofigurationParameter {

    /**
     * Built once when the class loads; the instance holds no state of its own.
     */
    private static final CofigurationParameter instance = new CofigurationParameter();

    private CofigurationParameter() {
    }

    public static CofigurationParameter singleton() {
        return instance;
    }

    /**
     * Returns the value of the parameter, null when the client has none.
     */
    public Object getValueOfProperty(String name) {
        // Every call asks CommonSupport afresh; nothing is cached here.
        return CommonSupport.getParameter(name);
    }
}
