/*
 * Exposes four session operations: free, single query, batch query and count. Each delegates to a
 * component built over an Mdb data handle and turns any exception into a logged error and a null
 * return. Only the three-argument constructor creates that component. An instance made with the
 * no-arg constructor therefore has a null component until setSmComponent is called, and each
 * operation then fails inside its try and returns null. Only sessionFree passes the stored smtcp
 * ip and port to the component; the query methods use just the request JSON.
 */
package prod.nebula.csmp.smquery.sessionmgmt.service.impl;

import java.util.List;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import prod.nebula.csmp.smjar.session.Session;
import prod.nebula.csmp.smquery.constants.SessionmgmtConstants;
import prod.nebula.csmp.smquery.exception.ModuleException;
import prod.nebula.csmp.smquery.sessionmgmt.componet.SessionManageComponentImpl;
import prod.nebula.csmp.smquery.sessionmgmt.service.QuerySessionInterface;
import prod.nebula.csmp.smquery.sessionmgmt.service.SessionManageComponentInterface;
import prod.nebula.csmp.smquery.sessionmgmt.service.SessionManageInterface;
import prod.nebula.framework.mdb.config.MdbConfig;
import prod.nebula.framework.mdb.impl.MdbDataImpl;

/**
 * @description: 会话查询[SM QUERY模块]接口实现
 */
public class SessionManageImpl implements QuerySessionInterface,SessionManageInterface{
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    //Mdb数据库
    private MdbDataImpl mdbImpl = null;
    //smtcp的ip
    private String smtcpIp = "";
    //smtcp的端口
    private Integer smtcpPort = 0;
    //会话查询公共方法
    private SessionManageComponentInterface smComponent = null;

    public SessionManageImpl() {
    }

    /**
     * The component is built here from the given mdbImpl, so it holds that handle for its
     * lifetime.
     */
    public SessionManageImpl(MdbDataImpl mdbImpl, String smtcpIp, Integer smtcpPort) {
        this.mdbImpl = mdbImpl;
        this.smtcpIp = smtcpIp;
        this.smtcpPort = smtcpPort;
        
        smComponent = new SessionManageComponentImpl(mdbImpl);
    }

    public String getSmtcpIp() {
        return smtcpIp;
    }

    /**
     * Replaces only this field; smComponent is not rebuilt, so queries keep using the handle
     * passed at construction.
     */
    public void setMdbImpl(MdbDataImpl mdbImpl) {
        this.mdbImpl = mdbImpl;
    }

    public void setSmtcpIp(String smtcpIp) {
        this.smtcpIp = smtcpIp;
    }

    public Integer getSmtcpPort() {
        return smtcpPort;
    }

    public void setSmtcpPort(Integer smtcpPort) {
        this.smtcpPort = smtcpPort;
    }

    /**
     * checkReqJson must pass before the component is called. A ModuleException from either step is
     * logged with its level-one code and message, and any other exception with a generic text.
     * Both cases return null, which is the only failure signal callers get.
     */
    @Override
    public String sessionFree(JSONObject reqJson) {
        try {
            //参数校验
            smComponent.checkReqJson(reqJson);
            
            return smComponent.sessionFree(smtcpIp, smtcpPort, reqJson).toString();
        } catch (ModuleException ex) {
            logger.error("【" + ex.getErrorCodeObj().getErrorCodeLevel1() + "】" + ex.getErrorCodeObj().getErrorMsg() + ";" + ex.getMessage(),ex);
        }catch(Exception ex){
            logger.error("查询会话异常" + ex.getMessage(),ex);
        }

        return null;
    }

    /**
     * Same validate-then-delegate pattern as sessionFree. A null result means validation or the
     * query threw; a non-null list is exactly what querySessionBean returned.
     */
    @Override
    public List<Session> querySessionInfoBean(JSONObject reqJson) {
        try {
            //参数校验
            smComponent.checkReqJson(reqJson);
            
            return smComponent.querySessionBean(reqJson);
        } catch (ModuleException ex) {
            logger.error("【" + ex.getErrorCodeObj().getErrorCodeLevel1() + "】" + ex.getErrorCodeObj().getErrorMsg() + ";" + ex.getMessage(),ex);
        }catch(Exception ex){
            logger.error("查询会话异常" + ex.getMessage(),ex);
        }

        return null;
    }
    
