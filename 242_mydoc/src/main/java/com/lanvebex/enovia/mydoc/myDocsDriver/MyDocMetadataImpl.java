/*
 * Describes a single document type with four attributes for the metadata interface, building it on
 * the first getTypes call and caching it. It also records the current client's user name once, at
 * construction.
 */
package com.lanvebex.enovia.mydoc.myDocsDriver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PEType;

/**
 * MyDocMetadataImpl metadata implementation of the <code>MetadataIF</code>
 */

public class MyDocMetadataImpl implements MetadataIF {
	private PEType[] _aType = null;
	private String userName = null;
	
	/**
	 * Constructor for the MyDocMetadataImpl object
	 */
	public MyDocMetadataImpl() {
		System.out.println("MyDocMetadataImpl.. Constructor");
	    // The user name is looked up once here, so getUserName returns this value rather than
	    // asking again on each call.
	    userName = ServerAuthenticationServices.getUserNameFromClientID(CommonSupport.getClientId());		
	}

	public PEType[] getTypes()  {

		System.out.println("MyDocMetadataImpl.getTypes()..." );
		// The type array is built only on the first call; later calls return the same array.
		if (_aType == null)	{
			// Create the document type
			_aType = new PEType[1];
			_aType[0] = new PEType("DOCUMENT", true, "Resources/iDBdocument01.gif");

			// The type is given supported query entries 0 and 1.
			int [] AllLocations  = new int[2];
			AllLocations[0] = 0;
			AllLocations[1] = 1;
			_aType[0].setSupportedQueries(AllLocations);

			// Then create the attributes associated with the type
			PEAttribute[] aAttributes = new PEAttribute[4];
			// NAME and REV get tree visibility 1 and 2, while ID and MATURITY get 0.
			aAttributes[0] = new PEAttribute( "NAME", "Name",_aType[0],1 );
			aAttributes[0].setTreeVisibility(1);
			aAttributes[1] = new PEAttribute( "REV", "Revison",_aType[0],2 );
			aAttributes[1].setTreeVisibility(2);
			aAttributes[2] = new PEAttribute( "ID", "id",_aType[0],3 );
			aAttributes[2].setTreeVisibility(0);
			aAttributes[3] = new PEAttribute( "MATURITY", "maturity",_aType[0],4 );
			aAttributes[3].setTreeVisibility(0);

			// Each attribute already refers back to this type, which now gets all four attributes.
			_aType[0].setAttributes(aAttributes);
		}

		return _aType;
	}
	  public String getUserName()
	  {
	    return userName;
	  }
	}// end of MyDocMetadataImpl
