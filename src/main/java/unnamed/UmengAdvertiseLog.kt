package unnamed

/** The ad eCPM log under the name the feed and draw ad callbacks use; the same object as [AdEcpmLogger]. */
typealias UmengAdvertiseLog = AdEcpmLogger
