/*
 * Builds the schema for an attribute value that may take any of several scalar or array types, as
 * a oneOf list holding one example-bearing schema per type.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

public class ENOXOpenAPICommonDataTypes {
	
	public static ENOXJsonObjectBuilder getAnyValues (){

		ENOXJsonArrayBuilder oneOfArray =new ENOXJsonArrayBuilder();
		ENOXJsonObjectBuilder objectReturned =new ENOXJsonObjectBuilder();
		
		
		// Each row is {type, example}, or {type, example, item type} for arrays; a three-entry row
		// puts the example on items, so {array, [36352,475,6719], integer} becomes {type: array,
		// items: {type: integer, example: "[36352,475,6719]"}}.
		String[][] valuesexamples={
				{"string","my value"},
				{"integer","36352"},
				{"number","3.14"},
				{"boolean","true"},
				{"array","[my value 1,my value 2,my value 3]","string"},
				{"array","[36352,475,6719]","integer"},
				{"array","[3.14,6.28,12.56]","number"},
				{"array","[true,false,false]","boolean"}
		};
		
		
		for(int i=0;i<valuesexamples.length;i++){
		
			ENOXJsonObjectBuilder typeColumnA=new ENOXJsonObjectBuilder();
			
			typeColumnA.add("type",valuesexamples[i][0]);
			if(valuesexamples[i].length==3){
				ENOXJsonObjectBuilder itemsA=new ENOXJsonObjectBuilder();
				itemsA.add("type",valuesexamples[i][2]);
				itemsA.add("example", valuesexamples[i][1]);
				typeColumnA.add("items",itemsA);
				
			}else{
				typeColumnA.add("example", valuesexamples[i][1]);
			}
			
			oneOfArray.add(typeColumnA);
		}
				
		// The top-level example is one descriptive string, not a value of any single oneOf branch.
		objectReturned.add("example", "My Value, true, 3.14, [My value 1, My value 2], [12,45,85]");
		objectReturned.add("description", "The value for the attributes (Expand to review type specifications)");
		objectReturned.add("oneOf", oneOfArray);
		
		return objectReturned;
		
	}
	

}
