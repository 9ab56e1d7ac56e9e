/* Stand-in for the desktop client framework's bean info of a command: the bean is the command class this bean
 * info is named after (its name without "BeanInfo"), as for any bean info. */
package com.lanvebex.catweb.base.catlet.command;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class CommandBeanInfo extends SimpleBeanInfo {

    /** The kind of the 30x30 color icon of a command. */
    public static final int ICON_COLOR_30x30 = 5;

    /** The class of that name (null when the class path has none). */
    protected Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        String name = getClass().getName();
        Class<?> bean = getClass(name.endsWith("BeanInfo") ? name.substring(0, name.length() - "BeanInfo".length()) : name);
        return bean == null ? null : new BeanDescriptor(bean);
    }
}
