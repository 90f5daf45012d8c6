/*
 * Holds one row of a multi-type list. The int `type` is meant to be one of the five constants, and
 * four lists of Gson objects carry the banner, common-application, notice and community-party
 * content. Getters and setters only store and return values. Nothing links `type` to which list is
 * filled, so a caller must set the list that matches the type it chose.
 */
package com.valtatec.slive.wapp.model;

import com.google.gson.JsonObject;

import java.util.List;

public class ProviderMultiEntity {

    /**
     * banner类型
     */
    public static final int BANNER = 1;
    /**
     * 常用应用
     */
    public static final int COMMON_APPLICATION = 2;

    /**
     * The notice row's content is held in noticeList.
     */
    public static final int NOTICE = 3;

    public static final int COMMUNITY_PARTY_TITLE = 4;

    /**
     * COMMUNITY_PARTY rows read from `party`. No list belongs to COMMUNITY_PARTY_TITLE.
     */
    public static final int COMMUNITY_PARTY = 5;

    /**
     * type
     */
    private int type;

    /**
     * 轮播信息
     */
    private List<JsonObject> bannerList;

    /**
     * 常用喜爱
     */
    private List<JsonObject> commonApplictaionBeanList;

    /**
     * 公告
     */
    private List<JsonObject> noticeList;

    /**
     * 社区党员
     */
    private List<JsonObject> party;



    public List<JsonObject> getBannerList() {
        return bannerList;
    }

    public List<JsonObject> getCommonApplictaionBeanList() {
        return commonApplictaionBeanList;
    }

    public List<JsonObject> getNoticeList() {
        return noticeList;
    }

    public List<JsonObject> getParty() {
        return party;
    }

    public int getType() {
        return type;
    }

    public void setBannerList(List<JsonObject> bannerList) {
        this.bannerList = bannerList;
    }

    public void setCommonApplictaionBeanList(List<JsonObject> commonApplictaionBeanList) {
        this.commonApplictaionBeanList = commonApplictaionBeanList;
    }

    public void setNoticeList(List<JsonObject> noticeList) {
        this.noticeList = noticeList;
    }

    public void setParty(List<JsonObject> party) {
        this.party = party;
    }

    /**
     * Any int is accepted here, including values outside 1 to 5.
     */
    public void setType(int type) {
        this.type = type;
    }
}
