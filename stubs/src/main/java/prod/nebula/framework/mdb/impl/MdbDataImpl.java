package prod.nebula.framework.mdb.impl;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;
import prod.nebula.framework.mdb.config.MdbConfig;
import redis.clients.jedis.JedisPooled;

/**
 * 替代实现(stub)：代替框架的内存数据库客户端，交给 Jedis 访问真实的 Redis
 */
public class MdbDataImpl {
	private JedisPooled jedis = null;

	public MdbDataImpl(MdbConfig mdbConfig) {
		jedis = new JedisPooled(mdbConfig.getIp(), mdbConfig.getPort());
	}

	/**
	 * HGET key field，把保存的JSON文本转换成c；不存在时返回null
	 */
	@SuppressWarnings("unchecked")
	public <T> T getMapElement(String key, String field, Class<T> c) {
		String value = jedis.hget(key, field);
		return null == value ? null : (T) JSONObject.toBean(JSONObject.fromObject(value), c);
	}

	public List<String> lrange(String key, long start, long end) {
		return jedis.lrange(key, start, end);
	}

	public long llen(String key) {
		return jedis.llen(key);
	}

	public Set<String> getStringKeys(String pattern) {
		return jedis.keys(pattern);
	}

	public Map<String, String> getMap(String key) {
		return jedis.hgetAll(key);
	}
}
