/*
 * Command-line client that sends one request packet to a server over object streams and prints the
 * reply. main reads the request type from a system property and loads request data unless the type
 * is "Exit". The inherited code then sets up communications, and run performs a single round trip.
 * Only "CreateDocument" fills the directory and file name, from system properties; other types
 * defer to the base class.
 */
package com.lanvebex.enovia.doorsinfo;

import com.lanvebex.enovia.standalone.client.RemoteClient;
import com.lanvebex.enovia.standalone.packet.ReplyPacket;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import javax.swing.JFrame;

public class DoorsRemoteClient extends RemoteClient {

    /**
     * Set only for CreateDocument requests; otherwise it stays null and the packet built in run
     * carries null.
     */
    private String doorsFileName;
    private String dataDirName;
    JFrame jfe;
    Runtime runtime = Runtime.getRuntime();
    
    /**
     * Always returns true, so main goes on to set up communications for every non-Exit request
     * type.
     */
    protected boolean initializeData(){
        
        if(super.requestType_.equalsIgnoreCase("CreateDocument")){
        dataDirName = System.getProperty("dataDirName");
        doorsFileName = System.getProperty("doorsFile");
        System.out.println("DoorsInfo : The directory in which DOORS file stored is -> " + dataDirName );
        System.out.println("DoorsInfo : The file name is -> " + doorsFileName);
        }else{
            super.initializeData();
          }
        return true;
        
    }

    public DoorsRequestPacket constructDoorsRequestPacket(){
        System.out.println("DoorsInfoConsRP : returning doors request packet \n");
        System.out.println("DoorsInfoConsRP : The directory in which DOORS file stored is -> " + dataDirName );
        System.out.println("DoorsInfoConsRP : The file name is -> " + doorsFileName);
       
        // The request type is the inherited field that main fills from the "requestType" system
        // property.
        return new DoorsRequestPacket(super.requestType_,dataDirName,doorsFileName);
    }

    public void handleReply(ReplyPacket reply){
        String receivemsg = reply.toString();
        System.out.println(receivemsg);
    }

    /**
     * Set the server and port number instance variables from the system properties.
     */
    public boolean getCommunicationsProperties(){

        // Both values are required: a missing one makes this return false, and a non-numeric port
        // makes parseInt throw NumberFormatException.
        String portStr = System.getProperty("portNumber");
        server_ = System.getProperty("machineName");
        
        if(portStr != null && server_ != null){
            portNumber_ = Integer.parseInt(portStr);
        }else{
            System.out.println("DoorsInfo : Port number or server name not specified");
            return false;
        }
        return true;
    
    }
  
    /**
     * Send one request to the server, handle its reply and close the connection.
     */
    public void run() {
    	
        DoorsRequestPacket request = constructDoorsRequestPacket();
        ReplyPacket reply;
        InputStream socketIn = null;
        OutputStream socketOut = null;
        ObjectInputStream ois = null;
        ObjectOutputStream oos = null;
       
        System.out.println("DoorsInfo : in the new run method of Doors \n");

        try{
            socketOut = socket_.getOutputStream();
            // The request is written before the input side is opened because the ObjectInputStream
            // constructor blocks until the peer's stream header arrives.
            oos = new ObjectOutputStream(socketOut);
            oos.writeObject(request);
        }catch(Exception e){
            System.out.println("Cannot send request to the server");
            e.printStackTrace(System.out);
            // With no request sent there is no reply to wait for, so the method returns without
            // reading.
            return;
        }
        
        try{
            socketIn = socket_.getInputStream();
            ois = new ObjectInputStream(socketIn);
            // The cast expects a ReplyPacket; any other object raises ClassCastException, which
            // the catch below prints.
            reply = (ReplyPacket) ois.readObject();
            // Handle reply
            handleReply(reply);
        }catch (Exception e){
            System.out.println("Error while recieveing reply");
            e.printStackTrace(System.out);
        }finally{
            try{
                socketIn.close();
                ois.close();
                socketOut.close();
                oos.close();
                socket_.close();
            }catch (Exception e) {
            }
        }
    } 
        
  

public static void main(String[] args) {

    
    boolean b = true;
    DoorsRemoteClient cli = new DoorsRemoteClient();

    cli.requestType_ = System.getProperty("requestType");
    System.out.println("DoorsInfo : Request type is -> " + cli.requestType_ );

    // An "Exit" request skips data loading, so its packet is sent with a null directory and file
    // name.
    if(!cli.requestType_.equalsIgnoreCase("Exit")){
       b =  cli.initializeData();
    }
        
    if (b && cli.initializeCommunications())
        {
            cli.run();
        }
    }
    
}
