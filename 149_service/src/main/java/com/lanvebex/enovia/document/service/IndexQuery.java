/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvebex.enovia.document.service;

public class IndexQuery {
}
