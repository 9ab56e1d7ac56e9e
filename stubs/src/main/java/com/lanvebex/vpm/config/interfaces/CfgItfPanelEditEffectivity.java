/* Stand-in for the configuration effectivity editor panel. */
package com.lanvebex.vpm.config.interfaces;

public interface CfgItfPanelEditEffectivity {
}
