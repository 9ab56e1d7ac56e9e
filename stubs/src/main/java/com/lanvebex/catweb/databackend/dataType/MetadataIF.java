/* Stand-in for the desktop client framework's data-backend metadata interface: the types a driver shows. */
package com.lanvebex.catweb.databackend.dataType;

public interface MetadataIF {

    PEType[] getTypes();
}
