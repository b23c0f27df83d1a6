/*
 * Reads session records from a key-value store through MdbDataImpl. Normal sessions are found by a
 * key pattern or paged from the list sm_normal_listsessions. Exception sessions are found by
 * substring match on the keys of the hash sm_exception_sessions, or paged from
 * sm_exception_listsessions. Each id-based lookup first turns blank vstbId, stbId or sessionId
 * into "*" and joins them as vstbId_stbId_sessionId. The query methods turn failures into
 * ModuleException with one internal-error code. The instance and its store are shared statically,
 * and getInstance must run before any query because only the constructor sets the store.
 */
package prod.nebula.csmp.smquery.sessionmgmt.dao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import prod.nebula.csmp.smjar.session.Session;
import prod.nebula.csmp.smquery.constants.InternalParamConstants;
import prod.nebula.csmp.smquery.constants.SessionmgmtConstants;
import prod.nebula.csmp.smquery.exception.ModuleException;
import prod.nebula.csmp.smquery.exception.SessionErrorCodeConstants;
import prod.nebula.framework.mdb.config.MdbConfig;
import prod.nebula.framework.mdb.impl.MdbDataImpl;
import prod.nebula.framework.utils.common.StringUtil;

public class SessionmgmtDao {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Static, so every caller shares the store set by the one constructor call.
	 */
	private static MdbDataImpl querydb = null;
	
	private static SessionmgmtDao sessionmgmtDao = null;
	
	private SessionmgmtDao(MdbDataImpl querydb){
		this.querydb = querydb;
	}
	
	/**
	 * Synchronized so that concurrent first calls build a single instance; any later call returns
	 * it and ignores its querydb argument.
	 */
	public static synchronized SessionmgmtDao getInstance(MdbDataImpl querydb){
		return (null==sessionmgmtDao ? (sessionmgmtDao = new SessionmgmtDao(querydb)) : sessionmgmtDao); 
	}
	
	
	/*
	 * 根据具体字段查询正常会话信息
	 */	
	public List<Session> getNormalSession(String vstbId, String stbId, String sessionId) throws ModuleException{
		List<Session> sessionList = new ArrayList<Session>();
		try {
			/*
			 * 查询正常会话hash表
			 * subkey：vstbId_stbId_sessionId  value：Session
			 * hashkey：sm_normal
			 */
			List<String> keyList = getNormalSessionKeyList(vstbId, stbId, sessionId);
			if (null!=keyList && keyList.size()>0) {
				for (String key : keyList) {
					// Unlike the batch methods, a missing hash entry is added as null rather than
					// skipped.
					sessionList.add(querydb.getMapElement(key, "sm_normal", Session.class));
				}
			}
			return sessionList;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("【会话管理】getNormalSession 获取会话异常", e);
			// The cause goes only to the log and stderr; callers see the same internal-error code
			// for every failure.
			throw new ModuleException(SessionErrorCodeConstants.sessionmgmtquerysessioninfointernalerror);
		}
	}
	
	public List<Session> getBatchNormalSession(JSONObject reqJson) throws ModuleException{
		List<Session> sessionList = new ArrayList<Session>();
		List<String> keyList = new ArrayList<String>();
		try {
			/*
			 * 查询正常会话list
			 * list key：sm_normal_listsessions  value：会话key
			 * hash key：sm_normal
			 */
			int offset = InternalParamConstants.offset;
			int count = InternalParamConstants.count;
			// Parse failures are logged, not rethrown, so each value keeps what was set before the
			// failure: a bad pagecount still uses a parsed startindex.
			try {
				String offsetStr = StringUtil.ToBeString(reqJson.get(InternalParamConstants.querybatchparam.startindex.toString()));
				if (StringUtil.assertNotNull(offsetStr)) {
					offset = Integer.parseInt(offsetStr);
				}
				String countStr = StringUtil.ToBeString(reqJson.get(InternalParamConstants.querybatchparam.pagecount.toString()));
				if (StringUtil.assertNotNull(countStr)) {
					count = Integer.parseInt(countStr);
				}
			} catch (Exception e) {
				logger.error("转换 startindex / pagecount异常", e);
			}
			// The end index is inclusive, so startindex 10 and pagecount 20 read entries 10 to 29;
			// each entry is a key into the hash sm_normal.
			keyList = querydb.lrange("sm_normal_listsessions", offset, (offset + count - 1));
			if (null!=keyList && keyList.size()>0) {
				for (String key : keyList) {
					 Session session = querydb.getMapElement(key, "sm_normal", Session.class);
					 // Keys whose session is gone from the hash are skipped, so a page can hold
					 // fewer than pagecount sessions.
					 if (null!=session) {
						 sessionList.add(session);
					 }
				}
			}
			return sessionList;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("【会话管理】getBatchNormalSession 获取异常会话异常", e);
			throw new ModuleException(SessionErrorCodeConstants.sessionmgmtquerysessioninfointernalerror);
		}
	}
	
