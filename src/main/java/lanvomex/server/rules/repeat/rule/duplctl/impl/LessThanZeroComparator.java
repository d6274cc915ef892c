/*
 * Orders containers by whether a named course property is positive. The property named by field is
 * read through a Spring BeanWrapper. Values at or below zero map to 0 and others map to 1, so
 * non-positive values sort first under Ascending.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import java.math.BigDecimal;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;
import lanvomex.server.util.DecimalUtils;

public class LessThanZeroComparator extends AbstractCourseComparator {
	private static final long serialVersionUID = -1475793532890108143L;
	/**
	 * Type of the property named by field, which must be set before any comparison. Only
	 * BigDecimal and Integer are handled; for any other type both sides stay 0 and the pair
	 * compares equal.
	 */
	private Class clazz;

	@Override
	public int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2) {
		int leftInt = 0; int rightInt = 0;
		BeanWrapper leftWrapper = new BeanWrapperImpl(o1.getCourse());
		BeanWrapper rightWrapper = new BeanWrapperImpl(o2.getCourse());
		if (clazz.equals(BigDecimal.class)) {
			leftInt = (DecimalUtils.lessThanOrEqualZero((BigDecimal) leftWrapper.getPropertyValue(this.getField()))) ? 0 : 1;
			rightInt = (DecimalUtils.lessThanOrEqualZero((BigDecimal) rightWrapper.getPropertyValue(this.getField()))) ? 0 : 1;
		} else if (clazz.equals(Integer.class)) {
			// Example: values -2 and 5 map to 0 and 1, giving -1.
			leftInt = ((Integer) leftWrapper.getPropertyValue(getField()) <= 0) ? 0 : 1;
			rightInt = ((Integer) rightWrapper.getPropertyValue(getField()) <= 0) ? 0 : 1;
		}
		if (leftInt == rightInt) return 0;
		if (leftInt < rightInt) return -1;
		return 1;
	}

	public Class getClazz() {
		return clazz;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}
}
