/* Stand-in for the desktop client framework's default security interface of a driver. */
package com.lanvebex.catweb.databackend.dataType;

public class defaultSecurityIFImpl implements SecurityIF {
}
