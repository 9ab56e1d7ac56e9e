/*
 * Wraps a string identifier; two references are equal exactly when their identifier strings are
 * equal.
 */
package com.lanvebex.enovia.xapps.flp.util.db.impllinks.info;

public class ScopeRef {
  public final String id;

  public ScopeRef(String id) {
    super();
    this.id = id;
  }

  @Override
  public boolean equals(Object o) {
    if (o != null && o instanceof ScopeRef) {
      ScopeRef oo = (ScopeRef)o;
      return id.equals(oo.id);
    }
    return false;
  }
}
