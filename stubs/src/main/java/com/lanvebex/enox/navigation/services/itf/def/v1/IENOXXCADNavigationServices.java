/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the navigation of xCAD components. */
package com.lanvebex.enox.navigation.services.itf.def.v1;

public interface IENOXXCADNavigationServices {
}
