/* Stand-in for the platform search's preview handler of an object: the client module that shows its preview. */
package com.lanvebex.search_navigate.preview.model;

public class PreviewHandler {

    private final String objectId;
    private String previewHandler;

    public PreviewHandler(String objectId) {
        this.objectId = objectId;
    }

    public void setPreviewHandler(String previewHandler) {
        this.previewHandler = previewHandler;
    }

    @Override
    public String toString() {
        return "PreviewHandler[" + objectId + ": " + previewHandler + "]";
    }
}
