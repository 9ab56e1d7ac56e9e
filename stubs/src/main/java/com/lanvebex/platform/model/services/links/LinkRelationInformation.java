/* Stand-in for the PLM platform's solving of one implement link: per pointed path, whether it was solved, and the objects it points to. */
package com.lanvebex.platform.model.services.links;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.platform.model.itf.nav.INavBus;

public class LinkRelationInformation {

    private final List<Boolean> statusIsSolved = new ArrayList<>();
    private final List<List<INavBus>> pointedObjects = new ArrayList<>();

    public List<Boolean> getStatusIsSolved() {
        return statusIsSolved;
    }

    public List<List<INavBus>> getPointedObjects() {
        return pointedObjects;
    }
}
