/*
 * A list of XObject values, inheriting all list behaviour from ArrayList.
 */
package com.lanvebex.enovia.xapps.xportfolio.pojo;

import java.util.ArrayList;

import javax.json.JsonArrayBuilder;

public class ObjectList extends ArrayList<XObject>{
private JsonArrayBuilder objectList;
	
	public void build(){
	}
}
