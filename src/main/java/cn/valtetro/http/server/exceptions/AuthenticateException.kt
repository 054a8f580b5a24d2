/*
 * Carries an authentication failure as an array of extra strings plus a reason, both shown by
 * toString.
 */
package cn.valtetro.http.server.exceptions

class AuthenticateException(val extra: Array<String>, val reason: String = "") : Exception() {
    override fun toString(): String {
        return "AuthenticateException(extra=${extra.joinToString(prefix = "[", postfix = "]", separator = ",")}, reason='${reason}')"
    }
}
