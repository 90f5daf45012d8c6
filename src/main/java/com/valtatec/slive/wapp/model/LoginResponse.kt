package com.valtatec.slive.wapp.model

import androidx.annotation.Keep

/**
 * 登录成功之后服务器返回的 Model 类
 * @param nick 用户昵称
 * @param phone 手机号
 * @param token token
 * @param userId 用户ID
 * @param headDocId 用户头像的文档ID
 * @param idfiStatus 用户认证状态
 */
@Keep
data class LoginResponse(
        val nick: String,
        val phone: String,
        val token: String,
        val idfiStatus: String,
        val userId: String,
        val headDocId: String)
