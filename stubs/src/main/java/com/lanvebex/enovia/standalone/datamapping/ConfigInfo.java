/* Stand-in for the platform's standalone toolkit: a search configuration of a catalog class (the class, the
 * configuration's name and the kind of catalog it searches), shown by its configuration's name. */
package com.lanvebex.enovia.standalone.datamapping;

import java.io.Serializable;

public class ConfigInfo implements Serializable {

    private final String className;
    private final String configName;
    private final String catalogType;

    public ConfigInfo(String className, String configName) {
        this(className, configName, null);
    }

    public ConfigInfo(String className, String configName, String catalogType) {
        this.className = className;
        this.configName = configName;
        this.catalogType = catalogType;
    }

    public String getClassName() {
        return className;
    }

    public String getConfigName() {
        return configName;
    }

    public String getCatalogType() {
        return catalogType;
    }

    @Override
    public String toString() {
        return configName == null ? "" : configName;
    }
}
