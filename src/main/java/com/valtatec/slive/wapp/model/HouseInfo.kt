package com.valtatec.slive.wapp.model

/**
 * 某个房屋的详细信息
 * @param houseCode 房屋Code
 * @param houseRegion 房屋的类型Code
 * @param houseRegion_Name 房屋的类型
 * @param houseFullAddress 房屋的完整地址
 */
data class HouseInfo(
        val houseCode: String,
        val houseFullAddress: String,
        val houseRegion: String,
        val houseRegion_Name: String
)
