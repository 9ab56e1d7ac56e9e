/*
 * Reads and writes the 3D position matrix of a product instance, addressed by its relationship id,
 * through the platform navigation and product attribute services. setPositionMatrix checks
 * licensing first. It then validates every supplied key and value, merges them over a base matrix,
 * writes the result with an isometry check and optionally records a move log.
 * getInstancePositionMatrix supplies the base when logging is on, and setAttributes is the entry
 * point that always asks for the log. Caught failures are reported as ENOXException with status
 * 400.
 */
package com.lanvebex.enovia.xapps.dseng.V1.implementations;

import com.lanvebex.enovia.xapps.dseng.implementations.dsengResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXType;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.product.itf.IProductAttributesAccess;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.LicenseUtil;
import matrix.util.StringList;

public final class InstancePositionMatrixService implements IENOXType {

        /**
         * positionMatrixMap may hold any subset of the position keys, each with a Double value;
         * absent keys keep their base value. createMoveLog chooses both the base (current matrix
         * or identity) and whether a move is logged after the write.
         */
        public static void setPositionMatrix(Context ctx, String relationshipId, Map<String, Object> positionMatrixMap, boolean createMoveLog) throws ENOXException {

            try {

                   // Access needs either the position option or the product license; otherwise a
                   // translated license error is raised before any data is read.
                   if (!isModifyPositionAuthorized(ctx)) {
                     dsengResourceHandler resourceHandler = new dsengResourceHandler();
					throw new ENOXException(400, resourceHandler.getTranslation(ctx, "ENOXEngItem.License.NotAssigned"));
                    }
                
                    // With logging off, the base is an identity rotation with zero translation, so
                    // a partial update resets every slot that was not given. With logging on, the
                    // current stored matrix is read first, so those slots keep their values.
                    double orig[] = createMoveLog ? getInstancePositionMatrix(ctx, relationshipId) : (new double[] {
                        1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0
                    });
                    StringList valuesList = new StringList(dsengEngItemConstants.CONSTANT_ARR_POSITION_MATRIX_KEYS);
                    String str;
                    for (Iterator<String> iterator = positionMatrixMap.keySet().iterator(); iterator.hasNext(); )
                    {
                        str = iterator.next();
                        if (!valuesList.contains(str)) {
                             dsengResourceHandler resourceHandler = new dsengResourceHandler();
                    		 throw new ENOXException(400, resourceHandler.getTranslation(ctx, "ENOXEngItem.attribute.InvalidException",str , "dseng:position" ));
                        }
                        else
                        {
                            // every value must be a number
                            try {
                           	// The cast accepts only Double. An Integer value such as 5, or a null
                           	// value, throws here and is reported as an invalid payload value for
                           	// that key.
                           	Double.valueOf(((Double)positionMatrixMap.get(str)).doubleValue());
                            } catch (Exception ex) {
                                dsengResourceHandler resourceHandler = new dsengResourceHandler();
                                throw new ENOXException(400, resourceHandler.getTranslation(ctx, "ENOXEngItem.payload.value.invalid", str ));
                            }
                        }
                    }
                    double newMatrixArray[] = new double[12];
                    int i = 0;
                    String aMatArry[] = dsengEngItemConstants.CONSTANT_ARR_POSITION_MATRIX_KEYS;
                    int j = aMatArry.length;
                    for(int k = 0; k < j; k++){
                        str = aMatArry[k];
                        // Slots are filled in the order of the constant key array, so the k-th key
                        // goes to index k. For example, with logging off and only the tenth key
                        // supplied as 5.0, the result is 1,0,0,0,1,0,0,0,1,5,0,0.
                        newMatrixArray[i] = positionMatrixMap.containsKey(str) ? ((Double)positionMatrixMap.get(str)).doubleValue() : orig[i];
                        i++;
                    }
                    Relationship rel = new Relationship(relationshipId);
                    INavBusConnection navBusConnection = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx, rel);
                    IProductAttributesAccess positionService = ProductBrowseProvider.getProductAttributesAccessServices();
                    // The write goes through the isometry-checking setter, so a matrix the service
                    // rejects surfaces as an exception handled below.
                    positionService.setInstancePositionMatrixIsometryCheck(ctx, navBusConnection, new CommonPositionMatrix(newMatrixArray));
                    if (createMoveLog)
                    	positionService.log3DMove(ctx, "update 3D position", navBusConnection, navBusConnection.getFrom(), navBusConnection.getTo(), null);
                    
                    
               }catch(CommonWebException ce) {
     				// A message containing the code 1500028 is turned into the translated
     				// no-modify-access message naming dseng:position and the current user.
     				if(ce.getMessage() != null && ce.getMessage().contains("1500028")) {
     					dsengResourceHandler resourceHandler = new dsengResourceHandler();
     					throw new ENOXException(400, resourceHandler.getTranslation(ctx, "ENOXEngItem.attribute.NoModAccess", "dseng:position" , ctx.getUser()));
     				} else {
     					// Otherwise the cause chain is walked to its deepest CommonWebException.
     					// Its locale-specific message is used when present, and its plain message
     					// otherwise.
     					Throwable e = ce;
                         CommonWebException commonWebException = ce;
                         while(null != e) { 
                        	 if(e instanceof CommonWebException)
                        		 commonWebException = (CommonWebException) e;
                             e = e.getCause();
                         }
                         throw new ENOXException(400, ((null == commonWebException.getMessage(ctx.getLocale())) ? commonWebException.getMessage() : commonWebException.getMessage(ctx.getLocale())));
     				}
                 } catch (Exception e) {
                	 // Any other exception is rethrown with status 400 and its own message, unless
                	 // the message carries the same access code.
                	 if(e.getMessage() != null && e.getMessage().contains("1500028")) {
     					dsengResourceHandler resourceHandler = new dsengResourceHandler();
     					throw new ENOXException(400, resourceHandler.getTranslation(ctx, "ENOXEngItem.attribute.NoModAccess", "dseng:position" , ctx.getUser()));
     				} else {
     					throw new ENOXException(400, e.getMessage());
     				}
                 }
            }

    
      

        /**
         * uid is the relationship id. The stored matrix is flattened as the rotation read line by
         * line, followed by the translation vector. A 3x3 rotation and a 3-element translation
         * give 12 values, which setPositionMatrix indexes in parallel with its key array.
         */
        public static final double[] getInstancePositionMatrix(Context iContext, String uid) throws ENOXException{
            try {
                INavBusConnection navBusConnection = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(iContext, new Relationship(uid));
                IProductAttributesAccess positionService = ProductBrowseProvider.getProductAttributesAccessServices();
                CommonPositionMatrix commonPositionMatrix = positionService.getInstancePositionMatrix(iContext, navBusConnection);
                double rotationMatrix[] = commonPositionMatrix.getRotationMatrixByLine();
                double translationVector[] = commonPositionMatrix.getTranslationVector();
                double positionMatrix[] = new double[rotationMatrix.length + translationVector.length];
                for(int i = 0; i < rotationMatrix.length; i++)
                    positionMatrix[i] = rotationMatrix[i];
                for(int i = 0; i < translationVector.length; i++)
                    positionMatrix[i + rotationMatrix.length] = translationVector[i];
                return positionMatrix;
            } catch (Exception exception) {
                 throw new ENOXException(400, exception.getMessage());
            }
        }

          /**
           * physicalId, not relId, is passed on as the relationship to update, and a move log is
           * always requested.
           */
          public final void setAttributes(ENOXContext enoxContext,String relId,String physicalId,Map<String,Object> attributevalues) throws ENOXException{
             
              try{

              Context ctx = (matrix.db.Context) enoxContext.getContext();

              setPositionMatrix(ctx, physicalId, attributevalues, true);

              }catch(ENOXException e){

                  throw e;
              }

          }

          
          /**
           * The option is checked first; the product license is queried only when the option check
           * fails.
           */
          private static boolean isModifyPositionAuthorized(Context ctx) throws Exception {
        	    return checkPositionOption(ctx) || isPAULicenseAssigned(ctx);
        	}

    	  private static boolean checkPositionOption(Context ctx) throws Exception {
    	             String strOption = "AOM_Position";
    	             // validateOptions returns one result string per requested name. Only the
    	             // first is read, and only a case-insensitive "true" counts as granted.
    	             String results[] = LicenseUtil.validateOptions(ctx, new String[]{ strOption });
    	             return "true".equalsIgnoreCase(results[0]);
    	  }

    	  private static boolean isPAULicenseAssigned(Context ctx) throws Exception{
    	             String strProduct = "ENOPSTR_AP";
    	             String results[] = LicenseUtil.validateProducts(ctx, new String[]{ strProduct });
    	             return "true".equalsIgnoreCase(results[0]);
    	   }

}
