/*
 * Asks the change-action utility which ids have completion requested for the inherited physical
 * ids under one lifecycle extension. It returns those ids followed by the input ids as one flat
 * list inside a CompletionQueryResults.
 */
package com.lanvebex.enovia.changeaction.relatedquery.completion;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.relatedquery.SingleRelatedQueryParams;

import java.util.ArrayList;

import matrix.db.Context;

public class CompletionQueryParams extends SingleRelatedQueryParams {
    String _lifecycleExtension;

    public CompletionQueryParams(String lifecycleExtension) {
        _lifecycleExtension = lifecycleExtension;
    }

    @Override
    public CompletionQueryResults query(Context context) throws Exception {
        // A fresh copy of the ids is passed, so the utility cannot change _physicalIds through the
        // list it receives.
        ArrayList<String> outputIdsFromCompletion = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context,
                new ArrayList<>(_physicalIds), _lifecycleExtension);
        // Input ids are appended after the retrieved ones and duplicates are kept: inputs [A, B]
        // with retrieved [C, A] give [C, A, A, B].
        outputIdsFromCompletion.addAll(_physicalIds);
        return new CompletionQueryResults(outputIdsFromCompletion);
    }
}
