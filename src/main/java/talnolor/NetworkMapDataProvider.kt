/*
 * Fetches a network map configuration over HTTP and parses its JSON into plans and groups.
 * getNetworkMapConfig reads the server URL from MainConfig and sends a GET through a client from
 * provideClient. It then builds a NetworkMapConfig on Dispatchers.IO. Any failure except
 * cancellation is returned as Result.failure rather than thrown.
 */
package talnolor

import android.content.Context

import de.talnolor.app.MainConfig
import de.talnolor.utils.UrlUtils

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.CancellationException

object NetworkMapDataProvider {
	/**
	 * plans keeps the order of the plans array; groups keeps insertion order, keyed by group name.
	 */
	class NetworkMapConfig internal constructor(maps: LinkedList<NetworkMapPlan>, groups: LinkedHashMap<String, MapGroup>) {
		@JvmField val plans: List<NetworkMapPlan> = maps
		@JvmField val groups: Map<String, MapGroup> = groups
	}

	suspend fun getNetworkMapConfig(context: Context): Result<NetworkMapConfig> = try {
		val server = MainConfig.instance.getString("NETWORKMAP_SERVER_URL", null)
		// A null or empty setting, or a null result from either branch, makes error() throw, which
		// is returned below as a failure.
		val url = when {
			!server.isNullOrEmpty() -> UrlUtils.replaceSystemParams(context, server)
			else -> null
		} ?: error("invalid network map URL")

		val client = provideClient { enableReloadOnline(ReloadOnlineMode.ENABLED) }
		val stmt = HttpStatement(builder = HttpRequestBuilder().apply {
			url(url)
			method = HttpMethod.Get
		}, client = client)
		val body = stmt.execute().body<String>()

		val configuration = withContext(Dispatchers.IO) {
			val plans = LinkedList<NetworkMapPlan>()
			val groups = LinkedHashMap<String, MapGroup>()
			val obj = JSONObject(body)
			var arr = obj.optJSONArray("plans")
			if (arr != null) {
				for (i in 0 until arr.length()) {
					val oo = arr.getJSONObject(i)
					val work = oo.toString()
					// Each entry is reparsed from its string form; a JSONException gives an empty
					// object, so the plan is built from defaults.
					val obj = try {
						JSONObject(work)
					} catch (ignored: JSONException) {
						JSONObject()
					}
					// && binds tighter than ||, so a plan is high-res when the density is at least
					// 2 and both zipHd keys are present, or when neither zipUri nor zipSize
					// exists; e.g. density 1.5 with no zip keys still gives true.
					val highRes = context.getResources().getDisplayMetrics().density >= 2f && obj.has("zipHdUri") && obj.has("zipHdSize") || (!obj.has("zipUri") && !obj.has("zipSize"))
					val hash = MapUtils.concat(obj.optString("hash"), if (highRes) "_x2" else "")
					val file = context.getExternalFilesDir("tiles")
					val thumbUrl = if (obj.has("thumbnailUrl")) obj.optString("thumbnailUrl") else null
					// The suffixed hash doubles as the id when "id" is missing.
					val id = obj.optString("id", hash)
					val tags = ArrayList<String>()
					val jsonArray = obj.optJSONArray("tags")
					if (jsonArray != null) {
						for (j in 0 until jsonArray.length()) {
							tags.add(jsonArray.optString(j))
						}
					}
					val jsonObject = obj.optJSONObject("name")
					// The download URI follows highRes: high-res plans prefer zipHdUri, falling back to
					// zipUri when it is missing or empty; other plans use zipUri.
					val plan = NetworkMapPlan(hash, id, file, highRes, thumbUrl, tags,
						if (jsonObject == null) null else LocalizedText.localize(context, jsonObject),
						obj.optString("group"), obj.optString("creator"),
						obj.optInt("zipSize"), obj.optInt("zipHdSize"),
						if (highRes) obj.optString("zipHdUri").ifEmpty { obj.optString("zipUri") } else obj.optString("zipUri"),
						obj.optString("uri"), obj.optString("validFrom"))
					// This writes to the original array entry, not the parsed copy, so the plan
					// built above is unaffected.
					if (oo.has("hash")) {
						oo.put("currenthash", oo.optString("hash"))
					}
					plans.add(plan)
				}
			}
			arr = obj.optJSONArray("groups")
			if (arr != null) {
				for (i in 0 until arr.length()) {
					val jsonObject: JSONObject? = arr.optJSONObject(i)
					val obj = try {
						JSONObject(jsonObject?.toString() ?: arr.optString(i).toString())
					} catch (ignored: Exception) {
						JSONObject()
					}
					val jsonObject1 = obj.optJSONObject("description")
					val group = MapGroup(obj.optString("name"),
						if (jsonObject1 == null) null else LocalizedText.localize(context, jsonObject1))
					// A repeated name replaces the earlier group but keeps its first position in
					// the map.
					groups[group.name] = group
				}
			}
			NetworkMapConfig(plans, groups)
		}
		Result.success(configuration)
	} catch (t: Throwable) {
		// Cancellation is rethrown so it propagates instead of being reported as a failure.
		if (t is CancellationException) throw t
		Result.failure(t)
	}
}
