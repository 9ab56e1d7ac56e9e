/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the id of an object (a link or an instance). */
package com.lanvebex.enox.common.services.itf.def;

public interface IENOXObjectId {

    /** The object's public (physical) id. */
    String getPublicId();
}
