// Stands in for the outside model library's interface of the same name (no registry serves it).
package redlantern.commons.model;

/** Marker interface of a queued job's sysin row; the code uses it only as a type name. */
public interface IJobQueueSysin {
}
