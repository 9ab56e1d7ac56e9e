/*
 * Wraps the flat id list built by CompletionQueryParams.query, and getResult returns that same
 * list object rather than a copy, so changes to it are seen by every holder.
 */
package com.lanvebex.enovia.changeaction.relatedquery.completion;

import com.lanvebex.enovia.changeaction.relatedquery.SingleRelatedQueryResults;

import java.util.List;

public class CompletionQueryResults extends SingleRelatedQueryResults {
    private List<String> _outputIdsFromCompletion;

    public CompletionQueryResults(List<String> list) {
        _outputIdsFromCompletion = list;
    }

    public List<String> getResult() {
        return _outputIdsFromCompletion;
    }
}
