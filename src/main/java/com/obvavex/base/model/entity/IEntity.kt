package com.obvavex.base.model.entity

import java.io.Serializable

/**
 * Marker of the app's data objects. Serializable, because entities travel in Intent extras
 * (SplashActivity.Box goes through putExtra / getSerializableExtra).
 */
interface IEntity : Serializable
