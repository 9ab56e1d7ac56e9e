/* Stand-in for the PLM platform's xCAD exchange services (ENOX): a property (name, type, value, format) of a component. */
package com.lanvebex.enox.common.services.itf.def;

public interface IENOXProperty {

    enum TYPE {
        STRING
    }

    enum FORMAT {
        STRING
    }

    /** The property's value, as text. */
    String getPropertyValue();
}
