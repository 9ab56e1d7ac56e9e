/* Stand-in for the desktop framework's introspector: the bean info of a catlet class is its own BeanInfo class (the
 * class's name followed by "BeanInfo") where it has one, else the Java introspector's. */
package com.lanvebex.catweb.base.util;

import java.beans.BeanInfo;

public class CATIntrospector {

    public static BeanInfo getBeanInfo(Class beanClass) {
        try {
            Class infoClass = Class.forName(beanClass.getName() + "BeanInfo", true, beanClass.getClassLoader());
            return (BeanInfo) infoClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException noOwnInfo) {
            try {
                return java.beans.Introspector.getBeanInfo(beanClass);
            } catch (java.beans.IntrospectionException e) {
                return null;
            }
        }
    }
}
