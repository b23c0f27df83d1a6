/*
 * Holds the session query module's version string as a constant.
 */
package prod.nebula.csmp.smquery.constants;

public class VersionConstants {

	public VersionConstants() {
	}
	/**
	 * 会话查询版本
	 */
	public static final String SESSION_QUERY_VERSION="1.1.00.1";

}
