/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the authoring of xCAD components. */
package com.lanvebex.enox.authoring.services.itf.def.v1;

public interface IENOXXCADAuthoringServices {
}
