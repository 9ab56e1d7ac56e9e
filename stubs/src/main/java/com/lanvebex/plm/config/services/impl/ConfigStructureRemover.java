/* Stand-in for the PLM platform's remover of configuration data: the store keeps no configuration data, so there is none to check or remove. */
package com.lanvebex.plm.config.services.impl;

import com.lanvebex.plm.config.services.itf.IConfigStructureRemover;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

public class ConfigStructureRemover implements IConfigStructureRemover {

    @Override
    public void checkCleanConfigurationDataInfo(Context context, BusinessObject[] objects, Relationship[] relationships) {
    }

    @Override
    public void cleanConfigurationDataInfo2(Context context, BusinessObject[] objects, Relationship[] relationships) {
    }
}
