/*
 * Draws a 100 by 100 pixel CircularImageView with a 10-pixel blue border into a bitmap. It then
 * samples pixels along the vertical centre line and in one corner to check where the image, the
 * ring and the transparent outside fall. Native graphics mode makes the drawing produce real
 * pixels to read.
 */
package com.philips.uGrowSmartBabyMonitor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircularImageViewTest {
	@Test
	public void drawsTheImageAsACircleInsideItsBorderRing() {
		CircularImageView view = new CircularImageView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet()
						.addAttribute(R.attr.border_width, "10px")
						.addAttribute(R.attr.border_color, "#ff0000ff")
						.build());
		// A 20 by 20 red bitmap, smaller than the view, checks that the image is scaled up to fill
		// the circle.
		Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		view.setImageBitmap(image);
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 100, 100);
		Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(out));

		// centre 50, image radius 36, ring out to 46
		assertEquals(Color.RED, out.getPixel(50, 50));
		// y 16 is 34 from the centre, just inside radius 36.
		assertEquals(Color.RED, out.getPixel(50, 16));
		// y 9 is 41 from the centre, between 36 and 46, so it lies on the ring.
		assertEquals(Color.BLUE, out.getPixel(50, 9));
		// y 2 is 48 from the centre, beyond the ring's outer edge.
		assertEquals(Color.TRANSPARENT, out.getPixel(50, 2));
		// The corner (3, 3) is about 66 from the centre, far outside the circle.
		assertEquals(Color.TRANSPARENT, out.getPixel(3, 3));

		// a drawable without a size of its own, such as a colour, fills the circle too
		view.setImageDrawable(new ColorDrawable(Color.GREEN));
		// Drawing over the same bitmap repaints the centre, so the red from before cannot pass
		// this check.
		view.draw(new Canvas(out));
		assertEquals(Color.GREEN, out.getPixel(50, 50));
	}
}
