// Stands in for the flat-file parser library (org.vellelin.text.ffp), written from its callers.
package org.vellelin.text.ffp;

/**
 * Kind of a field in a LineFormat. CONSTANT fields carry the text a line must hold there.
 */
public enum Type {
	ALFA, NUMERIC, CONSTANT, UNDEFINED
}
