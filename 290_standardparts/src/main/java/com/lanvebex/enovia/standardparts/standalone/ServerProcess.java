package com.lanvebex.enovia.standardparts.standalone;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standalone.packet.ReplyPacket;
import com.lanvebex.enovia.standalone.packet.RequestPacket;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * This utility class is handling the creation or update of standard Parts
 * and the linking of Parts with Applicability.
 * For every line of the datafile, it will build the entire information
 * needed by the request.
 * The "server" part of this utility is taking one client request per time,
 * and hence can only be connected to by one client at a time
 * (it is not a thread-based server). <BR>
 *
 *
 * Usage of this utility: <BR>
 *    <p> java -DhostName=machinename
 *            -DisEncryptedPassword=true (false)
 *            -Dusername=user
 *            -Dpassword=password
 *            -DRoleToApply=Designer
 *            -DportNumber=32975
 *     com.lanvebex.enovia.standardparts.standalone.ServerProcess
 *
 *    </p>
 *    <p> <code>-Dusername=user</code> : user's name </p>
 *    <p> <code>-Dpassword=password</code> : password, encrypted or not </p>
 *    <p> <code>-DhostName=machinename</code> : server host name </p>
 *    <p> <code>-DisEncryptedPassword=true</code> : the password is encrypted or not (default: true)</p>
 *    <p> <code>-DRoleToApply=Designer</code> : the role applied to the user after logon</p>
 *    <p> <code>-DportNumber=32975</code> : Port number the server is listening on to get client requests </p>
 *
 *
 */
public class ServerProcess extends StandaloneApplet {
	private static String[] currentObjects_ = {"ENOVIA_ENOVStdPartMaster","ENOVIA_ENOVStdPartVersion","ENOVIA_ENOVStdPartVersion"};
	private int portNumber_ = 32975;
	private ServerSocket serverSocket_;

	/**
	 * Where the actual process is started
	 */
	public void launchProcess(LogonEvent lgevt) {
		Socket packetSocket = null;
		boolean listen = true;

		//Server network variables
		InputStream inputStream = null;
		OutputStream outputStream = null;
		ObjectInputStream inputStreamObject = null;
		ObjectOutputStream outputStreamObject = null;


		String portNumberStr = System.getProperty("portNumber");

		if (portNumberStr != null) {
			//Create server socket
			portNumber_ = Integer.parseInt(portNumberStr);

			try {
				serverSocket_ = new ServerSocket(portNumber_);
			} catch (Exception ex) {
				System.out.println("Cannot open server socket");
				ex.printStackTrace(System.out);

				listen = false;
			}


			//Enter inside if infinite loop and listen on the port for incoming clients requests
			System.out.println("listening for requests");
			ReplyPacket reply = null;

			while (listen == true) {
				//Wait for a client request
				try {
					packetSocket = serverSocket_.accept();
				} catch (Exception ex) {
					System.out.println("Cannot listen for requests");
					ex.printStackTrace(System.out);

					listen = false;
					break;
				}



				//Connection Established: Reads the request packet from the client and process it
				System.out.println("processing request");

				try {
					inputStream = packetSocket.getInputStream();
					inputStreamObject = new ObjectInputStream(inputStream);
					inputStreamObject.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.lanvebex.enovia.standalone.**;java.lang.*;java.util.*;!*"));


					//Read request from the client
					RequestPacket request = (RequestPacket)inputStreamObject.readObject();

					String requestType = request.getRequestType();

					if (requestType.equalsIgnoreCase("Exit")) {
						listen = false;
						break;
					}

					//Handle the request and generate a reply
					reply = this.processRequest(request);

				} catch (Exception ex) {
					System.out.println("Cannot process request");
					ex.printStackTrace(System.out);

					//Send a negative reply back to the client
					reply = new ReplyPacket(false, ex.getMessage());

				}




				//Send the the reply back to the client
				System.out.println("sending a reply");

				try {
					//Send back the reply to the client
					outputStream = packetSocket.getOutputStream();
					outputStreamObject = new ObjectOutputStream(outputStream);

					outputStreamObject.writeObject(reply);

				} catch (Exception ex) {
					System.out.println("Problem sending back a reply");
					ex.printStackTrace(System.err);
				} finally {
					//Close input and output Streams
					try {
						inputStreamObject.close();
						inputStream.close();
						outputStreamObject.close();
						outputStream.close();

						packetSocket.close();

					} catch (Exception ex) {}
				}
			}
		} else {
			System.out.println("Port number not specified, cannot open connection");
		}


		this.stop();

	}

