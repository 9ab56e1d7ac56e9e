/*
 * Holds a navigation business object together with the source and target occurrence paths it
 * joins; all three are set once in the constructor.
 */
package com.lanvebex.enovia.xapps.flp.util.db.impllinks.info;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

public class OccOccLink {
  public final INavBusObject impllink;
  private OccPath from;
  private OccPath to;

  public OccOccLink(INavBusObject impllink, OccPath from, OccPath to) {
    this.impllink = impllink;
    this.from = from;
    this.to = to;
  }

  public OccPath getFrom() {
    return from;
  }

  public OccPath getTo() {
    return to;
  }

}
