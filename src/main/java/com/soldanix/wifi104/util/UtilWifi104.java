/*
 * Checks account, password and email text against regular expressions; a null argument throws
 * NullPointerException.
 */
package com.soldanix.wifi104.util;

public class UtilWifi104
{
	// 只允许字母、数字、下划线
	public static boolean isAccountLegal(String account)
	{
		// Every quantifier here is a star, so an empty account passes.
		return account.matches("[A-Za-z]*[0-9A-Za-z_]*");
	}

	// 只允许字母、数字
	public static boolean isPasswordLegal(String password)
	{
		return password.matches("[A-Za-z0-9]*");
	}

	// 简单的邮箱格式校验
	public static boolean isEmailLegal(String email)
	{
		return email.matches("[A-Za-z0-9_]+@[A-Za-z0-9]+\\.[A-Za-z0-9.]+");
	}
}
