/*
 * Pairs a Double amount with a list of WithdrawItemEntity records.
 */
package com.obvavex.fund.model

import com.obvavex.base.model.entity.IEntity

data class WithdrawEntity(val amount: Double, val list: List<WithdrawItemEntity>):IEntity
