/*
 * Wraps the platform's JPO argument packing and unpacking so that any failure is rethrown as a
 * FoundationException; ExtensionUtil unpacks its ServiceParameters this way.
 */
package com.lanvebex.enovia.e6wv2.foundation.db;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import matrix.db.JPO;

public class JPOUtil {

    static public <T> T unpackArgs(String[] args) throws FoundationException {
        try {
            // The cast to T is unchecked, so a wrong target type fails with ClassCastException at
            // the caller's assignment, not inside this try.
            return (T)JPO.unpackArgs(args, false);
        } catch (Exception error) {
            throw new FoundationException(error);
        }
    }
    
    static public String[] packArgs(Object jpoArgs) throws FoundationException {
        try {
            return JPO.packArgs(jpoArgs);
        } catch (Exception error) {
            throw new FoundationException(error);
        }
    }
}
