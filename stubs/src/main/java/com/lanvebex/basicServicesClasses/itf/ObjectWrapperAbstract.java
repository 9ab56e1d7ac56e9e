/* Stand-in for the platform's wrapper of an object handed to its resource services: the object's type and its attributes. */
package com.lanvebex.basicServicesClasses.itf;

import java.util.List;

public abstract class ObjectWrapperAbstract {

    private final String type;

    protected ObjectWrapperAbstract(String type) {
        this.type = type;
    }

    /** The object's type. */
    public String getType() {
        return type;
    }

    /** The values of an attribute of the object. */
    public abstract List<String> getAttribute(String attribute);
}
