package notifications

/** A push notification as the menu reads it: its title and its body's heading and message. */
data class Notification(val title: String, val body: Body) {
    data class Body(val heading: String, val message: String)
}