	public List<Session> getBatchExpSession(JSONObject reqJson) throws ModuleException{
		List<Session> sessionList = new ArrayList<Session>();
		List<String> keyList = new ArrayList<String>();
		try {
			/*
			 * 查询异常会话Hash
			 * sessiondId  sessionJson
			 */
			int offset = InternalParamConstants.offset;
			int count = InternalParamConstants.count;
			try {
				String offsetStr = StringUtil.ToBeString(reqJson.get(InternalParamConstants.querybatchparam.startindex.toString()));
				if (StringUtil.assertNotNull(offsetStr)) {
					offset = Integer.parseInt(offsetStr);
				}
				String countStr = StringUtil.ToBeString(reqJson.get(InternalParamConstants.querybatchparam.pagecount.toString()));
				if (StringUtil.assertNotNull(countStr)) {
					count = Integer.parseInt(countStr);
				}
			} catch (Exception e) {
				logger.error("转换 startindex / pagecount异常", e);
			}
			// Same paging as the normal batch, but over sm_exception_listsessions, with each entry
			// looked up in the hash sm_exception_sessions.
			keyList = querydb.lrange("sm_exception_listsessions", offset, (offset + count - 1));
			if (null!=keyList && keyList.size()>0) {
				for (String key : keyList) {
					 Session session = querydb.getMapElement("sm_exception_sessions", key, Session.class);
					 if (null!=session) {
						 sessionList.add(session);
					 }
				}
			}
			return sessionList;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("【会话管理】getBatchExpSession 获取异常会话异常", e);
			throw new ModuleException(SessionErrorCodeConstants.sessionmgmtquerysessioninfointernalerror);
		}
	}
	
	public List<Session> getExpSession(String vstbId, String stbId, String sessionId) throws ModuleException{
		// Called before the try block, so a store failure while listing keys is not turned into
		// ModuleException.
		List<String> keyList = getExpSessionKey(vstbId,stbId,sessionId);
		List<Session> sessionList = new ArrayList<Session>();
		try {
			/*
			 * hash key：sm_exception_sessions  subkey：vstbId_stbId_sessionId  value:Sessionbean
			 */
			if (null!=keyList) {
				for (String key : keyList) {
					Session session = querydb.getMapElement("sm_exception_sessions", key, Session.class);
					if (null!=session) {
						sessionList.add(session);
					}
				}
			}
			return sessionList;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("【会话管理】getExpSession 获取异常会话异常", e);
			throw new ModuleException(SessionErrorCodeConstants.sessionmgmtquerysessioninfointernalerror);
		}
	}
	
	/*
	 * 查询正常会话和异常会话数量
	 */
	public JSONObject querySessionCountInfo(String sessiontype) throws ModuleException{
		// Any failure, including a null sessiontype, is logged and raised as ModuleException.
		JSONObject json = new JSONObject();
		try{
			/*
			 * 正常：0
			 * 异常：-1
			 * 默认都查找
			 */
			if (sessiontype.equals("0")) {
				// Counts are list lengths, not hash sizes; the type not asked for is reported as
				// 0.
				json.put(InternalParamConstants.querysessioncountresp.normalcount, querydb.llen("sm_normal_listsessions"));
				json.put(InternalParamConstants.querysessioncountresp.exceptioncount, 0);
			} else if (sessiontype.equals("-1")) {
				json.put(InternalParamConstants.querysessioncountresp.normalcount, 0);
				json.put(InternalParamConstants.querysessioncountresp.exceptioncount, 
						querydb.llen("sm_exception_listsessions"));
			} else {
				// Any other value, such as "" or "1", reports both counts.
				json.put(InternalParamConstants.querysessioncountresp.normalcount, 
						querydb.llen("sm_normal_listsessions"));
				json.put(InternalParamConstants.querysessioncountresp.exceptioncount, 
						querydb.llen("sm_exception_listsessions"));
			}
		}catch(Exception e){
			logger.error("【会话管理】querySessionCountInfo 查询会话数量异常", e);
			throw new ModuleException(SessionErrorCodeConstants.sessionmgmtquerysessioninfointernalerror);
		}
		return json;
	}
	
