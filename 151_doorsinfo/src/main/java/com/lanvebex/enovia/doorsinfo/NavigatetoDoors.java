/*
 * Reads one dash-separated line from the file named by the "doorsfilename" property, writes a
 * one-line script that opens the named module, and launches the external tool through a generated
 * batch file. Both generated files go to fixed paths on drive C. Any failure is printed and the
 * constructor returns normally.
 */
package com.lanvebex.enovia.doorsinfo;

import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.Vector;

public class NavigatetoDoors{
     private String doorsfilename_ = null;
     Runtime runtime = Runtime.getRuntime();
     private String content = null;
     private String progcont = null;
     private String progcont1 = null;
     private String progcont2 = null;
     private String ev5doc = null;
     private String residue=null;
     private String lastelem=null;
    public NavigatetoDoors(){
        try{
        
        doorsfilename_=System.getProperty("doorsfilename");
        System.out.println("The filename is :"+doorsfilename_);
        RandomAccessFile fl = new RandomAccessFile(doorsfilename_,"r");
        content = fl.readLine();
        System.out.println("The content of the file is "+content);
        ev5doc = content;
        residue = ev5doc;
        Vector vec = new Vector();
        String elem="";
        // Split the dash-separated line into its fields
        do
           {
             // For "pw-user-mod", the first pass adds "pw" and leaves "user-mod". The second adds
             // "user" and leaves "mod", which has no dash, so the loop stops and the add after it
             // appends "mod", giving [pw, user, mod].
             elem=residue.substring(0,residue.indexOf("-"));
             residue=residue.substring(residue.indexOf("-")+1,residue.length());
             // If the remainder starts with a dash, lastelem keeps its earlier value and the loop
             // ends, since the test needs a dash past position zero.
             if(residue.indexOf("-") == 0)
             {
             }
             else
             {
               lastelem = residue;
             }
             vec.addElement(elem);
       
           }while(residue.indexOf("-") > 0);
         vec.addElement(lastelem);
         // Field 2 is the module name; field 0 is the password and field 1 the user name.
         String modcont = "Module m=edit(" + "\"" + quotable(vec.elementAt(2).toString().trim())+"\"" +",true)";
         String cmd;
         OutputStreamWriter fw = new FileWriter("c:\\logondoors.dxl");
         for (int i=0;i<modcont.length();i++)
         {
           fw.write(modcont.charAt(i));
         }
        fw.close();
         String password = quotable(vec.elementAt(0).toString().trim());
         // The password appears only as a %DOORS_LOGIN_PASSWORD% reference filled from the process
         // environment, and percent signs in the user name are doubled so the batch file keeps
         // them literal.
         cmd ="c:\\progra~1\\doors\\bin\\doors  -H \"c:\\progra~1\\doors\" -d \"c:\\progra~1\\doors\\data\" -p " + "\"" + "%DOORS_LOGIN_PASSWORD%" + "\""
                 +" -u " + "\"" + quotable(vec.elementAt(1).toString().trim()).replace("%", "%%")+"\"" +" -dxl " +"\"" +"#include \\"+"\"" +"c:\\\\logondoors.dxl\\" + "\"" + "\"";
        System.out.println("The command is :"+cmd);
        OutputStreamWriter fw1 = new FileWriter("c:\\calldoors.bat");
        for (int i=0;i<cmd.length();i++)
        {
           fw1.write(cmd.charAt(i));
        }
        fw1.close();
        cmd = "c:\\calldoors.bat";
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.environment().put("DOORS_LOGIN_PASSWORD", password);
        pb.start();
        }
        catch(Exception e)
         {
         System.out.println("Eror "+e);
         e.printStackTrace(System.out);
         }
      
    }
    /**
     * Rejects any field holding a double quote, since such a field would end its quoted argument
     * early.
     */
    private static String quotable(String value) {
        if (value.indexOf('"') >= 0) {
            throw new IllegalArgumentException("Field contains a double quote: " + value);
        }
        return value;
    }
    public static void main(String[] args) {
       NavigatetoDoors navigate=new NavigatetoDoors();
    }
}
