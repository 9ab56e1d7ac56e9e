package com.lanvebex.enovia.mask.models;

/**
 * An attribute of a type as the mask services show it: its name, the path it is keyed by ("owner.name" for
 * an owned attribute), its owner, whether it is a basic attribute, whether it is shown and its display name.
 */
public class TypeAttribute {

    /**
     * This is a plain bean with no checks. Every field stays null or false until its setter runs.
     */
    private String  name;
    /**
     * This is the key the attribute is listed by. It is "owner.name" for an owned attribute, so
     * same-named attributes of two owners stay apart.
     */
    private String  path;
    private String  owner;
    private boolean basic;
    private boolean visible;
    private String  nameNls;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getOwner() { return owner; }

    public void setOwner(String owner) { this.owner = owner; }

    public boolean isBasic() { return basic; }

    public void setBasic(boolean basic) { this.basic = basic; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public String getNameNls() { return nameNls; }

    public void setNameNls(String nameNls) { this.nameNls = nameNls; }
}
