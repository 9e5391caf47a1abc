/*
 * Binds FAQ ParseObjects to rows showing their question and answer strings, inflating a row and
 * FaqViewHolder only when no recycled view is given.
 */
package com.draviria.remote.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralteza.IdResources;
import com.ralteza.LayoutResources;
import com.draviria.remote.util.DeviceStorage;
import com.parse.ParseObject;

import java.util.List;

public class FaqAdapter extends BaseParseAdapter {
  public FaqAdapter(Context context, int resource, List<ParseObject> items) {
    super(context, resource, items);
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if(convertView == null) {
      view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutResources.faq_list_item, null);
      FaqViewHolder newHolder = new FaqViewHolder();
      newHolder.question = (TextView)view.findViewById(IdResources.faq_question);
      newHolder.answer = (TextView)view.findViewById(IdResources.faq_answer);
      view.setTag(newHolder);
    }

    ParseObject item = this.items.get(position);
    FaqViewHolder holder = (FaqViewHolder)view.getTag();
    // Both texts are set on every bind, so a recycled row never keeps the previous item's question
    // or answer.
    holder.question.setText(DeviceStorage.getParseString(item, "question"));
    holder.answer.setText(DeviceStorage.getParseString(item, "answer"));
    return view;
  }
}
