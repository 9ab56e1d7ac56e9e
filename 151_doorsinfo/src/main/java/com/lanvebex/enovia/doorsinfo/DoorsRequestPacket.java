/*
 * Serializable request that carries a request type, a directory and a file name, and is flagged
 * complete as soon as it is built.
 */
package com.lanvebex.enovia.doorsinfo;

import com.lanvebex.enovia.standalone.packet.RequestPacket;

import java.io.Serializable;

public class DoorsRequestPacket extends RequestPacket implements Serializable{
    
    
    private String filename_;
    private String filedirec_;

    //-----------------------------------------------------
    // Constructor
    //-----------------------------------------------------
    public DoorsRequestPacket(String rt, String filedirec,String filename){
        super(rt);
        super.isCompletePacket_ = true;
        filedirec_=filedirec;
        filename_ = filename;

    }

    public String getDirectory(){
        System.out.println("DoorsInfo : in the new getDirectory name :"+filedirec_);
        return (filedirec_);
        
    }
    /**
     * Returns the file name; the directory comes from getDirectory.
     */
    public String getData(){
        return(filename_);
    }


}
