/*
 * Encrypts and decrypts strings with AES under the shared HttpConstant.key, in two formats.
 * ASEencrypt draws a random 16-character IV and emits the URL-encoded text of IV + MD5 of the
 * Base64 ciphertext + that Base64, and deEncrypt splits that same layout back apart. encryptPsd
 * and decryptPsd instead use the static keyBytes array as the IV and exchange bare Base64, with no
 * prefix or digest. Every method calls AES.initialize() before creating an AES instance.
 */
package com.fendatro.sdk.net.http;

import android.text.TextUtils;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.utilss.AES;
import com.fendatro.sdk.net.utilss.Base64Util;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.net.utilss.RandomUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ASEUtil {

	/**
	 * Shared IV for encryptPsd and decryptPsd; since both use it, their outputs round-trip with
	 * each other but not with the ASEencrypt format.
	 */
	private static final byte[] keyBytes = { 0x00, 0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00 };

	public static String ASEencrypt(String src) {
		return ASEencrypt(src,null);
	}
	/**
	 * The bus, when given, gets an EncryptBus carrying the IV only on the path that returns the
	 * URL-encoded result, never on a null or fallback return.
	 */
	public static String ASEencrypt(String src,ParamsBus bus) {
		if (TextUtils.isEmpty(src)) {
			return null;
		} else {
			AES.initialize();
			AES aes = new AES();
			byte[] encrypted = null;
		// The IV travels as the first 16 characters of the output, so deEncrypt can read it back
		// without any shared state.
		String iv = RandomUtil.getCharAndNumr(16);

			try {
				encrypted = aes.encrypt(src.getBytes("UTF-8"), HttpConstant.key.getBytes("UTF-8"), iv.getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (encrypted == null ||  encrypted.length == 0) {
				return null;
			} else {
				 String base64BeforeurlEncode = Base64Util.encode(encrypted);
				if (TextUtils.isEmpty(base64BeforeurlEncode)) {
					Log.i("Base64 error");
					return src;
				}else{
					
					// Layout is IV (16 chars), then the MD5 string, then Base64; deEncrypt relies
					// on the payload starting at index 48.
					String url_out = iv + MD5.getMD5String(base64BeforeurlEncode) + base64BeforeurlEncode;
					
					String urlEncoded = "";
					try {
						urlEncoded = URLEncoder.encode(url_out, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						Log.i("urlEncode error");
						e.printStackTrace();
					}
					if (TextUtils.isEmpty(urlEncoded)) {
						return src;
					}else{
						if(bus != null){
							bus.setEncryptBus(new AES.EncryptBus(true, iv));
						}
						
						return urlEncoded;
					}

				}
			}
		}

	}
	
	public static String deEncrypt(String src){
		return deEncrypt(src, false);
	}
	
	/**
	 * Reads the IV from characters 0 to 15 and skips everything before index 48, where ASEencrypt
	 * places the digest; input shorter than 48 characters makes substring throw, and the digest is
	 * never checked.
	 */
	public static String deEncrypt(String src, boolean isNeedDecode) {
		String encrypt_sec = "";
		String iv = "";
		// Only the true branch URL-decodes, so the one-argument overload expects text that is
		// already decoded.
		if(isNeedDecode){
			String src_urlDecode_before = "";
			try {
				src_urlDecode_before = URLDecoder.decode(src, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(src_urlDecode_before == null || src_urlDecode_before.length() < 1){
				return null;
			}
			iv = src_urlDecode_before.substring(0, 16);
			encrypt_sec = src_urlDecode_before.substring(48);
		}else{
			iv = src.substring(0, 16);
			encrypt_sec = src.substring(48);
		}
		AES.initialize();
		AES aes = new AES();
		byte[] cipherBytes = null;
		try {
			cipherBytes = Base64Util.decode(encrypt_sec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] dec = new byte[0];
		// If Base64 decoding or decryption throws, dec stays the empty array and the method
		// returns an empty string rather than null.
		try {
			dec = aes.decrypt(cipherBytes, HttpConstant.key.getBytes("UTF-8"), iv.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String decrypted = "";
		try {
			decrypted = new String(dec, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decrypted;
	}

	/**
	 * Expects the bare Base64 produced by encryptPsd; a decryption exception yields an empty
	 * string.
	 */
	public static String decryptPsd(String src) {
		AES.initialize();
		AES aes = new AES();
		byte[] cipherBytes = null;
		try {
			cipherBytes = Base64Util.decode(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] dec = new byte[0];
		try {
			dec = aes
					.decrypt(cipherBytes, HttpConstant.key.getBytes("UTF-8"), keyBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String decrypted = "";
		try {
			decrypted = new String(dec, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decrypted;
	}
	
	public static String encryptPsd(String src) {
		if (TextUtils.isEmpty(src)) {
			return null;
		} else {
			AES.initialize();
			AES aes = new AES();
			byte[] encrypted = null;
			try {
				encrypted = aes.encrypt(src.getBytes("UTF-8"),
						HttpConstant.key.getBytes("UTF-8"), keyBytes);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (encrypted == null || encrypted.length == 0) {
				return null;
			} else {
				return Base64Util.encode(encrypted);
			}
		}
	}

}
