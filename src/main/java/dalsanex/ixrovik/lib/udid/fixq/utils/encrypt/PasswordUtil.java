/*
 * Generates random passwords of length characters from a shared SecureRandom. randomChar picks one
 * digit or letter per character, and generatePassword repeats it length times.
 */
package dalsanex.ixrovik.lib.udid.fixq.utils.encrypt;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 密码生成工具
 *
 */
public class PasswordUtil {
	
	public static PasswordUtil instance;

	public static PasswordUtil getInstance() {
		if(instance == null) {
			synchronized(PasswordUtil.class) {
				if(instance == null) {
					instance = new PasswordUtil();
				}
			}
		}
		return instance;
	}
	
	public static final Random random = new SecureRandom();

	// 密码库
	public int categoryCount = 3;
	// 密码长度
	public int length = 6;


	// 获取一个随机字符
	public final int randomChar() throws Exception {
		// c is a letter offset from 0 to 25; digit falls between '0' and '8' because of the modulo
		// 9.
		int c = random.nextInt(100000000) % 26, a = 'A', z = 'a', d = '0';
		int digit = d + random.nextInt(100000000) % 9;
		// With categoryCount 3, the result is a digit, a lowercase letter or an uppercase letter;
		// values above 3 send all extra cases to uppercase, and 0 makes the modulo throw
		// ArithmeticException.
		switch (random.nextInt(100000000) % categoryCount) {
		case 0:
			return digit;
		case 1:
			return z + c;
		default:
			return a + c;
		}
	}

	// 生成用户密码
	public String generatePassword() throws Exception {
		StringBuffer password = new StringBuffer();
		if (length <= 0) {
			throw new Exception("length can not <= 0");
		}
		for (int i = 0; i < length; ++i) {
			int c = randomChar();
			password.append((char) c);
		}
		return password.toString();
	}

}
