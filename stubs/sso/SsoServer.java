/*
 * 单点登录(SSO)服务器webservice接口的替身(stand-in)，不是真正的SSO服务器：
 * 帐号从stubs/accounts.csv载入，帐号、密码和日志都只保存在内存中，应答由这些状态和请求算出。
 * 启动(在项目根目录)：java stubs/sso/SsoServer.java
 */
package sso;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SSO webservice接口替身，监听app.properties中sso.webservices.url所指地址下的wsJaxrs/
 */
public class SsoServer
{
  private static final String[] INFO_FIELDS = "aliasCode domainCode email accountCode displayName chineseName englishName sex mobile tel address".split(" ");

  /**帐号，key为帐号ID*/
  public final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
  /**加密后的密码，key为帐号ID*/
  public final Map<String, String> passwords = new HashMap<>();
  /**登录、登出日志*/
  public final List<String> logs = new CopyOnWriteArrayList<>();
  private final String[] fields;
  private final String authorization;
  private final String root;
  private final HttpServer server;

  public static void main(String[] args) throws IOException
  {
    SsoServer s = new SsoServer(URI.create(app().getProperty("sso.webservices.url")).getPort());
    System.out.println("SSO stand-in listening on http://localhost:" + s.port() + s.root);
  }

  /**
   * 启动替身
   * @param port 端口，0为任一空闲端口
   */
  public SsoServer(int port) throws IOException
  {
    Properties app = app();
    authorization = "Basic " + Base64.getEncoder().encodeToString((app.getProperty("sso.webservices.validate.username") + ":"
        + app.getProperty("sso.webservices.validate.password")).getBytes(StandardCharsets.UTF_8));
    root = URI.create(app.getProperty("sso.webservices.url")).getPath() + "wsJaxrs/";
    List<String> lines = Files.readAllLines(Path.of("stubs/accounts.csv"));
    fields = lines.get(0).split(",");
    for(String line : lines.subList(1, lines.size()))
    {
      String[] values = line.split(",", -1);
      Map<String, String> account = new HashMap<>();
      for(int i = 0; i < fields.length; i++)
      {
        account.put(fields[i], values[i]);
      }
      accounts.put(account.get("accountId"), account);
    }
    server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext(root, this::handle);
    server.start();
  }

  private static Properties app() throws IOException
  {
    Properties app = new Properties();
    try(InputStream in = Files.newInputStream(Path.of("src/main/resources/app.properties")))
    {
      app.load(in);
    }
    return app;
  }

  public int port()
  {
    return server.getAddress().getPort();
  }

  public void stop()
  {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    if(!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization")))
    {
      reply(exchange, 401, null, "");
      return;
    }
    Map<String, String> query = new HashMap<>();
    String rawQuery = exchange.getRequestURI().getRawQuery();
    for(String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
    {
      String[] nameValue = pair.split("=", 2);
      //同名参数以第一个为准，同JAX-RS的@QueryParam
      query.putIfAbsent(decode(nameValue[0]), nameValue.length > 1 ? decode(nameValue[1]) : "");
    }
    String op = exchange.getRequestURI().getPath().substring(root.length());
    String accountId = query.get("accountId");
    Map<String, String> account = accounts.get(accountId);
    String result = "000000";
    if(op.startsWith("modify") && account == null)
    {
      result = "000001";
    }
    else if(op.equals("getAccountVoByECode"))
    {
      for(Map<String, String> a : accounts.values())
      {
        if(a.get("accountCode").equals(query.get("employeeCode")))
        {
          reply(exchange, 200, "application/json", json(a));
          return;
        }
      }
      reply(exchange, 204, null, "");
      return;
    }
    else if(op.startsWith("check"))
    {
      String field = Character.toLowerCase(op.charAt(5)) + op.substring(6);
      for(Map<String, String> a : accounts.values())
      {
        if(a.get(field).equals(query.get(field)) && !a.get("accountId").equals(accountId))
        {
          result = "000001";
        }
      }
    }
    else if(op.equals("modifyAccountVoInfo"))
    {
      for(String f : INFO_FIELDS)
      {
        account.put(f, query.get(f));
      }
    }
    else if(op.equals("getEncryptedPassword"))
    {
      result = hash(query.get("password"));
    }
    else if(op.equals("modifyPwd"))
    {
      passwords.put(accountId, hash(query.get("password")));
    }
    else if(op.equals("modifyLanguageCode") || op.equals("modifySkinCode"))
    {
      String code = Character.toLowerCase(op.charAt(6)) + op.substring(7);
      account.put(code, query.get(code));
    }
    else if(op.equals("createLoginLog") || op.equals("createLogoutLog"))
    {
      String log = String.join(" ", op.equals("createLoginLog") ? "login" : "logout", accountId, query.get("appCode"), query.get("ip"), query.get("description"));
      logs.add(log);
      System.out.println(log);
    }
    else
    {
      reply(exchange, 404, null, "");
      return;
    }
    reply(exchange, 200, "text/plain", result);
  }

  private String json(Map<String, String> account)
  {
    StringBuilder json = new StringBuilder();
    for(String f : fields)
    {
      String value = account.get(f);
      json.append(json.length() == 0 ? "{\"" : ",\"").append(f).append("\":");
      if(value == null)
      {
        json.append("null");
        continue;
      }
      json.append('"');
      for(char c : value.toCharArray())
      {
        json.append(c < ' ' || c == '"' || c == '\\' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
      }
      json.append('"');
    }
    return json.append('}').toString();
  }

  private static String hash(String password)
  {
    try
    {
      return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
    }
    catch(NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static String decode(String s)
  {
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }

  private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException
  {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    if(type != null)
    {
      exchange.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
    }
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try(OutputStream out = exchange.getResponseBody())
    {
      out.write(bytes);
    }
  }
}
