/*
 * Collects rows of string cells and renders them as pipe-separated lines, each column padded to
 * its widest cell. The constructor opens an empty first row, addCellToRow appends to the current
 * row and widens maxColumnSizes, and startNewRow opens another row. As a result, addRow leaves a
 * trailing empty row, which toString prints as a bare newline.
 */
package lanvomex.server.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a text table whose columns are padded to the widest cell.
 *
 */
public class PrettyTable { 
   
   List<List<String>> table = new ArrayList<List<String>>();
   
   List<Integer> maxColumnSizes = new ArrayList<Integer>();
   List<String> currentRow;
   
   
   public PrettyTable(){
       startNewRow();
   }
   
   public void addCellToRow(String addee){
       if (addee==null) addee="";
       int currentColumn = currentRow.size();
       // A column index past any earlier row adds a new width entry, and null cells count as empty
       // with width 0.
       if (currentColumn<maxColumnSizes.size()){
           if(addee.length()>maxColumnSizes.get(currentColumn)){
               maxColumnSizes.set(currentColumn, addee.length());
           }
       } else {
           maxColumnSizes.add(addee.length());
       }
       currentRow.add(addee);
   }
   
   public void startNewRow(){
       currentRow = new ArrayList<>();
       table.add(currentRow);
   }
   
   public void addRow(List<String> row){
       for (String cell: row){
           addCellToRow(cell);
       }
       startNewRow();
   }
   
   @Override
   public String toString(){
       String result = "";
       for (List<String> row:table){
           for (int i = 0; i < row.size(); i++) {
               result += "|";
               String cell = row.get(i);
               result +=  DarsStringUtils.padToSize(cell, maxColumnSizes.get(i));
           }
           result+= '\n';
       }
       return result;
   }
}
