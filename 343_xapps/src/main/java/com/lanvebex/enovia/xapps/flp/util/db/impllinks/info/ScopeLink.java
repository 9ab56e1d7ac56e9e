/*
 * Holds a navigation business object together with the source and target scope references it
 * joins; all three are set once in the constructor and never reassigned.
 */
package com.lanvebex.enovia.xapps.flp.util.db.impllinks.info;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

public class ScopeLink {
  public final INavBusObject impllink;
  private ScopeRef from;
  private ScopeRef to;

  public ScopeLink(INavBusObject impllink, ScopeRef from, ScopeRef to) {
    this.impllink = impllink;
    this.from = from;
    this.to = to;
  }

  public ScopeRef getFrom() {
    return from;
  }

  public ScopeRef getTo() {
    return to;
  }

}
