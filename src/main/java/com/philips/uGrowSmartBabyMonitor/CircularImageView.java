package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Draws its drawable scaled into a circle, with an optional border ring and drop shadow.
 */
public class CircularImageView extends ImageView
{
  private Paint bitmapPaint = new Paint();
  private Bitmap bitmap;
  private int viewSize;
  private int borderWidth;
  private Paint borderPaint;

  public CircularImageView(Context paramContext)
  {
    this(paramContext, null);
  }

  public CircularImageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, R.attr.CircularImageViewStyle);
  }

  public CircularImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.bitmapPaint.setAntiAlias(true);
    this.borderPaint = new Paint();
    this.borderPaint.setAntiAlias(true);
    // Indices follow the styleable: 0 border on, 1 width, 2 colour, 3 shadow.
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.CircularImageView, paramInt, 0);

    if (localTypedArray.getBoolean(0, true))
    {
      // Default width is 4 dp rounded, e.g. density 2.0 gives 4*2+0.5 = 8.5, so 8 px. Default
      // colour -1 is opaque white.
      setBorderWidth(localTypedArray.getDimensionPixelOffset(1, (int)(4.0F * getContext().getResources().getDisplayMetrics().density + 0.5F)));
      setBorderColor(localTypedArray.getColor(2, -1));
    }
    if (localTypedArray.getBoolean(3, false))
    {
      // Layer type 1 is a software layer, used while the shadow is drawn.
      setLayerType(1, this.borderPaint);
      // Shadow radius 4, offset 2 px down, colour opaque black.
      this.borderPaint.setShadowLayer(4.0F, 0.0F, 2.0F, -16777216);
    }

    // The TypedArray must be recycled once every index has been read.
    localTypedArray.recycle();
  }

  @Override
  @SuppressLint({"DrawAllocation"})
  public void onDraw(Canvas paramCanvas)
  {
    Drawable localDrawable = getDrawable();
    Bitmap localBitmap;
    if (localDrawable == null)
      localBitmap = null;
    else if (localDrawable instanceof BitmapDrawable)
      localBitmap = ((BitmapDrawable)localDrawable).getBitmap();
    else
    {
      // Other drawable types are rendered at their intrinsic size into a fresh ARGB_8888 bitmap;
      // one without an intrinsic size (-1, as a colour has) at the view's size.
      localBitmap = Bitmap.createBitmap(localDrawable.getIntrinsicWidth() > 0 ? localDrawable.getIntrinsicWidth() : getWidth(), localDrawable.getIntrinsicHeight() > 0 ? localDrawable.getIntrinsicHeight() : getHeight(), Bitmap.Config.ARGB_8888);
      Canvas localCanvas = new Canvas(localBitmap);
      localDrawable.setBounds(0, 0, localCanvas.getWidth(), localCanvas.getHeight());
      localDrawable.draw(localCanvas);
    }
    this.bitmap = localBitmap;
    if (this.bitmap != null)
    {
      // The shorter canvas side is used, so the circle fits a non-square view.
      this.viewSize = paramCanvas.getWidth();
      if (paramCanvas.getHeight() < this.viewSize)
        this.viewSize = paramCanvas.getHeight();
      // Scaled to a square, so a non-square source is stretched rather than cropped.
      Bitmap localBitmap2 = Bitmap.createScaledBitmap(this.bitmap, this.viewSize, this.viewSize, false);
      BitmapShader localBitmapShader = new BitmapShader(localBitmap2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      this.bitmapPaint.setShader(localBitmapShader);
      // Example: viewSize 100, border 8 gives i = 42 and a centre at 50.
      int i = (this.viewSize - this.borderWidth * 2) / 2;
      // Border circle is drawn first; with the example, radius 42+8-4 = 46.
      paramCanvas.drawCircle(i + this.borderWidth, i + this.borderWidth, (this.viewSize - this.borderWidth * 2) / 2 + this.borderWidth - 4.0F, this.borderPaint);
      // Image circle, radius 42-4 = 38, covers the centre and leaves an 8 px ring.
      paramCanvas.drawCircle(i + this.borderWidth, i + this.borderWidth, (this.viewSize - this.borderWidth * 2) / 2 - 4.0F, this.bitmapPaint);
    }
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    int i = View.MeasureSpec.getMode(paramInt1);
    int j = View.MeasureSpec.getSize(paramInt1);
    // These values are MeasureSpec.EXACTLY and AT_MOST; other modes take viewSize, which is 0
    // until a bitmap has been drawn.
    if ((i != 1073741824) && (i != -2147483648))
      j = this.viewSize;
    int k = View.MeasureSpec.getMode(paramInt2);
    int m = View.MeasureSpec.getSize(paramInt2);
    if ((k != 1073741824) && (k != -2147483648))
      m = this.viewSize;
    // The measured height is always 2 px more than the resolved height.
    int n = m + 2;
    setMeasuredDimension(j, n);
  }

  public void setBorderColor(int paramInt)
  {
    if (this.borderPaint != null)
      this.borderPaint.setColor(paramInt);
    invalidate();
  }

  public void setBorderWidth(int paramInt)
  {
    this.borderWidth = paramInt;
    // Width changes the circle geometry, so layout and redraw are both requested.
    requestLayout();
    invalidate();
  }
}
