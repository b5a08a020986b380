package screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import bridge.compose
import es.valrelor.kioscos.features.fenvivio.domain.model.KioskSectionItem
import java.time.LocalDateTime

/* The screens' pieces that ComposableContent draws: a section tab's content and the access records of a kiosk. */

/** A section tab's content: kind 0 is the option's label; the icon slot (kind 1) shows nothing. */
class OptionContent(val option: KioskSectionItem, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (kind == 0) composer.compose { Text(option) }
    }
}

/** The accesses recorded for a kiosk (its acts), each at its date and time. */
data class RecordsState(val records: List<Record>)

data class Record(val dateTime: LocalDateTime)
