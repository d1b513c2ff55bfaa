/*
 * View that paints a ticket-shaped card in onDraw. Each draw rebuilds one path: a rounded
 * rectangle inset by the margin, minus two circles centered on its top and bottom edges at the
 * stub line. It fills that path with the shadowed white paint and outlines it with the border
 * paint when indicateActive is set. It then draws a dashed perforation between the notches. The
 * setters change the shadow or outline and invalidate, so the next draw picks them up.
 */
package com.fentavel.givi.view_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fentavel.givi.R;
import com.fentavel.givi.func.Utilities;

/**
 * Draws a ticket behind a row's content: a rounded card with a shadow, and a perforated stub
 * 90dp wide at its right end, cut by a notch top and bottom. The card is inset from the view's
 * edges by the shadow radius (in dp), reported as its left and right margins so the content can
 * line up with it.
 */
public class TicketView extends View {

	private static final int STUB_WIDTH_DP = 90;

	private final Paint ticketPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint perforationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path ticketPath = new Path();
	private final RectF rect = new RectF();

	private float shadowRadius = 10f;
	private boolean indicateActive = false;

	public TicketView(Context context) {
		super(context);
		init();
	}

	public TicketView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TicketView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Shadow layers are drawn only in software.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		ticketPaint.setStyle(Paint.Style.FILL);
		ticketPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(Utilities.dpToPx(2, getContext()));
		borderPaint.setColor(getResources().getColor(R.color.colorGiviPurple));
		perforationPaint.setStyle(Paint.Style.STROKE);
		perforationPaint.setStrokeWidth(Utilities.dpToPx(1, getContext()));
		perforationPaint.setColor(getResources().getColor(R.color.colorGiviGray));
		float dash = Utilities.dpToPx(4, getContext());
		// Equal dash and gap lengths, 4dp each, give an even perforation.
		perforationPaint.setPathEffect(new DashPathEffect(new float[] { dash, dash }, 0));
		applyShadow();
	}

	private void applyShadow() {
		// The shadow is offset downward by a quarter of its radius, so it falls below the card.
		ticketPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 4, 0x40000000);
	}

	public void setShadowRadius(float radius) {
		this.shadowRadius = radius;
		applyShadow();
		invalidate();
	}

	/**
	 * Outlines the ticket while set.
	 */
	public void setIndicateActive(boolean indicateActive) {
		this.indicateActive = indicateActive;
		invalidate();
	}

	public int getLeftMargin() {
		// The card's horizontal inset; getRightMargin returns the same value, so the card is
		// centered.
		return Utilities.dpToPx(shadowRadius, getContext());
	}

	public int getRightMargin() {
		return Utilities.dpToPx(shadowRadius, getContext());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float margin = getLeftMargin();
		// The vertical inset is half the horizontal one. For example, a 20px margin puts the card
		// at x 20 to width minus 20 and y 10 to height minus 10.
		float top = margin / 2;
		float bottom = getHeight() - margin / 2;
		float corner = Utilities.dpToPx(6, getContext());
		float notch = Utilities.dpToPx(8, getContext());
		float stubX = getWidth() - Utilities.dpToPx(STUB_WIDTH_DP, getContext());

		ticketPath.reset();
		rect.set(margin, top, getWidth() - margin, bottom);
		ticketPath.addRoundRect(rect, corner, corner, Path.Direction.CW);
		Path notches = new Path();
		notches.addCircle(stubX, top, notch, Path.Direction.CW);
		notches.addCircle(stubX, bottom, notch, Path.Direction.CW);
		// DIFFERENCE removes the circles from the card, leaving half-circle notches in the top and
		// bottom edges at stubX.
		ticketPath.op(notches, Path.Op.DIFFERENCE);

		canvas.drawPath(ticketPath, ticketPaint);
		if (indicateActive) {
			canvas.drawPath(ticketPath, borderPaint);
		}
		// The line runs from the bottom of the top notch to the top of the bottom notch, so it
		// never crosses the cut-outs.
		canvas.drawLine(stubX, top + notch, stubX, bottom - notch, perforationPaint);
	}
}
