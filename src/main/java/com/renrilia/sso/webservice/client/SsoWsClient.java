/*
 * Wraps the single sign-on web service's endpoints as blocking Java calls. Each call sends one GET
 * with query parameters through a single shared CXF WebClient and returns either a JSON-mapped
 * AccountVo or a result-code string. The constructors run init, which resolves the base URL and
 * Basic credentials and builds that WebClient. Request methods are synchronized because each one
 * rewinds the shared client and sets a new path and query. The two ...Thread methods pass their
 * arguments through instance fields to a background worker that calls the matching log method.
 */
package com.renrilia.sso.webservice.client;

import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;
import com.google.common.collect.Lists;
import com.renrilia.sso.webservice.util.SsoWsCommonConstant;
import com.renrilia.sso.webservice.util.WsUtils;
import com.renrilia.sso.webservice.vo.AccountVo;

import java.util.List;

import javax.ws.rs.core.MediaType;

import org.apache.cxf.common.util.Base64Utility;
import org.apache.cxf.jaxrs.client.WebClient;

/**
 * 单点登录模块webservice接口客户端(consumer)
 */
public class SsoWsClient
{
  /**
   * Prepended to every endpoint path, so checkEmail requests the base URL plus
   * "wsJaxrs/checkEmail".
   */
  private static final String PREFIX = "wsJaxrs";

  //默认地址
  public final String DEFAULT_WS_URL = "http://sso-host.example:8090/sso/ws/";
  //日志线程使用的参数
  private String accountIdT;
  /**
   * With accountIdT, these carry the arguments of createLoginLogThread or createLogoutLogThread to
   * the worker built right after; the worker reads them only while it is being constructed.
   */
  private String appCodeT;
  private String ipT;
  private String descriptionT;

  //webservice接口地址
  public String wsUrl;
  //webservice接口授权用户名
  public String wsValidateUsername;
  //webservice接口授权密码
  public String wsValidatePassword;
  /**
   * Keeps its current path and query between calls, so every request method starts with
   * back(true).resetQuery() to return to the base address with no parameters before adding its
   * own.
   */
  public WebClient webClient;

  /**
   * Holds the client most recently made by getClient; each getClient call replaces it with a new
   * instance.
   */
  public static SsoWsClient wsClient;

  private SsoWsClient()
  {
    // wsUrl is still null here, so init takes it from configuration.
    init();
  }

  private SsoWsClient(String url)
  {
    // Set before init so that init's null check keeps it; a null url falls back to the properties
    // file and then to DEFAULT_WS_URL.
    this.wsUrl = url;
    init();
  }

  /**
   * 初始化ws接口
   */
  private void init()
  {
    // Each setting is looked up only while still null: the URL from app.properties and then the
    // default, the username and password from app.properties with no fallback.
    if(wsUrl==null)
    {
      wsUrl = WsUtils.getProperty("app.properties", "sso.webservices.url");
      if(wsUrl==null)
      {
        wsUrl = DEFAULT_WS_URL;
      }
    }
    if(wsValidateUsername==null){
      wsValidateUsername = WsUtils.getProperty("app.properties", "sso.webservices.validate.username");
    }
    if(wsValidatePassword==null){
      wsValidatePassword = WsUtils.getProperty("app.properties", "sso.webservices.validate.password");
    }
    //json支持
    JacksonJaxbJsonProvider myJsonProvider = new JacksonJaxbJsonProvider();
    List<JacksonJaxbJsonProvider> providers = Lists.newArrayList();
    providers.add(myJsonProvider);
    // Headers are set once, at creation; user "a" with password "b" gives "Basic YTpi", the Base64
    // of "a:b".
    webClient = WebClient.create(wsUrl, providers).header("Authorization", "Basic " + base64Encode(wsValidateUsername + ":" + wsValidatePassword)).header("Accept", "application/json");
  }

  private static String base64Encode(String value){
    // Converts with the platform default charset before encoding.
    return Base64Utility.encode(value.getBytes());
  }

  /**
   * 获取Sso模块Ws接口客户端
   * @return 客户端
   */
  public static synchronized SsoWsClient getClient()
  {
    // Builds a fresh client and re-reads configuration on every call instead of returning an
    // existing wsClient.
    SsoWsClient.wsClient = new SsoWsClient();
    return SsoWsClient.wsClient;
  }

