package prod.nebula.csmp.smtcp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import net.sf.json.JSONObject;
import prod.nebula.csmp.smquery.constants.InternalParamConstants;
import prod.nebula.csmp.smquery.constants.SessionmgmtConstants;
import prod.nebula.csmp.smquery.exception.ErrorCode;
import prod.nebula.csmp.smquery.exception.SessionErrorCodeConstants;
import prod.nebula.framework.utils.common.StringUtil;
import redis.clients.jedis.JedisPooled;

/**
 * 替代实现(stub)：代替会话管理的TCP服务(smtcp)，只处理会话释放 sessionfree。
 * 监听 127.0.0.1 上 -Dsession.tcpserver.port 指定的端口，经 -Dmdb.ip/-Dmdb.port 访问 Redis。
 */
public class SmtcpServer {

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger(SessionmgmtConstants.SESSION_TCPSERVER_PORT, 30889);
		serve(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
	}

	/**
	 * 逐个连接处理：读取请求直到 TAIL，应答JSON后关闭连接；server 关闭后返回
	 */
	public static void serve(ServerSocket server) throws IOException {
		JedisPooled jedis = new JedisPooled(System.getProperty(SessionmgmtConstants.MDB_IP, "127.0.0.1"),
				Integer.getInteger(SessionmgmtConstants.MDB_PORT, 6379));
		while (true) {
			Socket socket = server.accept();
			try (socket) {
				JSONObject reqJson = JSONObject.fromObject(
						new Scanner(socket.getInputStream(), StandardCharsets.UTF_8).useDelimiter(InternalParamConstants.TAIL).next());
				String cmd = StringUtil.ToBeString(reqJson.get(InternalParamConstants.cmd));
				String sessionId = StringUtil.ToBeString(reqJson.get(InternalParamConstants.sessionid));
				boolean freed = InternalParamConstants.interfaceName.sessionfree.toString().equals(cmd)
						&& free(jedis, sessionId) > 0;
				ErrorCode code = freed ? SessionErrorCodeConstants.success
						: SessionErrorCodeConstants.querysessioninfosessionnotfound;
				JSONObject respJson = new JSONObject();
				respJson.put(InternalParamConstants.cmd, cmd);
				respJson.put(InternalParamConstants.sessionid, sessionId);
				respJson.put(InternalParamConstants.serialno, reqJson.get(InternalParamConstants.serialno));
				respJson.put(InternalParamConstants.commonParam.retcode.toString(), code.getErrorCodeLevel1());
				respJson.put(InternalParamConstants.commonParam.retmsg.toString(), code.getErrorMsg());
				socket.getOutputStream().write(respJson.toString().getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 释放以 _sessionid 结尾的正常会话和异常会话，连同其在会话列表中的项；返回释放的个数
	 */
	private static long free(JedisPooled jedis, String sessionId) {
		long freed = 0;
		String suffix = "_" + sessionId;
		for (String key : jedis.keys("*" + suffix)) {
			if ("hash".equals(jedis.type(key)) && jedis.hdel(key, InternalParamConstants.sm_normal) > 0) {
				freed++;
				jedis.lrem(InternalParamConstants.sm_normal_listsessions, 0, key);
			}
		}
		for (String key : jedis.hkeys(InternalParamConstants.sm_exception_sessions)) {
			if (key.endsWith(suffix)) {
				freed += jedis.hdel(InternalParamConstants.sm_exception_sessions, key);
				jedis.lrem(InternalParamConstants.sm_exception_listsessions, 0, key);
			}
		}
		return freed;
	}
}
