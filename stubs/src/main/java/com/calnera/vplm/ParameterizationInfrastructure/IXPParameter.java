/* Stand-in for the PLM platform's parameterization infrastructure: one parameter (its arguments and their labels). */
package com.calnera.vplm.ParameterizationInfrastructure;

public interface IXPParameter {

    boolean isConflictual(IXPParameter otherParameter);

    String[] getArguments();

    /** Sets the arguments; 0 where they are taken. */
    int setArguments(String[] arguments);

    String[] getArgumentsLabels();
}
