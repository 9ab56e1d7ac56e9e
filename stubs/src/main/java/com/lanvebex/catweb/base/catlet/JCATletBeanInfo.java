/* Stand-in for the desktop client framework's bean info of a catlet: the bean is the catlet class it names. */
package com.lanvebex.catweb.base.catlet;

import java.beans.BeanDescriptor;

public class JCATletBeanInfo extends JCATletAbstractBeanInfo {

    private Class<?> beanClass;

    /** The class of that name, which becomes the bean of this bean info (null when the class path has none). */
    @Override
    public Class getClass(String className) {
        try {
            beanClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            beanClass = null;
        }
        return beanClass;
    }

    /** The events the catlet publishes to other catlets: none. */
    public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        return beanClass == null ? null : new BeanDescriptor(beanClass);
    }
}
