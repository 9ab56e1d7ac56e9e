/* Stand-in for a user fact of the PLM platform's history (a name). */
package com.calnera.plmql.cmd.history;

public interface IPUserfact {

    String getName();
}
