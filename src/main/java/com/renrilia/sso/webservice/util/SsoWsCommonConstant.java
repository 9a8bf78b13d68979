/*
 * Result-code strings that the SSO client returns or compares against, plus the session attribute
 * key for the user.
 */
package com.renrilia.sso.webservice.util;

/**
 * 单点登录模块webservice接口通用常量
 */
public final class SsoWsCommonConstant
{
  /**成功-000000*/
  final public static String RESULT_000000="000000";
  /**
   * Carries no label here; the client returns it for an occupied value or a failed change.
   */
  final public static String RESULT_000001="000001";
  /**账号被停用-000002*/
  final public static String RESULT_000002="000002";
  /**帐号密码失效-000003*/
  final public static String RESULT_000003="000003";
  /**失败-000004*/
  final public static String RESULT_000004="000004";
  /**帐号不存在-000009*/
  final public static String RESULT_000009="000009";
  /**session中填入用户信息的key*/
  final public static String SESSION_USER="session_sso_user";
}
