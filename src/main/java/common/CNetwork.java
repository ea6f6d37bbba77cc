/*
 * Makes random codes of letters and digits, each character drawn by one shared SecureRandom.
 */
package common;

import java.security.SecureRandom;

public class CNetwork {
	private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * A code of n random letters and digits
	 */
	public static String generateCode(int n) {
		// A negative n throws in the StringBuilder constructor; zero gives an empty code.
		StringBuilder code = new StringBuilder(n);
		for (int i = 0; i < n; i++) code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
		return code.toString();
	}
}
