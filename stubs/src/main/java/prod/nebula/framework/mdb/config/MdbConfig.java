package prod.nebula.framework.mdb.config;

/**
 * 替代实现(stub)：代替框架的内存数据库配置，只保存内存数据库的监听地址
 */
public class MdbConfig {
	private String ip;
	private int port;

	public MdbConfig(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}
}
