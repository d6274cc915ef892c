/*
 * Sort direction used by AbstractCourseComparator, where Descending negates each raw comparison
 * result.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

public enum SortOrder {
	Ascending,
	Descending;
}
