/*
 * Declares product line operations on a subclass of XVariabilityCommon; each method takes no
 * arguments, returns nothing and has an empty body.
 */
package com.lanvebex.enovia.xapps.xportfolio;

public class XProductLine extends XVariabilityCommon
	{
	
		public XProductLine ()
		{
		}

		public void getProductLineVersions(){
		}

		public void createProductLine(){
		}
		
		public void createProductLineVersion(){
		}
		
		public void updateProductLineVersion(){
		}
		
		public void deleteProductLineVersion(){
		}
			
	}
