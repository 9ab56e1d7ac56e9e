/*
 * Describes one named configuration entry and its list of categories for JAXB, and flattens a
 * category into an ordered name-to-value map for the display table. CharacteristicConfiguration
 * finds entries by name, iterates the categories to build rows and appends categories one by one
 * when saving edits.
 */
package com.lanvebex.enovia.characteristic.configinfra;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "category" })
@XmlRootElement(name = "configuration")
public class CharacteristicConfigurationObject {

    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected List<CharacteristicCategory> category;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Creates the list on first access, so an entry read without any category element still yields
    // an empty list.
    public List<CharacteristicCategory> getCategoryNames() {
        if (category == null) {
            category = new ArrayList<>();
        }
        return category;
    }

    // Appends one category per call; it never replaces the list.
    public void setCategoryNames(CharacteristicCategory value) {
        if (category == null) {
            category = new ArrayList<>();
        }
        category.add(value);
    }

    // The LinkedHashMap keeps insertion order, so cells come out default first, then English,
    // German, French, Japanese, Chinese, Spanish and Italian, keyed by the same names
    // updateConfiguration matches on. Null fields stay as null values in the map.
    public Map<String, String> getCategoryRowMap(CharacteristicCategory category) {

        Map<String, String> machineryRowMap = new LinkedHashMap<>();
        machineryRowMap.put(CharacteristicConfiguration.STRING_ACTUAL_NAME, category.getDefault());
        machineryRowMap.put(CharacteristicConfiguration.STRING_ACTUAL_NAME_EN, category.getEnglish());
        machineryRowMap.put(CharacteristicConfiguration.STRING_ACTUAL_NAME_DE, category.getGerman());
        machineryRowMap.put(CharacteristicConfiguration.STRING_ACTUAL_NAME_FR, category.getFrench());
        machineryRowMap.put(CharacteristicConfiguration.STRING_ACTUAL_NAME_JA, category.getJapanese());
        machineryRowMap.put(CharacteristicConfiguration.STRING_ACTUAL_NAME_CH, category.getChinese());
        machineryRowMap.put(CharacteristicConfiguration.STRING_ACTUAL_NAME_ES, category.getSpanish());
        machineryRowMap.put(CharacteristicConfiguration.STRING_ACTUAL_NAME_IT, category.getItalian());

        return machineryRowMap;
    }
}
