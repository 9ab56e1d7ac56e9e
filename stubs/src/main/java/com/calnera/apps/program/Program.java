/* Stand-in for the PLM platform's program bean (a program of projects). */
package com.calnera.apps.program;

import com.calnera.apps.domain.DomainObject;

public class Program extends DomainObject {

    public Program() {
        super();
    }
}
