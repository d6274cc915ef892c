/*
 * Read access to a student course's identifiers, year-term, course ID, pseudo flag and title.
 */
package lanvomex.server.course;

public interface StudentCourseInterface {

  public String getInstid();

  public String getInstcd();

  public String getYearTermString();

  public String getCourseID();
  public boolean isPseudo();
  public String getTitle();

}
