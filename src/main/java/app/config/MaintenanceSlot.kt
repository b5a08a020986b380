/*
 * Finds the maintenance slot that is in force right now. formatDate renders a calendar day as
 * day-month-year text, and findActiveSlot compares it with each configured day's date, taken in
 * Europe/Madrid time. A day that matches must also have a start and end time, and the current
 * moment must fall strictly between them. The first slot that passes is returned, and null means
 * no maintenance now.
 */
package app.config

import app.model.AppConfig
import app.model.DayMaintenance
import java.text.Normalizer
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

/* Today's maintenance slot of the configuration, in Madrid time. */

fun formatDate(calendar: Calendar): String {
    val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
    // Calendar.MONTH counts from 0, so January reads as 0 and the +1 makes it 1.
    val monthOfYear = calendar.get(Calendar.MONTH) + 1
    val year = calendar.get(Calendar.YEAR).toString()
    // Pads day and month to two digits: day 7 and month 3 give "07-03-" followed by the year as
    // is.
    val day = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()
    val month = if (monthOfYear < 10) "0$monthOfYear" else monthOfYear.toString()
    return "$day-$month-$year"
}

fun findActiveSlot(data: AppConfig): DayMaintenance? {
    // An empty day list returns null at once, before the clock is read.
    val slots = data.maintenance.days.ifEmpty { return null }
    try {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Madrid"))
        val formattedDate = formatDate(calendar)

        for (slot in slots) {
            val date = slot.date
            val end = slot.end
            val start = slot.start

            // NFD splits accented letters into a base letter plus combining marks, the next two
            // lines drop the marks and uppercase with the root locale, and digits and hyphens pass
            // through unchanged.
            val normalized = Normalizer.normalize(date, Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            val normalizedDate = pattern.matcher(normalized).replaceAll("").uppercase(Locale.ROOT)

            // A slot with a blank start or end is skipped even when its date is today.
            if (normalizedDate == formattedDate && !start.isBlank() && !end.isBlank()) {
                // Times are read as "HH:mm", hour before the colon and minute after it.
                val startHour = start.split(":")[0].toInt()
                val startMinute = start.split(":")[1].toInt()
                val endHour = end.split(":")[0].toInt()
                val endMinute = end.split(":")[1].toInt()

                // The clones keep today's date, zone and current milliseconds, and only hour,
                // minute and second are replaced.
                val startCalendar = calendar.clone() as Calendar
                startCalendar.set(Calendar.HOUR_OF_DAY, startHour)
                startCalendar.set(Calendar.MINUTE, startMinute)
                startCalendar.set(Calendar.SECOND, 0)

                val endCalendar = calendar.clone() as Calendar
                endCalendar.set(Calendar.HOUR_OF_DAY, endHour)
                endCalendar.set(Calendar.MINUTE, endMinute)
                endCalendar.set(Calendar.SECOND, 0)

                // Both bounds are strict: with start "09:30" and end "11:00", a time of 10:15
                // returns the slot, while any time after 11:00 does not.
                if (calendar.after(startCalendar) && calendar.before(endCalendar)) {
                    return slot
                }
            }
        }
    } catch (e: NoSuchElementException) {
        return null
    }

    return null
}
