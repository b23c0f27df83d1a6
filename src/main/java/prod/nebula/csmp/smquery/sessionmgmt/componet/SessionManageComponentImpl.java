/*
 * Implements the session component over an in-memory database handle and a remote TCP session
 * service. checkReqJson validates a request by its cmd field and reports failure by throwing
 * ModuleException with a prebuilt ErrorCode; the query methods do no checks of their own. Queries
 * and counts go to the SessionmgmtDao returned by getInstance for the stored mdbImpl, where
 * sessiontype "0" selects normal sessions and "-1" exception sessions. sessionFree instead
 * forwards the raw request over a socket and returns the reply JSON or a built failure reply.
 */
package prod.nebula.csmp.smquery.sessionmgmt.componet;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import prod.nebula.csmp.smjar.session.Session;
import prod.nebula.csmp.smquery.constants.InternalParamConstants;
import prod.nebula.csmp.smquery.exception.ErrorCodeConstants;
import prod.nebula.csmp.smquery.exception.ModuleException;
import prod.nebula.csmp.smquery.exception.SessionErrorCodeConstants;
import prod.nebula.csmp.smquery.sessionmgmt.dao.SessionmgmtDao;
import prod.nebula.csmp.smquery.sessionmgmt.service.SessionManageComponentInterface;
import prod.nebula.framework.mdb.impl.MdbDataImpl;
import prod.nebula.framework.utils.common.StringUtil;
import prod.nebula.framework.utils.socket.IoSocketClient;

public class SessionManageComponentImpl implements SessionManageComponentInterface {
	
	/**
	 * This handle is passed to SessionmgmtDao.getInstance on every call, and setMdbImpl can
	 * replace it.
	 */
	private MdbDataImpl mdbImpl = null;
	
	public SessionManageComponentImpl(MdbDataImpl mdbImpl) {
		this.mdbImpl = mdbImpl;
		
	}
       /**
     * 根据不同条件查询会话
     * @param reqJson
     * @return
     */
	@Override
	public List<Session> querySessionBean(JSONObject reqJson) throws ModuleException {
		List<Session> ssList = new ArrayList<Session>();
		String vstbId = StringUtil.ToBeString(reqJson.get(InternalParamConstants.queryparam.vstbid.toString()));
		String stbId = StringUtil.ToBeString(reqJson.get(InternalParamConstants.queryparam.stbid.toString()));
		String sessionId = StringUtil.ToBeString(reqJson.get(InternalParamConstants.queryparam.sessionid.toString()));
		String sessionType = StringUtil.ToBeString(reqJson.get(InternalParamConstants.queryparam.sessiontype.toString()));
		// Only an exact "0" or "-1" selects a DAO call; for sessiontype "1" or a missing value
		// neither branch runs, and the initial empty list is returned rather than an error.
		if("0".equals(sessionType)){//正常会话
			ssList = SessionmgmtDao.getInstance(mdbImpl).getNormalSession(vstbId,stbId,sessionId);
		}
		if("-1".equals(sessionType)){//异常会话
			ssList = SessionmgmtDao.getInstance(mdbImpl).getExpSession(vstbId,stbId,sessionId);
		}
		return ssList;
	}
	
	@Override
	public List<Session> queryBatchSessionInfoBean(JSONObject reqJson) throws ModuleException {
		// This is the batch variant: the whole request goes to the DAO, so any paging fields are
		// left to it; the sessiontype rule and the empty-list fallback are the same as in
		// querySessionBean.
		List<Session> ssList = new ArrayList<Session>();
		String sessionType = StringUtil.ToBeString(reqJson.get(InternalParamConstants.queryparam.sessiontype.toString()));
		if("0".equals(sessionType)){//正常会话
			ssList = SessionmgmtDao.getInstance(mdbImpl).getBatchNormalSession(reqJson);
		}
		if("-1".equals(sessionType)){//异常会话
			ssList = SessionmgmtDao.getInstance(mdbImpl).getBatchExpSession(reqJson);
		}
		return ssList;
	}