  /**
   * 获取Sso模块Ws接口客户端
   * @param wsUrl sso webservice接口url地址
   * @return 客户端
   */
  public static synchronized SsoWsClient getClient(String wsUrl)
  {
    // Same as getClient(), but the given URL is the base unless it is null.
    SsoWsClient.wsClient = new SsoWsClient(wsUrl);
    return SsoWsClient.wsClient;
  }

  /**
   * 根据员工号获取帐号用户信息
   * @param employeeCode 员工号
   * @return 帐号用户信息
   */
  public synchronized AccountVo getAccountVoByECode(String employeeCode)
  {
    // A null, empty or whitespace-only code, e.g. "  " which trims to length 0, returns null
    // without any request.
    if(employeeCode!=null&&employeeCode.trim().length()>0)
    {
      //根据员工号获取用户信息接口
      AccountVo vo=webClient.back(true).resetQuery().path(PREFIX+"/getAccountVoByECode")
          .query("employeeCode", employeeCode)
          .accept(MediaType.APPLICATION_JSON)
          .get(AccountVo.class);
      return vo;
    }
    return null;
  }

  /**
   * 检测用户名是否被占用
   * @param accountId 帐号ID
   * @param domainCode 用户名
   * @return “000000”可以注册(即未被占用),“000001”被占用
   */
  public synchronized String checkDomainCode(String accountId,String domainCode)
  {
    // A blank domainCode returns RESULT_000000 without a request, so it is reported as available;
    // accountId is sent as given.
    if(domainCode!=null&&domainCode.trim().length()>0)
    {
      //检测用户名是否被占用接口
      String result=webClient.back(true).resetQuery().path(PREFIX+"/checkDomainCode").accept(MediaType.APPLICATION_JSON)
          .query("accountId", accountId).query("domainCode", domainCode)
          .get(String.class);
      return result;
    }
    return SsoWsCommonConstant.RESULT_000000;
  }

  /**
   * 检测昵称是否被占用
   * @param accountId 帐号ID
   * @param aliasCode 用户昵称
   * @return “000000”可以注册(即未被占用),“000001”被占用
   */
  public synchronized String checkAliasCode(String accountId,String aliasCode)
  {
    // Same rule as checkDomainCode: a blank alias is reported as available without a request.
    if(aliasCode!=null&&aliasCode.trim().length()>0)
    {
      //检测昵称是否被占用接口
      String result=webClient.back(true).resetQuery().path(PREFIX+"/checkAliasCode").accept(MediaType.APPLICATION_JSON)
          .query("accountId", accountId).query("aliasCode", aliasCode)
          .get(String.class);
      return result;
    }
    return SsoWsCommonConstant.RESULT_000000;
  }

  /**
   * 检测邮箱是否被占用
   * @param accountId 帐号ID
   * @param email 邮箱地址
   * @return “000000”可以注册(即未被占用),“000001”被占用
   */
  public synchronized String checkEmail(String accountId,String email)
  {
    // A blank email is reported as available without a request.
    if(email!=null&&email.trim().length()>0)
    {
      //检测邮箱是否被占用接口
      String result=webClient.back(true).resetQuery().path(PREFIX+"/checkEmail").accept(MediaType.APPLICATION_JSON)
          .query("accountId", accountId).query("email", email).get(String.class);
      return result;
    }
    return SsoWsCommonConstant.RESULT_000000;
  }

  /**
   * 检测员工号是否被占用
   * @param accountId 帐号ID
   * @param accountCode 员工号
   * @return “000000”可以注册(即未被占用),“000001”被占用
   */
  public synchronized String checkAccountCode(String accountId,String accountCode)
  {
    // A blank accountCode is reported as available without a request.
    if(accountCode!=null&&accountCode.trim().length()>0)
    {
      //检测员工号是否被占用接口
      String result=webClient.back(true).resetQuery().path(PREFIX+"/checkAccountCode").accept(MediaType.APPLICATION_JSON)
          .query("accountId", accountId).query("accountCode", accountCode)
          .get(String.class);
      return result;
    }
    return SsoWsCommonConstant.RESULT_000000;
  }

