/*
 * Decrypts hex-encoded DES ciphertext to UTF-8 text with one Cipher that is set up in the
 * constructor and reused by each decrypt call.
 */
package com.zalmevel.verupgrade.docs.docs.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES（ECB、PKCS5 填充）解密，密文为十六进制字符串。密钥取字符串的前 8 个字节，不足补 0。
 */
public class DesUtils {

	private final Cipher decryptCipher;

	public DesUtils(String strKey) throws Exception {
		byte[] key = Arrays.copyOf(strKey.getBytes(StandardCharsets.UTF_8), 8);
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
	}

	/**
	 * 解密十六进制密文，返回明文
	 */
	public String decrypt(String strIn) throws Exception {
		byte[] in = new byte[strIn.length() / 2];
		for (int i = 0; i < in.length; i++) {
			// Each pair of hex digits yields one byte: "ff" parses to 255, and the cast keeps the
			// bit pattern as -1.
			in[i] = (byte) Integer.parseInt(strIn.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(decryptCipher.doFinal(in), StandardCharsets.UTF_8);
	}
}
