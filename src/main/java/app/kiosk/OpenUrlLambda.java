/*
 * Opens the captured link's url with an ACTION_VIEW intent started from the captured context; all
 * three variant branches do the same thing.
 */
package app.kiosk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.model.LinkInfo;

import y4.Units;

public final class OpenUrlLambda implements kotlin.jvm.functions.Function0<Object> {

	public final int variant;
	public final LinkInfo link;
	public final Context context;

	public OpenUrlLambda(LinkInfo link, Context context, int variant) {
		this.variant = variant;
		this.link = link;
		this.context = context;
	}

	@Override
	public final Object invoke() {
		switch (this.variant) {
			case 0:
				// Uri.parse does not validate the string, and if no installed app handles the
				// intent, startActivity throws ActivityNotFoundException, which is not caught
				// here.
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.link.url));
				this.context.startActivity(intent);
				break;
			case 1:
				Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(this.link.url));
				this.context.startActivity(intent2);
				break;
			default:
				Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse(this.link.url));
				this.context.startActivity(intent3);
				break;
		}
		return Units.unit;
	}
}
