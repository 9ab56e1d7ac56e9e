/* Stand-in for the desktop framework's bean property initialisation: the default value of a property is kept in the
 * property's descriptor (its "default" attribute). */
package com.lanvebex.catweb.base.util;

import java.beans.PropertyDescriptor;

public class BeanInitServices {

    public static final String DEFAULT_VALUE = "default";

    public static void setDefaultValue(PropertyDescriptor descriptor, Object value) {
        descriptor.setValue(DEFAULT_VALUE, value);
    }

    /** The context the bean's properties are initialised in: the bean itself on the stand-in. */
    public static Object getbeanContext(Object bean) {
        return bean;
    }

    /** Keeps the value as the property's initial value; false when there is no property. */
    public static boolean setInitValue(Object beanContext, PropertyDescriptor descriptor, Object value) {
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(DEFAULT_VALUE, value);
        return true;
    }
}
