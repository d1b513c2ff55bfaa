package com.fentavel.givi.filter.item_filter.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.FilterType
import com.fentavel.androidcore.model.refine_options.RangeData
import com.fentavel.androidcore.model.refine_options.SortByMenuItem
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.auctionTextSecondary

/**
 * Tie together UI and data for each type of selection in the Filter panel.
 * Delegates UI to the specific composables that were pulled out.
 */
@Composable
fun FilterSelection(state: FilterState) {
	// resetId is part of every remember key below, so changing it rebuilds each state holder from
	// the filter's stored response and drops unsaved edits.
	val resetId = state.resetId
	// With no selected filter, nothing is drawn.
	state.selectedFilter?.let { filter ->
		when (val type = filter.type) {
			is FilterType.Range -> {
				// The callback reads lineState.response, which is only current because RangePicker
				// updates the state holder before calling onDataChanged.
				val lineState = rememberRangeState(filter, resetId)
				RangePicker(lineState, type.data, onDataChanged = {
					state.updateFilter(filter.copy(response = lineState.response))
				})
			}
			is FilterType.SortBy -> {
				// The new selection reaches the panel only when state.sortByItem is non-null;
				// otherwise it stays in menuState alone.
				val menuState = rememberSortByState(filter, resetId)
				SortByMenuList(menuState, onSelectionChanged = {
					if (state.sortByItem != null)
						state.updateSortBy(filter.copy(response = menuState.response))
				})
			}
			is FilterType.SingleMenu -> {
				val menuState = rememberSingleMenuState(filter, resetId)
				SingleMenuList(menuState, onSelectionChanged = {
					state.updateFilter(filter.copy(response = menuState.response))
				})
			}
			is FilterType.MultiMenu -> {
				val menuState = rememberMultiMenuState(filter, resetId)
				MultiMenuList(menuState, onSelectionChanged = {
					state.updateFilter(filter.copy(response = menuState.response))
				})
			}
			else -> {}
		}
	}
}

@Composable
private fun rememberSortByState(item: FilterItem, resetId: Long): SortByState {
	val by = item.type as FilterType.SortBy
	// Each option's index in the string array becomes its SortByMenuItem id, so reordering the
	// array changes which option a stored index selects.
	val options: List<SortByMenuItem> = stringArrayResource(id = by.options)
		.mapIndexed     { index, str -> SortByMenuItem(index, str) }
	// With no stored sort response, SortByMenuItem(by.default) is used as the selection.
	val selected	= item.response
		?.asSortBy()
		?.selected ?: SortByMenuItem(by.default)
	// options and selected are recomputed on every recomposition but only used when item or
	// resetId changes.
	return remember(item, resetId) { SortByState(options, selected) }
}

@Composable
private fun rememberSingleMenuState(item: FilterItem, resetId: Long): SingleMenuState {
	val options	= (item.type as FilterType.SingleMenu).options
	val chosen	= item.response?.asSingleMenu()?.choice
	return remember(item, resetId) { SingleMenuState(options, chosen) }
}

@Composable
private fun rememberMultiMenuState(item: FilterItem, resetId: Long): MultiMenuState {
	// MultiMenuState reads its options and current choices from the item itself.
	return remember(item, resetId) { MultiMenuState(item) }
}

/**
 * Create a state holder for the range (from - to) data.
 * Survive recompositions.
 * @param filterItem	FilterItem with type: Range
 * @param resetId		Inputs changed. Recreate state holder.
 */
@Composable
fun rememberRangeState(filterItem: FilterItem, resetId: Long): RangeState {
	// A null response or a non-range response gives RangeState a null starting value.
	return remember(filterItem, resetId) { RangeState(filterItem.response?.asRange()) }
}

/**
 * Draw a radio button with text.
 *
 * @param	state				source of truth for data
 * @param	onSelectionChanged	Callback to user clicking radio button. Fires *after* updating state
 *								holder.
 */
@Composable
private fun SortByMenuList(state: SortByState, onSelectionChanged: () -> Unit) {
	LazyColumn {
		// Items are looked up by position, so options must not change size while the list is
		// shown.
		items(state.options.size) { index ->
			val option = state.options[index]
			// Only the option is passed to updateSelection here; the checked flag from
			// CheckableItem is ignored.
			CheckableItem(
				option.displayText(),
				null,
				isChecked = state.isSelected(option),
				onCheckedChanged = {
					state.updateSelection(option)
					onSelectionChanged()
				}
			)
			// A divider follows every item, including the last.
			Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
		}
	}
}

