/*
 * Adapts customer lookups to a remote customer service and evicts per-customer entries from a
 * shared table cache. The add, update and delete methods do the same thing: they remove the cache
 * entry keyed by this class and the customer id. The add method also returns true. Each getter
 * converts the id string with Util.getLongValue and fetches a fresh SimpleCustomer over RPC on
 * every call, without reading the cache.
 */
package com.zalmevel.verupgrade.crm.Maint;

import com.zalmevel.common.cache.tablecache.impl.ComInfoCache;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.crm.RemoteCustomerService;
import com.zalmevel.teams.domain.crm.SimpleCustomer;
import com.zalmevel.verupgrade.general.Util;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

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
	 * @param customerId
	 * @return
	 */
	public boolean addCustomerInfoCache(String customerId) {
		comInfoCache.removeCacheById(CustomerInfoComInfo.class, customerId);
		return true;
	}

	/**
	 * 更新客户信息表缓存
	 * 
	 * @param customerId
	 * @throws Exception
	 */
	public void updateCustomerInfoCache(String customerId) throws Exception {
		comInfoCache.removeCacheById(CustomerInfoComInfo.class, customerId);
	}

	/**
	 * 删除客户信息表缓存
	 * 
	 * @param customerId
	 */
	public void deleteCustomerInfoCache(String customerId) {
		comInfoCache.removeCacheById(CustomerInfoComInfo.class, customerId);
	}

	/**
	 * 获取客户信息
	 * 
	 * @param customerId
	 * @return
	 */
	public String getCustomerInfoname(String customerId) { 
        SimpleCustomer simpleCustomer = remoteCustomerService.get(Util.getLongValue(customerId));
        return simpleCustomer.getName();
	}
	
	public String getCustomerInfomanager(String customerId) { 
        SimpleCustomer simpleCustomer = remoteCustomerService.get(Util.getLongValue(customerId));
        // The manager's id is read through getManager() and passed through Util.null2String, while
        // getCustomerInfoname returns the name without that conversion.
        return Util.null2String(simpleCustomer.getManager().getId());
	}

	/**
	 * 客户邮箱
	 * 
	 * @param customerId
	 * @return
	 */
	public String getCustomerInfoEmail(String customerId) {
        SimpleCustomer simpleCustomer = remoteCustomerService.get(Util.getLongValue(customerId));
        return Util.null2String(simpleCustomer.getEmail());
	}

}
