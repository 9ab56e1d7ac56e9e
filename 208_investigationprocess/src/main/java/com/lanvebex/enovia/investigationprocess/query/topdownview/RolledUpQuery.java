/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.lanvebex.enovia.investigationprocess.query.topdownview;

public class RolledUpQuery {

}