    /**
     * Paging fields in the request, such as startindex in the example in main, are read by the
     * component, not by this method; here they only go through checkReqJson.
     */
    @Override
    public List<Session> queryBatchSessionInfoBean(JSONObject reqJson){
        try {
            //参数校验
            smComponent.checkReqJson(reqJson);
            
            return smComponent.queryBatchSessionInfoBean(reqJson);
        } catch (ModuleException ex) {
            logger.error("【" + ex.getErrorCodeObj().getErrorCodeLevel1() + "】" + ex.getErrorCodeObj().getErrorMsg() + ";" + ex.getMessage(),ex);
        }catch(Exception ex){
            logger.error("查询会话异常" + ex.getMessage(),ex);
        }

        return null;
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        // Host and port come from system properties and fall back to the literal defaults when
        // unset.
        String mdbIp = System.getProperty(SessionmgmtConstants.MDB_IP, "192.168.200.89");
        int mdbPort = Integer.getInteger(SessionmgmtConstants.MDB_PORT, 30889);
        MdbConfig mdbConfig = new MdbConfig(mdbIp, mdbPort);
        try {
            MdbDataImpl querydb = new MdbDataImpl(mdbConfig);
            
            // The Mdb host and port are also passed as the smtcp ip and port, so a sessionFree
            // call from this instance would target the Mdb address.
            SessionManageImpl smImpl = new SessionManageImpl(querydb, mdbIp, mdbPort);
            
            String objStr1 = "{\"cmd\":\"querysessioncount\",\"sessiontype\":\"\",\"operatorsflag\":\"WASU\",\"appauthcode\":\"123456\",\"extraparam\":{},\"serialno\":\"2187128938912939812\"}";
            JSONObject reqJson1 = JSONObject.fromObject(objStr1);
            System.out.println(smImpl.querySessionCount(reqJson1));
            
            //stbid
            String objStr = "{\"cmd\":\"querysessioninfo\",\"sessionid\":\"\",\"vstbid\":\"\",\"stbid\":\"010004012229F55859C89A0202\",\"sessiontype\":\"0\",\"operatorsflag\":\"WASU\",\"appauthcode\":\"123456\",\"extraparam\":{},\"serialno\":\"2187128938912939812\"}";
            JSONObject reqJson = JSONObject.fromObject(objStr);
            List<Session> sessionList = smImpl.querySessionInfoBean(reqJson);
            // The null check is required because the query methods return null on any failure.
            if (null != sessionList) {
                System.out.println(sessionList.size());
            }
            
            objStr = "{\"cmd\":\"querybatchsessioninfo\",\"startindex\":0,\"pageconut\":20,\"sessiontype\":\"0\",\"operatorsflag\":\"WASU\",\"appauthcode\":\"123456\",\"extraparam\":{},\"serialno\":\"8418106502927158\"}";
            reqJson = JSONObject.fromObject(objStr);
            sessionList = smImpl.queryBatchSessionInfoBean(reqJson);
            if (null != sessionList) {
                System.out.println(sessionList.size());
                
                for(Session session : sessionList){
                    System.out.println(session.getCreateTime());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MdbDataImpl getMdbImpl() {
        return mdbImpl;
    }

    public SessionManageComponentInterface getSmComponent() {
        return smComponent;
    }

    /**
     * This is the only way to give a component to an instance made with the no-arg constructor,
     * and it also replaces the one built by the three-argument constructor.
     */
    public void setSmComponent(SessionManageComponentInterface smComponent) {
        this.smComponent = smComponent;
    }

    /**
     * Unlike the other operations, this one does not call checkReqJson, so any checking of a count
     * request is left to querySessionCountInfo. Failures are still logged and returned as null.
     */
    @Override
    public JSONObject querySessionCount(JSONObject reqJson) {
        try {
            return smComponent.querySessionCountInfo(reqJson);
        } catch (ModuleException ex) {
            logger.error("【" + ex.getErrorCodeObj().getErrorCodeLevel1() + "】" + ex.getErrorCodeObj().getErrorMsg() + ";" + ex.getMessage(),ex);
        }catch(Exception ex){
            logger.error("查询会话异常" + ex.getMessage(),ex);
        }

        return null;
    }
}
