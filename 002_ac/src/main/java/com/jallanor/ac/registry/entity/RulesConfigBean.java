/*
 * Holds the settings of the RULES authentication method as a JPA entity subclass of
 * SystemAuthenticationBean, with one getter and setter pair per value. Every field here is
 * @Transient, so JPA maps none of them to columns of this entity. Each field also carries
 * @ConfigBeanProperty, and all but the two client master credentials name a key through
 * @DefaultValue. The class has no logic beyond plain accessors and a toString built on the
 * getters.
 */
package com.jallanor.ac.registry.entity;

import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.annotation.DefaultValue;
import com.jallanor.ac.enums.AuthenticationMethod;
import com.jallanor.ac.registry.common.SystemAuthenticationBean;

import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
public class RulesConfigBean extends SystemAuthenticationBean {

    private static final long serialVersionUID = -7575097243418188339L;

    /**
     * Public constant pairing this bean type with AuthenticationMethod.RULES; being static, it
     * belongs to the class rather than being an instance setting or a persisted value.
     */
    public static final AuthenticationMethod AUTH_METHOD = AuthenticationMethod.RULES;

    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.rules.url")
    private String rulesUrl;

    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.rules.callback.url")
    private String callbackReturnUrl;

    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.rules.secret.key")
    private String secretKey;

    /**
     * Held as a single String; this class does no splitting or parsing of it.
     */
    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.rules.mac.field.list")
    private String macFieldList;

    /**
     * Integer rather than int, so an unset timeout stays null and getTimeout can return null; a
     * caller that unboxes it must allow for that.
     */
    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.rules.timeout")
    private Integer timeout;

    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.rules.version")
    private String laVersion;

    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.rules.app")
    private String laAppId;

    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.rules.caller")
    private String laCallerId;

    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.rules.action.id")
    private String laActionId;

    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.rules.logout.action.id")
    private String logoutLaActionId;

    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.rules.logout.callback.url")
    private String logoutCallbackReturnUrl;

    @Transient
    @ConfigBeanProperty
    private String clientMasterPassword;

    @Transient
    @ConfigBeanProperty
    private String clientMasterUsername;

    public String getRulesUrl() {
        return rulesUrl;
    }

    public void setRulesUrl(String rulesUrl) {
        this.rulesUrl = rulesUrl;
    }

    public String getCallbackReturnUrl() {
        return callbackReturnUrl;
    }

    public void setCallbackReturnUrl(String callbackReturnUrl) {
        this.callbackReturnUrl = callbackReturnUrl;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getMacFieldList() {
        return macFieldList;
    }

    public void setMacFieldList(String macFieldList) {
        this.macFieldList = macFieldList;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public String getLaVersion() {
        return laVersion;
    }

    public void setLaVersion(String laVersion) {
        this.laVersion = laVersion;
    }

    public String getLaAppId() {
        return laAppId;
    }

    public void setLaAppId(String laAppId) {
        this.laAppId = laAppId;
    }

    public String getLaCallerId() {
        return laCallerId;
    }

    public void setLaCallerId(String laCallerId) {
        this.laCallerId = laCallerId;
    }

    public String getLaActionId() {
        return laActionId;
    }

    public void setLaActionId(String laActionId) {
        this.laActionId = laActionId;
    }

    public String getLogoutLaActionId() {
        return logoutLaActionId;
    }

    public void setLogoutLaActionId(String logoutLaActionId) {
        this.logoutLaActionId = logoutLaActionId;
    }

    public String getLogoutCallbackReturnUrl() {
        return logoutCallbackReturnUrl;
    }

    public void setLogoutCallbackReturnUrl(String logoutCallbackReturnUrl) {
        this.logoutCallbackReturnUrl = logoutCallbackReturnUrl;
    }

    public String getClientMasterPassword() {
        return clientMasterPassword;
    }

    public void setClientMasterPassword(String clientMasterPassword) {
        this.clientMasterPassword = clientMasterPassword;
    }

    public String getClientMasterUsername() {
        return clientMasterUsername;
    }

    public void setClientMasterUsername(String clientMasterUsername) {
        this.clientMasterUsername = clientMasterUsername;
    }

    /**
     * Reads through the getters, so a subclass that overrides them changes this output. secretKey
     * and clientMasterPassword are left out of the string.
     */
    @Override
    public String toString() {
        return "RulesConfigBean(rulesUrl=" + this.getRulesUrl() + ", callbackReturnUrl="
                + this.getCallbackReturnUrl() + ", macFieldList=" + this.getMacFieldList()
                + ", timeout=" + this.getTimeout() + ", laVersion=" + this.getLaVersion()
                + ", laAppId=" + this.getLaAppId() + ", laCallerId=" + this.getLaCallerId()
                + ", laActionId=" + this.getLaActionId() + ", logoutLaActionId="
                + this.getLogoutLaActionId() + ", logoutCallbackReturnUrl="
                + this.getLogoutCallbackReturnUrl() + ", clientMasterUsername="
                + this.getClientMasterUsername() + ")";
    }

}