	/**
	 * The main request processing method
	 * @param request : the request packet to process
	 * @return the ReplyPacket for this client
	 */
	protected ReplyPacket processRequest(RequestPacket request) {
		XNode xNode = null;
		boolean result = true;
		String resultMessage="OK";
		String resultFinalMessage = null;

		//If the request packet is full - (contains the mapping file embedded in the packet and the data file (in this case: the local path of the
		//files is not specified and has to be set to the machine that is handling the process
		if (request.isCompletePacket()) {
			System.out.println("contains fully loaded data and mapping files");
			dataMapping_ = request.getDataMapping();
			dataFile_ = request.getDataFile();


		}
		else{
			//Get Mapping and data input files
			mappingFileName_ = request.getMappingFileName();
			dataFileName_ = request.getDataFileName();

			//Load mapping
			System.out.println("Loading a mapping");
			dataMapping_ = new StandardPartsDataMapping(mappingFileName_);
			dataMapping_.loadMapping();

			//Load input data file
			System.out.println("Loading data file");
			dataFile_ = new StandardPartsDataFile(dataFileName_);
			dataFile_.load(dataMapping_, request.getRequestType());


		}

		//Loop on the input file records and create standard parts
		int numberRecords = dataFile_.getRecordNum();
		System.out.println("Data file contains " + numberRecords + " records");


		String entityTypeName = null;
		boolean availableMainContext = true;


		//Loop on all records to create a standard part for each line of the data file
		for (int record = 0; record < numberRecords; record++) {
			Vector currRecord = dataFile_.getNthRecord(record);
			entityTypeName = dataFile_.getEntityName();

			XNode  relationXNodes[] = new XNode[2];
			if (request.getRequestType().equalsIgnoreCase("LinkApplicability")) {
		                relationXNodes = StandardPartsXNodeHelper.buildApplicablityRelationXNodes(dataMapping_,
		                                                                           currRecord,
		                                                                           dataFile_.getAttributeNames(),
		                                                                            entityTypeName);
			} else {
			   //Build an XNode and set it with the information from the data file
			   xNode = StandardPartsXNodeHelper.buildStandardPartXNode(dataMapping_,
				                                           currRecord,
				                                           dataFile_.getAttributeNames(),
				                                           "PartXNode", "StandardPart", entityTypeName);
			}
			//Connect to the model application and create the part
			try {
				System.out.println("request type is "+request.getRequestType());
				if (request.getRequestType().equalsIgnoreCase("CreatePart")) {
					System.out.println("Creating new part on the server");
					model_.createStandardPartFromAspect(xNode, availableMainContext);
					resultMessage=model_.getErrorMessageFromServer();
				}
				else if (request.getRequestType().equalsIgnoreCase("UpdatePart")) {
					System.out.println("Updating the existing part on the server");
					model_.updateStandardPartFromAspect(xNode, availableMainContext);

					resultMessage=model_.getErrorMessageFromServer();

				}
				else if (request.getRequestType().equalsIgnoreCase("LinkApplicability")) {
					System.out.println("Linking the Part with Applicability");
					model_.linkApplicability (relationXNodes, availableMainContext);

					resultMessage=model_.getErrorMessageFromServer();
				}

			} catch (Error ex) {
				System.out.println("Error while processing");
				result = false;

				resultMessage = ex.getMessage();

				break;
			}
			resultMessage = resultMessage + "\n";
		    if(resultFinalMessage==null)
		    	resultFinalMessage = resultMessage;
		    else
		    	resultFinalMessage = resultFinalMessage + resultMessage;

		}

		ReplyPacket replyPacket = new ReplyPacket(result, resultFinalMessage);
		System.out.println(resultFinalMessage);
		return replyPacket;

	}

	public static void main(String[] args) {
		mainProcess(args, new ServerProcess());
	}
}
