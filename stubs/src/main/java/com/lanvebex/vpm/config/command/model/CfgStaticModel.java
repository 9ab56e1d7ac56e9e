/* Stand-in for the configuration model holder. */
package com.lanvebex.vpm.config.command.model;

public class CfgStaticModel {
}
