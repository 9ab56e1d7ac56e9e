/*
 * Creates and updates advanced filters stored as ENOStrRefinementSpecification objects. Each
 * public method runs its private worker inside an ENOXTransaction and rethrows any exception as
 * ENOXExceptionER. Each worker first turns the public JSON into the STR persistency form through
 * ENOStrRefinementServices. It then passes that form's title, description and filterSpec to
 * ENOStrRefinementMgt and returns the id of the created or updated filter in a one-element list.
 * Worker failures surface as HTTP 400 errors with a translated message.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.V1.implementations;

import com.lanvebex.enovia.xapps.dsadvfilter.implementations.dsadvfilterResourceHandler;
import com.lanvebex.enovia.xapps.dsadvfilter.interfaces.IdsadvfilterAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.strRefinement.services.ENOStrRefinementMgt;
import com.lanvebex.strRefinement.services.ENOStrRefinementServices;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsadvfilterAuthoringImpl implements IdsadvfilterAuthoring {

	private static XLogger _log=XLoggerFactory.getXLogger(dsadvfilterAuthoringImpl.class);
	
	/**
	 * Business type name passed to every ENOStrRefinementMgt call in this class.
	 */
	private static String _strRefinementType = "ENOStrRefinementSpecification";

	private static final dsadvfilterResourceHandler _resourceHandler = new dsadvfilterResourceHandler();
	
	
	@Override
	public List<String> createAdvancedFilter(Context i_context,JsonObject iJson) throws Exception {

		
		// The transaction returns Object, hence the cast; the worker's List<String> passes through
		// as the result.
		return (List<String>) new ENOXTransaction(true) {
			public Object onExecute() throws ENOXException {
				try {
				
					return _createFilter(i_context, iJson);
					
				} catch(Exception e) { throw new ENOXExceptionER(i_context,e);}
			}
		}.execute(i_context);
				
	}
	
	@Override
	public List<String> updateAdvancedFilter(Context i_context,String iFilterId,JsonArray iJson) throws Exception {

		
		return (List<String>) new ENOXTransaction(true) {
			public Object onExecute() throws ENOXException {
				try {
				
					return _updateFilter(i_context,iFilterId, iJson);
					
				} catch(Exception e) { throw new ENOXExceptionER(i_context,e);}
			}
		}.execute(i_context);
				
	}

	
	/**
	 * Create advanced filter on a given context
	 * @param context
	 * @param iJson
	 * @throws Exception
	 */
	private List<String> _createFilter(Context context,JsonObject iJson) throws Exception {

		try {
			
			
			//Transform the public spec into the STR filter persistency
			JsonObject filter = ENOStrRefinementServices.convertPublicSpecToFilterPersistency(context, iJson);
			
			//Build parameters for STR
			String title=filter.getString("title");
			String description = filter.getString("description");
			// getString throws if title, description or rootId is missing, and the catch below
			// turns that into a CreateFilterFailed error.
			String rootId = filter.getString("rootId");
			
			JsonArray strFilterSpecs = filter.getJsonArray("filterSpec");
			
			//create a STR
			ENOStrRefinementMgt mgt = new ENOStrRefinementMgt();
			
			String strName = mgt.getDefaultName(_strRefinementType, context, "Filter-"+"1");
            Random rand = new Random();
        	int randomInt = rand.nextInt(999);
        	// Pads the random number, which lies in 0..998, to three digits: 7 becomes "007", 42
        	// becomes "042" and 512 stays "512".
        	String randomString = (10>randomInt)? "00"+randomInt:((100>randomInt)? "0"+randomInt:""+randomInt);
        	// Appends the millisecond clock and the padded number so repeated creations get
        	// distinct names; a default name N at time T with 42 gives N_T042.
        	strName = strName +"_"+System.currentTimeMillis() +randomString;
        	
		
        	// An empty title falls back to the generated name, which always contains "_", so the
        	// stored title is never empty.
        	String strTitle=title.isEmpty()?strName:title;

        	JsonObject newStr = mgt.createStrRefinement(_strRefinementType, context, strName, description, strFilterSpecs, rootId ,strTitle, "");

			List<String> listid = new ArrayList<>();
			// The new filter's id is read from the "filterId" member of the creation result.
			String filterId = newStr.getString("filterId");
			listid.add(filterId);
			
			return listid;

		}catch(Exception e) { throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.CreateFilterFailed", new String[] { e.getMessage() })); }
	}
	
	
	/**
	 * Update advanced filter on a given context
	 * @param context
	 * @param iFilterId
	 * @param iJson
	 * @throws Exception
	 */
	private List<String> _updateFilter(Context context, String iFilterId, JsonArray iJson) throws Exception {
	    
		String MONOFILTER = "1";
		try {
			
			int size = iJson.size();
			// The request must hold exactly one filter object, and Integer.valueOf(MONOFILTER)
			// unboxes to 1 for the comparison. Because this throw sits inside the try, the catch
			// below rewraps it as an UpdateFilterFailed error whose argument is this exception's
			// message.
			if(Integer.valueOf(MONOFILTER) != size){
				throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.InvalidFilterCount", new String[] { String.valueOf(MONOFILTER) }));
			}
			
			List<String> listid = new ArrayList<>();
			for(int i=0;i<size;i++){
				JsonObject jFilter = iJson.getJsonObject(i);

				// Converts jFilter against the persisted filter iFilterId, and the returned
				// persistency supplies every value written back below.
				JsonObject filter = ENOStrRefinementServices.updateFilterPersistencyFromPublicSpec(context, iFilterId, jFilter);
				
				//Build parameters for STR
				String title=filter.getString("title");
				String description = filter.getString("description");
				JsonArray strFilterSpecs = filter.getJsonArray("filterSpec");
				
				// The existing name is read back and reused, whereas creation generates a new one.
				String strName = filter.getString("name");
				
				ENOStrRefinementMgt mgt = new ENOStrRefinementMgt();
				mgt.updateStrRefinement(_strRefinementType, context, strName, description, strFilterSpecs, title, iFilterId);
				// The requested id is returned as is, so a successful update yields the list
				// [iFilterId].
				listid.add(iFilterId);
			}

			return listid;
		}catch(Exception e) { throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, _resourceHandler.getTranslation(context, "dsadvfilter.UpdateFilterFailed", new String[] { e.getMessage() })); }
	}
	
}
