/*
 * Orders StudentCourseContainer objects for sorting. Subclasses supply the raw comparison in
 * compareContainers. The final compare multiplies that result by 1 or -1 according to sortOrder,
 * which starts as Ascending. The field name is held for subclasses that read a property by name,
 * and for toString.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import java.io.Serializable;
import java.util.Comparator;

import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

abstract class AbstractCourseComparator implements Comparator<StudentCourseContainer>, Serializable {
	private static final long serialVersionUID = 7271771508863477870L;
	private String field;
	private SortOrder sortOrder = SortOrder.Ascending;

	@Override
	public final int compare(StudentCourseContainer o1, StudentCourseContainer o2) {
		// Negating reverses the order: under Descending a raw result of 3 becomes -3, and -1
		// becomes 1.
		return getSortOrderFactor() * compareContainers(o1, o2);
	}

	public abstract int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2);

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(SortOrder sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public String toString() {
		return "AbstractCourseComparator for Repeat Processing: field=[" + field + "], sortOrder=[" + sortOrder + "]";
	}

	/**
	 * Returns -1 only for Descending and 1 for every other order, so Ascending leaves results
	 * unchanged.
	 */
	private int getSortOrderFactor() {
		int sortOrderFactor = 1;
		if (this.getSortOrder().equals(SortOrder.Descending)) {
			sortOrderFactor = -1;
		}
		return sortOrderFactor;
	}

}
