/*
 * Declares a class with no members or behaviour.
 */
package my.weltanor.onecent.utils.base

class AuthenticationInterceptorRefreshToken{
}
