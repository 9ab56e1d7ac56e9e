/*
 * Adapts a matrix.db.Path to ECMConnection. The path's name serves as its id, the service is
 * always "3DSpace", and deleteInDB removes the path through the given Context.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection;

import matrix.db.Context;
import matrix.db.Path;
import matrix.util.MatrixException;

public class ECMConnectionPath implements ECMConnection {
    private final Path _path;

    public ECMConnectionPath(Path path) {
        _path = path;
    }

    @Override
    public String getId() {
        return _path.getName();
    }
    
    @Override
    public String getService() {
        return "3DSpace";
    }
    
    @Override
    public void deleteInDB(Context context) throws MatrixException {
        _path.remove(context);
    }

    @Override
    public String toString() {
        return "ECMConnectionPath [_path=" + _path + "]";
    }
}
