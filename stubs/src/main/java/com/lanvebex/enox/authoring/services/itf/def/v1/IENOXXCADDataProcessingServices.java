/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the processing of xCAD data (derived outputs). */
package com.lanvebex.enox.authoring.services.itf.def.v1;

public interface IENOXXCADDataProcessingServices {
}
