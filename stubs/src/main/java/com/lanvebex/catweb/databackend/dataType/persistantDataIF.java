/* Stand-in for the desktop client framework's data-backend interface that restores a saved object from its
 * identifier. */
package com.lanvebex.catweb.databackend.dataType;

public interface persistantDataIF {

    boolean isQueryableByUuid(Uuid iObjectRequested, String iTypeName, Context icontext);

    PELeaf restoreFromUuid(Uuid iObjectRequested, String iTypeName, Context context);
}
