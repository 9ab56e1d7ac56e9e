/* Stand-in for the report generator's string resource provider: a named bundle and the keys it answers. */
package com.lanvebex.catrgn.i18n.spi;

import java.io.Serializable;

public interface I18nResource extends Serializable {

    String getName();

    boolean accept(String key);
}
