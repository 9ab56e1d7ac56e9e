/* Stand-in for the configuration messages. */
package com.lanvebex.vpm.config.misc;

public class CfgMessage {
}
