/*
 * BaseAdapter over a caller-supplied list that builds rows through a reflectively created
 * AlViewHolder subclass, reusing the holder through the row's tag. An optional Prediction marks
 * rows enabled; disabled rows are drawn at half opacity and skipped when choosing a default
 * checked row. The checked row comes from the AbsListView and is shown by selecting the row's item
 * container view.
 */
package com.lanvovia.sdk.support.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.support.Prediction;
import com.lanvovia.sdk.support.Reflect;

import java.util.List;

public class AlAdapter<M> extends BaseAdapter {

  private final Class<? extends AlViewHolder<M>> holderClass;
  /**
   * Stored as given, not copied; append adds to this same list.
   */
  private final List<M> dataList;
  private final AbsListView container;
  private final int itemLayoutId;
  private Prediction<M> enablePredict;

  public AlAdapter(
          AbsListView parent,
          List<M> dataList,
          Class<? extends AlViewHolder<M>> holderClass,
          int itemLayoutId) {
    this.container = parent;
    this.dataList = dataList;
    this.holderClass = holderClass;
    this.itemLayoutId = itemLayoutId;
  }

  public void setItemChecked(int position) {
    container.setItemChecked(position, true);
    notifyDataSetChanged();
  }

  /**
   * Checks only the first enabled item that matches, and leaves nothing checked if none match.
   * Unlike setItemChecked, it does not call notifyDataSetChanged.
   */
  public void setDefaultItem(Prediction<M> predicate) {
    for (int i = 0; i < dataList.size(); i++) {
      M t = dataList.get(i);
      boolean enable = enablePredict == null || enablePredict.test(t);
      if (enable && predicate.test(t)) {
        container.setItemChecked(i, true);
        break;
      }
    }
  }

  public void setEnablePrediction(Prediction<M> predict) {
    this.enablePredict = predict;
  }

  public void append(List<M> data) {
    dataList.addAll(data);
    notifyDataSetChanged();
  }

  @Override
  public boolean isEnabled(int position) {
    // With no prediction set, every row is enabled.
    return enablePredict == null || enablePredict.test(getItem(position));
  }

  @Override
  public int getCount() {
    return dataList.size();
  }

  @Override
  public M getItem(int position) {
    return dataList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so an item's id changes if items before it change.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AlViewHolder<M> viewHolder = null;
    // If Reflect.newInstance gives null, convertView stays null and is returned as null.
    if (convertView == null) {
      viewHolder = Reflect.newInstance(holderClass);
      if (viewHolder != null) convertView = viewHolder.inflate(itemLayoutId);
    } else {
      Object tag = convertView.getTag();
      // A recycled view whose tag is not this holder class is returned without binding.
      if (holderClass.isInstance(tag)) viewHolder = holderClass.cast(tag);
    }
    if (viewHolder != null) {
      convertView.setAlpha(isEnabled(position) ? 1.0f : 0.5f);
      convertView.setEnabled(isEnabled(position));
      AbsListView listView = (AbsListView) parent;
      // The row counts as selected only when it is the list's single checked position.
      boolean selected = listView.getCheckedItemPosition() == position;
      View container = convertView.findViewById(R.id.m4399_item_view_container);
      if (container != null) container.setSelected(selected);
      viewHolder.useModel(position, getItem(position));
    }
    return convertView;
  }
}
