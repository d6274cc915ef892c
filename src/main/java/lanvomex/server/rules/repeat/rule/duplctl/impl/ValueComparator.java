/*
 * Compares two course containers by reading the course property named by getField() through Spring
 * bean wrappers. The values are compared as BigDecimal or Integer, according to the configured
 * clazz.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import java.math.BigDecimal;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

/**
 * ValueComparator -- compares the courses' BigDecimal or Integer property
 * named by the field.
 * 
 */
public class ValueComparator extends AbstractCourseComparator {

	private static final long serialVersionUID = -1475793532890108143L;

	/**
	 * Type of the compared property; it must be set before comparing, since compareContainers
	 * calls equals on it.
	 */
	private Class clazz;

	@Override
	public int compareContainers(StudentCourseContainer left, StudentCourseContainer right) {

		BeanWrapper leftWrapper = new BeanWrapperImpl(left.getCourse());
		BeanWrapper rightWrapper = new BeanWrapperImpl(right.getCourse());

		if (clazz.equals(BigDecimal.class)) {
			return ((BigDecimal) leftWrapper.getPropertyValue(getField())).compareTo((BigDecimal) rightWrapper.getPropertyValue(getField()));
		} else if (clazz.equals(Integer.class)) {
			return ((Integer) leftWrapper.getPropertyValue(getField())).compareTo((Integer) rightWrapper.getPropertyValue(getField()));
		}

		// Any clazz other than BigDecimal or Integer makes every pair compare equal.
		return 0;
	}

	/**
	 * @return the clazz
	 */
	public Class getClazz() {
		return clazz;
	}

	/**
	 * @param clazz
	 *            the clazz to set
	 */
	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}

}