  /**
   * 维护帐号用户信息接口
   * @param accountId 帐号ID
   * @param aliasCode 昵称
   * @param domainCode 用户名
   * @param email 邮箱
   * @param accountCode 员工号
   * @param displayName 显示名称编码
   * @param chineseName 中文名称
   * @param englishName 英文名称
   * @param sex 帐号性别
   * @param mobile 移动电话
   * @param tel 办公电话
   * @param address 地址
   * @return “000000”维护成功，“000001”维护失败
   */
  public synchronized String modifyAccountVoInfo(String accountId,String aliasCode,String domainCode,String email,String accountCode,String displayName,String chineseName,String englishName,String sex,String mobile,String tel,String address)
  {
    //维护帐号用户信息接口
    String result=webClient.back(true).resetQuery().path(PREFIX+"/modifyAccountVoInfo").accept(MediaType.APPLICATION_JSON)
        .query("accountId", accountId).query("aliasCode", aliasCode).query("domainCode", domainCode).query("email", email).query("accountCode", accountCode)
        .query("displayName", displayName).query("chineseName", chineseName).query("englishName", englishName).query("sex", sex).query("mobile", mobile)
        .query("tel", tel).query("address", address)
        .get(String.class);
    // No field is tested for blank values; all twelve are sent and the service's string is
    // returned as is.
    return result;
  }

  /**
   * 修改用户密码
   * @param accountId 帐号ID
   * @param password 新的帐号密码
   * @return "000000"修改密码成功，"000001"修改密码失败
   */
  public synchronized String modifyPwd(String accountId,String password)
  {
    // A blank password returns RESULT_000001 without a request, whereas the check methods default
    // to RESULT_000000.
    if(password!=null&&password.trim().length()>0)
    {
      //修改用户密码接口
      String result=webClient.back(true).resetQuery().path(PREFIX+"/modifyPwd").accept(MediaType.APPLICATION_JSON)
          .query("accountId", accountId).query("password", password)
          .get(String.class);
      return result;
    }
    return SsoWsCommonConstant.RESULT_000001;
  }

  /**
   * 根据原密码获得加密密码
   * @param password 用户密码
   * @return 接口返回的加密密码，密码为空时返回空字符串
   */
  public synchronized String getEncryptedPassword(String password)
  {
    // A blank password yields an empty string rather than a result code.
    if(password!=null&&password.trim().length()>0)
    {
      //获取加密密码接口
      String result=webClient.back(true).resetQuery().path(PREFIX+"/getEncryptedPassword").accept(MediaType.APPLICATION_JSON)
          .query("password", password)
          .get(String.class);
      return result;
    }
    return "";
  }

  /**
   * 修改用户语言
   * @param accountId 帐号ID
   * @param languageCode 新语言编码
   * @return “000000”修改语言成功，“000001”修改语言失败
   */
  public synchronized String modifyLanguageCode(String accountId,String languageCode)
  {
    // A blank languageCode returns RESULT_000001 without a request.
    if(languageCode!=null&&languageCode.trim().length()>0)
    {
      //修改用户语言接口
      String result=webClient.back(true).resetQuery().path(PREFIX+"/modifyLanguageCode").accept(MediaType.APPLICATION_JSON)
          .query("accountId", accountId).query("languageCode", languageCode)
          .get(String.class);
      return result;
    }
    return SsoWsCommonConstant.RESULT_000001;
  }

  /**
   * 修改用户皮肤
   * @param accountId 帐号ID
   * @param skinCode 新皮肤编码
   * @return “000000”修改皮肤成功，“000001”修改皮肤失败
   */
  public synchronized String modifySkinCode(String accountId,String skinCode)
  {
    // A blank skinCode returns RESULT_000001 without a request.
    if(skinCode!=null&&skinCode.trim().length()>0)
    {
      //修改用户皮肤接口
      String result=webClient.back(true).resetQuery().path(PREFIX+"/modifySkinCode").accept(MediaType.APPLICATION_JSON)
          .query("accountId", accountId).query("skinCode", skinCode)
          .get(String.class);
      return result;
    }
    return SsoWsCommonConstant.RESULT_000001;
  }

  /**
   * 创建帐号登录日志
   * @param accountId 帐号ID
   * @param appCode 应用代码
   * @param ip IP地址
   * @param description 描述信息
   * @return 接口返回的结果编码，应用代码为空时返回000001
   */
  public synchronized String createLoginLog(String accountId, String appCode, String ip, String description)
  {
    // A null description is replaced so the description parameter is sent as an empty value.
    if(description == null){
      description = "";
    }
    // Only appCode must be non-blank; accountId and ip are sent as given.
    if(appCode!=null&&appCode.trim().length()>0)
    {
      //创建帐号登录日志接口
      String result=webClient.back(true).resetQuery().path(PREFIX+"/createLoginLog").accept(MediaType.APPLICATION_JSON)
           .query("accountId", accountId).query("appCode", appCode).query("ip", ip).query("description", description)
          .get(String.class);
      return result;
    }
    //应用代码为空
    return SsoWsCommonConstant.RESULT_000001;
  }

