package app.request

/**
 * Body of the push server's test notification call. Nothing in the app builds one.
 */
class TestNotificationRequest
