/*
 * Exercises SessionManageImpl against a live Redis. Session records are written directly with
 * Jedis, and each test asserts what its requests should return. Normal sessions are stored as a
 * hash per key, and exception sessions as fields of one shared hash, each also appended to its
 * list. Keys a test writes are recorded so deleteSessions can remove them after it.
 */
package prod.nebula.csmp.smquery.sessionmgmt.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Test;

import prod.nebula.csmp.smjar.session.Session;
import prod.nebula.csmp.smquery.exception.ErrorCode;
import prod.nebula.csmp.smquery.sessionmgmt.dao.SessionmgmtErrorCodeDao;
import prod.nebula.csmp.smtcp.SmtcpServer;
import prod.nebula.framework.mdb.config.MdbConfig;
import prod.nebula.framework.mdb.impl.MdbDataImpl;
import redis.clients.jedis.JedisPooled;

/**
 * 对 127.0.0.1:6379 上的 Redis 测试会话查询与释放；每个测试保存自己的会话，结束后删除
 */
public class SessionManageImplTest {
	/**
	 * One pool shared by every test, used only to set up, measure and remove data.
	 */
	private static final JedisPooled jedis = new JedisPooled("127.0.0.1", 6379);

	/**
	 * The smtcp port given here is replaced through setSmtcpPort in the sessionfree tests.
	 */
	private final SessionManageImpl smImpl = new SessionManageImpl(new MdbDataImpl(new MdbConfig("127.0.0.1", 6379)), "127.0.0.1", 0);

	/**
	 * JUnit 4 makes a new instance per test method, so these lists hold only the running test's
	 * keys.
	 */
	private final List<String> normalKeys = new ArrayList<String>();
	private final List<String> expKeys = new ArrayList<String>();

	/**
	 * With a null createTime only the list entry is written, giving a listed session with no
	 * stored record.
	 */
	private void storeNormal(String key, String createTime) {
		if (null != createTime) {
			jedis.hset(key, "sm_normal", "{\"createTime\":\"" + createTime + "\"}");
		}
		jedis.rpush("sm_normal_listsessions", key);
		normalKeys.add(key);
	}

	private void storeExp(String key, String createTime) {
		jedis.hset("sm_exception_sessions", key, "{\"createTime\":\"" + createTime + "\"}");
		jedis.rpush("sm_exception_listsessions", key);
		expKeys.add(key);
	}

	/**
	 * Runs after every test, failing ones included; DEL and HDEL on a missing key return 0, so
	 * null-createTime keys do no harm.
	 */
	@After
	public void deleteSessions() {
		for (String key : normalKeys) {
			jedis.del(key);
			jedis.lrem("sm_normal_listsessions", 0, key);
		}
		for (String key : expKeys) {
			jedis.hdel("sm_exception_sessions", key);
			jedis.lrem("sm_exception_listsessions", 0, key);
		}
	}

	/**
	 * Keeps result order, so the assertions check ordering too.
	 */
	private static List<String> createTimes(List<Session> sessions) {
		List<String> times = new ArrayList<String>();
		for (Session session : sessions) {
			times.add(session.getCreateTime());
		}
		return times;
	}

	@Test
	public void querySessionInfoBean() {
		storeNormal("tv1_tstb1_ts1", "t1");
		storeExp("tv2_tstb2_ts2", "t2");
		// The only link from stbid tstb1 or vstbid tv2 to a record is its key; sessiontype 0
		// searches normal sessions, -1 exception ones.
		List<Session> normal = smImpl.querySessionInfoBean(JSONObject.fromObject("{\"cmd\":\"querysessioninfo\",\"stbid\":\"tstb1\",\"sessiontype\":\"0\"}"));
		assertEquals(List.of("t1"), createTimes(normal));
		List<Session> exp = smImpl.querySessionInfoBean(JSONObject.fromObject("{\"cmd\":\"querysessioninfo\",\"vstbid\":\"tv2\",\"sessiontype\":\"-1\"}"));
		assertEquals(List.of("t2"), createTimes(exp));
	}

	@Test
	public void queryBatchSessionInfoBean() {
		// Lists grow only at the tail, so the length before pushing is the index of this test's
		// first entry, whatever Redis already held.
		long normalStart = jedis.llen("sm_normal_listsessions");
		storeNormal("tv1_tstb1_ts1", "t1");
		storeNormal("tv3_tstb3_ts3", null);
		storeNormal("tv4_tstb4_ts4", "t4");
		storeNormal("tv5_tstb5_ts5", "t5");
		// A page of 3 from normalStart covers t1, the unrecorded entry and t4, and the unrecorded
		// entry is expected to be skipped; t5 lies outside the page.
		List<Session> normal = smImpl.queryBatchSessionInfoBean(JSONObject.fromObject("{\"cmd\":\"querybatchsessioninfo\",\"startindex\":" + normalStart + ",\"pagecount\":3,\"sessiontype\":\"0\"}"));
		assertEquals(List.of("t1", "t4"), createTimes(normal));

		long expStart = jedis.llen("sm_exception_listsessions");
		storeExp("tv2_tstb2_ts2", "t2");
		storeExp("tv6_tstb6_ts6", "t6");
		// Starting one past expStart skips t2, and a page of 1 yields only t6.
		List<Session> exp = smImpl.queryBatchSessionInfoBean(JSONObject.fromObject("{\"cmd\":\"querybatchsessioninfo\",\"startindex\":" + (expStart + 1) + ",\"pagecount\":1,\"sessiontype\":\"-1\"}"));
		assertEquals(List.of("t6"), createTimes(exp));
	}

