package com.zalmevel.verupgrade.crm.Maint;

import com.zalmevel.common.cache.tablecache.impl.ComInfoCache;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.crm.RemoteCustomerService;
import com.zalmevel.teams.domain.crm.SimpleCustomer;
import com.zalmevel.verupgrade.general.Util;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Cache maintenance for customer entries keyed by customer id. The name, manager and email getters
 * call the remote service directly and do not read this cache.
 */
@Component
public class CustomerInfoComInfo {

	/**
	 * 客户信息通信接口
	 */
	@RpcReference
	RemoteCustomerService remoteCustomerService;


	@Autowired
	private ComInfoCache comInfoCache;

	/**
	 * 刷新客户信息表缓存
	 * 
	 * @param paramString
	 * @return
	 */
	public boolean addCustomerInfoCache(String paramString) {
		// Adding only evicts the cached entry, so the next read reloads it. Always returns true.
		comInfoCache.removeCacheById(CustomerInfoComInfo.class, paramString);
		return true;
	}

	/**
	 * 更新客户信息表缓存
	 * 
	 * @param paramString
	 * @throws Exception
	 */
	public void updateCustomerInfoCache(String paramString) throws Exception {
		// Does the same eviction as add and delete. The three differ only in signature.
		comInfoCache.removeCacheById(CustomerInfoComInfo.class, paramString);
	}

	/**
	 * 删除客户信息表缓存
	 * 
	 * @param paramString
	 */
	public void deleteCustomerInfoCache(String paramString) {
		comInfoCache.removeCacheById(CustomerInfoComInfo.class, paramString);
	}

	/**
	 * 获取客户信息
	 * 
	 * @param paramString
	 * @return
	 */
	public String getCustomerInfoname(String paramString) { 
        SimpleCustomer simpleCustomer = remoteCustomerService.get(Util.getLongValue(paramString));
        return simpleCustomer.getName();
	}
	
	/**
	 * Each getter makes its own remote call for the given id.
	 */
	public String getCustomerInfomanager(String paramString) { 
        SimpleCustomer simpleCustomer = remoteCustomerService.get(Util.getLongValue(paramString));
        return Util.null2String(simpleCustomer.getManager().getId());
	}

	/**
	 * 客户邮箱
	 * 
	 * @param paramString
	 * @return
	 */
	public String getCustomerInfoEmail(String paramString) {
        SimpleCustomer simpleCustomer = remoteCustomerService.get(Util.getLongValue(paramString));
        return Util.null2String(simpleCustomer.getEmail());
	}

}
