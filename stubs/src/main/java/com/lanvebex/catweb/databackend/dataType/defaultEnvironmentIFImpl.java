/* Stand-in for the desktop client framework's default environment interface of a driver: the stand-in client
 * knows no environments. */
package com.lanvebex.catweb.databackend.dataType;

public class defaultEnvironmentIFImpl implements EnvironmentIF {

    public String[] getEnvironmentList() {
        return new String[0];
    }
}
