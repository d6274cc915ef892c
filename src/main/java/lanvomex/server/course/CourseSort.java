/*
 * Holds stateless comparators for ordering courses by year/term, GPA, alternate GPA, section or
 * course ID, and cannot be instantiated. Several build on one another: WORSTGPA negates BESTGPA.
 * The alternate-GPA and year/term sorts fall back to DEFAULT, the courses' own compareTo, when
 * their main key ties. Descending orders come from swapping the two arguments.
 */
package lanvomex.server.course;

import java.util.Comparator;

public class CourseSort {

	/**
	 * normal comparator.
	 */
	public static final Comparator<SortableCourse> DEFAULT = new Comparator<SortableCourse>() {

		@Override
		public int compare(final SortableCourse sc, final SortableCourse sc2) {

			// Every comparator below that falls back here inherits SortableCourse's own ordering
			// for ties.
			return sc.compareTo(sc2);
		}

	};

	/**
	 * Simple year/term ascending sort
	 */
	public static final Comparator<SortableCourse> SIMPLE_YTASCENDING = new Comparator<SortableCourse>() {

		@Override
		public int compare(final SortableCourse sc1, final SortableCourse sc2) {

			return sc1.getYearTerm().compare(sc2.getYearTerm());
		}

	};

	/**
	 * Simple year/term descending sort
	 */
	public static final Comparator<SortableCourse> SIMPLE_YTDESCENDING = new Comparator<SortableCourse>() {

		@Override
		public int compare(final SortableCourse sc1, final SortableCourse sc2) {

			// Arguments are swapped relative to SIMPLE_YTASCENDING, so later year/terms sort
			// first.
			return sc2.getYearTerm().compare(sc1.getYearTerm());
		}

	};

	/**
	 * Simple GPA Sort
	 */
	public static final Comparator<SortableCourse> SIMPLE_BESTGPA = new Comparator<SortableCourse>() {

		@Override
		public int compare(final SortableCourse sc, final SortableCourse sc2) {

			// Comparing sc2 against sc reverses the order, so the course whose GPA compares
			// greater sorts first.
			return sc2.getGpa().compareTo(sc.getGpa());
		}

	};

	/**
	 * GPA Sort
	 */
	public static final Comparator<SortableCourse> BESTGPA = new Comparator<SortableCourse>() {

		@Override
		public int compare(final SortableCourse sc, final SortableCourse sc2) {

			int result = 0;

			result = sc2.getGpa().compareTo(sc.getGpa());
			if (result != 0) {
				return result;
			}

			// Reached only when the GPAs are equal; points are also compared in reverse, so the
			// greater points value wins the tie.
			result = sc2.getGpaPoints().compareTo(sc.getGpaPoints());
			return result;
		}

	};

	/**
	 * worst point sort
	 */
	public static final Comparator<SortableCourse> WORSTGPA = new Comparator<SortableCourse>() {

		@Override
		public int compare(final SortableCourse sc, final SortableCourse sc2) {

			// Negating turns best-first into worst-first, and this includes the points tie-break.
			return -BESTGPA.compare(sc, sc2);
		}

	};

	/**
	 * best alternate GPA sort
	 */
	public static final Comparator<SortableCourse> BESTALTGPA = new Comparator<SortableCourse>() {

		@Override
		public int compare(final SortableCourse sc, final SortableCourse sc2) {

			int result = 0;

			result = sc2.getAltGpa().compareTo(sc.getAltGpa());
			if (result != 0) {
				return result;
			}

			// Ties on alternate GPA fall back to the ascending natural order, not a reversed one.
			return DEFAULT.compare(sc, sc2);
		}

	};

	/**
	 * year/term ascending sort
	 */
	public static final Comparator<SortableCourse> YTASCENDING = new Comparator<SortableCourse>() {

		@Override
		public int compare(final SortableCourse sc1, final SortableCourse sc2) {

			int result = 0;

			result = sc1.getYearTerm().compare(sc2.getYearTerm());

			if (result != 0) {
				return result;
			}

			return DEFAULT.compare(sc1, sc2);
		}

	};

	public static final Comparator<SortableCourse> YTDESCENDING = new Comparator<SortableCourse>() {

		@Override
		public int compare(final SortableCourse sc1, final SortableCourse sc2) {

			int result = 0;

			result = sc2.getYearTerm().compare(sc1.getYearTerm());

			if (result != 0) {
				return result;
			}

			// The arguments are swapped here too, so YTDESCENDING(a, b) equals YTASCENDING(b, a)
			// in both keys.
			return DEFAULT.compare(sc2, sc1);
		}

	};

	public static final Comparator<StudentCourse> TRANSORT_DEF = new Comparator<StudentCourse>() {

		@Override
		public int compare(final StudentCourse sc1, final StudentCourse sc2) {
			int compVal = 0;

			// StudentCourse year/terms are ordered ascending with compareTo, and course ID breaks
			// ties.
			compVal = sc1.getYearTerm().compareTo(sc2.getYearTerm());
			if (compVal != 0) {
				return compVal;
			}

			compVal = sc1.getCourseID().compareTo(sc2.getCourseID());

			return compVal;
		}
	};

	public static final Comparator<StudentCourse> TRANSORT_S = new Comparator<StudentCourse>() {
		@Override
		public int compare(final StudentCourse sc1, final StudentCourse sc2) {
			int compVal = 0;

			compVal = sc1.getYearTerm().compareTo(sc2.getYearTerm());
			if (compVal != 0) {
				return compVal;
			}

			// Within one year/term, courses group by sort section before course ID decides the
			// order.
			compVal = sc1.getSortSection().compareTo(sc2.getSortSection());
			if (compVal != 0) {
				return compVal;
			}

			compVal = sc1.getCourseID().compareTo(sc2.getCourseID());

			return compVal;
		}
	};

	/**
	 * Not instantiable.
	 */
	private CourseSort() {
	}
}
