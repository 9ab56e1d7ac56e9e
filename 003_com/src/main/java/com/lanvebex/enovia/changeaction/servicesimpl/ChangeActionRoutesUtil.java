/*
 * Declares an empty utility class with no members in this package.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

public class ChangeActionRoutesUtil

{
}
