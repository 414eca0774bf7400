/*
 * Holds a named group of sections; the name can be reassigned but the list reference cannot.
 */
package com.obvavex.main.model.entity

import com.obvavex.base.model.entity.IEntity

data class GroupEntity(var name:String,val sections:List<SectionEntity>):IEntity{

}
