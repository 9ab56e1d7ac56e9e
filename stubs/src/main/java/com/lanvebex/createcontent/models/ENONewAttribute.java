/* Stand-in for the platform's create-content framework: one field of a creation form, with its value and choices. */
package com.lanvebex.createcontent.models;

import java.util.List;

/**
 * Holds one creation-form field's settings through plain setters with no checks; of these, only
 * the name and the value can be read back in this stub.
 */
public class ENONewAttribute {

    private final String name;
    private String type;
    private List<String> value;
    private String nls;
    private List<String> authorizedValues;
    private List<String> authorizedValuesNls;
    private int positionGroup;
    private int positionUI;
    private boolean localPreference;
    private boolean sortedOptions;
    private boolean mandatory;

    public ENONewAttribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    public void setNls(String nls) {
        this.nls = nls;
    }

    public void setAuthorizedValues(List<String> authorizedValues) {
        this.authorizedValues = authorizedValues;
    }

    public void setAuthorizedValuesNls(List<String> authorizedValuesNls) {
        this.authorizedValuesNls = authorizedValuesNls;
    }

    public void setPositionGroup(int positionGroup) {
        this.positionGroup = positionGroup;
    }

    public void setPositionUI(int positionUI) {
        this.positionUI = positionUI;
    }

    public void setLocalPreference(boolean localPreference) {
        this.localPreference = localPreference;
    }

    public void setSortedOptions(boolean sortedOptions) {
        this.sortedOptions = sortedOptions;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
