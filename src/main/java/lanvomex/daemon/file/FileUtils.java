package lanvomex.daemon.file;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import lanvomex.apis.audit.JobQueueOut;
import lanvomex.server.com.Com;
import lanvomex.server.util.DarsStringUtils;

/**
 * File utility methods
 * 
 * 
 */
public class FileUtils {
	
	private final static Logger logger = Logger.getLogger(FileUtils.class);
	
	public final static String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Reads the content of the given include text files into the top, bottom and error include text of comDefault
	 * 
	 * @param fileNameIncludeTextTop
	 * @param fileNameIncludeTextBottom
	 * @param fileNameIncludeTextError
	 * @param comDefault
	 * @param logger
	 */
	public static void readIncludeTextFiles(String fileNameIncludeTextTop, String fileNameIncludeTextBottom, String fileNameIncludeTextError, Com comDefault, Logger logger) {
		
		// Bottom advisement
		String textBottom = "";
		
		// The logger parameter is used throughout, not the class logger.
		logger.info("Reading top and bot text files topctl="+comDefault.getTopctl()+", botctl="+comDefault.getBotctl());
		
		try {
			// Bottom and top text are read only when a file name is given and the control is
			// neither 'N' nor 'I'; the error text only needs a name.
			if (StringUtils.isNotBlank(fileNameIncludeTextBottom)
					&& comDefault.getBotctl() != 'N'
					&& comDefault.getBotctl() != 'I'){
				textBottom = readBetterTextFile(fileNameIncludeTextBottom);
			}
		} catch (Exception e) {
			// Any failure, including the RuntimeException from readBetterTextFile, leaves the text
			// empty.
			logger.error("Include Text BOTTOM file not found @ " + fileNameIncludeTextBottom);
			textBottom = "";
		}
		
		// Top advisement
		String textTop = "";
		try {
			if (StringUtils.isNotBlank(fileNameIncludeTextTop)
					&& comDefault.getTopctl() != 'N'
					&& comDefault.getTopctl() != 'I'){
				textTop = readBetterTextFile(fileNameIncludeTextTop);
			}
		} catch (Exception e) {
			logger.error("Include Text TOP file not found @ " + fileNameIncludeTextTop);
			textTop = "";
		}
		
		// Error advisement
		String textError = "";
		try {
			if (StringUtils.isNotBlank(fileNameIncludeTextError)){
				textError = readBetterTextFile(fileNameIncludeTextError);
			}
		} catch (Exception e) {
			logger.error("Include Text ERROR file not found @ " + fileNameIncludeTextError);
			textError = "";
		}
		
		// All three are always set, so text that was not read replaces any earlier value with an
		// empty string.
		comDefault.setIncludetextbottom(textBottom);
		comDefault.setIncludetexttop(textTop);
		comDefault.setIncludetexterror(textError);
	}

	/**
	 * Reads entire file as string
	 *  
	 * @param filename
	 * @throws IOException
	 */
	public static String readTextFile(String filename) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new FileReader(new File(filename)));
		// Reads 65 chars at a time and keeps line separators as they are in the file.
		char [] chars = new char[65];
		int numRead = 0;
		while( (numRead = reader.read(chars)) > -1){
			sb.append(String.valueOf(chars, 0, numRead));
		}
		reader.close();
		return sb.toString();
	}

	/**
	 * Stream based file read
	 * 
	 * @param filename
	 * @return
	 */
	public static String readBetterTextFile(String filename) {
		StringBuilder contents = new StringBuilder();
		try {
			// use buffering, reading one line at a time
			// FileReader always assumes default encoding is OK!
			File file = new File(filename);
			FileReader fileReader = new FileReader(file);
			BufferedReader input = new BufferedReader(fileReader);
			try {
				String line = null; //not declared within while loop
				// readLine is a bit quirky :
				// it returns the content of a line MINUS the newline.
				// it returns null only for the END of the stream.
				// it returns an empty String if two newlines appear in a row.
				boolean firstLine=true;
				// Lines are joined with LINE_SEPARATOR and no trailing one, e.g. "a\nb\n" gives
				// "a" + separator + "b"; an empty file gives "".
				while ((line = input.readLine()) != null){
					if (!firstLine)
						contents.append(DarsStringUtils.LINE_SEPARATOR);
					else
						firstLine = false;
					contents.append(line);
				}
			} finally {
				input.close();
			}
		} catch (IOException ex) {
			// Wrapped unchecked, so callers must catch RuntimeException to recover.
			throw new RuntimeException("Could not read contents of file: " + filename, ex);
		}
		return contents.toString();
	}
	
	/**
	 * 
	 * @param jobQueueOuts list of job queue outputs
	 * @param filename
	 * @throws IOException
	 */
	public static void writeJobQueueOut(List<JobQueueOut> jobQueueOuts, String filename) throws IOException{
		Writer writer = null;
		try {
			// Opens filename + ".txt" in append mode, so each call adds to any existing file;
			// every darout is followed by a line separator.
			writer = new BufferedWriter(new FileWriter(new File(filename+".txt"), true));
			
			for (JobQueueOut out : jobQueueOuts){
				writer.write(out.getDarout());
				writer.write(DarsStringUtils.LINE_SEPARATOR);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (writer != null){
				writer.flush();
				writer.close();
			}
		}

	}

	/**
	 * 
	 * @param report
	 * @param filename
	 * @throws IOException
	 */
	public static void writeString(String report, String filename) throws IOException{
		Writer writer = null;
		try {
			// Appends to filename + ".txt" with no separator added.
			writer = new BufferedWriter(new FileWriter(new File(filename+".txt"), true));
			writer.write(report);
		} catch (IOException e) {
			throw e;
		} finally {
			if (writer != null){
				writer.flush();
				writer.close();
			}
		}

	}

	public static void writeHTMReport(byte[] report, String filename) throws IOException {
		writeByteArray(report, filename+".html");
	}

	public static void writePDFReport(byte[] report, String filename) throws IOException {
		writeByteArray(report, filename+".pdf");
		
	}
	
	public static void writeByteArray (byte [] report, String filename) throws IOException {
		OutputStream out = null;
		 try {
		  
		  // Append mode: writing the same report name twice concatenates the bytes.
		  out = new BufferedOutputStream(new FileOutputStream(filename, true));
		  out.write(report);
		 }
		 catch (IOException e) {
		  throw e;
		 }
		 finally {
		  if (out != null) {
		   out.flush();
		   out.close();
		  }
		 }
		}
	
	/**
	 * Returns a log message, not the path.
	 */
	public static String createDirectory(String directory) throws IOException {
		 File f = new File(directory);
		 // An existing path must be readable and writable, else a RuntimeException is thrown.
		 if (f.exists()) {
			 if (!f.canRead() || !f.canWrite()) {
				 final String message = "Cannot access directory "+f.getCanonicalPath();
				 logger.error(message);
				 throw new RuntimeException(message);
			 }
			 return "Directory found @ "+f.getAbsolutePath();
		 } else {
			 // mkdirs also creates missing parents; failure throws instead of returning.
			 boolean success = f.mkdirs();
			 if (!success) {
				 final String message = "Could not create directory defined in "+f.getCanonicalPath();
				 logger.error(message);
				 throw new RuntimeException(message);
			 }else{
				f.setReadable(true);
				f.setWritable(true);
				logger.debug("Directory created "+f.getCanonicalPath());
				return "Directory created successfully @ "+f.getCanonicalPath();
			 }
		 }
	
	}
}
