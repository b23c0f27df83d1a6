package prod.nebula.framework.utils.common;

/**
 * 替代实现(stub)：代替框架的字符串工具类
 */
public class StringUtil {
	/**
	 * null 转为 ""，否则返回其文本
	 */
	public static String ToBeString(Object obj) {
		return null == obj ? "" : obj.toString();
	}

	/**
	 * 不为null且不为空白时返回true
	 */
	public static boolean assertNotNull(String str) {
		return null != str && str.trim().length() > 0;
	}
}
