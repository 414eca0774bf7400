package com.obvavex.base.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The one table AppDatabase declares. Room requires a primary key on every entity.
 */
@Entity
data class BaseUser(
    @PrimaryKey
    val id: Long = 0
) : IEntity
