/*
 * Empty class with no fields, methods or state of its own.
 */
package com.lanvebex.enovia.versioning.core.datagen;

public class DataGenOp {

}