  /**
   * 创建帐号登出日志
   * @param accountId 帐号ID
   * @param appCode 应用代码
   * @param ip IP地址
   * @param description 描述信息
   * @return 接口返回的结果编码，应用代码为空时返回000001
   */
  public synchronized String createLogoutLog(String accountId, String appCode, String ip, String description)
  {
    // Same normalisation as createLoginLog.
    if(description == null){
      description = "";
    }
    // Only appCode must be non-blank here too.
    if(appCode!=null&&appCode.trim().length()>0)
    {
      //创建帐号登出日志接口
      String result=webClient.back(true).resetQuery().path(PREFIX+"/createLogoutLog").accept(MediaType.APPLICATION_JSON)
          .query("accountId", accountId).query("appCode", appCode).query("ip", ip).query("description", description)
          .get(String.class);
      return result;
    }
    //应用代码为空
    return SsoWsCommonConstant.RESULT_000001;
  }

  /**
   * 创建帐号登录日志的接口(通过线程方式)
   * @param accountId 帐号ID
   * @param appCode 应用代码
   * @param ip IP地址
   * @param description 描述信息
   */
  public synchronized void createLoginLogThread(String accountId, String appCode, String ip, String description)
  {
    // These writes and the worker's copy of them both happen while this method holds the lock,
    // because the worker's field initializers run when it is constructed. So a concurrent
    // ...Thread call cannot overwrite the values before they are captured.
    this.accountIdT = accountId;
    this.appCodeT = appCode;
    this.ipT = ip;
    this.descriptionT = description;
    ThreadLoginLog tl=new ThreadLoginLog();
    // Returns at once; the worker's request waits for the client lock like any other call, and its
    // result code is discarded.
    tl.start();
  }

  /**
   * 创建帐号登出日志的接口(通过线程方式)
   * @param accountId 帐号ID
   * @param appCode 应用代码
   * @param ip IP地址
   * @param description 描述信息
   */
  public synchronized void createLogoutLogThread(String accountId, String appCode, String ip, String description)
  {
    // Same hand-off as createLoginLogThread, captured by the logout worker below.
    this.accountIdT = accountId;
    this.appCodeT = appCode;
    this.ipT = ip;
    this.descriptionT = description;
    ThreadLogoutLog tl=new ThreadLogoutLog();
    // Returns immediately; the logout result code is never seen by the caller.
    tl.start();
  }

  /**
   * 创建帐号登录日志的线程
   */
  private class ThreadLoginLog extends Thread
  {
    //创建线程时取得的参数，不随之后的调用改变
    private final String accountIdT = SsoWsClient.this.accountIdT;
    /**
     * Field initializers run inside the constructor on the caller's thread, so these hold the
     * values from the call that created this worker.
     */
    private final String appCodeT = SsoWsClient.this.appCodeT;
    private final String ipT = SsoWsClient.this.ipT;
    private final String descriptionT = SsoWsClient.this.descriptionT;

    /**
     * Calls the synchronized createLoginLog on the outer client, so it queues behind any request
     * in progress.
     */
    @Override
    public void run()
    {
      //创建帐号登录日志
      SsoWsClient.this.createLoginLog(accountIdT, appCodeT, ipT, descriptionT);
    }
  }

  /**
   * 创建帐号登出日志的线程
   */
  private class ThreadLogoutLog extends Thread
  {
    //创建线程时取得的参数，不随之后的调用改变
    private final String accountIdT = SsoWsClient.this.accountIdT;
    /**
     * Captured at construction, like ThreadLoginLog's fields.
     */
    private final String appCodeT = SsoWsClient.this.appCodeT;
    private final String ipT = SsoWsClient.this.ipT;
    private final String descriptionT = SsoWsClient.this.descriptionT;

    /**
     * Runs createLogoutLog on the outer client under its lock and drops the returned code.
     */
    @Override
    public void run()
    {
      //创建帐号登出日志
      SsoWsClient.this.createLogoutLog(accountIdT, appCodeT, ipT, descriptionT);
    }
  }
}
