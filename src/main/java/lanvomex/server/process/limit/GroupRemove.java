/*
 * Declares a class with no fields or methods of its own.
 */
package lanvomex.server.process.limit;

public class GroupRemove {
}
