// Stand-in for the platform class com.zalmevel.common.security.encryption.EncryptionAlgorithm: one algorithm of the security module, used with or without a key.
package com.zalmevel.common.security.encryption;

import com.zalmevel.common.security.util.SecurityKey;

public interface EncryptionAlgorithm {
    String encrypt(String text);

    String encrypt(String text, SecurityKey key);

    String decrypt(String text);

    String decrypt(String text, SecurityKey key);
}
