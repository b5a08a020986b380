/*
 * Holds one set of arguments for ScreenUtilsKt.KioskListContent and replays them each time invoke
 * is called with a Composer. Every field is final and set once in the constructor, so repeated
 * calls pass the same values; only the two changed masks are rewritten through
 * U.ComposeRuntime.updateChangedFlags on each call.
 */
package app.kiosk;

import java.util.List;

import app.config.AppConfigState;
import app.model.InfoBlock;
import app.model.InfoDetail;
import app.model.LinkInfo;
import app.ui3.ScreenUtilsKt;
import fenvivio.domain.model.FilterOption;

import y4.Units;

/**
 * Captures every argument of ScreenUtilsKt.KioskListContent. invoke passes them through unchanged,
 * except the two changed masks.
 */
public final class ScreenBodyLambda implements M4.n_2 {

	public final List items;
	public final FilterOption filter;
	public final M4.n_2 onItemAction;
	public final boolean loading;
	public final M4.k_2 onFilterChange;
	public final M4.r_2 onEvent;
	public final List extraItems;
	public final AppConfigState config;
	public final boolean refreshing;
	public final kotlin.jvm.functions.Function0 onRefresh;
	public final InfoBlock info;
	public final com.ramcosta.composedestinations.navigation.DestinationsNavigator route;
	public final kotlin.jvm.functions.Function0 onRetry;
	public final M4.n_2 onLinkAction;
	public final boolean permissionGranted;
	public final InfoDetail details;
	public final LinkInfo link;
	public final kotlin.jvm.functions.Function0 onDismiss;
	public final kotlin.jvm.functions.Function0 onBack;

	/**
	 * changed and changed1 are bit masks that are passed on to KioskListContent after
	 * U.ComposeRuntime.updateChangedFlags, never read directly here.
	 */
	public final int changed;
	public final int changed1;
	/**
	 * defaults is passed unchanged as the last argument of KioskListContent.
	 */
	public final int defaults;

	/**
	 * The 19 captured values come first, in field order, followed by the three int masks; callers
	 * must keep that order because several neighbouring parameters share a type.
	 */
	public ScreenBodyLambda(List items, FilterOption filter, M4.n_2 onItemAction, boolean loading, M4.k_2 onFilterChange, M4.r_2 onEvent, List extraItems, AppConfigState config, boolean refreshing, kotlin.jvm.functions.Function0 onRefresh, InfoBlock info, com.ramcosta.composedestinations.navigation.DestinationsNavigator route, kotlin.jvm.functions.Function0 onRetry, M4.n_2 onLinkAction, boolean permissionGranted, InfoDetail details, LinkInfo link, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function0 onBack, int changed, int changed1, int defaults) {
		this.items = items;
		this.filter = filter;
		this.onItemAction = onItemAction;
		this.loading = loading;
		this.onFilterChange = onFilterChange;
		this.onEvent = onEvent;
		this.extraItems = extraItems;
		this.config = config;
		this.refreshing = refreshing;
		this.onRefresh = onRefresh;
		this.info = info;
		this.route = route;
		this.onRetry = onRetry;
		this.onLinkAction = onLinkAction;
		this.permissionGranted = permissionGranted;
		this.details = details;
		this.link = link;
		this.onDismiss = onDismiss;
		this.onBack = onBack;
		this.changed = changed;
		this.changed1 = changed1;
		this.defaults = defaults;
	}

	/**
	 * invoke can run repeatedly; it never writes a field, so each run recomputes the masks from
	 * the same stored changed and changed1.
	 */
	@Override
	public final Object invoke(Object composerArg, Object flags) {
		((Integer) flags).intValue();
		// A non-Composer first argument throws ClassCastException here, before KioskListContent is
		// called.
		androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
		// Only the first mask gets bit 0 forced on; changed1 goes to U.ComposeRuntime.updateChangedFlags as is. For example,
		// changed 8 becomes 9, while changed1 8 stays 8.
		int updatedChanged = U.ComposeRuntime.updateChangedFlags(this.changed | 1);
		int updatedChanged1 = U.ComposeRuntime.updateChangedFlags(this.changed1);
		// route and onBack are read into locals but passed in the same positions as the other
		// fields, so the call sees the stored values.
		com.ramcosta.composedestinations.navigation.DestinationsNavigator currentRoute = this.route;
		kotlin.jvm.functions.Function0 back = this.onBack;
		// Argument order must match the KioskListContent signature exactly. onRefresh, onRetry,
		// onDismiss and onBack share a type, as do the boolean flags, so a swap still compiles.
		ScreenUtilsKt.KioskListContent(this.items, this.filter, this.onItemAction, this.loading, this.onFilterChange, this.onEvent, this.extraItems, this.config, this.refreshing, this.onRefresh, this.info, currentRoute, this.onRetry, this.onLinkAction, this.permissionGranted, this.details, this.link, this.onDismiss, back, composer, updatedChanged, updatedChanged1, this.defaults);
		// Every call returns B_2.a once KioskListContent returns.
		return B_2.a;
	}
}
