/* Stand-in for the desktop client framework's services that the explorer lends a driver (its status text). */
package com.lanvebex.catweb.databackend.resourcemanager;

public interface DriverServicesIF {

    void setText(String text);
}
