/*
 * Holds the string keys, enum field names and fixed numbers that the session query module shares.
 * Each enum lists the JSON field names of one interface. Callers turn a constant into its key with
 * toString(), which for these enums gives the constant's own name, so renaming a constant changes
 * the field name on the wire. TAIL is appended to outgoing socket text by
 * SessionManageComponentImpl.sessionFree.
 */
package prod.nebula.csmp.smquery.constants;

public class InternalParamConstants {
	/**
	 * 会话服务使用的key常量
	 */
	public static final String cmd = "cmd";
	public static final String sessionid = "sessionid";
	public static final String termid = "termid";
	public static final String stbid = "stbid";
	public static final String serialno = "serialno";
	
	public static final String TAIL = "XXEE";
	
	/**
	 * 正常会话前缀
	 */
	public static final String sm_normal = "sm_normal";
	/**
	 * 异常会话前缀
	 */
	public static final String sm_exception_sessions = "sm_exception_sessions";
	/**
	 * 正常会话key列表前缀
	 */
	public static final String sm_normal_sessionkeys = "sm_normal_sessionkeys";
	public static final String sm_normal_listsessions = "sm_normal_listsessions";
	/**
	 * 异常会话key列表前缀
	 */
	public static final String sm_exception_listsessions = "sm_exception_listsessions";
	
	public static final double minscore = 0d;
	/**
	 * The 34-digit literal is beyond the range of long, so it can only be held as a floating
	 * value; it is parsed from text once, when the class is initialised, and keeps only about 16
	 * significant digits.
	 */
	public static final double maxscore = Double.parseDouble("9999999999999999999999999999999999"); 
	
	public static final int offset = 1;
	public static final int count = 20;
	
	
	/**
	 * 公共接口公共返回字段定义
	 */
	public enum commonParam{
		sessionid,
		/** 返回码 **/
		retcode,
		/** 返回码描述 **/
		retmsg,
		serialno
	}
	/**
	 * checkReqJson compares the request's cmd field against these names to decide which fields to
	 * validate.
	 */
	public enum interfaceName{
		/**会话查询接口**/
		querysessioninfo,
		/**会话批量查询接口**/
		querybatchsessioninfo,
		/**会话释放接口**/
		sessionfree,
		/**会话统计查询接口**/
		querysessioncount
	}
	/**
	 *@description 会话查询接口请求字段
	 */
	public enum queryparam{
		cmd,
		sessionid,
		vstbid,
		stbid,
		sessiontype,
		operatorsflag,
		appauthcode,
		extraparam,
		serialno
	}
	
	/**
	 *@description 会话批量查询接口请求字段
	 */
	public enum querybatchparam{
		cmd,
		sessionid,
		vstbid,
		stbid,
		sessiontype,
		operatorsflag,
		appauthcode,
		extraparam,
		serialno,
		startindex,
		endindex,
		pagecount
	}
	/**
	 *@description 会话释放
	 */
	public enum sessionfreeparam{
		cmd,
		sessionid,
		vstbid,
		stbid,
		sessiontype,
		operatorsflag,
		appauthcode,
		extraparam,
		serialno
	}
	/**
	 *@description 会话统计查询请求
	 */
	public enum querysessioncountparam{
		cmd,
		sessiontype,
		operatorsflag,
		appauthcode,
		extraparam,
		serialno
	}
	/**
	 *@description 会话统计查询返回
	 */
	public enum querysessioncountresp{
		cmd,
		normalcount,
		exceptioncount,
		retcode,
		retmsg,
		serialno
	}
	
	public enum returnparam{
		cmd,
		retcode,
		retmsg,
		serialno
	}
}
