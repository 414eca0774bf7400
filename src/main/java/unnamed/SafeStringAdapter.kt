/*
 * Gson adapter that reads a JSON null, or any read that throws, as an empty string. It writes a
 * null value as an empty string and prints caught exceptions.
 */
package unnamed

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class SafeStringAdapter : TypeAdapter<String?>() {
    override fun read(reader: JsonReader): String {
        return try {
            // A null token has to be consumed with nextNull, or the reader stays on it.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return ""
            } else {
                reader.nextString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    override fun write(writer: JsonWriter, value: String?) {
        try {
            writer.value(value ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
