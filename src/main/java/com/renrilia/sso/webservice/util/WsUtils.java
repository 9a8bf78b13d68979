/*
 * Reads one setting from a properties file found through the class loader. The file is reopened
 * and reparsed on every call, and a read error also gives null.
 */
package com.renrilia.sso.webservice.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 单点登录模块webservice接口工具类
 */
public final class WsUtils
{
  private WsUtils()
  {
  }

  /**
   * 从classpath中的属性文件读取配置值
   * @param fileName 属性文件名
   * @param key 配置项的key
   * @return 配置值，文件或key不存在时返回null
   */
  public static String getProperty(String fileName, String key)
  {
    try(InputStream in = WsUtils.class.getClassLoader().getResourceAsStream(fileName))
    {
      if(in == null)
      {
        // getResourceAsStream gives null for a missing resource, so leaving here keeps load from
        // being called on null.
        return null;
      }
      Properties properties = new Properties();
      properties.load(in);
      return properties.getProperty(key);
    }
    catch(IOException e)
    {
      return null;
    }
  }
}
