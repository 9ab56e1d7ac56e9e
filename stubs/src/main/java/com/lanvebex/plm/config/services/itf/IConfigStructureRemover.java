/* Stand-in for the PLM platform's remover of configuration data (effectivities) from objects and connections. */
package com.lanvebex.plm.config.services.itf;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

public interface IConfigStructureRemover {

    /** Checks the configuration data of the objects and connections may be removed. */
    void checkCleanConfigurationDataInfo(Context context, BusinessObject[] objects, Relationship[] relationships)
            throws matrix.util.MatrixException, com.lanvebex.plm.config.expression.exception.CfgException;

    /** Removes the configuration data of the objects and connections. */
    void cleanConfigurationDataInfo2(Context context, BusinessObject[] objects, Relationship[] relationships)
            throws matrix.util.MatrixException, com.lanvebex.plm.config.expression.exception.CfgException;
}
