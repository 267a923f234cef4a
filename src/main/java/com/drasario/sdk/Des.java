/*
 * DES encryption and decryption under a string key. encode returns the ciphertext as Base64 text
 * bytes with no line breaks, and decode Base64-decodes before decrypting. Each call builds a new
 * Cipher.
 */
package com.drasario.sdk;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密, 密文以 Base64 文本的字节传输
 */
public class Des
{
	public static byte[] encode(String key, byte[] data) throws Exception
	{
		return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data), Base64.NO_WRAP);
	}

	public static byte[] decode(String key, byte[] data) throws Exception
	{
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
	}

	private static Cipher cipher(int mode, String key) throws Exception
	{
		// The key string's bytes in the platform charset form the key. DESKeySpec reads only the
		// first 8 bytes and throws if there are fewer than 8.
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(key.getBytes()));
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(mode, secretKey);
		return cipher;
	}
}
