/*
 * Stand-in for the platform's out-of-the-box configuration parameter arguments: the values the configuration
 * tool hands to a parameter, by name.
 */
package com.lanvebex.ootbConfiguration.deployment.itf;

public interface IOtbParameterArgs {

    String getArgument(String name);

    String[] getArgumentsNames();

    String[] getConstantsNames();

    String getConstant(String name);

    boolean isChecked(String name);

    void setChecked(String name, boolean checked);

    /** The id of the parameter the arguments are for. */
    String getParameterID();
}
