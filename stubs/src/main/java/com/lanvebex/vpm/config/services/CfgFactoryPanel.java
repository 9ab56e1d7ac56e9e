/* Stand-in for the configuration panel factory. */
package com.lanvebex.vpm.config.services;

public class CfgFactoryPanel {
}
