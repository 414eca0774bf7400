/*
 * Holds one ad slot's configuration as an immutable value whose fields all have defaults, and
 * derives display values from it through computed getters. The getters clamp intervals to fixed
 * ranges with a fallback of 3, report free-ad minutes only when that right is granted, size a page
 * from the display interval, and classify the slot by matching its code or platform type. Every
 * getter reads only the constructor values.
 */
package com.obvavex.base.model.entity

import androidx.annotation.Keep

@Keep
data class AdEntity(
    /**
     * 广告mediation平台ID
     */
    val gromoreId:String = "",

    /**
     * 广告间隔集数
     */
    val episodicDramaIndex: Int = 0,

    /**
     * 显示间隔数
     */
    val displayInterval: Int = 0,

    /**
     * 广告开关
     */
    val advertisementStatus: Boolean = false,

    /**
     * 显示时长
     */
    val displayTime: Int = 0,

    /**
     * 广告名称
     */
    val advertisementName: String = "",

    /**
     * 广告代码位
     */
    val advertisementCode: String = "",

    /**
     * 广告类型
     */
    val advertisementType:String = "",

    /**
     * 剧单页重刷时间
     */
    val requestInterval: Int = 0,

    /**
     * 展示限制开关标识
     */
    val displayLimit: Boolean = false,

    /**
     * 免广有效时间
     */
    val freeAdRightTime: Int = 0,

    /**
     * 领取免广标识
     */
    val freeAdRight: Boolean = false,

    // 平台类型, 2为TopOn
    val platformType: Int = 1
) : IEntity {
    val displayIntervalShow: Int
        get() {
            // Values outside 1..10, including the default 0, fall back to 3; for example 7 stays 7
            // and 12 becomes 3.
            return if (this.displayInterval in 1..10) {
                this.displayInterval
            } else 3
        }

    val episodicDramaIndexShow: Int
        get() {
            // Accepts 1..20 as is; the default 0 or a value such as 25 both yield 3.
            return if (this.episodicDramaIndex in 1..20) {
                this.episodicDramaIndex
            } else 3
        }

    val freeMinute: Int
        get() {
            // A nonzero freeAdRightTime still gives 0 minutes when the freeAdRight flag is false.
            return if (this.freeAdRight){
                this.freeAdRightTime
            }else{
                0
            }
        }

    val pageSize:Int
        get() {
            // Any displayInterval of 2 or less, including zero or negative, gives 8; otherwise the
            // size is twice the interval, so 5 gives 10.
            return if (this.displayInterval == 1 || this.displayInterval == 2 || this.displayInterval<=2){
                8
            }else
            {
                this.displayInterval *2
            }
        }
    val displayNewTimeShow:Int
        get() {
            return this.requestInterval
        }

    val displayTimeShow:Int
        get() {
            return this.displayInterval
        }
    /**
     * Each code check below is an exact, case-sensitive comparison with a different fixed string,
     * so at most one of them is true for an entity.
     */
    val isFindInsert: Boolean
        get() = this.advertisementCode== "Tiantian_Android_Insert_findpage"
    val isHomeInsertType: Boolean
        get() {
            return this.advertisementCode== "Tiantian_Android_Insert_homepage"
        }
    val isRewardFindFreeAdType: Boolean
        get() {
            return this.advertisementCode== "Tiantian_Android_finddraw_ADfree"
        }
    val isLockType: Boolean
        get() {
            return this.advertisementCode == "Tiantian_Play_Videounlock"
        }

    val isInfoTypePlayVideo: Boolean
        get() {
            return this.advertisementCode == "Tiantian_Android_info"
        }
    val isInfoTypeOut: Boolean
        get() {
            return this.advertisementCode == "Tiantian_Android_leave_info"
        }
    val isFindDraw: Boolean
        get() {
            return this.advertisementCode == "Tiantian_Android_draw"
        }
    /**
     * Only platformType 2 counts; the default 1 and any other value give false.
     */
    val isTopOn: Boolean
        get() {
            return this.platformType ==2
        }
}
