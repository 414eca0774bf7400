package helper

/** The invite helper under the name the input-code and coin-record screens use. */
typealias AppHelper = InviteHelper
