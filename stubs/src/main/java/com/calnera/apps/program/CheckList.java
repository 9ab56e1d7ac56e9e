/* Stand-in for the PLM platform's task check-list bean, a listener of task clones. */
package com.calnera.apps.program;

import java.util.EventListener;

import com.calnera.apps.domain.DomainObject;

public class CheckList extends DomainObject implements EventListener {

    public CheckList() {
        super();
    }
}
