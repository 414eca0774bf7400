/*
 * Wraps one Gson instance and org.json parsing in helpers that return null instead of throwing on
 * bad input. getType walks an observer's class hierarchy by reflection to find the type argument
 * the observer was declared with.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * One Gson for the whole app. com.obvavex.base.util.JsonUtil is this same object.
 */
object JsonUtil {

    private val gson: Gson = Gson()

    fun getGson(): Gson = gson

    fun toJson(any: Any?): String = gson.toJson(any)

    /**
     * Null for a null or blank text and for text that does not parse as type.
     */
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrBlank()) {
            return null
        }
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: JsonParseException) {
            null
        }
    }

    /**
     * The result type T of a request observer, read from the type argument its class gives to
     * its generic base (for `object : BaseResultObserver<SimpleResult<Video>>()` that is
     * SimpleResult<Video>). A subclass that leaves the argument open gets the argument's bound.
     */
    fun getType(observer: RxObserver<*>): Type {
        // Starts from the observer's own class: an anonymous object : X<Y>() has X<Y> as its
        // generic superclass.
        var type: Type? = observer.javaClass.genericSuperclass
        while (type != null) {
            if (type is ParameterizedType) {
                // Always the first type argument, so the result type must be the first parameter
                // of the base class.
                val argument = type.actualTypeArguments[0]
                // Example: for class A<T : Result> : BaseResultObserver<T>, an A instance yields
                // Result, the declared bound. An unbounded T yields Object.
                return if (argument is TypeVariable<*>) argument.bounds[0] else argument
            }
            // A plain Class moves up one level, so a subclass of a subclass still reaches the
            // parameterized base; reaching Object ends the loop with a null superclass.
            type = (type as? Class<*>)?.genericSuperclass
        }
        throw IllegalArgumentException("${observer.javaClass.name} names no result type")
    }

    /**
     * Parses a JSON object. The text may also be a JSON string that holds the object, as
     * WebView.evaluateJavascript hands back a stored value. Null when it holds no object.
     */
    fun parse(json: String): JSONObject? {
        return try {
            when (val value = JSONTokener(json).nextValue()) {
                is JSONObject -> value
                is String -> JSONTokener(value).nextValue() as? JSONObject
                else -> null
            }
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * A JSON object as a map (numbers come back as Double). Null for a null, blank or unparsable
     * text.
     */
    fun parseMap(json: String?): Map<String, Any>? {
        return fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type)
    }
}

/**
 * This object as JSON text, through JsonUtil.
 */
fun Any?.toJson(): String = JsonUtil.toJson(this)

/**
 * This JSON text as an object of clazz, through JsonUtil; null for a null, blank or unparsable
 * text.
 */
fun <T> String?.toObject(clazz: Class<T>): T? = JsonUtil.fromJson(this, clazz)
