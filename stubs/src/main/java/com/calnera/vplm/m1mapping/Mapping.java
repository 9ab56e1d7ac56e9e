/* Stand-in for the PLM platform's mapping of a dictionary item onto the database (M1) schema. */
package com.calnera.vplm.m1mapping;

public interface Mapping {
}
