/*
 * One withdraw item: a numeric id, a Double amount and a memo string.
 */
package com.obvavex.fund.model

import com.obvavex.base.model.entity.IEntity

data class WithdrawItemEntity(val id:Long, val amount: Double, val memo:String):IEntity
