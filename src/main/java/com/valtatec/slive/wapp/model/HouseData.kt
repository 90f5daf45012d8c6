package com.valtatec.slive.wapp.model

/**
 * 房屋详细信息
 * @param propertyUserCode 物业用户Code
 * @param houseInfo 具体的房屋信息
 */
data class HouseData(
        val communityRegionCd: String?,
        val communityRegion_INFO: CommunityRegionINFO,
        val contractCode: String,
        val contractStatus: String,
        val createTime: String,
        val createTime_Name: String,
        val houseInfo: HouseInfo,
        val id: Int,
        val projectCd: String,
        val propertyUserCode: String,
        val rightType: String,
        val rightType_Name: String
)
