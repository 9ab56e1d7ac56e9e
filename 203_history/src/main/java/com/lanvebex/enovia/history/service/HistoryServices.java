/*
 * Runs each history request inside an authenticated database context: the context is opened from
 * the servlet request, passed with the JSON body to HistoryBL, and closed by try-with-resources
 * once the JSON reply is built; any failure becomes a 500 response with no body.
 */
package com.lanvebex.enovia.history.service;

import com.lanvebex.enovia.history.BL.HistoryBL;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.util.Locale;

public class HistoryServices extends RestService{
    public HistoryServices(){
        super();
    }

    public Response getHistory(@Context HttpServletRequest httpServletRequest,String jsonInString)
    {
    	try(matrix.db.Context context = authenticate(httpServletRequest))
        {
    		// A language query parameter overrides the request locale, e.g. language=fr gives a
    		// French locale; when the parameter is absent, the language passed to HistoryBL is
    		// null.
    		String language = httpServletRequest.getParameter("language");
        	Locale locale = httpServletRequest.getLocale();
        	
        	if(language != null) {
        		locale = new Locale(language);
        	}
        	JsonArrayBuilder returnResponse = HistoryBL.getHistory(context,language,locale,jsonInString);
        	
        	return Response.ok( returnResponse.build().toString()).build();
        }
    	catch(Exception e){
            e.printStackTrace();
            return Response.status(500).build();
        }
    }
    
    
public Response getPhysicalId(@Context HttpServletRequest httpServletRequest,String jsonInString) throws Exception
{
	try (matrix.db.Context context = authenticate(httpServletRequest)) {
		JsonObjectBuilder returnResponse = HistoryBL.getPhysicalId(context,jsonInString);
		
		return Response.ok(returnResponse.build().toString()).build();
	}
	catch(Exception e){
        return Response.status(500).build();
    }
}


}
