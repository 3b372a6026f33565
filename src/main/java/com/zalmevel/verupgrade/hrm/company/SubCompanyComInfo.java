/*
 * Serves subcompany data (department records whose type is "subcompany") in two ways. One way is a
 * row cursor over the current tenant's subcompanies, loaded the first time next() runs. The other
 * is keyed lookups of HrmDepartmentComInfo through ComInfoCache. Hierarchy queries resolve the
 * starting id through the cache, then pass the cached id and tenant key to the department services
 * and join the returned ids with commas. Prototype scope gives each injected instance its own
 * cursor, so a caller calls next() before reading a row, and setTofirstRow() to rescan.
 */
package com.zalmevel.verupgrade.hrm.company;

import com.zalmevel.common.cache.tablecache.impl.ComInfoCache;
import com.zalmevel.common.hrm.cache.HrmDepartmentComInfo;
import com.zalmevel.common.hrm.entity.department.HrmDepartment;
import com.zalmevel.common.hrm.service.HrmCommonDepartmentPlusService;
import com.zalmevel.common.hrm.service.HrmCommonDepartmentService;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.teams.domain.department.SimpleDepartment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class SubCompanyComInfo {
    private static final Logger log = LoggerFactory.getLogger(SubCompanyComInfo.class);

    @Autowired
    private ComInfoCache comInfoCache;
    @Autowired
    private HrmCommonDepartmentPlusService hrmCommonDepartmentPlusService;
    @Autowired
    private HrmCommonDepartmentService hrmCommonDepartmentService;

    /**
     * The cursor state: the loaded rows, or null until next() loads them. index -1 means no row is
     * selected yet.
     */
    public volatile List<SimpleDepartment> simpleDepartments = null;
    public int index = -1;

    /**
     * Clearing the list as well as the index makes the next call to next() query the service
     * again, so it picks up fresh data.
     */
    public void setTofirstRow() {
        this.index = -1;
        this.simpleDepartments = null;
    }

    /**
     * Each row getter returns null when no row is selected (index -1) or the index is past the end
     * of the list.
     */
    public String getSubCompanyname() {
        if (index == -1) {
            return null;
        }
        if (simpleDepartments.size() > index)
            return simpleDepartments.get(index).getName();
        else
            return null;
    }

    public String getSubCompanyCode() {
        if (index == -1) {
            return null;
        }
        if (simpleDepartments.size() > index)
            return simpleDepartments.get(index).getCode();
        else
            return null;
    }

    /**
     * Maps the row's status flag to "1" when true and "0" when false.
     */
    public String getCompanyiscanceled() {
        if (index == -1) {
            return null;
        }
        if (simpleDepartments.size() > index)
            return simpleDepartments.get(index).isStatus() ? "1" : "0";
        else
            return null;
    }

    public String getSubCompanyid() {
        if (index == -1) {
            return null;
        }
        if (simpleDepartments.size() > index)
            return String.valueOf(simpleDepartments.get(index).getId());
        else
            return null;
    }

    /**
     * Moves to the next row and reports whether one exists. With three subcompanies, the first
     * three calls set index to 0, 1 and 2 and return true. The fourth returns false and leaves
     * index at 2.
     */
    public boolean next() {
        if (simpleDepartments == null) {
            // The lock is on the class and the list is checked again inside it, so concurrent
            // callers on one instance run the query only once. The volatile field makes the
            // assigned list visible to them.
            synchronized (SubCompanyComInfo.class) {
                if (simpleDepartments == null) {
                    // Filters the tenant's full department list down to entries whose type equals
                    // "subcompany". getType() must not return null here.
                    simpleDepartments = hrmCommonDepartmentService.queryAll(HrmContextUtil.getCurrentTenantKey()).stream()
                            .filter(simpleDepartment -> simpleDepartment.getType().equals("subcompany"))
                            .collect(Collectors.toList());
                }
            }
        }
        if (simpleDepartments.size() > index + 1) {
            index++;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取得所有上级分部id
     *
     * @param subId 起始分部id
     * @param ids   上级分部id列表
     * @return 所有上级分部id列表
     */
    public String getAllParentSubcompanyId(String subId, String ids) {
        return getAllParentSubcompanyIdbak(subId, ids);
    }

    /**
     * 取得所有上级分部id
     *
     * @param subId 起始分部id
     * @param ids   上级分部id列表
     * @return 所有上级分部id列表
     */
    public String getAllParentSubcompanyIdbak(String subId, String ids) {
        List<Long> allParents = hrmCommonDepartmentService.getAllParent(HrmContextUtil.getCurrentTenantKey(), Long.valueOf(subId));

        String temp = StringUtils.join(allParents, ",").trim();
        if (ids.trim().equals("")) {
            ids = temp;
        } else if (temp.equals("")) {
            ids = ids;
        } else {
            ids = ids + "," + temp;
        }
        return ids;
    }

    /**
     * The keyed lookups below dereference the cache result directly, so the key must resolve to a
     * cached department.
     */
    public String getSubCompanyCode(String key) {
        HrmDepartmentComInfo departmentComInfo = comInfoCache
                .getCacheById(HrmDepartmentComInfo.class, key);
        return departmentComInfo.getCode();
    }

    public String getSubCompanyname(String key) {
        HrmDepartmentComInfo departmentComInfo = comInfoCache
                .getCacheById(HrmDepartmentComInfo.class, key);
        return departmentComInfo.getName();
    }

    public String getSubcompanyname(String key) {
        HrmDepartmentComInfo departmentComInfo = comInfoCache
                .getCacheById(HrmDepartmentComInfo.class, key);
        return departmentComInfo.getName();
    }

    public void removeCompanyCache() {
        comInfoCache.removeListCache(HrmDepartmentComInfo.class);
    }

    public void removeCache() {
        comInfoCache.removeListCache(HrmDepartmentComInfo.class);
    }

    /**
     * Updating and adding both evict only the entry for this id, so the next lookup reloads it.
     */
    public void updateCache(String id) {
        comInfoCache.removeCacheById(HrmDepartmentComInfo.class, id);
    }

    public void addCache(String id) {
        comInfoCache.removeCacheById(HrmDepartmentComInfo.class, id);
    }

    /**
     * 通过分部id 获取该分部下面的子级分部id
     * 以字符串形式返回
     *
     * @param subId 分部id
     * @return 分部id树
     */
    public String getSubCompanyTreeStr(String subId) throws Exception {
        ComInfoCache cache = I18nContextUtil.getBean(ComInfoCache.class);
        HrmDepartmentComInfo departmentComInfo = cache.getCacheById(HrmDepartmentComInfo.class, subId);
        List<HrmDepartment> childs = hrmCommonDepartmentPlusService.findChildsBySubcompanyId(departmentComInfo.getId(), true, departmentComInfo.getTenant_key());

        StringJoiner stringJoiner = new StringJoiner(",");
        childs.stream().forEach(hrmDepartment -> stringJoiner.add(String.valueOf(hrmDepartment.getId())));
        return stringJoiner.toString();
    }


    /**
     * 通过部门id 获取该部门下的子部门id
     *
     * @param departmentId 部门id
     * @return 部门树, 以逗号隔开
     */
    public String getDepartmentTreeStr(String departmentId) throws Exception {
        String ids = "";
        ComInfoCache cache = I18nContextUtil.getBean(ComInfoCache.class);
        HrmDepartmentComInfo departmentComInfo = cache.getCacheById(HrmDepartmentComInfo.class, departmentId);
        if (Objects.nonNull(departmentComInfo)) {
            String tenant_key = departmentComInfo.getTenant_key();
            List<Long> child = hrmCommonDepartmentPlusService.findChildDepartmentByDepartId(departmentComInfo.getId(), false, tenant_key);
            StringJoiner stringJoiner = new StringJoiner(",");
            child.stream().forEach(id -> stringJoiner.add(String.valueOf(id)));
            if (StringUtils.isNotEmpty(stringJoiner.toString())) {
                ids += stringJoiner;
            }
        }
        return ids;
    }

    /**
     * Appends the ids of the departments under the subcompany to the caller's list and returns
     * that same list.
     */
    public ArrayList getSubDepartmentLists(String subId, ArrayList returnList) {

        HrmDepartmentComInfo departmentComInfo = comInfoCache.getCacheById(HrmDepartmentComInfo.class, subId);
        List<HrmDepartment> departmentList = hrmCommonDepartmentPlusService.findDepartmentChildsBySubcmpanyId(departmentComInfo.getId(), departmentComInfo.getTenant_key());

        departmentList.stream().forEach(department -> returnList.add(department.getId()));
        return returnList;
    }

    /**
     * 取得所有上级分部id
     *
     * @param subId 起始分部id
     * @return 所有上级分部id列表
     */
    public String getAllSupCompany(String subId) throws Exception {
        return getAllSupCompany(subId, new SubCompanyComInfo(), 1);
    }

    /**
     * Resolves subId through the cache and joins the ids of the superior records that the service
     * returns.
     */
    private String getAllSupCompany(String subId, SubCompanyComInfo rs, int loopLevel) throws Exception {
        HrmDepartmentComInfo departmentComInfo = comInfoCache.getCacheById(HrmDepartmentComInfo.class, subId);
        List<HrmDepartment> supers = hrmCommonDepartmentPlusService.findSupersBySubcompanyId(departmentComInfo.getId(), departmentComInfo.getTenant_key());
        StringJoiner stringJoiner = new StringJoiner(",");
        supers.stream().forEach(department -> stringJoiner.add(String.valueOf(department.getId())));
        return stringJoiner.toString();
    }

    /**
     * Plain properties that only their own getters and setters read or write.
     */
    private int isdetail = 0;
    private int isbill = 0;
    private int fieldid = 0;
    private int detachable = 0;

    public int getIsdetail() {
        return isdetail;
    }

    public void setIsdetail(int isdetail) {
        this.isdetail = isdetail;
    }

    public int getIsbill() {
        return isbill;
    }

    public void setIsbill(int isbill) {
        this.isbill = isbill;
    }

    public int getFieldid() {
        return fieldid;
    }

    public void setFieldid(int fieldid) {
        this.fieldid = fieldid;
    }

    public int getDetachable() {
        return detachable;
    }

    public void setDetachable(int detachable) {
        this.detachable = detachable;
    }

    public String getAllChildSubcompanyId(String subId, String ids) {
        return getAllChildSubcompanyId(subId, ids, false);
    }

    /**
     * Appends a comma and the child ids, or subId itself when there are none. For example, ids ""
     * and subId "7" with children 8 and 9 give ",8,9", and with no children give ",7". Any
     * exception is logged, and ids is returned unchanged.
     */
    public String getAllChildSubcompanyId(String subId, String ids, boolean containsCancel) {
        try {
            String subCompanyTreeStr = getSubCompanyTreeStr(subId);
            if (StringUtils.isBlank(subCompanyTreeStr)) {
                subCompanyTreeStr = subId;
            }
            ids += "," + subCompanyTreeStr;
        } catch (Exception e) {
            log.error("[SubCompanyComInf.getAllChildSubcompanyId error]", e);
        }
        return ids;
    }
}
