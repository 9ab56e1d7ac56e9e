/*
 * Base class for JSON output wrappers. Its helpers add a value of any of several Java types to a
 * javax.json object builder or array builder. Each helper dispatches on the value's runtime type,
 * and a nested wrapper is unwrapped through the getBuilder method that subclasses provide.
 */
package com.lanvebex.enovia.xapps.maskinfra;

import java.util.Iterator;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObjectBuilder;

public abstract class ENOXOutput<X> {

	protected JsonBuilderFactory _factory = null;

	
	/**
	 * A null builder or a null value returns null and adds nothing. A value of an unlisted type is
	 * skipped, but the builder is still returned. A Map is copied one level deep: only String keys
	 * with values of the listed types are kept, so {"a":1,"b":null} becomes {"a":1}.
	 */
	protected JsonObjectBuilder addToJsonObjectBuilder(JsonObjectBuilder builder,String key,Object value){
		
		if(builder==null || value==null){
			return null;
		}
		
		if(value instanceof JsonObjectBuilder){
			builder.add(key,(JsonObjectBuilder)value);
		}else if(value instanceof ENOXJsonObjectOutput){
			builder.add(key,((ENOXJsonObjectOutput)value).getBuilder());
		}else if(value instanceof JsonArrayBuilder){
			builder.add(key,(JsonArrayBuilder)value);
		}else if(value instanceof String){
			builder.add(key,(String)value);
		}else if(value instanceof Boolean){
			builder.add(key,((Boolean) value).booleanValue());
		}else if(value instanceof Short){
			builder.add(key,((Short) value).shortValue());
		}else if(value instanceof Integer){
			builder.add(key,((Integer) value).intValue());
		}else if(value instanceof Long){
			builder.add(key,((Long) value).longValue());
		}else if(value instanceof Float){
			builder.add(key,((Float) value).floatValue());
		}else if(value instanceof Double){
			builder.add(key,((Double) value).doubleValue());
		}else if(value instanceof Map){

			Map mapValue = (Map)value;
			JsonObjectBuilder objectBuilder = Json.createObjectBuilder();

			Iterator iter = mapValue.keySet().iterator();
			while(iter.hasNext()){
				Object currentKey = iter.next();

				if(currentKey instanceof String){
					String strkey = (String)currentKey;
					Object currentObject = mapValue.get(strkey);

					if(currentObject instanceof JsonObjectBuilder){
						objectBuilder.add(strkey,(JsonObjectBuilder)currentObject);
					}else if(currentObject instanceof ENOXJsonObjectOutput){
						objectBuilder.add(strkey,((ENOXJsonObjectOutput)currentObject).getBuilder());
					}else if(currentObject instanceof JsonArrayBuilder){
						objectBuilder.add(strkey,(JsonArrayBuilder)currentObject);
					}else if(currentObject instanceof String){
						objectBuilder.add(strkey,(String)currentObject);
					}else if(currentObject instanceof Boolean){
						objectBuilder.add(strkey,((Boolean) currentObject).booleanValue());
					}else if(currentObject instanceof Short){
						objectBuilder.add(strkey,((Short) currentObject).shortValue());
					}else if(currentObject instanceof Integer){
						objectBuilder.add(strkey,((Integer) currentObject).intValue());
					}else if(currentObject instanceof Long){
						objectBuilder.add(strkey,((Long) currentObject).longValue());
					}else if(currentObject instanceof Float){
						objectBuilder.add(strkey,((Float) currentObject).floatValue());
					}else if(currentObject instanceof Double){
						objectBuilder.add(strkey,((Double) currentObject).doubleValue());
					}
				}
			}
			builder.add(key,objectBuilder);

		}
		return builder;
	}
	
	/**
	 * A null builder returns null. A null or unlisted value matches no branch, so nothing is added
	 * and the builder is returned. Unlike the object helper, there is no Map case here.
	 */
	protected JsonArrayBuilder addToJsonArrayBuilder(JsonArrayBuilder builder,Object objtoAdd){
		
		if(builder==null){
			return null;
		}
		
		if(objtoAdd instanceof ENOXJsonArrayOutput){
			builder.add(((ENOXJsonArrayOutput)objtoAdd).getBuilder());
		}else if(objtoAdd instanceof ENOXJsonObjectOutput){
			builder.add(((ENOXJsonObjectOutput)objtoAdd).getBuilder());
		}else if(objtoAdd instanceof JsonObjectBuilder){
			builder.add((JsonObjectBuilder)objtoAdd);
		}else if(objtoAdd instanceof JsonArrayBuilder){
			builder.add((JsonArrayBuilder)objtoAdd);
		}else if(objtoAdd instanceof String){
			builder.add((String)objtoAdd);
		}else if(objtoAdd instanceof Boolean){
			builder.add(((Boolean) objtoAdd).booleanValue());
		}else if(objtoAdd instanceof Short){
			builder.add(((Short) objtoAdd).shortValue());
		}else if(objtoAdd instanceof Integer){
			builder.add(((Integer) objtoAdd).intValue());
		}else if(objtoAdd instanceof Long){
			builder.add(((Long) objtoAdd).longValue());
		}else if(objtoAdd instanceof Float){
			builder.add(((Float) objtoAdd).floatValue());
		}else if(objtoAdd instanceof Double){
			builder.add(((Double) objtoAdd).doubleValue());
		}
		
		return builder;
	}
	
	
	/**
	 * Declared as Object so each subclass can expose its own kind of builder; the helpers above
	 * cast the result according to the wrapper's type.
	 */
	public abstract Object getBuilder();


}
