/*
 * Adds no members and inherits every constant of ENOXERConstants unchanged.
 */
package com.lanvebex.enovia.xapps.services.ER.implementations;

public class ENOXMIBConstants extends ENOXERConstants {
}
