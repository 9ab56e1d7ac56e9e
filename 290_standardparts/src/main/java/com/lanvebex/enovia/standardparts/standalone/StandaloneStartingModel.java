/*
 * Extends StartingModel only to add a shutdown step that disconnects this client from its server
 * host, using the client ID and host given to the constructor.
 */
package com.lanvebex.enovia.standardparts.standalone;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.text.MessageFormat;

import org.omg.CORBA.SystemException;

/**
 * Extension of the StartingModel class used by the standalone processes.<BR>
 */
public class StandaloneStartingModel extends StartingModel {

	public StandaloneStartingModel(String clientID, String server) {
		super(clientID, server);
	}

	/**
	 * Disconnect the client from the server.
	 */
	public void stopAllServers() {
		System.out.println("\nTry to Stop servers ...");
		// A CORBA SystemException is reported instead of thrown, so the callers in
		// StandaloneApplet still reach their System.exit.
		try {
			ServerConnectionServices.disconnectClient(getServerHost(),
					getClientID());
			System.out.println("Stop DONE");
		} catch (SystemException exc) {
			CommonSupport.sendNonAckMessage(0, MessageFormat
					.format("Message_0", new Object[] { exc.toString() }));
		}

	}
}
