/* Stand-in for the platform search's base of the preview extensions: changes no preview. */
package com.lanvebex.search_navigate.preview.delegation;

import com.lanvebex.search_navigate.preview.model.IPreviewRequest;
import com.lanvebex.search_navigate.preview.model.IPreviewResponse;

public abstract class SearchPreviewDelegationAdp {

    /** Sets the handlers that show the preview of the request's objects. */
    public void updatePreviewHadler(IPreviewRequest previewRequest, IPreviewResponse previewResponse) {
    }

    /** Whether the preview of an object's parent stands for the object's. */
    public boolean considerParentPreview() {
        return true;
    }
}
