/*
 * Wraps the remote form-permission services for records of a mode. Most entry points end in
 * editModeDataShare(long, long, long), which asks EBDataPermissionDubboService to recompute the
 * rights of one record for the current user. Some of them first store or pass through extra
 * values. The mode-wide reset reads the modeId field instead of a parameter, so setModeId or
 * addDocShare must run on the same instance before resetModeRight, and reload puts that field back
 * to 0. A share for a single user is added directly through RightService, and
 * getDocIdsListWithMode reads the image and file values of one record.
 */
package com.zalmevel.verupgrade.formmode.setup;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.ebuilder.form.client.entity.field.FieldValue;
import com.zalmevel.ebuilder.form.client.entity.field.ModuleField;
import com.zalmevel.ebuilder.form.client.service.emobile.IEtFormDatasetService;
import com.zalmevel.ebuilder.form.client.service.esb.EsbDubboService;
import com.zalmevel.ebuilder.form.client.service.permission.EBDataPermissionDubboService;
import com.zalmevel.ebuilder.form.client.service.right.AddShareDto;
import com.zalmevel.ebuilder.form.client.service.right.RightService;
import com.zalmevel.ebuilder.form.common.entity.esb.EsbFormFieldValueQueryDto;
import com.zalmevel.ebuilder.form.common.utils.OrgType;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.general.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection its own modeId and newRight, so setModeId followed by
 * resetModeRight on one instance is not overwritten by another caller.
 */
@Component
@Scope("prototype")
public class ModeRightInfo {
    private static Logger logger = LoggerFactory.getLogger(ModeRightInfo.class);

    /**
     * These service proxies are filled in by the RPC framework when the container builds the bean,
     * not by a constructor.
     */
    @RpcReference(group = "ebuilderform")
    private EBDataPermissionDubboService eBDataPermissionDubboService;
    @RpcReference(group = "ebuilderform")
    RightService rightService;
    @RpcReference(group = "ebuilderform")
    IEtFormDatasetService iEtFormDatasetService;
    @RpcReference(group = "ebuilderform")
    EsbDubboService esbDubboService;
    //设置权限的逻辑
    public void editModeDataShare(Map<Long, Long> billid_creator, long modeId, List<Long> sourceIds) {
        // Null means there is nothing to do, and an empty list has the same result because the
        // loop runs zero times.
        if(sourceIds == null)return;
        for(Long sourceId : sourceIds){

            // Each id gets its own remote recompute with creator 0, so the list [5, 6, 7] makes
            // three service calls in list order.
            editModeDataShare(0, modeId, sourceId);
        }
    }

    public void setNewRight(boolean newRight) {
        this.newRight = newRight;
    }

    /**
     * Starts as true and reload sets it back to true. ModeRightForPage sets it to false before it
     * recomputes.
     */
    private boolean newRight = true;
    /**
     * Read by resetModeRight. It is 0 after construction and after reload.
     */
    public long modeId;


    public void rebuildModeDataShareByEdit(long creator, long modeId, long sourceId) {
        editModeDataShare(creator, modeId, sourceId);
    }
    public void editModeDataShare2(long creator, long modeId, long sourceId){
        editModeDataShare(creator, modeId, sourceId);
    }

    /**
     * 数据设置权限
     *
     * @param creator  没用
     * @param modeId
     * @param sourceId
     * @param isNewflag
     */
    public void addModeRightToDataRight(long creator, long modeId, long sourceId, boolean isNewflag) {
        // creator and isNewflag are ignored; the call only recomputes rights for sourceId in
        // modeId.
        editModeDataShare(creator, modeId, sourceId);
    }

    //给新主表数据添加权限
    public void addDocShare(long creator, long modeId, long sourceId) {
        this.modeId = modeId;
        // Also stores modeId in the field, which a later resetModeRight on this instance will use.
        editModeDataShare(creator, modeId, sourceId);
    }

    public boolean addDocShareWithMode(long docId, long modeid, long creator, long billid) {
        // Passes setid as 0 and returns whatever the five-argument form returns.
        return addDocShareWithMode(docId, modeid, creator, billid, 0);
    }

