package com.alritra.alonesdk;

import java.util.HashMap;

/**
 * Mutable app settings: app and ad ids, client id, language pack, and the SDK, BI log and push
 * server addresses. isLogEnable and isBiLogEnable are independent switches. updateServer takes a
 * key, while setServer takes the address itself.
 */
public interface AloneConfig {

    /**
     * 获取当前应用appId
     * @return appId
     */
    String getAppId();

    /**
     * 设置当前应用appId
     * @param appId
     */
    void setAppId(String appId);

    /**
     * 获取当前应用绑定的广告ID
     * @return 广告ID
     */
    String getAdAppId();

    /**
     * 设置当前应用绑定的广告id
     * @param adAppId
     */
    void setAdAppId(String adAppId);

    /**
     * 获取sdk服务器域名地址
     * @return
     */
    String getServer();

    /**
     * 设置sdk服务器域名地址
     * @param server
     */
    void setServer(String server);

    /**
     * 更新服务器源
     * @param key
     */
    void updateServer(String key);

    /**
     * 获取渠道号
     * @return
     */
    String getClientId();

    /**
     * 设置渠道号
     * @param clientId
     */
    void setClientId(String clientId);

    /**
     * 获取语言包内容
     * @return
     */
    HashMap<String, String> getLangContent();

    /**
     * 设置语言包内容
     * @param langContent
     */
    void setLangContent(HashMap<String, String> langContent);

    /**
     * 返回是否开启日志
     *
     * @return boolean
     */
    boolean isLogEnable();

    /**
     * 设置日志是否开启
     *
     * @param logEnable boolean
     */
    void setLogEnable(boolean logEnable);

    /**
     * 获取日志服务器域名地址
     * @return String
     */
    String getBiLogServer();

    /**
     * 是否开启日志服务
     * @return boolean
     */
    boolean isBiLogEnable();

    /**
     * 切换是否开启日志服务
     * @param biLogEnable boolean
     */
    void setBiLogEnable(boolean biLogEnable);

    /**
     * 设置日志服务器域名地址
     * @param biLogServer String
     */
    void setBiLogServer(String biLogServer);

    /**
     * 获取推送服务器域名地址
     * @return String
     */
    String getPushServer();

    /**
     * 设置推送服务器域名地址
     * @param pushServer String
     */
    void setPushServer(String pushServer);
}
