/*
 * Keeps a row's text view and icon view together, both set once at construction.
 */
package app.galmelix;

import android.widget.ImageView;
import android.widget.TextView;

public final class TextIconHolder {
	public final TextView text;
	public final ImageView icon;
	
	public TextIconHolder(TextView txt, ImageView img) {
		text = txt;
		icon = img;
	}
}
