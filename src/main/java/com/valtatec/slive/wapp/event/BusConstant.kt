/*
 * Declares three constants, each a distinct key with no attached data.
 */
package com.valtatec.slive.wapp.event

enum class BusConstant {
    //切换业主
    CHANGE_HOUSE_OWNER_ID,

    //刷新房屋名称
    REFRESH_HOUSE_NAME,

    //获取公告详情的URL
    GET_NOTICE_DETAIL_URL

}