    //设置权限
    public boolean addDocShareWithMode(long docId, long modeid, long creator, long billid, long setid) {
        // docId, creator and setid are ignored, and the result is always true.
        editModeDataShare(0, modeid, billid);
        return true;
    }
    public void setModeId(long modeId) {
        this.modeId = modeId;
    }

    //删除权限
    public void delDocShareWithUser(long billid, long modeid, String delid) {
        rightService.deleteShareDataById(billid, modeid, new ArrayList<Long>(){{add(Util.getLongValue(delid));}}, HrmContextUtil.getCurrentUser());
        editModeDataShare(0, modeid, billid);
    }
    public void init() {
        // An Exception thrown by reload is logged and not rethrown, so the caller goes on.
        try {
            reload();
        } catch (Exception e) {
            logger.error("moderightinfo  init error ", e);
        }
    }
    public void reload() {
        // Restores a fresh instance's state. A resetModeRight after this without a setModeId would
        // target mode 0.
        modeId =0;
        newRight =true;
    }
    /**
     * 重置模块权限
     */
    public void resetModeRight() {
        // Mode-wide reset that passes null and false as its second and third arguments, with the
        // current user.
        eBDataPermissionDubboService.resetPermission(modeId, null, false, HrmContextUtil.getCurrentUser());
    }
    public void editModeDataShare(long creator, long modeId, long sourceId) {
        // creator is not forwarded; only sourceId, modeId and the current user reach the service.
        eBDataPermissionDubboService.editDataRight(sourceId, modeId, false, HrmContextUtil.getCurrentUser());
    }
		public List getDocIdsListWithMode(long modeId, long sourceId) {
			List<ModuleField> fields = iEtFormDatasetService.getFields( "", modeId, "", true);

			fields = fields.stream().filter(moduleField ->  "ImageComponent".equalsIgnoreCase(moduleField.getComponentKey()) || "FileComponent".equalsIgnoreCase(moduleField.getComponentKey())
				).collect(Collectors.toList());

			// The query is limited to this mode, this one data id, and the current employee and
			// tenant.
			EsbFormFieldValueQueryDto esbFormFieldValueQueryDto = new EsbFormFieldValueQueryDto();
			esbFormFieldValueQueryDto.setObjId(modeId);
			esbFormFieldValueQueryDto.setEmployeeId(HrmContextUtil.getCurrentEmployeeId());
			esbFormFieldValueQueryDto.setTenantKey(HrmContextUtil.getCurrentTenantKey());
			ArrayList<Long> dataids = new ArrayList<Long>();
			dataids.add(sourceId);
			esbFormFieldValueQueryDto.setDataIds(dataids);
			Map<String, List<FieldValue>> formFieldValues = esbDubboService.getFormFieldValues(esbFormFieldValueQueryDto);
			// The result map is read under Util.null2String(sourceId). The value from get is
			// streamed at once, so the map must hold that key. Only values whose field type is
			// ImageComponent or FileComponent are kept, matched without regard to case.
			List<FieldValue> fileValues = formFieldValues.get(Util.null2String(sourceId)).stream()
        .filter(a -> a.getFieldType().equalsIgnoreCase( "ImageComponent") || a.getFieldType().equalsIgnoreCase( "FileComponent") ).collect(Collectors.toList());

			// Returns the field option id of each kept value, in the order the service returned
			// them.
			return fileValues.stream().map(FieldValue::getFieldOptionId).collect(Collectors.toList());
		}

    public void addRightByUserid(long userid, long requestid, long modeId, long billid) throws Exception {
        // Builds a share that grants employee userid access to record billid in mode modeId. It
        // uses relation 0, containExtra 0, right type "1" and share source "formShare".
        AddShareDto addShareDto = new AddShareDto();
        addShareDto.setDataId(billid);
        addShareDto.setObjId(modeId);
        addShareDto.setOrgType(OrgType.employee); //给人员 权限
        addShareDto.setOrgIds(new ArrayList<Long>(){{add(userid);}});
        addShareDto.setRelation(0);
        addShareDto.setContainExtra(0);
        addShareDto.setRightType("1");
        addShareDto.setShareSource("formShare");
        // Any exception from the remote call reaches the caller, because the method declares
        // throws Exception.
        rightService.addShareData(addShareDto, true, HrmContextUtil.getCurrentUser());
    }
}
