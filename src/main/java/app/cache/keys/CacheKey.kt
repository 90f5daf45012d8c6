package app.cache.keys

/**
 * Keys for cached values; each entry's trailing comment gives the meaning of the value stored
 * under it.
 */
enum class CacheKey {
    LOGIN_STATE,             // 登录状态
    NICK_NAME,               // 昵称
    USER_ID,                 // 用户id
    HEAD_DOC_ID,             // 头像id
    PHONE,                   // 手机号
    IDFI_STATUS,             // 认证状态
    TOKEN,                   // token
    HOUSE_DATA,              // 房号数据
    HOUSE_OWNER_ID,          // 房号id
    HOUSE_ADDRESS,           // 房子地址
    PROJECT_CD,              // 项目编码
    REGION_CD,               // 区域code
    COMMUNITY_REGION_CD,     // 社区区域code
    COMMUNITY_REGION_NAME,   // 社区区域
    IS_AUTH,                    // 是否认证了
    REAL_NAME,               // 真实姓名
    ID_CARD_NO,              // 身份证号码
    REGION_DATA,             // 选择的区域
    REGION_NAME,             // 区域名称
    NOTICE_DETAIL_URL,       // 物业公告详情地址
    ROLES,                   // 身份关系
    MASTER,                  // 业主 or 租客
    NAVBAR,                  // 底部导航栏数据
    CACHE_ADVERT
}
