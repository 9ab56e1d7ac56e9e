/* Stand-in for the PLM platform's manufacturing CRUD services: the actions of an entry. */
package com.lanvebex.delmia.crud.services.base.constants;

public class DELCRUDAction {
    public static final String Create = "Create";
    public static final String Read = "Read";
    public static final String Update = "Update";
    public static final String Delete = "Delete";
}
