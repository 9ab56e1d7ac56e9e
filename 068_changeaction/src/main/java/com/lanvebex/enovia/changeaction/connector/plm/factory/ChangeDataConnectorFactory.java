/*
 * Registers the change-data connector with the connector factory contract: each create call builds
 * a new ChangeDataConnector, which is exposed under the CHG prefix.
 */
package com.lanvebex.enovia.changeaction.connector.plm.factory;

import com.lanvebex.catrgn.connector.interfaces.IRGNConnector;
import com.lanvebex.catrgn.connector.providers.ConnectorFactory;
import com.lanvebex.enovia.changeaction.connector.plm.ChangeDataConnector;

import java.util.Collections;
import java.util.Set;

public class ChangeDataConnectorFactory implements ConnectorFactory {

	@Override
	public IRGNConnector create() {
		return new ChangeDataConnector();
	}
	
	 @Override
	  public String getPrefix() {
	    return "CHG";
	  }
	
	@Override
	 public Set<String> getDependencies()
	  {
	    // Declares one dependency by the fully qualified PLM connector class name; the returned
	    // set is immutable.
	    return Collections.singleton("com.lanvebex.catrgn.connector.plm.PLMConnector");
	  }

}
