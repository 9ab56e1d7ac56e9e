/* Stand-in for the PLM platform's web service error type. */
package com.calnera.jsystem.ws;

public class ErrorType {
}
