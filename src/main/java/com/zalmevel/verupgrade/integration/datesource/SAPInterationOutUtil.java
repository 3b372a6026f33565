/*
 * Holds the same pool-or-create logic as the other datasource class: getConnection checks JCo for
 * a pool named poolid and calls createPool only when none is registered. createPool reads the RFC
 * resource with id poolid for the current tenant through the ESB connector and turns its fields
 * into JCo client properties. It then adds a pool of 100 connections under poolid, so later calls
 * reuse it.
 */
package com.zalmevel.verupgrade.integration.datesource;

import com.sap.mw.jco.JCO;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.esb.api.dto.EsbRFCResourceInfoDTO;
import com.zalmevel.esb.api.rest.EsbConnectorRest;
import com.zalmevel.framework.rpc.annotation.RpcReference;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * sap外部数据源实现类
 */
@Component
public class SAPInterationOutUtil {
    private static Logger logger = LoggerFactory.getLogger(SAPInterationOutUtil.class);

    @RpcReference
    EsbConnectorRest esbConnectorRest;

    /**
     * @description：获取连接
     */
    public Object getConnection(String poolid) {
        JCO.Client jcoClient = null;
        boolean poolFlag = false;

        //从该连接池中获取连接,如果连接池不存在则创建新的连接池
        JCO.Pool jcoPool = JCO.getClientPoolManager().getPool(poolid);
        // An existing pool is taken as it is; only an absent one is built.
        if (jcoPool == null) {
            poolFlag = createPool(poolid);
        } else {
            poolFlag = true;
        }

        // Failure is logged but not returned, so getClient below still runs against poolid.
        if (!poolFlag) {
            logger.info(poolid + "sap创建连接池失败---{}");
        }

        jcoClient = JCO.getClient(poolid);
        // Callers receive the client as Object and must cast it to JCO.Client.
        return jcoClient;
    }

    /**
     * 生成连接池
     */
    private boolean createPool(String poolid) {

        String client = "";
        String username = "";
        String password = "";
        String hostname = "";
        String systemNum = "";
        String language = "";
        String sapRouter = "";
        int maxConn;
        try {
            // The same string serves as pool name and, converted to a long, as the ESB resource
            // id.
            WeaResult<EsbRFCResourceInfoDTO> rfcResourceInfo =
                    this.esbConnectorRest.getRfcResourceInfo(HrmContextUtil.getCurrentTenantKey(), com.zalmevel.verupgrade.general.Util.getLongValue(poolid));
            // A non-200 response returns false before any pool is added.
            if (200 != rfcResourceInfo.getCode()) {
                return false;
            }
            EsbRFCResourceInfoDTO data = rfcResourceInfo.getData();
            client = data.getClientId();
            username = data.getUsername();
            password = data.getUserPassword();
            hostname = data.getHostName();
            systemNum = data.getSystemNum();
            language = data.getSysLanguage();
            sapRouter = data.getSapRouter();
            // Fixed cap of 100 connections, independent of the resource data.
            maxConn =100;

            Properties pro = new Properties();
            pro.setProperty("jco.client.lang", language);
            pro.setProperty("jco.client.client", client);
            pro.setProperty("jco.client.passwd", password);
            pro.setProperty("jco.client.sysnr", systemNum);
            // With a non-empty router, the router text is joined directly before the host, e.g.
            // router R and host H yield RH; null or empty keeps the host alone.
            if (sapRouter != null && !"".equals(sapRouter)) {
                hostname = sapRouter + hostname;
            }
            pro.setProperty("jco.client.ashost", hostname);
            pro.setProperty("jco.client.user", username);
            // Using poolid as the name is what lets getConnection find this pool later.
            JCO.addClientPool(poolid, maxConn, pro);
            return true;
        } catch (Exception e) {
            // Any exception, such as one from a missing data object, ends as a logged false.
            logger.error(poolid + "sap创建连接池失败---{}",e);
            return false;
        }
    }
}
