/*
 * Declares an empty interface with no constants or methods.
 */
package com.lanvebex.enovia.document.service;

public interface IndexQueryConstants {
}
