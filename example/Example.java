/*
 * Runs the SSO client's operations once each against the server named in app.properties and prints
 * each result. The last two calls send the log entries on their own threads.
 */
import com.renrilia.sso.webservice.client.SsoWsClient;
import com.renrilia.sso.webservice.vo.AccountVo;

/**
 * 示例：用app.properties的设置调用SSO webservice接口的每个方法
 */
public class Example
{
  public static void main(String[] args) throws InterruptedException
  {
    SsoWsClient client = SsoWsClient.getClient();
    // This returns null for an employee code that no account has, so the next line needs E001 to
    // exist.
    AccountVo vo = client.getAccountVoByECode("E001");
    System.out.println("getAccountVoByECode: " + vo.getAccountId() + " " + vo.getDomainCode() + " " + vo.getChineseName());
    // This asks whether an account other than 2 already uses zhangsan. In the test data account 1
    // does, which gives 000001.
    System.out.println("checkDomainCode: " + client.checkDomainCode("2", "zhangsan"));
    System.out.println("checkAliasCode: " + client.checkAliasCode("1", "xiaozhang"));
    System.out.println("checkEmail: " + client.checkEmail("1", "new@example.com"));
    System.out.println("checkAccountCode: " + client.checkAccountCode("1", "E002"));
    System.out.println("modifyAccountVoInfo: " + client.modifyAccountVoInfo("1", "xiaozhang", "zhangsan", "zhangsan@example.com", "E001",
        "chineseName", "张三", "San Zhang", "M", "13800000001", "010-0001", "天津"));
    System.out.println("modifyPwd: " + client.modifyPwd("1", "newSecret"));
    System.out.println("getEncryptedPassword: " + client.getEncryptedPassword("newSecret"));
    System.out.println("modifyLanguageCode: " + client.modifyLanguageCode("1", "en_US"));
    System.out.println("modifySkinCode: " + client.modifySkinCode("1", "green"));
    System.out.println("createLoginLog: " + client.createLoginLog("1", "oa", "127.0.0.1", "login"));
    System.out.println("createLogoutLog: " + client.createLogoutLog("1", "oa", "127.0.0.1", "logout"));
    client.createLoginLogThread("2", "oa", "127.0.0.1", "login on a thread");
    // The thread variants return at once. Sleeping lets the login request go out before the logout
    // thread starts, so the server records the two in that order.
    Thread.sleep(500);
    client.createLogoutLogThread("2", "oa", "127.0.0.1", "logout on a thread");
  }
}
