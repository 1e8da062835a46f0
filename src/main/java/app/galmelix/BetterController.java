/*
 * A view that inflates the better_controller layout and draws it as its own content without adding
 * it as a child. Measuring, layout and drawing are passed by hand to that detached layout. The
 * view therefore takes whatever size the layout measures to under the same specs.
 */
package app.galmelix;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class BetterController extends View
{
	private RelativeLayout controllerLayout;

	public BetterController(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private BetterController(final Context context)
	{
		super(context);
		init(context);
	}

	private void init(final Context context)
	{
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Inflated with a null parent, so the layout is never attached to this view's hierarchy
		// and receives no parent layout params.
		controllerLayout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.better_controller, null);
	}

	/**
	 * The controller is not a child, so it is measured and laid out here, taking this view's size.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		controllerLayout.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(controllerLayout.getMeasuredWidth(), controllerLayout.getMeasuredHeight());
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
	{
		// The layout is placed at 0,0 in this view's own coordinates and sized to its bounds. For
		// example, left 10 and right 110 give a width of 100.
		controllerLayout.layout(0, 0, right - left, bottom - top);
	}

	@Override
	public void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);
		controllerLayout.draw(canvas);
	}
}
