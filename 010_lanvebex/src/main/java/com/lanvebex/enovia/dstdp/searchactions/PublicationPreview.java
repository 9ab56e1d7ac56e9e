package com.lanvebex.enovia.dstdp.searchactions;

import com.lanvebex.search_navigate.preview.delegation.SearchPreviewDelegationAdp;
import com.lanvebex.search_navigate.preview.model.IPreviewRequest;
import com.lanvebex.search_navigate.preview.model.IPreviewResponse;
import com.lanvebex.search_navigate.preview.model.PreviewHandler;
import com.lanvebex.search_navigate.preview.service.SearchPreviewService;

import java.util.List;
import java.util.logging.Logger;

/**
 * 
 * Preview Update class for document preview  
 *
 */
public class PublicationPreview extends SearchPreviewDelegationAdp {
	 /**
	  * This logs under the preview service's class name, so its records go wherever that logger is
	  * configured.
	  */
	 private final static Logger logger = Logger.getLogger (SearchPreviewService.class.getName());
	  private final static String WEB_APPLICATION = "DS/ENOXPackageMgmtSearchActions";
	  private final static String HANDLER_NAME = WEB_APPLICATION + "/SearchPreview";

	/**
	 * This method called during preview request before loading a preview view. Update the HandlerName for the
	 * preview view with module name added as prefix
	 * @param previewRequest
	 * @param previewResponse
	 */
	@Override
	public void updatePreviewHadler(IPreviewRequest previewRequest, IPreviewResponse previewResponse) {
		logger.entering( PublicationPreview.class.getName(), "updatePreviewHadler" );
		logger.info("Request :: "+previewRequest);
		for(String objectId : previewRequest.getObjectIdList()) {
			PreviewHandler previewHandler = new PreviewHandler(objectId);
			previewHandler.setPreviewHandler(HANDLER_NAME);
			// Each pass replaces the primary handler, so with several ids the response keeps the
			// handler of the last id.
			previewResponse.setPrimaryPreviewHandler(previewHandler);
			logger.info("Response : "+previewResponse);
			// The exit record is logged inside the loop, so it repeats once per object id and is
			// never logged when the id list is empty.
			logger.exiting( PublicationPreview.class.getName(), "updatePreviewHadler" );
		}

	}

	@Override
	public boolean considerParentPreview() {
		// Returning false keeps the parent object's preview from being used for these objects.
		return false;
	}
}
