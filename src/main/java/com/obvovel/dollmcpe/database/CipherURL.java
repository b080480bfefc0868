package com.obvovel.dollmcpe.database;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherURL
{
	Cipher c = null;
	private SecretKeySpec sks = null;
	private byte[] key = null;

	/**
	 * Constructor for encrypt and decrypt class. The key bytes must form a valid AES key.
	 * @param secret String used as the raw key
	 * @throws IllegalArgumentException
	 */
	public CipherURL(String secret) throws IllegalArgumentException
	{
		// Key bytes use the platform default charset, so non-ASCII secrets may give a different
		// byte length.
		key = secret.getBytes();		
	}

	/**
	 * Returns the ciphered text, Base64 encoded, in a byte Array
	 * @param msg String
	 * @return byte[]
	 */
	protected byte[] EncryptToByteArray(String msg)
	{
		byte[] encryptedData = null;

		try
		{
			c = Cipher.getInstance("AES");
			sks = new SecretKeySpec(key, "AES");
			c.init(Cipher.ENCRYPT_MODE, sks);
			encryptedData = c.doFinal(msg.getBytes(Charset.forName("UTF-8")));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// If encryption threw, encryptedData is still null when passed to Base64.encode.
		return Base64.encode(encryptedData, Base64.DEFAULT);
	}

	public String Encrypt(String msg)
	{
		return new String(EncryptToByteArray(msg));
	}

	/**
	 * Returns the deciphered text as a byte array
	 * @param msg String Base64 encoded ciphered text
	 * @return byte[]
	 */
	protected byte[] DecryptToByteArray(String msg)
	{
		byte[] decrypt = null;
		
		try
		{
			c = Cipher.getInstance("AES");
			sks = new SecretKeySpec(key, "AES");
			c.init(Cipher.DECRYPT_MODE, sks);
			decrypt = c.doFinal(Base64.decode(msg.getBytes(), Base64.DEFAULT));	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return decrypt;
	}

	/**
	 * Gets deciphered text
	 * @param msg String
	 * @return String
	 */
	public String Decrypt(String msg)
	{
        // DecryptToByteArray returns null when decryption fails, and that null reaches the String
        // constructor.
        return new String(DecryptToByteArray(msg), Charset.forName("UTF-8"));
	}
	
	public static String correctKeyPhrase(String correctString)
	{
		String secret = "";
		
		if(correctString != null)
		{
			// Trims the ends and removes runs of spaces inside, so "ab cd" becomes "abcd" before
			// padding or cutting.
			secret = new String(correctString.trim()).replaceAll("\\ +", "");
			
			// Result is always exactly 16 characters for non-null input: "key" pads to
			// "key0000000000000", longer phrases are cut to the first 16; null yields an empty
			// string.
			if(secret.length() < 16)
			{
				do
				{
					secret += "0";					
				}
				while (secret.length() < 16);
			}
			else
			{
				if(secret.length() > 16)
				{
					secret = secret.substring(0,16);
				}
			}
		}
		return secret;
		
	}
}
