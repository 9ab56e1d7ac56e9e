/* Stand-in for the desktop client framework's data-backend environment interface: the environments a driver
 * reaches. */
package com.lanvebex.catweb.databackend.dataType;

public interface EnvironmentIF {

    String[] getEnvironmentList();
}
