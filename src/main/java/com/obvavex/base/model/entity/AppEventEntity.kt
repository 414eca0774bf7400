package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * An app event for /blade/app_events_log/report_app_event. No caller builds one yet, so it names
 * the request type only.
 */
@Keep
class AppEventEntity : IEntity
