/*
 * Offers a single static encryption entry point whose body returns null for every input.
 */
package com.zalmevel.verupgrade.general;

/**
 * 密码工具类
 *
 */
public class PasswordUtil {

    /**
     * 加密：暂未实现，始终返回null
     */
    public static String[] encrypt(String pwd) {
        return null;
    }
}
