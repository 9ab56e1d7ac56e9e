/*
 * Common view of a stored connection: an identifier, the service it belongs to, and deletion from
 * the database through a Context.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface ECMConnection {
    
    String getId();
    
    String getService();
    
    void deleteInDB(Context context) throws MatrixException;
}
