/*
 * Stand-in for the platform's out-of-the-box configuration parameter arguments: the values the configuration
 * tool hands to a parameter, by name.
 */
package com.lanvebex.ootbConfiguration.deployment.itf;

public interface IOtbParameterArgs {

    String getArgument(String name);
}
