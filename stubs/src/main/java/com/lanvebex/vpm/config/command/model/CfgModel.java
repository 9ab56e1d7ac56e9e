/* Stand-in for the configuration model. */
package com.lanvebex.vpm.config.command.model;

public class CfgModel {
}
