/* Stand-in for the desktop client framework's data-backend security interface. */
package com.lanvebex.catweb.databackend.dataType;

public interface SecurityIF {
}
