package prod.nebula.framework.utils.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 替代实现(stub)：代替框架的TCP客户端，发送一段文本并读取对端关闭连接前的全部应答
 */
public class IoSocketClient {
	private String ip;
	private int port;
	private int timeoutMs;

	public IoSocketClient(String ip, int port, int timeoutMs) {
		this.ip = ip;
		this.port = port;
		this.timeoutMs = timeoutMs;
	}

	public String sendStr(String text) throws IOException {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(ip, port), timeoutMs);
			socket.setSoTimeout(timeoutMs);
			socket.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
			socket.getOutputStream().flush();
			return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
