/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

public class ChangeActionParameterization_Standalone  {

}
