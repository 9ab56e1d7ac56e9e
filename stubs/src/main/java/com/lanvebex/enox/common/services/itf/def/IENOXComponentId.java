/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the id of a component (an object of the model). */
package com.lanvebex.enox.common.services.itf.def;

public interface IENOXComponentId {

    /** The component's public (physical) id. */
    String getPublicId();
}
