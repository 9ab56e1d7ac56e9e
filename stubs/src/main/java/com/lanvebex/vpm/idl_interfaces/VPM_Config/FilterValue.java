/* Stand-in for the CORBA configuration structure of a filter of a configuration handler: its configuration view,
 * parents, validated values, domain, presentation and title, and its filtering modes. */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public class FilterValue {

    public String cvName;
    public String[] parents;
    public NormalValue[] validatedEffectivities;
    public String domain;
    public String presentation;
    public String title;
    public int filterMode;
    public boolean filter150Mode;

    public FilterValue() {
    }

    public FilterValue(String cvName, String[] parents, NormalValue[] validatedEffectivities, String domain,
            String presentation, String title, int filterMode, boolean filter150Mode) {
        this.cvName = cvName;
        this.parents = parents;
        this.validatedEffectivities = validatedEffectivities;
        this.domain = domain;
        this.presentation = presentation;
        this.title = title;
        this.filterMode = filterMode;
        this.filter150Mode = filter150Mode;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public boolean getFilter150Mode() {
        return filter150Mode;
    }
}
