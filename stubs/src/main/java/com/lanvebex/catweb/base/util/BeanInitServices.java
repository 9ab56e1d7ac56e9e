/* Stand-in for the desktop framework's bean property initialisation: the default value of a property is kept in the
 * property's descriptor (its "default" attribute). */
package com.lanvebex.catweb.base.util;

import java.beans.PropertyDescriptor;

public class BeanInitServices {

    public static final String DEFAULT_VALUE = "default";

    public static void setDefaultValue(PropertyDescriptor descriptor, Object value) {
        descriptor.setValue(DEFAULT_VALUE, value);
    }
}
