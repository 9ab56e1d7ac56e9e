/* Stand-in for the PLM platform's program-management financials base class. */
package com.calnera.apps.program;

public class Financials {
}
