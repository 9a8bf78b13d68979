/*
 * JUnit 5 tests that drive SsoWsClient against the in-process SsoServer. They check both the
 * replies and the state the server records: passwords, log entries and edited accounts. Every test
 * gets a new server on a free port and a client aimed at it, so one test's edits never reach
 * another. Most results are the codes 000000 and 000001, and the threaded log calls are checked by
 * polling the server's log list.
 */
package com.renrilia.sso.webservice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renrilia.sso.webservice.util.WsUtils;
import com.renrilia.sso.webservice.vo.AccountVo;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import sso.SsoServer;

/**
 * SsoWsClient对SSO替身(stubs/)的各个接口调用
 */
class SsoWsClientTest
{
  private SsoServer server;
  private SsoWsClient client;

  @BeforeEach
  void start() throws IOException
  {
    // Port 0 lets the system pick a free port. The server reads stubs/accounts.csv and
    // src/main/resources/app.properties by relative path, so the tests must run from the project
    // root.
    server = new SsoServer(0);
    client = SsoWsClient.getClient("http://localhost:" + server.port() + "/sso/ws/");
  }

  @AfterEach
  void stop()
  {
    server.stop();
  }

  @Test
  void getClientUsesAppProperties() throws IOException
  {
    // This starts a second server on the port written in app.properties while the per-test server
    // keeps its random port. The finally block frees that fixed port even when the assertion
    // fails.
    SsoServer configured = new SsoServer(URI.create(WsUtils.getProperty("app.properties", "sso.webservices.url")).getPort());
    try
    {
      assertEquals("000001", SsoWsClient.getClient().checkDomainCode("2", "zhangsan"));
    }
    finally
    {
      configured.stop();
    }
  }

  @Test
  void getAccountVoByECode()
  {
    AccountVo vo = client.getAccountVoByECode("E001");
    assertEquals("1", vo.getAccountId());
    assertEquals("zhangsan", vo.getDomainCode());
    assertEquals("张三", vo.getChineseName());
    // The server replies 204 with no body when no accountCode matches, and the client is expected
    // to give null for that.
    assertNull(client.getAccountVoByECode("E404"));
    assertNull(client.getAccountVoByECode(" "));
  }

  @Test
  void checksTellWhetherAnotherAccountHoldsTheValue()
  {
    assertEquals("000001", client.checkDomainCode("2", "zhangsan"));
    // Against this server, 000001 means an account other than the given ID holds the value.
    // Account 1 owning zhangsan itself gives 000000.
    assertEquals("000000", client.checkDomainCode("1", "zhangsan"));
    assertEquals("000001", client.checkAliasCode("1", "xiaoli"));
    assertEquals("000000", client.checkEmail("1", "free@example.com"));
    assertEquals("000001", client.checkAccountCode("1", "E002"));
    assertEquals("000000", client.checkEmail("1", " "));
  }

  @Test
  void modifyAccountVoInfo()
  {
    assertEquals("000000", client.modifyAccountVoInfo("3", "wu", "wangwu2", "wu@example.com", "E033", "englishName", "王五五", "Wu Wang", "F", "139", "020", "深圳"));
    AccountVo vo = client.getAccountVoByECode("E033");
    assertEquals("3", vo.getAccountId());
    assertEquals("wangwu2", vo.getDomainCode());
    assertEquals("王五五", vo.getChineseName());
    assertEquals("深圳", vo.getAddress());
    assertNull(client.getAccountVoByECode("E003"));
    assertEquals("000001", client.modifyAccountVoInfo("99", "a", "b", "c@example.com", "E099", "d", "e", "f", "M", "1", "2", "3"));
  }

  @Test
  void modifyPwdAndGetEncryptedPassword()
  {
    String encrypted = client.getEncryptedPassword("secret");
    assertNotEquals("secret", encrypted);
    // The server would hash a blank password like any other. So this empty string, and the 000001
    // for a blank password below, come from the client's own handling.
    assertEquals("", client.getEncryptedPassword(" "));
    assertEquals("000000", client.modifyPwd("1", "secret"));
    assertEquals(encrypted, server.passwords.get("1"));
    assertEquals("000001", client.modifyPwd("99", "secret"));
    assertEquals("000001", client.modifyPwd("1", " "));
  }

  @Test
  void modifyLanguageAndSkin()
  {
    assertEquals("000000", client.modifyLanguageCode("1", "en_US"));
    assertEquals("000000", client.modifySkinCode("1", "green"));
    assertEquals("000001", client.modifyLanguageCode("1", " "));
    assertEquals("000001", client.modifySkinCode("99", "green"));
    AccountVo vo = client.getAccountVoByECode("E001");
    assertEquals("en_US", vo.getLanguageCode());
    assertEquals("green", vo.getSkinCode());
  }

  @Test
  void loginAndLogoutLogs()
  {
    // The null description arrives as an empty last word, which explains the trailing space in the
    // expected entry. The calls with a blank or null appCode add no entry.
    assertEquals("000000", client.createLoginLog("1", "oa", "127.0.0.1", null));
    assertEquals("000000", client.createLogoutLog("1", "oa", "127.0.0.1", "bye"));
    assertEquals("000001", client.createLoginLog("1", " ", "127.0.0.1", "x"));
    assertEquals("000001", client.createLogoutLog("1", null, "127.0.0.1", "x"));
    assertEquals(List.of("login 1 oa 127.0.0.1 ", "logout 1 oa 127.0.0.1 bye"), server.logs);
  }

  @Test
  void logsOnThreads() throws InterruptedException
  {
    client.createLoginLogThread("2", "oa", "127.0.0.2", "in");
    // Waiting for the first entry before starting the logout thread fixes the order that the list
    // comparison depends on.
    awaitLogs(1);
    client.createLogoutLogThread("2", "oa", "127.0.0.2", "out");
    awaitLogs(2);
    assertEquals(List.of("login 2 oa 127.0.0.2 in", "logout 2 oa 127.0.0.2 out"), server.logs);
  }

  @Test
  void logThreadsKeepTheirOwnArgumentsWhileTheClientIsInUse() throws InterruptedException
  {
    client.createLoginLogThread("2", "oa", "127.0.0.2", "in");
    client.createLogoutLogThread("3", "crm", "127.0.0.3", "out");
    assertEquals("1", client.getAccountVoByECode("E001").getAccountId());
    awaitLogs(2);
    // Both threads run at once, so only the set of entries is compared. The different IDs, apps
    // and IPs show that each thread kept its own arguments.
    assertEquals(Set.of("login 2 oa 127.0.0.2 in", "logout 3 crm 127.0.0.3 out"), Set.copyOf(server.logs));
  }

  @Test
  void eachCallSendsOnlyItsOwnQuery()
  {
    assertEquals("1", client.getAccountVoByECode("E001").getAccountId());
    assertEquals("2", client.getAccountVoByECode("E002").getAccountId());
  }

  private void awaitLogs(int count) throws InterruptedException
  {
    // This polls at most 100 times at 50 ms, about 5 s, then returns quietly, so the caller's
    // assertion reports the missing entry.
    for(int i = 0; i < 100 && server.logs.size() < count; i++)
    {
      Thread.sleep(50);
    }
  }
}
