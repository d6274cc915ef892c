/*
 * Reads sysin.txt from the working directory and prints one JobQueueSysin XML fragment per
 * 80-character slice of each line to standard output, numbering the slices across the whole file.
 */
package lanvomex.daemon;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class SysinBuilder {
	public static void main(String[] args) {
		SysinBuilder sb = new SysinBuilder();
		sb.build();
	}
	
	void build() {
		try {
			BufferedReader input =  new BufferedReader(new FileReader("sysin.txt"));
			try {
				String line = null; 
				int x = 0;
				while (( line = input.readLine()) != null){
					// A 170-character line gives slices 0-79, 80-159 and 160-169, the last padded
					// with spaces to 80; an empty line gives none.
					for(int i=0; i<line.length(); i+=80) {
						System.out.println("  <lanvomex.apis.audit.JobQueueSysin>");
						// x is printed and then incremented, so userSeqNo is always one above
						// intSeqNo: 0 and 1 for the first fragment, 1 and 2 for the next.
						System.out.println("    <intSeqNo>" + x++ + "</intSeqNo>");
						System.out.println("    <userSeqNo>" + x +"</userSeqNo>");
						System.out.println("    <sysin>" + StringUtils.rightPad(line.substring(i, Math.min(i+80, line.length())),80) +"</sysin>");
						System.out.println("    <jobQueueList reference=\"../../..\"/>");
						System.out.println("  </lanvomex.apis.audit.JobQueueSysin>");
					}
				}
			}
			finally {
				input.close();
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
