/*
 * View that paints its background as an oval filled with the color given to setColor; this class
 * sets no background until setColor is first called.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;

public final class CircleColorView extends View {
  public int color;

  public CircleColorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void setColor(int color) {
    this.color = color;
    Shape shape = new OvalShape();
    // Uses the width and height at call time, so a call before layout sizes the shape to zero.
    shape.resize(getWidth(), getHeight());
    ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
    shapeDrawable.getPaint().setColor(this.color);
    setBackground(shapeDrawable);
  }
}
