/*
 * Prebuilt ErrorCode instances for session service, session query and session free failures. Each
 * pairs a level-1 code from ErrorCodeConstants with a specific level-2 code and message.
 * SessionManageComponentImpl throws them inside ModuleException or copies their level-1 code and
 * message into replies. The instances are shared and ErrorCode has setters, so changing one
 * through a setter changes it for every later use.
 */
package prod.nebula.csmp.smquery.exception;

import java.util.HashMap;
import java.util.Map;

public class SessionErrorCodeConstants {
	/**
	 * This uses "0" at both levels, so success is the only entry whose two codes are equal.
	 */
	public static final ErrorCode success = new ErrorCode(ErrorCodeConstants.SUCCESS,
			ErrorCodeConstants.SUCCESS, "SUCCESS");

	/** 会话管理 **/
	public static final ErrorCode sessionservvercmdisnull = new ErrorCode(
			ErrorCodeConstants.session_server,
			"-10020000", "会话服务请求参数 cmd 为空");
	public static final ErrorCode sessionservverreqparamisnull = new ErrorCode(
			ErrorCodeConstants.session_server,
			"-10020001", "会话服务请求参数为空");
	public static final ErrorCode sessionservverinternalerror = new ErrorCode(
			ErrorCodeConstants.session_server,
			"-10020002", "会话服务内部异常");
	public static final ErrorCode sessionservvergetsessionerror = new ErrorCode(
			ErrorCodeConstants.session_server,
			"-10020003", "会话服务获取会话异常");

	/** 会话查询 **/
	public static final ErrorCode sessionmgmtquerysessioninfointernalerror = new ErrorCode(
			ErrorCodeConstants.session_query,
			"-10020101", "内部异常");

	public static final ErrorCode sessionmgmtquerysessioninfoflownotfound = new ErrorCode(
			ErrorCodeConstants.session_query,
			"-10020102", "未找到对应流程");
	public static final ErrorCode querysessioninfosessionnotfound = new ErrorCode(
			ErrorCodeConstants.session_query,
			"-10020103", "会话不存在");
	public static final ErrorCode querysessioninfosessionidisnull = new ErrorCode(
			ErrorCodeConstants.session_query,
			"-10020104", "会话id为空");
	public static final ErrorCode querysessioninfoparamisnull = new ErrorCode(
			ErrorCodeConstants.session_query,
			"-10020105",
			"sessionid/stbid/vstbid 均为空");
	public static final ErrorCode querysessioninfo_sessiontypeisnull = new ErrorCode(
			ErrorCodeConstants.session_query,
			"-10020106", "sessiontype为空");

	/** 会话释放 **/
	public static final ErrorCode sessionmgmtsessionfreeinternalerror = new ErrorCode(
			ErrorCodeConstants.session_free,
			"-10020501", "内部异常");
	
	/**
	 * Looks up an ErrorCode by the text of its field name; only the two query entries are
	 * registered, so get returns null for any other name.
	 */
	public static Map<String,ErrorCode> publicErrorCodeMap = new HashMap<String,ErrorCode>(){
		{
			put("sessionmgmtquerysessioninfointernalerror",sessionmgmtquerysessioninfointernalerror);
			put("sessionmgmtquerysessioninfoflownotfound",sessionmgmtquerysessioninfoflownotfound);
		}
	};
}
