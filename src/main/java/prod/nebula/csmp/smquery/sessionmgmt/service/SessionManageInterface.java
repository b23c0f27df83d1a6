/*
 * Declares freeing a session from a request JSON, returning a string.
 */
package prod.nebula.csmp.smquery.sessionmgmt.service;

import net.sf.json.JSONObject;

public interface SessionManageInterface {
	public String sessionFree(JSONObject reqJson);
}
