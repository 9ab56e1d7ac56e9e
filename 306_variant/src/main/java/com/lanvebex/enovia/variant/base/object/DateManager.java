package com.lanvebex.enovia.variant.base.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Date;

/**
 * Date attributes of a node. A date is kept as an integer attribute holding the number
 * of seconds since 1970-01-01 00:00 UTC (the precision of the server's dates).
 */
public class DateManager {

  private DateManager() {
  }

  /**
   * The date of the attribute, <code>null</code> when the node has none.
   */
  public static Date getDateAttribute(Node node, String name) {
    Integer seconds = NodeUtilities.getIntValue(node, name);
    // Converts seconds to milliseconds, for example 1700000000 becomes 1700000000000 ms.
    return seconds == null ? null : new Date(seconds.longValue() * 1000L);
  }

  /**
   * Sets the date of the attribute; a <code>null</code> date removes the attribute.
   */
  public static void setAttribute(Node node, String name, Date date) {
    if (date == null) {
      NodeUtilities.removeAttribute(node, name);
    } else {
      // Milliseconds are truncated to whole seconds, for example 1700000000999 ms is stored as
      // 1700000000.
      NodeUtilities.setIntValue(node, name, (int) (date.getTime() / 1000L));
    }
  }
}
