package lanvomex.server.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns the elements of an array as a list in reverse order.
 *
 */

public class ListUtils  
{  
  public static <T> List<T> reverseArrayAsList(T[] inArray)
  {
    // Builds a new list and leaves the array unchanged; an empty array gives an empty list.
    List<T> returnList = new ArrayList<T>();
    for(int i = inArray.length-1; i >= 0; i--){
      returnList.add(inArray[i]);
    }
    return returnList;
  }

}
