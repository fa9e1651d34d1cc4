// A plain stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this app from its calls.
package com.netease.nimlib.sdk.auth

/**
 * A NIM account and its login token.
 */
class LoginInfo(val account: String, val token: String)
