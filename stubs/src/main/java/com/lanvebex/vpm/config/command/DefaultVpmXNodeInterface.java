/* Stand-in for the configuration commands' node wrapper. */
package com.lanvebex.vpm.config.command;

public class DefaultVpmXNodeInterface {
}
