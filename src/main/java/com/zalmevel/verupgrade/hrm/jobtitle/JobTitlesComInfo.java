/*
 * Serves job position data in two ways. One is a cursor over the current tenant's positions,
 * loaded once after injection. The other is keyed lookups of HrmPositionComInfo through
 * ComInfoCache, which return "" when the key is not cached. Cursor getters read the row at index
 * directly, so they work only after next() has returned true.
 */
package com.zalmevel.verupgrade.hrm.jobtitle;

import com.zalmevel.common.cache.tablecache.impl.ComInfoCache;
import com.zalmevel.common.hrm.cache.HrmPositionComInfo;
import com.zalmevel.common.hrm.service.HrmCommonPositionService;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.teams.domain.position.SimplePosition;
import com.zalmevel.verupgrade.general.Util;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class JobTitlesComInfo {
    private static final Logger log = LoggerFactory.getLogger(JobTitlesComInfo.class);

    @Autowired
    private HrmCommonPositionService hrmCommonPositionService;

    @Autowired
    private ComInfoCache comInfoCache;

    /**
     * Holds the last keyed lookup result. Each keyed getter overwrites it.
     */
    private HrmPositionComInfo positionComInfo;
    private List<SimplePosition> positionList;
    private int index;

    /**
     * Starting with an empty list keeps next() returning false if init() never runs.
     */
    public JobTitlesComInfo() {
        index = -1;
        positionList = new ArrayList<>();
    }

    /**
     * Runs after the services are injected and replaces the empty list with the tenant's
     * positions.
     */
    @PostConstruct
    public void init() {
        positionList = hrmCommonPositionService.getAllPositions(HrmContextUtil.getCurrentTenantKey());
    }

    /**
     * Advances while a further row exists. For two positions, the first two calls move index to 0
     * and 1, and the third returns false.
     */
    public boolean next() {

        if (positionList.isEmpty()) {
            return false;
        }

        if (index < positionList.size() - 1) {
            index++;
            return true;
        } else {
            return false;
        }

    }

    /**
     * 移除缓存
     */
    public void removeCache() {
        comInfoCache.removeListCache(HrmPositionComInfo.class);
    }

    public void removeJobTitlesCache() {
        comInfoCache.removeListCache(HrmPositionComInfo.class);
    }

    public void updateResourceInfoCache(String key) {
        comInfoCache.removeCacheById(HrmPositionComInfo.class, key);
    }


    public void updateCache(String key) {
        comInfoCache.removeCacheById(HrmPositionComInfo.class, key);
    }

    /**
     * Throws IndexOutOfBoundsException at index -1, so next() must come first.
     */
    public String getJobTitlesid() {
        return Util.null2String(this.positionList.get(this.index).getId());
    }

    /**
     * Returns the full name. The no-argument getJobTitlesmark() returns the short name of the same
     * row.
     */
    public String getJobTitlesname() {
        return this.positionList.get(this.index).getFullName();
    }

    public String getJobTitlesname(String key) {
        positionComInfo = comInfoCache.getCacheById(HrmPositionComInfo.class, key);
        if (positionComInfo != null) {
            return positionComInfo.getName();
        } else {
            return "";
        }
    }

    public String getJobTitlescode(String key) {
        positionComInfo = comInfoCache.getCacheById(HrmPositionComInfo.class, key);
        if (positionComInfo != null) {
            return positionComInfo.getCode();
        } else {
            return "";
        }
    }

    public String getJobTitlesmark() {
        return this.positionList.get(this.index).getName();
    }

    public String getJobTitlesmark(String key) {
        positionComInfo = comInfoCache.getCacheById(HrmPositionComInfo.class, key);

        if (positionComInfo != null) {
            return positionComInfo.getName();
        } else {
            return "";
        }
    }

    /**
     * Returns the cached position's jobsetid as a string via Util.null2String, or "" when the key
     * is not cached.
     */
    public String getJobactivityid(String key) {
        positionComInfo = comInfoCache.getCacheById(HrmPositionComInfo.class, key);

        if (positionComInfo != null) {
            return Util.null2String(positionComInfo.getJobsetid());
        } else {
            return "";
        }
    }
}
