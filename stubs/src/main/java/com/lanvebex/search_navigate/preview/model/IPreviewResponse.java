/* Stand-in for the platform search's preview response: the handler that shows the preview. */
package com.lanvebex.search_navigate.preview.model;

public interface IPreviewResponse {

    void setPrimaryPreviewHandler(PreviewHandler handler);
}
