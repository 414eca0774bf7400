/* Stand-in for the Getui push SDK's GTCmdMessage, written for this app's build: the app takes it
 * as a parameter type only. */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