/**
 * Draw a radio button with text.
 *
 * @param	state				source of truth for data
 * @param	onSelectionChanged	Callback to user clicking radio button. Fires *after* updating state
 *								holder.
 */
@Composable
private fun SingleMenuList(state: SingleMenuState, onSelectionChanged: () -> Unit) {
	LazyColumn {
		items(state.options.size) { index ->
			val option = state.options[index]
			CheckableItem(
				option.displayText(),
				null,
				isChecked = state.isSelected(option),
				onCheckedChanged = {
					state.updateSelection(option, it)
					onSelectionChanged()
				}
			)
			Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
		}
	}
}

/**
 * Draw several checkboxes with text.
 *
 * @param	state				source of truth for data
 * @param	onSelectionChanged  Callback to user clicking checkbox. Fires *after* updating state
 *								holder.
 */
@Composable
private fun MultiMenuList(state: MultiMenuState, onSelectionChanged: () -> Unit) {
	LazyColumn {
		items(state.options.size) { index ->
			val option = state.options[index]
			CheckableItem(
				option.displayText(),
				null,
				isChecked = state.isSelected(option),
				onCheckedChanged = {
					state.updateSelection(option, it)
					onSelectionChanged()
				}
			)
			Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
		}
	}
}

/**
 * Draw a labelled, two text-field range picker side-by-side, with a provided title.
 * Input permits at most one decimal point with up to two decimal places.
 *
 * @param	state			source of truth for UI
 * @param	data			found within the item sent to [FilterSelection]
 * @param	onDataChanged	Callback for user editing either field. Fires *after* updating state holder.
 */
@Composable
fun RangePicker(
	state: RangeState,
	data: RangeData,
	onDataChanged: () -> Unit
) {
	// Remembered so both fields share one KeyboardOptions instance across recompositions.
	val decimalKeyboard = remember {
		KeyboardOptions.Default.copy(keyboardType = KeyboardType.Decimal)
	}

	// Acceptable input: at most one ".", with no more than 2 characters after it.
	val validDecimal = { input: String ->
		val fullStops = input.count { it == '.' }
		val validDotPattern = fullStops <= 1
		val validDecimalPlace = fullStops != 1 || input.split(".")[1].length <= 2
		validDotPattern && validDecimalPlace
	}

	Column(
		modifier = Modifier.padding(vertical = 16.dp),
		verticalArrangement = Arrangement.spacedBy(8.dp)
	) {
		Text(
			text     = stringResource(data.leftTitle),
			modifier = Modifier.padding(start = 16.dp),
			color    = auctionTextPrimary
		)
		// IntrinsicSize.Min bounds the row height so the divider's fillMaxHeight matches the
		// taller field instead of growing without limit.
		Row(modifier = Modifier
			.height(IntrinsicSize.Min),
			verticalAlignment = Alignment.Top
		) {
			// Rejected edits are dropped, so the field keeps state.from: typing "1.234" leaves
			// "1.23", and "1.2.3" leaves "1.2".
			TextField(
				value = state.from,
				onValueChange = {
					if (validDecimal(it)) {
						// The state is updated before onDataChanged so the callback sees the new
						// value.
						state.updateFrom(it)
						onDataChanged()
					}
				},
				modifier    = Modifier.weight(1f),
				singleLine  = true,
				placeholder = { Text(stringResource(id = data.leftHint)) },
				keyboardOptions = decimalKeyboard,
				shape = RoundedCornerShape(0.dp),
				colors = TextFieldDefaults.outlinedTextFieldColors(
					textColor			= auctionTextPrimary,
					backgroundColor		= Color.White,
					placeholderColor	= auctionTextSecondary
				)
			)
			// 1 dp vertical separator between the two fields.
			Divider(
				modifier = Modifier
					.fillMaxHeight()
					.width(1.dp),
				color = auctionDivider
			)
			TextField(
				value = state.to,
				onValueChange = {
					if (validDecimal(it)) {
						state.updateTo(it)
						onDataChanged()
					}
				},
				modifier    = Modifier.weight(1f),
				singleLine  = true,
				placeholder = { Text(stringResource(id = data.rightHint)) },
				keyboardOptions = decimalKeyboard,
				shape = RoundedCornerShape(0.dp),
				colors = TextFieldDefaults.outlinedTextFieldColors(
					textColor = auctionTextPrimary,
					backgroundColor = Color.White,
					placeholderColor = auctionTextSecondary
				)
			)
		}
	}
}
