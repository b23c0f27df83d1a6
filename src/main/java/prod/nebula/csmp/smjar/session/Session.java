/*
 * Bean with one property, createTime, which JSONObject.toBean fills from stored JSON text.
 */
package prod.nebula.csmp.smjar.session;

/**
 * 会话信息bean，内存数据库中以JSON文本保存
 */
public class Session {
	/**
	 * 会话创建时间
	 */
	private String createTime;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
