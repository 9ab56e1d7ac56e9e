/* Stand-in for the platform search's actions offered on one result object. */
package com.lanvebex.search_navigate.delegation.utils;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.search_navigate.delegation.ActionAlreadyAddedException;
import com.lanvebex.search_navigate.delegation.InvalidActionException;

public class ActionsPerObject {

    private final List<SearchAction> actions = new ArrayList<>();

    public void addAction(SearchAction action) throws ActionAlreadyAddedException, InvalidActionException {
        if (action == null || action.getId() == null || action.getId().isEmpty()) {
            throw new InvalidActionException("An action needs an id");
        }
        for (SearchAction added : actions) {
            if (added.getId().equals(action.getId())) {
                throw new ActionAlreadyAddedException("Action '" + action.getId() + "' is already added");
            }
        }
        actions.add(action);
    }
}