	/**
	 * Returns true whenever it does not throw, so the boolean adds nothing beyond success; a cmd
	 * that matches none of the four interface names passes with no further checks.
	 */
	@Override
	public boolean checkReqJson(JSONObject reqJson) throws ModuleException {
		//检查cmd
		String cmd =  StringUtil.ToBeString(reqJson.get(InternalParamConstants.queryparam.cmd.toString()));
		// cmd is checked first, so a request without cmd reports -10020000 under level -3020,
		// whatever else is missing.
		if(! StringUtil.assertNotNull(cmd)){//判断cmd是否为空
			throw new ModuleException(SessionErrorCodeConstants.sessionservvercmdisnull);
		}else if(cmd.equals(InternalParamConstants.interfaceName.querysessioninfo.toString())){//如果是会话查询接口
			//判断sessionid vstbid stbid 是否为空
			String sessionId = StringUtil.ToBeString(reqJson.get(InternalParamConstants.queryparam.sessionid.toString()));
			String vstbId = StringUtil.ToBeString(reqJson.get(InternalParamConstants.queryparam.vstbid.toString()));
			String stbId = StringUtil.ToBeString(reqJson.get(InternalParamConstants.queryparam.stbid.toString()));
			// At least one of the three ids must be present; this check runs before the
			// sessiontype check, so a request lacking all the ids and sessiontype reports
			// -10020105, not -10020106.
			if(!StringUtil.assertNotNull(sessionId) && !StringUtil.assertNotNull(vstbId) && !StringUtil.assertNotNull(stbId)){//为空判断
				throw new ModuleException(SessionErrorCodeConstants.querysessioninfoparamisnull);
			}
			//判断sessionType是否为空
			String sessionType = StringUtil.ToBeString(reqJson.get(InternalParamConstants.queryparam.sessiontype.toString()));
			if(!StringUtil.assertNotNull(sessionType)){
				throw new ModuleException(SessionErrorCodeConstants.querysessioninfo_sessiontypeisnull);
			}
		}else if(cmd.equals(InternalParamConstants.interfaceName.querybatchsessioninfo.toString())){//批量查询接口
			//判断sessionType是否为空
			String sessionType = StringUtil.ToBeString(reqJson.get(InternalParamConstants.queryparam.sessiontype.toString()));
			if(!StringUtil.assertNotNull(sessionType)){
				throw new ModuleException(SessionErrorCodeConstants.querysessioninfo_sessiontypeisnull);
			}
		}else if(cmd.equals(InternalParamConstants.interfaceName.sessionfree.toString())){//会话释放接口
			//判断sessionid 是否为空
			String sessionId = StringUtil.ToBeString(reqJson.get(InternalParamConstants.sessionfreeparam.sessionid.toString()));
			if(!StringUtil.assertNotNull(sessionId)){//判断
				throw new ModuleException(SessionErrorCodeConstants.querysessioninfosessionidisnull);
			}
		}else if(cmd.equals(InternalParamConstants.interfaceName.querysessioncount.toString())){//会话统计查询接口
			String sessionId = StringUtil.ToBeString(reqJson.get(InternalParamConstants.sessionfreeparam.sessionid.toString()));
			if(!StringUtil.assertNotNull(sessionId)){//判断
				throw new ModuleException(SessionErrorCodeConstants.querysessioninfosessionidisnull);
			}
		}
		return true;
	}

	public MdbDataImpl getMdbImpl() {
		return mdbImpl;
	}

	public void setMdbImpl(MdbDataImpl mdbImpl) {
		this.mdbImpl = mdbImpl;
	}
	
	/* (non-Javadoc)
	 * @see prod.nebula.csmp.smquery.sessionmgmt.service.SessionManageComponentInterface#sessionFree(java.lang.String, java.lang.Integer, net.sf.json.JSONObject)
	 */
	@Override
	public JSONObject sessionFree(String ip,Integer port,JSONObject reqJson){
		IoSocketClient client = new IoSocketClient(ip,port,4000);
		JSONObject respJson = new JSONObject();
		// The default reply echoes cmd and serialno with retcode "0"; it is returned only on
		// failure, because a non-empty remote reply replaces it entirely.
		respJson.put(InternalParamConstants.returnparam.cmd.toString(), reqJson.get(InternalParamConstants.returnparam.cmd.toString()));
		respJson.put(InternalParamConstants.returnparam.retcode.toString(),ErrorCodeConstants.SUCCESS);
		respJson.put(InternalParamConstants.returnparam.serialno.toString(), reqJson.get(InternalParamConstants.returnparam.serialno.toString()));
		
		try {
			String retMsg = client.sendStr(reqJson.toString() + InternalParamConstants.TAIL);
			if(StringUtil.assertNotNull(retMsg)){
				// Parsing happens inside the try, so a reply that is not valid JSON goes to the
				// catch and produces the failure reply.
				return JSONObject.fromObject(retMsg);
			}else{
				// An empty reply is reported as retcode -3025 with retmsg 内部异常; the level-2 code
				// -10020501 is not sent.
				respJson.put(InternalParamConstants.returnparam.retcode.toString(),SessionErrorCodeConstants.sessionmgmtsessionfreeinternalerror.getErrorCodeLevel1());
				respJson.put(InternalParamConstants.returnparam.retmsg.toString(),SessionErrorCodeConstants.sessionmgmtsessionfreeinternalerror.getErrorMsg());
			}
		} catch (Exception e) {
			// Errors raised while sending or parsing are absorbed here and become the same -3025
			// reply instead of reaching the caller.
			e.printStackTrace();
			respJson.put(InternalParamConstants.returnparam.retcode.toString(),SessionErrorCodeConstants.sessionmgmtsessionfreeinternalerror.getErrorCodeLevel1());
			respJson.put(InternalParamConstants.returnparam.retmsg.toString(),SessionErrorCodeConstants.sessionmgmtsessionfreeinternalerror.getErrorMsg());
		}
		return respJson;
	}
	@Override
	public JSONObject querySessionCountInfo(JSONObject reqJson) throws ModuleException{
		JSONObject json = new JSONObject();
		json.put(InternalParamConstants.querysessioncountresp.cmd.toString(), reqJson.get(InternalParamConstants.querysessioncountresp.cmd.toString()));
		json.put(InternalParamConstants.querysessioncountresp.serialno.toString(), reqJson.get(InternalParamConstants.querysessioncountresp.serialno.toString()));
		json.put(InternalParamConstants.querysessioncountresp.retcode.toString(), ErrorCodeConstants.SUCCESS);
		json.put(InternalParamConstants.querysessioncountresp.retmsg.toString(), "SUCCESS");
		//查询会话总数信息
		String sessiontype = reqJson.getString(InternalParamConstants.querysessioncountparam.sessiontype.toString());
		JSONObject retJson = SessionmgmtDao.getInstance(mdbImpl).querySessionCountInfo(sessiontype);
		// putAll lets the DAO result overwrite the defaults: a retcode or retmsg in it replaces
		// "0" and SUCCESS, while a result such as {normalcount:5, exceptioncount:2} only adds the
		// counts.
		json.putAll(retJson);
		return json;
	}

	
}
