/*
 * Turns any throwable from a request into a RequestException. The conversion runs once, when
 * ErrorInfo is built, and the result is kept in exception next to the original throwable. The
 * first matching branch of the when wins, so the parse and timeout kinds must stay ahead of the
 * general IOException.
 */
package unnamed

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.obvavex.base.network.HttpError
import com.obvavex.base.network.RequestException
import org.json.JSONException
import java.io.IOException
import java.io.InterruptedIOException
import java.text.ParseException

/**
 * 错误信息
 * Why a request failed, as one RequestException: one built from a non-OK reply is kept as it is;
 * any other failure takes the code and message of its HttpError kind, with its own message as the
 * detail.
 */
class ErrorInfo(val throwable: Throwable) {

    /**
     * Example: a SocketTimeoutException, which is an InterruptedIOException, becomes
     * TIMEOUT_ERROR, while an UnknownHostException falls through to NETWORK_ERROR.
     */
    val exception: RequestException = when (throwable) {
        is RequestException -> throwable
        // MalformedJsonException is an IOException, so it is sorted out before the network case.
        is JsonParseException, is MalformedJsonException, is JSONException, is ParseException ->
            RequestException(HttpError.PARSE_ERROR, throwable.message)
        // OkHttp reports a call or socket timeout as an InterruptedIOException.
        is InterruptedIOException -> RequestException(HttpError.TIMEOUT_ERROR, throwable.message)
        is IOException -> RequestException(HttpError.NETWORK_ERROR, throwable.message)
        else -> RequestException(HttpError.UNKNOWN, throwable.message)
    }
}
