/*
 * Base for AlAdapter rows: inflate builds the view, lets the subclass find child views in
 * setItems, and tags the view with this holder for reuse; useModel then binds each item.
 */
package com.lanvovia.sdk.support.adapter;

import android.view.View;

import com.lanvovia.sdk.support.AlContext;

public abstract class AlViewHolder<M> {
  public View inflate(int itemLayoutId) {
    View convertView = AlContext.inflate(itemLayoutId);
    setItems(convertView);
    convertView.setTag(this);
    return convertView;
  }

  protected abstract void setItems(View convertView);

  protected abstract void useModel(int position, M model);
}
