/*
 * Performs a form login over HTTPS in two requests. It first fetches a CSRF token from the login
 * page, then POSTs the credentials with that token in a header, a cookie and a form field. From
 * the reply it takes a session cookie part and returns a cookie-header string that combines both.
 * The server base is chosen from the token type. Failures are thrown with messages of the form
 * code::message, which AuthenticatorActivity splits for its dialogs, and a shared counter makes
 * every fourth call since the last reset return "error" without touching the network.
 */
package com.cyreza.lib.accounts

import com.cyreza.lib.LOG
import com.cyreza.lib.accounts.exceptions.AuthenticationException
import com.cyreza.lib.core.BRANDING

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder

import javax.net.ssl.HttpsURLConnection

/**
 * Class for interacting with the Web Server for the Authentication related actions
 *
 */
class ParseComServerAuthenticate : ServerAuthenticate {
    /**
     * Returns an empty string on any failure, because non-200 statuses and connection errors are
     * thrown and caught inside. It scans every header field, not only cookies, for the first
     * ;-separated part containing csrftoken. For a part that begins with csrftoken=, the
     * ten-character prefix is dropped, so csrftoken=abc yields abc.
     */
    fun getCSRF(url: String): String {
        try {
            LOG.ACCOUNT("Url: $url")
            val myUrl = URL(url)
            val conn: HttpsURLConnection = myUrl.openConnection() as HttpsURLConnection
            conn.instanceFollowRedirects = false
            conn.requestMethod = "GET"
            conn.readTimeout = 5000
            conn.connectTimeout = 5000
            conn.connect()
            val status = conn.responseCode
            if (status != HttpsURLConnection.HTTP_OK) {
                throw Exception("$status::Error signing-in")
            }
            val headerFields: Map<String?, List<String>> = conn.headerFields
            val cookiesHeader = headerFields.entries
            for (entry in cookiesHeader) {
                val name = entry.key ?: ""
                val value: List<String> = entry.value
                for (item in value) {
                    LOG.ACCOUNT("$name::$item")
                    for (prop in item.split(";").dropLastWhile { it.isEmpty() }) {
                        if (prop.contains("csrftoken")) {
                            return prop.substring(10)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LOG.EXCEPTION(e)
        }
        return ""
    }

    /**
     * Builds an application/x-www-form-urlencoded body. For example, username a b and next
     * /mobile/ become username=a+b&next=%2Fmobile%2F. Pair order follows the map's iteration
     * order, which a HashMap does not fix.
     */
    private fun getQuery(params: Map<String, String>): String {
        val result = StringBuilder()
        try {
            var first = true
            for ((key, value) in params) {
                if (first) first = false else result.append("&")

                result.append(URLEncoder.encode(key, "UTF-8"))
                result.append("=")
                result.append(URLEncoder.encode(value, "UTF-8"))
            }
        } catch (_: UnsupportedEncodingException) { }
        LOG.V("getQuery: $result")
        return result.toString()
    }

    /**
     * Appends a newline after every line, including the last. On an IOException it logs and
     * returns whatever was read so far.
     */
    private fun getContent(stream: Any): String {
        val result = StringBuilder()
        try {
            val br = BufferedReader(InputStreamReader(stream as InputStream))
            try {
                do {
                    val line = br.readLine() ?: break
                    result.append(line)
                    result.append("\n")
                } while (true)
            } finally {
                br.close()
            }
        } catch (e: IOException) {
            LOG.EXCEPTION(e)
        }
        return result.toString()
    }

    /**
     * Connects to the Web Server for authenticate the user and get an auth token
     */
    @Throws(Exception::class)
    override fun userSignIn(user: String, pass: String, authType: String): String {
        // The comparison uses the value before the increment. Calls that see 0, 1 or 2 proceed,
        // and the call that sees 3 resets the count to 0 and returns "error". UdinicAuthenticator
        // turns that value into a NetworkErrorException.
        if (connections++ >= 3) {
            connections = 0
            return "error"
        }
        var authToken: String?

        LOG.ACCOUNT("userSignIn")

        // The beta and autarco token types each select their own server, and every other value
        // uses the branding's secure URL, which must end with a slash for the paths below.
        val serverUrl = when(authType) {
            "bnx_authtoken_beta" -> "https://beta.server.example/"
            "bnx_authtoken_autarco" -> "https://partner.server.example/"
            else -> BRANDING.server_url_secure
        }
        val authUrl = "${serverUrl}accounts/app/login/"
        val csrfToken = getCSRF(authUrl)
        LOG.ACCOUNT("CSRF_TOKEN: $csrfToken")
        // This message has no :: separator, so the login screen shows it as code 0.
        if (csrfToken == "") throw java.lang.Exception("CSRF fetch failed")
        var myUrl = URL(authUrl)
        val conn: HttpsURLConnection = myUrl.openConnection() as HttpsURLConnection
        conn.instanceFollowRedirects = false
        conn.readTimeout = 5000
        conn.connectTimeout = 5000
        conn.doOutput = true
        conn.doInput = true
        conn.requestMethod = "POST"
        LOG.ACCOUNT("URL: $authUrl")
        LOG.ACCOUNT("authType: $authType")
        LOG.ACCOUNT("Username: $user")
        LOG.ACCOUNT("Created HttpPost Object")
        // The token is sent as a header, as a cookie and as the csrfmiddlewaretoken form field,
        // with a Referer on the same server.
        conn.setRequestProperty("X-CSRFToken", csrfToken)
        conn.setRequestProperty("Referer", "${serverUrl}app/data/")
        conn.setRequestProperty("Cookie", "csrftoken=$csrfToken;")
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val dataParams: MutableMap<String, String> = HashMap()
        dataParams["username"] = user
        dataParams["password"] = pass
        dataParams["csrfmiddlewaretoken"] = csrfToken
        dataParams["next"] = "/mobile/"
        // Getting the output stream opens the connection, so the body is sent here and the later
        // connect() adds nothing.
        val os = conn.outputStream
        val writer = BufferedWriter(
            OutputStreamWriter(os, Charsets.UTF_8)
        )
        writer.write(getQuery(dataParams))
        writer.flush()
        writer.close()
        os.close()
        LOG.ACCOUNT("Added HttpPost Data")
        authToken = null
        try {
            LOG.ACCOUNT("Executing HttpPost")
            conn.connect()
            LOG.ACCOUNT("Awaiting HttpPost Response")
            // An IOException anywhere in this block is logged and leaves authToken null, which
            // leads to the 401 exception after the block.
            val stream = conn.content
            val responseBody = getContent(stream)
            val status = conn.responseCode
            if (status != 200) {
                LOG.ACCOUNT("Error signing in, received statusCode $status")
                LOG.ACCOUNT(responseBody)
                throw AuthenticationException("$status::Error signing-in.")
            }
            // Any occurrence of false in the body is treated as rejected credentials and reported
            // with code 401.
            if (responseBody.contains("false"))
                throw AuthenticationException("401::Incorrect username or password.")
            LOG.ACCOUNT("Response:$responseBody")
            val headerFields: Map<String?, List<String>> = conn.headerFields
            val cookiesHeader = headerFields.entries
            // Looks through the header values for a ;-separated part containing session and keeps
            // that part as it stands.
            for (entry in cookiesHeader) {
                val name = entry.key ?: ""
                val valueSet: List<String> = entry.value
                for (item in valueSet) {
                    LOG.ACCOUNT("$name::$item")
                    for (prop in item.split(";".toRegex()).dropLastWhile { it.isEmpty() }) {
                        if (prop.contains("session")) {
                            authToken = prop
                            break
                        }
                    }
                    if (authToken != null) break
                }
            }
        } catch (e: IOException) {
            LOG.EXCEPTION(e)
        }
        LOG.ACCOUNT("SESSION_ID: $authToken")
        if (authToken == null)
            throw AuthenticationException("401::Error signing-in.")
        LOG.ACCOUNT("Successfully Logged in")
        // Example: CSRF token abc and session part sessionid=xyz give csrftoken=abc;
        // sessionid=xyz; with a trailing space.
        authToken = "csrftoken=$csrfToken; $authToken; "

        return authToken
    }

    @Throws(Exception::class)
    override fun userSignUp(name: String, email: String, pass: String, authType: String): String {
        return ""
    }

    companion object {
        /**
         * Shared by every instance in the process; AuthenticatorActivity sets it to 0 before each
         * submit.
         */
        var connections = 0
    }
}
