/* Stand-in for the PLM platform's index search: a condition that narrows a search. */
package com.calnera.search;

import matrix.db.Store;

public abstract class SearchRefinement {

    /** Whether the object meets the condition. */
    abstract boolean holds(Store.Obj obj);
}
