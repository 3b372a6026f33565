/*
 * Spring component whose one operation drops ComInfoCache's list cache for HrmDepartmentComInfo,
 * the same department cache that DepartmentComInfo clears.
 */
package com.zalmevel.verupgrade.hrm.company;

import com.zalmevel.common.cache.tablecache.impl.ComInfoCache;
import com.zalmevel.common.hrm.cache.HrmDepartmentComInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 公司缓存信息类
 *
 */
@Component
public class CompanyComInfo {

    @Autowired
    private ComInfoCache comInfoCache;

    public void removeCompanyCache() {
        comInfoCache.removeListCache(HrmDepartmentComInfo.class);
    }

}
