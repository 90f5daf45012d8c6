package com.valtatec.slive.wapp.e

import com.google.gson.JsonObject

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {

    /**
     * 登录接口
     * @param phone 手机号
     * @param vCode 验证码
     */
    @FormUrlEncoded
    @POST("/property/app/login/Login-phonelogin.gv")
    fun loginByPhone(
        @Field("phone") phone: String,
        @Field("sliderCode") sliderCode: String,
        @Field("vCode") vCode: String,
        @Field("deviceType") deviceType: String,
        @Field("device") device: String,
        @Field("token") token: String,
        @Field("isAppDevice") isAppDevice: String,
        @Field("registrationId") registrationId: String,
        @Field("fromAppCd") fromAppCd: String
    ): Observable<JsonObject>

    /**
     * 获取登录验证码
     * @param phone 手机号
     */
    @FormUrlEncoded
    @POST("/property/app/login/Login-logincode.gv")
    fun requestLoginCode(@Field("phone") phone: String): Observable<JsonObject>

    /**
     * 设备初始化
     */
    @FormUrlEncoded
    @POST("/urmp/login/un/device/init")
    fun initDevice(
        @Field("registrationId") registrationId: String,
        @Field("deviceInfo") deviceInfo: String,
        @Field("deviceType") deviceType: String,
        @Field("appCd") appCd: String,
        @Field("appVersion") appVersion: String
    ): Observable<JsonObject>

    /**
     * 获取用户菜单
     * @param token token
     * @param menuCd 菜单Cd
     * @param menuTreeCd 树ID
     * @param projectCd 客户分支
     */
    @FormUrlEncoded
    @POST("/property/menu/Menu-userMenu.gv")
    fun getUserMenu(
        @Field("token") token: String,
        @Field("menuCd") menuCd: String,
        @Field("menuTreeCd") menuTreeCd: String,
        @Field("projectCd") projectCd: String
    ): Observable<JsonObject>

    /**
     * Sends no token and no other field; it is the only fixed-path call here without parameters.
     */
    @GET("/urmp/login/un/token")
    fun getToken(): Observable<JsonObject>

    /**
     * 发送验证码
     * @param token token
     * @param phone 手机号
     * @param projectCd 客户分支
     */
    @FormUrlEncoded
    @POST("/property/app/user/User-sendVCode.gv")
    fun sendVerifyCode(
        @Field("token") token: String,
        @Field("phone") phone: String,
        @Field("projectCd") projectCd: String
    ): Observable<JsonObject>


    /**
     * 修改用户昵称
     * @param token token
     * @param userId 用户ID
     * @param nick 昵称
     */
    @FormUrlEncoded
    @POST("/urmp/user/update")
    fun updateUser(
        @Field("token") token: String,
        @Field("userId") userId: String,
        @Field("nick") nick: String
    ): Observable<JsonObject>

    /**
     * 修改用户状态
     * @param token token
     * @param setUserId 被修改的用户ID
     * @param status 状态
     */
    @FormUrlEncoded
    @POST("/urmp/user/status/update")
    fun updateUserStatus(
        @Field("token") token: String,
        @Field("setUserId") setUserId: String,
        @Field("status") status: String
    ): Observable<JsonObject>

    /**
     * 用户修改头像接口
     * @param token token
     * @param base64Str base64字符串
     */
    @FormUrlEncoded
    @POST("/urmp/file/updateUserLogo")
    fun uploadUserLogo(
        @Field("token") token: String,
        @Field("base64Str") base64Str: String
    ): Observable<JsonObject>

    /**
     * 通过用户ID 和 业务类型查询当前用户绑定的业务信息
     * @param token token
     * @param userId 用户ID
     * @param projectCd 客户分支
     * @param busiType 当前用户业务类型
     */
    @FormUrlEncoded
    @POST
    fun getByUserAndBusiType(
        @Url url: String,
        @Field("token") token: String,
        @Field("userId") userId: String,
        @Field("projectCd") projectCd: String,
        @Field("busiType") busiType: String
    ): Observable<JsonObject>

    /**
     * 按条件分页查询
     * @param token token
     * @param projectCd 客户分支
     * @param conditions 查询条件
     * @param pageInfo 分页信息
     */
    @FormUrlEncoded
    @POST
    fun searchWithConditions(
        @Url url: String,
        @Field("token") token: String,
        @Field("projectCd") projectCd: String,
        @Field("conditions") conditions: String,
        @Field("pageInfo") pageInfo: String
    ): Observable<JsonObject>

    /**
     * 用户认证
     * @param token token
     * @param info 认证信息
     */
    @FormUrlEncoded
    @POST("/property/app/user/User-idfi.gv")
    fun submitIdfi(
        @Field("token") token: String,
        @Field("idefiInfo") info: String
    ): Observable<JsonObject>

    /**
     * 用户认证信息
     * @param token token
     */
    @FormUrlEncoded
    @POST("/property/app/user/User-idfiInfo.gv")
    fun getIdfiInfo(
        @Field("token") token: String
    ): Observable<JsonObject>

    @POST
    fun postFormData(
        @Url url: String,
        @Body params: MutableMap<String, Any>
    ): Observable<JsonObject>

    /**
     * A relative url resolves against the base URL. An absolute one bypasses it, host included.
     */
    @GET
    fun fetchByUrl(
        @Url url: String
    ): Observable<JsonObject>

    /**
     * Takes the same four fields in the same order as getUserMenu; only the path differs.
     */
    @FormUrlEncoded
    @POST("/property/menu/Menu-oftenService.gv")
    fun getOftenServiceMenu(
        @Field("token") token: String,
        @Field("menuCd") menuCd: String,
        @Field("menuTreeCd") menuTreeCd: String,
        @Field("projectCd") projectCd: String
    ): Observable<JsonObject>

    /**
     * Same request shape as postFormData; only the response type differs.
     */
    @POST
    fun postMapQuery(
        @Url url: String,
        @Body params: MutableMap<String, Any>
    ): Observable<com.alibaba.fastjson.JSONObject>

    /**
     * Same as postMapQuery, except the body is one prebuilt object instead of a map.
     */
    @POST
    fun postRequestBody(
        @Url url: String,
        @Body body: RequestBody
    ): Observable<com.alibaba.fastjson.JSONObject>

    //region App-消息相关
    /**
     * 分页查询 获取公告 消息 通知 列表
     * @param token token
     * @param currentPage 页码数
     * @param pageSize 每页记录数
     * @param typeCd 消息类型
     * @param projectCd 客户分支
     */
    @FormUrlEncoded
    @POST
    fun getPagedTypes(
        @Url url: String,
        @Field("token") token: String,
        @Field("currentPage") currentPage: Int,
        @Field("pageSize") pageSize: Int,
        @Field("typeCd") typeCd: String,
        @Field("projectCd") projectCd: String
    ): Observable<com.alibaba.fastjson.JSONObject>

    /**
     * 标记未读的消息至已读状态
     */
    @FormUrlEncoded
    @POST
    fun markMessagesRead(
        @Url url: String,
        @Field("token") token: String,
        @Field("messageCds") messageCds: String,
        @Field("projectCd") projectCd: String
    ): Observable<Any>

    /**
     * 按单据Cd查询
     * @param token token
     * @param typeCd 单据Cd
     * @param projectCd 客户分支
     */
    @FormUrlEncoded
    @POST
    fun callWithTypeCd(
        @Url url: String,
        @Field("token") token: String,
        @Field("typeCd") typeCd: String,
        @Field("projectCd") projectCd: String
    ): Observable<Any>

    //endregion

    /**
     * 用户注册  通过手机短信注册
     * @param phone 手机号
     * @param sliderCode 滑块最终结果
     * @param vCode 验证码
     * @param deviceType 设备类型
     * @param device 设备型号
     * @param token 滑块ID
     * @param isAppDevice 系统来源标签
     * @param registrationId 极光设备ID
     * @param fromAppCd 申请来源
     */
    @FormUrlEncoded
    @POST("/property/app/login/Login-phoneregister.gv")
    fun registerByPhone(
        @Field("phone") phone: String,
        @Field("sliderCode") sliderCode: String,
        @Field("vCode") vCode: String,
        @Field("deviceType") deviceType: String,
        @Field("device") device: String,
        @Field("token") token: String,
        @Field("isAppDevice") isAppDevice: String,
        @Field("registrationId") registrationId: String,
        @Field("fromAppCd") fromAppCd: String
    ): Observable<JsonObject>

    /**
     * 获取注册验证码
     * @param phone 手机号
     */
    @FormUrlEncoded
    @POST("/property/app/login/Login-registercode.gv")
    fun requestRegisterCode(@Field("phone") phone: String): Observable<JsonObject>


    /**
     * @param token  token
     * @param projectCd 客户分支
     */
    @FormUrlEncoded
    @POST("/res/house/myHouse")
    fun getMyHouse(
        @Field("token") token: String,
        @Field("projectCd") projectCd: String
    ): Observable<JsonObject>

    /**
     * 根据token查询设备列表
     * @param token  token
     * @param projectCd 客户分支
     */
    @FormUrlEncoded
    @POST("door/medium/device/listByToken")
    fun listDevicesByToken(
        @Field("token") token: String,
        @Field("projectCd") projectCd: String
    ): Observable<JsonObject>

    /**
     * 用户扫码绑定房屋
     * @param token token
     * @param info info
     * @param projectCd 客户分支
     */
    @FormUrlEncoded
    @POST("/property/house/Member-memberBindQr.gv")
    fun bindMemberQr(
        @Field("token") token: String,
        @Field("info") info: String,
        @Field("projectCd") projectCd: String
    ): Observable<JsonObject>

    /**
     * 修改绑定手机号
     * @param token token
     * @param info info
     * @param projectCd 客户分支
     */
    @FormUrlEncoded
    @POST("/property/app/user/User-changPhoneBind.gv")
    fun changePhoneBind(
        @Field("token") token: String,
        @Field("info") info: String,
        @Field("projectCd") projectCd: String
    ): Observable<JsonObject>

    /**
     * Here projectCd comes before info, unlike bindMemberQr and changePhoneBind. All three are
     * Strings, so swapped arguments still compile.
     */
    @FormUrlEncoded
    @POST("/property/app/notice/Notice-noticeRead.gv")
    fun markNoticeRead(
        @Field("token") token: String,
        @Field("projectCd") projectCd: String,
        @Field("info") info: String
    ): Observable<JsonObject>

    /**
     *  标准流程 类型基础类的地址
     */
    @FormUrlEncoded
    @POST
    fun queryTypeCodes(
        @Url url: String,
        @Field("token") token: String,
        @Field("typeCdGroup") typeCdGroup: String,
        @Field("projectCd") projectCd: String
    ): Observable<com.alibaba.fastjson.JSONObject>

    /**
     * With Void, the response body is not mapped to any model; callers only learn whether the call
     * succeeded.
     */
    @FormUrlEncoded
    @POST("/property/menu/Menu-oftenCount.gv")
    fun countOftenMenu(
        @Field("token") token: String,
        @Field("menuCd") menuCd: String
    ): Observable<Void>

    /**
     * Sends only the token, with no projectCd, unlike most token-based calls here.
     */
    @FormUrlEncoded
    @POST("/property/dooruser/Medium-getMediumByUserId.gv")
    fun getMediumByUserId(
        @Field("token") token: String
    ): Observable<JsonObject>


    /**
     * 上报事件的接口
     *
     */
    @FormUrlEncoded
    @POST("cser/event/log/upload")
    fun uploadEventLog(
        @Field("token") token: String,
        @Field("deviceCode") deviceCode: String,
        @Field("deviceType") deviceType: String,
        @Field("projectCd") projectCd: String,
        @Field("type") type: String,
        @Field("eventContent") eventContent: String
    ): Observable<JsonObject>


}
