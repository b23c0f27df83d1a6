/*
 * Defines the string return codes shared by the module: "0" for success, plain-word reason
 * strings, and negative level-1 codes that group session errors by operation.
 */
package prod.nebula.csmp.smquery.exception;

public class ErrorCodeConstants {

	/** 返回码 **/
	public static final String SUCCESS = "0";
	
	public static final String public_internalerror_str = "internalerror";
	public static final String public_connectionerror_str = "connectionerror";
	public static final String public_timeout_str = "timeout";
	public static final String public_retempty_str = "retempty";
	public static final String public_retcodeempty_str = "retcodeempty";
	/**接口未找到**/
	public static final String public_flownotfound_str = "flownotfound";
	
	/**
	 * 会话服务一级返回码定义
	 */
	public static final String session_server = "-3020";
	public static final String session_query = "-3021";
	public static final String session_create = "-3022";
	public static final String session_delete = "-3023";
	public static final String session_update = "-3024";
	public static final String session_free = "-3025";
}
