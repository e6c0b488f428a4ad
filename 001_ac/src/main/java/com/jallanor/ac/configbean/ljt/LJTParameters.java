/*
 * Holds the LJT application's general settings as a JPA entity extending ConfigurationBean, with
 * one private field per setting. Each field carries @ConfigBeanProperty and an @EditType of
 * HIDDEN, BOOLEAN, TEXTFIELD or URL. Getters and setters are plain, with no checks. Initializers
 * supply defaults, so only systemLang and langFileName start null. Unlike the launcher's property,
 * no field is marked @Transient.
 */
package com.jallanor.ac.configbean.ljt;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.annotation.EditType;
import com.jallanor.ac.application.ljt.LJTApplication;
import com.jallanor.ac.enums.UIEditType;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;

@Entity
@ApplicationConfiguration(LJTApplication.class)
public class LJTParameters extends ConfigurationBean
{
  private static final long serialVersionUID = 4371624035580594876L;

  /**
   * Reads the values through the getters and lists all twelve settings in declaration order; a
   * null value appears as "null" through string concatenation.
   */
  @Override
  public String toString()
  {
    return "LJTParameters(systemLang=" + getSystemLang() + ", langFileName=" + getLangFileName()
        + ", APIApplicationName=" + getAPIApplicationName() + ", APIApplicationId=" + getAPIApplicationId()
        + ", yleinen_voip_kaytossa=" + getYleinen_voip_kaytossa() + ", yleinen_openpush_kaytossa="
        + getYleinen_openpush_kaytossa() + ", app_link_popup_open=" + getApp_link_popup_open()
        + ", app_link_popup_options=" + getApp_link_popup_options() + ", app_link_a_target="
        + getApp_link_a_target() + ", tyosuhteet_ta_app_url=" + getTyosuhteet_ta_app_url()
        + ", jasen_yhdistys_app_url=" + getJasen_yhdistys_app_url() + ", asiointikielen_auto_paivitys="
        + getAsiointikielen_auto_paivitys() + ")";
  }

  /**
   * The four HIDDEN properties come first; this one and langFileName have no initializer and stay
   * null until their setters run.
   */
  @EditType(type = UIEditType.HIDDEN)
  @ConfigBeanProperty
  private String systemLang;

  public String getSystemLang()
  {
    return systemLang;
  }

  public void setSystemLang(String systemLang)
  {
    this.systemLang = systemLang;
  }

  @EditType(type = UIEditType.HIDDEN)
  @ConfigBeanProperty
  private String langFileName;

  public String getLangFileName()
  {
    return langFileName;
  }

  public void setLangFileName(String langFileName)
  {
    this.langFileName = langFileName;
  }

  /**
   * Defaults to "LJT"; the setter's parameter is spelled aPIApplicationName, so the unqualified
   * assignment reaches the field without this.
   */
  @EditType(type = UIEditType.HIDDEN)
  @ConfigBeanProperty
  private String APIApplicationName = "LJT";

  public String getAPIApplicationName()
  {
    return APIApplicationName;
  }

  public void setAPIApplicationName(String aPIApplicationName)
  {
    APIApplicationName = aPIApplicationName;
  }

  /**
   * The id is kept as the String "1", not a number, so comparisons against it must be done on
   * text.
   */
  @EditType(type = UIEditType.HIDDEN)
  @ConfigBeanProperty
  private String APIApplicationId = "1";

  public String getAPIApplicationId()
  {
    return APIApplicationId;
  }

  public void setAPIApplicationId(String aPIApplicationId)
  {
    APIApplicationId = aPIApplicationId;
  }

  /**
   * This is a Boolean wrapper rather than a boolean, so the setter accepts null and the getter can
   * return it; unboxing that null throws NullPointerException. It defaults to false.
   */
  @EditType(type = UIEditType.BOOLEAN)
  @ConfigBeanProperty
  private Boolean yleinen_voip_kaytossa = Boolean.valueOf(false);

