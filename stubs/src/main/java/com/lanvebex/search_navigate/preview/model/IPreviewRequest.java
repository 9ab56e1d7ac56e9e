/* Stand-in for the platform search's preview request: the objects to preview. */
package com.lanvebex.search_navigate.preview.model;

import java.util.List;

public interface IPreviewRequest {

    List<String> getObjectIdList();
}
