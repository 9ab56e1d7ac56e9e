/*
 * Wraps a list of strings as a path; two paths are equal when their lists hold equal strings in
 * the same order.
 */
package com.lanvebex.enovia.xapps.flp.util.db.impllinks.info;

import java.util.List;

public class OccPath {
  public final List<String> path;

  public OccPath(List<String> path) {
    super();
    this.path = path;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof OccPath)) {
      return false;
    }
    OccPath oo = (OccPath) o;
    return path.equals(oo.path);
  }
}
