/*
 * Orders TaInstCourses by their lowyt values, deferring to that value's own compare method.
 */
package lanvomex.server.ta.util;

import java.util.Comparator;

import lanvomex.server.ta.inst.TaInstCourses;

public class InstLowytSort
  implements Comparator<TaInstCourses>
{
  @Override
  public int compare(TaInstCourses o1, TaInstCourses o2)
  {
    return o1.getLowyt().compare(o2.getLowyt());
  }
}
