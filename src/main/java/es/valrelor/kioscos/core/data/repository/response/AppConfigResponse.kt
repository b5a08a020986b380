package es.valrelor.kioscos.core.data.repository.response

/**
 * The remote configuration: maintenance days, news, forced update, an optional warning and the
 * app's texts. JSON keys are the property names.
 */
data class AppConfigResponse(
    val maintenance: MaintenanceResponse,
    val newsIOS: String,
    val newsAndroid: String,
    val forceUpdate: ForceUpdateResponse,
    val warning: WarningMaintenanceResponse?,
    val texts: TextsResponse
)

data class MaintenanceResponse(
    val days: List<DayMaintenanceResponse>
)

/** date is "dd-MM-yyyy", start and end "H:mm". */
data class DayMaintenanceResponse(
    val id: String,
    val date: String,
    val start: String,
    val end: String,
    val alertTitle: String,
    val alertMessage: String
)

/** version is "major.minor.patch". */
data class ForceUpdateResponse(
    val version: String,
    val buildNumber: String,
    val message: String,
    val urlAndroid: String,
    val urlIOS: String
)

/** Dates are "dd-MM-yyyy", hours "HH:mm". */
data class WarningMaintenanceResponse(
    val message: String,
    val startDate: String?,
    val startHour: String?,
    val endDate: String?,
    val endHour: String?
)

data class TextsResponse(
    val assistance: String,
    val assistancePhone: String?,
    val privacyPolicy: String,
    val legalTerms: String?
)
