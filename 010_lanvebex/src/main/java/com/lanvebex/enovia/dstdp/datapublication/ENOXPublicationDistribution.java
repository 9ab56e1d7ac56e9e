/*
 * Maps a publication object to the physical id of its attachment so that it can be handed out. One
 * print call through the inherited helper reads the object's type, state, title, format file name
 * and connected attachment id. The attachment id is returned only when the state is Released and
 * the type is the TDP publication type; either check failing raises a FoundationException with
 * status 400 and a localized message.
 */
package com.lanvebex.enovia.dstdp.datapublication;

import com.lanvebex.enovia.dstdp.common.TDPCommon;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class ENOXPublicationDistribution extends TDPCommon {
    
    /**
     * Select expression for the file names held in the TDP_Publication format of the object.
     */
    private static final String PUBLICATION_FORMAT_FILE_NAME = "format[TDP_Publication].file.name";

    public String getPublicationAsAttachment(Context ctx, String objectId, String action) throws Exception{
        // Initial capacity matches the five selects added below.
        List<Select> selectList = new ArrayList<>(5);
        selectList.add(new Select("type","type",ExpressionType.BUS,null,false));
        selectList.add(new Select("current","current",ExpressionType.BUS,null,false));
        selectList.add(new Select("name","attribute[Title].value",ExpressionType.BUS,null,false));
        selectList.add(new Select("fileName",PUBLICATION_FORMAT_FILE_NAME,ExpressionType.BUS,null,false));
        // Follows the shared-as relationship from the publication to attachment objects and reads
        // their physical id.
        selectList.add(new Select("publicationAttachmentId",
                "from[" + ENOXPackageConstants.REL_TDP_SHARED_AS + "].to[" + ENOXPackageConstants.TYPE_SRC_ATTACHMENT + "].physicalid",
                ExpressionType.BUS,
                null,
                false));
        Dataobject publicationDataObject = getHelper().print(ctx, objectId, selectList);
        // Values are looked up by each Select's first argument, here "current" and "type", not by
        // its expression.
        String state = (String)publicationDataObject.getDataelements().get("current");
        String type = (String)publicationDataObject.getDataelements().get("type");
        // Only a released publication can be handed out as an attachment
        if(state.equalsIgnoreCase("Released") && type.equalsIgnoreCase(ENOXPackageConstants.TYPE_TDP_PUBLICATION)) {
            
            String attachmentId = (String)publicationDataObject.getDataelements().get("publicationAttachmentId");
            return attachmentId;
        }else {
            // A wrong state and a wrong type both produce this same error.
            throw new FoundationException(400,
                    XTDPResourceBundle.getProperty(ctx, "emxXPackageStringResource", "emxXPublication.Error.Error_Publication_Not_Released"));
        }
        
    }

}
