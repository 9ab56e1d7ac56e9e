/*
 * Declares an empty interface with no methods, constants or supertypes.
 */
package com.lanvebex.enovia.processstepsrefrential.services;

public interface ReferntialLinks {
}
