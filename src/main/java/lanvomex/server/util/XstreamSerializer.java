/*
 * Writes one StuMaster into the data directory, either as XML or as a gzipped XStream object
 * stream. writeStudent builds an XStream with short aliases for the student classes, then calls
 * makeDirectory, which creates the directory or deletes earlier stufactory-StuMaster files. Only
 * after that does it open the output file and serialize. Since the deletion runs on every call and
 * the counter is fixed, each call replaces earlier student files with one new file.
 */
package lanvomex.server.util;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuAddress;
import lanvomex.apis.student.StuDemo;
import lanvomex.apis.student.StuDprog;
import lanvomex.apis.student.StuExcCourse;
import lanvomex.apis.student.StuException;
import lanvomex.apis.student.StuMarkerReq;
import lanvomex.apis.student.StuMaster;

/**
 * Write students to XML or GZ compressed file.
 * 
 * 
 */
public class XstreamSerializer {
	
	/**
	 * Outputs a StuMaster object to disk in XML format, or as a gzipped
	 * object stream.
	 * 
	 * @param stuMaster
	 * @param toXML if true, write XML, otherwise write gz (compress to save space)
	 * @throws FileNotFoundException
	 * @throws IOException 
	 */
	public static void writeStudent(StuMaster stuMaster, boolean toXML) throws FileNotFoundException, IOException {
		XStream xstream = createStudentXStream();
		makeDirectory();
		Writer writer = null;
		ObjectOutputStream outputStream = null;
		
		// Fixed at "0", so the output is always stufactory-StuMaster-0 with either .xml or .gz.
		String counterString = "0";
		if (toXML) {
		    // The file opens in append mode, but makeDirectory has just removed matching files, so
		    // it starts empty; text is encoded as UTF-8.
		    writer = new OutputStreamWriter(new FileOutputStream("data/stufactory-StuMaster-" + counterString + ".xml", true), "UTF-8");
		} else {
		    // The object stream wraps its content in a root element named data; closing it writes
		    // that closing tag and the gzip trailer.
		    outputStream = xstream.createObjectOutputStream(
		    	new GZIPOutputStream(new FileOutputStream("data/stufactory-StuMaster-"+counterString+".gz", true)), "data");
		}
        
		try {
		if (toXML) {
            xstream.toXML(stuMaster, writer);
            writer.flush();
            writer.close();
        } else {
            outputStream.writeObject(stuMaster);
            outputStream.flush();
            outputStream.close();
        }
		} finally {
			// Runs when toXML or writeObject throws, so the file handle is released on failure
			// too.
			if (writer != null) {
				writer.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}
    
	
	/**
	 * Aliases give each student class a short element name, so the XML shows stuMaster rather than
	 * a fully qualified class name.
	 */
	private static XStream createStudentXStream() {
        XStream xstream = new XStream();
        
        xstream.alias("stuMaster",    StuMaster.class);
        xstream.alias("stuAcadrec",   StuAcadrec.class);
        xstream.alias("stuDemo",      StuDemo.class);
        xstream.alias("stuAddress",   StuAddress.class);
        xstream.alias("stuException", StuException.class);
        xstream.alias("stuExcCourse", StuExcCourse.class);
        xstream.alias("stuDprog",     StuDprog.class);
        xstream.alias("stuMarkerReq", StuMarkerReq.class);
        return xstream;
    }
	
	
	public static void makeDirectory() {
		// Create the data directory, or remove earlier student files from it
		File dir = new File("data"); 
		if (dir.exists()) {
			// Throws only when the directory is neither readable nor writable; either permission
			// alone lets the method go on.
			if (! dir.canRead() && ! dir.canWrite()) {
				String message = "Cannot access "  + dir.getAbsolutePath();
				throw new RuntimeException(message);
			}
			
			if (dir.exists() && dir.isDirectory()) {
				File fileArray[] = dir.listFiles();
				for (int i = 0; i < fileArray.length; i++) {
					File f = fileArray[i];
					String sb = f.getName();
					// The name is matched anywhere, so both .xml and .gz outputs of earlier calls
					// are removed.
					if (StringUtils.indexOf(sb, "stufactory-StuMaster") >= 0) {
						f.delete();
					}
				}
			}
		} else {
			// mkdirs also creates missing parents, and on failure the exception stops writeStudent
			// before any file is opened.
			if (! dir.mkdirs()) {
				String message = "Could not create data directory defined"
				    + " in "  + dir.getAbsolutePath();
				throw new RuntimeException(message);
			} 
			dir.setReadable(true);
			dir.setWritable(true);
		}
	}

}
