package com.lanvebex.enovia.mask.models;

/**
 * A type as the mask services show it: its name and display name.
 */
public class TypeBean {

    /**
     * Both fields stay null until set. Nothing ties nameNls to name.
     */
    private String name;
    private String nameNls;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getNameNls() { return nameNls; }

    public void setNameNls(String nameNls) { this.nameNls = nameNls; }
}
