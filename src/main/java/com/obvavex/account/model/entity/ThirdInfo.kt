/*
 * Holds third-party login details plus an optional phone number and SMS code, and builds request
 * parameter maps from them. Each map is rebuilt on every read, so field changes show up in the
 * next read.
 */
package com.obvavex.account.model.entity

import com.obvavex.base.model.entity.IEntity

/**
 * 第三方登录信息
 */
class ThirdInfo: IEntity {

    var openId: String? = null

    var unionId: String? = null

    var nickname: String? = null

    var loginType: Int? = null

    var photo: String? = null

    //手机号
    var mobile: String? = null
    //验证码
    var smsCode: String? = null

    /**
     * Null fields are left out, and LinkedHashMap keeps insertion order. For example, loginType=2,
     * openId "a" and no mobile give {login_type=2, open_id=a, type=3}.
     */
    val loginMap: Map<String, String>
        get() {
            val loginMap = LinkedHashMap<String, String>()
            loginType?.let{ loginMap.put("login_type", it.toString()) }
            openId?.let{ loginMap.put("open_id", it) }
            unionId?.let{ loginMap.put("union_id", it) }
            nickname?.let{ loginMap.put("nick_name", it) }
            photo?.let{ loginMap.put("photo", it) }
            // Both values must be set; with only one of them, type stays "3".
            if (mobile != null && smsCode != null) {
                //需要手机号+验证码
                loginMap.put("type", "1")
                loginMap.put("phone", mobile!!)
                loginMap.put("sms_code", smsCode!!)
            }
            else {
                loginMap.put("type", "3")
            }
            return loginMap
        }

    /**
     * Type is always "1", and nickname, photo and phone fields are never included.
     */
    val bindMap: Map<String, String>
        get() {
            val loginMap = LinkedHashMap<String, String>()
            loginMap.put("type", "1")
            loginType?.let{ loginMap.put("login_type", it.toString()) }
            openId?.let{ loginMap.put("open_id", it) }
            unionId?.let{ loginMap.put("union_id", it) }
            return loginMap
        }
}
