/*
 * Image view that draws its drawable cropped to a circle inside an optional ring. The constructor
 * reads the border, border width, border colour and shadow attributes into the ring paint. Each
 * onDraw turns the current drawable into a bitmap and scales it to a square the size of the
 * canvas's shorter side. It then paints the ring and, over it, the image circle through a bitmap
 * shader. onMeasure reuses the square size saved by the last draw when the parent gives no bound,
 * and the setters change the ring and redraw.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CircularImageView extends ImageView
{
  /**
   * Gets a new BitmapShader over the scaled image on each draw. Anti-aliasing is set once in the
   * constructor.
   */
  private Paint bitmapPaint = new Paint();
  /**
   * Bitmap taken from the drawable on the most recent draw; it is replaced every time.
   */
  private Bitmap bitmap;
  /**
   * Shorter canvas side from the last draw with a drawable, and 0 before any such draw.
   */
  private int viewSize;
  /**
   * Ring thickness in pixels. It stays 0 when the border attribute is false.
   */
  private int borderWidth;
  /**
   * Fills the ring circle and, with shadow enabled, also carries the shadow layer.
   */
  private Paint borderPaint;

  public CircularImageView(Context context)
  {
    // Chains on with null attributes, so only the default style attribute supplies the border and
    // shadow values.
    this(context, null);
  }

  public CircularImageView(Context context, AttributeSet attrs)
  {
    // R.attr.CircularImageViewStyle is the default style attribute, letting a theme set the ring
    // and shadow for every instance.
    this(context, attrs, R.attr.CircularImageViewStyle);
  }

  public CircularImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.bitmapPaint.setAntiAlias(true);
    this.borderPaint = new Paint();
    this.borderPaint.setAntiAlias(true);
    // Values come from the XML attributes first, then the default style; the array is recycled
    // once reading is done.
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView, defStyle, 0);

    // Border defaults to on. When off, the width stays 0, so the ring circle has the same radius
    // as the image circle and is covered by it.
    if (attributes.getBoolean(R.styleable.CircularImageView_border, true))
    {
      // Default width is 4 dp rounded, e.g. density 2.0 gives 4*2+0.5 = 8.5, so 8 px. Default
      // colour is opaque white.
      setBorderWidth(attributes.getDimensionPixelOffset(R.styleable.CircularImageView_border_width, (int)(4.0F * getContext().getResources().getDisplayMetrics().density + 0.5F)));
      setBorderColor(attributes.getColor(R.styleable.CircularImageView_border_color, Color.WHITE));
    }
    if (attributes.getBoolean(R.styleable.CircularImageView_shadow, false))
    {
      // A software layer, used while the shadow is drawn.
      setLayerType(View.LAYER_TYPE_SOFTWARE, this.borderPaint);
      // Blur radius 4, shifted 0 px across and 2 px down, in black beneath the ring.
      this.borderPaint.setShadowLayer(4.0F, 0.0F, 2.0F, Color.BLACK);
    }

    attributes.recycle();
  }

  /**
   * Rebuilds the source and scaled bitmaps on every draw, hence the DrawAllocation suppression.
   */
  @Override
  @SuppressLint({"DrawAllocation"})
  public void onDraw(Canvas canvas)
  {
    Drawable drawable = getDrawable();
    Bitmap source;
    if (drawable == null)
      source = null;
    else if (drawable instanceof BitmapDrawable)
      source = ((BitmapDrawable)drawable).getBitmap();
    else
    {
      // Other drawable types are rendered at their intrinsic size into a fresh ARGB_8888 bitmap;
      // one without an intrinsic size (-1, as a colour has) at the view's size.
      source = Bitmap.createBitmap(drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth(), drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight(), Bitmap.Config.ARGB_8888);
      Canvas drawableCanvas = new Canvas(source);
      drawable.setBounds(0, 0, drawableCanvas.getWidth(), drawableCanvas.getHeight());
      drawable.draw(drawableCanvas);
    }
    // A null drawable leaves bitmap null, and nothing is drawn, not even the ring.
    this.bitmap = source;
    if (this.bitmap != null)
    {
      // The square is the shorter side, e.g. a 120x100 canvas gives 100, and the circle sits in
      // the top-left 100x100 square, not centred.
      this.viewSize = canvas.getWidth();
      if (canvas.getHeight() < this.viewSize)
        this.viewSize = canvas.getHeight();
      // Scaling to a square ignores aspect ratio, so a non-square source is stretched, and
      // filtering is off.
      Bitmap scaledBitmap = Bitmap.createScaledBitmap(this.bitmap, this.viewSize, this.viewSize, false);
      // CLAMP repeats edge pixels beyond the bitmap, which the circle never reaches since it stays
      // inside the square.
      BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      this.bitmapPaint.setShader(shader);
      // Example: viewSize 100, border 8 gives radius = 42 and a centre at 50.
      int radius = (this.viewSize - this.borderWidth * 2) / 2;
      // Ring radius is radius + border - 4, e.g. 42 + 8 - 4 = 46. The image circle on the next
      // line is 42 - 4 = 38, leaving a visible ring exactly border wide.
      canvas.drawCircle(radius + this.borderWidth, radius + this.borderWidth, (this.viewSize - this.borderWidth * 2) / 2 + this.borderWidth - 4.0F, this.borderPaint);
      // Drawn after the ring so the image covers the ring's inner part.
      canvas.drawCircle(radius + this.borderWidth, radius + this.borderWidth, (this.viewSize - this.borderWidth * 2) / 2 - 4.0F, this.bitmapPaint);
    }
  }

  /**
   * EXACTLY and AT_MOST sizes pass through unchanged, so AT_MOST takes the whole offered size.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    // Modes other than EXACTLY and AT_MOST take viewSize, which is 0 until a bitmap has been
    // drawn.
    if ((widthMode != View.MeasureSpec.EXACTLY) && (widthMode != View.MeasureSpec.AT_MOST))
      width = this.viewSize;
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    if ((heightMode != View.MeasureSpec.EXACTLY) && (heightMode != View.MeasureSpec.AT_MOST))
      height = this.viewSize;
    // Reports two pixels more height than chosen, e.g. 100 becomes 102. onDraw still sizes the
    // circle from the shorter side.
    setMeasuredDimension(width, height + 2);
  }

  /**
   * Changes only the ring colour, so a redraw is enough and no relayout is requested.
   */
  public void setBorderColor(int color)
  {
    if (this.borderPaint != null)
      this.borderPaint.setColor(color);
    invalidate();
  }

  /**
   * The circles are recomputed from this width on the next draw. Layout is requested as well as a
   * redraw.
   */
  public void setBorderWidth(int width)
  {
    this.borderWidth = width;
    requestLayout();
    invalidate();
  }
}
