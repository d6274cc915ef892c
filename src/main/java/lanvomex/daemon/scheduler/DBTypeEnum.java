/*
 * Database vendors that the purging job switches on to choose its SQL.
 */
package lanvomex.daemon.scheduler;

public enum DBTypeEnum {
    SqlServer, Oracle, DB2
}
