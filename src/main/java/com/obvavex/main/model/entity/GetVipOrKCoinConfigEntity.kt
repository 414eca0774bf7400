/*
 * Wraps a single integer type value as an IEntity.
 */
package com.obvavex.main.model.entity

import com.obvavex.base.model.entity.IEntity

data class GetVipOrKCoinConfigEntity(var type:Int):IEntity{

}
