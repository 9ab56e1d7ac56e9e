/* Stand-in for the PLM platform's factory of configured entities (objects with configuration models attached). */
package com.lanvebex.plm.config.entity.itf;

import matrix.db.Context;

public interface IConfiguredEntitiesFactory {

    IConfiguredEntity CreateConfiguredEntity(Context context, String physicalId) throws Exception;
}
