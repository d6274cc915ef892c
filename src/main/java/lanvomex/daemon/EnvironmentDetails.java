/*
 * Collects diagnostic text about the running process into four public static strings, which
 * callers read after calling the matching build method. Each builder catches every exception and
 * leaves its string as it was, which is empty until a build succeeds. The library, environment and
 * memory builders replace their string on each call. The location builder appends to its string
 * instead.
 */
package lanvomex.daemon;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;

import lanvomex.server.util.DarsStringUtils;

public class EnvironmentDetails {

  public static String libDetails="";
  public static String envDetails="";
  public static String memDetails="";
  public static String locDetails="";
  
  /**
   * Saves the lib directory contents to a string.
   */
  public static void buildLibDetailsString(){
    try{
      StringBuffer buf = new StringBuffer(300);
      // The relative path "lib" is resolved against the working directory. If it is missing or not
      // a directory, list() returns null, files.length throws, and the catch leaves libDetails
      // unchanged. The order of names is whatever the file system returns.
      File directory = new File("lib");
      String[] files = directory.list();
      int size = files.length;
      for (int i = 0; i < size; i++) {
        buf.append(files[i]).append(DarsStringUtils.LINE_SEPARATOR);
      }
      libDetails = buf.toString();    
    }catch(Exception e){
      //do nothing
    }  
  }
  
  /** 
   * Human readable summary of some common system properties.
   */
  public static void buildEnvDetailsString(){
    try{
      StringBuffer buf = new StringBuffer(60);
      // A property the JVM does not define is appended as the text "null" by StringBuffer.
      buf.append("OS Name   : ").append(System.getProperty("os.name")).append(DarsStringUtils.LINE_SEPARATOR);
      buf.append("OS Version: ").append(System.getProperty("os.version")).append(DarsStringUtils.LINE_SEPARATOR);
      buf.append("OS Arch   : ").append(System.getProperty("os.arch")).append(DarsStringUtils.LINE_SEPARATOR);
      buf.append("Java Vers : ").append(System.getProperty("java.version")).append(DarsStringUtils.LINE_SEPARATOR);
      buf.append("Java Vend : ").append(System.getProperty("java.vendor")).append(DarsStringUtils.LINE_SEPARATOR);
      buf.append("Java Home :").append(System.getProperty("java.home")).append(DarsStringUtils.LINE_SEPARATOR);
      envDetails = buf.toString();
    }catch(Exception e){
      //do nothing
    }
  }
  
  public static void buildMemoryDetailsString(){
    try{
      // Integer division truncates to whole megabytes, so 1,610,612,736 free bytes give 1536.
      int mb = 1024*1024;
    	StringBuffer buf = new StringBuffer();
      Runtime runtime = Runtime.getRuntime();
      // Used memory is derived as total heap minus free heap; both calls read separate, momentary
      // values.
      buf.append("Used Memory: " + (runtime.totalMemory() - runtime.freeMemory()) / mb);
      buf.append("Free Memory:  " + runtime.freeMemory() / mb);
      buf.append("Total Memory:  " + runtime.totalMemory() / mb);
      buf.append("Max Memory:  " + runtime.maxMemory() / mb);
      memDetails = buf.toString();
    }catch(Exception e){
      //do nothing
    }  
  }

  /**
   * Host name, host address and working directory.
   */
  public static void buildLocationDetailsString() {
    try{
      // getLocalHost is a static InetAddress method, so the result may be an IPv4 or IPv6 address.
      // If lookup throws, nothing is appended.
      InetAddress thisIp = Inet6Address.getLocalHost();
      // Using += means a second call adds another three-line block after the first rather than
      // replacing it.
      locDetails += "Host Name : " + thisIp.getHostName() + DarsStringUtils.LINE_SEPARATOR;
      locDetails += "Host IP   : " + thisIp.getHostAddress() + DarsStringUtils.LINE_SEPARATOR;
      locDetails += "u.achv Dir: " + System.getProperty("user.dir") + DarsStringUtils.LINE_SEPARATOR;
    }catch(Exception e){
      //do nothing
    }
  }
  
}//EO EnvironmentDetails
