/* Stand-in for the platform's federated search: the answer of a search or fetch (its hits, and their counts). */
package com.lanvebex.federated_search.search_utils.answer;

import java.util.ArrayList;
import java.util.List;

public class JSONAnswer {

    /** The counts of the answer: hits returned, hits matched, and whether the match count is an estimate. */
    public static class Infos {
        public int nresults;
        public int nmatches;
        public boolean estimated;
        /** The dates the sources were last indexed, by source (none until a search answers some). */
        public IndexingDate indexingDate = new IndexingDate();
    }

    /** The last indexing date (milliseconds) of each source of an answer. */
    public static class IndexingDate {
        public java.util.Map<String, Long> date = new java.util.LinkedHashMap<>();
    }

    public Infos infos = new Infos();
    public List<JSONHit> results = new ArrayList<>();

    /** The facets of the answer. */
    public List<HitFacet> facets = new ArrayList<>();

    /** The number of hits in the answer. */
    public int getNbHit() { return results.size(); }

    /** The hit at this index, from 0. */
    public JSONHit getHit(int index) { return results.get(index); }

    /** Whether the search answered (the stand-in's answers are all complete). */
    public boolean isOk() { return true; }
}
