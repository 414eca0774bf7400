/*
 * Pairs the current section group with the full list of groups.
 */
package com.obvavex.main.model.entity

import com.obvavex.base.model.entity.IEntity

data class GroupTotalEntity(var currentSectionGroupDTO: GroupEntity,var sectionGroupList: List<GroupEntity>):IEntity
