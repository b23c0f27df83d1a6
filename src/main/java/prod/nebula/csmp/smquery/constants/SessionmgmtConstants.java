/*
 * Names the module, the configuration keys for the session TCP port and the in-memory database
 * address, and the session interface names with their descriptions.
 */
package prod.nebula.csmp.smquery.constants;

import java.util.HashMap;
import java.util.Map;

public class SessionmgmtConstants {
	public static final String MODULENAME = "sessionmgmt";
	/**
	 * 会话服务port
	 */
	public static final String SESSION_TCPSERVER_PORT = "session.tcpserver.port";
	/**
	 * 内存数据库ip/port
	 */
	public static final String MDB_IP = "mdb.ip";
	public static final String MDB_PORT = "mdb.port";
	/**
	 * 服务接口的必填参数
	 */
    public static final String [] argsList = {"sessionid","serialno"};
	/**
	 * session服务接口名
	 */
	public static final String querysessioninfo = "querysessioninfo";
	
	public static final String updatesessioninfo = "updatesessioninfo";
	
	/**
	 * Double-brace initialisation creates an anonymous HashMap subclass, which is serialisable
	 * like HashMap and so has its own serialVersionUID; the map itself stays mutable.
	 */
	public static final Map<String,String> interfaceNameDes = new HashMap<String,String>(){
		private static final long serialVersionUID = 5742988010760386910L;

		{
				put(querysessioninfo,"会话查询");
				put(updatesessioninfo,"更新会话");
		}
	};

}
