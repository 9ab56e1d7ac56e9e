/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the id of an object. */
package com.lanvebex.enox.common.services.itf.def;

public interface IENOXObjectId {
}
