package com.valtatec.slive.wapp.model;

import c.d.c.m;

import java.util.List;

/**
 * One entry of a multi-type list. type is meant to hold one of the constants below, but nothing
 * here checks it, and each list stays null until its setter is called.
 */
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
     * These values follow on from BANNER and COMMON_APPLICATION, so all five type codes stay
     * distinct (1 to 5).
     */
    public static final int NOTICE = 3;

    public static final int COMMUNITY_PARTY_TITLE = 4;

    public static final int COMMUNITY_PARTY = 5;

    /**
     * type
     */
    private int type;

    /**
     * 轮播信息
     */
    private List<m> bannerList;

    /**
     * 常用喜爱
     */
    private List<m> commonApplictaionBeanList;

    /**
     * 公告
     */
    private List<m> noticeList;

    /**
     * 社区党员
     */
    private List<m> party;



    /**
     * Returns the stored list itself, so changes made by the caller also show up in this entity.
     */
    public List<m> getBannerList() {
        return bannerList;
    }

    public List<m> getCommonApplictaionBeanList() {
        return commonApplictaionBeanList;
    }

    public List<m> getNoticeList() {
        return noticeList;
    }

    public List<m> getParty() {
        return party;
    }

    public int getType() {
        return type;
    }

    public void setBannerList(List<m> bannerList) {
        this.bannerList = bannerList;
    }

    public void setCommonApplictaionBeanList(List<m> commonApplictaionBeanList) {
        this.commonApplictaionBeanList = commonApplictaionBeanList;
    }

    public void setNoticeList(List<m> noticeList) {
        this.noticeList = noticeList;
    }

    public void setParty(List<m> party) {
        this.party = party;
    }

    public void setType(int type) {
        this.type = type;
    }
}
