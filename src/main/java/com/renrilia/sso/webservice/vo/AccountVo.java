/*
 * A mutable bean that carries one account's profile as plain strings, with one getter and setter
 * per field. It has no validation or defaults, so a field that is never set stays null. The tests
 * fill it from getAccountVoByECode, and modifyAccountVoInfo, modifyLanguageCode and modifySkinCode
 * change the values it comes back with.
 */
package com.renrilia.sso.webservice.vo;

/**
 * 帐号用户信息
 */
public class AccountVo
{
  /**帐号ID*/
  private String accountId;
  /**昵称*/
  private String aliasCode;
  /**用户名*/
  private String domainCode;
  /**邮箱*/
  private String email;
  /**员工号*/
  private String accountCode;
  /**显示名称编码*/
  private String displayName;
  /**中文名称*/
  private String chineseName;
  /**英文名称*/
  private String englishName;
  /**帐号性别*/
  private String sex;
  /**移动电话*/
  private String mobile;
  /**办公电话*/
  private String tel;
  /**地址*/
  private String address;
  /**语言编码*/
  private String languageCode;
  /**皮肤编码*/
  private String skinCode;

  /**
   * accountId is the key that the check, modify and log calls take, passed as a string such as
   * "1". Lookup by code goes through accountCode instead.
   */
  public String getAccountId()
  {
    return accountId;
  }

  public void setAccountId(String accountId)
  {
    this.accountId = accountId;
  }

  public String getAliasCode()
  {
    return aliasCode;
  }

  public void setAliasCode(String aliasCode)
  {
    this.aliasCode = aliasCode;
  }

  public String getDomainCode()
  {
    return domainCode;
  }

  public void setDomainCode(String domainCode)
  {
    this.domainCode = domainCode;
  }

  public String getEmail()
  {
    return email;
  }

  public void setEmail(String email)
  {
    this.email = email;
  }

  /**
   * accountCode can be changed through modifyAccountVoInfo. In the tests, account 3 moves from
   * E003 to E033, after which E003 finds nothing.
   */
  public String getAccountCode()
  {
    return accountCode;
  }

  public void setAccountCode(String accountCode)
  {
    this.accountCode = accountCode;
  }

  /**
   * The example and tests store a field name here, such as chineseName or englishName, rather than
   * a name itself.
   */
  public String getDisplayName()
  {
    return displayName;
  }

  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }

  public String getChineseName()
  {
    return chineseName;
  }

  public void setChineseName(String chineseName)
  {
    this.chineseName = chineseName;
  }

  public String getEnglishName()
  {
    return englishName;
  }

  public void setEnglishName(String englishName)
  {
    this.englishName = englishName;
  }

  /**
   * Callers use the single letters M and F, and nothing here checks the value.
   */
  public String getSex()
  {
    return sex;
  }

  public void setSex(String sex)
  {
    this.sex = sex;
  }

  public String getMobile()
  {
    return mobile;
  }

  public void setMobile(String mobile)
  {
    this.mobile = mobile;
  }

  public String getTel()
  {
    return tel;
  }

  public void setTel(String tel)
  {
    this.tel = tel;
  }

  public String getAddress()
  {
    return address;
  }

  public void setAddress(String address)
  {
    this.address = address;
  }

  /**
   * This is set by modifyLanguageCode, not by modifyAccountVoInfo. The tests read en_US back
   * through getAccountVoByECode.
   */
  public String getLanguageCode()
  {
    return languageCode;
  }

  public void setLanguageCode(String languageCode)
  {
    this.languageCode = languageCode;
  }

  /**
   * This is set by modifySkinCode. For example, green written for account 1 comes back on the
   * account found by E001.
   */
  public String getSkinCode()
  {
    return skinCode;
  }

  public void setSkinCode(String skinCode)
  {
    this.skinCode = skinCode;
  }
}
