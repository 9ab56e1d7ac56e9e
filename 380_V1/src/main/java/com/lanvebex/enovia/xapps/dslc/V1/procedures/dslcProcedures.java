/*
 * Publishes four public procedures that switch change control on or off for a root or a content
 * item. Each one only forwards the context and its single id to the authoring services obtained
 * from dslcFactory, and those services decide whether the id names a business object or a
 * relationship. The @extension annotations map activation to CREATE and deactivation to DELETE of
 * the dslc:changeControl extension, with appliesTo choosing between root and content.
 */
package com.lanvebex.enovia.xapps.dslc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dslc.interfaces.dslcFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import matrix.db.Context;

	public class dslcProcedures {
		
		/**
		 * Root form of activation: the rootID is passed straight through as the id to put under
		 * change control.
		 */
		@extension(extensionType="dslc:changeControl",appliesTo=ENOXCommonConstants.KindOfMetaType.root, operation=extension.ExtensionOperation.CREATE)
		@csrf
		@defaultParam(defaultParam.ParamTemplate.ALL)
	    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,summary = "Activate Change Control",description = "Activate Change Control. Once object is change controlled, a change is required to perform any modification on the object.",response="default",tag="default")
	    public ENOXJsonObjectBuilder activateChangeControl(@context Context context,@rootID String rootID) throws ENOXException { 

	    	// The authoring services are fetched from the factory on every call, using the
	    	// caller's context.
	    	return dslcFactory.getAuthoringServices(context).activateChangeControl(context,rootID);

	    }
		
		

		/**
		 * Content form of activation: the contentID goes to the same activateChangeControl that
		 * the root form uses, so no root id takes part in choosing the controlled resource.
		 */
		@extension(extensionType="dslc:changeControl",appliesTo=ENOXCommonConstants.KindOfMetaType.content, operation=extension.ExtensionOperation.CREATE)
		@csrf
		@defaultParam(defaultParam.ParamTemplate.ALL)
	    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,summary = "Activate Change Control",description = "Activate Change Control. Once object is change controlled, a change is required to perform any modification on the object.",response="default",tag="default")
	    public ENOXJsonObjectBuilder activateChangeControlOnContent(@context Context context,@contentID String contentID) throws ENOXException { 

	    	return dslcFactory.getAuthoringServices(context).activateChangeControl(context,contentID);

	    }


		/**
		 * DELETE of the extension on a root maps to deactivating change control on that rootID.
		 */
		@defaultParam(defaultParam.ParamTemplate.ALL)
        @csrf
        @extension(extensionType="dslc:changeControl",appliesTo=ENOXCommonConstants.KindOfMetaType.root, operation=extension.ExtensionOperation.DELETE)
        @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,summary = "Deactivate Change Control",description = "Deactivate Change Control",response="default",tag="default")
        public ENOXJsonObjectBuilder deactivateChangeControl(@context Context context,@rootID String rootID) throws ENOXException { 

        	return dslcFactory.getAuthoringServices(context).deactivateChangeControl(context,rootID);

        }


		/**
		 * Content form of deactivation: like the activation pair, it reuses the root-level service
		 * method with contentID in place of a root id.
		 */
		@defaultParam(defaultParam.ParamTemplate.ALL)
        @csrf
        @extension(extensionType="dslc:changeControl",appliesTo=ENOXCommonConstants.KindOfMetaType.content, operation=extension.ExtensionOperation.DELETE)
        @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,summary = "Deactivate Change Control",description = "Deactivate Change Control",response="default",tag="default")
        public ENOXJsonObjectBuilder deactivateChangeControlOnContent(@context Context context,@contentID String contentID) throws ENOXException { 

        	return dslcFactory.getAuthoringServices(context).deactivateChangeControl(context,contentID);

        }


}
