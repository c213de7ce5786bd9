/*
 * Stand-in for the ListView adapter library com.zhy.adapter (not served by any registry here):
 * holds one inflated row and its looked-up views.
 */
package com.zhy.adapter.abslistview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
  private final SparseArray<View> views = new SparseArray<>();
  final View convertView;

  ViewHolder(View convertView) {
    this.convertView = convertView;
    convertView.setTag(this);
  }

  @SuppressWarnings("unchecked")
  private <V extends View> V getView(int viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = convertView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (V) view;
  }

  public ViewHolder setText(int viewId, String text) {
    TextView view = getView(viewId);
    view.setText(text);
    return this;
  }

  public ViewHolder setImageResource(int viewId, int resId) {
    ImageView view = getView(viewId);
    view.setImageResource(resId);
    return this;
  }
}
