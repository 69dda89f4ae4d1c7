/*
 * Draws a temperature or humidity graph. The constructor fits a value-to-pixel scale into the
 * passed GraphConfig, which it modifies, using the data and the configured normal range. onDraw
 * labels the two bounds of that range with a unit sign. A GraphDrawer built from the same data and
 * config draws the series. By default the normal range fills the middle half of the plot, and data
 * beyond the default view makes the scale fit the whole span instead.
 */
package com.philips.uGrowSmartBabyMonitor.graphPackage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class GraphView extends View {

	private GraphDrawer drawer;
	private Paint paint;
	private DisplayMetrics metrics;
	private float width;
	private String[] labels = new String[2];
	private GraphConfig config;
	private int style; // 0 = temperature, 1 = humidity

	public GraphView(Context context) {
		super(context);
	}

	public GraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GraphView(Context context, float[] data, GraphConfig con, int style) {

		super(context);

		config = con;
		float max = findMax(data);
		float min = findMin(data);

		config.dataMin = min;
		config.dataMax = max;
		// With topEdge 0 and bottomEdge 100, sectionLow is 25 and sectionHigh is 75, the band's
		// upper and lower edges.
		config.sectionLow = (config.bottomEdge - config.topEdge) / 4;
		config.sectionHigh = config.bottomEdge - config.sectionLow;
		// Each margin extends the range by the share of rows outside the band; for a range of 18
		// to 26 both margins are 4, giving a default view of 14 to 30.
		float margin = (config.sectionLow - config.topEdge)
				/ (config.sectionHigh - config.sectionLow)
				* (config.rangeMax - config.rangeMin);
		float viewMax = config.rangeMax + margin;
		margin = (config.bottomEdge - config.sectionHigh)
				/ (config.sectionHigh - config.sectionLow)
				* (config.rangeMax - config.rangeMin);
		float viewMin = config.rangeMin - margin;

		float viewTop = viewMax;
		float viewBottom = viewMin;
		if (config.dataMax > viewMax)
			viewTop = config.dataMax;
		if (config.dataMin < viewMin)
			viewBottom = config.dataMin;

		// easiest solution is to use the default view, but
		// it won't work when the range shown is bigger than the default.
		if (viewTop - viewBottom > viewMax - viewMin) {
			// The scale is negative so larger values get smaller y; data from 10 to 30 gives scale
			// -5 and offset 150, placing 30 at y 0 and 10 at y 100.
			config.scale = (config.topEdge - config.bottomEdge)
					/ (viewTop - viewBottom); // with fitting to screen
			config.offset = config.topEdge - viewTop * config.scale;
		} else { // scale to default
			// For a range of 18 to 26 this gives scale -6.25 and offset 187.5, so under
			// value*scale+offset 26 maps to 25 and 18 maps to 75.
			config.scale = (config.sectionLow - config.sectionHigh)
					/ (config.rangeMax - config.rangeMin);
			config.offset = config.sectionLow - config.scale * config.rangeMax;
		}

		float yMin = config.scaleToPixel(config.rangeMin);
		float yMax = config.scaleToPixel(config.rangeMax);

		// From here sectionHigh and sectionLow hold the pixel positions of rangeMin and rangeMax
		// under whichever scale was chosen.
		config.sectionHigh = yMin;
		config.sectionLow = yMax;

		// Screen width
		metrics = context.getResources().getDisplayMetrics();
		if (config != null) {
			width = metrics.widthPixels - config.leftMargin;
		}

		paint = new Paint();

		labels[0] = Integer.toString((int) (config.rangeMin));
		labels[1] = Integer.toString((int) (config.rangeMax));

		if (config != null && data != null) {
			drawer = new GraphDrawer(context, width, data, config);
		}

		this.style = style;
	}

	private static float findMin(float[] array) {
		// The first element is taken as-is and later values at or below -1 are skipped, so {5, -1,
		// 3} gives 3; an empty array returns -1.
		float min = -1;
		for (int i = 0; i < array.length; i++) {
			if (i == 0) {
				min = array[0];
			} else {
				if (array[i] < min && array[i] > -1) {
					min = array[i];
				}
			}
		}
		return min;
	}

	private static float findMax(float[] array) {
		float max = -1;
		for (int i = 0; i < array.length; i++) {
			if (i == 0) {
				max = array[0];
			} else {
				if (array[i] > max) {
					max = array[i];
				}
			}
		}
		return max;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		config.yScale = canvas.getHeight() / config.gridRows;
		// width is the screen width minus leftMargin, so xScale is 1 when the canvas spans the
		// full screen.
		config.xScale = (canvas.getWidth() - config.leftMargin) / width;

		if (config != null && paint != null) {
			paint.setStyle(Style.FILL);
			paint.setColor(Color.TRANSPARENT);
			canvas.drawRect(0, 0, width, config.gridRows * config.yScale, paint);
		}

		if (config != null && paint != null && canvas != null) {
			Rect textWidth = new Rect();
			paint.setAntiAlias(true);
			paint.setColor(0xFF888888);
			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(config.textSize + 4);
			int temperatureCharacter;
			// Style 0 appends a degree sign, 1 a percent sign and any other value a zero char;
			// labels hold truncated ints, so a rangeMin of 18.7 shows as 18 followed by the sign.
			if(style == 0)
			{
				// degrees
				temperatureCharacter = '\u00B0';
			}
			else if(style == 1)
			{
				// percent
				temperatureCharacter = '\u0025';
			}
			else
			{
				temperatureCharacter = 0;
			}
			canvas.drawText(labels[0] + (char) temperatureCharacter, config.labelX, config.scaleToPixel(config.rangeMin)
					* config.yScale + config.textOffsetY, paint);
					
			paint.getTextBounds(labels[0] + (char) temperatureCharacter, 0, labels[0].length(),
					textWidth);

			canvas.drawText(labels[1] + (char) temperatureCharacter, config.labelX, config.scaleToPixel(config.rangeMax)
					* config.yScale + config.textOffsetY, paint);

			paint.getTextBounds(labels[1] + (char) temperatureCharacter, 0, labels[1].length(),
					textWidth);
		}

		if (drawer != null && canvas != null && paint != null) {
			drawer.draw(canvas, paint);
		}
	}

}
