/*
 * Wraps a DAO and a config response so that invoking it passes both to
 * AppConfigRepository.syncAppConfig as one suspend call.
 */
package core.data.dao

import app.repository.AppConfigRepository
import es.valrelor.kioscos.core.data.repository.response.AppConfigResponse

class AppConfigSaveContinuation(val `$receiver`: AppConfigDao, val `$response`: AppConfigResponse) {
    suspend operator fun invoke() {
        AppConfigRepository.syncAppConfig(`$receiver`,`$response`)
    }
}
