/*
 * Read-only view of an institution's report id and name.
 */
package lanvomex.server.publish.reporting;

public
 interface TransferInstitutionDescription {
	 
	public String getRptInstid();
	public String getIname();
}
