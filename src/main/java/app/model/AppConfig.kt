package app.model

/**
 * The app's configuration as the screens use it: forced update, maintenance days, news, an
 * optional warning window and the texts.
 */
data class AppConfig(
    val forceUpdate: ForceUpdate,
    val maintenance: Maintenance,
    val newsAndroid: String,
    val newsIOS: String,
    val warning: WarningMaintenance?,
    val texts: Texts
)

data class ForceUpdate(
    val version: String,
    val buildNumber: String,
    val message: String,
    val urlAndroid: String,
    val urlIOS: String
)

data class Maintenance(val days: List<DayMaintenance>)

data class DayMaintenance(
    val id: String,
    val date: String,
    val start: String,
    val end: String,
    val alertTitle: String,
    val alertMessage: String
) : java.io.Serializable

data class WarningMaintenance(
    val message: String,
    val startDate: String?,
    val startHour: String?,
    val endDate: String?,
    val endHour: String?
)

data class Texts(
    val assistance: String,
    val assistancePhone: String?,
    val privacyPolicy: String,
    val legalTerms: String
)