	@Test
	public void querySessionCount() {
		storeNormal("tv1_tstb1_ts1", "t1");
		storeExp("tv2_tstb2_ts2", "t2");
		// Read after storing, so the expected counts are full list lengths including older
		// entries.
		long normalCount = jedis.llen("sm_normal_listsessions");
		long expCount = jedis.llen("sm_exception_listsessions");
		JSONObject normal = smImpl.querySessionCount(JSONObject.fromObject("{\"cmd\":\"querysessioncount\",\"sessiontype\":\"0\",\"serialno\":\"9\"}"));
		assertEquals("0", normal.getString("retcode"));
		assertEquals("9", normal.getString("serialno"));
		assertEquals(normalCount, normal.getLong("normalcount"));
		assertEquals(0, normal.getLong("exceptioncount"));
		JSONObject exp = smImpl.querySessionCount(JSONObject.fromObject("{\"cmd\":\"querysessioncount\",\"sessiontype\":\"-1\"}"));
		assertEquals(0, exp.getLong("normalcount"));
		assertEquals(expCount, exp.getLong("exceptioncount"));
		// An empty sessiontype counts both kinds; a single type reports 0 for the other.
		JSONObject both = smImpl.querySessionCount(JSONObject.fromObject("{\"cmd\":\"querysessioncount\",\"sessiontype\":\"\"}"));
		assertEquals(normalCount, both.getLong("normalcount"));
		assertEquals(expCount, both.getLong("exceptioncount"));
	}

	@Test
	public void retErrorCode() {
		// The three-argument form puts the given code into the message; the two-argument form
		// looks it up by interface and error name.
		ErrorCode described = SessionmgmtErrorCodeDao.RetErrorCode("-3021", "-10020103", "querysessioninfo");
		assertEquals("-10020103", described.getErrorCodeLevel2());
		assertEquals("会话查询失败,返回的异常码为 -3021", described.getErrorMsg());
		ErrorCode looked = SessionmgmtErrorCodeDao.RetErrorCode("querysessioninfo", "internalerror");
		assertEquals("-10020101", looked.getErrorCodeLevel2());
	}

	@Test
	public void checkReqJsonRejects() {
		storeNormal("tv1_tstb1_ts1", "t1");
		// A session exists, so null can only mean rejection: missing cmd, stbid or sessiontype, or
		// a batch request without startindex and pagecount.
		assertNull(smImpl.querySessionInfoBean(JSONObject.fromObject("{\"stbid\":\"tstb1\",\"sessiontype\":\"0\"}")));
		assertNull(smImpl.querySessionInfoBean(JSONObject.fromObject("{\"cmd\":\"querysessioninfo\",\"sessiontype\":\"0\"}")));
		assertNull(smImpl.querySessionInfoBean(JSONObject.fromObject("{\"cmd\":\"querysessioninfo\",\"stbid\":\"tstb1\"}")));
		assertNull(smImpl.queryBatchSessionInfoBean(JSONObject.fromObject("{\"cmd\":\"querybatchsessioninfo\"}")));
	}

	@Test
	public void sessionFree() throws Exception {
		storeNormal("tv1_tstb1_ts1", "t1");
		String query = "{\"cmd\":\"querysessioninfo\",\"stbid\":\"tstb1\",\"sessiontype\":\"0\"}";
		// Port 0 picks a free port; the socket is bound before the thread starts, so an early
		// connection waits in the backlog.
		try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			// serve loops until accept fails; that happens once the try block closes the socket,
			// and the ignored exception ends the thread.
			Thread smtcp = new Thread(() -> {
				try {
					SmtcpServer.serve(server);
				} catch (Exception e) {
				}
			});
			smtcp.setDaemon(true);
			smtcp.start();
			smImpl.setSmtcpPort(server.getLocalPort());
			String resp = smImpl.sessionFree(JSONObject.fromObject("{\"cmd\":\"sessionfree\",\"sessionid\":\"ts1\",\"serialno\":\"7\"}"));
			assertEquals("0", JSONObject.fromObject(resp).getString("retcode"));
			assertEquals("7", JSONObject.fromObject(resp).getString("serialno"));
		}
		// Empty, not null: the request is valid but SmtcpServer deleted the record ending in _ts1.
		assertTrue(smImpl.querySessionInfoBean(JSONObject.fromObject(query)).isEmpty());
	}

	@Test
	public void sessionFreeErrors() throws Exception {
		int port;
		// Closing at once leaves a port with no listener, so sessionFree cannot reach smtcp.
		try (ServerSocket closed = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		smImpl.setSmtcpPort(port);
		String resp = smImpl.sessionFree(JSONObject.fromObject("{\"cmd\":\"sessionfree\",\"sessionid\":\"ts1\",\"serialno\":\"7\"}"));
		assertEquals("-3025", JSONObject.fromObject(resp).getString("retcode"));
		assertNull(smImpl.sessionFree(JSONObject.fromObject("{\"cmd\":\"sessionfree\",\"serialno\":\"7\"}")));
	}
}
