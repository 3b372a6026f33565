/*
 * Turns file ids into download codes and back. The checkPermission overloads all end in
 * EncodeFileid. The decode path runs from getDownloadfileidstr or getDownloadfileid into
 * DncodeFileid. DncodeFileid drops the first character, DES-decrypts the rest, splits it on
 * underscores and looks up a file id by the middle part. An error in the decryption step is logged
 * and yields "-1".
 */
package com.zalmevel.verupgrade.api.doc.detail.util;

import com.zalmevel.teams.security.context.UserContext;
import com.zalmevel.verupgrade.docs.docs.util.DesUtils;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 文档模块: downloadfileid加密解密方法
 *
 */
@Component
@Scope("prototype")
public class DocDownloadCheckUtil {
    private static final Logger log = LoggerFactory.getLogger(DocDownloadCheckUtil.class);
    //DesUtils
    private static String strDefaultKey = "national";
    public final static String CHANGETIME="changetime";

    //文件加密方式
    public static String checkPermission(String imagefileid, User user) {
        return EncodeFileid(imagefileid,user,null);
    }

    public static String checkPermission(String imagefileid, User user, Map<String,String> params) {
        return EncodeFileid(imagefileid,user,params);
    }

    /**
     * The user comes from UserContext rather than from the request. With no current employee id it
     * is null and is still passed on.
     */
    public static String checkPermission(String fileid, HttpServletRequest request, HttpServletResponse response) {
        String result ="";
        Long employeeId = UserContext.getCurrentEmployeeId();
        User user = employeeId == null ? null : new User(employeeId);
        result = EncodeFileid(fileid,user);
        return result;
    }

    /**
     * 当前不做加密，原样返回fileid
     */
    public static String EncodeFileid(String imagefileid, User user, Map<String,String> params){
        return imagefileid;
    }

    /**
     * Converts the decoded text to an int through Util.getIntValue. A failed decode arrives here
     * as "-1".
     */
    public static int getDownloadfileid(String fileCode){
        int result= -1;

        result=Util.getIntValue(DncodeFileid(fileCode));

        return result;
    }

    /**
     * 去掉首字符后DES解密，格式为 userid_uuid_date，按uuid取fileid
     * @param fileCode
     * @return
     */
    public static String DncodeFileid(String fileCode){
        String result = "-1";
        String userid="";
        String uuid = "";
        String date = "";
        // fileCode must be non-null and at least one character long, since the first character is
        // removed before the try block and an error here is not caught.
        fileCode=fileCode.substring(1);
            DesUtils des = null;
            try {
                des = new DesUtils(strDefaultKey);
                fileCode = des.decrypt(fileCode);
                // Decrypted text such as a_b_c yields userid a, uuid b and date c. Text with only
                // two parts, such as a_b, throws an index error that the catch turns into "-1".
                // Text with no underscore leaves uuid empty.
                if (fileCode.contains("_")) {
                    userid = Util.null2s(fileCode.split("_")[0], "null");
                    uuid = Util.null2s(fileCode.split("_")[1], "");
                    date = Util.null2s(fileCode.split("_")[2], "");
                }
                result=getFileidByUUid(uuid)+"";
            } catch (Exception e) {
                log.error("DncodeFileid fail:", e);
            }

        return result;
    }

    public static int getFileidByUUid(String uuid){
        return -1;
    }

    public static String EncodeFileid(String imagefileid, User user){
        return EncodeFileid(imagefileid,user, null);
    }

    public static String getDownloadfileidstr(String fileCode){
        String result= "-1";
        //较短或含逗号的值原样返回
        if(fileCode.length()>=11&&!fileCode.contains(",")){
            result=Util.null2String(DncodeFileid(fileCode));
        }else
            result=fileCode;
        return result;
    }
}
