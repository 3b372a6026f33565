/*
 * Wraps the security library's EncryptionAlgorithmManager in static helpers that encrypt and
 * decrypt strings. Every method looks up an algorithm under the same two names, and it does so on
 * each call rather than caching it. The keyed pair wraps the caller's key string in a SecurityKey
 * and passes it along. The simple pair calls the algorithm with the text alone and passes no key.
 */
package com.zalmevel.verupgrade.general;

import com.zalmevel.common.security.encryption.EncryptionAlgorithm;
import com.zalmevel.common.security.util.EncryptionAlgorithmManager;
import com.zalmevel.common.security.util.SecurityKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityHelper {
    private static final Logger log = LoggerFactory.getLogger(SecurityHelper.class);

    /**
     * 对密码进行加密
     *
     * @param key      密钥
     * @param password 需要加密的明文
     * @return 密文
     */
    public static String encrypt(String key, String password) {
        EncryptionAlgorithm algorithm = EncryptionAlgorithmManager.getInstance("abstract", "SM3");
        // A new SecurityKey is built from the string on every call, and nothing is kept between
        // calls.
        SecurityKey symmetricKey = new SecurityKey(key);
        return algorithm.encrypt(password, symmetricKey);
    }

    /**
     * 对密码进行解密
     *
     * @param key      密钥
     * @param password 需要解密的密文
     * @return 明文
     */
    public static String decrypt(String key, String password) {
        EncryptionAlgorithm algorithm = EncryptionAlgorithmManager.getInstance("abstract", "SM3");
        SecurityKey symmetricKey = new SecurityKey(key);
        return algorithm.decrypt(password, symmetricKey);
    }


    public static String encryptSimple(String password) {
        EncryptionAlgorithm algorithm = EncryptionAlgorithmManager.getInstance("abstract", "SM3");
        return algorithm.encrypt(password);
    }

    public static String decryptSimple(String password) {
        EncryptionAlgorithm algorithm = EncryptionAlgorithmManager.getInstance("abstract", "SM3");
        return algorithm.decrypt(password);
    }

}
