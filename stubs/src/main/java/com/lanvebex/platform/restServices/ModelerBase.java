/* Stand-in for the PLM platform's REST application base: the server start serves getServices() at the @ApplicationPath. */
package com.lanvebex.platform.restServices;

public abstract class ModelerBase {

    public abstract Class<?>[] getServices();
}