	/*
	 * 获取正常会话的key
	 */
	public String getNormalSessionKey(String vstbId, String stbId, String sessionId){
		// Blank ids are replaced by "*" before joining: vstbId "v1" with the others empty gives
		// "v1_*_*".
		if (!StringUtil.assertNotNull(vstbId)) {
			vstbId="*";
		}
		if (!StringUtil.assertNotNull(stbId)) {
			stbId="*";
		}
		if (!StringUtil.assertNotNull(sessionId)) {
			sessionId="*";
		}
		String key = vstbId+"_"+stbId+"_"+sessionId;
		Set keySet = querydb.getStringKeys(key);
		// Only the first key returned is used; when none is found the joined string itself is
		// returned.
		if (null != keySet.iterator() && keySet.iterator().hasNext()) {
			key = (String)keySet.iterator().next();
		}
		return key;
	}
	/*
	 * 获取正常会话键值列表
	 */
	public List<String> getNormalSessionKeyList(String vstbId, String stbId, String sessionId){
		List<String> keyList = new ArrayList<String>();
		if (!StringUtil.assertNotNull(vstbId)) {
			vstbId="*";
		}
		if (!StringUtil.assertNotNull(stbId)) {
			stbId="*";
		}
		if (!StringUtil.assertNotNull(sessionId)) {
			sessionId="*";
		}
		String key = vstbId+"_"+stbId+"_"+sessionId;
		// Every key returned for the joined string is collected; an empty set gives an empty list.
		Set keySet = querydb.getStringKeys(key);
		Iterator iterator = keySet.iterator();
		if (null != iterator) {
			while (iterator.hasNext()) {
				key = (String)iterator.next();
				keyList.add(key);
			}
		}
		return keyList;
	}
	
	/*
	 * 获取异常会话的KEY的列表
	 */
	public List<String> getExpSessionKey(String vstbId, String stbId, String sessionId){
		List<String> keyList = new ArrayList<String>();
		if (!StringUtil.assertNotNull(vstbId)) {
			vstbId="*";
		}
		if (!StringUtil.assertNotNull(stbId)) {
			stbId="*";
		}
		if (!StringUtil.assertNotNull(sessionId)) {
			sessionId="*";
		}
		/*
		 * 如果三个值都为*的话，返回null，否则遍历异常会话hash进行模糊比较
		 */
		if (vstbId.equals("*") && stbId.equals("*") && sessionId.equals("*")) {
			// With all three ids blank, null makes getExpSession return an empty list instead of
			// scanning the whole hash.
			return null;
		}
		String key = vstbId+"_"+stbId+"_"+sessionId;
		// Loads the whole hash and scans its keys in memory, so the cost grows with the number of
		// exception sessions.
		Map<String, String> keyMap = querydb.getMap("sm_exception_sessions");
		Set<String> keySet = keyMap.keySet();
		Iterator<String> itKey = keySet.iterator();
		if (null != itKey) {
			while (itKey.hasNext()) {
				key = itKey.next();
				// A key is kept if it contains any one of the three ids; indexOf treats "*" as a
				// plain character. With only stbId "s1" given, "v9_s12_x" is kept because "s1"
				// occurs at index 3.
				if( key.indexOf(vstbId)>=0 || key.indexOf(stbId)>=0 || key.indexOf(sessionId)>=0){
					keyList.add(key);
				}
			}
		}
		return keyList;
	}
	
	/**
	 * Builds the same joined string as the other key methods but returns it alone, without
	 * querying the store.
	 */
	public List<String> getKey(String vstbId, String stbId, String sessionId){
		List<String> keyList = new ArrayList<String>();
		if (!StringUtil.assertNotNull(vstbId)) {
			vstbId="*";
		}
		if (!StringUtil.assertNotNull(stbId)) {
			stbId="*";
		}
		if (!StringUtil.assertNotNull(sessionId)) {
			sessionId="*";
		}
		String key = vstbId+"_"+stbId+"_"+sessionId;
		keyList.add(key);
		return keyList;
	}
	
	public static void main(String[] args) throws Exception{
		// Store host and port come from system properties named in SessionmgmtConstants, with
		// fixed defaults.
		MdbConfig mdbConfig = new MdbConfig(System.getProperty(SessionmgmtConstants.MDB_IP, "192.168.200.89"),Integer.getInteger(SessionmgmtConstants.MDB_PORT, 30889));
		MdbDataImpl querydb = new MdbDataImpl(mdbConfig);
		SessionmgmtDao smDao = SessionmgmtDao.getInstance(querydb);
		// With three empty ids, getExpSessionKey returns null before touching the store.
		smDao.getExpSessionKey("", "", "");
	}
	
}
