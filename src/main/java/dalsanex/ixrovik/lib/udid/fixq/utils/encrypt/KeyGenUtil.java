/*
 * Builds a scrambled key from a password string. generateKey pads short input with zeros to six
 * characters and keeps characters 2 to 6. It appends the zero-padded pjwHash of the first
 * character, then passes the whole string through rotEncode. getInstance lazily creates one shared
 * instance, using double-checked locking on the class.
 */
package dalsanex.ixrovik.lib.udid.fixq.utils.encrypt;

import java.text.DecimalFormat;

public class KeyGenUtil {
	
	public static KeyGenUtil instance;

	public static KeyGenUtil getInstance() {
		if(instance == null) {
			synchronized(KeyGenUtil.class) {
				if(instance == null) {
					instance = new KeyGenUtil();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Rotates digits by 5 and ASCII letters by 13 within their own ranges; any other character is
	 * copied unchanged. Applying it twice returns the input.
	 */
	public final String rotEncode(String code) {
		char[] in = code.toCharArray();
		char[] out = new char[code.length()];
		for (int i = 0; i < in.length; i++) {
			int c = (int) in[i];
			if ((c >= 48 && c <= 57)) {
				c = c - 48;
				c = (c + 5) % 10;
				c = c + 48;
			} else if (c >= 65 && c <= 90) {
				c = c - 65;
				c = (c + 13) % 26;
				c = c + 65;
			} else if (c >= 97 && c <= 122) {
				c = c - 97;
				c = (c + 13) % 26;
				c = c + 97;
			}
			out[i] = (char) c;
		}
		return String.valueOf(out);

	}

	public final int pjwHash(String string) {
		int hash = 0;
		for (int c : string.toCharArray()) {
			// For the single character that generateKey passes in, the loop runs once, so the hash
			// is just that character's code, for example 97 for 'a'.
			hash = hash * 31 + c;
		}
		hash = Math.abs(hash);
		return hash;

	}

	/**
	 * @param pwd
	 *            未加密的key，算法长度小于6位时，后面补0，超过6位取前6位
	 * @return 加密后的key
	 */
	public String generateKey(String pwd) {
		if (null == pwd || 0==pwd.length()) {
			return null;
		}
		if (pwd.length() < 6) {
			pwd += "000000";
			pwd = pwd.substring(0, 6);
		}
		// Worked example: "abc" pads to "abc000", and hashing "a" gives 97, formatted as "097".
		// The key is then "bc000097", which rotEncode turns into "op555542".
		int hashValue = pjwHash(pwd.substring(0, 1));
		DecimalFormat df = new DecimalFormat("000");
		String seq = df.format(hashValue);
		StringBuilder key = new StringBuilder(pwd.substring(1, 6));
		key.append(seq);
		return rotEncode(key.toString());
	}
}
