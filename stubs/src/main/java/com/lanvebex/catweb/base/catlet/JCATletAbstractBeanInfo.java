/* Stand-in for the desktop client framework's base of the bean infos of catlets: a class by its name. */
package com.lanvebex.catweb.base.catlet;

import java.beans.SimpleBeanInfo;

public class JCATletAbstractBeanInfo extends SimpleBeanInfo {

    /** The class of that name (null when the class path has none). */
    public Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