  public Boolean getYleinen_voip_kaytossa()
  {
    return yleinen_voip_kaytossa;
  }

  public void setYleinen_voip_kaytossa(Boolean yleinenVoipKaytossa)
  {
    yleinen_voip_kaytossa = yleinenVoipKaytossa;
  }

  @EditType(type = UIEditType.BOOLEAN)
  @ConfigBeanProperty
  private Boolean yleinen_openpush_kaytossa = Boolean.valueOf(true);

  public Boolean getYleinen_openpush_kaytossa()
  {
    return yleinen_openpush_kaytossa;
  }

  public void setYleinen_openpush_kaytossa(Boolean yleinenOpenpushKaytossa)
  {
    yleinen_openpush_kaytossa = yleinenOpenpushKaytossa;
  }

  @EditType(type = UIEditType.BOOLEAN)
  @ConfigBeanProperty
  private Boolean app_link_popup_open = Boolean.valueOf(false);

  public Boolean getApp_link_popup_open()
  {
    return app_link_popup_open;
  }

  public void setApp_link_popup_open(Boolean appLinkPopupOpen)
  {
    app_link_popup_open = appLinkPopupOpen;
  }

  /**
   * Comma-separated key=value pairs that default to width 800, height 600 and scrollbars yes; the
   * setter stores any string unchecked.
   */
  @EditType(type = UIEditType.TEXTFIELD)
  @ConfigBeanProperty
  private String app_link_popup_options = "width=800,height=600,scrollbars=yes";

  public String getApp_link_popup_options()
  {
    return app_link_popup_options;
  }

  public void setApp_link_popup_options(String appLinkPopupOptions)
  {
    app_link_popup_options = appLinkPopupOptions;
  }

  /**
   * The default "_new" is not a reserved HTML target keyword such as _blank, so as a link target
   * it names one window that repeated links reuse.
   */
  @EditType(type = UIEditType.TEXTFIELD)
  @ConfigBeanProperty
  private String app_link_a_target = "_new";

  public String getApp_link_a_target()
  {
    return app_link_a_target;
  }

  public void setApp_link_a_target(String appLinkATarget)
  {
    app_link_a_target = appLinkATarget;
  }

  /**
   * The default query ends in ta_tunnus= with no value after it; the getter returns the template
   * unchanged and appends nothing.
   */
  @EditType(type = UIEditType.URL)
  @ConfigBeanProperty
  private String tyosuhteet_ta_app_url = "http://forms-host:port/forms/frmservlet?config=LYYTI&form=ltta3000&otherparams=ta_tunnus=";

  public String getTyosuhteet_ta_app_url()
  {
    return tyosuhteet_ta_app_url;
  }

  public void setTyosuhteet_ta_app_url(String tyosuhteetTaAppUrl)
  {
    tyosuhteet_ta_app_url = tyosuhteetTaAppUrl;
  }

  /**
   * Unlike the previous URL, this template carries {1} and {2} placeholders, and nothing in this
   * class substitutes them.
   */
  @EditType(type = UIEditType.URL)
  @ConfigBeanProperty
  private String jasen_yhdistys_app_url = "http://forms-host:port/forms/frmservlet?config=LYYTI&form=ltjr4011&jy_tunnus={1}&jy_luokitus={2}";

  public String getJasen_yhdistys_app_url()
  {
    return jasen_yhdistys_app_url;
  }

  public void setJasen_yhdistys_app_url(String jasenYhdistysAppUrl)
  {
    jasen_yhdistys_app_url = jasenYhdistysAppUrl;
  }

  @EditType(type = UIEditType.BOOLEAN)
  @ConfigBeanProperty
  private Boolean asiointikielen_auto_paivitys = Boolean.valueOf(true);

  public Boolean getAsiointikielen_auto_paivitys()
  {
    return asiointikielen_auto_paivitys;
  }

  public void setAsiointikielen_auto_paivitys(Boolean asiointikielenAutoPaivitys)
  {
    asiointikielen_auto_paivitys = asiointikielenAutoPaivitys;
  }
}
