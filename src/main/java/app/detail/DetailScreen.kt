/*
 * Shows the detail destination from DetailViewModel's state and returns its result text to the
 * screen that opened it. Edits reach the view model as ResultChanged through process. The button
 * hands the current result to ResultBackNavigator, which pops back and delivers it.
 */
package app.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ramcosta.composedestinations.result.ResultBackNavigator

/**
 * The detail screen (detail/{name}): the name it was opened with and a result text, which the
 * button sends back to the screen that opened it.
 */
@Composable
fun DetailScreen(viewModel: DetailViewModel?, resultNavigator: ResultBackNavigator<String>) {
    // createSavedStateHandle reads the creation extras, so the handle holds the destination's
    // arguments. viewModel keeps one instance per owner.
    val vm = viewModel ?: viewModel { DetailViewModel(createSavedStateHandle()) }
    val state by vm.state.collectAsState()
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(state.name, style = MaterialTheme.typography.titleLarge)
        TextField(state.result, { vm.process(ResultChanged(it)) })
        // vm.state.value is read at click time, so the latest text is sent.
        Button({ resultNavigator.navigateBack(vm.state.value.result) }) { ResultButton(this, currentComposer, 0) }
    }
}
