/*
 * Loads the remote app configuration as a flow and writes its parts into the view model's
 * appConfigState. load collects into a shared holder via ConfigCollector, while ConfigErrorHandler
 * stores upstream errors there as failures. A loaded config then sets maintenance, configLoaded,
 * the version alert from strokeUrl, and the warning only inside its Madrid-time window.
 */
package app.config

import android.util.Log
import H1.buildFlow
import app.model.ForceUpdate
import app.model.AppConfig
import app.config2.AppConfigFetchFlow
import app.config2.AppConfigRemoteSource
import app.util.CollectionsUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update

class AppConfigLoader(
    private val viewModel: BaseViewModel<*, *>,
) {
    suspend fun load() {
        viewModel.appConfigState.update { it.copy(loading = true) }
        // Receives the last emitted Result, or a failure if loading broke.
        val holder = Ref.ObjectRef<Any?>()
        try {
            // The use case's repository is cast to the remote source; a mismatch throws and is
            // caught below, where it is stored as a failure.
            val repository = viewModel.useCase.repository as AppConfigRemoteSource
            val flow = buildFlow(AppConfigFetchFlow(repository, null))
                .catch { ConfigErrorHandler(holder).handle(it) }
            // Mode 0 keeps every emission, so the holder ends with the last Result, or with the
            // failure stored by the catch operator.
            flow.collect(ConfigCollector(holder, 0))
        } catch (e: Exception) {
            Log.e("AppConfig Error", "Flow Error: ${e.message}")
            holder.element = Result.failure<Any?>(e)
        }

        // Without a successful AppConfig, loading is cleared and load stops, leaving maintenance,
        // configLoaded and the warning untouched.
        val config = (holder.element as Result<*>?)?.getOrNull() as AppConfig? ?: run {
            viewModel.appConfigState.update { it.copy(loading = false) }
            return
        }

        viewModel.appConfigState.update { it.copy(loading = false) }
        val maintenance = findActiveSlot(config)
        if (maintenance != null) {
            viewModel.appConfigState.update { it.copy(maintenance = findActiveSlot(config)) }
        } else {
            viewModel.appConfigState.update { it.copy(maintenance = null) }
        }
        viewModel.configLoaded.value = true

        strokeUrl(config.forceUpdate)

        try {
            // Start and end are copies of now, so they share its Madrid time zone; their dates
            // parse as day-month-year.
            val now = Calendar.getInstance(TimeZone.getTimeZone("Europe/Madrid"))
            val warning = config.warning ?: return
            val endTime = warning.endHour
            val startTime = warning.startHour
            if (!CollectionsUtil.hasText(startTime) || !CollectionsUtil.hasText(endTime)) {
                return
            }
            // Times split on the colon, so "08:30" gives hour 8 and minute 30; a missing part or
            // non-number throws and is caught below.
            val startHour = Integer.parseInt(startTime!!.split(":")[0])
            val startMinute = Integer.parseInt(startTime.split(":")[1])
            val endHour = Integer.parseInt(endTime!!.split(":")[0])
            val endMinute = Integer.parseInt(endTime.split(":")[1])
            val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).apply { timeZone = now.timeZone }
            val start = now.clone() as Calendar
            start.time = dateFormat.parse(warning.startDate)
            // Fields 11, 12 and 13 are Calendar's HOUR_OF_DAY, MINUTE and SECOND.
            start.set(11, startHour)
            start.set(12, startMinute)
            start.set(13, 0)

            val end = now.clone() as Calendar
            end.time = dateFormat.parse(warning.endDate)
            end.set(11, endHour)
            end.set(12, endMinute)
            end.set(13, 0)

            // The warning is only shown inside its configured time window.
            if (now.timeInMillis < start.timeInMillis || now.timeInMillis > end.timeInMillis) {
                return
            }

            viewModel.appConfigState.update { state ->
                state.copy(warningAppConfig = config.warning)
            }
        } catch (e: Exception) {
            // A time or date that does not parse leaves the warning unset.
            return
        }
    }

    // Flags an update when the installed version is older than the configured one.
    fun strokeUrl(alertUpdate: ForceUpdate) {
        val min = alertUpdate.version.split(".")
        val minMajor = Integer.parseInt(min[0])
        val minMinor = Integer.parseInt(min[1])
        val minPatch = Integer.parseInt(min[2])
        // The installed version comes from this string with the text after the dash dropped, here
        // 1.0.6.
        val version = "1.0.6-PRO".split("-")[0].split(".")
        val major = Integer.parseInt(version[0])
        val minor = Integer.parseInt(version[1])
        val patch = Integer.parseInt(version[2])

        // True only when the installed version is strictly older, comparing major, then minor,
        // then patch: against 1.0.7 the patch 6 < 7 flags it, while 1.0.6 itself does not.
        if (
            major <= minMajor &&
            (major < minMajor || minor <= minMinor && (minor < minMinor || patch <= minPatch && patch < minPatch))
        ) {
            viewModel.appConfigState.update { state ->
                state.copy(alertUpdate = alertUpdate)
            }
        }
    }
}
