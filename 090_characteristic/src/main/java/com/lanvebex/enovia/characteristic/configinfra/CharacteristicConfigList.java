/*
 * Root of the stored configuration XML: a configurations element holding configuration entries
 * that callers look up by name.
 */
package com.lanvebex.enovia.characteristic.configinfra;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "configuration" })
@XmlRootElement(name = "configurations")
public class CharacteristicConfigList {

    @XmlElement(required = true)
    protected List<CharacteristicConfigurationObject> configuration;

    // Creates the list on first access, so this never returns null, and entries added to the
    // returned list are kept.
    public List<CharacteristicConfigurationObject> getConfiguration() {
        if (configuration == null) {
            configuration = new ArrayList<>();
        }
        return configuration;
    }

    // Appends rather than replaces, so each call adds one more entry.
    public void setConfiguration(CharacteristicConfigurationObject value) {
        if (configuration == null) {
            configuration = new ArrayList<>();
        }
        configuration.add(value);
    }

    public CharacteristicConfigurationObject getConfigObject(String name) {
        for (CharacteristicConfigurationObject configObject : getConfiguration()) {
            if (name.equals(configObject.getName())) {
                return configObject;
            }
        }
        // When no entry has the given name, returns a fresh object whose category list comes back
        // empty, not null.
        return new CharacteristicConfigurationObject();
    }

}
