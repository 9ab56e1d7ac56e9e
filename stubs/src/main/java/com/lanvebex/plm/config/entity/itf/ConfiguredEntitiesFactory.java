/* Stand-in for the PLM platform's factory of configured entities. The store holds no configuration models, so no
   object is a configured entity: CreateConfiguredEntity answers null, as the platform does for an object that is
   not configured. */
package com.lanvebex.plm.config.entity.itf;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;

public class ConfiguredEntitiesFactory implements IConfiguredEntitiesFactory {

    public static ConfiguredEntitiesFactory getConfiguredEntitiesFactory(Context context) {
        return new ConfiguredEntitiesFactory();
    }

    public IConfiguredEntity CreateConfiguredEntity(Context context, INavBusObject busObject) throws Exception {
        return null;
    }

    /** The same, for the object of that id: not configured (null). */
    @Override
    public IConfiguredEntity CreateConfiguredEntity(Context context, String physicalId) throws Exception {
        return null;
    }
}
