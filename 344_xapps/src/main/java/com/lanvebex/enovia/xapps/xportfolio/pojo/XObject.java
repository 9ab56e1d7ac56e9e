/*
 * An interface with no members; ObjectList holds values of this type.
 */
package com.lanvebex.enovia.xapps.xportfolio.pojo;

public abstract interface XObject {

}
