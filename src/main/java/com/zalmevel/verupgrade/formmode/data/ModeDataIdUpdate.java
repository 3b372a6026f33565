package com.zalmevel.verupgrade.formmode.data;

import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.ebuilder.form.client.ebform.data.EbFormDataDubboService;
import com.zalmevel.framework.rpc.annotation.RpcReference;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/*******************************************************************************
 * 新建建模表单数据，返回新数据ID，通过 ebFormDataDubboService.addEmptyData 实现
 ********************************************************************************/
@Component
public class ModeDataIdUpdate {
	/**
	 * All variants below create an empty record through addEmptyData. Table name, user type and
	 * creation fields are ignored, and the UUID variants behave exactly like the others.
	 */
	@RpcReference(group = "ebuilderform")
	private EbFormDataDubboService ebFormDataDubboService;

	@Autowired
	HrmCommonUtil hrmCommonUtil;

	 /**
     * 新建表单数据，获取生成的id
     *
     * @param billtablename 未使用
     * @param formmodeid 模块id
     * @param userid      用户id
     * @param usertype    未使用
     * @param createdata  未使用
     * @param createtime  未使用
     * @return 新数据id
     */
    public long getModeDataNewId(String billtablename, long formmodeid, long userid, int usertype, String createdata, String createtime) {
        // userid is resolved to a SimpleEmployee that is recorded as the creating user.
        return ebFormDataDubboService.addEmptyData(formmodeid,hrmCommonUtil.getSimpleEmployee(userid));
    }

    /**
     * 新建表单数据，获取生成的id
     *
     * @param formmodeid 模块id
     * @param userid     用户id
     * @return 新数据id
     */
    public long getModeDataNewId(long formmodeid, long userid) {
        return ebFormDataDubboService.addEmptyData(formmodeid,hrmCommonUtil.getSimpleEmployee(userid));
    }


    /**
     * 新建模块数据，获取生成的id
     *
     * @param billtablename 未使用
     * @param formmodeid    模块id
     * @param userid        用户id
     * @param usertype      未使用
     * @param createdata    未使用
     * @param createtime    未使用
     * @return 新数据id
     */
    public long getModeDataNewIdByUUID(String billtablename, long formmodeid, long userid, int usertype, String createdata, String createtime) {
        return ebFormDataDubboService.addEmptyData(formmodeid,hrmCommonUtil.getSimpleEmployee(userid));
    }
    /**
     * 新建模块数据，获取生成的id
     * @param formmodeid 模块id
     * @param userid     用户id
     * @return 新数据id
     */
    public long getModeDataNewIdByUUID(long formmodeid, long userid) {
        return ebFormDataDubboService.addEmptyData(formmodeid,hrmCommonUtil.getSimpleEmployee(userid));
    }

	/**
	 * Returns the Spring bean rather than this, so its RPC and autowired fields are populated. As
	 * an instance method it still needs an existing instance to call it.
	 */
	public ModeDataIdUpdate getInstance() {
		return I18nContextUtil.getBean(ModeDataIdUpdate.class);
	}



    /**
     * 更新数据的修改信息
     *
     * @param billtablename 表名
     *
     * @deprecated 不做任何处理
     */
    @Deprecated
    public void updateModifyInfo(String billtablename) {
    }

}
