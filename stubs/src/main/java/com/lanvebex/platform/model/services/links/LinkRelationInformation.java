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

    /** The pointed objects, per path; a caller takes them as the kind of handles it knows the link points to. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends INavBus> List<List<T>> getPointedObjects() {
        return (List) pointedObjects;
    }

    /** The pointed objects that are in another service, per path: none here. */
    public <T extends INavBus> List<List<T>> getRemotePointedObjects() {
        return new ArrayList<List<T>>();
    }
}
