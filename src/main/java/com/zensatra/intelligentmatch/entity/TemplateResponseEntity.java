/*
 * Maps one template entry from a server JSON response onto Java properties: router manufacturer,
 * model, software version and login mode, plus the template numbers for general use, net speed
 * control, real-time speed and WAN setting. Jackson binds JSON keys to the getter and setter pairs
 * by property name. The ignoreUnknown annotation drops any key with no matching property instead
 * of failing the parse. toString lists every field, so log output shows which template numbers
 * came back empty.
 */
package com.zensatra.intelligentmatch.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 从服务器获得的相应消息解析成java对象
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateResponseEntity {

    private String manufacture;

    private String module;

    private String softVersion;

    private String loginMode;

    private String templateNo;
    // 网速控制模板编号

    private String netSpeedControlTemNo;
    // 实时网速模板编号

    private String rtSpeedTemNo;

    private String generalTemNo;

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public String getTemplateNo() {
        return templateNo;
    }

    public void setTemplateNo(String templateNo) {
        this.templateNo = templateNo;
    }

    public String getNetSpeedControlTemNo() {
        return netSpeedControlTemNo;
    }

    public void setNetSpeedControlTemNo(String netSpeedControlTemNo) {
        this.netSpeedControlTemNo = netSpeedControlTemNo;
    }

    public String getGeneralTemNo() {
        return generalTemNo;
    }

    public void setGeneralTemNo(String generalTemNo) {
        this.generalTemNo = generalTemNo;
    }

    public String getRtSpeedTemNo() {
        return rtSpeedTemNo;
    }

    public void setRtSpeedTemNo(String rtSpeedTemNo) {
        this.rtSpeedTemNo = rtSpeedTemNo;
    }

    @Override
    public String toString() {
        return "TemplateResponseEntity{" +
                "manufacture='" + manufacture + '\'' +
                ", module='" + module + '\'' +
                ", softVersion='" + softVersion + '\'' +
                ", loginMode='" + loginMode + '\'' +
                ", templateNo='" + templateNo + '\'' +
                ", netSpeedControlTemNo='" + netSpeedControlTemNo + '\'' +
                ", rtSpeedTemNo='" + rtSpeedTemNo + '\'' +
                ", generalTemNo='" + generalTemNo + '\'' +
                ", wanSettingTemNo='" + wanSettingTemNo + '\'' +
                '}';
    }

    /**
     * The accessors for wanSettingTemNo sit after toString, and the field itself is declared last.
     * Position does not matter to Jackson, which finds the property through these methods.
     */
    public String getWanSettingTemNo() {
        return wanSettingTemNo;
    }

    public void setWanSettingTemNo(String wanSettingTemNo) {
        this.wanSettingTemNo = wanSettingTemNo;
    }

    /**
     * Stays null unless the parsed JSON supplied this key, and toString then prints null for it.
     */
    private String wanSettingTemNo;


}
