/* Stand-in for the PLM platform's index search: a condition that narrows a search. */
package com.calnera.search;

public abstract class SearchRefinement {
}
