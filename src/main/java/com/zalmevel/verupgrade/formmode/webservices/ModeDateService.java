package com.zalmevel.verupgrade.formmode.webservices;

/**
 * 建模数据 webservice 接口
 */
public interface ModeDateService {

    /**
     * 删除建模数据
     */
    String deleteModeDataById(long modeId, long Id, long userId, String right);

    /**
     * 保存建模数据（xml）
     */
    String saveModeData(String paramXml);
}
