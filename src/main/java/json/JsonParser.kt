package json

import com.google.gson.Gson

class JsonParser {
    fun <T> parse(json: String, type: Class<T>): T = Gson().fromJson(json, type)
}
