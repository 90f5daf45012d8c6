package com.valtatec.slive.wapp.model

/**
 * 小区信息
 */
data class CommunityRegionINFO(
        val regionCd: String,
        val regionName: String
)
