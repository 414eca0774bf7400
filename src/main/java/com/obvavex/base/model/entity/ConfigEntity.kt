package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * An app parameter from cdp/app/app_param/get. No caller reads one yet, so it names the reply type
 * only.
 */
@Keep
class ConfigEntity : IEntity
