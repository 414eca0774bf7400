package dialog

/** The app's centred dialog base under the name the other screen set imports. */
typealias BaseDialog = unnamed.BaseDialog
