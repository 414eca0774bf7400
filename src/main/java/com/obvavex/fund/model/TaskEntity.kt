package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One welfare task. Completing it, e.g. binding an inviter's code, is reported with its taskId
 * and taskType.
 */
@Keep
data class TaskEntity(
    /**
     * 任务ID
     */
    val taskId: Long = 0,

    /**
     * 任务类型
     */
    val taskType: Int = 0,

    /**
     * 任务种类，如 8 为填写好友邀请码的任务
     */
    val acTaskTypeId: Int = 0,

    /**
     * 任务名称
     */
    val name: String = ""
) : IEntity
